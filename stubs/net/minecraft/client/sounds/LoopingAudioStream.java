// Stand-in for Minecraft's net.minecraft.client.sounds.LoopingAudioStream.
package net.minecraft.client.sounds;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

/** Plays one input again from its start each time it ends, so it never ends. */
public class LoopingAudioStream implements AudioStream {

    /** Opens a stream over an input. */
    @FunctionalInterface
    public interface AudioStreamProvider {
        AudioStream create(InputStream input) throws IOException;
    }

    private final AudioStreamProvider provider;
    private final BufferedInputStream input;
    private AudioStream stream;

    public LoopingAudioStream(AudioStreamProvider provider, InputStream input) throws IOException {
        this.provider = provider;
        this.input = new BufferedInputStream(input);
        this.input.mark(Integer.MAX_VALUE);
        this.stream = provider.create(this.input);
    }

    @Override
    public AudioFormat getFormat() {
        return stream.getFormat();
    }

    @Override
    public ByteBuffer read(int bufferSize) throws IOException {
        var buffer = stream.read(bufferSize);
        if (!buffer.hasRemaining()) {
            // Unlike the game's class, which closes the finished stream before rewinding, this
            // stub leaves it open.
            input.reset();
            stream = provider.create(input);
            buffer = stream.read(bufferSize);
        }
        return buffer;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
