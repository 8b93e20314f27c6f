package dev.dorlazo.music;

import com.gitlab.srcmc.rctmod.client.renderer.TrainerRenderer;
import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;

import dev.dorlazo.music.mixin.SoundBufferLibraryMixin;
import dev.dorlazo.music.mixin.TrainerRendererMixin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Optional;
import java.util.function.Supplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Plays the game's part: a resource-pack folder, and the game's methods
 * with the mod's mixin handlers run at their head as Mixin weaves them.
 * Arguments: {@code PACK SOUND_ID SECONDS OUT.wav [TRAINER_ID ...]}.
 */
public final class Example {

    /** A resource pack folder: {@code namespace:path} is {@code root/assets/namespace/path}. */
    public static ResourceProvider pack(Path root) {
        return location -> {
            var file = root.resolve("assets").resolve(location.getNamespace()).resolve(location.getPath());
            return Files.isRegularFile(file) ? Optional.<Resource>of(() -> Files.newInputStream(file)) : Optional.empty();
        };
    }

    /** The game's {@code SoundBufferLibrary.getStream} with SoundBufferLibraryMixin woven in, joined. */
    public static AudioStream getStream(ResourceProvider resources, ResourceLocation location, boolean looping)
            throws ReflectiveOperationException {
        var mixin = new SoundBufferLibraryMixin() {};
        var field = SoundBufferLibraryMixin.class.getDeclaredField("resourceManager");
        field.setAccessible(true);
        field.set(mixin, resources);
        return woven(mixin, "dorlazo_music$intro",
                () -> new SoundBufferLibrary(resources).getStream(location, looping), location, looping).join();
    }

    /** RCT's {@code TrainerRenderer.getTextureLocation} with TrainerRendererMixin woven in. */
    public static ResourceLocation getTextureLocation(TrainerMob mob) throws ReflectiveOperationException {
        return woven(new TrainerRendererMixin() {}, "dorlazo_music$rematchSkin",
                () -> new TrainerRenderer().getTextureLocation(mob), mob);
    }

    /**
     * Runs the mixin's private head handler with a cancellable callback; when it set a return
     * value that is the answer, else the target method's own.
     */
    private static <R> R woven(Object mixin, String handler, Supplier<R> target, Object... args)
            throws ReflectiveOperationException {
        var returnable = new CallbackInfoReturnable<R>(handler, true);
        var handlerArgs = Arrays.copyOf(args, args.length + 1);
        handlerArgs[args.length] = returnable;
        for (var method : mixin.getClass().getSuperclass().getDeclaredMethods()) {
            if (method.getName().equals(handler)) {
                method.setAccessible(true);
                method.invoke(mixin, handlerArgs);
            }
        }
        return returnable.isCancelled() ? returnable.getReturnValue() : target.get();
    }

    /** Reads up to {@code limit} bytes, fewer when the stream ends first. */
    static byte[] read(AudioStream stream, int limit) throws IOException {
        var out = new ByteArrayOutputStream();
        while (out.size() < limit) {
            var buffer = stream.read(Math.min(4096, limit - out.size()));
            if (!buffer.hasRemaining()) {
                break;
            }
            out.write(buffer.array(), buffer.position(), buffer.remaining());
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        try (var stream = getStream(pack(Path.of(args[0])), ResourceLocation.tryParse(args[1]), true)) {
            var format = stream.getFormat();
            var bytes = (int) (Double.parseDouble(args[2]) * format.getFrameRate()) * format.getFrameSize();
            var wav = new AudioInputStream(new ByteArrayInputStream(read(stream, bytes)), format, bytes / format.getFrameSize());
            AudioSystem.write(wav, AudioFileFormat.Type.WAVE, new File(args[3]));
            System.out.println(args[1] + ": " + format + ", " + bytes + " bytes to " + args[3]);
        }
        for (var i = 4; i < args.length; i++) {
            System.out.println(args[i] + " -> " + getTextureLocation(new TrainerMob(args[i])));
        }
    }

    private Example() {}
}
