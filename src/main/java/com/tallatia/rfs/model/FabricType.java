/*
 * Holds one chosen fabric type for a laundry return: a code, two names and a count, all as
 * strings. It flattens these into a Parcel so a list of them can travel in an Intent.
 * writeToParcel and the Parcel constructor must handle the four strings in the same order: code,
 * name, name2, then number.
 */
package com.tallatia.rfs.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A fabric type picked for a laundry return, with its count. Parcelable so that the list can go
 * from one screen to the next.
 */
public class FabricType implements Parcelable {

    private String code;
    private String name;
    private String name2;
    /**
     * The count is kept as the text it was given; it is never parsed here.
     */
    private String number;

    public FabricType(String code, String name, String name2, String number) {
        this.code = code;
        this.name = name;
        this.name2 = name2;
        this.number = number;
    }

    protected FabricType(Parcel in) {
        // The reads follow the write order in writeToParcel; changing one without the other would
        // shift every field along by one.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Android looks up this static field, by the name CREATOR, to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<FabricType> CREATOR = new Creator<FabricType>() {
        @Override
        public FabricType createFromParcel(Parcel in) {
            return new FabricType(in);
        }

        @Override
        public FabricType[] newArray(int size) {
            return new FabricType[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, only the four strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(name2);
        dest.writeString(number);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getName2() {
        return name2;
    }

    public String getNumber() {
        return number;
    }
}
