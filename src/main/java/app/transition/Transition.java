package app.transition;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public abstract class Transition {
    /**
     * Length in seconds; TransitionGame divides by it, so it should be above zero.
     */
    public float duration;

    /**
     * @param batch batch to paint transition with.
     * @param current current screen.
     * @param next next screen.
     * @param alpha transition alpha (0-1)
     */
    public abstract void drawTransition(Batch batch, Texture current, Texture next, float alpha);
}
