/*
 * Retrofit interface declaring each HTTP call the app makes to the backend's .php endpoints.
 * Retrofit generates the implementation when a screen calls retrofit.create, and each method
 * returns a Call that runs only once it is executed or enqueued. GET methods put their arguments
 * in the URL query string, while @FormUrlEncoded POST methods send them as a form-encoded body.
 * Most lookups return a List<Master> filtered by username and a search text, and some also take
 * the value picked at the previous level.
 */
package com.tallatia.rfs.service;

import com.tallatia.rfs.model.Login;
import com.tallatia.rfs.model.Master;
import com.tallatia.rfs.model.Status;
import com.tallatia.rfs.model.Task;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIService {

    @FormUrlEncoded
    @POST("login.php")
    Call<Login> doLogin(@Field("username") String username, @Field("password") String password, @Field("token") String token);

    @FormUrlEncoded
    @POST("logout.php")
    Call<Status> doLogOut(@Field("username") String username);

    /**
     * Paths have no leading '/', so they resolve beneath the base URL's path instead of at the
     * host root.
     */
    @GET("get_user_status.php")
    Call<Status> getUserStatus(@Query("username") String username);

    @FormUrlEncoded
    @POST("update_user_status.php")
    Call<Status> updateUserStatus(@Field("username") String username, @Field("status") String status);

    @GET("get_user_work_in.php")
    Call<List<Task>> getUserWorkIn(@Query("username") String username, @Query("work") String work);

    @GET("get_task_detail.php")
    Call<Task> getTaskDetail(@Query("id") String id);

    /**
     * Call<Void> means callers only learn whether the request succeeded; Retrofit does not convert
     * the reply body.
     */
    @FormUrlEncoded
    @POST("update_task_detail.php")
    Call<Void> updateTaskDetail(@Field("id") String id, @Field("taskDetail") String taskDetail);

    @FormUrlEncoded
    @POST("update_read.php")
    Call<Void> updateRead(@Field("id") String id);

    @GET("get_task_status.php")
    Call<List<Master>> getTaskStatus(@Query("id") String id);

    /**
     * The status and username travel as form fields beside the id. A null argument is left out of
     * the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("update_task_status.php")
    Call<Status> updateTaskStatus(@Field("id") String id, @Field("status") String status, @Field("username") String username);

    @GET("get_document.php")
    Call<List<Master>> getDocument(@Query("username") String username);

    @GET("get_equip.php")
    Call<List<Master>> getEquip(@Query("username") String username);

    /**
     * These lookups send the raw search text. An empty string still goes out as "search=", while
     * null leaves the parameter out.
     */
    @GET("get_wo_type.php")
    Call<List<Master>> getWoType(@Query("username") String username, @Query("search") String search);

    @GET("get_shipment_type.php")
    Call<List<Master>> getShipmentType(@Query("username") String username, @Query("search") String search);

    /**
     * getBuild through getCounter form a chain: each method after the first also takes the value
     * chosen at the level above (build, floor, zone, dept, section). SelectZoneActivity, for
     * example, passes its floor extra to getZone.
     */
    @GET("get_build.php")
    Call<List<Master>> getBuild(@Query("username") String username, @Query("search") String search);

    @GET("get_floor.php")
    Call<List<Master>> getFloor(@Query("username") String username, @Query("search") String search, @Query("build") String build);

    @GET("get_zone.php")
    Call<List<Master>> getZone(@Query("username") String username, @Query("search") String search, @Query("floor") String floor);

    @GET("get_dept.php")
    Call<List<Master>> getDept(@Query("username") String username, @Query("search") String search, @Query("zone") String zone);

    @GET("get_section.php")
    Call<List<Master>> getSection(@Query("username") String username, @Query("search") String search, @Query("dept") String dept);

    @GET("get_counter.php")
    Call<List<Master>> getCounter(@Query("username") String username, @Query("search") String search, @Query("section") String section);

    /**
     * Arguments are positional, so callers must keep this exact order of sixteen values. Each
     * equip[] and document[] list is sent as one repeated field per element: a list of "3" and "7"
     * becomes equip[]=3&equip[]=7, and an empty list sends nothing.
     */
    @FormUrlEncoded
    @POST("insert_task.php")
    Call<Void> insertTask(@Field("username") String username, @Field("shipmentType") String shipmentType, @Field("comment") String comment,
                          @Field("oBuild") String oBuildId, @Field("oFloor") String oFloorId, @Field("oZone") String oZoneId, @Field("oDept") String oDeptId,
                          @Field("dBuild") String dBuildId, @Field("dFloor") String dFloorId, @Field("dZone") String dZoneId, @Field("dDept") String dDeptId,
                          @Field("otherEquip") String otherEquip, @Field("otherDocument") String otherDocument, @Field("equip[]") ArrayList<String> arrayEquip,
                          @Field("document[]") ArrayList<String> arrayDocument, @Field("woType") String woTypeId);

    @GET("get_fabric_type.php")
    Call<List<Master>> getFabricType(@Query("username") String username, @Query("search") String search);

    /**
     * Every value is a String and is form-encoded exactly as given, including normal, green,
     * infect, newFabric and total. insertLaundryReturn repeats these eleven fields in the same
     * order.
     */
    @FormUrlEncoded
    @POST("insert_laundry_send.php")
    Call<Void> insertLaundrySend(@Field("username") String username, @Field("site") String site, @Field("company") String company,
                                 @Field("hr") String hr, @Field("detail") String detail, @Field("normal") String normal,
                                 @Field("green") String green, @Field("infect") String infect, @Field("newFabric") String newFabric,
                                 @Field("total") String total, @Field("other") String other);

    /**
     * code[] and number[] are each sent as one repeated field per element, independently of each
     * other, after the eleven fields shared with insertLaundrySend.
     */
    @FormUrlEncoded
    @POST("insert_laundry_return.php")
    Call<Void> insertLaundryReturn(@Field("username") String username, @Field("site") String site, @Field("company") String company,
                                   @Field("hr") String hr, @Field("detail") String detail, @Field("normal") String normal,
                                   @Field("green") String green, @Field("infect") String infect, @Field("newFabric") String newFabric,
                                   @Field("total") String total, @Field("other") String other, @Field("code[]") ArrayList<String> code,
                                   @Field("number[]") ArrayList<String> number);

    @GET("get_site.php")
    Call<List<Master>> getSite(@Query("username") String username, @Query("search") String search);

    @GET("get_hr.php")
    Call<List<Master>> getHr(@Query("username") String username, @Query("search") String search);

    @GET("get_company.php")
    Call<List<Master>> getCompany(@Query("username") String username, @Query("search") String search);

    /**
     * The d-prefixed location arguments here come in the order build, floor, zone, dept.
     */
    @FormUrlEncoded
    @POST("insert_laundry_request.php")
    Call<Void> insertLaundryRequest(@Field("username") String username, @Field("request") String request, @Field("tel") String tel,
                                    @Field("detail") String detail, @Field("dBuild") String dBuildId, @Field("dFloor") String dFloorId,
                                    @Field("dZone") String dZoneId, @Field("dDept") String dDeptId);

    /**
     * The location arguments here come in the order floor, dept, zone, section, counter, which
     * differs from insertLaundryRequest. Because all of them are Strings, a swapped argument still
     * compiles.
     */
    @FormUrlEncoded
    @POST("insert_key_control.php")
    Call<Void> insertKeyControl(@Field("username") String username,
                                @Field("dFloor") String dFloorId, @Field("dDept") String dDeptId, @Field("dZone") String dZoneId,
                                @Field("dSection") String dSectionId, @Field("dCounter") String dCounterId,
                                @Field("request") String request, @Field("tel") String tel, @Field("key") String key,
                                @Field("detail") String detail);

    /**
     * Keyed by id alone with no username, like getTaskStatus, and returns a list of Master
     * records.
     */
    @GET("get_hosp_status.php")
    Call<List<Master>> getHospStatus(@Query("id") String id);
}
