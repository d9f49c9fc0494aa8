package app.particle;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Loads effects on the thread that updates the asset manager; with an atlas name the images come
 * from that atlas, otherwise from a directory.
 */
public class ParticleEffectLoader extends SynchronousAssetLoader<ParticleEffectData, ParticleEffectLoader.ParticleEffectParameter> {
    public ParticleEffectLoader (FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file,
                                                   ParticleEffectParameter param) {
        // Returns null when no atlas is named, meaning the effect depends on no other asset.
        Array<AssetDescriptor> deps = null;
        if (param != null && param.atlasName != null) {
            deps = new Array<AssetDescriptor>();
            deps.add(new AssetDescriptor(param.atlasName, TextureAtlas.class));
        }
        return deps;
    }

    @Override
    public ParticleEffectData load (AssetManager manager, String fileName, FileHandle file,
                                    ParticleEffectParameter param) {
        ParticleEffectData effect = new ParticleEffectData();

        // Directory order: fallbackFile when given, else the effect file's own folder.
        if (param == null || param.atlasName == null) {
            if (param != null && param.fallbackFile != null) {
                effect.load(file, param.fallbackFile);
            } else {
                effect.load(file, file.parent());
            }
        } else
            effect.load(file, manager.get(param.atlasName, TextureAtlas.class), param.options);
        return effect;
    }

    static public class ParticleEffectParameter extends AssetLoaderParameters<ParticleEffectData> {
        /** The atlas name. If null, the images are loaded from a directory instead. */
        public String atlasName;
        /** For bitmap based particles. If null and external atlas name is null - use file handle parent directory */
        public FileHandle fallbackFile;
        /** For atlas based particles. Options for atlas based particles */
        public String options;
    }
}
