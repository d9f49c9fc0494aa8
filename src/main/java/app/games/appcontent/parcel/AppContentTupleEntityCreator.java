/*
 * Decodes a two-string tuple entity from the safe-parcel layout. It reads ids 1 and 2 until the
 * end offset from the header and skips every other id by its size.
 */
package app.games.appcontent.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.appcontent.AppContentTupleEntity;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

// Rebuilds an AppContentTupleEntity from a parcel of id-tagged fields; unknown ids are skipped.
public final class AppContentTupleEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String stringField1 = null;
        String stringField2 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                stringField1 = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                stringField2 = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // A missing id leaves its string null in the built tuple.
        return new AppContentTupleEntity(stringField1, stringField2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppContentTupleEntity[size];
    }
}
