// Stand-in for Minecraft's net.minecraft.client.sounds.JOrbisAudioStream, decoding with JOrbis.
package net.minecraft.client.sounds;

import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;

/** Decodes an Ogg Vorbis input to 16-bit signed little-endian PCM. */
public class JOrbisAudioStream implements AudioStream {

    private final InputStream input;
    private final SyncState sync = new SyncState();
    private final StreamState stream = new StreamState();
    private final Page page = new Page();
    private final Packet packet = new Packet();
    private final Info info = new Info();
    private final DspState dsp = new DspState();
    private final Block block = new Block(dsp);
    private final float[][][] pcm = new float[1][][];
    private final int[] index;

    public JOrbisAudioStream(InputStream input) throws IOException {
        this.input = input;
        var comment = new Comment();
        info.init();
        comment.init();
        for (var header = 0; header < 3; header++) {
            if (!nextPacket() || info.synthesis_headerin(comment, packet) < 0) {
                throw new IOException("not an Ogg Vorbis stream");
            }
        }
        dsp.synthesis_init(info);
        block.init(dsp);
        index = new int[info.channels];
    }

    @Override
    public AudioFormat getFormat() {
        return new AudioFormat(info.rate, 16, info.channels, true, false);
    }

    @Override
    public ByteBuffer read(int bufferSize) throws IOException {
        var out = ByteBuffer.allocate(bufferSize).order(ByteOrder.LITTLE_ENDIAN);
        var frameSize = 2 * info.channels;
        while (out.remaining() >= frameSize) {
            var samples = dsp.synthesis_pcmout(pcm, index);
            if (samples > 0) {
                var frames = Math.min(samples, out.remaining() / frameSize);
                for (var frame = 0; frame < frames; frame++) {
                    for (var channel = 0; channel < info.channels; channel++) {
                        var sample = Math.round(pcm[0][channel][index[channel] + frame] * 32767f);
                        out.putShort((short) Math.max(-32768, Math.min(32767, sample)));
                    }
                }
                dsp.synthesis_read(frames);
            } else if (!nextPacket()) {
                break;
            } else if (block.synthesis(packet) == 0) {
                dsp.synthesis_blockin(block);
            }
        }
        return out.flip();
    }

    @Override
    public void close() throws IOException {
        input.close();
    }

    /** The next packet of the stream, reading pages as needed; false at the end of the input. */
    private boolean nextPacket() throws IOException {
        while (stream.packetout(packet) != 1) {
            while (sync.pageout(page) != 1) {
                var offset = sync.buffer(4096);
                var count = input.read(sync.data, offset, 4096);
                if (count <= 0) {
                    return false;
                }
                sync.wrote(count);
            }
            if (page.bos() != 0) {
                stream.init(page.serialno());
            }
            stream.pagein(page);
        }
        return true;
    }
}
