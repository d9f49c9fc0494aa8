package ui.util;

import app.core.SoundManager;
import app.main.LeftClickListener;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ui.dialog.ButtonPanel;

public class UiFactory {

    public static void addButtonSounds(final com.badlogic.gdx.scenes.scene2d.Actor node) {
        node.addListener(new LeftClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                node.setColor(com.badlogic.gdx.graphics.Color.GRAY);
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

    public static Button createImageButton(TextureRegion... r) {
        TextureRegionDrawable[] d = new TextureRegionDrawable[4];

        // Null or empty input leaves all four drawables null; only the first four entries are
        // used.
        if (r != null)
            for (int i = 0; i < Math.min(4, r.length); i++) {
                d[i] = new TextureRegionDrawable(r[i]);
                // Fill all with first drawable
                if (i == 0)
                    d[3] = d[2] = d[1] = d[0];
            }
        Button.ButtonStyle s = new Button.ButtonStyle();
        s.up = d[0];
        s.down = d[1];
        s.disabled = d[2];
        s.checkedDown = d[3];

        Button ret = new Button(s);
        ret.setTransform(true);
        ret.setOrigin(1);

        addButtonSounds(ret);

        return ret;
    }

    public static Label createTextButton(String text, com.badlogic.gdx.graphics.g2d.BitmapFont font) {
        // A text button here is a plain label in the given font.
        Label err = new Label(text, new Label.LabelStyle(font, com.badlogic.gdx.graphics.Color.WHITE));
        err.setAlignment(1);
        return err;
    }

    public static ButtonPanel createPanel(TextureRegion image, String text, com.badlogic.gdx.graphics.g2d.BitmapFont font) {
        Image content = new Image(image);
        Label button = createTextButton(text, font);
        ButtonPanel panel = new ButtonPanel(content, button);
        addButtonSounds(content);

        return panel;
    }
}
