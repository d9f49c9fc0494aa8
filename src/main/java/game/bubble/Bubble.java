/*
 * A bubble actor: a Group holding its colour image and a black-hole animation, plus an optional
 * question overlay that draw paints by hand. The int type indexes both the atlas name table and
 * colorsNormal, so 0 to 11 are valid there. setType and refreshType change the type, and
 * updateSprite then brings texture, overlay and animation in line with it. A bubble belongs to a
 * BubbleRow slot until popAndFall, popInPlace or removeFromGrid empties that slot, and reset
 * readies it for the pool. Construction reads BubbleBoard.gameAtlas and BubbleGameScreen.instance,
 * so both must exist first.
 */
package game.bubble;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import game.ui.action.ConditionalAction;
import app.core.SoundManager;
import app.effect.BlackHoleActor;
import app.popup.GameBoardScreen;
import app.main.AssetHelper;
import ui.util.ActorUtils;
import game.bubbles.BubbleGameScreen;

public class Bubble extends com.badlogic.gdx.scenes.scene2d.Group implements Pool.Poolable {
  /**
   * Visual size and row pitch in stage units. refreshType sizes each bubble 2 units larger, 69 by
   * 69, and BubbleGrid uses bubbleSpacing as the vertical distance between rows.
   */
  public static float bubbleSize = 67;
  public static float bubbleSpacing = 67;

  /**
   * Row whose slots array holds this bubble. The pop methods and getIndex look the bubble up in
   * it, so it must be set while the bubble is in the grid.
   */
  public BubbleRow row;
  public com.badlogic.gdx.scenes.scene2d.ui.Image bubbleImage;
  /**
   * Overlay for question bubbles; it is never added as a child, and draw paints its drawable
   * directly.
   */
  public com.badlogic.gdx.scenes.scene2d.ui.Image questionImage;
  public BlackHoleActor blackHoleEffect;

  /**
   * Index into colorsNormal and the atlas name table; 9 is grey, 10 frozen and 11 black hole.
   */
  public int type;
  /**
   * Set by setType for type 12; isQuestion reports it, and updateSprite adds the question overlay
   * while it is set.
   */
  public boolean wild;

  /**
   * Tint per type, in the same order as bubbleName; the frozen and black hole entries (10 and 11)
   * are grey.
   */
  public static com.badlogic.gdx.graphics.Color[] colorsNormal = {
      com.badlogic.gdx.graphics.Color.BLUE,
      com.badlogic.gdx.graphics.Color.CYAN,
      com.badlogic.gdx.graphics.Color.GREEN,
      com.badlogic.gdx.graphics.Color.PINK,
      com.badlogic.gdx.graphics.Color.RED,
      com.badlogic.gdx.graphics.Color.YELLOW,
      com.badlogic.gdx.graphics.Color.WHITE,
      com.badlogic.gdx.graphics.Color.PURPLE,
      com.badlogic.gdx.graphics.Color.ORANGE,
      com.badlogic.gdx.graphics.Color.GRAY,
      com.badlogic.gdx.graphics.Color.GRAY,
      com.badlogic.gdx.graphics.Color.GRAY,
  };

  /**
   * Fifteen tints; the first ten match colorsNormal.
   */
  public static com.badlogic.gdx.graphics.Color[] colorsExtended = {
      com.badlogic.gdx.graphics.Color.BLUE,
      com.badlogic.gdx.graphics.Color.CYAN,
      com.badlogic.gdx.graphics.Color.GREEN,
      com.badlogic.gdx.graphics.Color.PINK,
      com.badlogic.gdx.graphics.Color.RED,
      com.badlogic.gdx.graphics.Color.YELLOW,
      com.badlogic.gdx.graphics.Color.WHITE,
      com.badlogic.gdx.graphics.Color.PURPLE,
      com.badlogic.gdx.graphics.Color.ORANGE,
      com.badlogic.gdx.graphics.Color.GRAY,
      com.badlogic.gdx.graphics.Color.CYAN,
      com.badlogic.gdx.graphics.Color.WHITE,
      com.badlogic.gdx.graphics.Color.WHITE,
      com.badlogic.gdx.graphics.Color.WHITE,
      com.badlogic.gdx.graphics.Color.WHITE
  };

