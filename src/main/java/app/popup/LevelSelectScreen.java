/*
 * Builds the level map: one background, a vertical scroll pane holding stacked path images, and
 * one LevelButton per loaded level placed on those paths six to a line. The saved current level
 * sets each button's look. Passed levels are green, show their saved stars and add them to the
 * static stars total. The current level is green with three unlit stars. Later levels stay grey
 * and do not respond to taps. After the buttons are built, the pane scrolls to the current level
 * and a header shows the star total. The back button returns to MainMenuScreen.
 */
package app.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.core.GameLayer;
import app.core.GameWorld;
import game.bubble.BubbleBoard;
import game.bubbles.BubbleGameScreen;
import app.level.LevelLoader;
import app.main.AssetHelper;
import app.main.GameData;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.util.ActorUtils;
import ui.util.PopupBase;
import ui.util.UiFactory;

public class LevelSelectScreen extends PopupBase {
    /**
     * Total stars over all passed levels. Each constructor resets it to zero, and
     * LevelButton.collectStars adds to it while the buttons are built. The star label reads it
     * once after that loop, so later changes are not shown.
     */
    public static int stars;

    public LevelSelectScreen(Group parent) {
        super(parent);
        stars = 0;

        // Levels must be loaded before LevelLoader.instance.levels is read below for the button
        // count.
        LevelLoader.loadLevels();

        Image bg = new Image(AssetHelper.findGameRegion("Background_Start"));
        addActor(bg);
        ActorUtils.fillScreen(bg);

        Group groupLine = new Group();
        groupLine.setWidth(720);

        // groupLine is the scrolled content. Its width is fixed at 720 here, and its height is set
        // only after the path lines are stacked.
        ScrollPane scrollPane = new ScrollPane(groupLine);
        scrollPane.setSize(720, 1280);
        scrollPane.setPosition(0, 0, Align.center);
        addActor(scrollPane);

        int numberOfLevels = LevelLoader.instance.levels.size;

        // Per-slot offsets for the six buttons on one path line. x is measured from the horizontal
        // centre of groupLine and y from the vertical centre of that line's image.
        Vector2[] lvPositions = new Vector2[]{
                new Vector2(60, -230),
                new Vector2(-150, -230),
                new Vector2(-260, -116),
                new Vector2(-180, -30),
                new Vector2(20, -30),
                new Vector2(210, 84)
        };

        // Slot index into lvPositions. It cycles 0 to 5 in step with i % 6.
        int count = 0;
        // each line holds six level buttons
        int numberOfLines = numberOfLevels / 6;
        // Because the first line is placed before the loop, numberOfLines + 1 lines exist in all.
        // For example, 31 levels give 31 / 6 = 5 extra lines, six in total, and the highest
        // lineIndex used later is 30 / 6 = 5, which still fits.
        Array<Image> lines = new Array<>();
        Image line = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Line2"));
        groupLine.addActor(line);
        // The first line's bottom sits 200 units above the bottom of groupLine, centred
        // horizontally.
        line.setPosition(groupLine.getWidth() / 2, 200, Align.bottom);
        lines.add(line);
        for (int i = 0; i < numberOfLines; i++) {
            Image tempLine = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Line2"));
            groupLine.addActor(tempLine);
            // Each new line's bottom sits 48 units below the previous line's top, so the lines
            // stack upward, overlapping by 48.
            tempLine.setPosition(groupLine.getWidth() / 2, line.getY(Align.top) - 48, Align.bottom);
            lines.add(tempLine);
            // Advancing line lets the next image be placed against the newest one, not the first.
            line = tempLine;
        }

        // The content height spans from the first line's bottom to the last line's bottom, plus
        // 600 units above that.
        groupLine.setHeight(lines.peek().getY() - lines.first().getY() + 600);

        // Saved current level index, 0 when nothing is saved. A value past the last level is
        // clamped to the last index, and buttons[currentLv] below relies on that.
        int currentLv = GameData.getInt("curLevel", 0);
        if (currentLv >= LevelLoader.instance.levels.size) {
            currentLv = LevelLoader.instance.levels.size - 1;
        }

        LevelButton[] buttons = new LevelButton[numberOfLevels];

        for (int i = 0; i < numberOfLevels; i++) {
            int lineIndex = i / 6;
            LevelButton lvButton = new LevelButton(i, currentLv);
            groupLine.addActor(lvButton);
            Vector2 lvPosition = lvPositions[count];
            lvButton.setPosition(groupLine.getWidth() / 2 + lvPosition.x, lvPosition.y + lines.get(lineIndex).getY(Align.center));
            count++;
            if (count >= 6) {
                count = 0;
            }

            buttons[i] = lvButton;
        }

        // Laying out first lets the pane know the content size before the scroll position is set.
        scrollPane.layout();
        // scrollY counts down from the top of the content, so height minus the button's y is the
        // button's distance from the top. Subtracting 500 leaves it about 500 units below the top
        // of the view. For example, height 3000 and y 1800 give scrollY 700, so the view's top
        // edge is at 2300.
        scrollPane.setScrollY(groupLine.getHeight() - buttons[currentLv].getY() - 500);

        Image headerBlur = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Header_Blurry"));
        addActor(headerBlur);
        // The header overlay ignores touches so drags and taps still reach the scroll pane under
        // it.
        headerBlur.setTouchable(Touchable.disabled);
        headerBlur.setPosition(0, 640, Align.top);

        Button btnBack = UiFactory.createImageButton(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Button_Back"));
        addActor(btnBack);
        btnBack.setPosition(-300, 580, Align.center);
        btnBack.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // This popup hides itself before the main menu is opened in its place.
                playHideAnimation();
                MainMenuScreen.open();
            }
        });

        Image starBar = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Bar_StarCoin"));
        addActor(starBar);
        // The star bar is centred at x 250, level with the back button.
        starBar.setPosition(250, btnBack.getY(Align.center), Align.center);

        Image starIcon = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Icon_StarM"));
        addActor(starIcon);
        starIcon.setPosition(starBar.getX(Align.left), starBar.getY(Align.center), Align.center);

        // The label is built after the button loop, so stars already holds the sum over every
        // passed level.
        Label starLabel = UiFactory.createLabel(stars + "", GameLoader.font);
        addActor(starLabel);
        starLabel.setPosition(starBar.getX(Align.center), starBar.getY(Align.center), Align.center);
    }

    public static void open() {
        new LevelSelectScreen(GameWorld.getGroup(GameLayer.ui));
    }

    /**
     * One level marker. Its state comes from comparing level with currentLv: below it is passed,
     * equal is current, above is locked.
     */
    public class LevelButton extends Group {
        public Button noteImage;
        public Image[] starImages;
        public int level;

        public LevelButton(int lv, int currentLv) {
            level = lv;

            // The group is 50 by 50 and scaled by 0.5 about its centre, so every child positioned
            // inside that box is drawn at half size.
            setSize(50, 50);
            setOrigin(Align.center);
            setScale(0.5f);

            noteImage = UiFactory.createImageButton(AssetHelper.findRegion(BubbleBoard.gameAtlas, "LvNote_Grey"));
            addActor(noteImage);
            noteImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

            Label levelLabel = UiFactory.createLabel((level + 1) + "", GameLoader.font);
            addActor(levelLabel);
            levelLabel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            levelLabel.setFontScale(1.5f);
            // The level number is lifted 20 units above the note's centre.
            levelLabel.moveBy(0, 20);

            starImages = new Image[3];
            // The three stars form an arc. The outer ones are 10 units lower than the middle one
            // and tilted 10 degrees in opposite directions.
            float[] posX = new float[]{-50, 0, 50};
            float[] posY = new float[]{110, 120, 110};
            float[] rotation = new float[]{10, 0, -10};
            for (int i = 0; i < starImages.length; i++) {
                Image starImage = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "StarS_Off"));
                addActor(starImage);
                starImage.setPosition(getWidth() / 2 + posX[i], getHeight() / 2 + posY[i], Align.center);
                starImage.setOrigin(Align.center);
                starImage.setScale(1.5f);
                starImage.setRotation(rotation[i]);
                // Stars stay hidden for levels not yet reached. collectStars and markCurrent
                // reveal them.
                starImage.setVisible(false);
                starImages[i] = starImage;
            }

            // Passed levels show their earned stars, and the current level shows three unlit ones.
            // Later levels keep the grey note and hidden stars.
            if (level < currentLv) {
                collectStars();
            } else if (level == currentLv) {
                markCurrent();
            }

            // Only passed levels and the current level get a click handler and button sounds, so
            // later levels do not react to taps.
            if (level <= currentLv) {
                addListener(new LeftClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        select();
                    }
                });
                UiFactory.addButtonSounds(this);
            }

            // A gift marks every eighth level, for example index 7 (label 8) and index 15. It
            // appears only on the current level or later ones.
            if ((lv + 1) % 8 == 0 && level >= currentLv) {
                showGift();
            }
        }

        /**
         * Swaps the first num stars to the lit image. num must not exceed three, the length of
         * starImages. Visibility is not changed here, so callers reveal the stars themselves.
         */
        public void showStars(int num) {
            for (int i = 0; i < num; i++) {
                starImages[i].setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(AssetHelper.findGameRegion("StarS_On")));
            }
        }

        /**
         * Stores the level in the static BubbleGameScreen.levelIndex before showing the goal popup
         * for that same index.
         */
        public void select() {
            BubbleGameScreen.levelIndex = level;
            LevelGoalPopup.show(BubbleGameScreen.levelIndex);
        }

        /**
         * Turns the note green and shows all three stars with the unlit image. No stars are added
         * to the total.
         */
        public void markCurrent() {
            ActorUtils.setButtonImage(noteImage, AssetHelper.findRegion(BubbleBoard.gameAtlas, "LvNote_Green"));
            for (int i = 0; i < starImages.length; i++) {
                starImages[i].setVisible(true);
                starImages[i].setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(AssetHelper.findRegion(BubbleBoard.gameAtlas, "StarS_Off")));
            }
        }

        /**
         * Places a gift icon with its bottom 130 units up in the button. It bobs 10 units up and
         * back over one second, forever.
         */
        public void showGift() {
            Image giftIcon = new Image(AssetHelper.findGameRegion("Icon_GiftBox"));
            addActor(giftIcon);
            giftIcon.setOrigin(Align.center);
            giftIcon.setPosition(getWidth() / 2, 130, Align.bottom);
            giftIcon.setScale(1.5f);

            giftIcon.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 10, 0.5f), Actions.moveBy(0, -10, 0.5f))));
        }

        /**
         * Reads this level's saved star count, with 0 leaving every star unlit. The count is added
         * to the static total and that many stars are lit.
         */
        public void collectStars() {
            ActorUtils.setButtonImage(noteImage, AssetHelper.findRegion(BubbleBoard.gameAtlas, "LvNote_Green"));
            for (int i = 0; i < starImages.length; i++) {
                starImages[i].setVisible(true);
            }
            int countStar = GameData.getInt("countStarLevel" + level, 0);
            stars += countStar;
            showStars(countStar);
        }
    }
}
