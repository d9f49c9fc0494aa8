// Stand-in for Play services' SafeParcelReader: reads the SafeParcel layout (object header id 20293, field header (size<<16)|id, size 0xFFFF = size in the next int).
package com.google.android.gms.common.internal.safeparcel;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class SafeParcelReader {
    private static final int OBJECT_HEADER = 20293;

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    private static int readSize(Parcel parcel, int header) {
        if ((header & 0xFFFF0000) == 0xFFFF0000) {
            return parcel.readInt();
        }
        return (header >> 16) & 0xFFFF;
    }

    /** Reads the object header and returns the position where the object's fields end. */
    public static int validateObjectHeader(Parcel parcel) {
        int header = readHeader(parcel);
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (getFieldId(header) != OBJECT_HEADER) {
            throw new BadParcelableException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(Parcel parcel, int header) {
        int end = readSize(parcel, header) + parcel.dataPosition();
        int value = parcel.readInt();
        parcel.setDataPosition(end);
        return value;
    }

    public static long readLong(Parcel parcel, int header) {
        int end = readSize(parcel, header) + parcel.dataPosition();
        long value = parcel.readLong();
        parcel.setDataPosition(end);
        return value;
    }

    public static float readFloat(Parcel parcel, int header) {
        int end = readSize(parcel, header) + parcel.dataPosition();
        float value = parcel.readFloat();
        parcel.setDataPosition(end);
        return value;
    }

    /** A field of size 0 stands for null, here and in the reads below. */
    public static String createString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) return null;
        int end = parcel.dataPosition() + size;
        String value = parcel.readString();
        parcel.setDataPosition(end);
        return value;
    }

    public static Bundle createBundle(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) return null;
        int end = parcel.dataPosition() + size;
        Bundle value = parcel.readBundle();
        parcel.setDataPosition(end);
        return value;
    }

    public static <T> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        if (size == 0) return null;
        int end = parcel.dataPosition() + size;
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(end);
        return value;
    }

    /** A typed list is a count, then each element as a non-zero int followed by the element (0 for null). */
    public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        if (size == 0) return null;
        int end = parcel.dataPosition() + size;
        ArrayList<T> value = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(end);
        return value;
    }
}
