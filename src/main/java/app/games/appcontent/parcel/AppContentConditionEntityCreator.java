/*
 * Reads a condition entity made of three strings and a bundle from the safe-parcel layout. It
 * loops over field headers until the object's end offset, then builds the entity from whichever
 * ids were present.
 */
package app.games.appcontent.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.appcontent.AppContentConditionEntity;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

// Rebuilds an AppContentConditionEntity from a parcel of id-tagged fields; unknown ids are skipped.
public final class AppContentConditionEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String stringField1 = null;
        String stringField2 = null;
        String stringField3 = null;
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                stringField1 = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 2) {
                stringField2 = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 3) {
                stringField3 = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                bundle = SafeParcelReader.createBundle(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Ids missing from the parcel reach the constructor as null.
        return new AppContentConditionEntity(stringField1, stringField2, stringField3, bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppContentConditionEntity[size];
    }
}
