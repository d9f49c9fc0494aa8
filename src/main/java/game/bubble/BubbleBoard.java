/*
 * Builds the bubble-shooter play area as a pausable stage: stacked layer groups, a full-screen
 * touch image that steers the aim path and fires on release, the launcher art with a spinning
 * arrow and score label, and a background image. The constructor stores the static instance,
 * attaches the stage to the given layer, then runs prepare, buildUi and finishSetup in that order.
 * Each frame, act also toggles pause when P is pressed.
 */
package game.bubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.main.AssetHelper;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.util.ActorUtils;
import ui.util.UiFactory;
import app.core.Assets;
import app.core.GameWorld;
import app.core.PausableStage;
import game.bubbles.BubbleGameScreen;
import app.popup.InfoPanel;

import ze.gamegdx.Debug;

public class BubbleBoard extends PausableStage
{
    /**
     * Loaded once when the class initialises; ItemButton reads its regions from this same atlas.
     */
    public static TextureAtlas gameAtlas = Assets.getTextureAtlas("bubble_shooter_atlas");
    public BubbleGrid grid;
    public AimPath aimPath;
    public Image touchArea;
    public Group backgroundGroup, launcherGroup, touchLayer, effectGroup, extraGroup, hudGroup, labelGroup;
    public Image launcherImage;
    public Label scoreLabel;
    public InfoPanel messageDialog;

    /**
     * Holds the most recently constructed board; ItemButton stores its dialogs through it.
     */
    public static BubbleBoard instance = null;

    public BubbleBoard(Group rLayer)
    {
        // Set before any building so that code run during setup can already reach the board.
        instance = this;
        {
            // The stage joins the caller's layer before any of its own groups exist.
            rLayer.addActor(this);
            prepare();
            buildUi();
            finishSetup();
        }
    }

    public final void buildUi()
    {
        {
            // The order of these adds sets draw order: the background is drawn first and
            // touchLayer last, and touch hit-testing runs in the reverse order.
            addActor(backgroundGroup = new Group());
            addActor(extraGroup = new Group());
            addActor(effectGroup = new Group());
            addActor(launcherGroup = new Group());
            addActor(hudGroup = new Group());
            addActor(labelGroup = new Group());
            addActor(touchLayer = new Group());
            // An empty image sized to the screen; it catches touches anywhere not claimed by
            // actors in labelGroup or touchLayer above it.
            Image a = touchArea = new Image();
            hudGroup.addActor(a);
            ActorUtils.fillScreen(touchArea);
            // Centred on the origin, matching the other actors placed around 0,0.
            touchArea.setPosition(0, 0, Align.center);
            touchArea.addListener(new LeftClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                {
                    Stage stage = GameWorld.getStage();
                    // Reads the raw pointer and converts it through the world stage, so the aim
                    // point is in stage coordinates whatever touchArea's own local space is.
                    Vector2 v = new Vector2(Gdx.input.getX(), Gdx.input.getY());
                    stage.screenToStageCoordinates(v);
                    AimPath.instance.aimTo(v);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer)
                {
                    Stage stage = GameWorld.getStage();
                    Vector2 v = new Vector2(Gdx.input.getX(), Gdx.input.getY());
                    stage.screenToStageCoordinates(v);
                    AimPath.instance.aimTo(v);
                    super.touchDragged(event, x, y, pointer);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button)
                {
                    // A release closer than one bubbleSize to the launcher's bottom centre fires
                    // nothing, so tapping on the launcher cancels the shot.
                    super.touchUp(event, x, y, pointer, button);
                    Stage stage = GameWorld.getStage();
                    Vector2 v = new Vector2(Gdx.input.getX(), Gdx.input.getY());
                    stage.screenToStageCoordinates(v);
                    if (v.dst(BubbleGameScreen.instance.getBottomCenter()) > Bubble.bubbleSize) {
                        BubbleGameScreen.instance.shoot(v);
                    }
                    // Runs whether or not a shot fired, so the drawn path and hints never outlive
                    // the touch.
                    BubbleBoard.this.aimPath.segments.clear();
                    BubbleGameScreen.instance.clearHintActors();
                }
            });
        }
        {
            AimPath a = aimPath = new AimPath();
            launcherGroup.addActor(a);
            // Placed by its bottom edge, half a bubble spacing above y = -640.
            a.setPosition(0, Bubble.bubbleSpacing / 2 - 640, Align.bottom);
        }
        {
            Image a = launcherImage = new Image(AssetHelper.findRegion(gameAtlas, "BubbleLauncher"));
            launcherGroup.addActor(a);
            // Centred at (0, -350); scoreLabel uses the same point and is added later, so the
            // score draws over the launcher.
            launcherImage.setPosition(0, -350, Align.center);
        }
        {
            // Scaled launcher copy; it is never added to a group
            Image a = new Image(AssetHelper.findRegion(gameAtlas, "BubbleLauncher"));
            a.setPosition(0, launcherImage.getY(Align.top), Align.center);
            a.setOrigin(Align.center);
            a.setScale(0.6f);
        }
        {
            Actor n = new Image(AssetHelper.findGameRegion("BubbleLauncherArrow"));
            launcherGroup.addActor(n);
            n.setOrigin(Align.center);
            n.setPosition(launcherImage.getX(Align.center), launcherImage.getY(Align.center), Align.center);
            // Spins a full turn every 4 seconds; the fade loop lasts 8 seconds: wait 1, fade in
            // over 1, wait 5, fade out over 1.
            n.addAction(Actions.forever(Actions.rotateBy(360, 4)));
            n.addAction(Actions.forever(Actions.sequence(Actions.delay(1f, Actions.fadeIn(1f)), Actions.delay(5f, Actions.fadeOut(1f)))));
        }
        {
            // Starts with the text "10" until something else sets it.
            Label a = scoreLabel = UiFactory.createLabel("10", GameLoader.font);
            launcherGroup.addActor(a);
            a.setPosition(0, -350, Align.center);
        }

        // Must run after backgroundGroup is created, since the image is added to it.
        initBackground();
    }

    public final void prepare()
    {

    }

    public final void finishSetup()
    {

    }

    public void logRotation(Vector2 v, float rotation)
    {
        Debug.log("rotation", rotation);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        // isKeyJustPressed is true only on the frame the key goes down, so holding P toggles once;
        // the check runs after the actors have acted.
        if (Gdx.input.isKeyJustPressed(Input.Keys.P)) {
            setPaused(!isPaused());
        }
    }

    public final void initBackground()
    {
        Image a = new Image(AssetHelper.findRegion(gameAtlas, "Background_Start"));
        backgroundGroup.addActor(a);
        // Being in the first child group, the background is drawn beneath everything else.
        ActorUtils.fillScreen (a);	}

    public void setBoardPaused(boolean paused)
    {
        setPaused(paused);
    }
}
