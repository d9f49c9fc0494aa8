/*
 * Shows a one-page tutorial explaining frozen bubbles, with an image, a wrapped caption and a Play
 * button. The constructor builds the whole layout, and show only creates the popup on the ui
 * layer. Both the exit and Play buttons only hide the popup; neither starts or changes the game.
 * Show and hide always use the slide presets, whatever action is passed in.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.core.GameLayer;
import app.core.GameWorld;
import app.main.AssetHelper;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.dialog.ButtonPanel;
import ui.util.ActionPresets;
import ui.util.PopupBase;
import ui.util.UiFactory;

public class TutorialPopup extends PopupBase {

	public TutorialPopup(Group parent) {
		super(parent);
		
		DialogPanel panel = DialogPanel.create("Check it!");
		addActor(panel);
		panel.exitButton.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				playHideAnimation();
			}
		});
		
		Image image = new Image(AssetHelper.findGameRegion("Tutorial_FrozenBub"));
		addActor(image);
		image.setPosition(0, 0, Align.center);
		
		Label textLabel = UiFactory.createLabel("Pop bubbles next to Frozen Bubbles to reveal the same color bubbles!", GameLoader.font);
		addActor(textLabel);
		textLabel.setWrap(true);
		textLabel.setFontScale(0.5f);
		// Wrapping uses this 300-unit width. The caption is centred at y 170, above the image
		// centred at (0,0).
		textLabel.setWidth(300);
		textLabel.setPosition(0, 170, Align.center);
		
		ButtonPanel playButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Play", GameLoader.font);
		addActor(playButton);
		// Play sits at y -200, below the image, and, like exit, only hides the popup.
		playButton.setPosition(0, -200, Align.center);
		playButton.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				playHideAnimation();
			}
		});
	}
	
	public static void show() {
		new TutorialPopup(GameWorld.getGroup(GameLayer.ui));
	}

	@Override
	public void setHideAction(com.badlogic.gdx.scenes.scene2d.actions.SequenceAction action) {
		// The passed action is ignored, so this popup always hides with the slide-out preset.
		super.setHideAction(ActionPresets.slideOutAction());
	}

	@Override
	public void setShowAction(com.badlogic.gdx.scenes.scene2d.actions.SequenceAction action) {
		// The passed action is ignored, so this popup always shows with the slide-in preset.
		super.setShowAction(ActionPresets.slideInAction());
	}
}
