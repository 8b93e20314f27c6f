// Stand-in for Minecraft's net.minecraft.client.sounds.AudioStream.
package net.minecraft.client.sounds;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

/** A source of PCM; an empty buffer from {@link #read} marks the end. */
public interface AudioStream extends Closeable {

    AudioFormat getFormat();

    ByteBuffer read(int bufferSize) throws IOException;
}
