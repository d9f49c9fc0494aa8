// Stand-in for Play services' SafeParcelReader: reads the SafeParcel layout (object header id 20293, field header (size<<16)|id, size 0xFFFF = size in the next int).
package com.google.android.gms.common.internal.safeparcel;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.function.Function;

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

    /**
     * The field size is not checked to be 4; the library's reader throws on a mismatch.
     */
    public static int readInt(Parcel parcel, int header) {
        int end = readSize(parcel, header) + parcel.dataPosition();
        int value = parcel.readInt();
        parcel.setDataPosition(end);
        return value;
    }

    /**
     * The size is not checked to be 8, unlike the library.
     */
    public static long readLong(Parcel parcel, int header) {
        int end = readSize(parcel, header) + parcel.dataPosition();
        long value = parcel.readLong();
        parcel.setDataPosition(end);
        return value;
    }

    /**
     * The size is not checked to be 4, unlike the library.
     */
    public static float readFloat(Parcel parcel, int header) {
        int end = readSize(parcel, header) + parcel.dataPosition();
        float value = parcel.readFloat();
        parcel.setDataPosition(end);
        return value;
    }

    /** A field of size 0 stands for null; the value is read from the field's start and the parcel left at its end. */
    private static <T> T readField(Parcel parcel, int header, Function<Parcel, T> read) {
        int size = readSize(parcel, header);
        if (size == 0) return null;
        int end = parcel.dataPosition() + size;
        T value = read.apply(parcel);
        parcel.setDataPosition(end);
        return value;
    }

    public static String createString(Parcel parcel, int header) {
        return readField(parcel, header, Parcel::readString);
    }

    public static Bundle createBundle(Parcel parcel, int header) {
        return readField(parcel, header, Parcel::readBundle);
    }

    public static <T> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return readField(parcel, header, creator::createFromParcel);
    }

    /** A typed list is a count, then each element as a non-zero int followed by the element (0 for null). */
    public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return readField(parcel, header, p -> p.createTypedArrayList(creator));
    }
}
