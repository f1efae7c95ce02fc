package com.tallatia.rfs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A date as the server's JSON gives it: {"date": "yyyy-MM-dd HH:mm:ss"}.
 */
public class Date {

    @SerializedName("date")
    @Expose
    private String date;

    public String getDate() {
        return date;
    }
}
