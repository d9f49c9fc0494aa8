/*
 * Builds and runs the grid of bubble rows. loadLevel turns level data into BubbleRow actors inside
 * rowGroup, with row 0 lowest and each later row one bubbleSpacing higher, and animateIntro slides
 * them in. During play, predictCell and recordPredictedCell choose a free cell next to a hit
 * bubble, and attachBubble places or absorbs the shot. popBubble then resolves matches or
 * power-ups after a delay, and resumeGame scrolls rowGroup to getTargetOffset. The static current,
 * set by the constructor, is what the static helpers and Bubble read, and isShiftedRow ties column
 * counts to row 0's parity.
 */
package game.bubble;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import com.badlogic.gdx.math.Vector2;

import game.ui.action.ConditionalAction;
import app.core.SoundManager;
import app.level.Level;
import app.level.LevelLoader;
import geom.bounce.PointPair;
import game.bubbles.BubbleGameScreen;
import ze.gamegdx.Debug;

public class BubbleGrid extends com.badlogic.gdx.scenes.scene2d.Group {
  /**
   * Set by the constructor; the static helpers and Bubble reach the live grid through it, so only
   * the most recently built grid is used.
   */
  public static BubbleGrid current;

  /**
   * Holds the BubbleRow actors and is moved as one unit for the intro and for scrolling.
   */
  public com.badlogic.gdx.scenes.scene2d.Group rowGroup;
  /**
   * Sibling of rowGroup for bubbles that have left the grid, so scrolling rowGroup does not move
   * them.
   */
  public com.badlogic.gdx.scenes.scene2d.Group overlay;

  /**
   * Row 0 is the lowest row on screen; prependRow inserts below it, and appendRow and
   * appendStaggeredRow add above the last row.
   */
  public Array<BubbleRow> rows = new Array<BubbleRow>();

  public Array<int[]> levelTargets;

  public float rowShift;

  public BubbleGrid(BubbleBoard parent) {
    current = this;

    rowGroup = new com.badlogic.gdx.scenes.scene2d.Group();
    overlay = new com.badlogic.gdx.scenes.scene2d.Group();

    // the overlay is added after the rows so it is drawn above them
    addActor(rowGroup);
    addActor(overlay);

    // Creates the aim angle range; its constructor stores it in AngleRange.current.
    new AngleRange();

    // Registers with the board: the grid is added under its extraGroup and stored as its grid.
    parent.extraGroup.addActor(this);
    parent.grid = this;

    // Disabled so that the grid and its bubbles ignore touch input.
    this.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
  }

  /**
   * Column and row to a stage position; row 0's coordinates are the origin and each row adds
   * bubbleSpacing, so row 2 sits 134 above row 0's y. Fails if there are no rows.
   */
  public static Vector2 gridToScreen(int column, int row) {
    BubbleRow bubbleRow = current.rows.get(0);
    // The column count follows the parity of the requested row: shifted rows have gridWidth slots,
    // others one less, so with a gridWidth of 10 that is 10 or 9.
    int columns = isShiftedRow(row)?BubbleGameScreen.gridWidth:BubbleGameScreen.gridWidth-1;

    Vector2 pt = new Vector2();
    bubbleRow.localToStageCoordinates(pt);

    float startY = pt.y;
    float startX = BubbleRow.slotX(column, columns);

    float top = startY + Bubble.bubbleSpacing * row;

    return new Vector2(
            startX,
            top
    );
  }

