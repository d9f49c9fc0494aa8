// Stand-in for Play Games' PlayerEntity: a SafeParcel object whose field 1 is the player id.
package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class PlayerEntity {
    public final String playerId;

    public PlayerEntity(String playerId) {
        this.playerId = playerId;
    }

    public static final Parcelable.Creator<PlayerEntity> CREATOR = new Parcelable.Creator<PlayerEntity>() {
        @Override
        public PlayerEntity createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String playerId = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                // The library's PlayerEntity also keeps the display name and other fields; here
                // every field but 1 is skipped by its size.
                if (SafeParcelReader.getFieldId(header) == 1) {
                    playerId = SafeParcelReader.createString(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new PlayerEntity(playerId);
        }

        @Override
        public PlayerEntity[] newArray(int size) {
            return new PlayerEntity[size];
        }
    };
}
