/*
 * ClickListener subclass that ignores enter, exit, touch-down and touch-up from every pointer
 * except pointer 0. Other fingers therefore never change its pressed or over state, and clicked
 * does nothing unless a subclass overrides it.
 */
package app.main;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

// Passes on only the events of the first pointer
public class LeftClickListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor fromActor) {
        if (pointer != 0) return;
        super.enter(event, x, y, pointer, fromActor);
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, com.badlogic.gdx.scenes.scene2d.Actor toActor) {
        if (pointer != 0) return;
        super.exit(event, x, y, pointer, toActor);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning false for other pointers keeps this listener from taking touch focus for them,
        // so their later touchUp does not reach it.
        if (pointer != 0) return false;
        return super.touchDown(event, x, y, pointer, button);
    }


    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer != 0) return;
        super.touchUp(event, x, y, pointer, button);
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

    }
}
