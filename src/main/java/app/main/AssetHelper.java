package app.main;

import d.b.a.f_2;
import d.b.a.s.s.m;

import game.bubble.BubbleBoard;

public class AssetHelper {

    public static m.b_2 findRegion(m mAtlas, String sRegion) {
        m.b_2 region = mAtlas.g(sRegion);
        if (region == null)
            f_2.a.d("Error", " texture atlas " + mAtlas + ": " + sRegion + " null!", new Exception(""));
        return region;
    }

    public static m.b_2 findGameRegion(String sRegion) {
        return findRegion(BubbleBoard.atlas, sRegion);
    }

   

    /**
     * Turns the class names written in assetlog.txt into their runtime types; unknown names return
     * null rather than throwing.
     */
    public static Class getAssetClass(String iName) throws ClassNotFoundException {

        if (iName.equals("Sound.class"))
            return d.b.a.p.b_2.class;
        else if (iName.equals("TextureAtlas.class"))
            return m.class;
        else if (iName.equals("ParticleEffect.class"))
            return d.b.a.s.s.f_2.class;
        else if (iName.equals("BitmapFont.class"))
            return d.b.a.s.s.b_2.class;
        else if (iName.equals("Music.class"))
            return d.b.a.p.a.class;

        return null;
    }


    public static boolean isDesktop() {
        return f_2.a.getType() == d.b.a.a.a_2.Desktop;
    }

    public static boolean isWebGL() {
        return f_2.a.getType() == d.b.a.a.a_2.WebGL;
    }

}
