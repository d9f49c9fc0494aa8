/*
 * Decodes an annotation entity from the safe-parcel layout. The object header fixes where the
 * fields end, the id in each field header picks which local the field fills, and the nine
 * collected values go to the constructor. Id 4 is never read and is skipped like any unknown id.
 */
package app.games.appcontent.parcel;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.appcontent.AppContentAnnotationEntity;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

// Rebuilds an AppContentAnnotationEntity from a parcel of id-tagged fields; unknown ids are skipped.
public final class AppContentAnnotationEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // An id that is missing leaves its local at null or 0, and that is the value the
        // constructor receives.
        String stringField1 = null;
        Uri uri = null;
        String stringField3 = null;
        String stringField5 = null;
        String stringField6 = null;
        String stringField7 = null;
        Bundle bundle = null;
        int intField8 = 0;
        int intField9 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    stringField1 = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    // The Uri is rebuilt through Uri.CREATOR, limited to this field's declared
                    // size.
                    uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 3:
                    stringField3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    stringField5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    stringField6 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    stringField7 = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    intField8 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    intField9 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 10:
                    // The bundle sits at id 10 although its local is declared earlier; the reading
                    // order depends only on the ids present in the parcel.
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails when the position is not exactly at end, so a field whose size ran past the
        // object's bound is caught before the entity is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field-id order, so the bundle, id 10, comes last.
        return new AppContentAnnotationEntity(stringField1, uri, stringField3, stringField5, stringField6, stringField7, intField8, intField9, bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppContentAnnotationEntity[size];
    }
}
