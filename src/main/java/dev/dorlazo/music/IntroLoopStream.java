package dev.dorlazo.music;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.JOrbisAudioStream;
import net.minecraft.client.sounds.LoopingAudioStream;

/**
 * Plays a track's one-time intro, then hands over to the track's loop,
 * as a single audio stream.
 */
public final class IntroLoopStream implements AudioStream {

    /** Supplier for a fresh reader over one resource. */
    public interface Source {
        InputStream open() throws IOException;
    }

    private final AudioStream intro;
    private final AudioStream loop;
    private boolean introDone;

    private IntroLoopStream(AudioStream intro, AudioStream loop) {
        this.intro = intro;
        this.loop = loop;
    }

    /**
     * Builds the combined stream. The loop part is vanilla's looping Ogg
     * stream. An unreadable intro degrades to the loop alone (a missing
     * intro never reaches here — the mixin checks it first); so does an
     * intro whose format differs from the loop's.
     */
    public static AudioStream open(Source intro, Source loop) throws IOException {
        // The loop is opened first so that an intro failure below can still fall back to it. If
        // the loop itself cannot be opened, the exception propagates and nothing has been opened
        // yet.
        var loopStream = new LoopingAudioStream(JOrbisAudioStream::new, loop.open());
        AudioStream introStream;
        InputStream introInput = null;
        try {
            introInput = intro.open();
            introStream = new JOrbisAudioStream(introInput);
        } catch (IOException | RuntimeException e) {
            MusicLog.warn("intro unreadable, playing the loop only: " + e);
            // No decoder owns the intro's input on this path, so it is closed here.
            if (introInput != null) {
                introInput.close();
            }
            return loopStream;
        }
        var introFormat = introStream.getFormat();
        var loopFormat = loopStream.getFormat();
        // getFormat switches from the intro to the loop at the handover, so both must agree on
        // rate, channels and sample size to play as one stream.
        if (introFormat.getSampleRate() != loopFormat.getSampleRate()
                || introFormat.getChannels() != loopFormat.getChannels()
                || introFormat.getSampleSizeInBits() != loopFormat.getSampleSizeInBits()) {
            MusicLog.warn("intro format " + introFormat + " != loop format " + loopFormat
                    + ", playing the loop only");
            // No wrapper will own the intro on this path, so it is closed here.
            introStream.close();
            return loopStream;
        }
        return new IntroLoopStream(introStream, loopStream);
    }

    @Override
    public AudioFormat getFormat() {
        return (introDone ? loop : intro).getFormat();
    }

    @Override
    public ByteBuffer read(int bufferSize) throws IOException {
        if (!introDone) {
            var buffer = intro.read(bufferSize);
            // An empty buffer marks the intro's end. The loop's first read is returned in the same
            // call, so the caller never sees an empty buffer at the seam.
            if (buffer.hasRemaining()) {
                return buffer;
            }
            // Intro drained: release it and continue with the loop.
            introDone = true;
            intro.close();
        }
        return loop.read(bufferSize);
    }

    @Override
    public void close() throws IOException {
        try {
            // After the handover, read has already closed the intro, so it is not closed twice.
            // The finally block closes the loop even if closing the intro throws.
            if (!introDone) {
                intro.close();
            }
        } finally {
            loop.close();
        }
    }
}