  /**
   * Creates the image from the type 0 region, then the black hole effect, and only then calls
   * refreshType, so updateSprite finds blackHoleEffect and can show or hide it.
   */
  public Bubble() {
    setPosition(0, 0, Align.center);

    TextureAtlas.AtlasRegion region = AssetHelper.findRegion(BubbleBoard.gameAtlas, bubbleName(0));
    bubbleImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(region);
    addActor(bubbleImage);

    blackHoleEffect = new BlackHoleActor(BlackHoleActor.loadSkeletonData("Blackhole/BlackHole"));
    addActor(blackHoleEffect);

    refreshType();
  }

  /**
   * Swaps the drawable on any Image to the atlas region for the type; a type outside 0 to 11 is
   * out of range for bubbleName.
   */
  public static void setBubbleTexture(com.badlogic.gdx.scenes.scene2d.ui.Image image, int type) {
    TextureAtlas.AtlasRegion region = AssetHelper.findRegion(BubbleBoard.gameAtlas, bubbleName(type));
    image.setDrawable(new TextureRegionDrawable(region));
  }

  /**
   * Returns the normal tint of a type as r, g, b, a in a new array; for example, type 4 gives
   * red's components.
   */
  public static float[] getColors(int type) {
    com.badlogic.gdx.graphics.Color finalColor = colorsNormal[type];
    return new float[] {finalColor.r, finalColor.g, finalColor.b, finalColor.a};
  }

  /**
   * Atlas region name for a type. The table is allocated on each call and has no entry for 12,
   * which setType maps to 0 first.
   */
  public static String bubbleName(int type) {
    final String[] names = {
        "Bubble_Blue", //0
        "Bubble_Cyan", //1
        "Bubble_Green", //2
        "Bubble_Pink", //3
        "Bubble_Red", //4
        "Bubble_Yel", //5
        "Bubble_White", //6
        "Bubble_Purple", //7
        "Bubble_Oran", //8
        "Bubble_Grey", //9
        "Bubble_Frozen", //10
        "Bubble_BlackHole", // 11
    };
    return (names[type]);
  }

  public boolean isGrey() {
    return type==9;
  }

  public boolean isBlackHole() {
    return type==11;
  }

  public boolean isFrozen() {
    return type==10;
  }

  @Override
  public boolean remove() {

    return super.remove();
  }

  public boolean isQuestion() {
    return wild;
  }

  public void refreshType() {

    // Sets the 69 by 69 size before updateSprite runs, because updateSprite centres the question
    // overlay using the width and height.
    setSize(bubbleSize+2, bubbleSpacing+2);

    // The colour comes from the game screen's picker; loadLevel overrides it afterwards with
    // setType.
    type = BubbleGameScreen.instance.pickNextColor();

    updateSprite();

    // Origin at the centre, so the scale actions in popAndFall and attachBubble shrink the bubble
    // toward its middle.
    setOrigin(Align.center);
  }

  /**
   * Each call builds a fresh question overlay for wild bubbles, removing any earlier one, and
   * drops the overlay for the others. The black hole animation loops Spin only for type 11 and is
   * hidden otherwise.
   */
  public void updateSprite() {
    this.setBubbleTexture(bubbleImage, type);

    if (isQuestion()) {
      if (questionImage != null) {
        questionImage.remove();
      }
      TextureAtlas.AtlasRegion region = AssetHelper.findRegion(BubbleBoard.gameAtlas, "Bubble_Question");
      questionImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(region);
      questionImage.setSize(bubbleSize, bubbleSpacing);
      questionImage.setPosition(getWidth()/2, getHeight()/2, Align.center);
      questionImage.setOrigin(Align.center);
    } else {
      questionImage = null;
    }

    if (blackHoleEffect!=null) {
      if (isBlackHole()) {
        blackHoleEffect.setVisible(true);
        blackHoleEffect.animationState.setAnimation(0, "Spin", true);
      } else {
        blackHoleEffect.setVisible(false);
      }
    }

  }

  // ..................
  // Actor interface:
  // ..................

  @Override
  public void act(float deltaTime) {
    super.act(deltaTime);
  }

  @Override
  public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
    // bubbles far off screen are not drawn
    if (Math.abs(this.getCenter().y) > 640) {
      // The distance is measured in stage coordinates through getCenter, so the cutoff is 640
      // units above or below the stage origin; the overlay is skipped too.
      return;
    }

    super.draw(batch, parentAlpha);

