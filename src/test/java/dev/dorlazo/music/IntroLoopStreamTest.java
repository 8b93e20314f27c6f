/*
 * Compares streams from Example.getStream with PCM built by decoding each test-pack file alone and
 * joining the pieces: a looping ask, a non-looping one, unusable intros, and a missing loop file,
 * where getStream's join must throw.
 */
package dev.dorlazo.music;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.CompletionException;

import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.JOrbisAudioStream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

import org.junit.jupiter.api.Test;

/** Job 1: the game's getStream with SoundBufferLibraryMixin woven in, on the test pack. */
class IntroLoopStreamTest {

    private static final ResourceProvider PACK = Example.pack(Path.of("src/test/resources"));

    @Test
    void loopingTrackPlaysTheIntroOnceThenLoops() throws Exception {
        // The expected bytes are the intro once, then two full passes of the loop, so the stream
        // must restart the loop after the intro rather than replay the intro.
        var loop = decode("track");
        var expected = concat(decode("track_intro"), loop, loop);
        try (var stream = stream("track", true)) {
            assertArrayEquals(expected, Example.read(stream, expected.length));
        }
    }

    @Test
    void nonLoopingAskPlaysTheTrackOnceThenEnds() throws Exception {
        var loop = decode("track");
        try (var stream = stream("track", false)) {
            // Asking for twice the loop's length still returns exactly one pass, because
            // Example.read stops at the first empty buffer, which is how the end of the stream
            // shows.
            assertArrayEquals(loop, Example.read(stream, 2 * loop.length));
        }
    }

    @Test
    void unreadableOrMismatchedIntroGivesTheLoopAlone() throws Exception {
        for (var name : new String[] {"broken", "mismatch"}) {
            var loop = decode(name);
            try (var stream = stream(name, true)) {
                // Two loop passes with no intro bytes in front; the file name becomes the failure
                // message, so it shows which case broke.
                assertArrayEquals(concat(loop, loop), Example.read(stream, 2 * loop.length), name);
            }
        }
    }

    @Test
    void missingLoopFailsTheFutureWithItsIOException() {
        // join rethrows the future's failure wrapped in a CompletionException, so the test unwraps
        // one level to find the IOException.
        var failure = assertThrows(CompletionException.class, () -> stream("orphan", true));
        assertInstanceOf(IOException.class, failure.getCause());
    }

    private static AudioStream stream(String name, boolean looping) throws ReflectiveOperationException {
        return Example.getStream(PACK, music(name), looping);
    }

    /** The PCM of one file alone. */
    private static byte[] decode(String name) throws IOException {
        try (var stream = new JOrbisAudioStream(PACK.open(music(name)))) {
            return Example.read(stream, Integer.MAX_VALUE);
        }
    }

    private static ResourceLocation music(String name) {
        // With no colon, tryParse puts the id in the minecraft namespace, so files resolve under
        // src/test/resources/assets/minecraft.
        return ResourceLocation.tryParse("sounds/music/" + name + ".ogg");
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        var out = new ByteArrayOutputStream();
        for (var part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }
}
