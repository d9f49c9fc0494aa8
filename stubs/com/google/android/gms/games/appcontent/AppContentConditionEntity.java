// Stand-in for Play Games' AppContentConditionEntity: keeps the fields its creator (app.games.appcontent.parcel.AppContentConditionEntityCreator) reads.
package com.google.android.gms.games.appcontent;

import android.os.Bundle;
import android.os.Parcelable;

import app.games.appcontent.parcel.AppContentConditionEntityCreator;

/**
 * Unlike the library class, it does not implement Parcelable.
 */
public class AppContentConditionEntity {
    public static final Parcelable.Creator<AppContentConditionEntity> CREATOR = new AppContentConditionEntityCreator();

    public final String stringField1;
    public final String stringField2;
    public final String stringField3;
    public final Bundle bundle;

    public AppContentConditionEntity(String stringField1, String stringField2, String stringField3, Bundle bundle) {
        this.stringField1 = stringField1;
        this.stringField2 = stringField2;
        this.stringField3 = stringField3;
        this.bundle = bundle;
    }
}
