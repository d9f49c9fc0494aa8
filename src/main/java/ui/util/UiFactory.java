/*
 * Builds buttons, labels and image panels that share one press feedback: a gray tint while held,
 * white on release, and a click sound. createImageButton and createPanel both attach that feedback
 * through addButtonSounds, and createPanel attaches it to the image rather than to the panel.
 */
package ui.util;

import app.core.SoundManager;
import app.main.LeftClickListener;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import ui.dialog.ButtonPanel;

public class UiFactory {

    public static void addButtonSounds(final com.badlogic.gdx.scenes.scene2d.Actor node) {
        node.addListener(new LeftClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                node.setColor(com.badlogic.gdx.graphics.Color.GRAY);
                // The superclass result is returned unchanged, so this only adds the tint on top
                // of its handling.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                node.setColor(com.badlogic.gdx.graphics.Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundManager.playSound("common_button.mp3");
            }
        });
    }

    public static Button createImageButton(TextureRegion... regions) {
        TextureRegionDrawable[] drawables = new TextureRegionDrawable[4];

        // Regions map in order to up, down, disabled and checkedDown, and any past four are
        // ignored; with two regions, up, disabled and checkedDown show the first and down shows
        // the second. With no regions every slot stays null.
        if (regions != null)
            for (int i = 0; i < Math.min(4, regions.length); i++) {
                drawables[i] = new TextureRegionDrawable(regions[i]);
                // Fill all with first drawable
                if (i == 0)
                    drawables[3] = drawables[2] = drawables[1] = drawables[0];
            }
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = drawables[0];
        style.down = drawables[1];
        style.disabled = drawables[2];
        style.checkedDown = drawables[3];

        Button button = new Button(style);
        // Transform is on with a centered origin, so scale actions on the button pivot around its
        // middle.
        button.setTransform(true);
        button.setOrigin(Align.center);

        addButtonSounds(button);

        return button;
    }

    public static Label createLabel(String text, com.badlogic.gdx.graphics.g2d.BitmapFont font) {
        // A plain label in the given font.
        Label label = new Label(text, new Label.LabelStyle(font, com.badlogic.gdx.graphics.Color.WHITE));
        label.setAlignment(Align.center);
        return label;
    }

    public static ButtonPanel createPanel(TextureRegion image, String text, com.badlogic.gdx.graphics.g2d.BitmapFont font) {
        Image content = new Image(image);
        Label label = createLabel(text, font);
        ButtonPanel panel = new ButtonPanel(content, label);
        // ButtonPanel disables touch on its label, so touches over the text reach the image, which
        // carries the tint and sound listener.
        addButtonSounds(content);

        return panel;
    }
}
