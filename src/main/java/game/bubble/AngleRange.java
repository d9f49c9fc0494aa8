/*
 * Holds a min/max angle range, -360 to 360; each new instance becomes current.
 */
package game.bubble;

public class AngleRange {

  public float min;
  public float max;

  public static AngleRange current;

  public AngleRange() {
    current = this;

    min = -360;
    max = 360;
  }

  public float getSpan() {
    return 720;
  }

}
