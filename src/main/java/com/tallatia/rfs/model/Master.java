package com.tallatia.rfs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of a server list: a place, a type, a status or an item. Place rows also carry the codes
 * and names of their parent levels; status rows carry the task's current status.
 */
public class Master {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name2")
    @Expose
    private String name2;
    @SerializedName("buildCode")
    @Expose
    private String buildCode;
    @SerializedName("buildName")
    @Expose
    private String buildName;
    @SerializedName("floorCode")
    @Expose
    private String floorCode;
    @SerializedName("floorName")
    @Expose
    private String floorName;
    @SerializedName("zoneCode")
    @Expose
    private String zoneCode;
    @SerializedName("zoneName")
    @Expose
    private String zoneName;
    @SerializedName("taskStatus")
    @Expose
    private String taskStatus;
    /**
     * Set on screen by a checklist; never sent by the server.
     */
    private boolean check;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getName2() {
        return name2;
    }

    public String getBuildCode() {
        return buildCode;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getFloorCode() {
        return floorCode;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
