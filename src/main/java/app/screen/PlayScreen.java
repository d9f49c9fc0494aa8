/*
 * When shown, creates the bubble board on the sprite layer and its board screen on the ui layer.
 * When disposed, calls remove on the board instance.
 */
package app.screen;

import app.core.GameLayer;
import app.core.GameWorld;
import app.core.Scene;
import app.popup.GameBoardScreen;
import game.bubble.BubbleBoard;

import ze.gamegdx.Debug;

public class PlayScreen extends Scene {

	@Override
	public void onDraw() {
	}

	@Override
	public void onShow() {
		Debug.log("init playscreen");
		new BubbleBoard(GameWorld.getGroup(GameLayer.sprite));
		new GameBoardScreen(GameWorld.getGroup(GameLayer.ui));
	}

	@Override
	public void onDispose() {
		BubbleBoard.instance.remove();
	}

}
