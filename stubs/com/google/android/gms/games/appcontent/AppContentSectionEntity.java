// Stand-in for Play Games' AppContentSectionEntity: keeps the fields its creator (app.games.appcontent.parcel.AppContentSectionEntityCreator) reads.
package com.google.android.gms.games.appcontent;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Unlike the library class, it is not Parcelable and has no CREATOR.
 */
public class AppContentSectionEntity {
    public final ArrayList actionList;
    public final ArrayList cardList;
    public final String stringField4;
    public final Bundle bundle;
    public final String stringField6;
    public final String stringField7;
    public final String stringField8;
    public final String stringField9;
    public final String stringField10;
    public final ArrayList annotationList;

    public AppContentSectionEntity(ArrayList actionList, ArrayList cardList, String stringField4, Bundle bundle, String stringField6, String stringField7, String stringField8, String stringField9, String stringField10, ArrayList annotationList) {
        this.actionList = actionList;
        this.cardList = cardList;
        this.stringField4 = stringField4;
        this.bundle = bundle;
        this.stringField6 = stringField6;
        this.stringField7 = stringField7;
        this.stringField8 = stringField8;
        this.stringField9 = stringField9;
        this.stringField10 = stringField10;
        this.annotationList = annotationList;
    }
}
