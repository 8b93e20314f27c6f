// Stand-in for Minecraft's net.minecraft.server.packs.resources.Resource.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

/** One resource found in the loaded packs. */
public interface Resource {
    InputStream open() throws IOException;
}
