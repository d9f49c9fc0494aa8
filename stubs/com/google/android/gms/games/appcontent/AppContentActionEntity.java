// Stand-in for Play Games' AppContentActionEntity: keeps the fields its creator (app.games.appcontent.parcel.AppContentActionEntityCreator) reads.
package com.google.android.gms.games.appcontent;

import android.os.Bundle;
import android.os.Parcelable;

import app.games.appcontent.parcel.AppContentActionEntityCreator;

import java.util.ArrayList;

/**
 * The library class implements Parcelable; this one only exposes a CREATOR and holds its values in
 * public final fields.
 */
public class AppContentActionEntity {
    public static final Parcelable.Creator<AppContentActionEntity> CREATOR = new AppContentActionEntityCreator();

    public final ArrayList conditionList;
    public final String stringField2;
    public final Bundle bundle;
    public final String stringField6;
    public final String stringField7;
    public final AppContentAnnotationEntity appContentAnnotationEntity;
    public final String stringField9;

    public AppContentActionEntity(ArrayList conditionList, String stringField2, Bundle bundle, String stringField6, String stringField7, AppContentAnnotationEntity appContentAnnotationEntity, String stringField9) {
        this.conditionList = conditionList;
        this.stringField2 = stringField2;
        this.bundle = bundle;
        this.stringField6 = stringField6;
        this.stringField7 = stringField7;
        this.appContentAnnotationEntity = appContentAnnotationEntity;
        this.stringField9 = stringField9;
    }
}
