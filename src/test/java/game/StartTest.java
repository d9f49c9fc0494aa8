/*
 * Starts the game, waits through the loading screen to the main screen and checks that the menu
 * and the daily bonus are on the ui layer. It then checks that input setup routes key presses to
 * the stage.
 */
package game;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import org.junit.Test;

import app.core.Assets;
import app.core.GameLayer;
import app.core.GameWorld;
import app.popup.DailyBonusDialog;
import app.popup.MainMenuScreen;
import app.screen.LoadingScreen;
import app.screen.MainScreen;
import harness.GameHarness;

public class StartTest {
    @Test
    public void startLoadsAssetsThenShowsMenuAndDailyBonus() throws InterruptedException {
        GameHarness.start();
        // Right after start the loading screen is current, before any frame has run.
        assertTrue(GameHarness.game.screen instanceof LoadingScreen);
        assertTrue(GameHarness.framesUntil(() -> GameHarness.game.screen instanceof MainScreen));
        // The main screen shows only after the asset manager has loaded everything.
        assertTrue(Assets.getAssets().getProgress() == 1f);
        boolean menu = false, daily = false;
        for (Actor actor : GameWorld.getGroup(GameLayer.ui).getChildren()) {
            menu |= actor instanceof MainMenuScreen;
            daily |= actor instanceof DailyBonusDialog;
        }
        assertTrue(menu && daily);
        // key-downs reach the stage
        InputProcessor[] input = {null};
        // This mock input keeps whichever processor initInput installs, so the test can feed key
        // events straight into it.
        Gdx.input = new MockInput() {
            @Override
            public void setInputProcessor(InputProcessor processor) {
                input[0] = processor;
            }
        };
        GameWorld.initInput();
        boolean[] keyDown = {false};
        GameWorld.getStage().addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // The listener handles only the A key and records whether it arrived.
                return keyDown[0] = keycode == Input.Keys.A;
            }
        });
        input[0].keyDown(Input.Keys.A);
        assertTrue(keyDown[0]);
    }
}
