/*
 * Shows a background, logo and progress bar while assets load, then switches to the main screen.
 * show builds these actors and starts loading through GameLoader.loadAssetData. render then
 * mirrors load progress into the bar every frame.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import app.core.Assets;
import app.core.GameLayer;
import app.core.GameWorld;
import app.core.Scene;
import app.main.GameLoader;
import game.EventScreen;
import game.bubble.ProgressBar;
import ui.util.ActorUtils;

import ze.gamegdx.Debug;

public class LoadingScreen extends Scene {
	@Override
	public void onDraw() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onDispose() {
	}

	@Override
	public void render(float dt) {
		super.render(dt);
		Debug.log(Assets.getAssets().getProgress());
		progressBar.setFill(Assets.getAssets().getProgress());

		// update() is polled every frame. Once it returns true, the screen moves on to a newly
		// created main screen; until then only the bar changes.
		if (Assets.getAssets().update()) {
			transitionTo(EventScreen.createMainScreen());
		}
	}

	@Override
	public void show() {
		EventScreen.getPlatform().onScreenShown();
		final Group screen = new Group();
		GameWorld.getGroup(GameLayer.ui).addActor(screen);

		Image bg = new Image(ActorUtils.loadTexture("images/Background_Start.png"));
		screen.addActor((bg));
		ActorUtils.fillScreen(bg);

		Actor logo = new Image(ActorUtils.loadTexture("images/Logo_RainbowVer.png"));
		screen.addActor((logo));
		logo.setPosition(0, 200, Align.center);

		screen.addActor(progressBar = new ProgressBar("Bar_LoadingEmpty.png", "Bar_LoadingFull.png"));
		progressBar.setY(-200);

		// Loading starts only after the progress bar exists, so render always has a bar to fill.
		GameLoader.loadAssetData();
		super.show();
	}

	public ProgressBar progressBar;

}
