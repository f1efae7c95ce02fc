/*
 * Holds one task record as Gson maps it to and from JSON, with each field bound to a fixed JSON
 * key. Each field is reached through a plain getter and setter that neither checks nor converts
 * the value. The fields cover request and contact details, status and type codes, origin location
 * codes prefixed o and matching destination codes prefixed d, each paired with a display name,
 * four lists of Master items, and a time split into separate minute, hour, day, month and year
 * strings. No field depends on another, so setters can run in any order and a record may be partly
 * filled.
 */
package com.tallatia.rfs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Task {

    @SerializedName("transportNewTypeName")
    @Expose
    private String transportNewTypeName;
    /**
     * Codes and their display names are stored as separate fields, so priority and priorityName
     * can disagree if only one is set; nothing here keeps them in step.
     */
    @SerializedName("priority")
    @Expose
    private String priority;
    @SerializedName("priorityName")
    @Expose
    private String priorityName;
    @SerializedName("requestBy")
    @Expose
    private String requestBy;
    @SerializedName("contactName")
    @Expose
    private String contactName;
    @SerializedName("requestTel")
    @Expose
    private String requestTel;
    @SerializedName("patientName")
    @Expose
    private String patientName;
    /**
     * The JSON key uses an underscore while the field is camel case, so for {"read_status":"1"}
     * Gson fills readStatus with "1" and getReadStatus returns "1".
     */
    @SerializedName("read_status")
    @Expose
    private String readStatus;
    /**
     * With no import of java.util.Date, Date here resolves to a type in this same package, so how
     * these two values are read from JSON is decided by that type and any adapter registered for
     * it, not by this class.
     */
    @SerializedName("assignDate1")
    @Expose
    private Date assignDate1;
    @SerializedName("assignTime1")
    @Expose
    private Date assignTime1;
    /**
     * The id, status, detail and every code in this class are kept as strings exactly as received;
     * nothing here parses them into numbers or enums, so "01" and "1" stay distinct values.
     */
    @SerializedName("taskID")
    @Expose
    private String taskID;
    @SerializedName("taskStatus")
    @Expose
    private String taskStatus;
    @SerializedName("taskDetail")
    @Expose
    private String taskDetail;
    @SerializedName("shipmentType")
    @Expose
    private String shipmentType;
    @SerializedName("shipmentTypeName")
    @Expose
    private String shipmentTypeName;
    /**
     * Origin fields start here, each o-prefixed code followed by its Name field, in the order
     * site, building, floor, zone, department, room, section and counter; for
     * {"oSite":"S1","oSiteName":"Main"} getOSite returns "S1" and getOSiteName returns "Main".
     */
    @SerializedName("oSite")
    @Expose
    private String oSite;
    @SerializedName("oSiteName")
    @Expose
    private String oSiteName;
    @SerializedName("oBuilding")
    @Expose
    private String oBuilding;
    @SerializedName("oBuildingName")
    @Expose
    private String oBuildingName;
    @SerializedName("oFloor")
    @Expose
    private String oFloor;
    @SerializedName("oFloorName")
    @Expose
    private String oFloorName;
    @SerializedName("oZone")
    @Expose
    private String oZone;
    @SerializedName("oZoneName")
    @Expose
    private String oZoneName;
    @SerializedName("oDept")
    @Expose
    private String oDept;
    @SerializedName("oDeptName")
    @Expose
    private String oDeptName;
    @SerializedName("oRoom")
    @Expose
    private String oRoom;
    @SerializedName("oRoomName")
    @Expose
    private String oRoomName;
    @SerializedName("oSection")
    @Expose
    private String oSection;
    @SerializedName("oSectionName")
    @Expose
    private String oSectionName;
    @SerializedName("oCounter")
    @Expose
    private String oCounter;
    @SerializedName("oCounterName")
    @Expose
    private String oCounterName;
    /**
     * Destination fields repeat the origin layout with prefix d in the same order, so each origin
     * getter has a destination counterpart, such as getDFloor beside getOFloor.
     */
    @SerializedName("dSite")
    @Expose
    private String dSite;
    @SerializedName("dSiteName")
    @Expose
    private String dSiteName;
    @SerializedName("dBuilding")
    @Expose
    private String dBuilding;
    @SerializedName("dBuildingName")
    @Expose
    private String dBuildingName;
    @SerializedName("dFloor")
    @Expose
    private String dFloor;
    @SerializedName("dFloorName")
    @Expose
    private String dFloorName;
    @SerializedName("dZone")
    @Expose
    private String dZone;
    @SerializedName("dZoneName")
    @Expose
    private String dZoneName;
    @SerializedName("dDept")
    @Expose
    private String dDept;
    @SerializedName("dDeptName")
    @Expose
    private String dDeptName;
    @SerializedName("dRoom")
    @Expose
    private String dRoom;
    @SerializedName("dRoomName")
    @Expose
    private String dRoomName;
    @SerializedName("dSection")
    @Expose
    private String dSection;
    @SerializedName("dSectionName")
    @Expose
    private String dSectionName;
    @SerializedName("dCounter")
    @Expose
    private String dCounter;
    @SerializedName("dCounterName")
    @Expose
    private String dCounterName;
    /**
     * Unlike the pairs above, this name field has no code field beside it in this class.
     */
    @SerializedName("hospWoRequestTypeName")
    @Expose
    private String hospWoRequestTypeName;
    @SerializedName("taskType")
    @Expose
    private String taskType;
    /**
     * This code field sits apart from its name field, transportNewTypeName, which is declared
     * first; both are mapped independently.
     */
    @SerializedName("transportNewType")
    @Expose
    private String transportNewType;

    /**
     * The four lists start as null and stay null when their key is missing or JSON null, so
     * callers must check before iterating; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("parcel")
    private List<Master> parcel = null;
    @Expose
    @SerializedName("equip")
    private List<Master> equip = null;
    @Expose
    @SerializedName("document")
    private List<Master> document = null;
    @Expose
    @SerializedName("emergency")
    private List<Master> emergency = null;
    /**
     * Kept as the raw string received; no conversion to a boolean happens here, so callers compare
     * the text themselves.
     */
    @Expose
    @SerializedName("chkBigClean")
    private String chkBigClean;
    /**
     * The five time parts are separate strings with no combined value, so a caller must read all
     * five to rebuild a moment, and nothing here checks ranges such as a minute above 59 or a
     * month of 13.
     */
    @Expose
    @SerializedName("minute")
    private String minute;
    @Expose
    @SerializedName("hour")
    private String hour;
    @Expose
    @SerializedName("day")
    private String day;
    @Expose
    @SerializedName("month")
    private String month;
    @Expose
    @SerializedName("year")
    private String year;

    /**
     * The accessors follow; each returns or replaces its field directly, with no validation,
     * defaulting or copying.
     */
    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTransportNewTypeName() {
        return transportNewTypeName;
    }

    public void setTransportNewTypeName(String transportNewTypeName) {
        this.transportNewTypeName = transportNewTypeName;
    }

    public String getTransportNewType() {
        return transportNewType;
    }

    public void setTransportNewType(String transportNewType) {
        this.transportNewType = transportNewType;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public void setPriorityName(String priorityName) {
        this.priorityName = priorityName;
    }

    public String getRequestBy() {
        return requestBy;
    }

    public void setRequestBy(String requestBy) {
        this.requestBy = requestBy;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getRequestTel() {
        return requestTel;
    }

    public void setRequestTel(String requestTel) {
        this.requestTel = requestTel;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * Returns the stored reference itself, so a caller sees the exact object Gson or a setter
     * placed here.
     */
    public Date getAssignDate1() {
        return assignDate1;
    }

    public void setAssignDate1(Date assignDate1) {
        this.assignDate1 = assignDate1;
    }

    public Date getAssignTime1() {
        return assignTime1;
    }

    public void setAssignTime1(Date assignTime1) {
        this.assignTime1 = assignTime1;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(String taskDetail) {
        this.taskDetail = taskDetail;
    }

    public String getShipmentType() {
        return shipmentType;
    }

    public void setShipmentType(String shipmentType) {
        this.shipmentType = shipmentType;
    }

    public String getShipmentTypeName() {
        return shipmentTypeName;
    }

    public void setShipmentTypeName(String shipmentTypeName) {
        this.shipmentTypeName = shipmentTypeName;
    }

    /**
     * Getter names capitalise the prefix letter, as getOSite for oSite; Gson reads the fields and
     * not these methods, so renaming a getter does not change the JSON.
     */
    public String getOSite() {
        return oSite;
    }

    public void setOSite(String oSite) {
        this.oSite = oSite;
    }

    public String getOSiteName() {
        return oSiteName;
    }

    public void setOSiteName(String oSiteName) {
        this.oSiteName = oSiteName;
    }

    public String getOBuilding() {
        return oBuilding;
    }

    public void setOBuilding(String oBuilding) {
        this.oBuilding = oBuilding;
    }

    public String getOBuildingName() {
        return oBuildingName;
    }

    public void setOBuildingName(String oBuildingName) {
        this.oBuildingName = oBuildingName;
    }

    public String getOFloor() {
        return oFloor;
    }

    public void setOFloor(String oFloor) {
        this.oFloor = oFloor;
    }

    public String getOFloorName() {
        return oFloorName;
    }

    public void setOFloorName(String oFloorName) {
        this.oFloorName = oFloorName;
    }

    public String getOZone() {
        return oZone;
    }

    public void setOZone(String oZone) {
        this.oZone = oZone;
    }

    public String getOZoneName() {
        return oZoneName;
    }

    public void setOZoneName(String oZoneName) {
        this.oZoneName = oZoneName;
    }

    public String getODept() {
        return oDept;
    }

    public void setODept(String oDept) {
        this.oDept = oDept;
    }

    public String getODeptName() {
        return oDeptName;
    }

    public void setODeptName(String oDeptName) {
        this.oDeptName = oDeptName;
    }

    public String getORoom() {
        return oRoom;
    }

    public void setORoom(String oRoom) {
        this.oRoom = oRoom;
    }

    public String getORoomName() {
        return oRoomName;
    }

    public void setORoomName(String oRoomName) {
        this.oRoomName = oRoomName;
    }

    public String getOSection() {
        return oSection;
    }

    public void setOSection(String oSection) {
        this.oSection = oSection;
    }

    public String getOSectionName() {
        return oSectionName;
    }

    public void setOSectionName(String oSectionName) {
        this.oSectionName = oSectionName;
    }

    public String getOCounter() {
        return oCounter;
    }

    public void setOCounter(String oCounter) {
        this.oCounter = oCounter;
    }

    public String getOCounterName() {
        return oCounterName;
    }

    public void setOCounterName(String oCounterName) {
        this.oCounterName = oCounterName;
    }

    public String getDSite() {
        return dSite;
    }

    public void setDSite(String dSite) {
        this.dSite = dSite;
    }

    public String getDSiteName() {
        return dSiteName;
    }

    public void setDSiteName(String dSiteName) {
        this.dSiteName = dSiteName;
    }

    public String getDBuilding() {
        return dBuilding;
    }

    public void setDBuilding(String dBuilding) {
        this.dBuilding = dBuilding;
    }

    public String getDBuildingName() {
        return dBuildingName;
    }

    public void setDBuildingName(String dBuildingName) {
        this.dBuildingName = dBuildingName;
    }

    public String getDFloor() {
        return dFloor;
    }

    public void setDFloor(String dFloor) {
        this.dFloor = dFloor;
    }

    public String getDFloorName() {
        return dFloorName;
    }

    public void setDFloorName(String dFloorName) {
        this.dFloorName = dFloorName;
    }

    public String getDZone() {
        return dZone;
    }

    public void setDZone(String dZone) {
        this.dZone = dZone;
    }

    public String getDZoneName() {
        return dZoneName;
    }

    public void setDZoneName(String dZoneName) {
        this.dZoneName = dZoneName;
    }

    public String getDDept() {
        return dDept;
    }

    public void setDDept(String dDept) {
        this.dDept = dDept;
    }

    public String getDDeptName() {
        return dDeptName;
    }

    public void setDDeptName(String dDeptName) {
        this.dDeptName = dDeptName;
    }

    public String getDRoom() {
        return dRoom;
    }

    public void setDRoom(String dRoom) {
        this.dRoom = dRoom;
    }

    public String getDRoomName() {
        return dRoomName;
    }

    public void setDRoomName(String dRoomName) {
        this.dRoomName = dRoomName;
    }

    public String getDSection() {
        return dSection;
    }

    public void setDSection(String dSection) {
        this.dSection = dSection;
    }

    public String getDSectionName() {
        return dSectionName;
    }

    public void setDSectionName(String dSectionName) {
        this.dSectionName = dSectionName;
    }

    public String getDCounter() {
        return dCounter;
    }

    public void setDCounter(String dCounter) {
        this.dCounter = dCounter;
    }

    public String getDCounterName() {
        return dCounterName;
    }

    public void setDCounterName(String dCounterName) {
        this.dCounterName = dCounterName;
    }

    public String getHospWoRequestTypeName() {
        return hospWoRequestTypeName;
    }

    public void setHospWoRequestTypeName(String hospWoRequestTypeName) {
        this.hospWoRequestTypeName = hospWoRequestTypeName;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    /**
     * Returns the stored list as is, possibly null, so adding to or removing from it changes this
     * task's parcel items directly.
     */
    public List<Master> getParcel() {
        return parcel;
    }

    /**
     * Stores the given list reference without copying; passing null makes getParcel return null
     * again.
     */
    public void setParcel(List<Master> parcel) {
        this.parcel = parcel;
    }

    public List<Master> getEquip() {
        return equip;
    }

    public void setEquip(List<Master> equip) {
        this.equip = equip;
    }

    public List<Master> getDocument() {
        return document;
    }

    public void setDocument(List<Master> document) {
        this.document = document;
    }

    /**
     * Like the other three list getters, this may return null, and the returned list is the one
     * held by this task.
     */
    public List<Master> getEmergency() {
        return emergency;
    }

    public void setEmergency(List<Master> emergency) {
        this.emergency = emergency;
    }

    /**
     * Returns the string exactly as set or read from JSON, null when the key was absent.
     */
    public String getChkBigClean() {
        return chkBigClean;
    }

    /**
     * Accepts any string, including null or empty, without checking it against any fixed set of
     * values.
     */
    public void setChkBigClean(String chkBigClean) {
        this.chkBigClean = chkBigClean;
    }
}
