/*
 * Shows the pre-level dialog for a given level: the move goal, the stars saved for that level and
 * a Play button. The title comes from BubbleGameScreen.levelIndex, while the goal text and stars
 * use the levelIndex field. Play hides the popup, switches to a new play screen, starts the level
 * and hides the banner. addStars is static and is shared with other popups to draw the three-star
 * row. Animations and sounds are fixed overrides that ignore their arguments.
 */
package app.popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.EventScreen;
import app.core.GameLayer;
import app.core.GameWorld;
import app.core.SoundManager;
import app.level.LevelLoader;
import game.bubbles.BubbleGameScreen;
import app.main.AssetHelper;
import app.main.GameData;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.dialog.ButtonPanel;
import ui.util.ActionPresets;
import ui.util.PopupBase;
import ui.util.UiFactory;

public class LevelGoalPopup extends PopupBase {

	/**
	 * Indexes into LevelLoader's level list and the saved star keys; the constructor sets it
	 * before buildLayout reads it.
	 */
	public int levelIndex;
	
	public LevelGoalPopup(Group parent, int levelIndex) {
		super(parent);
		
		this.levelIndex = levelIndex;
		
		buildLayout();
	}

	public static void show(int levelIndex) {
		new LevelGoalPopup(GameWorld.getGroup(GameLayer.ui), levelIndex);
	} 

	@Override
	public void setHideAction(com.badlogic.gdx.scenes.scene2d.actions.SequenceAction action) {
		super.setHideAction(ActionPresets.slideOutAction());
	}

	@Override
	public void setShowAction(com.badlogic.gdx.scenes.scene2d.actions.SequenceAction action) {
		super.setShowAction(ActionPresets.slideInAction());
	}
	
	/**
	 * Both arguments are ignored; this popup always uses popup_in.mp3 and popup_out.mp3.
	 */
	@Override
	public void setSounds(String showSound, String hideSound) {
		super.setSounds("popup_in.mp3", "popup_out.mp3");
	}
	
	/**
	 * Adds three empty stars, tilted 20, 0 and -20 degrees. Then, for each index below starCount,
	 * a filled star is added on top, growing from 0 to 1.5 and settling back to 1. A count above 3
	 * fills all three; 0 or less fills none. With playSound true and starCount 2, the stars start
	 * at 0s and 0.5s, and play_star1 and play_star2 sound at 0.5s and 1.0s, each at a star's peak
	 * size.
	 */
	public static void addStars(Group group, int starCount, boolean playSound) {
		float[] starX = new float[]{-117, 0, 117};
		float[] starY = new float[]{150, 170, 150};
		float[] starRotation = new float[]{20, 0, -20};
		
		for(int i = 0; i < 3; i++) {
			Image emptyStar = new Image(AssetHelper.findGameRegion("StarL_Off"));
			group.addActor(emptyStar);
			emptyStar.setPosition(starX[i], starY[i], Align.center);
			emptyStar.setOrigin(Align.center);
			emptyStar.setRotation(starRotation[i]);
			
			if(i + 1 <= starCount) {
				// The loop index is copied into a final so the anonymous action can pick the
				// matching sound file.
				final int starIndex = i;
				Image starImage = new Image(AssetHelper.findGameRegion("StarL_On"));
				group.addActor(starImage);
				starImage.setPosition(starX[i], starY[i], Align.center);
				starImage.setOrigin(Align.center);
				starImage.setRotation(starRotation[i]);
				starImage.setScale(0);
				//Stars pop in one after another when the sound is played
				float startDelay = 0;
				if(playSound) startDelay = i * 0.5f;
				starImage.addAction(Actions.delay(startDelay, Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.5f), new Action() {
					@Override
					public boolean act(float delta) {
						if(playSound) SoundManager.playSound("play_star" + (starIndex+1) + ".mp3");
						// Returning true ends the action after one call, so each sound plays once
						// and the sequence moves on to the shrink.
						return true;
					}
				}, Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow2In))));
			}
		}
	}
	
	public void buildLayout() {
		//Build the dialog panel with the Level label and an exit button
		DialogPanel panel = DialogPanel.create("Level " + (BubbleGameScreen.levelIndex + 1));
		addActor(panel);
		panel.exitButton.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				playHideAnimation();
			}
		});
		
		Image boardImage = new Image(AssetHelper.findGameRegion("Board_Small"));
		addActor(boardImage);
		boardImage.setPosition(0, 0, Align.center);
		
		Label goalLabel = UiFactory.createLabel("GOAL:", GameLoader.font);
		addActor(goalLabel);
		goalLabel.setFontScale(0.8f);
		goalLabel.setPosition(boardImage.getX(Align.center), boardImage.getY(Align.center) + 40, Align.center);
		
		// The level entry's time field is shown as the number of moves.
		Label descLabel = UiFactory.createLabel("Pop all bubbles\nin " + LevelLoader.instance.levels.get(levelIndex).time + " moves!", GameLoader.font);
		addActor(descLabel);
		descLabel.setFontScale(0.5f);
		descLabel.setPosition(boardImage.getX(Align.center), boardImage.getY(Align.center) - 20, Align.center);
		
		ButtonPanel playButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Play!", GameLoader.font);
		addActor(playButton);
		playButton.setPosition(0, -170, Align.center);
		playButton.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				playHideAnimation();
				// The play screen is set before the level starts, and the banner is hidden
				// last.
				EventScreen.instance.setScreen(EventScreen.createPlayScreen());
				BubbleGameScreen.instance.startLevel();
				EventScreen.getPlatform().setBannerVisible(false);
			}
		});
		
		// The star count is read from key "countStarLevel" + levelIndex, default 0, so level index
		// 4 reads "countStarLevel4". Without sound, all filled stars animate together with no
		// delay.
		addStars(this, GameData.getInt("countStarLevel" + levelIndex, 0), false);
	}
	
}
