package qr.matrix;

/**
 * <p>Penalty rules and mask conditions used when choosing a mask pattern for a QR code.</p>
 */
public final class MatrixPenalty {

  /**
   * <p>Computes the run penalty (N1) over all rows and all columns.</p>
   */
  public static int computePenalty(ByteMatrix matrix) {
    //rows plus columns
    return penaltyRuns(matrix, true) + penaltyRuns(matrix, false);
  }

  /**
   * <p>Penalty for 5 or more modules of the same color in a run: 3 + (length - 5) for each such run.</p>
   *
   * <p>Runs are counted along rows when isHorizontal is true, else along columns.</p>
   */
  public static int penaltyRuns(ByteMatrix matrix, boolean isHorizontal) {
    //track current run length and the last value seen

    int penaltyFound = 0;
    // For rows the outer loop runs over the height and the inner over the width. For columns the
    // two swap, and the index below swaps to match.
    int outerMax, innerMax;
    if (isHorizontal) {
      outerMax = matrix.getHeight();
      innerMax = matrix.getWidth();
    } else {
      outerMax = matrix.getWidth();
      innerMax = matrix.getHeight();
    }
    byte[][] matrixBytes = matrix.getBytes();

    for (int y = 0; y < outerMax; ++y) {
      int prevBit = -1; //so we won't match next incase it's 0 or 1.
      int runLength = 0;
      for (int x = 0; x < innerMax; ++x) {
        int currentBit = isHorizontal ? matrixBytes[y][x] : matrixBytes[x][y];
        if (currentBit == prevBit) {
          ++runLength;
        } else {
          //run ended, check if last run was big enough to penalize
          if (runLength >= 5) {
            // A run of 7 scores 3 + 2 = 5, and a run of exactly 5 scores 3.
            penaltyFound += (3 + (runLength - 5));
          }
          prevBit = currentBit;
          runLength = 1; //reset because current run is 1;
        }
      }
      //a run reaching the end of the line is counted here
      if (runLength >= 5) {
        // Without this check, a run ending at the last module of a line would never be scored.
        penaltyFound += (3 + (runLength - 5));
      }
    }
    return penaltyFound;

  }

  /**
   * <p>Penalty for 2x2 blocks of the same color: 3 for each such block.</p>
   */
  public static int penaltyBlocks(ByteMatrix matrix) {

    byte[][] array = matrix.getBytes();
    int width = matrix.getWidth();
    int height = matrix.getHeight();

    int penalty = 0;
    // Blocks overlap, so a 3x3 area of one value holds four 2x2 blocks and scores 12. Values are
    // compared as raw bytes, so any equal values form a block, not only 0 or 1.
    for (int y = 0; y < height - 1; ++y) {
      byte[] arrayY = array[y];
      for (int x = 0; x < width - 1; ++x) {
        byte value = arrayY[x];
        if (value == arrayY[x + 1] && value == array[y + 1][x]
                && value == array[y + 1][x + 1]) {
          ++penalty;
        }
      }
    }

    return penalty * 3;
  }

  /**
   * <p>Penalty for finder-like patterns: 40 for each 1011101 in a row or column that has 4 light
   * modules right before or right after it (modules outside the matrix count as light), i.e.
   * 10111010000 or 00001011101.</p>
   */
  public static int penaltyFinderPatterns(ByteMatrix matrix) {
    int penaltyFound = 0;
    byte[][] arrayBytes = matrix.getBytes();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    for (int y = 0; y < height; ++y) {
      for (int x = 0; x < width; ++x) {
        //row pattern starting at x
        byte[] bytesY = arrayBytes[y];
        // The x + 6 < width bound keeps the seven-module pattern inside the row.
        if (x + 6 < width
                && (bytesY[x]) == 1
                && (bytesY[x + 1]) == 0
                && (bytesY[x + 2]) == 1
                && (bytesY[x + 3]) == 1
                && (bytesY[x + 4]) == 1
                && (bytesY[x + 5]) == 0
                && (bytesY[x + 6]) == 1) {

          // The window [x - 4, x) is clamped, so a pattern at x = 0 has no left modules to test
          // and counts as clear. Only the value 1 counts as dark. The else-if scores a pattern
          // once even when both sides are clear.
          if (isRangeClear(bytesY, x - 4, x)) {
            penaltyFound++;
          } else if (isRangeClear(bytesY, x + 7, x + 11)) {
            penaltyFound++; //counted once per pattern
          }
        }

        //same thing, col pattern
        if (y + 6 < height
                && (arrayBytes[y][x]) == 1
                && (arrayBytes[y + 1][x]) == 0
                && (arrayBytes[y + 2][x]) == 1
                && (arrayBytes[y + 3][x]) == 1
                && (arrayBytes[y + 4][x]) == 1
                && (arrayBytes[y + 5][x]) == 0
                && (arrayBytes[y + 6][x]) == 1) {

          // Columns follow the same rule: y - 4 below 0 is clamped, and each pattern scores at
          // most once.
          if (isColumnRangeClear(arrayBytes, x, y - 4, y)) {
            penaltyFound++;
          } else if (isColumnRangeClear(arrayBytes, x, y + 7, y + 11)) {
            penaltyFound++; //counted once per pattern
          }
        }


      }
    }
    return penaltyFound * 40;

  }

