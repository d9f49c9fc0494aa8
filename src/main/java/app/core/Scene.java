/*
 * Base for game screens. The owning TransitionGame attaches itself before show() runs. The
 * lifecycle steps delegate to subclass hooks and the shared GameWorld: show sets up the world and
 * then calls onShow, render calls onDraw and then draws the world, and dispose calls onDispose and
 * then resets the world's groups.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;

public abstract class Scene {
    public Color clearColor=new Color(0,0,0,1);
    public TransitionGame game;
    /**
     * Needs to run before transitionTo, which uses game.
     */
    public void attach(TransitionGame game) {
        this.game = game;
    }

    public abstract void onDispose();

    public void dispose() {
        onDispose();
        // Resets the groups after the subclass hook, so onDispose can still reach them.
        GameWorld.resetGroups();

    }

    public abstract void onDraw();

    public abstract void onShow();

    /**
     * Pausing and resuming a scene pauses or resumes all sounds through SoundManager.
     */
    public void pause() {
        SoundManager.pauseAll();
    }

    public void render(float delta) {
        onDraw();
        GameWorld.render();
    }

    public void resize(int width, int height) {}

    public void resume() {
        SoundManager.resumeAll();
    }

    /**
     * The clear colour is set and the root's listeners are cleared before onShow.
     */
    public void show(){
        GameWorld.setClearColor(clearColor);
        GameWorld.clearRootListeners();
        onShow();

    }

    /**
     * Switches without a transition; the current scene is disposed inside setScreen.
     */
    public void transitionTo(Scene scene) {
        this.game.setScreen(scene);
    }
}
