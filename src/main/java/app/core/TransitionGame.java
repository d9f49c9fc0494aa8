/*
 * Drives the application lifecycle for one active Scene and can cross-fade between scenes.
 * setScreenWithTransition renders the outgoing scene into fromBuffer, disposes it, and shows the
 * new one. Each render then draws the new scene into toBuffer and lets the Transition blend the
 * two by elapsed time over duration. When the time reaches duration, the transition is cleared and
 * plain rendering resumes. The batch and both frame buffers are created on first use and reused
 * for later transitions.
 */
package app.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import app.transition.Transition;

public abstract class TransitionGame implements ApplicationListener {
    public Scene screen;
    public FrameBuffer fromBuffer;
    public FrameBuffer toBuffer;
    public Transition transition;
    public boolean transitionFinished;
    public float transitionTime;
    public SpriteBatch batch;
    public static boolean transitionsEnabled = true;

    // The subclass's show() sets the game up when the application is created.
    @Override
    public void create() {
        // The subclass's show() must set a screen before the first render, because render calls
        // screen.render without a null check.
        show();
    }

    public abstract void show();

    @Override
    public void pause() {
        if(screen != null) {
            screen.pause();
        }
    }

    @Override
    public void resize(int width, int height) {
        Gdx.app.log("resize ", "width " + width + " " + height);
        // The shared stage viewport is updated before the screen's own resize.
        GameWorld.getStage().getViewport().update(width, height);

        if(screen != null) {
            screen.resize(width, height);
        }

    }

    @Override
    public void resume() {
        if(screen != null) {
            screen.resume();
        }

    }

    @Override
    public void dispose() {
        if(screen != null) {
            screen.dispose();
        }

        // batch is non-null only once a transition has created all three, so it also guards
        // the two frame buffers.
        if(batch != null) {
            fromBuffer.dispose();
            this.screen = null;
            toBuffer.dispose();
            batch.dispose();
            batch = null;
        }

    }

    // Draws the current screen, blending it over the previous one while a transition runs.
    @Override
    public void render() {
        if(transitionFinished || !transitionsEnabled || transition == null) {
            // Outside transitions, scenes receive a delta of 0.
            screen.render(0.0F);
        } else {
            // The step is capped at the world timestep. For example, with a duration of 0.5 and
            // steps of 0.016, alpha climbs from 0.032 and reaches 1 after about 32 frames.
            float delta = Math.min(GameWorld.getDelta(), GameWorld.getTimestep());
            float d = transition.duration;
            transitionTime = Math.min(transitionTime + delta, d);
            // On the frame the time reaches duration, nothing is drawn; the next frame renders the
            // screen directly.
            if(transitionTime >= d) {
                transition = null;
                transitionFinished = true;
            } else {
                toBuffer.begin();
                screen.render(delta);
                toBuffer.end();
                float alpha = transitionTime / d;

                transition.drawTransition(batch, fromBuffer.getColorBufferTexture(), toBuffer.getColorBufferTexture(), alpha);
            }
        }

    }

    public void setScreen(Scene screen) {
        setScreenWithTransition(screen, null);
    }

    public void setScreenWithTransition(Scene screen, Transition transition) {
        // Requests garbage collection before switching scenes.
        System.gc();
        screen.attach(this);

        if(transitionsEnabled && transition != null) {
            int w = Gdx.graphics.getWidth();
            int h = Gdx.graphics.getHeight();
            transitionFinished = false;
            if(batch == null) {
                batch = new SpriteBatch(2);
                // The buffers use the window size when they are first created and are not resized
                // afterwards. RGB565 has no alpha channel.
                fromBuffer = new FrameBuffer(Pixmap.Format.RGB565, w, h, false);
                toBuffer = new FrameBuffer(Pixmap.Format.RGB565, w, h, false);
            }

            if(this.screen != null) {
                // The outgoing screen is captured into fromBuffer before being disposed, so the
                // fade can still show it.
                fromBuffer.begin();
                this.screen.render(0.0F);
                fromBuffer.end();
                this.screen.dispose();
            }

            this.screen = screen;
            this.screen.show();
            this.transition = transition;
            // The clock restarts for each new transition, even if the previous one had not
            // finished.
            transitionTime = 0.0F;
        } else {
            if(this.screen != null) {
                this.screen.dispose();
            }

            this.screen = screen;
            this.screen.show();
            // With no transition, the old screen is disposed before the new one shows, and plain
            // rendering starts at once.
            transitionFinished = true;
        }

    }
}
