package app.popup;

import d.b.a.w.a.Actor;
import d.b.a.w.a.Group;
import d.b.a.w.a.InputEvent;
import d.b.a.w.a.k.Image;
import d.b.a.w.a.k.Label;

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
		game = itemButton;

		buildLayout();
	}

	public void buildLayout() {
		DialogPanel dialog;
		{
			dialog = DialogPanel.create("Free Coins");
			e1(dialog);
			dialog.exitButton.Q(new LeftClickListener() {
				public void l(InputEvent event, float x, float y) {
					super.l(event, x, y);
					playHideAnimation();
				}
			});
		}

		Actor bar = new Image(AssetHelper.findRegion(BubbleBoard.atlas, "Bar_StarCoin"));
		{
			e1(bar);
			bar.setPosition(210, 600, 1);
		}
		Actor coin = new Image(AssetHelper.findRegion(BubbleBoard.atlas, "Icon_Coin"));
		{
			e1(coin);
			// Positions use alignment codes from the bar's edges, so the coin, amount and more
			// button follow wherever the bar is placed.
			coin.setPosition(bar.q0(8), bar.s0(1), 1);

		}

		Label amountText = UiFactory.createTextButton("1", GameLoader.font);
		{
			e1(amountText);
			amountText.W0(100);
			amountText.setPosition(bar.q0(1), bar.s0(1), 1);
			// The label is passed to the wallet, presumably so it shows the current coin count
			// instead of the placeholder "1".
			Wallet.instance.addItem(amountText);
		}

		Actor button_more = UiFactory.createImageButton(AssetHelper.findRegion(BubbleBoard.atlas, "Button_More"));
		{
			e1(button_more);
			button_more.setPosition(bar.q0(16), bar.s0(1), 1);
			button_more.Q(new LeftClickListener() {
				public void l(InputEvent event, float x, float y) {
					super.l(event, x, y);
					FreeCoinsPopup.show();
				}
			});
		}

		Actor board = new Image(AssetHelper.findGameRegion("Board_Big"));
		{
			e1(board);
			board.setPosition(0, 130, 1);
		}

		Actor item = new Image(AssetHelper.findGameRegion(game.getItemName()));
		{
			e1(item);
			item.L0(1);
			item.Q0(1.5f);
			item.setPosition(board.q0(1), board.s0(1), 1);
		}

		Actor textX3 = UiFactory.createTextButton("X3", GameLoader.font);
		{
			e1(textX3);
			textX3.setPosition(item.q0(16), item.s0(4), 8);
		}

		Label toastText = UiFactory.createTextButton(game.getDescription(), GameLoader.font);
		{
			e1(toastText);
			toastText.W0(board.o0());
			toastText.setPosition(0, -10, 1);
			toastText.o1(true);
			toastText.k1(0.7f);
		}

		final ButtonPanel buttonMain = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Buy", GameLoader.font);
		{
			e1(buttonMain);
			buttonMain.setPosition(0, -110, 1);
			buttonMain.button.i1(8);
			buttonMain.button.X0(30, 8);
			buttonMain.button.k1(0.7f);
			buttonMain.Q(new LeftClickListener() {
				public void l(InputEvent event, float x, float y) {
					super.l(event, x, y);
					// Price is looked up by the item's index, so prices must have an entry for
					// every item index.
					boolean canBuy = Wallet.instance.canAfford(ItemButton.prices[game.index]);
					if (canBuy == false) {
						// When the player cannot pay, the coin shop opens instead and nothing is
						// deducted.
						FreeCoinsPopup.show();
						return;
					}
					int before = game.getItemCount();
					Wallet.instance.addCoins(-ItemButton.prices[game.index]);
					// Desktop builds grant 5 items per purchase and other platforms grant 3.
					int itemCount = AssetHelper.isDesktop() ? 5 : 3;
					game.changeItemCount(itemCount);
					int amount = game.getItemCount();

					// The reward popup counts up from the old count to the new one, for example 2
					// to 5 on mobile.
					RewardPopup.show(AssetHelper.findGameRegion(game.getItemName()), before, amount, null);
					game.updateIcon();
				}
			});

			Label text = UiFactory.createTextButton("" + ItemButton.prices[game.index], GameLoader.font);
			{
				buttonMain.e1(text);
				text.i1(16);
				text.setPosition(buttonMain.o0() - 30, buttonMain.b0() / 2f, 16);
				text.k1(0.7f);
			}

			Actor img = new Image(AssetHelper.findGameRegion("Icon_Coin"));
			{
				buttonMain.e1(img);
				img.setPosition(buttonMain.o0() / 2f, buttonMain.b0() / 2f - 10, 4);
				img.L0(4);
				img.Q0(0.7f);
			}
		}

		boolean isReady = EventScreen.getPlatform().isRewardedAdReady();
		if (isReady) {
			final ButtonPanel buttonExtra = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Watch", GameLoader.font);
			{
				e1(buttonExtra);
				buttonExtra.setPosition(0, -210, 1);
				buttonExtra.button.k1(0.7f);
				// This path takes the same coin price as the Buy button without the affordability
				// check, then grants the same item amount.
				buttonExtra.Q(new LeftClickListener() {
					public void l(InputEvent event, float x, float y) {
						super.l(event, x, y);

						int before = game.getItemCount();
						Wallet.instance.addCoins(-ItemButton.prices[game.index]);
						int itemCount = AssetHelper.isDesktop() ? 5 : 3;
						game.changeItemCount(itemCount);

						int amount = game.getItemCount();
						RewardPopup.show(AssetHelper.findGameRegion(game.getItemName()), before, amount, null);
						// After use the watch button hides, and Buy and the description move down
						// into the space it took, as in the branch with no ad.
						buttonExtra.V0(false);
						buttonMain.z0(0, -50);
						toastText.z0(0, -20);
					}
				});
			}
		} else {
			// With no ad ready the Buy button and description move down by the same offsets the
			// watch path uses after it is clicked.
			buttonMain.z0(0, -50);
			toastText.z0(0, -20);
		}

		// Runs after the layout is built so a hint can point at actors already on the dialog.
		game.tryShowHint(this);
	}

	public ItemButton game;
}
