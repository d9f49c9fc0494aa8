package app.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.EventScreen;
import app.core.GameLayer;
import app.core.GameWorld;
import app.currency.Wallet;
import app.main.AssetHelper;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.dialog.ButtonPanel;
import ui.util.PopupBase;
import ui.util.UiFactory;
import app.ads.AdSdk.AdCallback;

//Popup that offers free coins for watching a rewarded video
public class FreeCoinsPopup extends PopupBase {
	
	/**
	 * Read once when the class loads; falls back to 100 when the platform has no "coinFree" value.
	 */
	public static int coinReward = EventScreen.getPlatform().getInt("coinFree", 100);
	
	public FreeCoinsPopup(Group parent) {
		super(parent);
		
		buildLayout();
	}

	public static void show() {
		// Without a ready platform no popup is built at all, so there is no dead Watch button to
		// press.
		if(!EventScreen.getPlatform().isReady()) return;
		new FreeCoinsPopup(GameWorld.getGroup(GameLayer.ui));
	}
	
	public final void buildLayout() {
		//Build the dialog panel with the title and an exit button
		DialogPanel panel = DialogPanel.create("Free Coins");
		addActor(panel);
		panel.exitButton.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				playHideAnimation();
			}
		});
		
		//Add coin board image
		Image coinImage = new Image(AssetHelper.findGameRegion("Board_coin"));
		addActor(coinImage);
		coinImage.setPosition(0, 130, Align.center);
		
		//Add text that explains you can watch a video to earn coins
		Label textLabel = UiFactory.createLabel("Watch a video\nto earn " + coinReward + " coins!", GameLoader.font);
		addActor(textLabel);
		textLabel.setPosition(0, -45, Align.center);
		
		//Add button that lets you watch the video with a watch icon
		ButtonPanel watchButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Watch", GameLoader.font);
		addActor(watchButton);
		watchButton.setPosition(0, -166, Align.center);
		watchButton.label.setAlignment(Align.left);
		watchButton.label.setX(20, Align.left);
		
		watchButton.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Checked again on click because readiness can change while the popup is open.
				if(!EventScreen.getPlatform().isReady()) return;
				
				//Plays the rewarded video and calls the callback after it finished
				EventScreen.getPlatform().showRewardedVideo(new AdCallback() {
					@Override
					public void onResult(boolean didFinish) {
						if(didFinish) {
							// The balance is read before adding so the reward popup can show old
							// and new values side by side.
							int oldCoins = Wallet.instance.coins;
							int toAdd = coinReward;
							// On desktop the reward is replaced by a fixed 1000000 coins; every
							// other platform grants coinReward.
							if(AssetHelper.isDesktop()) toAdd = 1000000;
							Wallet.instance.addCoins(toAdd);
							//Show a reward popup with the old and the new coin balance
							RewardPopup.show(AssetHelper.findGameRegion("Icon_Coin"), oldCoins, Wallet.instance.coins, null);
						} else {
							// A skipped or failed video closes this popup with no reward; on
							// success it stays open behind the reward popup.
							playHideAnimation();
						}
					}
				});
			}
		});
		
		//Add the watch icon on the right side of the watch button
		Image watchImage = new Image(AssetHelper.findGameRegion("Icon_Watch_OutOfBubble"));
		watchButton.addActor(watchImage);
		watchImage.setOrigin(Align.center);
		watchImage.setScale(1.5f);
		// Placed in the button's own coordinates, 30 units in from its right edge and centred
		// vertically.
		watchImage.setPosition(watchButton.getWidth() - 30, watchButton.getHeight()/2, Align.right);
	}
}