  // searches the free neighbour cells and returns the one closest to the point as (column, row)
  public static Vector2 predictCell(Vector2 point, Bubble bubble) {

    if (current.rows.size == 0) {
      return new Vector2(-1, -1);
    }

    // Requires the hit bubble to be in a row; its column and row index are the centre of the
    // search.
    int column = bubble.row.indexOfSlot(bubble);

    // Neighbour offsets as (column, row) for a bubble on an even row: left, right, then two cells
    // in the row below and two in the row above, at the same column and one to the right.
    int[][] posList = {
            {-1, 0}, {1, 0}, {0, -1}, {1, -1}, {0, 1}, {1, 1}
    };

    // On odd rows the diagonal neighbours are at the same column and one to the left. For example,
    // column 3 on odd row 5 checks (2,5), (4,5), (2,4), (3,4), (2,6) and (3,6).
    int[][] oddPosList = {
            {-1, 0}, {1, 0}, {-1, -1}, {0, -1}, {-1, 1}, {0, 1}
    };

    boolean oddRow = bubble.row.isOddRow();

    if (oddRow) {
      posList = oddPosList;
    }

    // Starting at 1000 means a cell 1000 or more units from the point is never picked.
    float bestDistance = 1000;
    int bestRow = -1;
    int bestColumn = -1;

    Vector2 overPoint = bubble.getCenter();

    for (int i = 0; i < posList.length; i++) {

      // Recomputed on each pass because the adjustment below changes it.
      int columns = oddRow?BubbleGameScreen.gridWidth:BubbleGameScreen.gridWidth-1;

      // rows above and below have one column less or more than the bubble's row
      if (oddRow) {
        if (posList[i][1] != 0) {
          columns -= 1;
        }
      } else {
        if (posList[i][1]!=0) {
          columns += 1;
        }
      }

      int searchColumn = column + posList[i][0];
      int searchRow = bubble.row.getRowIndex() + posList[i][1];

      // For the second-to-last row, the real slot count replaces the parity-based count.
      if (searchRow == current.rows.size-2) {
        columns = current.rows.get(searchRow).slots.length;
      }

      if (searchColumn >= columns || searchColumn < 0) {
        continue;
      }
      if (searchRow >= current.rows.size) {
        continue;
      }

      // A negative row is below row 0; it has no slots to check and is accepted, which makes
      // attachBubble prepend a row.
      if (searchRow > -1) {
        if (searchColumn >= current.rows.get(searchRow).slots.length) {
          continue;
        }
        if (current.rows.get(searchRow).slots[searchColumn] != null) {
          continue;
        }
      }

      // Candidate position: x comes from the slot layout for its column count, and y from the hit
      // bubble's stage centre shifted one spacing per row offset.
      float x = BubbleRow.slotX(posList[i][0] + column, columns);
      float y = overPoint.y + Bubble.bubbleSpacing * posList[i][1];

      Vector2 location = new Vector2(x, y);

      float distance = Vector2.dst(location.x, location.y, point.x, point.y);

      // The comparison is strict, so on a tie the earlier offset in the list wins.
      if (distance < bestDistance) {
        bestDistance = distance;
        bestRow = searchRow;
        bestColumn = searchColumn;
      }
    }

    if (bestColumn == -1) {
      Debug.log("no hope predict");
      return new Vector2(-1, -1); // no hope
    }

    return new Vector2(bestColumn, bestRow);
  }

  // returns the screen position of the predicted cell and records the cell
  public static Vector2 recordPredictedCell(Vector2 point, Bubble bubble) {

    // With no rows, the point is returned as it is and nothing is recorded.
    if (current.rows.size == 0) {
      return point;
    }

    Vector2 cell = predictCell(point, bubble);
    Vector2 position = BubbleGrid.gridToScreen((int) cell.x, (int) cell.y);

    // Each call appends one cell to AimPath's list; popBubble clears the list once a shot
    // resolves.
    AimPath.instance.predictedCells.add(cell);

    return position;
  }

  /**
   * Same parity rule as gridToScreen: gridWidth for shifted rows and gridWidth - 1 for the others.
   */
  static public int columnCount(int row) {
    int columns = BubbleGameScreen.gridWidth;

    return isShiftedRow(row) ? columns : columns - 1;
  }

  /**
   * Recognises the (-1, -1) value that predictCell returns when no free neighbour is within range.
   */
  public static boolean isNoCell(Vector2 cell) {
    return (cell.x == -1 && cell.y == -1);
  }

  /**
   * Parity is relative to row 0: a row with the same parity as row 0 is shifted exactly when row 0
   * is odd. Math.abs keeps negative indices consistent.
   */
  public static boolean isShiftedRow(int row) {
    // Example: if row 0 is odd, rows 0 and 2 are shifted and rows 1 and -1 are not; if row 0 is
    // even, it is the reverse.
    boolean shifted = current.rows.get(0).isOddRow();
    shifted = !shifted;

    if (Math.abs(row) % 2 == 0) {
      shifted = !shifted;
    }

    return shifted;
  }


