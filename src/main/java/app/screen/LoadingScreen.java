package app.screen;

import d.b.a.w.a.Actor;
import d.b.a.w.a.Group;
import d.b.a.w.a.k.Image;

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
		// Logs the load progress on every frame.
		Debug.log(Assets.getAssets().O());
		// Progress is read each frame and fed straight to the bar's fill.
		progressBar.setFill(Assets.getAssets().O());

		// Switches screen only after the asset manager reports that every queued asset has
		// finished.
		if (Assets.getAssets().e0()) {
			transitionTo(EventScreen.createStatsPanel());
		}
	}

	@Override
	public void show() {
		EventScreen.getPlatform().onScreenShown();
		final Group screen = new Group();
		GameWorld.getGroup(GameLayer.ui).e1(screen);

		Image bg = new Image(ActorUtils.loadSprite("images/Background_Start.png"));
		screen.e1((bg));
		ActorUtils.fillScreen(bg);

		Actor logo = new Image(ActorUtils.loadSprite("images/Logo_RainbowVer.png"));
		screen.e1((logo));
		logo.setPosition(0, 200, 1);

		screen.e1(progressBar = new ProgressBar("Bar_LoadingEmpty.png", "Bar_LoadingFull.png"));
		progressBar.Y0(-200);

		// Asset loading is queued only after the bar exists, since render reads the progress into
		// it.
		GameLoader.loadAssetData();
		super.show();
	}

	public ProgressBar progressBar;

}
