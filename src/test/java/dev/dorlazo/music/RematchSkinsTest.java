/*
 * Checks which texture Example.getTextureLocation gives trainers with and without a table row, and
 * what RematchSkins.parse keeps from raw text.
 */
package dev.dorlazo.music;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/** Job 2: RCT's renderer with TrainerRendererMixin woven in, and the table it reads. */
class RematchSkinsTest {

    @Test
    void listedTrainersGetTheTableSkinOthersKeepTheRenderers() throws Exception {
        assertEquals("minecraft:textures/entity/player/wide/steve.png",
                Example.getTextureLocation(new TrainerMob("leader_a")).toString());
        // An unlisted id and a null id both fall back to the renderer's default texture.
        for (var id : new String[] {"nobody", null}) {
            assertEquals("rctmod:textures/trainers/default.png", Example.getTextureLocation(new TrainerMob(id)).toString());
        }
    }

    @Test
    void parseSkipsWhatIsNotARowAndTheLaterDuplicateWins() throws Exception {
        // By the expected map, the header, #, blank and tab-less lines, empty ids and unparsable
        // textures drop out; ids are trimmed and extra columns ignored.
        var table = "id\ttexture\n# c\tmod:c\n\nlonely\n\tmod:blank\nbad\tNot Valid\n"
                + " spaced \tmod:s\nthird\tmod:t\tnote\ndup\tmod:first\ndup\tmod:second\n";
        var skins = new TreeMap<>(RematchSkins.parse(new BufferedReader(new StringReader(table))));
        assertEquals("{dup=mod:second, spaced=mod:s, third=mod:t}", skins.toString());
    }
}
