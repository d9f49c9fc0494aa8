/*
 * Drives the main menu as a player would, by tapping actors found by their atlas region or their
 * text through the stage and then reading the results. The results are the wallet, the audio
 * settings, saved preferences, the shown popups and the counters of the harness's ad platform.
 * Each test starts from a fresh game with empty preferences, so the wallet starts at 1000 coins.
 * The more-games test serves its icons from a local HTTP server and feeds the entry list through a
 * system property.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import app.boot.AudioSettings;
import app.core.SoundManager;
import app.currency.Wallet;
import app.main.GameData;
import desktop.DesktopAds;
import game.bubbles.BubbleGameScreen;
import harness.GameHarness;

/** The main menu's buttons and popups, through touches on the stage. */
public class MainMenuTest {
    /**
     * The menu of the fresh game built before each test.
     */
    MainMenuScreen menu;

    @Before
    public void start() throws InterruptedException {
        menu = Ui.menu();
        DailyBonusDialog daily = Ui.shown(DailyBonusDialog.class);
        // The daily bonus can open with the menu. It is removed so that only the menu and the
        // popups each test opens remain on the ui layer.
        if (daily != null) daily.remove();
    }

    @Test
    public void coinBarShowsAndFollowsTheSavedWallet() {
        Label bar = Ui.label(menu, "1000");
        // 1000 − 150 = 850. The bar's text changes with the wallet, and the new amount is saved
        // under "coin".
        Wallet.instance.addCoins(-150);
        assertEquals("850", bar.getText().toString());
        assertEquals(850, GameData.getInt("coin", 0));
    }

    @Test
    public void settingsTogglesSoundAndMusicApartAndRatingOpensTheStore() {
        boolean sound = AudioSettings.isSound, music = AudioSettings.isMusic;
        Ui.tap(Ui.byRegion(menu, "Icon_Settings"));
        SettingsPopup settings = Ui.shown(SettingsPopup.class);
        // toggles[0] is sound and toggles[1] is music. Each tap must flip its own flag and saved
        // preference and leave the other alone.
        Ui.tap(settings.toggles[0]);
        assertEquals(!sound, AudioSettings.isSound);
        assertEquals(!sound, GameData.getBoolean("isSound", sound));
        assertEquals(music, AudioSettings.isMusic);
        // Turning sound off (sound was true) must mute the sound manager. The icon then shows the
        // state after the tap.
        assertEquals(sound, SoundManager.muted);
        assertEquals(sound ? "Icon_SoundOff" : "Icon_SoundOn", Ui.region(settings.toggles[0]));
        Ui.tap(settings.toggles[1]);
        assertEquals(!music, AudioSettings.isMusic);
        assertEquals(!music, GameData.getBoolean("isMusic", music));
        // Turning music off pauses music in the same way.
        assertEquals(music, SoundManager.paused);
        assertEquals(music ? "Icon_MusicOff" : "Icon_MusicOn", Ui.region(settings.toggles[1]));
        Ui.tap(Ui.panel(settings, "Rating"));
        // Rating hands the platform the store address plus the app's package instead of opening a
        // browser.
        assertEquals(DesktopAds.STORE_URL + "com.geda.bubbleshooter", GameHarness.ads.opened);
        // a new popup shows the kept settings
        Ui.tap(Ui.byRegion(menu, "Icon_Settings"));
        assertEquals(sound ? "Icon_SoundOff" : "Icon_SoundOn", Ui.region(Ui.shown(SettingsPopup.class).toggles[0]));
    }

    @Test
    public void luckySpinOncePer12HoursThenOneMoreThroughAVideo() {
        Ui.tap(Ui.byRegion(menu, "Icon_LuckySpin"));
        LuckySpinScreen spin = Ui.shown(LuckySpinScreen.class);
        // The first spin is free, so the cooldown overlay starts hidden.
        assertFalse(spin.cooldownPanel.isVisible());
        int coins = Wallet.instance.coins, items = items();
        Ui.tap(Ui.panel(spin, "Spin"));
        // 200 frames give the wheel time to stop.
        GameHarness.frames(200);
        assertFalse(spin.spinning);
        // A spin pays either coins or exactly one more power-up.
        assertTrue(Wallet.instance.coins > coins || items() == items + 1);
        long left = LuckySpinScreen.remainingSpinMillis();
        // The remaining time must be at most 12 hours and less than one minute short of it. So the
        // formatted time, in both the screen and the menu's label, starts at 11:59.
        assertTrue(left > 12 * 3600_000L - 60_000 && left <= 12 * 3600_000L);
        assertTrue(spin.cooldownPanel.isVisible());
        assertTrue(LuckySpinScreen.formatRemaining().startsWith("11:59:"));
        assertTrue(menu.timeLabel.getText().toString().startsWith("11:59:"));
        // the overlay's Spin offers one more spin through a video
        int videos = GameHarness.ads.videos;
        // During the cooldown the overlay's own Spin button opens the free-spin offer. Watching
        // one video there hides the overlay for one more spin, and the overlay shows again after
        // that spin.
        Ui.tap(Ui.panel(spin.cooldownPanel, "Spin"));
        Ui.tap(Ui.panel(Ui.shown(FreeSpinDialog.class), "Watch"));
        assertEquals(videos + 1, GameHarness.ads.videos);
        assertFalse(spin.cooldownPanel.isVisible());
        coins = Wallet.instance.coins;
        items = items();
        Ui.tap(Ui.panel(spin, "Spin"));
        GameHarness.frames(200);
        assertTrue(Wallet.instance.coins > coins || items() == items + 1);
        assertTrue(spin.cooldownPanel.isVisible());
    }

