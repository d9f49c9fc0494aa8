/*
 * Main screen. Its onShow creates the loaders, the wallet and the bubble game screen, opens the
 * main menu, and opens the daily bonus dialog on top when a claim is available.
 */
package app.screen;

import app.boot.ParticleLoader;
import app.core.Scene;
import app.currency.Wallet;
import app.main.GameLoader;
import app.popup.DailyBonusDialog;
import app.popup.MainMenuScreen;
import game.EventScreen;
import game.bubbles.BubbleGameScreen;

public class MainScreen extends Scene {
	@Override
	public void onDraw() {
	}

	@Override
	public void show() {
		super.show();
		// The static flag makes the platform's screen-shown notice fire only on the first show,
		// not on later returns to this screen.
		if (initialized == false) {
			initialized = true;
			EventScreen.instance.getPlatform().onScreenShown();
		}
	}

	public static boolean initialized;

	@Override
	public void onShow() {
		new GameLoader();
		new ParticleLoader();
		new Wallet();

		new BubbleGameScreen();
		MainMenuScreen.open();
		if (DailyBonusDialog.canClaimToday()) {
			DailyBonusDialog.open();
		}
	}

	@Override
	public void onDispose() {
	}
}
