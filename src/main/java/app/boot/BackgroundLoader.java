/*
 * Shows a white placeholder of the requested size at once, then fetches image bytes on a worker
 * thread and swaps them into that same texture on the render thread. The worker pads the decoded
 * image up to power-of-two dimensions. The posted runnable loads the padded pixels into the
 * placeholder texture and narrows the drawable's region to the real image size, so the padding
 * stays hidden.
 */
package app.boot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BackgroundLoader {
	public TextureRegionDrawable view;
	public BackgroundLoader(final String url, final int w, final int h) {
		final TextureRegion cell = createBlankRegion(w, h);
		final Texture texture = cell.getTexture();
		view = new TextureRegionDrawable(new TextureRegion(texture, 0, 0, w, h));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = Analytics.loadBytes(url);
					// When loadBytes returns null, nothing is posted and the white placeholder
					// stays as the view.
					if (data != null) {
						// decode the loaded bytes into a Pixmap
						Pixmap pm = new Pixmap(data, 0, data.length);
						final int nw = pm.getWidth();
						final int nh = pm.getHeight();

						// convert to power of two
						int ew = MathUtils.nextPowerOfTwo(pm.getWidth());
						int eh = MathUtils.nextPowerOfTwo(pm.getHeight());
						final Pixmap copy = new Pixmap(ew, eh, pm.getFormat());
						copy.drawPixmap(pm, 0, 0, 0, 0, pm.getWidth(), pm.getHeight());
						pm.dispose();
						// send back to main thread
						Runnable runnable = new Runnable() {
							public void run() {
								// Texture creation and loading are GL calls, so they run in this
								// runnable posted to the render thread rather than on the worker.
								texture.load(new Texture(copy).getTextureData());
								copy.dispose();
								// Example: a 300x200 image is padded to 512x256, and the region is
								// cut back to 300x200.
								view.getRegion().setRegion(0, 0, nw, nh);
							}
						};
						Gdx.app.postRunnable(runnable);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	public static TextureRegion createBlankRegion(int w, int h) {
		Pixmap pm = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		pm.setColor(Color.WHITE);
		pm.fillRectangle(0, 0, w, h);
		Texture texture = new Texture(pm);
		pm.dispose();
		return new TextureRegion(texture);
	}
}
