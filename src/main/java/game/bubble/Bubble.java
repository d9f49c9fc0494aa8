package game.bubble;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import d.b.a.s.s.m;
import d.b.a.w.a.l.l;

import game.ui.action.ConditionalAction;
import app.core.SoundManager;
import app.effect.BlackHoleActor;
import app.popup.GameBoardScreen;
import app.main.AssetHelper;
import ui.util.ActorUtils;
import game.bubbles.BubbleGameScreen;

/**
 * Hex-grid bubble actor; type indexes bubbleName, with 9 grey, 10 frozen and 11 black hole.
 */
public class Bubble extends d.b.a.w.a.e_2 implements Pool.Poolable {
  public static float bubbleSize = 67;
  public static float bubbleSpacing = 67;

  public BubbleRow row;
  public d.b.a.w.a.k.e_2 bubbleImage;
  public d.b.a.w.a.k.e_2 questionImage;
  public BlackHoleActor blackHoleEffect;

  public int type;
  public boolean wild;

  /**
   * Indexed directly by type through getColors; types 9–11 share one colour.
   */
  public static d.b.a.s.b_2[] colorsNormal = {
      d.b.a.s.b_2.l,
      d.b.a.s.b_2.q,
      d.b.a.s.b_2.s,
      d.b.a.s.b_2.I,
      d.b.a.s.b_2.E,
      d.b.a.s.b_2.x,
      d.b.a.s.b_2.e,
      d.b.a.s.b_2.K,
      d.b.a.s.b_2.A,
      d.b.a.s.b_2.g,
      d.b.a.s.b_2.g,
      d.b.a.s.b_2.g,
  };

  public static d.b.a.s.b_2[] colorsExtended = {
      d.b.a.s.b_2.l,
      d.b.a.s.b_2.q,
      d.b.a.s.b_2.s,
      d.b.a.s.b_2.I,
      d.b.a.s.b_2.E,
      d.b.a.s.b_2.x,
      d.b.a.s.b_2.e,
      d.b.a.s.b_2.K,
      d.b.a.s.b_2.A,
      d.b.a.s.b_2.g,
      d.b.a.s.b_2.q,
      d.b.a.s.b_2.e,
      d.b.a.s.b_2.e,
      d.b.a.s.b_2.e,
      d.b.a.s.b_2.e
  };

  public Bubble() {
    O0(0, 0, Align.center);

    // Built with texture 0 and then immediately retyped by refreshType.
    m.b_2 region = AssetHelper.findRegion(BubbleBoard.atlas, bubbleName(0));
    bubbleImage = new d.b.a.w.a.k.e_2(region);
    e1(bubbleImage);

    blackHoleEffect = new BlackHoleActor(BlackHoleActor.loadTexture("Blackhole/BlackHole"));
    e1(blackHoleEffect);

    refreshType();
  }

  public static void setBubbleTexture(d.b.a.w.a.k.e_2 image, int type) {
    m.b_2 region = AssetHelper.findRegion(BubbleBoard.atlas, bubbleName(type));
    image.g1(new l(region));
  }

  public static float[] getColors(int type) {
    // Types outside 0–11 throw.
    d.b.a.s.b_2 finalColor = colorsNormal[type];
    return new float[] {finalColor.a, finalColor.b, finalColor.c, finalColor.d};
  }

