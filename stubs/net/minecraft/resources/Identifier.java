// Stand-in for Minecraft's resource identifier, e.g. minecraft:gold_ingot.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    /** "gold_ingot" or "minecraft:gold_ingot". */
    public static Identifier parse(String id) {
        // No character check is made, unlike Minecraft, which rejects invalid identifiers.
        int colon = id.indexOf(':');
        return colon < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
