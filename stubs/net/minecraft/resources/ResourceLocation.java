// Stand-in for Minecraft's net.minecraft.resources.ResourceLocation.
package net.minecraft.resources;

/** A {@code namespace:path} id of a game resource. */
public final class ResourceLocation {

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** The id {@code namespace:path} ({@code minecraft} when it has no colon), or null if malformed. */
    public static ResourceLocation tryParse(String id) {
        var colon = id.indexOf(':');
        var namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        var path = id.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+")
                ? new ResourceLocation(namespace, path) : null;
    }

    public ResourceLocation withPath(String path) {
        return new ResourceLocation(namespace, path);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
