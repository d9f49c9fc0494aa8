/*
 * Shows one of four power-ups, chosen by index, as a stack of images: a base button, a charge
 * overlay cropped to progress, a particle badge, an item icon, a "more" button and a lock overlay.
 * Whether an item is available combines level unlock, a stock count kept in GameData under
 * "countItem" plus the index, one free use at the exact required level, and a full charge. Only
 * indices 0 and 3 charge. Clicking selects the item on the game screen, or opens a coins dialog
 * when it is unavailable. refresh recomputes the lock, count text, icons and badge after each
 * change.
 */
package game.bubble;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.main.AssetHelper;
import app.main.GameData;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.util.UiFactory;
import app.core.GameLayer;
import app.core.GameWorld;
import app.core.SoundManager;
import game.ui.pool.PooledSceneFactory;
import game.ui.pool.PooledSceneGroup;
import game.bubbles.BubbleGameScreen;
import app.popup.FreeCoinsDialog;
import app.popup.InfoPanel;

import ze.gamegdx.Debug;

public class ItemButton extends Group
{
    public Group background, lockLayer;
    public Image moreButton, lockIcon;
    public Image itemImage;
    public Label countLabel;
    public int index; // 0-3
    /**
     * Progress toward chargeTargets[index]; it is not clamped here.
     */
    public int charge = 0;
    public TextureRegion regionTemplate;
    /**
     * Images shown in place of the plain button while the item is available, by index.
     */
    public String[] iconNames = new String[]{
            "Button_Bomb_Full", "Button_Lightning_Full", "Button_Rainbow_Full", "Button_BeamShot_Full"
    };
    public Image chargeImage;
    public Image itemIcon;
    public PooledSceneGroup fullBadge;
    /**
     * Pulsing copy of the icon, created lazily by updateIcon and removed whenever the item becomes
     * unavailable.
     */
    public Image activeIcon;
    /**
     * Counts uses on this button; once it is nonzero, the free-use dialog and charge hint no
     * longer appear.
     */
    public int useCount;

    /**
     * Unlocked when levelIndex is at least this value and free only when it is exactly equal; e.g.
     * index 0 unlocks at 4.
     */
    public static int[] levelRequirements = new int[]{
            3 + 1, 5 + 1, 6 + 1, 4 + 1
    };

    /**
     * Charges needed for indices 0 and 3; the zeros belong to items that never charge.
     */
    public static int[] chargeTargets = new int[]{
            20, 0, 0, 7
    };

    public static int[] itemValues = new int[]{
            150, 200, 250, 300
    };

