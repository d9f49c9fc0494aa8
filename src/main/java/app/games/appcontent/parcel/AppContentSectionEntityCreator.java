/*
 * Rebuilds a section entity, which nests lists of actions, cards and annotations, from the
 * safe-parcel layout. createFromParcel walks the field headers until the end offset from the
 * object header. It routes ids 1 and 14 through if-tests and ids 3 to 10 through a switch, then
 * checks the end and calls the ten-argument constructor. newArray gives typed arrays.
 */
package app.games.appcontent.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.appcontent.AppContentActionEntity;
import com.google.android.gms.games.appcontent.AppContentAnnotationEntity;
import com.google.android.gms.games.appcontent.AppContentCardEntity;
import com.google.android.gms.games.appcontent.AppContentSectionEntity;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

// Rebuilds an AppContentSectionEntity from a parcel of id-tagged fields; unknown ids are skipped.
public final class AppContentSectionEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each local stays null when its id does not appear in the parcel.
        ArrayList actionList = null;
        ArrayList cardList = null;
        String stringField4 = null;
        Bundle bundle = null;
        String stringField6 = null;
        String stringField7 = null;
        String stringField8 = null;
        String stringField9 = null;
        String stringField10 = null;
        ArrayList annotationList = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                actionList = SafeParcelReader.createTypedList(parcel, header, AppContentActionEntity.CREATOR);
            } else if (fieldId != 14) {
                switch (fieldId) {
                    case 3:
                        cardList = SafeParcelReader.createTypedList(parcel, header, AppContentCardEntity.CREATOR);
                        break;
                    case 4:
                        stringField4 = SafeParcelReader.createString(parcel, header);
                        break;
                    case 5:
                        bundle = SafeParcelReader.createBundle(parcel, header);
                        break;
                    case 6:
                        stringField6 = SafeParcelReader.createString(parcel, header);
                        break;
                    case 7:
                        stringField7 = SafeParcelReader.createString(parcel, header);
                        break;
                    case 8:
                        stringField8 = SafeParcelReader.createString(parcel, header);
                        break;
                    case 9:
                        stringField9 = SafeParcelReader.createString(parcel, header);
                        break;
                    case 10:
                        stringField10 = SafeParcelReader.createString(parcel, header);
                        break;
                    default:
                        // Ids 2, 11, 12 and 13 have no case and land here, as do ids above 14, and
                        // each is skipped by its header size.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            } else {
                // Each annotation is built by AppContentAnnotationEntity.CREATOR; 14 is the
                // highest id this reader handles.
                annotationList = SafeParcelReader.createTypedList(parcel, header, AppContentAnnotationEntity.CREATOR);
            }
        }
        // Any mismatch between the position and end at this point makes the read fail instead of
        // returning a partly built section.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Both list parameters may be null; annotationList comes last, as its id, 14, is the
        // highest.
        return new AppContentSectionEntity(actionList, cardList, stringField4, bundle, stringField6, stringField7, stringField8, stringField9, stringField10, annotationList);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppContentSectionEntity[size];
    }
}
