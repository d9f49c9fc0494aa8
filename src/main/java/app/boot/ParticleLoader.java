package app.boot;

import d.b.a.Gdx;
import d.b.a.r.FileHandle;
import game.ui.pool.ParticleActor;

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
		FileHandle dir = Gdx.files.a("particle");
		FileHandle[] list = dir.g();
		for (FileHandle item : list) {
			String particleName = item.i();
			try {
				// The actor is only constructed here; a failure for one entry is logged by name
				// and the loop moves on to the next.
				new ParticleActor(particleName, atlasName, 100, 100);
			} catch (Exception e) {
				Debug.logTagged("particle error", particleName);
			}
		}
	}

}
