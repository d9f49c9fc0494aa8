/*
 * Builds parcels by hand in the layout the class comment describes and feeds them to the
 * Parcelable creators. Each test checks the decoded fields and that the read consumes the parcel
 * exactly to its end. The helpers write a field header and then back-patch its length, so nested
 * objects and lists can be written without knowing their sizes in advance. Fields with ids the
 * creator does not read are skipped, and fields never written keep the creator's defaults.
 */
package app.games;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.achievement.AchievementEntity;
import com.google.android.gms.games.appcontent.AppContentActionEntity;
import com.google.android.gms.games.appcontent.AppContentConditionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.games.achievement.parcel.AchievementEntityCreator;
import app.games.appcontent.parcel.*;

/** Parcels written in the SafeParcel layout: object header 20293, field header (size << 16) | id, size 0xFFFF = next int. */
@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty parcel at
     * position 0.
     */
    final Parcel p = Parcel.obtain();

    /**
     * Writes a header whose size part is the 0xFFFF marker, then a zero placeholder for the real
     * length. Returns the position just after it, where the body starts.
     */
    int begin(int id) {
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }

    /**
     * Back-patches the placeholder four bytes before start with the body length, then returns to
     * the end. For example, a body running from 8 to 32 writes 24 at position 4.
     */
    void end(int start) {
        int end = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    void string(int id, String value) {
        int start = begin(id);
        p.writeString(value);
        end(start);
    }

    /**
     * A fixed-size field needs no back-patching: the size 4 goes straight into the header's upper
     * 16 bits.
     */
    void integer(int id, int value) {
        p.writeInt((4 << 16) | id);
        p.writeInt(value);
    }

    void condition(String name) {
        int start = begin(20293);
        string(1, name);
        string(7, "skipped");
        end(start);
    }

    /**
     * The size check proves the creator read exactly the written bytes, skipping unknown fields
     * rather than stopping early or reading past the end.
     */
    Object read(Parcelable.Creator<?> creator) {
        p.setDataPosition(0);
        Object entity = creator.createFromParcel(p);
        assertEquals(p.dataSize(), p.dataPosition());
        return entity;
    }

    @Test
    public void achievementFromAllFieldKinds() {
        int object = begin(20293);
        string(1, "ach1");
        integer(2, 1);
        int field = begin(5);
        // A Uri field is written with the platform Uri serializer inside a variable-length field.
        Uri.writeToParcel(p, Uri.parse("content://img/5"));
        end(field);
        // Field 11 holds a whole nested object with its own header and length, which is read back
        // as the player entity.
        field = begin(11);
        int player = begin(20293);
        string(1, "player9");
        end(player);
        end(field);
        // A long field: size 8 in the header, then the eight bytes of the value.
        p.writeInt((8 << 16) | 15);
        p.writeLong(1234567890123L);
        // The creator does not read field 40, so it must be skipped by its length for the parse to
        // reach field 18.
        string(40, "unknown id");
        string(18, "app");
        end(object);

        AchievementEntity a = (AchievementEntity) read(new AchievementEntityCreator());
        assertEquals("ach1", a.stringField1);
        assertEquals(1, a.intField2);
        assertEquals("content://img/5", a.uriField5.toString());
        assertEquals("player9", a.playerEntity.playerId);
        assertEquals(1234567890123L, a.longField15);
        assertEquals("app", a.stringField18);
        // Fields absent from the parcel keep their defaults: null for references and -1 for the
        // float.
        assertNull(a.stringField3);
        assertNull(a.uriField7);
        assertEquals(-1f, a.floatField17, 0f);
    }

    @Test
    public void actionWithListBundleAndNestedEntity() {
        int object = begin(20293);
        int field = begin(1);
        // A typed list: the element count, then, before each element, a 1 followed by the element
        // object.
        p.writeInt(2);
        p.writeInt(1);
        condition("first");
        p.writeInt(1);
        condition("second");
        end(field);
        field = begin(3);
        Bundle extras = new Bundle();
        extras.putInt("coins", 20);
        p.writeBundle(extras);
        end(field);
        field = begin(8);
        int annotation = begin(20293);
        string(1, "note");
        integer(9, 42);
        end(annotation);
        end(field);
        string(9, "id9");
        end(object);

        AppContentActionEntity a = (AppContentActionEntity) read(new AppContentActionEntityCreator());
        assertEquals(2, a.conditionList.size());
        assertEquals("second", ((AppContentConditionEntity) a.conditionList.get(1)).stringField1);
        assertEquals(20, a.bundle.getInt("coins"));
        assertEquals("note", a.appContentAnnotationEntity.stringField1);
        assertEquals(42, a.appContentAnnotationEntity.intField9);
        assertEquals("id9", a.stringField9);
        assertNull(a.stringField2);
    }

    @Test
    public void creatorsMakeTypedArrays() {
        Parcelable.Creator<?>[] creators = {new AchievementEntityCreator(), new AppContentActionEntityCreator(),
                new AppContentAnnotationEntityCreator(), new AppContentCardEntityCreator(),
                new AppContentConditionEntityCreator(), new AppContentSectionEntityCreator(), new AppContentTupleEntityCreator()};
        for (Parcelable.Creator<?> creator : creators) {
            Object[] array = creator.newArray(3);
            assertEquals(3, array.length);
            // newArray must return an array of the entity type. This is checked through the naming
            // rule that each creator is named after its entity plus "Creator".
            assertEquals(creator.getClass().getSimpleName(), array.getClass().getComponentType().getSimpleName() + "Creator");
        }
    }
}
