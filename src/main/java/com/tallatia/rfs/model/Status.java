package com.tallatia.rfs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to an update: whether it was done. For get_user_status.php, whether the
 * user is on duty.
 */
public class Status {

    @SerializedName("status")
    @Expose
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
