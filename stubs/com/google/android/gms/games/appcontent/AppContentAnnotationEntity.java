// Stand-in for Play Games' AppContentAnnotationEntity: keeps the fields its creator (app.games.appcontent.parcel.AppContentAnnotationEntityCreator) reads.
package com.google.android.gms.games.appcontent;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.games.appcontent.parcel.AppContentAnnotationEntityCreator;

/**
 * The library class implements Parcelable; here only a CREATOR is kept, with the values as public
 * final fields.
 */
public class AppContentAnnotationEntity {
    public static final Parcelable.Creator<AppContentAnnotationEntity> CREATOR = new AppContentAnnotationEntityCreator();

    public final String stringField1;
    public final Uri uri;
    public final String stringField3;
    public final String stringField5;
    public final String stringField6;
    public final String stringField7;
    public final int intField8;
    public final int intField9;
    public final Bundle bundle;

    public AppContentAnnotationEntity(String stringField1, Uri uri, String stringField3, String stringField5, String stringField6, String stringField7, int intField8, int intField9, Bundle bundle) {
        this.stringField1 = stringField1;
        this.uri = uri;
        this.stringField3 = stringField3;
        this.stringField5 = stringField5;
        this.stringField6 = stringField6;
        this.stringField7 = stringField7;
        this.intField8 = intField8;
        this.intField9 = intField9;
        this.bundle = bundle;
    }
}
