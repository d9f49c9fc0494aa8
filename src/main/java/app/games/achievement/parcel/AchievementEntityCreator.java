/*
 * Reads one object stored in the safe-parcel layout: an object header giving the end offset, then
 * a run of fields, each tagged with an id and a size. createFromParcel routes each field by its id
 * into a local. It then checks that the read ended exactly at the bound and passes the eighteen
 * values to the constructor. newArray supplies typed arrays of the entity.
 */
package app.games.achievement.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.achievement.AchievementEntity;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

// Rebuilds an AchievementEntity from a parcel of id-tagged fields; unknown ids are skipped.
public final class AchievementEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader reads the object header and returns the absolute position where
        // this object's data stops; the loop reads only up to it, so data that follows in an
        // enclosing parcel is left alone.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A local keeps its default when its id is absent, so the constructor receives null for a
        // missing string, Uri or player and 0 for a missing int or long.
        String stringField14 = null;
        Uri uriField5 = null;
        Uri uriField7 = null;
        PlayerEntity playerEntity = null;
        String stringField1 = null;
        String stringField6 = null;
        String stringField8 = null;
        String stringField3 = null;
        String stringField18 = null;
        String stringField4 = null;
        String stringField10 = null;
        int intField2 = 0;
        int intField9 = 0;
        int intField12 = 0;
        int intField13 = 0;
        long longField15 = 0;
        long longField16 = 0;
        // Unlike the other numeric defaults this one is -1.0f, so a parcel without id 17 yields
        // floatField17 = -1.0f rather than 0.
        float floatField17 = -1.0f;
        // Fields may arrive in any order because each is routed by id; if an id repeats, the later
        // value overwrites the earlier one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    stringField1 = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    intField2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    stringField3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    stringField4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    uriField5 = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 6:
                    stringField6 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    uriField7 = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 8:
                    stringField8 = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    intField9 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 10:
                    stringField10 = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    // The nested player is decoded through PlayerEntity.CREATOR and stays null
                    // when id 11 is absent.
                    playerEntity = SafeParcelReader.createParcelable(parcel, header, PlayerEntity.CREATOR);
                    break;
                case 12:
                    intField12 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 13:
                    intField13 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 14:
                    stringField14 = SafeParcelReader.createString(parcel, header);
                    break;
                case 15:
                    longField15 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 16:
                    longField16 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 17:
                    floatField17 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 18:
                    stringField18 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Any id outside 1 to 18 is passed over using the size in its header, so a
                    // parcel carrying extra ids still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // The loop can stop anywhere before end, so this check runs after every field has
        // been read and skipped, never between fields.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field-id order 1 through 18, not the order in which the locals are
        // declared.
        return new AchievementEntity(stringField1, intField2, stringField3, stringField4, uriField5, stringField6, uriField7, stringField8, intField9, stringField10, playerEntity, intField12, intField13, stringField14, longField15, longField16, floatField17, stringField18);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AchievementEntity[size];
    }
}
