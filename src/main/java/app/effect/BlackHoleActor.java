/*
 * Caches parsed Spine skeleton data per path in a static map and draws one skeleton per actor. act
 * advances the actor's own animation state and poses the skeleton; draw then copies the actor's
 * colour and position onto it and renders it through one shared renderer. Actors are built from
 * the data that loadSkeletonData returns, so several actors can share one parsed skeleton.
 */
package app.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Actor that plays a Spine skeleton (the black hole bubble's spin) at the actor's position.
 */
public class BlackHoleActor extends Actor {
    /**
     * Keyed by the path without extension. Nothing here removes entries, so each atlas and its
     * textures stay loaded while the map holds them.
     */
    public static ObjectMap<String, SkeletonData> loaded = new ObjectMap<String, SkeletonData>();
    public static SkeletonRenderer renderer = new SkeletonRenderer();

    public Skeleton skeleton;
    public AnimationState animationState;

    /**
     * Reads path + ".atlas" and path + ".json" once; later calls share the same skeleton data.
     */
    public static SkeletonData loadSkeletonData(String path) {
        SkeletonData data = loaded.get(path);
        if (data == null) {
            TextureAtlas atlas = new TextureAtlas(Gdx.files.internal(path + ".atlas"));
            data = new SkeletonJson(atlas).readSkeletonData(Gdx.files.internal(path + ".json"));
            loaded.put(path, data);
        }
        return data;
    }

    public BlackHoleActor(SkeletonData data) {
        skeleton = new Skeleton(data);
        animationState = new AnimationState(new AnimationStateData(data));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        animationState.update(delta);
        animationState.apply(skeleton);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Copies the actor's tint, then multiplies alpha by parentAlpha. A fully opaque actor
        // under a parent at 0.5 therefore draws at 0.5.
        skeleton.getColor().set(getColor()).a *= parentAlpha;
        skeleton.setPosition(getX(), getY());
        // Bone world transforms have to be recomputed after the root moves, or the bones render
        // where the previous pose left them.
        skeleton.updateWorldTransform();
        renderer.draw(batch, skeleton);
    }
}
