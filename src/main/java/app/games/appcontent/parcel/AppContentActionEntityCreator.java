/*
 * Turns a safe-parcel object into an action entity. createFromParcel reads fields by id until the
 * end offset from the header, then passes seven values to the constructor. newArray supplies typed
 * arrays. Ids 4 and 5 have no case here and fall to the skip branch.
 */
package app.games.appcontent.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.appcontent.AppContentActionEntity;
import com.google.android.gms.games.appcontent.AppContentAnnotationEntity;
import com.google.android.gms.games.appcontent.AppContentConditionEntity;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

// Rebuilds an AppContentActionEntity from a parcel of id-tagged fields; unknown ids are skipped.
public final class AppContentActionEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // All locals start null, and each stays null when its id is missing from the parcel, so
        // the entity may receive null for any argument.
        ArrayList conditionList = null;
        String stringField2 = null;
        Bundle bundle = null;
        String stringField6 = null;
        String stringField7 = null;
        AppContentAnnotationEntity appContentAnnotationEntity = null;
        String stringField9 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // Each element of the list is built with AppContentConditionEntity.CREATOR.
                    conditionList = SafeParcelReader.createTypedList(parcel, header, AppContentConditionEntity.CREATOR);
                    break;
                case 2:
                    stringField2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 6:
                    stringField6 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    stringField7 = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    // The annotation is a nested object decoded by its own creator and bounded by
                    // this field's size.
                    appContentAnnotationEntity = SafeParcelReader.createParcelable(parcel, header, AppContentAnnotationEntity.CREATOR);
                    break;
                case 9:
                    stringField9 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Skipping by the size in the header keeps the position aligned on the next
                    // field header.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checked once after the loop, so any field past end is never read.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow id order: 1, 2, 3, 6, 7, 8, 9.
        return new AppContentActionEntity(conditionList, stringField2, bundle, stringField6, stringField7, appContentAnnotationEntity, stringField9);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppContentActionEntity[size];
    }
}