  /**
   * Picks the target whose screen position is closest to the point and returns that same Vector2
   * from the list. It returns null when targets is empty or every target is 1000 or more units
   * away, and the first target wins ties.
   */
  public Vector2 nearestCell(Array<Vector2> targets, Vector2 point) {
    float bestDistance = 1000;
    Vector2 bestLocation = null;

    for (int i = 0; i < targets.size; i++) {
      Vector2 location = targets.get(i);

      Vector2 cellPos = gridToScreen((int) location.x, (int) location.y);
      float distance = point.dst(cellPos);

      if (distance < bestDistance) {
        bestDistance = distance;
        bestLocation = location;
      }
    }

    return bestLocation;
  }


  /**
   * Appends a row of the given width at the top of rows without setting its y; loadLevel uses it
   * only for the first row it builds.
   */
  public BubbleRow addRow(int columnCount) {
    BubbleRow row = new BubbleRow(columnCount);
    rows.add(row);

    rowGroup.addActor(row);
    return row;
  }

  /**
   * Computes where rowGroup should rest so that, with row 0 at the group's origin, the top row
   * reaches at least stage y 520. The group is moved temporarily for the measurement and put back,
   * so the result does not depend on its current y. Example: row 0 at y 0 and the top row measured
   * at 400 gives 0 + (520 - 400) = 120, while a top row at 600 gives 0.
   */
  public float getTargetOffset() {
    float groupY = rows.first().getY();
    float rawY = rowGroup.getY();

    rowGroup.setY(-groupY);

    float offset = -groupY;

    BubbleRow lastRow = rows.peek();
    Vector2 lastPos = new Vector2();
    lastRow.localToStageCoordinates(lastPos);

    float height = lastPos.y;

    if (height < 520) {
      offset = rowGroup.getY() + (520 - height);
    }

    rowGroup.setY(rawY);

    return offset;
  }

  /**
   * True only while the game is PLAYING and at most one row is left.
   */
  public final boolean isLevelCleared() {
    return BubbleGameScreen.instance.state == BubbleGameScreen.GameState.PLAYING && current.rows.size<=1;
  }

  /**
   * True when every entry is -1, the marker for an empty cell; an empty array also counts as
   * empty.
   */
  public boolean isEmptyRow(int[] candidates) {
    for (int i = 0; i < candidates.length; i++) {
      if (candidates[i] != -1) return false;
    }
    return true;
  }

  /**
   * Builds the grid from the current level's rows in reverse order, so the level's last non-empty
   * row becomes row 0, the lowest. Rows made only of -1 are skipped. Each -1 cell has its bubble
   * removed with popInPlace, and other values go to setType, where 12 makes a question bubble.
   */
  public void loadLevel() {
    Level level = LevelLoader.instance.levels.get(BubbleGameScreen.levelIndex);
    // Stores the level as LevelLoader.lastLevel before its candidates are built.
    LevelLoader.lastLevel = level;
    level.buildCandidates();

    boolean base = false;

    for (int iR = level.rows.size - 1; iR >= 0; iR--) {
      Array<int[]> level1 = level.rows;
      int[] ints = level1.get(iR);

      if (isEmptyRow(ints)) {
        continue;
      }

      BubbleRow row;
      // The first row takes the level row's width; later rows alternate their width through
      // appendStaggeredRow and sit one spacing above the previous row.
      if (base) {
        row = appendStaggeredRow();
      } else {
        row = addRow(ints.length);
      }
      base = true;

      for (int i = 0; i < ints.length; i++) {
        int j = ints[i];
        if (j == -1) {
          row.slots[i].popInPlace();
          continue;
        }
        row.slots[i].setType(j);
      }
    }

    // Adds a spare top row whose bubbles get type -1 and are hidden. The type is written directly,
    // so their sprites keep the colour refreshType gave them.
    BubbleRow lastRow = appendRow();

    for (int i = 0; i < lastRow.slots.length; i++) {
      lastRow.slots[i].type = -1;
      lastRow.slots[i].setVisible(false);
    }
  }

  public void animateIntro() {
    // Starts the rows below the stage, then slides them into place over 2 seconds; play is only
    // enabled when the slide finishes.
    rowGroup.setY(-app.core.GameWorld.getStageHeight() - rowGroup.getChildren().size * Bubble.bubbleSpacing);
    rowGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(rowGroup.getX(), 0, 0.5f));

