package app.core;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A stage whose act step does nothing while paused.
 */
public class PausableStage extends Group {
    public boolean paused;

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    // Skipped entirely while paused.
    @Override
    public void act(float delta) {
        if(!this.paused) {
            super.act(delta);
        }

    }
}
