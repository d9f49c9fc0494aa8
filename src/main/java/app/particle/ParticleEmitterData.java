package app.particle;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * An emitter read from an effect file by ParticleEffectData.
 */
public class ParticleEmitterData extends ParticleEmitter {

    /**
     * Reads this emitter's settings from the reader at its current position.
     */
    public ParticleEmitterData(BufferedReader reader) throws IOException {
        super(reader);
    }
}
