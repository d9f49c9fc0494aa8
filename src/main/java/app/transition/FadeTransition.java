package app.transition;

import d.b.a.Gdx;
import d.b.a.s.Texture;
import d.b.a.s.s.Batch;
import d.b.a.u.Interpolation;

public class FadeTransition extends Transition{
    @Override
    public void drawTransition (Batch batch, Texture current, Texture next, float alpha) {
        float fw = current.V();
        float fh = current.S();

        float fading;
        // Alpha is eased before use, so the fade speed is not linear in time.
        fading = Interpolation.b.apply(alpha);

        Gdx.f.c(0, 0, 0, 1);
        // 16384 is the colour buffer bit
        Gdx.f.I(16384);

        // Both screens are drawn inside one begin/end so the second blends over the first.
        batch.E();
        batch.setColor(1f, 1f, 1f, 1f);
        // The flip flag turns frame buffer textures upright, since they come out vertically
        // flipped.
        batch.draw(current, 0, 0, 0, 0, fw, fh, 1.0f, 1.0f, 0, 0, 0, current.V(), current.S(),
                false, true);

        batch.setColor(1f, 1f, 1f, fading);

        batch.draw(next, 0, 0, 0, 0, fw, fh, 1.0f, 1.0f, 0, 0, 0, next.V(), next.S(), false,
                true);
        batch.a();
    }
}
