package ui.util;

import app.core.GameWorld;

import d.b.a.f_2;
import d.b.a.s.m;
import d.b.a.s.s.n;
import d.b.a.w.a.b_2;
import d.b.a.w.a.e_2;
import d.b.a.w.a.k.h;
import d.b.a.w.a.l.l;

import game.ui.shape.ShapeGroup;

public class ActorUtils {
    public static m loadSprite(String path){
        m sprite = new m(f_2.e.a(path));
        m.b_2 filter = m.b_2.Linear;
        sprite.w(filter, filter);
        return sprite;
    }

    public static void centerIn(b_2 sprite, e_2 container) {
        // The actor's centre point is kept across the reparenting, so it stays at the same place
        // on screen.
        d.b.a.u.m pos = new d.b.a.u.m(sprite.q0(1), sprite.s0(1));
        sprite.y0(pos);
        container.e1(sprite);
        sprite.b1(pos);
        sprite.O0(pos.b, pos.c, 1);
    }

    public static void fitScale(h label, float startScale) {
        setFontScale(label, startScale);
        // Shrinks the font in proportion when text overflows, e.g. width 200, text 250 at scale 1
        // gives scale 0.8. It never grows the text.
        if (label.o0() < label.v()) {
            setFontScale(label,
                    label.g1() * label.o0() / label.v());
        }
    }

    public static ShapeGroup createShade() {
        ShapeGroup shade = new ShapeGroup();
        // The rectangle spans the screen size centred on the origin, so the shade is placed by its
        // centre.
        shade.setRectangle(true,
                -f_2.b.getWidth() / 2,
                -f_2.b.getHeight() / 2,
                f_2.b.getWidth(),
                f_2.b.getHeight());
        shade.F(0, 0, 0, 0.7f);
        shade.Q0(3f);
        return shade;
    }

    public static void scaleBy(b_2 actor, float scale) {
        actor.S0(actor.o0() * scale, actor.b0() * scale);
    }

    public static void fillScreen(b_2 actor) {
        // Width gets the stage height and height the stage width, as written.
        actor.S0(GameWorld.getStageHeight(), GameWorld.getStageWidth());
        actor.O0(0, 0, 1);
    }

    public static void fitWidth(b_2 actor) {
        actor.W0(GameWorld.getStageHeight());
    }


    public static void setFontScale(h label, float scale) {
        label.k1(scale);
    }

    public static void setTextScaled(h text, String string, float size) {
        text.n1(string);
        fitScale(text, size);
    }

    public static void setButtonImage(d.b.a.w.a.k.a button, n region) {
        l drawable = new l(region);
        // One drawable is used for all three states given, so the image never changes on press.
        button.X1(new d.b.a.w.a.k.a.c_2(drawable, drawable, drawable));
    }
}