    /**
     * Total power-ups over the four kinds, used to detect a power-up reward.
     */
    static int items() {
        int n = 0;
        for (int i = 0; i < 4; i++) n += BubbleGameScreen.instance.powerUps[i].getItemCount();
        return n;
    }

    @Test
    public void freeCoinsPaysCoinFreeThroughAVideo() {
        Ui.tap(Ui.byRegion(menu, "Button_More"));
        int videos = GameHarness.ads.videos;
        Ui.tap(Ui.panel(Ui.shown(FreeCoinsPopup.class), "Watch"));
        assertEquals(videos + 1, GameHarness.ads.videos);
        // One watched video adds 100 coins to the starting 1000, both live and saved.
        assertEquals(1100, Wallet.instance.coins);
        assertEquals(1100, GameData.getInt("coin", 0));
        // The menu's coin label is checked only after frames have run.
        GameHarness.frames(60);
        assertNotNull(Ui.label(menu, "1100"));
    }

    @Test
    public void centreButtonCallsThePlatformsAd() {
        int ads = GameHarness.ads.interstitials;
        Ui.tap(Ui.byRegion(menu, "Icon_Rate"));
        // The Icon_Rate button shows one interstitial through the platform.
        assertEquals(ads + 1, GameHarness.ads.interstitials);
    }

    @Test
    public void moreGamesShowsEightEntriesWithLoadedIconsAndOpensTheirAddress() throws Exception {
        // A 64×32 PNG is encoded in memory, and every icon request gets these same bytes.
        Pixmap pm = new Pixmap(64, 32, Pixmap.Format.RGBA8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        PixmapIO.PNG writer = new PixmapIO.PNG();
        writer.write(png, pm);
        final byte[] bytes = png.toByteArray();
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port. The handler counts requests, so the test can
        // wait for the icon downloads.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        StringBuilder json = new StringBuilder("{\"crossData\":[");
        for (int i = 0; i < 10; i++)
            json.append(i > 0 ? "," : "").append("{\"name_vi\":\"Game ").append(i).append("\",\"packageUrl\":\"com.game")
                    .append(i).append("\",\"icon128\":\"http://127.0.0.1:").append(server.getAddress().getPort()).append("/").append(i).append(".png\"}");
        // Ten entries are offered through the moreGameRequest property, and the screen must show
        // eight of them.
        System.setProperty("moreGameRequest", json.append("]}").toString());
        try {
            Ui.tap(Ui.byRegion(menu, "Icon_More"));
            MoreGamesScreen more = Ui.shown(MoreGamesScreen.class);
            assertEquals(8, Ui.all(more, MoreGamesScreen.GameCell.class).size);
            MoreGamesScreen.GameCell cell = Ui.all(more, MoreGamesScreen.GameCell.class).first();
            com.badlogic.gdx.scenes.scene2d.ui.Image icon = (com.badlogic.gdx.scenes.scene2d.ui.Image) cell.getChildren().first();
            // the icon's region takes the downloaded image's size once the background load is done
            assertTrue(GameHarness.framesUntil(() -> ((com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable) icon.getDrawable()).getRegion().getRegionWidth() == 64));
            assertTrue(GameHarness.framesUntil(() -> requests.get() >= 8));
            String name = ((Label) cell.getChildren().get(1)).getText().toString();
            Ui.tap(icon);
            // Cell labels read "Game i". substring(5) drops "Game " and leaves i, so tapping the
            // icon must open the store address for "com.game" + i.
            assertEquals(DesktopAds.STORE_URL + "com.game" + name.substring(5), GameHarness.ads.opened);
        } finally {
            // Clearing the property and stopping the server keeps this data from reaching later
            // tests.
            System.clearProperty("moreGameRequest");
            server.stop(0);
        }
    }

    @Test
    public void playOpensLevelSelect() {
        Ui.tap(Ui.panel(menu, "Play"));
        assertNotNull(Ui.shown(LevelSelectScreen.class));
        // Opening level select takes the menu off the stage.
        assertNull(menu.getParent());
    }
}
