/*
 * Shows the dialog that appears when a level is lost, with three empty stars, and plays the fail
 * sound once it is built. show creates the popup, turns on the banner and requests a fullscreen
 * ad. The exit button hides the popup and opens level select. Replay hides it, restarts the level
 * and hides the banner. The green button plays a rewarded video, and its callback either continues
 * the level or does nothing. Show and hide animations are always the slide presets, whatever
 * action is passed in.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.EventScreen;
import app.core.GameLayer;
import app.core.GameWorld;
import app.core.SoundManager;
import game.bubbles.BubbleGameScreen;
import app.main.AssetHelper;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.util.ActionPresets;
import ui.util.PopupBase;
import ui.util.UiFactory;
import app.ads.AdSdk.AdCallback;

public class LevelFailedPopup extends PopupBase {

	public LevelFailedPopup(Group parent) {
		super(parent);
		
		buildLayout();
		
		SoundManager.playSound("play_fail.mp3");
	}

	/**
	 * The created popup isn't kept; afterwards only its own buttons and the video callback act on
	 * it.
	 */
	public static void show() {
		new LevelFailedPopup(GameWorld.getGroup(GameLayer.ui));
		// The banner is shown while the popup is up; only the replay button and a finished video hide
		// it.
		EventScreen.getPlatform().setBannerVisible(true);
		EventScreen.getPlatform().showFullscreenAd();
	}

	/**
	 * The passed action is ignored, so this popup always hides with the slide-out preset.
	 */
	@Override
	public void setHideAction(com.badlogic.gdx.scenes.scene2d.actions.SequenceAction action) {
		super.setHideAction(ActionPresets.slideOutAction());
	}

	/**
	 * The passed action is ignored, so this popup always shows with the slide-in preset.
	 */
	@Override
	public void setShowAction(com.badlogic.gdx.scenes.scene2d.actions.SequenceAction action) {
		super.setShowAction(ActionPresets.slideInAction());
	}
	
	public final void buildLayout() {
		//Build the dialog panel with the Level label and an exit button
		DialogPanel panel = DialogPanel.create("Level " + (BubbleGameScreen.levelIndex + 1));
		addActor(panel);
		panel.exitButton.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				playHideAnimation();
				// The exit button leaves the banner shown when it opens level select.
				LevelSelectScreen.open();
			}
		});

		Image boardImage = new Image(AssetHelper.findGameRegion("Board_Plain"));
		addActor(boardImage);
		boardImage.setPosition(0, 0, Align.center);
		
		Label failedLabel = UiFactory.createLabel("Level Failed", GameLoader.font);
		addActor(failedLabel);
		// The board is centred at (0,0), so the label lands at the popup's centre.
		failedLabel.setPosition(boardImage.getX(Align.center), boardImage.getY(Align.center), Align.center);

		Actor replayButton = UiFactory.createImageButton(AssetHelper.findGameRegion("ButtonS_Yel"));
		addActor(replayButton);
		replayButton.setPosition(-124, -170, Align.center);
		replayButton.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				playHideAnimation();
				// Replay restarts through startLevel before hiding the banner, and it shows no ad.
				BubbleGameScreen.instance.startLevel();
				EventScreen.getPlatform().setBannerVisible(false);
			}
		});
		
		Image replayIcon = new Image(AssetHelper.findGameRegion("Icon_Replay_Yel"));
		addActor(replayIcon);
		// With touch disabled, clicks on the icon reach the button beneath it.
		replayIcon.setTouchable(Touchable.disabled); //No Touch :)
		replayIcon.setPosition(replayButton.getX(Align.center), replayButton.getY(Align.center), Align.center);
		
		Actor playButton = UiFactory.createImageButton(AssetHelper.findGameRegion("ButtonL_Green"));
		addActor(playButton);
		// The play button is centred at x 71 and shares the replay button's vertical centre of
		// -170.
		playButton.setPosition(71, replayButton.getY(Align.center), Align.center);
		playButton.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				// The callback runs when the video ends. Only a finished video touches the game
				// state or the banner.
				EventScreen.getPlatform().showRewardedVideo(new AdCallback() {
					@Override
					public void onResult(boolean didFinish) {
						if(didFinish) {
							playHideAnimation();
							// A finished video continues the level with 5 shots and fills
							// power-up slot 3's charge; an unfinished one leaves the popup open.
							BubbleGameScreen.instance.continueWithShots(5);
							BubbleGameScreen.instance.powerUps[3].fillCharge();
							EventScreen.getPlatform().setBannerVisible(false);
						}
					}
				});
				
			}
		});
		
		Image replayPlusIcon = new Image(AssetHelper.findGameRegion("Icon_ReplayPlus_Green"));
		addActor(replayPlusIcon);
		replayPlusIcon.setTouchable(Touchable.disabled); //No Touch :)
		// The three icons share the play button's row: the replay-plus icon sits 5 inside its left
		// edge, the beam icon at its centre, and the watch icon 5 inside its right edge.
		replayPlusIcon.setPosition(playButton.getX(Align.left) + 5, playButton.getY(Align.center), Align.left);
		
		Image beamIcon = new Image(AssetHelper.findGameRegion("Item4_BeamShot"));
		addActor(beamIcon);
		beamIcon.setTouchable(Touchable.disabled); //No Touch :)
		beamIcon.setPosition(playButton.getX(Align.center), playButton.getY(Align.center), Align.center);
		
		Image watchIcon = new Image(AssetHelper.findGameRegion("Icon_Watch"));
		addActor(watchIcon);
		watchIcon.setTouchable(Touchable.disabled); //No Touch :)
		watchIcon.setPosition(playButton.getX(Align.right) - 5, playButton.getY(Align.center), Align.right);
		
		// A count of 0 adds only the three empty star outlines and plays no sound.
		LevelGoalPopup.addStars(this, 0, false);
	}
}
