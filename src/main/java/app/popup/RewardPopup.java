package app.popup;

import d.b.a.s.s.TextureRegion;
import d.b.a.w.a.Action;
import d.b.a.w.a.Actor;
import d.b.a.w.a.Group;
import d.b.a.w.a.j.Actions;
import d.b.a.w.a.k.Image;
import d.b.a.w.a.k.Label;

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

		// The popup's background is made fully transparent so the scene behind stays visible.
		background.F(1, 1, 1, 0);

		Actor bar = new Image(AssetHelper.findRegion(BubbleBoard.atlas, "Bar_StarCoin"));
		{
			e1(bar);
			bar.setPosition(210, 450, 1);
		}
		Actor iconNode = new Image(region);
		{
			e1(iconNode);
			iconNode.setPosition(bar.q0(8), bar.s0(1), 1);
		}

		Group amountGroup = new Group();
		{
			e1(amountGroup);
			amountGroup.L0(1);
			amountGroup.setPosition(bar.q0(1), bar.s0(1), 1);

		}
		Group addNumGroup = new Group();
		{
			e1(addNumGroup);
			Actor text = UiFactory.createTextButton("+" + (to - from), GameLoader.font);
			{
				addNumGroup.e1(text);
				text.setPosition(0, 0, 16);
			}
			Actor addIcon = new Image(region);
			{
				addNumGroup.e1(addIcon);
				addIcon.setPosition(10, 0, 8);
			}
			addNumGroup.N0(-50, bar.s0(1) - 100f);

			float t1 = 0.5f;
			float t2 = 0.5f;
			float t3 = 0.5f;
			float yMove = 100f;
			// The "+N" floats up 100 units while fading in over 0.5 s, waits 0.5 s, fades out over
			// 0.5 s, then removes itself.
			addNumGroup.O(Actions.G(Actions.r(Actions.f(t1), Actions.i(0, yMove, t2)), Actions.d(t3), Actions.g(t3), Actions.s()));
		}

		final Label animText = UiFactory.createTextButton("" + from, GameLoader.font);
		{
			amountGroup.e1(animText);
			animText.setPosition(0, 0, 1);
		}

		float duration = 0.5f;
		// Counting takes about half a second: going from 10 to 110 runs at 200 per second.
		float changeSpeed = (to - from) / duration;
		// The rate is held at a minimum of 1 per second, so a zero or negative gap still moves
		// toward the target.
		if (changeSpeed < 1) changeSpeed = 1;
		final float rate = changeSpeed;
		// counts the shown amount up to the target, then closes the popup
		O(new Action() {
			float value = from;

			@Override
			public boolean act(float delta) {
				value += rate * delta;
				// Clamped so the label never overshoots, and the integer check below can match
				// exactly.
				if (value >= to) value = to;

				animText.n1("" + (int) value);

				// Casting truncates, so finishing requires value to reach to itself; returning
				// true removes this action after it schedules closing 0.5 s later.
				if ((int) value == to) {
					RewardPopup.this.O(Actions.e(0.5f, new Action() {
						@Override
						public boolean act(float delta) {
							playHideAnimation();
							return true;
						}
					}));
					if (callback != null) {
						// The callback fires when counting ends, before the popup has faded out.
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
