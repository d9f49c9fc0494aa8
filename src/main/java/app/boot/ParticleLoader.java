package app.boot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import game.ui.pool.PooledSceneFactory;

import ze.gamegdx.Debug;

public class ParticleLoader {
	public ParticleLoader() {
		// A second construction leaves the existing instance in place and loads nothing again.
		if (instance != null) return;
		instance = this;
		loadParticles();
	}

	public static ParticleLoader instance;
	public static String atlasName = "particleatlas";

	// creates one particle effect for every entry of the "particle" folder
	public void loadParticles() {
		FileHandle dir = Gdx.files.internal("particle");
		FileHandle[] list = dir.list();
		for (FileHandle item : list) {
			String particleName = item.name();
			try {
				// The factory is only constructed here; a failure for one entry is logged by name
				// and the loop moves on to the next.
				new PooledSceneFactory(particleName, atlasName, 100, 100);
			} catch (Exception e) {
				Debug.logTagged("particle error", particleName);
			}
		}
	}

}
