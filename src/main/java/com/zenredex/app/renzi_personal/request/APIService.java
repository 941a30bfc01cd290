/*
 * Declares the backend endpoints as a Retrofit interface. Each method maps a relative path and
 * HTTP verb to a Call, which callers get from HRManageApplication.service and hand to ClientTask
 * to run asynchronously. Every call except check_update expects a Gson JsonObject, which
 * ClientTask unwraps by its success and body fields. check_update returns raw text, which
 * ClientTask parses as XML.
 */
package com.zenredex.app.renzi_personal.request;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface APIService {

    //    查询版本号
    @POST("renzigerenduan/verson.xml")
    Call<String> check_update();

    //    浏览记录
    @POST("hr/browsingHistory")
    Call<JsonObject> browsingRecords(@QueryMap Map<String, String> params);

    @GET("hr/phonenote")
    Call<JsonObject> sendCodeEnterprise(@QueryMap Map<String, String> params);

    @GET("hr/usermessage")
    Call<JsonObject> userMessage(@QueryMap Map<String, String> params);

    @POST("hr/loginByPwd")
    Call<JsonObject> loginEnterprise(@QueryMap Map<String, String> params);

    @POST("hr/registerByphoneAndCode")
    Call<JsonObject> registerByPhoneAndCode(@QueryMap Map<String, String> params);

    @POST("hr/index/index")
    Call<JsonObject> index(@QueryMap Map<String, String> params);

    /**
     * Takes no parameters, so the request carries no query string.
     */
    @POST("hr/index/careerObjective")
    Call<JsonObject> getJobStatus();

    @POST("hr/index/jobSearchIndustry")
    Call<JsonObject> getExpectedIndustry();

    @POST("hr/resumeInformation/detail")
    Call<JsonObject> resumeDetail(@QueryMap Map<String, String> params);

    @POST("hr/resumeInformation/editUserInformation")
    Call<JsonObject> saveUserInfo(@QueryMap Map<String, String> params);

    /**
     * Multipart: the query map still goes in the URL, while the image travels as the only form
     * part. The caller builds that part, including its field name.
     */
    @Multipart
    @POST("hr/resumeInformation/saveResume")
    Call<JsonObject> saveResume(@QueryMap Map<String, String> params, @Part MultipartBody.Part image);

    /*公司信息--application*/
    @GET("hr/enterpriseInformation/listcompanyName")
    Call<JsonObject> listcompanyName();

    //    公司信息详情--enterpriseInformation
    @GET("hr/enterpriseInformation/detail")
    Call<JsonObject> companyInfo(@QueryMap Map<String, String> params);

    @GET("hr/searchRecord/search")
    Call<JsonObject> search(@QueryMap Map<String, String> params);

    //合同列表查询
    @POST("hr/contract/recruitmentInformation")
    Call<JsonObject> contractQuery(@QueryMap Map<String, String> params);

    //合同列表详情查询
    @POST("hr/contract/detail")
    Call<JsonObject> contractDetail(@QueryMap Map<String, String> params);

    /**
     * Built like saveResume: query values go in the URL and one prebuilt MultipartBody.Part holds
     * the image.
     */
    @Multipart
    @POST("hr/contract/sign")
    Call<JsonObject> contractSign(@QueryMap Map<String, String> params, @Part MultipartBody.Part image);


    //      发送简历
    @POST("hr/recruitmentInformation/sendResume")
    Call<JsonObject> sendResume(@QueryMap Map<String, String> params);


    /**
     * 职位--application
     **/
    @POST("hr/recruitmentInformation/detail")
    Call<JsonObject> recruitDetail(@QueryMap Map<String, String> params);


    @POST("hr/news/header")
    Call<JsonObject> newsHeader();

    @POST("hr/news/list")
    Call<JsonObject> newsList(@QueryMap Map<String, String> params);

    @POST("hr/attorney/list")
    Call<JsonObject> lawyerList(@QueryMap Map<String, String> params);

    @POST("hr/attorney/detail")
    Call<JsonObject> lawyerDetail(@QueryMap Map<String, String> params);

    /*薪资*/
    @POST("hr/salary/detail")
    Call<JsonObject> salaryDetail(@QueryMap Map<String, String> params);

}
