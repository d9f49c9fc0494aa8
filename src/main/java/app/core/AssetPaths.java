/*
 * Builds the asset paths used by the loaders, each under its own folder, and holds the texture
 * filters that are applied to loaded textures, atlases, fonts and particle sprites.
 */
package app.core;

import com.badlogic.gdx.graphics.Texture;

public abstract class AssetPaths {
    public static Texture.TextureFilter minFilter;
    public static Texture.TextureFilter magFilter;

    /**
     * For example, "ui" becomes "textureAtlas/ui.atlas".
     */
    public static String atlasPath(String name) {
        return "textureAtlas/"+name+".atlas";
    }

    public static String fontPath(String name) {
        return "font/"+name;
    }

    public static String particlePath(String name) {
        return "particle/"+name;
    }

    public static String soundPath(String name) {
        return "sound/"+name;
    }

    static{
        // Both filters start as Linear. They are public and mutable, but a change only reaches
        // assets loaded or filtered after it.
        magFilter = minFilter = Texture.TextureFilter.Linear;
    }
    public static void applyFilter(Texture texture) {
        texture.setFilter(minFilter, magFilter);
    }
}
