/*
 * Cross-fades two frame-buffer textures. The outgoing scene is drawn opaque, and the incoming one
 * is drawn over it with an alpha eased by smooth interpolation.
 */
package app.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;

public class FadeTransition extends Transition{
    @Override
    public void drawTransition (Batch batch, Texture current, Texture next, float alpha) {
        float fw = current.getWidth();
        float fh = current.getHeight();

        float fading;
        // Smooth computes t*t*(3-2t). For example, an alpha of 0.25 gives 0.15625 and 0.5 gives
        // 0.5, so the fade starts and ends slowly.
        fading = Interpolation.smooth.apply(alpha);

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        batch.setColor(1f, 1f, 1f, 1f);
        // The last argument flips each texture vertically, because frame-buffer textures are
        // stored upside down. The size comes from current, so both buffers are assumed to be the
        // same size.
        batch.draw(current, 0, 0, 0, 0, fw, fh, 1.0f, 1.0f, 0, 0, 0, current.getWidth(), current.getHeight(),
                false, true);

        batch.setColor(1f, 1f, 1f, fading);

        batch.draw(next, 0, 0, 0, 0, fw, fh, 1.0f, 1.0f, 0, 0, 0, next.getWidth(), next.getHeight(), false,
                true);
        batch.end();
    }
}
