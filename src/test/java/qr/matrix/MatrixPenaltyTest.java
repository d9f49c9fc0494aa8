/*
 * Checks each mask penalty of MatrixPenalty on small hand-built matrices, one rule per test: runs
 * of five or more like cells, 2×2 same-colour blocks, finder-like patterns, dark/light balance,
 * and the eight mask conditions. These follow the QR code mask scoring rules, with weights 3, 3,
 * 40 and 10.
 */
package qr.matrix;

import static org.junit.Assert.*;

import org.junit.Test;

public class MatrixPenaltyTest {
    /** Rows of '1' (dark) and '0' (light). */
    static ByteMatrix matrix(String... rows) {
        // Width comes from the first string and height from the count of strings; each character
        // minus '0' is stored as the cell value.
        ByteMatrix m = new ByteMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++)
            for (int x = 0; x < rows[y].length(); x++) m.set(x, y, rows[y].charAt(x) - '0');
        return m;
    }

    @Test
    public void runsOfFiveOrMore() {
        // A run of five scores 3, and each extra cell adds one, so a run of seven scores 5; runs
        // of four and two score nothing.
        assertEquals(3, MatrixPenalty.penaltyRuns(matrix("0111110"), true));
        assertEquals(5, MatrixPenalty.penaltyRuns(matrix("1111111"), true)); // run reaching the end
        assertEquals(0, MatrixPenalty.penaltyRuns(matrix("1111011"), true));
        ByteMatrix column = matrix("1", "1", "1", "1", "1", "0");
        assertEquals(3, MatrixPenalty.penaltyRuns(column, false));
        assertEquals(3, MatrixPenalty.computePenalty(column));
    }

    @Test
    public void blocksOfTwoByTwo() {
        // A 3×3 dark square holds four overlapping 2×2 blocks, 3 points each, for 12.
        assertEquals(12, MatrixPenalty.penaltyBlocks(matrix("111", "111", "111")));
        assertEquals(3, MatrixPenalty.penaltyBlocks(matrix("010", "011", "011")));
        assertEquals(0, MatrixPenalty.penaltyBlocks(matrix("01", "10")));
    }

    @Test
    public void finderLikePatterns() {
        // 1011101 with four light cells on either side scores 40.
        assertEquals(40, MatrixPenalty.penaltyFinderPatterns(matrix("00001011101")));
        assertEquals(40, MatrixPenalty.penaltyFinderPatterns(matrix("10111010000")));
        assertEquals(0, MatrixPenalty.penaltyFinderPatterns(matrix("1000101110101")));
        assertEquals(40, MatrixPenalty.penaltyFinderPatterns(matrix("1", "0", "1", "1", "1", "0", "1")));
    }

    @Test
    public void darkBalance() {
        assertEquals(0, MatrixPenalty.penaltyBalance(matrix("10", "01")));
        assertEquals(100, MatrixPenalty.penaltyBalance(matrix("11", "11")));
        // Each full 5% step away from half dark costs 10: 30% dark scores 40, all dark scores 100.
        assertEquals(40, MatrixPenalty.penaltyBalance(matrix("1110000000"))); // 30% dark: 20% off half
    }

    @Test
    public void maskConditions() {
        assertTrue(MatrixPenalty.isMaskConditionMet(0, 1, 1));
        assertFalse(MatrixPenalty.isMaskConditionMet(1, 0, 1));
        assertTrue(MatrixPenalty.isMaskConditionMet(2, 3, 1));
        assertTrue(MatrixPenalty.isMaskConditionMet(4, 3, 2));
        assertFalse(MatrixPenalty.isMaskConditionMet(5, 2, 2));
        assertTrue(MatrixPenalty.isMaskConditionMet(5, 2, 3));
        assertTrue(MatrixPenalty.isMaskConditionMet(7, 0, 0));
        // Mask indices run from 0 to 7, and index 8 throws.
        assertThrows(IllegalArgumentException.class, () -> MatrixPenalty.isMaskConditionMet(8, 0, 0));
    }
}
