// Stand-in for Play Games' AppContentTupleEntity: keeps the fields its creator (app.games.appcontent.parcel.AppContentTupleEntityCreator) reads.
package com.google.android.gms.games.appcontent;


public class AppContentTupleEntity {
    public final String stringField1;
    public final String stringField2;

    public AppContentTupleEntity(String stringField1, String stringField2) {
        this.stringField1 = stringField1;
        this.stringField2 = stringField2;
    }
}
