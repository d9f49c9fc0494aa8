/*
 * Shows a seven-day login bonus whose state lives in GameData as two values: a saved next-claim
 * date string and the index of the last claimed day. canClaimToday compares the current time with
 * that date. refreshSlots marks claimed days, arms the first unclaimed slot with a click listener
 * while a claim is open, and chooses coin or gift-box art for each slot. A claim adds coins to the
 * wallet, shows a RewardPopup, saves a date one day ahead, increments the count and refreshes the
 * slots.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.core.GameLayer;
import app.core.GameWorld;
import app.currency.Wallet;
import app.main.AssetHelper;
import app.main.GameData;
import app.main.GameLoader;
import app.main.LeftClickListener;
import game.EventScreen;
import ui.util.ActionPresets;
import ui.util.PopupBase;
import ui.util.UiFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ze.gamegdx.Debug;

public class DailyBonusDialog extends PopupBase {
	public static boolean canClaimToday() {
		// On first use the date is set to today and the count to -1, so no day is claimed yet and
		// a claim is open at once.
		if (GameData.prefs.contains(lastLoginKey) == false) {
			GameData.putString(lastLoginKey, dateFormat.format(new Date()));
			GameData.putInt(dayCountKey, -1);
		}
		Date theDate = null;
		try {
			// The format keeps only the day, so the parsed value is the start of the saved day,
			// and any moment on or after it passes the check below.
			theDate = dateFormat.parse(GameData.getString(lastLoginKey, ""));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A parse failure is printed and treated as no claim available.
		if (theDate == null) return false;

		Date today = new Date();
		if (today.after(theDate) || today.equals(theDate)) {
			return true;
		}

		return false;
	}

	public static String lastLoginKey = "LAST_LOGIN_REWARD";
	public static String dayCountKey = "COUNT_DAY_REWARD";

	public static void open() {
		new DailyBonusDialog(GameWorld.getGroup(GameLayer.ui));
	}

	public DailyBonusDialog(Group parent) {
		super(parent);
		buildLayout();
	}

	@Override
	public void setShowAction(SequenceAction in) {
		super.setShowAction(ActionPresets.slideInAction());
	}

	@Override
	public void setHideAction(SequenceAction out) {
		super.setHideAction(ActionPresets.slideOutAction());
	}

	public final void refreshSlots() {
		boolean canClaim = canClaimToday();
		// A count of -1 means no day of the current cycle has been claimed.
		int dayCount = GameData.getInt(dayCountKey, -1);
		// the cycle starts over once the seventh day has been claimed
		if (dayCount >= 6 && canClaim) {
			dayCount = -1;
			GameData.putInt(dayCountKey, dayCount);
		}

		boolean done = false;
		// Example: with count 2 and a claim open, slots 0 to 2 are checked, slot 3 is armed, and
		// slots 0 to 4 show coin amounts while 5 and 6 show gift boxes.
		for (int i = 0; i < 7; i++) {
			DaySlot slot = slots[i];
			slot.setChecked(i <= dayCount);
			if (canClaim == true && done == false && i > dayCount) {
				done = true;
				slots[i].enableClaim();
			}
			slots[i].showReward(i <= dayCount + 2);
		}
	}

	/**
	 * Builds the titled panel and a table of seven slots, then fills them through refreshSlots,
	 * which needs the slots array to exist first.
	 */
	public final void buildLayout() {
		DialogPanel dialog;
		{
			dialog = DialogPanel.create("Daily Bonus");
			addActor(dialog);
			dialog.exitButton.addListener(new LeftClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					playHideAnimation();
				}
			});
		}
		Table content;
		{
			content = new Table();
			content.top();
			content.setY(150);
			addActor(content);
		}

		slots = new DaySlot[7];
		for (int i = 0; i < 7; i++) {
			DaySlot slot = new DaySlot(i);

			// The first six slots get a fixed width; the seventh spans all three columns of the
			// last row.
			if (i < 6) {
				Cell cell = content.add(slot);
				cell.width(130);
				cell.pad(20);
			} else {
				Cell cell = content.add(slot);
				cell.colspan(3);
				cell.pad(20);
			}
			// A row is ended after slots 2 and 5, giving rows 0 to 2, 3 to 5, and slot 6 alone.
			if ((i + 1) % 3 == 0) {
				content.row();
			}
			slots[i] = slot;
		}
		content.row();

		refreshSlots();
	}

	/**
	 * One day's tile. It holds base art, a day label, a reward group rebuilt by showReward, and
	 * checked overlays that setChecked(true) reveals. Children are centered on the group's origin.
	 */
	public class DaySlot extends Group {
		public DaySlot(int dIndex) {
			dayIndex = dIndex;
			if (dIndex < 6) {
				slotImage = new Image(AssetHelper.findGameRegion("Slot_Days"));
			} else {
				slotImage = new Image(AssetHelper.findGameRegion("Slot_Day7"));
			}
			addActor(slotImage);
			slotImage.setPosition(0, 0, Align.center);

			dayLabel = UiFactory.createLabel("Day " + (dIndex + 1), GameLoader.font);
			addActor(dayLabel);
			dayLabel.setFontScale(0.5f);
			dayLabel.setPosition(0, slotImage.getHeight() / 2f, Align.top);

			addActor(rewardGroup);

			String checkedImg = "Slot_Checked";
			if (dIndex > 5) {
				checkedImg = "Slot_Checked_LastDay";
			}
			addActor(checkedImage = new Image(AssetHelper.findGameRegion(checkedImg)));
			checkedImage.setPosition(0, 0, Align.center);
			checkedImage.setVisible(false);

			addActor(checkMark = new Image(AssetHelper.findGameRegion("Icon_Check")));
			checkMark.setPosition(0, -20, Align.center);
			checkMark.setVisible(false);

			setChecked(false);
		}

		public void showReward(boolean showAmount) {
			Group reward = buildReward(showAmount);
			rewardGroup.clearChildren();
			rewardGroup.addActor(reward);
		}

		public void setChecked(boolean isChecked) {
			if (isChecked == true) {
				checkedImage.setVisible(true);
				checkMark.setVisible(true);
			}
		}

		/**
		 * Day index 0 pays 20 coins, rising by 20 per day to 140 on index 6.
		 */
		public int rewardAmount() {
			return 20 * (dayIndex + 1);
		}

		/**
		 * The seventh day pays triple its base, 140 * 3 = 420.
		 */
		public int totalReward() {
			if (dayIndex <= 5) {
				return rewardAmount();
			}
			return rewardAmount() * 3;
		}

		/**
		 * Days 0 to 5 get one icon, with the amount added when showAmount is set. Day 6 alternates
		 * the reward icon and a plus sign across five x positions, -120, -60, 0, 60 and 120, so
		 * reward icons fall at 0, 2 and 4.
		 */
		public Group buildReward(boolean showAmount) {
			Group group = new Group();

			String coinIcon = "Icon_Coin1";
			String giftIcon = "Icon_GiftBox";
			String icon = showAmount ? coinIcon : giftIcon;
			if (dayIndex < 6) {
				Actor iconImage = new Image(AssetHelper.findGameRegion(icon));
				{
					group.addActor(iconImage);
					iconImage.setPosition(0, -10, Align.center);
				}
				if (showAmount) {
					Label amount = UiFactory.createLabel(rewardAmount() + "", GameLoader.font);
					{
						group.addActor(amount);
						amount.setFontScale(0.5f);
						amount.setPosition(0, -50, Align.center);
					}
				}
			} else {
				String[] day7Icons = { icon, "Icon_Plus" };
				for (int i = 0; i < 5; i++) {
					int id = i % 2;
					Actor iconImage = new Image(AssetHelper.findGameRegion(day7Icons[id]));
					{
						group.addActor(iconImage);
						iconImage.setPosition((i - 2) * 60, -15, Align.center);
					}
					if (id == 0) {
						if (showAmount) {
							Label amount = UiFactory.createLabel(rewardAmount() + "", GameLoader.font);
							{
								group.addActor(amount);
								amount.setFontScale(0.5f);
								amount.setPosition(iconImage.getX(Align.center), iconImage.getY(Align.center) - 30, Align.center);
							}
						} else {
							Actor glow = new Image(AssetHelper.findGameRegion("Glow"));
							{
								addActor(glow);
								glow.setPosition(iconImage.getX(Align.center), iconImage.getY(Align.center), Align.center);
							}
						}
					}
				}
			}

			return group;
		}

		/**
		 * Listeners are cleared first so refreshing never stacks two claim handlers on one slot.
		 */
		public void enableClaim() {
			clearListeners();
			addListener(new LeftClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// After a claim the saved date is tomorrow, so this check blocks a second
					// claim from the same listener.
					if (!canClaimToday()) return;

					if (EventScreen.getPlatform().isReady()) {
						DoubleRewardPopup.show(new Runnable() {
							public void run() {
								// Example: day 7 with the double offer grants 420 * 2 = 840 coins.
								grantReward(DailyBonusDialog.this, totalReward() * 2);
							}
						});
					} else {
						grantReward(DailyBonusDialog.this, totalReward());
					}
					Debug.log("Get reward " + dayIndex);
				}
			});
		}

		public Group rewardGroup = new Group();

		public Label dayLabel;
		public Image slotImage;
		public Image checkedImage;
		public Image checkMark;

		public int dayIndex;
	}

	public DaySlot[] slots;

	public static void grantReward(DailyBonusDialog dialog, int reward) {
		dialog.claimReward(reward);
	}

	/**
	 * The balance is read before adding so the popup counts up from the old value. The next date
	 * and count are saved before refreshSlots reads them back.
	 */
	public final void claimReward(int reward) {
		Wallet wallet = Wallet.instance;
		int before = wallet.coins;
		wallet.addCoins(reward);
		RewardPopup.show(AssetHelper.findGameRegion("Icon_Coin"), before, Wallet.instance.coins, null);
		scheduleNextClaim();
		refreshSlots();
	}

	/**
	 * Saves tomorrow's date as the next claim date and moves the claimed index forward by one. The
	 * default of 2 applies only when no count is stored.
	 */
	public void scheduleNextClaim() {
		Debug.log("get reward!");
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.add(Calendar.DAY_OF_YEAR, 1);
		Date nextDate = c.getTime();

		Debug.logTagged("next date", dateFormat.format(nextDate));
		GameData.putString(lastLoginKey, dateFormat.format(nextDate));
		int dayCount = GameData.getInt(dayCountKey, 2);
		dayCount++;
		GameData.putInt(dayCountKey, dayCount);
	}

	/**
	 * Day, month and year with no time part, so claim checks work on whole days.
	 */
	public static DateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
}
