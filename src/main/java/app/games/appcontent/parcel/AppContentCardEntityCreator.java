/*
 * Rebuilds a card entity from the safe-parcel layout, including three nested lists of actions,
 * annotations and conditions, each element built by its own entity creator. createFromParcel reads
 * id-tagged fields up to the end offset from the object header and keeps each in a local. It
 * checks that the position landed exactly on that offset and then calls the twelve-argument
 * constructor. newArray supplies typed arrays.
 */
package app.games.appcontent.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.appcontent.AppContentActionEntity;
import com.google.android.gms.games.appcontent.AppContentAnnotationEntity;
import com.google.android.gms.games.appcontent.AppContentCardEntity;
import com.google.android.gms.games.appcontent.AppContentConditionEntity;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

// Rebuilds an AppContentCardEntity from a parcel of id-tagged fields; unknown ids are skipped.
public final class AppContentCardEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Locals are declared out of id order; only the switch cases and the constructor argument
        // order, both of which follow ids, matter. Absent ids leave null or 0.
        ArrayList conditionList = null;
        ArrayList annotationList = null;
        String stringField6 = null;
        String stringField10 = null;
        String stringField11 = null;
        String stringField4 = null;
        String stringField13 = null;
        String stringField14 = null;
        Bundle bundle = null;
        ArrayList actionList = null;
        int intField5 = 0;
        int intField12 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // Id 1 holds the action list even though actionList is declared last.
                    actionList = SafeParcelReader.createTypedList(parcel, header, AppContentActionEntity.CREATOR);
                    break;
                case 2:
                    annotationList = SafeParcelReader.createTypedList(parcel, header, AppContentAnnotationEntity.CREATOR);
                    break;
                case 3:
                    conditionList = SafeParcelReader.createTypedList(parcel, header, AppContentConditionEntity.CREATOR);
                    break;
                case 4:
                    stringField4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    intField5 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    stringField6 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    // Id 7 is the bundle; ids 8 and 9 have no case and are skipped.
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 10:
                    stringField10 = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    stringField11 = SafeParcelReader.createString(parcel, header);
                    break;
                case 12:
                    intField12 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 13:
                    stringField13 = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    stringField14 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Skipping advances by the size in the field header, so unrecognised fields
                    // such as 8 or 9 do not shift later reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // For example, a parcel holding only ids 1 and 5 yields an entity with the action list and
        // intField5 set, and null or 0 for the other ten arguments.
        return new AppContentCardEntity(actionList, annotationList, conditionList, stringField4, intField5, stringField6, bundle, stringField10, stringField11, intField12, stringField13, stringField14);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppContentCardEntity[size];
    }
}
