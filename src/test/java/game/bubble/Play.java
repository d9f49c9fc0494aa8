package game.bubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.function.Predicate;

import app.core.GameWorld;
import app.popup.LevelSelectScreen;
import app.screen.MainScreen;
import game.bubbles.BubbleGameScreen;
import harness.GameHarness;
import ui.dialog.ButtonPanel;

/** Drives the real game as a player: menu -> level select -> goal -> Play!, touches on the board. */
public final class Play {
    /**
     * Pointer state that the mock input reports. touch() and tap() set it, and run() clears
     * justTouched after one frame, so a touch reads as new for a single frame.
     */
    static int x, y;
    static boolean justTouched;

    /** Fresh game at the main menu, with prefs set by the caller afterwards (read when screens open). */
    public static void menu() {
        GameHarness.start();
        // The game polls Gdx.input for the pointer, so this mock serves the fields above.
        Gdx.input = new MockInput() {
            @Override public int getX() { return x; }
            @Override public int getY() { return y; }
            @Override public boolean justTouched() { return justTouched; }
        };
        GameHarness.framesUntil(() -> GameHarness.game.screen instanceof MainScreen);
        run(0.5f);
    }

    /** Play -> level select -> level (0-based) -> Play!, then waits for the board to be playable. */
    public static BubbleGameScreen level(int index) {
        tap(find(ButtonPanel.class, b -> b.label.getText().toString().equals("Play")));
        run(0.3f);
        tap(find(LevelSelectScreen.LevelButton.class, b -> b.level == index));
        run(0.3f);
        tap(find(ButtonPanel.class, b -> b.label.getText().toString().equals("Play!")));
        // Waits at most 200 × 0.05 s, about 10 s of frames. If the state never becomes PLAYING,
        // the screen is returned anyway and the caller's assertions fail.
        for (int i = 0; i < 200 && BubbleGameScreen.instance.state != BubbleGameScreen.GameState.PLAYING; i++) run(0.05f);
        return BubbleGameScreen.instance;
    }

    /** Runs frames in about real time, so Timer tasks (popBubble) fire. */
    public static void run(float seconds) {
        // Steps of 1/30 s, matching the harness delta: run(1) is about 30 frames. t is a float
        // sum, so the count can be off by one.
        for (float t = 0; t < seconds; t += 1 / 30f) {
            GameHarness.frames(1);
            justTouched = false;
            // Timer tasks follow wall-clock time on their own thread. The 20 ms sleep per frame
            // lets their deadlines pass. An interrupt only shortens that sleep.
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    /** A touch on the stage at world (wx, wy): down, optional drag, up. */
    public static void touch(float wx, float wy, boolean down) {
        // The mock input and Stage.touchDown take screen coordinates, whose y axis points down, so
        // world points are converted first.
        Vector2 s = GameWorld.getStage().stageToScreenCoordinates(new Vector2(wx, wy));
        x = (int) s.x;
        y = (int) s.y;
        if (down) {
            justTouched = true;
            GameWorld.getStage().touchDown(x, y, 0, 0);
        } else GameWorld.getStage().touchUp(x, y, 0, 0);
    }

    /** Touch at (wx, wy), release there, and wait for the shot to land and resolve. */
    public static void shoot(float wx, float wy) {
        touch(wx, wy, true);
        run(0.1f);
        touch(wx, wy, false);
        // 1.5 s covers the flight, the snap and the pop timers before the next shot.
        run(1.5f);
    }

    /** Fires touchDown/touchUp at the actor's centre, as a tap on it does. */
    public static void tap(Actor a) {
        // Events fired on the actor itself skip hit-testing, so the tap lands even if another
        // actor covers it.
        Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent e = new InputEvent();
            e.setType(type);
            e.setStage(GameWorld.getStage());
            e.setStageX(c.x);
            e.setStageY(c.y);
            a.fire(e);
        }
        // Also flags the touch for code that polls Gdx.input instead of listening.
        justTouched = true;
        run(0.1f);
    }

    /** Last actor of the type (anywhere on the stage) that matches, or null. */
    public static <T extends Actor> T find(Class<T> type, Predicate<T> test) {
        return find(GameWorld.getRoot(), type, test);
    }

    @SuppressWarnings("unchecked")
    static <T extends Actor> T find(Group g, Class<T> type, Predicate<T> test) {
        // Depth-first, and a later match replaces an earlier one, so a matching child wins over
        // its parent and a later sibling wins over an earlier one.
        T found = null;
        for (Actor a : g.getChildren()) {
            if (type.isInstance(a) && test.test((T) a)) found = (T) a;
            if (a instanceof Group) {
                T f = find((Group) a, type, test);
                if (f != null) found = f;
            }
        }
        return found;
    }

    public static Actor exit(Group popup) {
        // Throws NullPointerException if the popup holds no DialogPanel.
        return find(popup, app.popup.DialogPanel.class, d -> true).exitButton;
    }

    public static Label label(String text) {
        return find(Label.class, l -> l.getText().toString().equals(text));
    }

    /** The cell (column, row) of the grid, or null. */
    public static Bubble cell(int column, int row) {
        // Row 0 is the bottom row. Only an empty slot gives null; a row or column outside the grid
        // throws.
        return BubbleGrid.current.rows.get(row).slots[column];
    }
}
