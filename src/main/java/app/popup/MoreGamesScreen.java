/*
 * Shows a dialog listing other games. The list is read as JSON from the platform setting
 * "moreGameRequest", with a built-in default string. The "crossData" entries are collected and
 * shuffled, then up to eight are turned into GameCells in a four-column table. This happens in a
 * runnable posted to the application loop. Each GameItem takes its display name, package URL and a
 * 180-pixel icon from one entry. Tapping a cell's icon passes that package URL to the platform's
 * openUrl. The exit button only hides the dialog.
 */
package app.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import game.EventScreen;
import app.core.GameLayer;
import app.core.GameWorld;
import app.boot.BackgroundLoader;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.util.PopupBase;
import ui.util.UiFactory;

public class MoreGamesScreen extends PopupBase {

    public MoreGamesScreen(Group parent) {
        super(parent);

        DialogPanel dialog = DialogPanel.create("More Game");
        // The background is widened by 1.4 with its height kept, then recentred on the origin.
        dialog.background.setSize(dialog.background.getWidth() * 1.4f, dialog.background.getHeight());
        dialog.background.setPosition(0, 0, Align.center);
        addActor(dialog);
        // The exit button is centred on the background's top edge, 20 units in from its right
        // edge.
        dialog.exitButton.setPosition(dialog.background.getX(Align.right) - 20, dialog.background.getY(Align.top), Align.center);
        dialog.exitButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playHideAnimation();
            }
        });

        // The grid is final so the posted runnable can fill it. It is 20 units narrower and 150
        // shorter than the background and sits 40 units below centre.
        final Table grid = new Table();
        grid.setSize(dialog.background.getWidth() - 20, dialog.background.getHeight() - 150);
        grid.setPosition(0, -40, Align.center);
        addActor(grid);

        // The second argument is the default used while the setting is unset. Parsing below
        // expects a "crossData" array in whatever is returned.
        String response = EventScreen.getPlatform().getSetting("moreGameRequest",
                "{\"result\":true,\"message\":\"Request success\",\"crossData\":[{\"name\":\"Space Shooter\",\"name_vi\":\"Space Shooter\",\"packageUrl\":\"com.raider.spaceshooter\",\"icon512\":\"http:\\/\\/cdn.example\\/ads\\/bmb\\/icon128.png\",\"icon128\":\"http:\\/\\/cdn.example\\/ads\\/bmb\\/icon128.png\"},{\"name\":\"Xi Dach\",\"name_vi\":\"Xi Dach\",\"packageUrl\":\"com.xidach\",\"icon512\":\"http:\\/\\/cdn.example\\/xidach\\/icon_xidach_128.png\",\"icon128\":\"http:\\/\\/cdn.example\\/xidach\\/icon_xidach_128.png\"},{\"name\":\"Li\\u00eang\",\"name_vi\":\"Li\\u00eang\",\"packageUrl\":\"game.lieng\",\"icon512\":\"http:\\/\\/cdn.example\\/ads\\/lieng\\/icon_lieng_512.png\",\"icon128\":\"http:\\/\\/cdn.example\\/ads\\/lieng\\/icon_lieng_128.png\"},{\"name\":\"Animal connect\",\"name_vi\":\"N\\u1ed1i Th\\u00fa\",\"packageUrl\":\"com.noithu\",\"ads_l\":\"http:\\/\\/cdn.example\\/ads\\/catte\\/catte_l.jpg\",\"ads_p\":\"http:\\/\\/cdn.example\\/ads\\/catte\\/catte_p.jpg\",\"icon512\":\"http:\\/\\/cdn.example\\/ads\\/noithu\\/noithu512.png\",\"icon128\":\"http:\\/\\/cdn.example\\/ads\\/noithu\\/noithu128.png\"},{\"name\":\"Binh X\\u1eadp X\\u00e1m\",\"name_vi\":\"Binh X\\u1eadp X\\u00e1m\",\"packageUrl\":\"com.maubinh\",\"ads_l\":\"http:\\/\\/cdn.example\\/ads\\/catte\\/catte_l.jpg\",\"ads_p\":\"http:\\/\\/cdn.example\\/ads\\/catte\\/catte_p.jpg\",\"icon512\":\"http:\\/\\/cdn.example\\/ads\\/maubinh\\/icon_maubinh_512.png\",\"icon128\":\"http:\\/\\/cdn.example\\/ads\\/maubinh\\/icon_maubinh_128.png\"},{\"name\":\"Catte\",\"name_vi\":\"Catte\",\"packageUrl\":\"game.catte\",\"ads_l\":\"http:\\/\\/cdn.example\\/ads\\/catte\\/catte_l.jpg\",\"ads_p\":\"http:\\/\\/cdn.example\\/ads\\/catte\\/catte_p.jpg\",\"icon512\":\"http:\\/\\/cdn.example\\/ads\\/catte\\/catte512.png\",\"icon128\":\"http:\\/\\/cdn.example\\/ads\\/catte\\/catte128.png\"},{\"name\":\"Ph\\u1ecfm T\\u00e1 L\\u1ea3\",\"name_vi\":\"Ph\\u1ecfm T\\u00e1 L\\u1ea3\",\"packageUrl\":\"com.phomtala\",\"ads_l\":\"http:\\/\\/cdn.example\\/ads\\/catte\\/catte_l.jpg\",\"ads_p\":\"http:\\/\\/cdn.example\\/ads\\/catte\\/catte_p.jpg\",\"icon512\":\"http:\\/\\/cdn.example\\/ads\\/phomlib\\/icon_phom_lib_128.png\",\"icon128\":\"http:\\/\\/cdn.example\\/ads\\/phomlib\\/icon_phom_lib_128.png\"},{\"name\":\"S\\u00e2m L\\u1ed1c\",\"name_vi\":\"S\\u00e2m L\\u1ed1c\",\"packageUrl\":\"game.samloc\",\"ads_l\":\"http:\\/\\/cdn.example\\/ads\\/catte\\/catte_l.jpg\",\"ads_p\":\"http:\\/\\/cdn.example\\/ads\\/catte\\/catte_p.jpg\",\"icon512\":\"http:\\/\\/cdn.example\\/samloc\\/128.png\",\"icon128\":\"http:\\/\\/cdn.example\\/samloc\\/128.png\"},{\"name\":\"Tile Animal\",\"name_vi\":\"Tile Animal\",\"packageUrl\":\"com.tilematch\",\"icon512\":\"http:\\/\\/cdn.example\\/tilematch\\/128.png\",\"icon128\":\"http:\\/\\/cdn.example\\/tilematch\\/128.png\"},{\"name\":\"TLMN\",\"name_vi\":\"Ti\\u1ebfn L\\u00ean\",\"packageUrl\":\"com.tienlenmiennam\",\"ads_l\":\"http:\\/\\/cdn.example\\/ads\\/catte\\/catte_l.jpg\",\"ads_p\":\"http:\\/\\/cdn.example\\/ads\\/catte\\/catte_p.jpg\",\"icon512\":\"http:\\/\\/cdn.example\\/ads\\/tl6\\/icon5122.png\",\"icon128\":\"http:\\/\\/cdn.example\\/ads\\/tl6\\/icon128.png\"}],\"updateData\":{\"forceUpdate\":false,\"newPackage\":\"\"},\"configData\":{\"slideCross\":true}}");

        final Array<JsonValue> items = new Array<>();
        JsonValue root = new JsonReader().parse(response);
        JsonValue json = root.get("crossData");
        // Iterating a JsonValue walks its children, so each element of the crossData array is
        // appended in order.
        for (JsonValue value : json) {
            items.add(value);
        }

        // Shuffling makes both which games appear and their order vary each time the dialog opens.
        items.shuffle();
        // Gdx.app.postRunnable queues this on the application loop, so the cells are added after
        // this constructor returns, before a later frame renders.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // at most eight games, four per row
                int n = items.size > 8 ? 8 : items.size;
                for (int i = 0; i < n; i++) {
                    // Each cell is a quarter of the grid's width and half its height, a
                    // four-by-two layout. A 700 by 600 grid gives 175 by 300 cells.
                    GameCell gameCell = new GameCell(new GameItem(items.get(i)), grid.getWidth() / 4, grid.getHeight() / 2);
                    Cell<GameCell> cell = grid.add(gameCell);
                    cell.center();
                    cell.expand();
                    cell.fill();
                    // A row break after the fourth cell (i == 3) starts the second row. Five
                    // items, for example, lay out as four and then one.
                    if (i == 3) {
                        grid.row();
                    }
                }
            }
        });
    }

    public static void open() {
        new MoreGamesScreen(GameWorld.getGroup(GameLayer.ui));
    }

    /**
     * One listed game taken from a crossData entry. The displayed name comes from the "name_vi"
     * field, not "name".
     */
    public static class GameItem {
        public String name, packageUrl;
        public Drawable icon;

        public GameItem(JsonValue val) {
            name = val.getString("name_vi");
            packageUrl = val.getString("packageUrl");
            // The icon is the view of a BackgroundLoader built from the entry's icon128 URL with a
            // 180 by 180 size.
            icon = new BackgroundLoader(val.getString("icon128"), 180, 180).view;
        }

        /**
         * The static accessors return the item's fields as they are.
         */
        public static Drawable getIcon(GameItem item) {
            return item.icon;
        }

        public static String getPackageUrl(GameItem item) {
            return item.packageUrl;
        }

        public static String getName(GameItem item) {
            return item.name;
        }
    }

    /**
     * One grid cell: a square icon at the top with the game name beneath it.
     */
    public class GameCell extends Group {
        public GameCell(final GameItem item, float width, float height) {
            setSize(width, height);

            Image icon = new Image(GameItem.getIcon(item));
            addActor(icon);
            // The icon is 70 percent of the cell width, truncated to an int. A width of 175 gives
            // 122.
            int size = (int) (width * 0.7f);
            icon.setSize(size, size);
            // The icon is centred horizontally with its top at the top of the cell.
            icon.setPosition(width / 2, height, Align.top);
            // Only the icon carries the click handler, so tapping the name does nothing.
            icon.addListener(new LeftClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    EventScreen.getPlatform().openUrl(GameItem.getPackageUrl(item));
                }
            });

            Label label = UiFactory.createLabel(GameItem.getName(item), GameLoader.font);
            addActor(label);
            // The label gets the full cell width and the height left under the icon minus 60. Its
            // top is aligned to the icon's bottom, centred under it.
            label.setSize(width, height - icon.getHeight() - 60);
            label.setPosition(icon.getX(Align.center), icon.getY(Align.bottom), Align.top);
            label.setFontScale(0.45f);
        }
    }
}