    if (questionImage != null) {
      // The overlay is painted after super.draw, so it sits on top, at the bubble's own x and y
      // and with its own size.
      questionImage.getDrawable().draw(batch, this.getX(), this.getY(), questionImage.getWidth(), questionImage.getHeight());
    }
  }

  // ..................
  //  Bubble interface:
  // ..................

  public void setType(int type) {
    // type 12 is a question bubble shown over a blue one; any other type clears it
    wild = false;
    if (type == 12) {
      wild = true;
      type = 0;
    }

    this.type = type;

    // Runs after the type is stored, so the texture, overlay and black hole visibility follow it;
    // a type 11 starts the Spin animation.
    updateSprite();
  }

  /**
   * Empties the row slot but keeps row set, and moves the bubble to the overlay so that grid
   * scrolling no longer carries it. It then animates a 0.2 s hop of up to 40 units sideways and 10
   * to 70 up, a fall to y -500, and a flight into the first power-up button.
   */
  public void popAndFall() {
    int col = row.indexOfSlot(this);
    row.slots[col] = null;

    ActorUtils.reparent(this, BubbleGrid.current.overlay);

    float fanoutX = com.badlogic.gdx.math.MathUtils.random(-40, 40);
    // The landing x is twice the hop's sideways offset from the bubble's left x, so a hop of 20
    // lands 40 units to the right.
    com.badlogic.gdx.math.Vector2 firePosition = new com.badlogic.gdx.math.Vector2(this.getX()+fanoutX*2, -500);
    float dist = firePosition.dst(this.getCenter());
    // The fall time keeps about 700 units per second, measured from the centre before the hop: a
    // bubble 1050 units from the landing point falls for 1.5 s.
    float time = dist/700;

    this.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
        com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(fanoutX, com.badlogic.gdx.math.MathUtils.random(10,70), 0.2f),
        com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(firePosition.x, firePosition.y, time, com.badlogic.gdx.math.Interpolation.smooth2),
        ConditionalAction.obtain(new ConditionalAction.Condition() {
          @Override public boolean check(float delta, com.badlogic.gdx.scenes.scene2d.Actor actor) {

            // Each fallen bubble adds one charge to the first power-up. The bubble then moves to
            // the board screen at half alpha and shrinks to nothing while flying to that button's
            // centre over 0.5 s, after which it is removed.
            SoundManager.playSound("bubble_fall.mp3");
            BubbleGameScreen.instance.powerUps[0].addCharge(1);

            com.badlogic.gdx.scenes.scene2d.Actor powerUpButton = BubbleGameScreen.instance.powerUps[0];

            GameBoardScreen.instance.addActor(Bubble.this);

            Bubble.this.getColor().a = 0.5f;

            Bubble.this.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0,0,0.5f));
            Bubble.this.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned(powerUpButton.getX(Align.center), powerUpButton.getY(Align.center), Align.center, 0.5f), com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()));

            return true;
          }
        })
    ));
  }

  /**
   * Clears the slot and detaches the actor at once, with no animation; loadLevel uses it for cells
   * marked -1.
   */
  public void popInPlace() {
    int col = row.indexOfSlot(this);
    this.row.slots[col] = null;
    this.remove();
  }

  /**
   * Unlike popAndFall, this also clears row, so getIndex and the pop methods cannot be used on the
   * bubble until a row is set again. The bubble stays in the overlay.
   */
  public void removeFromGrid() {
    int col = row.indexOfSlot(this);
    this.row.slots[col] = null;
    this.row = null;
    ActorUtils.reparent(this, BubbleGrid.current.overlay);
  }

  @Override
  public void reset() {
    // Pool reset: drops the overlay, the wild flag and the row link, and restores full alpha,
    // which popAndFall lowers to 0.5.
    questionImage = null;
    wild = false;
    row = null;
    this.getColor().a = 1;
  }

  /**
   * Column of this bubble in its row; requires row to be set.
   */
  public int getIndex() {
    return row.indexOfSlot(this);
  }

  /**
   * Centre in stage coordinates when the bubble has a parent; otherwise the centre taken from the
   * bubble's own position values.
   */
  public com.badlogic.gdx.math.Vector2 getCenter() {
    if (getParent() == null) {
      return new com.badlogic.gdx.math.Vector2(new com.badlogic.gdx.math.Vector2(getX(Align.center), getY(Align.center)));
    }

    com.badlogic.gdx.scenes.scene2d.Actor parentNode = getParent();

    com.badlogic.gdx.math.Vector2 position = new com.badlogic.gdx.math.Vector2(getX(Align.center), getY(Align.center));

    parentNode.localToStageCoordinates(position);

    return position;
  }


}
