package app.boot;

import d.b.a.Gdx;
import d.b.a.s.Color;
import d.b.a.s.Pixmap;
import d.b.a.s.Texture;
import d.b.a.s.s.TextureRegion;
import d.b.a.u.MathUtils;
import d.b.a.w.a.l.TextureRegionDrawable;

public class BackgroundLoader {
	public TextureRegionDrawable view;
	public BackgroundLoader(final String fileName, final int w, final int h) {
		// A blank texture of the requested size is shown at once, so the drawable is usable before
		// the file has loaded.
		final TextureRegion cell = createBlankRegion(w, h);
		final Texture texture = cell.f();
		view = new TextureRegionDrawable(new TextureRegion(texture, 0, 0, w, h));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = Analytics.loadBytes(fileName);
					if (data != null) {
						// decode the loaded bytes into a Pixmap
						Pixmap pm = new Pixmap(data, 0, data.length);
						final int nw = pm.P();
						final int nh = pm.N();

						// convert to power of two
						int ew = MathUtils.h(pm.P());
						int eh = MathUtils.h(pm.N());
						final Pixmap copy = new Pixmap(ew, eh, pm.v());
						copy.drawPixmap(pm, 0, 0, 0, 0, pm.P(), pm.N());
						pm.dispose();
						// send back to main thread
						Runnable runnable = new Runnable() {
							public void run() {
								// GL textures can only be created on the render thread, so the
								// swap is posted rather than done here.
								texture.Y(new Texture(copy).U());
								// The region is shrunk back to the real image size so the padding
								// from the power-of-two canvas is not shown.
								view.q().m(0, 0, nw, nh);
							}
						};
						Gdx.app.postRunnable(runnable);
					}
				} catch (Exception e) {
				}
			}
		});
		thread.start();
	}

	public static TextureRegion createBlankRegion(int w, int h) {
		Pixmap pm = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		pm.setColor(Color.e);
		pm.q(0, 0, w, h);
		Texture texture = new Texture(pm);
		pm.dispose();
		return new TextureRegion(texture);
	}
}
