/*
 * Builds a shop dialog for one ItemButton's item: a coin bar with a button for more coins, the
 * item art and description, and a Buy button priced from ItemButton.itemValues. When the platform
 * reports ready it also adds a Watch button that plays a rewarded video. Both Buy and Watch add 5
 * items on desktop or 3 elsewhere, then show a RewardPopup counting from the old item count to the
 * new one. Without the Watch button, Buy and the description shift down to fill its space.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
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
import app.currency.Wallet;
import game.EventScreen;
import game.bubble.BubbleBoard;
import game.bubble.ItemButton;
import ui.dialog.ButtonPanel;
import ui.util.PopupBase;
import ui.util.UiFactory;

public class FreeCoinsDialog extends PopupBase {
	public static void open(ItemButton itemButton) {
		new FreeCoinsDialog(GameWorld.getGroup(GameLayer.ui), itemButton);
	}

	public FreeCoinsDialog(Group parent, ItemButton itemButton) {
		super(parent);
		this.itemButton = itemButton;

		buildLayout();
	}

	public void buildLayout() {
		DialogPanel dialog;
		{
			dialog = DialogPanel.create("Free Coins");
			addActor(dialog);
			dialog.exitButton.addListener(new LeftClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					playHideAnimation();
				}
			});
		}

		Actor bar = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Bar_StarCoin"));
		{
			addActor(bar);
			bar.setPosition(210, 600, Align.center);
		}
		Actor coin = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Icon_Coin"));
		{
			addActor(coin);
			// The coin sits on the bar's left edge and the More button on its right edge, both
			// centered vertically on the bar.
			coin.setPosition(bar.getX(Align.left), bar.getY(Align.center), Align.center);

		}

		Label amountText = UiFactory.createLabel("1", GameLoader.font);
		{
			addActor(amountText);
			amountText.setWidth(100);
			amountText.setPosition(bar.getX(Align.center), bar.getY(Align.center), Align.center);
			// The label is passed to the wallet, which shows the current coin count in it
			// instead of the placeholder "1".
			Wallet.instance.addCoinLabel(amountText);
		}

		Actor moreButton = UiFactory.createImageButton(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Button_More"));
		{
			addActor(moreButton);
			moreButton.setPosition(bar.getX(Align.right), bar.getY(Align.center), Align.center);
			moreButton.addListener(new LeftClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					FreeCoinsPopup.show();
				}
			});
		}

		Actor board = new Image(AssetHelper.findGameRegion("Board_Big"));
		{
			addActor(board);
			board.setPosition(0, 130, Align.center);
		}

		Actor item = new Image(AssetHelper.findGameRegion(itemButton.getItemName()));
		{
			addActor(item);
			item.setOrigin(Align.center);
			item.setScale(1.5f);
			item.setPosition(board.getX(Align.center), board.getY(Align.center), Align.center);
		}

		Actor textX3 = UiFactory.createLabel("X3", GameLoader.font);
		{
			addActor(textX3);
			// The label's left edge is anchored at the item image's bottom-right corner.
			textX3.setPosition(item.getX(Align.right), item.getY(Align.bottom), Align.left);
		}

		Label descriptionText = UiFactory.createLabel(itemButton.getDescription(), GameLoader.font);
		{
			addActor(descriptionText);
			descriptionText.setWidth(board.getWidth());
			descriptionText.setPosition(0, -10, Align.center);
			descriptionText.setWrap(true);
			descriptionText.setFontScale(0.7f);
		}

		final ButtonPanel buyButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Buy", GameLoader.font);
		{
			addActor(buyButton);
			buyButton.setPosition(0, -110, Align.center);
			buyButton.label.setAlignment(Align.left);
			buyButton.label.setX(30, Align.left);
			buyButton.label.setFontScale(0.7f);
			buyButton.addListener(new LeftClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// When the price can't be paid, the free-coins popup opens instead and nothing
					// is spent or granted.
					if (!Wallet.instance.canAfford(ItemButton.itemValues[itemButton.index])) {
						FreeCoinsPopup.show();
						return;
					}
					// The count is read before the change so the popup can animate from it; for
					// example 2 items on mobile become 5.
					int before = itemButton.getItemCount();
					// The price is taken by adding its negative to the wallet.
					Wallet.instance.addCoins(-ItemButton.itemValues[itemButton.index]);
					int itemCount = AssetHelper.isDesktop() ? 5 : 3;
					itemButton.changeItemCount(itemCount);
					int amount = itemButton.getItemCount();

					RewardPopup.show(AssetHelper.findGameRegion(itemButton.getItemName()), before, amount, null);
					itemButton.updateIcon();
				}
			});

			// The price text is right-aligned 30 units in from the button's right edge, and the
			// coin icon below is scaled around its bottom edge at the button's center.
			Label text = UiFactory.createLabel("" + ItemButton.itemValues[itemButton.index], GameLoader.font);
			{
				buyButton.addActor(text);
				text.setAlignment(Align.right);
				text.setPosition(buyButton.getWidth() - 30, buyButton.getHeight() / 2f, Align.right);
				text.setFontScale(0.7f);
			}

			Actor img = new Image(AssetHelper.findGameRegion("Icon_Coin"));
			{
				buyButton.addActor(img);
				img.setPosition(buyButton.getWidth() / 2f, buyButton.getHeight() / 2f - 10, Align.bottom);
				img.setOrigin(Align.bottom);
				img.setScale(0.7f);
			}
		}

		if (EventScreen.getPlatform().isReady()) {
			final ButtonPanel watchButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Watch", GameLoader.font);
			{
				addActor(watchButton);
				watchButton.setPosition(0, -210, Align.center);
				watchButton.label.setFontScale(0.7f);
				// This path plays a rewarded video instead of taking the price, then grants the
				// same item amount.
				watchButton.addListener(new LeftClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						EventScreen.getPlatform().showRewardedVideo(new app.ads.AdSdk.AdCallback() {
							public void onResult(boolean success) {
								// A failed or skipped video grants nothing and leaves the dialog
								// unchanged.
								if (!success) return;
								int before = itemButton.getItemCount();
								int itemCount = AssetHelper.isDesktop() ? 5 : 3;
								itemButton.changeItemCount(itemCount);

								int amount = itemButton.getItemCount();
								RewardPopup.show(AssetHelper.findGameRegion(itemButton.getItemName()), before, amount, null);
								// After one reward, the Watch button is hidden and the same
								// downward shifts as the no-video layout are applied. A hidden
								// actor takes no clicks, so the video reward works once per
								// dialog.
								watchButton.setVisible(false);
								buyButton.moveBy(0, -50);
								descriptionText.moveBy(0, -20);
							}
						});
					}
				});
			}
		} else {
			buyButton.moveBy(0, -50);
			descriptionText.moveBy(0, -20);
		}

		itemButton.tryShowHint(this);
	}

	public ItemButton itemButton;
}
