package geom;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import game.bubble.Bubble;
import game.bubble.Play;
import game.bubbles.BubbleGameScreen;
import geom.bounce.BouncePaths;

public class BouncePathsTest {
    @Test
    public void pathReflectsOffTheSideWallsHalfABubbleFromThem() {
        Play.menu();
        BubbleGameScreen g = Play.level(0);
        Vector2 start = g.getBottomCenter();
        // The centre bounces half a bubble inside the ±360 walls. From the centre to a wall rises
        // wall·tan 60; from wall to wall rises twice that, so hit i is at start + rise·(2i − 1).
        float wall = 360 - Bubble.bubbleSize / 2, rise = wall * (float) Math.tan(Math.toRadians(60));
        // The angle is measured from +x: 60 aims right and 120 aims left.
        Array<Vector2> path = BouncePaths.traceBounces(start, 60);
        // start, right wall, left wall, right wall...: each crossing rises tan(60) per unit across
        assertEquals(start, path.get(0));
        for (int i = 1; i < path.size; i++) {
            assertEquals(i % 2 == 1 ? wall : -wall, path.get(i).x, 0.01f);
            assertEquals(start.y + rise * (2 * i - 1), path.get(i).y, 0.5f);
        }
        assertTrue(path.size > 3);
        // aimed left, the first bounce is on the left wall, and nothing goes below the shooter
        path = BouncePaths.traceBounces(start, 120);
        assertEquals(-wall, path.get(1).x, 0.01f);
        for (Vector2 p : path) assertTrue(p.y >= start.y);
    }
}
