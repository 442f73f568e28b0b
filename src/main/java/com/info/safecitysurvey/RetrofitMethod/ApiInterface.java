/*
 * Declares the Retrofit endpoints for a survey backend: login, password change and reset, lookups
 * of establishment types, zones, wards and police stations by id, and a multipart camera survey
 * upload. Each method returns an unexecuted Call whose raw ResponseBody the caller must parse
 * itself.
 */
package com.info.safecitysurvey.RetrofitMethod;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("GetLogin")
    Call<ResponseBody> GetLogin(@Query("emailid") String EmailId, @Query("Password") String Password);

    @GET("ChangePassword")
    Call<ResponseBody> ChangePassword(@Query("UserId") int UserId, @Query("OldPassword") String OldPassword, @Query("NewPassword") String NewPassword);

    @GET("ForgetPassword")
    Call<ResponseBody> ForgetPassword(@Query("EmailId") String EmailId);

    @GET("GetEstablishmentType")
    Call<ResponseBody> GetEstablishmentType();

    @GET("GetZone")
    Call<ResponseBody> GetZone(@Query("cityid") int cityid);

    @GET("GetWard")
    Call<ResponseBody> GetWard(@Query("zoneid") int zoneid);

    @GET("GetPoliceStation")
    Call<ResponseBody> GetPoliceStation(@Query("cityid") int cityid);

    /**
     * The survey data goes as one named part, while each file in the list must be a prebuilt part
     * that carries its own name.
     */
    @Multipart
    @POST("AddCameraSurvey")
    Call<ResponseBody> AddCameraSurvey(@Part("CameraSurveyRequestDc") RequestBody CameraSurveyRequestDc, @Part List<MultipartBody.Part> file);
}
