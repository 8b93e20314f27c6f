package dev.dorlazo.music.mixin;

import dev.dorlazo.music.IntroLoopStream;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.Util;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Routes looping streams through {@link IntroLoopStream} when the track has
 * a sibling {@code _intro.ogg}. Non-looping streams and tracks without an
 * intro pass through untouched — the hook returns, and vanilla's
 * {@code getStream} runs unmodified.
 */
@Mixin(SoundBufferLibrary.class)
public abstract class SoundBufferLibraryMixin {

    @Shadow
    @Final
    private ResourceProvider resourceManager;

    @Inject(method = "getStream", at = @At("HEAD"), cancellable = true)
    private void dorlazo_music$intro(
            ResourceLocation location,
            boolean looping,
            CallbackInfoReturnable<CompletableFuture<AudioStream>> returnable) {
        if (!looping) {
            return; // only looping tracks get an intro
        }
        var path = location.getPath();
        if (!path.endsWith(".ogg")) {
            return;
        }
        // Tracks without an intro decline here, before any async work
        var introLocation = location.withPath(path.substring(0, path.length() - 4) + "_intro.ogg");
        // This only checks that the intro exists. No stream is opened on the calling thread.
        if (this.resourceManager.getResource(introLocation).isEmpty()) {
            return;
        }
        // This is copied to a local so the async task uses the provider held at call time, not
        // this.
        var resourceManager = this.resourceManager;
        // Setting a return value cancels vanilla's getStream for this call.
        returnable.setReturnValue(CompletableFuture.supplyAsync(() -> {
            try {
                return IntroLoopStream.open(
                        () -> resourceManager.open(introLocation),
                        () -> resourceManager.open(location));
            } catch (IOException e) {
                // The supplier cannot throw checked exceptions, so the future instead fails with
                // the IOException as its cause.
                throw new CompletionException(e);
            }
        }, Util.nonCriticalIoPool()));
    }
}
