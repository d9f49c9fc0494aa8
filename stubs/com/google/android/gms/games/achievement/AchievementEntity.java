// Stand-in for Play Games' AchievementEntity: keeps the fields its creator (app.games.achievement.parcel.AchievementEntityCreator) reads.
package com.google.android.gms.games.achievement;

import android.net.Uri;

import com.google.android.gms.games.PlayerEntity;

/**
 * The library class is a Parcelable with its own CREATOR; this one is neither and only holds the
 * values as public final fields.
 */
public class AchievementEntity {
    public final String stringField1;
    public final int intField2;
    public final String stringField3;
    public final String stringField4;
    public final Uri uriField5;
    public final String stringField6;
    public final Uri uriField7;
    public final String stringField8;
    public final int intField9;
    public final String stringField10;
    public final PlayerEntity playerEntity;
    public final int intField12;
    public final int intField13;
    public final String stringField14;
    public final long longField15;
    public final long longField16;
    public final float floatField17;
    public final String stringField18;

    public AchievementEntity(String stringField1, int intField2, String stringField3, String stringField4, Uri uriField5, String stringField6, Uri uriField7, String stringField8, int intField9, String stringField10, PlayerEntity playerEntity, int intField12, int intField13, String stringField14, long longField15, long longField16, float floatField17, String stringField18) {
        this.stringField1 = stringField1;
        this.intField2 = intField2;
        this.stringField3 = stringField3;
        this.stringField4 = stringField4;
        this.uriField5 = uriField5;
        this.stringField6 = stringField6;
        this.uriField7 = uriField7;
        this.stringField8 = stringField8;
        this.intField9 = intField9;
        this.stringField10 = stringField10;
        this.playerEntity = playerEntity;
        this.intField12 = intField12;
        this.intField13 = intField13;
        this.stringField14 = stringField14;
        this.longField15 = longField15;
        this.longField16 = longField16;
        this.floatField17 = floatField17;
        this.stringField18 = stringField18;
    }
}