    // getTargetOffset is evaluated here, while the group is still below the stage; the result is
    // unaffected because it measures with its own temporary y.
    rowGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
            com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(0, getTargetOffset(), 2),
            ConditionalAction.obtain(new ConditionalAction.Condition() {
              @Override
              public boolean check(float delta, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                // The state becomes PLAYING and the ready sound plays once the 2 s move completes.
                BubbleGameScreen.instance.state = BubbleGameScreen.GameState.PLAYING;
                SoundManager.playSound("play_ready.mp3");
                return true;
              }
            })
    ));
  }

  /**
   * Builds a row from the current row 0 and inserts it at index 0, one spacing below. Every
   * existing row index grows by one, and isShiftedRow now reads the new row 0.
   */
  public BubbleRow prependRow() {
    BubbleRow row = new BubbleRow(current.rows.first());
    rows.insert(0, row);

    BubbleRow nextRow = rows.get(1);

    rowGroup.addActor(row);
    float nextY = nextRow.getY() - Bubble.bubbleSpacing;
    row.setY(nextY);

    return row;
  }

  /**
   * Resolves a landed or consumed bubble after a delay, 0.2 s for the beam shot and otherwise 0, so
   * the special effect can play first.
   */
  public void popBubble(Bubble bubble, float angle, Array<PointPair> points) {
    Debug.log("add egg");

    SoundManager.playSound("bubble_join.mp3");

    // Stays 0 for normal shots and the bomb; only the beam waits 0.2 s.
    float delay = 0;

    // Power-up shots fire their effect at the given angle before the delayed resolution.
    if (BubbleGameScreen.instance.isBombSelected() || BubbleGameScreen.instance.isBeamSelected()) {
      bubble.setOrigin(Align.center);

      bubble.toFront();
      BubbleGameScreen.instance.fireSpecial(angle);
      delay = BubbleGameScreen.instance.isBeamSelected()?0.2f:0;

      if (BubbleGameScreen.instance.isBeamSelected()) {
        SoundManager.playSound("item_lightning.mp3");
      } else if (BubbleGameScreen.instance.isBombSelected()) {
        // The bomb's shot bubble is hidden at once.
        bubble.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0));
        SoundManager.playSound("item_rainbow.mp3");
      } else if (BubbleGameScreen.instance.isBeamSelected()) {
        SoundManager.playSound("item_fire.mp3");
      } else if (BubbleGameScreen.instance.isLightningSelected()) {
        SoundManager.playSound("item_firecracker.mp3");
      }
    }


    Timer.schedule(new Timer.Task() {
      @Override
      public void run() {
        AimPath.instance.predictedCells.clear();

        // Score as it stands before the power-up or match handling below; the combo and praise
        // calls receive this earlier value.
        int score = BubbleGameScreen.score;

        BubbleGameScreen screen = BubbleGameScreen.instance;

        if (screen.selectedPowerUp != null) {

          // The power-up is applied for the beam, and for other power-ups only when the shot
          // bubble sits in a grid row.
          if (screen.isBeamSelected() || bubble.row != null) {
            screen.applyPowerUp(points);
          }

          if (screen.isBeamSelected()) {
            // The beam restores saved bubbles with a delay; other power-ups restore them at once.
            screen.restoreSavedBubblesDelayed();
          } else {
            screen.restoreSavedBubbles();
          }

          BubbleGrid.current.checkLevelWon();

        } else {

          // Fires only when exactly 10 shots remain.
          if (screen.shotsLeft == 10) {
            SoundManager.playSound("play_10move.mp3");
            screen.showPraiseText("10 Moves Left!");
          }

          // Matching runs only for a bubble that sits in a row.
          if (bubble.row != null) {
            screen.popMatchingGroup(bubble);
          }

          BubbleGrid.current.checkLevelWon();
          // Normal shots reload the shooter here; the power-up branch does not.
          screen.reloadShooter();

        }

        screen.updateComboCounter(score);
        screen.showPraiseForScore(score);
        screen.updateProgress();

        // Scrolls the grid back into place, pausing play while it moves.
        BubbleGrid.this.resumeGame();

        // Question bubbles are recoloured last, after the grid has changed.
        screen.recolorQuestionBubbles();
      }
    }, delay);
  }


  /**
   * Pauses play, then after 0.3 s moves rowGroup to getTargetOffset over 0.3 s and sets PLAYING
   * again. The target is fixed when this method is called. With no rows, nothing happens and the
   * state is left unchanged.
   */
  public void resumeGame() {
    if (rows.size==0) {
      return;
    }

    BubbleGameScreen.instance.state = BubbleGameScreen.GameState.PAUSE;

    float target = getTargetOffset();

    rowGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
            com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.3f),
            com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(rowGroup.getX(), target, 0.3f),
            new com.badlogic.gdx.scenes.scene2d.Action() {
              @Override
              public boolean act(float delta) {
                BubbleGameScreen.instance.state = BubbleGameScreen.GameState.PLAYING;
                return true;
              }
            }
    ));
  }


  /**
   * Places a shot bubble at the target (column, row). It returns false for a null target, and also
   * when source is a black hole: the shot then shrinks into the hole's centre over 0.3 s and is
   * removed, while popBubble still runs. Otherwise it returns true after popBubble.
   */
  public boolean attachBubble(Bubble bubble, Vector2 target, Bubble source) {

    if (target==null) {
      return false;
    }

    if (source!=null && source.isBlackHole()) {

      bubble.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0, 0, 0.3f), com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()));

      Vector2 holeCenter = source.getCenter();
      bubble.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(holeCenter.x, holeCenter.y, Align.center, 0.3f));

      popBubble(bubble,0,null);
      SoundManager.playSound("bubble_fall.mp3");
      return false;
    }

    // Cell indices are truncated from the float vector.
    int targetColumn = (int) target.x;
    int targetRow = (int) target.y;

    boolean ok = false;
    // An occupied cell absorbs the shot: the bubble flies to that cell's centre while shrinking
    // and is removed, and no slot changes.
    if (targetRow >= 0 && current.rows.get(targetRow).slots[targetColumn] != null) {
      ok = true;
    }

    if (ok) {
      Vector2 slotPos = current.rows.get(targetRow).slots[targetColumn].getCenter();
      bubble.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(slotPos.x, slotPos.y, Align.center, 0.3f), com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0, 0, 0.3f)), com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()));
    } else {

      BubbleRow row;
      // A negative target row means a new row is prepended below row 0 first.
      if (targetRow<0) {
        row = prependRow();
      } else {
        row = current.rows.get(targetRow);
      }
      // Listeners are cleared and neighbours shaken only after the bubble is in its slot.
      row.setSlot(bubble, targetColumn);
      bubble.clearListeners();
      BubbleGameScreen.instance.shakeNeighbors(bubble);
    }


    popBubble(bubble, 0, null);

    return true;
  }

  /**
   * Adds a row one bubbleSpacing above the current top row. Its width is columnCount of its new
   * index, so it follows the parity rule rather than the previous row's width.
   */
  public BubbleRow appendRow() {
    BubbleRow lastRow = rows.peek();
    int columns = columnCount(rows.size);
    BubbleRow row = new BubbleRow(columns);
    rows.add(row);
    rowGroup.addActor(row);

    float nextY = lastRow.getY() + Bubble.bubbleSpacing;
    row.setY(nextY);

    return row;
  }

  /**
   * Used by loadLevel after the first row, and placed one spacing above the top row as appendRow
   * does.
   */
  public BubbleRow appendStaggeredRow() {
    BubbleRow lastRow = rows.peek();
    // Alternates widths: a maxColumn row is followed by gridWidth, anything else by maxColumn.
    int columns = lastRow.slots.length==BubbleGameScreen.maxColumn()?BubbleGameScreen.gridWidth:BubbleGameScreen.maxColumn();
    BubbleRow row = new BubbleRow(columns);
    rows.add(row);
    rowGroup.addActor(row);

    float nextY = lastRow.getY() + Bubble.bubbleSpacing;
    row.setY(nextY);


    return row;
  }


  /**
   * Calls onLevelWon whenever isLevelCleared holds; popBubble checks this after each shot.
   */
  public void checkLevelWon() {
    if (isLevelCleared()) {
      BubbleGameScreen.instance.onLevelWon();
    }
  }


}
