/*
 * Static helpers for asset lookup and platform checks. A region lookup logs an error with a stack
 * trace when the atlas lacks the region. A mapping turns type names from the asset list into
 * libGDX asset classes, and two tests compare the application type.
 */
package app.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import game.bubble.BubbleBoard;

public class AssetHelper {

    /**
     * Still returns null on a miss; the Exception passed to the log only supplies a stack trace.
     */
    public static TextureAtlas.AtlasRegion findRegion(TextureAtlas atlas, String regionName) {
        TextureAtlas.AtlasRegion region = atlas.findRegion(regionName);
        if (region == null)
            Gdx.app.error("Error", " texture atlas " + atlas + ": " + regionName + " null!", new Exception(""));
        return region;
    }

    public static TextureAtlas.AtlasRegion findGameRegion(String regionName) {
        return findRegion(BubbleBoard.gameAtlas, regionName);
    }

   

    /**
     * Needs exact strings such as "Sound.class"; any other name gives null.
     */
    public static Class getAssetClass(String typeName) throws ClassNotFoundException {

        if (typeName.equals("Sound.class"))
            return com.badlogic.gdx.audio.Sound.class;
        else if (typeName.equals("TextureAtlas.class"))
            return TextureAtlas.class;
        else if (typeName.equals("ParticleEffect.class"))
            return com.badlogic.gdx.graphics.g2d.ParticleEffect.class;
        else if (typeName.equals("BitmapFont.class"))
            return com.badlogic.gdx.graphics.g2d.BitmapFont.class;
        else if (typeName.equals("Music.class"))
            return com.badlogic.gdx.audio.Music.class;

        return null;
    }


    public static boolean isDesktop() {
        return Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.Desktop;
    }

    public static boolean isWebGL() {
        return Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.WebGL;
    }

}
