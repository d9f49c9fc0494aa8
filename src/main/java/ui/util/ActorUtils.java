/*
 * Static helpers for scene2d actors: loading linearly filtered textures, sizing actors to the
 * stage, building a dark full-screen shade, and fitting label text to a width. fitScale is the
 * core of the text helpers, and setTextScaled sets the text before fitting because the preferred
 * width it compares against depends on the text.
 */
package ui.util;

import app.core.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import game.ui.shape.ShapeGroup;

public class ActorUtils {
    public static Texture loadTexture(String path){
        Texture texture = new Texture(Gdx.files.internal(path));
        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        // Linear filtering for both minification and magnification smooths textures drawn at a
        // scale other than one.
        texture.setFilter(filter, filter);
        return texture;
    }

    public static void reparent(Actor actor, Group container) {
        com.badlogic.gdx.math.Vector2 pos = new com.badlogic.gdx.math.Vector2(actor.getX(Align.center), actor.getY(Align.center));
        actor.localToStageCoordinates(pos);
        container.addActor(actor);
        actor.stageToLocalCoordinates(pos);
        actor.setPosition(pos.x, pos.y, Align.center);
    }

    public static void fitScale(Label label, float startScale) {
        setFontScale(label, startScale);
        // Only shrinks: the scale is multiplied by width/prefWidth, so scale 1, width 100 and
        // preferred width 200 gives 0.5, while a label that already fits keeps startScale.
        if (label.getWidth() < label.getPrefWidth()) {
            setFontScale(label,
                    label.getFontScaleX() * label.getWidth() / label.getPrefWidth());
        }
    }

    public static ShapeGroup createShade() {
        ShapeGroup shade = new ShapeGroup();
        // The rectangle is the screen size centered on the origin, and scale 3 then stretches it
        // past the screen edges.
        shade.setRectangle(true,
                -Gdx.graphics.getWidth() / 2,
                -Gdx.graphics.getHeight() / 2,
                Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight());
        shade.setColor(0, 0, 0, 0.7f);
        shade.setScale(3f);
        return shade;
    }

    public static void scaleBy(Actor actor, float scale) {
        // Changes width and height, leaving the actor's scale property untouched.
        actor.setSize(actor.getWidth() * scale, actor.getHeight() * scale);
    }

    public static void fillScreen(Actor actor) {
        actor.setSize(GameWorld.getStageWidth(), GameWorld.getStageHeight());
        actor.setPosition(0, 0, Align.center);
    }

    public static void fitWidth(Actor actor) {
        actor.setWidth(GameWorld.getStageWidth());
    }


    public static void setFontScale(Label label, float scale) {
        label.setFontScale(scale);
    }

    public static void setTextScaled(Label text, String string, float size) {
        text.setText(string);
        fitScale(text, size);
    }

    public static void setButtonImage(com.badlogic.gdx.scenes.scene2d.ui.Button button, TextureRegion region) {
        TextureRegionDrawable drawable = new TextureRegionDrawable(region);
        // The one drawable serves as the up, down and checked images, so the button looks the same
        // in each of those states.
        button.setStyle(new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle(drawable, drawable, drawable));
    }
}
