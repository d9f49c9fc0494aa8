/*
 * Checks the game's rules by calling BubbleGameScreen directly on levels opened from the menu,
 * instead of playing them through touches. The tests cover neighbour lookup on the offset rows,
 * floating-group detection and dropping, the power-up cell patterns, stars per shot left, shooter
 * colours, popping in any order and the partial charge image. Each test reads the live grid
 * through BubbleGrid.current and the shared cell helper, so its expectations depend on that
 * level's starting layout.
 */
package game.bubble;

import static game.bubble.Play.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.main.GameData;
import game.bubbles.BubbleGameScreen;
import game.bubbles.BubbleGameScreen.GridCell;

/** The rules of play, on levels started from the menu. */
public class RulesTest {
    BubbleGameScreen g;

    @Before
    public void menuWithLevelsOpen() {
        menu();
        GameData.putInt("curLevel", 39);
    }

    /**
     * Flattens the current grid by skipping null slots, so its size is the number of bubbles on
     * the board; it serves as the candidate set for neighbours and as the emptiness check after
     * popping.
     */
    static Array<Bubble> all() {
        Array<Bubble> all = new Array<>();
        for (BubbleRow row : BubbleGrid.current.rows) for (Bubble b : row.slots) if (b != null) all.add(b);
        return all;
    }

    @Test
    public void neighboursAreTheTouchingBubblesOnOddAndEvenRows() {
        g = level(4);
        // Neighbours are judged by distance: any other bubble whose centre lies within 1.2 widths.
        // Touching cells are one width apart and the next ring is further out, so the sampled
        // cells, including edge columns 0, 9 and 10, must match getNeighbors exactly.
        float reach = Bubble.bubbleSize * 1.2f;
        // rows 0 and 2 have 10 cells, rows 1 and 3 have 11 and sit half a bubble to the side
        for (int[] c : new int[][]{{0, 0}, {3, 0}, {9, 0}, {0, 1}, {3, 1}, {10, 1}, {4, 2}, {5, 3}}) {
            Bubble b = cell(c[0], c[1]);
            Array<Bubble> neighbours = g.getNeighbors(b);
            int touching = 0;
            for (Bubble o : all()) {
                if (o == b) continue;
                boolean near = o.getCenter().dst(b.getCenter()) < reach;
                if (near) touching++;
                assertEquals(c[0] + "," + c[1], near, neighbours.contains(o, true));
            }
            // The size check also catches a bubble that getNeighbors returns twice, which contains
            // alone would miss.
            assertEquals(touching, neighbours.size);
        }
    }

    @Test
    public void groupsNotReachingTheTopRowFloatAndDrop() {
        g = level(8);
        Bubble grey = cell(3, 1);
        Array<Bubble> group = new Array<>();
        group.add(grey);
        // collectConnected grows the passed group from the seed already in it; with the top row
        // intact the group is anchored.
        g.collectConnected(grey, group);
        assertFalse(g.isFloatingGroup(group));
        // without the yellow top row the greys and the yellow ends below hang free
        for (Bubble b : BubbleGrid.current.rows.get(2).slots) b.removeFromGrid();
        group.clear();
        group.add(grey);
        g.collectConnected(grey, group);
        assertTrue(g.isFloatingGroup(group));
        g.detachIsolatedGroups();
        // A score of 210 means 21 bubbles dropped at ten points each.
        assertEquals(10 + 11, BubbleGameScreen.score / 10);
        assertNull(cell(3, 1));
        assertNull(cell(0, 0));
    }

    @Test
    public void powerUpPatterns() {
        g = level(4);
        // GridCell is an inner class, hence g.new; row 1 is an 11-cell row.
        GridCell end = g.new GridCell(5, 1);
        Array<GridCell> bomb = g.getWideNeighborCells(end);
        // The 19 cells are the centre, its 6 touching cells and the 12 of the next ring; each must
        // appear once and lie within 2.3 widths.
        assertEquals(19, bomb.size);
        for (GridCell c : bomb) {
            assertEquals(1, Collections.frequency(java.util.Arrays.asList(bomb.toArray(GridCell.class)), c));
            float d = BubbleGrid.gridToScreen(c.column, c.row).dst(BubbleGrid.gridToScreen(5, 1));
            assertTrue(d < Bubble.bubbleSize * 2.3f);
        }
        Array<GridCell> row = g.getRowCells(end);
        assertEquals(11, row.size);
        for (GridCell c : row) assertEquals(1, c.row);
        // the beam takes what its first straight segment crosses
        AimPath.instance.aimTo(new com.badlogic.gdx.math.Vector2(-100, 200));
        // The path is traced again after selecting the Beam, so the segments read below are the
        // ones traced with it selected.
        g.selectPowerUp(g.powerUps[3]);
        AimPath.instance.aimTo(new com.badlogic.gdx.math.Vector2(-100, 200));
        Array<GridCell> beam = g.getShotCells(AimPath.instance.segments);
        assertTrue(beam.size > 0);
        for (GridCell c : beam) assertTrue(AimPath.instance.collectHits(AimPath.instance.segments.first(), cell(c.column, c.row), AimPath.instance.origin).size > 0);
    }

    @Test
    public void starsByShotsLeft() {
        g = level(0);
        // Indexed by shotsLeft: 0 to 2 give one star, 3 to 5 give two, 6 to 8 give three.
        int[] stars = {1, 1, 1, 2, 2, 2, 3, 3, 3};
        for (int shots = 0; shots < stars.length; shots++) {
            g.shotsLeft = shots;
            assertEquals("shots " + shots, stars[shots], g.calculateStars());
        }
    }

    @Test
    public void shooterLoadsOnlyColoursStillOnTheBoard() {
        g = level(8);
        // The pick is drawn 20 times because the only colour left on level 9's board is 5, so
        // every draw must return it.
        for (int i = 0; i < 20; i++) assertEquals(5, g.pickNextColor());
        g.shotsLeft = 5;
        // An absent colour is forced into the second slot; after reloading, the front slot must
        // still hold a board colour.
        BubbleGameScreen.loadedBubbles[1].type = 7;
        g.reloadShooter();
        assertEquals(5, BubbleGameScreen.loadedBubbles[0].type);
        assertNotNull(BubbleGameScreen.loadedBubbles[1]);
    }

    @Test
    public void anyListOfBubblesPopsWhateverItsOrder() {
        g = level(4);
        // Seed 7 makes the 12 shuffles repeatable, and startLevel rebuilds the full board before
        // each round.
        Random random = new Random(7);
        for (int i = 0; i < 12; i++) {
            g.startLevel();
            Array<Bubble> bubbles = all();
            List<Bubble> list = java.util.Arrays.asList(bubbles.toArray(Bubble.class));
            Collections.shuffle(list, random);
            g.popBubbles(new Array<>(list.toArray(new Bubble[0])), false);
            assertEquals(0, all().size);
        }
    }

    @Test
    public void chargeBarShowsTheChargedLowerPart() {
        g = level(8);
        ItemButton bomb = g.powerUps[0];
        TextureRegion full = bomb.regionTemplate;
        bomb.setCharge(10);
        TextureRegion shown = ((TextureRegionDrawable) bomb.chargeImage.getDrawable()).getRegion();
        // Charge 10 shows half the template, taken from its lower half: a region 40 high at y 100
        // gives one 20 high at y 120.
        assertEquals(full.getRegionHeight() / 2, shown.getRegionHeight());
        assertEquals(full.getRegionY() + (int) (full.getRegionHeight() * 0.5f), shown.getRegionY());
    }
}
