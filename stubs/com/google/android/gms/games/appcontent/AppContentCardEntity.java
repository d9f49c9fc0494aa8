// Stand-in for Play Games' AppContentCardEntity: keeps the fields its creator (app.games.appcontent.parcel.AppContentCardEntityCreator) reads.
package com.google.android.gms.games.appcontent;

import android.os.Bundle;
import android.os.Parcelable;

import app.games.appcontent.parcel.AppContentCardEntityCreator;

import java.util.ArrayList;

/**
 * The library class implements Parcelable itself; this one does not and only carries a CREATOR and
 * the values in public final fields.
 */
public class AppContentCardEntity {
    public static final Parcelable.Creator<AppContentCardEntity> CREATOR = new AppContentCardEntityCreator();

    public final ArrayList actionList;
    public final ArrayList annotationList;
    public final ArrayList conditionList;
    public final String stringField4;
    public final int intField5;
    public final String stringField6;
    public final Bundle bundle;
    public final String stringField10;
    public final String stringField11;
    public final int intField12;
    public final String stringField13;
    public final String stringField14;

    public AppContentCardEntity(ArrayList actionList, ArrayList annotationList, ArrayList conditionList, String stringField4, int intField5, String stringField6, Bundle bundle, String stringField10, String stringField11, int intField12, String stringField13, String stringField14) {
        this.actionList = actionList;
        this.annotationList = annotationList;
        this.conditionList = conditionList;
        this.stringField4 = stringField4;
        this.intField5 = intField5;
        this.stringField6 = stringField6;
        this.bundle = bundle;
        this.stringField10 = stringField10;
        this.stringField11 = stringField11;
        this.intField12 = intField12;
        this.stringField13 = stringField13;
        this.stringField14 = stringField14;
    }
}
