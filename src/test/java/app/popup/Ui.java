package app.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import app.core.GameLayer;
import app.core.GameWorld;
import app.screen.MainScreen;
import harness.GameHarness;
import ui.dialog.ButtonPanel;

/** Test helpers: a fresh game at the main menu, finding shown actors, touching them through the stage. */
public final class Ui {
    /** New game with empty preferences, run until the main menu shows; no browser opens. */
    public static MainMenuScreen menu() throws InterruptedException {
        // A new game with empty preferences.
        GameHarness.start();
        // Replaced once the harness has started; openURI reports success and opens nothing.
        Gdx.net = new HeadlessNet(new HeadlessApplicationConfiguration()) {
            @Override
            public boolean openURI(String uri) {
                return true;
            }
        };
        GameHarness.framesUntil(() -> GameHarness.game.screen instanceof MainScreen);
        // After the main screen starts, the menu needs some frames to be added to the ui layer.
        GameHarness.frames(30);
        return shown(MainMenuScreen.class);
    }

    /** The newest actor of this type on the ui layer, or null. */
    public static <T> T shown(Class<T> type) {
        Array<Actor> all = GameWorld.getGroup(GameLayer.ui).getChildren();
        // Searched from the end, since the newest actor is the last child.
        for (int i = all.size - 1; i >= 0; i--) if (type.isInstance(all.get(i))) return type.cast(all.get(i));
        return null;
    }

    /** All descendants of root of this type, in drawing order. */
    public static <T> Array<T> all(Group root, Class<T> type) {
        Array<T> out = new Array<>();
        for (Actor a : root.getChildren()) {
            if (type.isInstance(a)) out.add(type.cast(a));
            // Depth first: a matching group comes before its matching descendants.
            if (a instanceof Group) out.addAll(all((Group) a, type));
        }
        return out;
    }

    /** The first button panel whose text is this. */
    public static ButtonPanel panel(Group root, String text) {
        // Panels match the whole text exactly, while labels below match on contains; "5" matches
        // any label containing a 5.
        for (ButtonPanel p : all(root, ButtonPanel.class)) if (p.label.getText().toString().equals(text)) return p;
        throw new AssertionError("no panel " + text);
    }

    /** The first label whose text contains this. */
    public static Label label(Group root, String text) {
        for (Label l : all(root, Label.class)) if (l.getText().toString().contains(text)) return l;
        throw new AssertionError("no label " + text);
    }

    /** The atlas region name an image or a button shows. */
    public static String region(Actor a) {
        // Any non-image is cast to Button, so other actors throw; regionOrNull relies on that.
        Object d = a instanceof Image ? ((Image) a).getDrawable() : ((Button) a).getStyle().up;
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) d).getRegion()).name;
    }

    /** The first image or button of root showing this region. */
    public static Actor byRegion(Group root, String name) {
        for (Actor a : all(root, Actor.class))
            if ((a instanceof Image || a instanceof Button) && name.equals(regionOrNull(a))) return a;
        throw new AssertionError("no actor " + name);
    }

    static String regionOrNull(Actor a) {
        try {
            return region(a);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Touches the stage at the actor's centre, as a player's tap, then runs some frames. */
    public static void tap(Actor a) {
        Stage stage = a.getStage();
        // Stage touch events take screen coordinates, so the centre goes local to stage to screen.
        Vector2 p = stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
        // Pointer 0 and button 0, down then up at one point: a single click.
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
        // Leaves time for the tap's actions and popups to show.
        GameHarness.frames(30);
    }
}
