/*
 * Shows a short message panel with no dimmed background that closes itself on the next screen
 * touch. Each constructor builds a content group, either the default panel or one with a named
 * background image, and adds it as a child. Each frame, act polls input instead of relying on
 * listeners. On a touch it removes the panel, closes the game screen's message dialog if that
 * screen exists, and then runs the optional callback. createArrow is a standalone helper that
 * returns a bouncing arrow image.
 */
package app.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.core.GameLayer;
import app.core.GameWorld;
import game.bubbles.BubbleGameScreen;
import app.main.AssetHelper;
import app.main.GameLoader;
import ui.util.PopupBase;
import ui.util.UiFactory;

public class InfoPanel extends PopupBase {

	/**
	 * Run after the panel has removed itself in response to a touch.
	 */
	public static interface Callback {
		public void onComplete();
	}
	
	/**
	 * Optional; when null, dismissal notifies nothing beyond the game screen.
	 */
	public Callback callback;
	
	/**
	 * The content group from createPanel or createImagePanel, kept as a child of this popup.
	 */
	public Group panel;
	
	public InfoPanel(Group parent, String text) {
		super(parent);
		
		new com.badlogic.gdx.graphics.glutils.ShapeRenderer();
		setBackgroundVisible(false);
		
		addActor(panel = createPanel(text));
		setOrigin(Align.center);
		// The popup catches no clicks itself; dismissal comes from polling the input in act.
		setTouchable(Touchable.disabled);
	}
	
	public static Image createArrow(com.badlogic.gdx.math.Vector2 pos) {
		Image arrow = new Image(AssetHelper.findGameRegion("Arrow_Green"));
		// The arrow's bottom starts 100 above pos. It then moves down 30 and back up over 0.5s
		// each, forever, so its bottom ranges from pos.y+70 to pos.y+100.
		arrow.setPosition(pos.x, pos.y + 100, Align.bottom);
		arrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, -30, 0.5f), Actions.moveBy(0, 30, 0.5f))));
		
		return arrow;
	}
	
	/**
	 * Both children are centred on (0,0). The label wraps at 80% of the background width, so a
	 * 400-wide background gives a 320-wide text area.
	 */
	public static Group createPanel(String message) {
		Group panel = new Group();
		
		Image bgImage = new Image(AssetHelper.findGameRegion("PanelA"));
		panel.addActor(bgImage);
		bgImage.setPosition(0, 0, Align.center);
		
		Label messageLabel = UiFactory.createLabel(message, GameLoader.font);
		panel.addActor(messageLabel);
		messageLabel.setWidth(bgImage.getWidth() * 0.8f);
		messageLabel.setWrap(true);
		messageLabel.setPosition(0, 0, Align.center);
		messageLabel.setFontScale(0.7f);
		
		return panel;
	}
	
	/**
	 * Same layout as createPanel, but the background region is chosen by name.
	 */
	public static Group createImagePanel(String imageName, String message) {
		Group panel = new Group();
		
		Image bgImage = new Image(AssetHelper.findGameRegion(imageName));
		panel.addActor(bgImage);
		bgImage.setPosition(0, 0, Align.center);
		
		Label messageLabel = UiFactory.createLabel(message, GameLoader.font);
		panel.addActor(messageLabel);
		messageLabel.setWidth(bgImage.getWidth() * 0.8f);
		messageLabel.setWrap(true);
		messageLabel.setPosition(0, 0, Align.center);
		messageLabel.setFontScale(0.7f);
		
		return panel;
	}

	@Override
	public void act(float deltaTime) {
		// The last child of the ui layer is the topmost one. While it is a FreeCoinsDialog, this
		// panel skips both its actions and the touch check, so touches on that dialog don't
		// dismiss it.
		Actor top = GameWorld.getGroup(GameLayer.ui).getChildren().get(GameWorld.getGroup(GameLayer.ui).getChildren().size - 1);
		if(top instanceof FreeCoinsDialog) return;
		
		super.act(deltaTime);
		
		// justTouched is true only on the frame a touch starts, so a touch anywhere dismisses the
		// panel. The order is remove, then the game screen's dialog close, then the callback.
		if(Gdx.input.justTouched()) {
			remove();
			if(BubbleGameScreen.instance != null) BubbleGameScreen.instance.closeMessageDialog();
			if(callback != null) callback.onComplete();
		}
	}
	
	public InfoPanel(Group parent, String imageName, String text) {
		super(parent);
		
		new com.badlogic.gdx.graphics.glutils.ShapeRenderer();
		setBackgroundVisible(false);
		
		addActor(panel = createImagePanel(imageName, text));
		setOrigin(Align.center);
		setTouchable(Touchable.disabled);
	}
	
}
