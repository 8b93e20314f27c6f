// Stand-in for Minecraft's net.minecraft.client.sounds.SoundBufferLibrary: only getStream.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/** Opens the game's sound files as audio streams. */
public class SoundBufferLibrary {

    private final ResourceProvider resourceManager;

    public SoundBufferLibrary(ResourceProvider resourceManager) {
        this.resourceManager = resourceManager;
    }

    public CompletableFuture<AudioStream> getStream(ResourceLocation location, boolean looping) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                var input = resourceManager.open(location);
                return looping
                        ? new LoopingAudioStream(JOrbisAudioStream::new, input)
                        : new JOrbisAudioStream(input);
            } catch (IOException e) {
                throw new CompletionException(e);
            }
        }, Util.nonCriticalIoPool());
    }
}
