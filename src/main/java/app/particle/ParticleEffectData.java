package app.particle;

import d.b.a.r.FileHandle;
import d.b.a.s.s.ParticleEffect;
import d.b.a.s.s.ParticleEmitter;
import d.b.a.s.s.TextureAtlas;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Emitters read from effect files are built as ParticleEmitterData, so every emitter this effect
 * holds is of that type.
 */
public class ParticleEffectData extends ParticleEffect {

    public ParticleEffectData() {
    }

    @Override
    public void B (FileHandle effectFile) {
        try {
            super.B(effectFile);
        } catch (Exception t) {
            // loading errors are ignored
        }
    }

    @Override
    public ParticleEmitter newEmitter(BufferedReader reader) throws IOException {
        return new ParticleEmitterData(reader);
    }

    @Override
    public void v(FileHandle effectFile) {
        super.v(effectFile);
    }

    @Override
    public void loadEmitterImages(TextureAtlas atlas, String atlasPrefix) {
        super.loadEmitterImages(atlas, atlasPrefix);
    }

    /**
     * Copies the emitters of the given effect through the base copy constructor.
     */
    public ParticleEffectData(ParticleEffect effect) {
        super(effect);
    }
}