    public ItemButton(int index)
    {
        this.index = index;

        {
            addActor(background = new Group());
            addActor(lockLayer = new Group());
        }
        {
            Image itemImage = this.itemImage = new Image(AssetHelper.findGameRegion("Button_Blue"));
            this.background.addActor(itemImage);
            itemImage.setPosition(0, 0, Align.center);
        }
        {
            // Kept uncropped so that updateChargeBar can crop a fresh overlay from it each time.
            this.regionTemplate = AssetHelper.findRegion(BubbleBoard.gameAtlas, getBaseRegionName());
            Image a = this.chargeImage = new Image(this.regionTemplate);
            this.background.addActor(a);
            a.setPosition(0, 0, Align.center);
        }
        {
            // Hidden until refresh shows it for a full charge.
            PooledSceneGroup a = fullBadge = PooledSceneFactory.get("itemfull.p").place(0, 0);
            background.addActor(a);
            a.setVisible (false);
            a.setTintVisible (true);
            a.getContent().scaleEffect(0.7f);
        }
        {
            Image itemIcon = this.itemIcon = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, getItemName()));
            this.background.addActor(itemIcon);
            itemIcon.setPosition(0, 0, Align.center);
        }
        {
            Image a = this.moreButton = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Button_More"));
            background.addActor(a);
            // Placed at the bottom-right corner, formed by the icon's right edge and the overlay's
            // bottom edge.
            a.setPosition(this.itemIcon.getX(Align.right), this.chargeImage.getY(Align.bottom), Align.center);
        }
        {
            Image a = this.lockIcon = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Icon_Lock"));
            this.lockLayer.addActor(a);
            a.setPosition(0, 0, Align.center);
        }
        {
            this.moreButton.addListener(new LeftClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);
                    // Clicks do nothing while locked; an unavailable item opens the coins dialog
                    // instead of being selected.
                    if (ItemButton.this.lockLayer.isVisible())
                        return;
                    if (!isAvailable()) {
                        FreeCoinsDialog.open(ItemButton.this);
                        return;
                    }
                    Debug.log("chooseitem", getItemName());
                    BubbleGameScreen.instance.selectPowerUp(ItemButton.this);

                    // The description appears only for the unused free use at the item's required
                    // level.
                    if (isReadyToUse()) {
                        showDescriptionDialog();
                    }
                }
            });
            // Same handling as the more button, so tapping the icon behaves identically.
            this.itemIcon.addListener(new LeftClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);
                    if (ItemButton.this.lockLayer.isVisible())
                        return;
                    if (!isAvailable()) {
                        FreeCoinsDialog.open(ItemButton.this);
                        return;
                    }
                    Debug.log("chooseitem", getItemName());
                    BubbleGameScreen.instance.selectPowerUp(ItemButton.this);
                    if (isReadyToUse()) {
                        showDescriptionDialog();
                    }
                }
            });
        }
        {
            Label a = this.countLabel = UiFactory.createLabel ("", GameLoader.font);
            addActor(a);
            // The count sits on the overlay's bottom-right corner.
            a.setPosition(chargeImage.getX(Align.right), chargeImage.getY(Align.bottom), Align.center);
            a.setFontScale(0.5f);
        }
        // Draws the initial overlay, then sets lock, count, icons and badge from the current
        // state.
        updateChargeBar();
        refresh();
    }

    public boolean isUnlocked()
    {
        return BubbleGameScreen.levelIndex >= levelRequirements[index];
    }

    public float getChargeRatio()
    {
        // Capped at 1; e.g. 10 of 20 gives 0.5, and 25 of 20 gives 1.
        float f = (float) this.charge / chargeTargets[this.index];
        return f > 1 ? 1 : f;
    }

    public int getItemCount()
    {
        // Read from persisted data, defaulting to 0.
        return GameData.getInt("countItem" + this.index, 0);
    }

    public String getItemName()
    {
        return new String[]{
                "Item1_Bomb", "Item3_LightningBub", "Item2_RainbowBub", "Item4_BeamShot"
        }[this.index];
    }

    public String getDescription()
    {
        return new String[]{
                "Removes everything in a radius of 2!",
                "Removes a row of eveything!",
                "Can be matches with any bubbles!",
                "Removes everything in its way!"
        }[this.index];
    }

    public void showPlainButton()
    {
        TextureAtlas.AtlasRegion region = AssetHelper.findRegion(BubbleBoard.gameAtlas, "Button_Blue");
        this.itemImage.setDrawable(new TextureRegionDrawable(region));
        this.chargeImage.setDrawable(new TextureRegionDrawable(region));
        if (activeIcon != null) {
            activeIcon.remove();
            activeIcon = null;
        }
    }

    public boolean isAtRequiredLevel()
    {
        // Exact equality: true only on the one level where the item is free.
        return BubbleGameScreen.levelIndex == levelRequirements[index];
    }

    public boolean isActivatable()
    {
        // False once the item has been used, and for items that do not charge.
        if (useCount > 0) return false;
        return isBombOrBeam();
    }

    public boolean isReadyToUse()
    {
        return isAtRequiredLevel() && useCount == 0;
    }

    public void changeItemCount(int v)
    {
        int count = getItemCount();
        // Negative changes are ignored at the required level, so the free use keeps the stock.
        // E.g. stock 2 with v = -1 stays 2 there and becomes 1 elsewhere. The result is floored at
        // 0.
        if (v >= 0 || !isAtRequiredLevel()) {
            count += v;
        }
        if (count < 0) count = 0;
        GameData.putInt("countItem" + this.index, count);
        refresh();
    }

    public void useItem()
    {
        // With no stock and away from the free level, a full charge is spent instead. In every
        // other case changeItemCount(-1) runs, which leaves the stock unchanged at the free level.
        if (getItemCount() == 0 && !isAtRequiredLevel() && getChargeRatio() == 1) {
            charge = 0;
            updateChargeBar();
        } else {
            changeItemCount(-1);
        }
        useCount++;
        refresh();
    }

    public void setCharge(int charge)
    {
        this.charge = charge;
        updateChargeBar();
    }

    public void fillCharge()
    {
        // For indices 1 and 2 the target is 0.
        setCharge(chargeTargets[this.index]);
    }

    public void updateIcon()
    {
        // Leaves the images as they are and only drops the pulse.
        if (!isAvailable()) {
            if (activeIcon != null) {
                activeIcon.remove();
                activeIcon = null;
            }
            return;
        }
        TextureAtlas.AtlasRegion region = AssetHelper.findRegion(BubbleBoard.gameAtlas, iconNames[this.index]);
        this.itemImage.setDrawable(new TextureRegionDrawable(region));
        this.chargeImage.setDrawable(new TextureRegionDrawable(region));
        // The pulse is created once and reused until the item becomes unavailable.
        if (activeIcon != null) return;
        Image a = this.activeIcon = new Image(region);
        this.background.addActor(a);
        a.setPosition(this.background.getWidth() / 2, this.background.getHeight() / 2, Align.center);
        // Sent behind the other background children so that it pulses behind the button.
        a.toBack();
        a.setOrigin(Align.center);
        // Pulse: grow while fading out, then snap back
        a.addAction(Actions.forever(Actions.sequence(
                Actions.parallel(Actions.scaleBy(0.3f, 0.3f, 1.2f), Actions.fadeOut(1.7f)),
                Actions.scaleBy(-0.3f, -0.3f, 0f),
                Actions.fadeIn(0f)
        )));

    }

    public void showNewItemDialog()
    {
        InfoPanel dialog = new InfoPanel(GameWorld.getGroup(GameLayer.ui), "You got new item!\nCan use free on this level!");
        // The board keeps the dialog reference, so a later dialog replaces this one.
        BubbleBoard.instance.messageDialog = dialog;
        Vector2 destPos = new Vector2();
        // Converts this button's local origin to stage coordinates.
        this.localToStageCoordinates(destPos);
        float width = dialog.panel.getChildren().get(0).getWidth();
        // Keeps the panel inside x -360..360; e.g. with width 200 the centre is limited to ±260,
        // so a button at 300 puts the panel at 260.
        float clamped = MathUtils.clamp(destPos.x, -360 + width / 2, 360 - width / 2);
        dialog.panel.setPosition(clamped, destPos.y + 400, Align.bottom);

        // The arrow keeps the button's true x, so it still points at the button when the panel is
        // clamped.
        dialog.addActor(InfoPanel.createArrow(new Vector2(destPos.x, dialog.panel.getY(Align.bottom) - 350)));
        dialog.callback = new InfoPanel.Callback() {
            @Override
            public void onComplete()
            {
                // After the new-item dialog closes, bomb and beam items that are still unused go
                // on to show their charge hint.
                if (isActivatable()) {
                    showHintDialog(null);
                }
            }
        };

    }

    public void showHintDialog(Group parent)
    {
        // Hint text by index; the items with no charge have none.
        String[] s = new String[]{
                "If you got 20 bubbles drop, you get the bomb!", "", "", "If you made 7 combos, you get the beam shot!"
        };
        InfoPanel dialog = new InfoPanel(parent == null ? GameWorld.getGroup(GameLayer.ui) : parent, s[this.index]);
        dialog.moveBy(0, -400);
        BubbleBoard.instance.messageDialog = dialog;

        try {
            // Created hidden when its parent is the board itself.
            if (parent instanceof BubbleBoard) {
                dialog.setVisible(false);
            }
        } catch (Exception ex) {
        }
    }

    public void showDescriptionDialog()
    {
        InfoPanel dialog = new InfoPanel(GameWorld.getGroup(GameLayer.ui), getDescription());
        BubbleBoard.instance.messageDialog = dialog;
        // Created hidden, and only the reference is stored on the board.
        dialog.setVisible(false);
    }

    public void updateChargeBar()
    {
        // Locked or non-charging items keep their current overlay unchanged.
        if (!isUnlocked()) {
            return;
        }
        if (!isBombOrBeam()) {
            return;
        }
        // The announcement fires only when the charge exactly equals the target; e.g. a jump from
        // 19 to 21 of 20 fills the bar silently.
        if (this.charge == chargeTargets[this.index]) {
            String[] hints = new String[]{
                    "Text_Bubbles Drop", "", "", "Text_Beam Shot"
            };
            if (isChargeFull()) {
                BubbleGameScreen.instance.showLabel(hints[index]);
                SoundManager.playSound("16_charging Booster max.mp3");
            }
        }
        float f = getChargeRatio();
        // Crop the region from the top so only the charged fraction is shown
        int w = this.regionTemplate.getRegionWidth();
        // For a 100-pixel-high region at f = 0.5, h is 50 and the source y moves down by 100 * 0.5
        // = 50.
        int h = (int) (this.regionTemplate.getRegionHeight() * f);
        TextureRegion croppedRegion = new TextureRegion(this.regionTemplate.getTexture(),
                this.regionTemplate.getRegionX(),
                (int) (this.regionTemplate.getRegionY() + this.regionTemplate.getRegionHeight() * (1 - f)),
                w, h);
        // The overlay is rebuilt at the old bottom-left position, so the visible part grows upward
        // from the bottom. It is placed at index 1 to stay under the icon, badge and more button.
        this.chargeImage.remove();
        float x = this.chargeImage.getX();
        float y = this.chargeImage.getY();

        this.chargeImage = new Image(croppedRegion);
        this.background.addActor(this.chargeImage);
        this.chargeImage.setZIndex(1);
        this.chargeImage.setPosition(x, y);
    }

    public void refresh()
    {
        boolean unlocked = isUnlocked();
        this.lockLayer.setVisible(!unlocked);
        // A locked item is drawn half transparent, under the lock icon.
        if (!unlocked) this.background.getColor().a = 0.5f;
        else this.background.getColor().a = 1;
        int count = getItemCount();
        // The count is left blank when the stock is zero.
        String text = count > 0 ? count + "" : "";
        this.countLabel.setText(text);
        // The more button shows only for an unlocked item that cannot be used, and the button is
        // drawn plain then; otherwise the item's icon is applied.
        this.moreButton.setVisible (!isAvailable() && unlocked);
        if (this.moreButton.isVisible()) {
            showPlainButton();
        } else {
            updateIcon();
        }
        this.fullBadge.setVisible (isChargeFull());
    }

    public boolean isBombOrBeam()
    {
        return this.index == 0 || this.index == 3;
    }

    public void tryShowHint(Group parent)
    {
        if (!isUnlocked() || !isBombOrBeam()) {
            return;
        }
        showHintDialog(parent);
    }

    public boolean isAvailable()
    {
        // Any one of stock, the free level or a full charge is enough, but only once the item is
        // unlocked.
        return isUnlocked() && (getItemCount() > 0 || isAtRequiredLevel() || isChargeFull());
    }

    public boolean isChargeFull()
    {
        // Only indices 0 and 3 can count as fully charged.
        return getChargeRatio() == 1 && isBombOrBeam();
    }

    public void addCharge(int c)
    {
        this.charge += c;
        // Adds without a cap; getChargeRatio applies the cap at 1.
        updateChargeBar();
    }

    public String getBaseRegionName()
    {
        return "Button_Blue";
    }
}
