/*
 * Plays a short reward animation. A bar shows the reward icon, a "+n" badge fades in, rises and
 * removes itself, and a number counts from the old value to the new one. Once the count reaches
 * its target, the optional callback runs and the popup hides itself half a second later. The
 * popup's background tint is set to zero alpha.
 */
package app.popup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.core.GameLayer;
import app.core.GameWorld;
import app.core.SoundManager;
import app.main.AssetHelper;
import app.main.GameLoader;
import game.bubble.BubbleBoard;
import ui.util.PopupBase;
import ui.util.UiFactory;

public class RewardPopup extends PopupBase {
	public static void show(TextureRegion region, int from, int to, Callback callback) {
		new RewardPopup(GameWorld.getGroup(GameLayer.ui), region, from, to, callback);
	}

	public RewardPopup(Group parent, final TextureRegion region, final int from, final int to, final Callback callback) {
		super(parent);
		SoundManager.playSound("reward_get.mp3");

		background.setColor(1, 1, 1, 0);

		Actor bar = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Bar_StarCoin"));
		{
			addActor(bar);
			bar.setPosition(210, 450, Align.center);
		}
		Actor iconNode = new Image(region);
		{
			addActor(iconNode);
			iconNode.setPosition(bar.getX(Align.left), bar.getY(Align.center), Align.center);
		}

		Group amountGroup = new Group();
		{
			addActor(amountGroup);
			amountGroup.setOrigin(Align.center);
			amountGroup.setPosition(bar.getX(Align.center), bar.getY(Align.center), Align.center);

		}
		Group addNumGroup = new Group();
		{
			addActor(addNumGroup);
			// The badge shows the gain to - from; for example, from 120 to 200 it reads +80.
			Actor text = UiFactory.createLabel("+" + (to - from), GameLoader.font);
			{
				addNumGroup.addActor(text);
				text.setPosition(0, 0, Align.right);
			}
			Actor addIcon = new Image(region);
			{
				addNumGroup.addActor(addIcon);
				addIcon.setPosition(10, 0, Align.left);
			}
			addNumGroup.setPosition(-50, bar.getY(Align.center) - 100f);

			float t1 = 0.5f;
			float t2 = 0.5f;
			float t3 = 0.5f;
			float yMove = 100f;
			// Timing: a 0.5 s fade-in while rising 100 units, a 0.5 s hold, a 0.5 s fade-out, then
			// the badge removes itself.
			addNumGroup.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(t1), Actions.moveBy(0, yMove, t2)), Actions.delay(t3), Actions.fadeOut(t3), Actions.removeActor()));
		}

		final Label animText = UiFactory.createLabel("" + from, GameLoader.font);
		{
			amountGroup.addActor(animText);
			animText.setPosition(0, 0, Align.center);
		}

		float duration = 0.5f;
		// The rate makes the count take about 0.5 s; 120 to 200 gives 160 per second. The floor of
		// 1 keeps the rate positive, and when to is not above from, the first frame clamps value
		// to to and finishes.
		float changeSpeed = (to - from) / duration;
		if (changeSpeed < 1) changeSpeed = 1;
		final float rate = changeSpeed;
		// counts the shown amount up to the target, then closes the popup
		addAction(new Action() {
			float value = from;

			@Override
			public boolean act(float delta) {
				value += rate * delta;
				if (value >= to) value = to;

				animText.setText("" + (int) value);

				// Returning true ends this action, so the close is scheduled and the callback runs
				// only once.
				if ((int) value == to) {
					RewardPopup.this.addAction(Actions.delay(0.5f, new Action() {
						@Override
						public boolean act(float delta) {
							playHideAnimation();
							return true;
						}
					}));
					if (callback != null) {
						callback.onComplete();
					}
					return true;
				}

				return false;
			}
		});
	}

	public interface Callback {
		void onComplete();
	}
}