  public static String bubbleName(int type) {
    final String[] savedBubbles = {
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
    return (savedBubbles[type]);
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
  public boolean D0() {

    return super.D0();
  }

  public boolean isQuestion() {
    return wild;
  }

  public void refreshType() {

    // Two pixels larger than the spacing so neighbours overlap slightly without gaps.
    S0(bubbleSize+2, bubbleSpacing+2);

    // Each new bubble takes the next colour from the screen, so BubbleGameScreen.instance must
    // exist first.
    type = BubbleGameScreen.instance.pickNextColor();

    updateSprite();

    L0(Align.center);
  }

  public void updateSprite() {
    this.setBubbleTexture(bubbleImage, type);

    // Question bubbles get a fresh overlay each refresh; the old one is removed from its parent
    // first.
    if (isQuestion()) {
      if (questionImage != null) {
        questionImage.D0();
      }
      m.b_2 region = AssetHelper.findRegion(BubbleBoard.atlas, "Bubble_Question");
      questionImage = new d.b.a.w.a.k.e_2(region);
      questionImage.S0(bubbleSize, bubbleSpacing);
      questionImage.O0(o0()/2, b0()/2, Align.center);
      questionImage.L0(Align.center);
    } else {
      questionImage = null;
    }

    if (blackHoleEffect!=null) {
      if (type == 11) {
        blackHoleEffect.V0(true);
        // The spin animation loops only for type 11; every other type hides the effect.
        blackHoleEffect.animationState.j(0, "Spin", true);
      } else {
        blackHoleEffect.V0(false);
      }
    }

  }

  // ..................
  // Actor interface:
  // ..................

  @Override
  public void N(float deltaTime) {
    super.N(deltaTime);
  }

  @Override
  public void W(d.b.a.s.s.a batch, float parentAlpha) {
    // bubbles far off screen are not drawn
    if (Math.abs(this.getCenter().c) > 640) {
      return;
    }

    super.W(batch, parentAlpha);

    if (questionImage != null) {
      // The overlay is drawn directly with the batch at the bubble's position, not as a child
      // actor.
      questionImage.f1().j(batch, this.p0(), this.r0(), questionImage.o0(), questionImage.b0());
    }
  }

  // ..................
  //  Bubble interface:
  // ..................

  public void setType(int type) {
    // type 12 is a question bubble shown over a blue one
    if (type == 12) {
      wild = true;
      type = 0;
    }

    this.type = type;

    updateSprite();
  }

  /**
   * Frees the slot, moves the bubble into the overlay, then drops it off-screen at 700 units per
   * second before flying to power-up 0.
   */
  public void popAndFall() {
    int col = row.indexOfSlot(this);
    row.slots[col] = null;

    ActorUtils.centerIn(this, BubbleGrid.current.overlay);

    float fanoutX = d.b.a.u.g.m(-40, 40);
    d.b.a.u.m firePosition = new d.b.a.u.m(this.p0()+fanoutX*2, -500);
    float dist = firePosition.b(this.getCenter());
    // For example, 1400 units away takes 2 s.
    float time = dist/700;

    this.O(d.b.a.w.a.j.a.F(
        d.b.a.w.a.j.a.i(fanoutX, d.b.a.u.g.m(10,70), 0.2f),
        d.b.a.w.a.j.a.m(firePosition.b, firePosition.c, time, d.b.a.u.f_2.c),
        ConditionalAction.obtain(new ConditionalAction.Condition() {
          @Override public boolean check(float delta, d.b.a.w.a.b_2 actor) {

            SoundManager.playSound("bubble_fall.mp3");
            // Each fallen bubble charges power-up 0 by one.
            BubbleGameScreen.instance.powerUps[0].activate(1);

            d.b.a.w.a.b_2 armour = BubbleGameScreen.instance.powerUps[0];

            GameBoardScreen.instance.e1(Bubble.this);

            Bubble.this.K().d = 0.5f;

            Bubble.this.O(d.b.a.w.a.j.a.B(0,0,0.5f));
            Bubble.this.O(d.b.a.w.a.j.a.E(d.b.a.w.a.j.a.o(armour.q0(Align.center), armour.s0(Align.center), Align.center, 0.5f), d.b.a.w.a.j.a.s()));

            return true;
          }
        })
    ));
  }

  /**
   * Frees the slot but keeps row, so the bubble still references the row.
   */
  public void popInPlace() {
    int col = row.indexOfSlot(this);
    this.row.slots[col] = null;
    this.D0();
  }

  /**
   * After this, row is null, so getIndex and popAndFall must not be called.
   */
  public void removeFromGrid() {
    int col = row.indexOfSlot(this);
    this.row.slots[col] = null;
    this.row = null;
    ActorUtils.centerIn(this, BubbleGrid.current.overlay);
  }

  @Override
  public void reset() {
    questionImage = null;
    row = null;
    this.K().d = 1;
  }

  public int getIndex() {
    return row.indexOfSlot(this);
  }

  /**
   * Centre in the parent's coordinate space; without a parent, the bubble's own centre point.
   */
  public d.b.a.u.m getCenter() {
    if (f0() == null) {
      return new d.b.a.u.m(new d.b.a.u.m(q0(Align.center), s0(Align.center)));
    }

    d.b.a.w.a.b_2 parentNode = f0();

    d.b.a.u.m position = new d.b.a.u.m(q0(Align.center), s0(Align.center));

    parentNode.y0(position);

    return position;
  }


}
