package app.core;

import d.b.a.w.a.e_2;

/**
 * A stage whose N step does nothing while paused.
 */
public class PausableStage extends e_2 {
    public boolean paused;

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    // Skipped entirely while paused.
    @Override
    public void N(float delta) {
        if(!this.paused) {
            super.N(delta);
        }

    }
}
