/*
 * Checks the level loader on top of the shared game harness. parseLevels turns the JSON into Level
 * objects, applyLevelOrder reorders them from the levelorder setting, and loadLevels takes the
 * levelData setting or falls back to the bundled file. The settings are supplied as system
 * properties, and each is cleared in a finally block so that a failing assert does not leave it
 * set for another test.
 */
package app.level;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import harness.GameHarness;

/** Levels parsed from the level JSON and ordered by the level order (chapters sorted by failed counts). */
public class LevelLoaderTest {
    /**
     * Three levels with file indexes 5 to 7. The second omits speed and the third has a
     * non-numeric time, so the defaults can be checked.
     */
    static final String LEVELS = "{\"levels\":[{\"index\":5,\"rows\":[[0,1,-1],[2,9]],\"speed\":1.5,\"time\":12},"
            + "{\"index\":6,\"rows\":[[3]],\"time\":20},{\"index\":7,\"rows\":[[4,4]],\"speed\":2,\"time\":\"x\"}]}";

    @BeforeClass
    public static void start() {
        GameHarness.start();
    }

    @Test
    public void parseLevelsKeepsRowsSpeedAndMovesByPosition() {
        LevelLoader.parseLevels(LEVELS);
        assertEquals(3, LevelLoader.instance.levels.size);
        Level first = LevelLoader.instance.levels.get(0);
        // Indexes are reassigned by position, so the file's index 5 becomes 0.
        assertEquals(0, first.index);
        assertArrayEquals(new int[]{0, 1, -1}, first.rows.get(0));
        assertArrayEquals(new int[]{2, 9}, first.rows.get(1));
        assertEquals(1.5f, first.speed, 0f);
        assertEquals(12, first.time);
        // A missing speed reads as 0, and the non-numeric time also reads as 0.
        assertEquals(0f, LevelLoader.instance.levels.get(1).speed, 0f);
        assertEquals(0, LevelLoader.instance.levels.get(2).time);
        first.buildCandidates();
        assertEquals(3, first.numbersAvailable.size);
    }

    @Test
    public void levelOrderSortsEachChapterByFailedCount() {
        LevelLoader.parseLevels(LEVELS);
        // Level 1 has empty failed and chapter values and ends up with chapter -1. Levels 2 and 3
        // share chapter 1 and are sorted by failed count, so index 2 (failed 2) comes before index
        // 1 (failed 7).
        System.setProperty("levelorder", "[{\"level\":1,\"failed\":\"\",\"chapter\":\"\"},"
                + "{\"level\":2,\"failed\":7,\"chapter\":1},{\"level\":3,\"failed\":2,\"chapter\":1}]");
        try {
            LevelLoader.applyLevelOrder();
        } finally {
            System.clearProperty("levelorder");
        }
        assertEquals(0, LevelLoader.instance.levels.get(0).index);
        assertEquals(-1, LevelLoader.instance.levels.get(0).chapter);
        assertEquals(2, LevelLoader.instance.levels.get(1).index);
        assertEquals(2, LevelLoader.instance.levels.get(1).failed);
        assertEquals(1, LevelLoader.instance.levels.get(2).index);
        assertEquals(1, LevelLoader.instance.levels.get(2).chapter);
    }

    @Test
    public void loadLevelsReadsTheLevelDataSettingOrTheBundledFile() {
        System.setProperty("levelData", LEVELS);
        System.setProperty("levelorder", "[]");
        // The bundled file's level count is read directly, so the fallback can be compared without
        // hard-coding a number.
        int bundled = new com.badlogic.gdx.utils.JsonReader().parse(com.badlogic.gdx.Gdx.files.internal("level/adventure.txt")).get("levels").size;
        try {
            LevelLoader.loadLevels();
            assertEquals(3, LevelLoader.instance.levels.size);
            // An empty levels array counts as no data, and the bundled file loads instead.
            System.setProperty("levelData", "{\"levels\":[]}");
            LevelLoader.loadLevels();
            assertEquals(bundled, LevelLoader.instance.levels.size);
            // data that fails after its first level keeps none of it
            System.setProperty("levelData", "{\"levels\":[{\"index\":0,\"rows\":[[0]]},{\"index\":1}]}");
            LevelLoader.loadLevels();
            assertEquals(bundled, LevelLoader.instance.levels.size);
        } finally {
            System.clearProperty("levelData");
            System.clearProperty("levelorder");
        }
        // With both settings cleared, the loader reads the bundled file again.
        LevelLoader.loadLevels();
        assertEquals(bundled, LevelLoader.instance.levels.size);
    }
}
