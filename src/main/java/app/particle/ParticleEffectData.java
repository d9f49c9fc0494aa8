/*
 * Particle effect whose emitters are created as ParticleEmitterData. It tolerates failures while
 * loading images from a directory. ParticleEffect.load reads the emitters through newEmitter and
 * then loads their images, so both overrides take part in every load done by ParticleEffectLoader.
 */
package app.particle;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Emitters read from effect files are built as ParticleEmitterData.
 */
public class ParticleEffectData extends ParticleEffect {

    public ParticleEffectData() {
    }

    @Override
    public void loadEmitterImages (FileHandle effectFile) {
        try {
            // If image loading throws, the exception is swallowed. The effect and its emitters
            // remain, possibly without images.
            super.loadEmitterImages(effectFile);
        } catch (Exception t) {
            // loading errors are ignored
        }
    }

    @Override
    public ParticleEmitter newEmitter(BufferedReader reader) throws IOException {
        return new ParticleEmitterData(reader);
    }

    @Override
    public void loadEmitters(FileHandle effectFile) {
        super.loadEmitters(effectFile);
    }

    @Override
    public void loadEmitterImages(TextureAtlas atlas, String atlasPrefix) {
        super.loadEmitterImages(atlas, atlasPrefix);
    }

    public ParticleEffectData(ParticleEffect effect) {
        // Builds this effect as a copy of the given effect.
        super(effect);
    }
}
