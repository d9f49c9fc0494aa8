/*
 * Keeps the AdSdk passed to the constructor and the last constructed instance in static fields,
 * and the static event helpers reach the platform through them. reportEvent always sends the event
 * name to the platform. It can also fire a background HTTP GET carrying the language, a lazily
 * created and persisted user id, and the event name. On its first show, and on later shows unless
 * the platform state is -1, the game registers event texts, shows an interstitial, initializes
 * GameWorld and switches to a LoadingScreen. On a later show where the state is -1, it only asks
 * the platform to load an ad.
 */
package game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;

import app.ads.AdSdk;
import app.boot.Analytics;
import app.core.GameWorld;
import app.core.TransitionGame;
import app.main.GameData;
import app.screen.LoadingScreen;
import app.screen.MainScreen;
import app.screen.PlayScreen;

/** Main game class. */
public class EventScreen extends TransitionGame {

	// ===========================================================
	// Fields
	// ===========================================================
	public boolean started = false;
	/**
	 * Set by the constructor and read through getPlatform(), so every static helper here depends
	 * on an EventScreen having been constructed first.
	 */
	public static AdSdk platform;

	/**
	 * Overwritten by every construction, so it refers to the most recently constructed
	 * EventScreen.
	 */
	public static EventScreen instance;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	public EventScreen(AdSdk p) {
		platform = p;
		instance = this;
	}
	
	// ===========================================================
	// Event
	// ===========================================================
	public static void openEventUrl(String eventname) {
		// The language, the user id and the event name are concatenated as they are. Calling
		// getUserId here may create and store the id on first use.
		final String url = "https://events.example/bbs-event/event?language="+getPlatform().getLanguage()+"&userid="+getUserId()+"&eventname="+eventname;
		// A new thread is started for each call, so the caller never waits on the request. The
		// response is not examined.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Analytics.httpGet(url);
			}
		}).start();
	}
	
	/**
	 * The platform event is sent unconditionally. The HTTP request goes out only when the stored
	 * "useK8sEvent" value is 1, and a missing value counts as 1 through the default.
	 */
	public static void reportEvent(String eventname) {
		getPlatform().sendEvent(eventname);
		if (getPlatform().getInt("useK8sEvent", 1) == 1) {
			openEventUrl(eventname);
		}
	}
	
	// ===========================================================
	// Init
	// ===========================================================
	public static AdSdk getPlatform() {
		return platform;
	}
	
	/**
	 * An empty stored string is treated as no id yet. Once an id is stored, every later call
	 * returns that same value.
	 */
	public static String getUserId() {
		String uid = GameData.getString("k8sUserId", "");
		if (uid.equals("")) {
			// Current millis followed by a value from MathUtils.random(99999), concatenated as text, for
			// example "1700000000000" plus "42612".
			uid = "" + System.currentTimeMillis() + MathUtils.random(99999);
			// Stored immediately, so the next call finds a non-empty value and skips generation.
			GameData.putString("k8sUserId", uid);
		}
		return uid;
	}
	
	// ===========================================================
	// Screen Factories
	// ===========================================================
	public static MainScreen createMainScreen() {
		// Each call builds a new MainScreen; nothing is cached.
		return new MainScreen();
	}
	
	public static PlayScreen createPlayScreen() {
		// Each call builds a new PlayScreen; nothing is cached.
		return new PlayScreen();
	}

	// ===========================================================
	// Method for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void show() {
		// Both conditions must hold to skip setup. On a later show where getState() is not -1, the
		// whole setup below runs again, including a fresh GameWorld init and a new LoadingScreen.
		if (started && platform.getState() == -1) {
			platform.loadAd();
			return;
		}
		// Set before the setup steps, so any later show reaches the early check above.
		started = true;
		setupEventButtons();
		getPlatform().showInterstitial();
		// Runs before setScreen, so GameWorld is initialized by the time the LoadingScreen is set.
		setupStage();
		setScreen(new LoadingScreen());
	}


    @Override
    public void dispose() {
    	
    	super.dispose();
    }

    public void setupEventButtons() {
		// The two orientation calls use 2 and then 4, the same values passed as the first and
		// fourth arguments of the two reportEvent calls below.
		platform.setOrientation(2);
		platform.setOrientation(4);
		// The title and banner each take their own MathUtils.random(0, 3) draw, so they need not use the same
		// index.
		platform.reportEvent(2, getTitleText(MathUtils.random(0, 3)), getBannerText(MathUtils.random(0, 3)), 2, 18);
		platform.reportEvent(4, getTitleText(MathUtils.random(0, 3)), getBannerText(MathUtils.random(0, 3)), 4, 18);
	}
  public String getBannerText(int r) {
      // The "vi" code selects the Vietnamese texts, and any other language gets English. equals is
      // called on getLanguage(), so it must not return null.
      boolean vietnamese = platform.getLanguage().equals("vi");
      String s = "";
      if (vietnamese) {
          switch (r) {
              case 0:
                  s = "Rảnh không? Vào bắn trứng nào!";
                  break;
              case 1:
                  s = "Vào để chiến thắng";
                  break;
              case 2:
                  s = "Khủng long đang rất nhớ bạn";
                  break;
              case 3:
                  s = "Ngại gì không vào chơi bắn trứng";
                  break;
          }
      } else {
          switch (r) {
              case 0:
                  s = "Have free time? Let's play Dynomite";
                  break;
              case 1:
                  s = "Enter game to Win";
                  break;
              case 2:
                  s = "Dino missed you!";
                  break;
              case 3:
                  s = "Have fun with Dynomite";
                  break;
          }
      }

      // Stays "" for any r outside 0 to 3.
      return s;
  }

  public String getTitleText(int r) {
      // Uses the same language test and index scheme as getBannerText, and also returns "" for an
      // r outside 0 to 3.
      boolean vietnamese = platform.getLanguage().equals("vi");
      String s = "";
      if (vietnamese) {
          switch (r) {
              case 0:
                  s = "Bắn Trứng 2020";
                  break;
              case 1:
                  s = "Bắn Trứng hấp dẫn";
                  break;
              case 2:
                  s = "Bắn Trứng Khủng Long";
                  break;
              case 3:
                  s = "Bắn Trứng Cổ Điển";
                  break;
          }
      } else {
          switch (r) {
              case 0:
                  s = "Dynomite 2020";
                  break;
              case 1:
                  s = "Classic Dynomite";
                  break;
              case 2:
                  s = "Funny Dynomite";
                  break;
              case 3:
                  s = "Exciting Dynomite";
                  break;
          }
      }

      return s;
  }

	// ============================
	// game
	// ============================
	public final void setupStage() {
		// Both callbacks are empty, so GameWorld draws nothing extra in front of or behind its
		// content.
		GameWorld.RenderListener listener = new GameWorld.RenderListener() {
			@Override
			public void renderFront(Batch b, float x, float y) {
			}

			@Override
			public void renderBack(Batch b, float x, float y) {
			}
		};
		// The two offsets are the negatives of half the size: 720 / 2 = 360 and 1280 / 2 = 640.
		GameWorld.init(720.0f, 1280.0f, -360.0f, -640.0f, listener);
	}
}