  /**
   * <p>Penalty for the balance of dark modules to all modules: 10 for each full 5% that the
   * dark share deviates from half.</p>
   */
  public static int penaltyBalance(ByteMatrix matrix) {
    //dark pixel count in matrix
    int darkPixCount = 0;
    byte[][] array = matrix.getBytes();
    int width = matrix.getWidth();
    int height = matrix.getHeight();

    for (int i = 0; i < height; ++i) {
      byte[] row = array[i];
      for (int j = 0; j < width; ++j) {
        if (row[j] == 1)
          darkPixCount++;
      }
    }
    // A matrix with no modules makes the division below throw ArithmeticException.
    int totalPixCount = matrix.getHeight() * matrix.getWidth();

    // |2 * dark - total| / total is twice the distance of the dark share from half, so each full
    // 5% of deviation adds 10. For example, 441 modules with 265 dark gives 89 * 10 / 441 = 2, so
    // the result is 20.
    int deviation = Math.abs(darkPixCount * 2 - totalPixCount);
    deviation *= 10;
    deviation /= totalPixCount;
    deviation *= 10;
    return deviation;
  }

    /**
     * Checks that no dark module lies in [from, to) of the row; the range is clamped to the row.
     * @return true if clear within range.
     */
  public static boolean isRangeClear(byte[] row, int from, int to) {
    // Bounds are clamped to the row, so parts outside it count as light and an empty range returns
    // true.
    if(from < 0) from = 0;
    if(to > row.length) to = row.length;
    while(from < to) {
        if(row[from++] == 1) return false;
    }
    return true;
  }

  /**
   * Same as range clear except for vertical lines.
   * @return true if clear within range.
   */
  public static boolean isColumnRangeClear(byte[][] bytes, int column, int from, int to) {
      if(from < 0) from = 0;
      // Here from and to are row indices, clamped to the number of rows.
      if(to > bytes.length) to = bytes.length;
        while(from < to) {
            if(bytes[from++][column] == 1) return false;
      }
      return true;
  }


  /**
   * <p>Returns true if the condition of the given mask pattern holds at (x, y).</p>
   */
  public static boolean isMaskConditionMet (int maskPattern, int x, int y) {
    // x is the column and y the row. Only patterns 0 to 7 are accepted. For pattern 4 at x = 3, y
    // = 2: (1 + 1) % 2 == 0, so the condition holds.
    switch (maskPattern) {
      case 0:
        return (y + x) % 2 == 0;
      case 1:
        return y % 2 == 0;
      case 2:
        return x % 3 == 0;
      case 3:
        return (y + x) % 3 == 0;
      case 4:
        return ((y / 2) + (x / 3)) % 2 == 0;
      case 5:
        // Both terms are non-negative, so this holds only where x * y is divisible by 6.
        return ((y * x) & 1) + ((y * x) % 3) == 0;
      case 6:
        return (((y * x) & 1) + ((y * x) % 3) & 1) == 0;
      case 7:
        return (((y * x) % 3) + ((y + x) & 1) & 1) == 0;
      default:
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
  }
}
