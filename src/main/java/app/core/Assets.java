/*
 * Wraps one static AssetManager with get-or-load helpers. Each getter builds a path with
 * AssetPaths and returns the asset if it is already loaded. Otherwise it queues the asset, blocks
 * in finishLoading, and checks again, returning null if the asset still isn't there. Fresh atlas
 * and particle loads get the shared texture filters, and most fresh loads are logged into
 * loadedNames. Two custom loaders are registered: a factory-driven ObjectLoader and the
 * ParticleEffectLoader. On WebGL, sound and music are handed to NSound instead of the manager.
 */
package app.core;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.main.AssetHelper;
import app.particle.ParticleEffectData;
import app.particle.ParticleEffectLoader;

import java.util.Iterator;

import ze.core.gdx.NSound;
import ze.gamegdx.Debug;

public class Assets {
    /**
     * Holds one label per asset that a getter loaded fresh, such as
     * "sound/hit.wav---------Sound.class". Fonts are not recorded.
     */
    public static Array loadedNames;
    public static AssetManager assets;

    /**
     * Logs the label before appending it.
     */
    public static void registerLoaded(String str) {
        Debug.log(str);
        loadedNames.add(str);
        AssetHelper.isDesktop();
    }

    static{
        // The loaders must be registered before any load is queued. Both resolve paths as internal
        // files.
        assets=new AssetManager();
        assets.setLoader(Object.class, new ObjectLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
        assets.setLoader(ParticleEffectData.class, new ParticleEffectLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
        loadedNames=new Array();
    }



    /**
     * Loads arbitrary objects by delegating creation to the ObjectFactory carried in the load
     * parameters.
     */
    public static class ObjectLoader extends AsynchronousAssetLoader<Object, ObjectParameter>{
        /**
         * Carries the created object from loadAsync to loadSync. The manager keeps one instance of
         * this loader, so the field holds only the most recent object.
         */
        public Object loadedObject;

        public ObjectLoader(FileHandleResolver resolver) { super(resolver); }

        @Override public Object loadSync( AssetManager manager,  String fileName, FileHandle file,  ObjectParameter parameter) { return loadedObject; }
        /**
         * Returning null tells the manager there are no dependencies.
         */
        @Override public Array getDependencies( String fileName,  FileHandle file,  ObjectParameter parameter) { return null; }
        /**
         * The parameter must be non-null and have its factory set, or this throws.
         */
        @Override public void loadAsync( AssetManager am,  String fileName, FileHandle file, ObjectParameter parameter) {loadedObject=parameter.factory.create(fileName, file);}
    }
    public static class ObjectParameter extends AssetLoaderParameters<Object> {public ObjectFactory factory;}
    public static interface ObjectFactory {public Object create( String fileName,  FileHandle file);}

    /**
     * Blocks until every queued asset is loaded, so a getter that calls it also completes any
     * other pending loads.
     */
    public static void finishLoading() {assets.finishLoading();}
    /**
     * Objects the manager does not hold give a null file name and are ignored.
     */
    public static void unload(Object object){
        String fileName=getFileName(object);

        if(fileName!=null) {
            unloadPath(fileName);
        }
    }

    public static String getFileName(Object asset) {return assets.getAssetFileName(asset);}
    public static AssetManager getAssets() {return assets;}
    /**
     * Fonts receive their filters through the load parameters in loadFont, so nothing is applied
     * here. A font that still is not loaded after finishLoading yields null.
     */
    public static BitmapFont getFont(String name) {
        String path=AssetPaths.fontPath(name);
        BitmapFont font = (BitmapFont)getAsset(path, BitmapFont.class);

        if(font == null) {
            loadFont(name);
            finishLoading();
            font = (BitmapFont)getAsset(path, BitmapFont.class);

            if(font!=null) {
                return font;
            }

        } else {
            return font;
        }

        return null;
    }
    /**
     * On WebGL, loadMusic queues nothing, so the manager lookup after finishLoading only finds
     * music loaded by the manager earlier.
     */
    public static Music getMusic(String name) {
        String path=AssetPaths.soundPath(name);
        Music music = (Music)getAsset(path, Music.class);

        if(music == null) {
            loadMusic(name);
            finishLoading();
            music = (Music)getAsset(path, Music.class);

            if(music!=null) {
                registerLoaded(path+"---------Music" + ".class");
                return music;
            }
        } else {
            return music;
        }

        return null;
    }
    /**
     * The manager stores effects under ParticleEffectData, which extends ParticleEffect, so the
     * lookup must use that class. Filters are applied only on the first load, not on later cache
     * hits.
     */
    public static ParticleEffect getParticleEffect(String name) {
        String path=AssetPaths.particlePath(name);
        ParticleEffect particleEffect = (ParticleEffect)getAsset(path, ParticleEffectData.class);

        if(particleEffect == null) {
            loadParticleEffect(name);
            finishLoading();
            particleEffect = (ParticleEffect)getAsset(path, ParticleEffectData.class);

            if(particleEffect!=null) {
                registerLoaded(path+"---------NParticleEffect" + ".class");
                applyParticleFilters(particleEffect);
                return particleEffect;
            }
        } else {
            return particleEffect;
        }

        return null;
    }
    /**
     * The isLoaded check comes first because AssetManager.get throws for assets that aren't
     * loaded; this turns that case into null.
     */
    public static Object getAsset(String name, Class type) {
        return assets.isLoaded(name, type)?assets.get(name, type):null;
    }
    public static Sound getSound(String name) {
        String path=AssetPaths.soundPath(name);
        Sound sound = (Sound)getAsset(path, Sound.class);

        if(sound == null) {
            loadSound(name);
            finishLoading();
            sound = (Sound)getAsset(path, Sound.class);

            if(sound!=null) {
                registerLoaded(path+"---------Sound" + ".class");
                return sound;
            }
        } else {
            return sound;
        }

        return null;
    }
    /**
     * Atlas textures are re-filtered with the shared filters once, right after the first load.
     */
    public static TextureAtlas getTextureAtlas(String name) {
        String path=AssetPaths.atlasPath(name);
        TextureAtlas atlas = (TextureAtlas)getAsset(path, TextureAtlas.class);
        if(atlas == null) {
            loadTextureAtlas(name);
            finishLoading();
            atlas = (TextureAtlas)getAsset(path, TextureAtlas.class);

            if(atlas!=null) {
                Iterator iterator = atlas.getTextures().iterator();

                while(iterator.hasNext()) {
                    Texture textureToFilter = (Texture)iterator.next();
                    textureToFilter.setFilter(AssetPaths.minFilter, AssetPaths.magFilter);
                }

                registerLoaded(path+"---------TextureAtlas" + ".class");
                return atlas;
            }
        } else {
            return atlas;
        }

        return null;
    }
    /**
     * For each emitter, the filters are set on the texture of its first sprite.
     */
    public static void applyParticleFilters(ParticleEffect particleEffect) {
        Iterator iterator = particleEffect.getEmitters().iterator();
        while(iterator.hasNext()) {
            ParticleEmitter emitter = (ParticleEmitter)iterator.next();
            TextureRegion spriteTexture = emitter.getSprites().get(0);
            AssetPaths.applyFilter(spriteTexture.getTexture());
            spriteTexture.isFlipX();
        }
    }
    public static boolean isLoaded(String name) {
        return assets.isLoaded(name);
    }
    /**
     * Any path containing ".png" is never queued, so requests for it return without loading.
     */
    public static void queueLoad(String path, Class clazz, AssetLoaderParameters parameters){
        if(clazz.toString().contains("ParticleEffect")){

        }
        if(path.contains(".png"))return;
        assets.load(path, clazz, parameters);}
    /**
     * Fonts load unflipped, with the current shared filters passed to the loader.
     */
    public static String loadFont(String name){
        String path=AssetPaths.fontPath(name);
        com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter parameter=new com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter();
        parameter.flip=false;
        parameter.minFilter= AssetPaths.minFilter;
        parameter.magFilter= AssetPaths.magFilter;
        Assets.queueLoad(path, BitmapFont.class, parameter);
        return path;
    }
    /**
     * On WebGL, the name goes to NSound and an empty string is returned instead of a path.
     */
    public static String loadMusic(String name){
        if(Gdx.graphics.getType() == Graphics.
                GraphicsType.WebGL) {
            NSound.loadSound(name);
            return "";
        }

        String path = AssetPaths.soundPath(name);
        Assets.queueLoad(path,Music.class, null);
        return path;
    }
    public static String loadParticleEffect(String name){
        String path=AssetPaths.particlePath(name);
        Assets.queueLoad(path, ParticleEffectData.class, null);
        return path;
    }
    /**
     * The atlas becomes a dependency in ParticleEffectLoader, so the manager loads it before the
     * effect. For example, ("fire", "fx") queues "particle/fire" with the atlas
     * "textureAtlas/fx.atlas".
     */
    public static String loadParticleEffectWithAtlas(String name, String atlasName) {
        String path=AssetPaths.particlePath(name);
        ParticleEffectLoader.ParticleEffectParameter parameter=new ParticleEffectLoader.ParticleEffectParameter();
        parameter.atlasName= AssetPaths.atlasPath(atlasName);
        Assets.queueLoad(path, ParticleEffectData.class, parameter);
        return path;
    }
    /**
     * Same WebGL split as loadMusic.
     */
    public static String loadSound(String name){
        if(Gdx.graphics.getType() == Graphics.
                GraphicsType.WebGL) {
            NSound.loadSound(name);
            return "";
        }

        String path = AssetPaths.soundPath(name);
        Assets.queueLoad(path, Sound.class, null);
        return path;
    }
    public static String loadTextureAtlas(String name){
        String path=AssetPaths.atlasPath(name);
        // The false argument loads the atlas regions unflipped.
        Assets.queueLoad(path, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(false));
        return path;

    }
    /**
     * Takes the manager's file name, as returned by getFileName or the load methods.
     */
    public static void unloadPath(String fileName) {
        assets.unload(fileName);
    }
}
