package com.tallatia.rfs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to login.php: whether the password was right, the user's group (TRANS or HOSP) and
 * the server's message.
 */
public class Login {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("hrGroup")
    @Expose
    private String hrGroup;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getHrGroup() {
        return hrGroup;
    }

    public String getMessage() {
        return message;
    }
}
