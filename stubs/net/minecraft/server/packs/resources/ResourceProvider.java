// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceProvider.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Finds resources by id in the loaded packs. */
@FunctionalInterface
public interface ResourceProvider {

    Optional<Resource> getResource(ResourceLocation location);

    default InputStream open(ResourceLocation location) throws IOException {
        return getResource(location).orElseThrow(() -> new FileNotFoundException(location.toString())).open();
    }
}
