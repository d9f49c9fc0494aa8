package game;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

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
        assertTrue(GameHarness.game.screen instanceof LoadingScreen);
        assertTrue(GameHarness.framesUntil(() -> GameHarness.game.screen instanceof MainScreen));
        assertTrue(Assets.getAssets().getProgress() == 1f);
        boolean menu = false, daily = false;
        for (Actor actor : GameWorld.getGroup(GameLayer.ui).getChildren()) {
            menu |= actor instanceof MainMenuScreen;
            daily |= actor instanceof DailyBonusDialog;
        }
        assertTrue(menu && daily);
    }
}
