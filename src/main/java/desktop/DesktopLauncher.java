package desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import game.EventScreen;

/** Desktop start: runs the game in a window, with assets/ as the working directory. */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Bubble Shooter");
        // 450 by 800 keeps the 9:16 shape of the 720 by 1280 world.
        config.setWindowedMode(450, 800);
        new Lwjgl3Application(new EventScreen(new DesktopAds()), config);
    }
}
