package dev.dorlazo.music;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Trainer id to skin texture table, read once from the bundled
 * {@code rematch_skins.tsv}. A missing or unreadable table leaves every
 * trainer on RCT's default skin.
 */
public final class RematchSkins {

    /**
     * This runs during class initialisation, so the table is read once. load never throws, so a
     * bad table cannot fail class initialisation.
     */
    private static final Map<String, ResourceLocation> MAP = load();
    /**
     * This is volatile so that a flag set on one thread is seen by the others.
     */
    private static volatile boolean logged;

    /**
     * The texture a rematch of {@code trainerId} spawns with, or null to
     * leave the renderer on its default decision.
     */
    public static ResourceLocation texture(String trainerId) {
        // A map built by Map.copyOf throws on a null key, so a null id is answered here without a
        // lookup.
        var location = trainerId == null ? null : MAP.get(trainerId);
        // Logged on the first hit only, as proof the table and the
        // renderer hook both work.
        if (location != null && !logged) {
            logged = true;
            MusicLog.info("rematch skin in use: " + trainerId + " -> " + location);
        }
        return location;
    }

    /**
     * Parses tab-separated {@code id textureId} lines; blank lines,
     * {@code #} comments and the header are skipped, as are lines with an
     * unparsable texture id.
     */
    static Map<String, ResourceLocation> parse(BufferedReader reader) throws IOException {
        var result = new HashMap<String, ResourceLocation>();
        String line;
        while ((line = reader.readLine()) != null) {
            // Only a # in the first column marks a comment. The header is recognised by its "id"
            // plus tab prefix.
            if (line.isBlank() || line.startsWith("#") || line.startsWith("id\t")) {
                continue;
            }
            // Columns after the second are ignored. For example, "leader_a", "mod:skin/a", "note"
            // maps leader_a to mod:skin/a.
            var field = line.split("\t");
            if (field.length < 2 || field[0].isBlank()) {
                continue;
            }
            var location = ResourceLocation.tryParse(field[1].trim());
            if (location == null) {
                MusicLog.warn("rematch skins: bad texture id '" + field[1] + "' for " + field[0] + ", skipped");
                continue;
            }
            // When an id appears twice, the later line overwrites the earlier one.
            result.put(field[0].trim(), location);
        }
        // The result is an immutable copy, so callers on any thread read it without locking.
        return Map.copyOf(result);
    }

    private static Map<String, ResourceLocation> load() {
        // The name is relative to this class's package, so the file must sit beside this class.
        try (var input = RematchSkins.class.getResourceAsStream("rematch_skins.tsv")) {
            if (input == null) {
                MusicLog.warn("rematch skins: rematch_skins.tsv missing from the jar, trainers keep RCT's default");
                return Map.of();
            }
            var skins = parse(new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8)));
            MusicLog.info("rematch skins: " + skins.size() + " trainers mapped");
            return skins;
        } catch (IOException | RuntimeException e) {
            MusicLog.warn("rematch skins: could not read the table (" + e + "), trainers keep RCT's default");
            return Map.of();
        }
    }

    private RematchSkins() {}
}
