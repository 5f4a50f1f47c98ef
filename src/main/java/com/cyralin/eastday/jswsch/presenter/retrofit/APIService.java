/*
 * Declares every request as a Retrofit method with a full @Url, so the base address never decides
 * where a call goes. Observable methods are used through RxJava; Call methods are run by the
 * caller with execute or enqueue. The converter has to match the return type: Gson for the model
 * classes, scalars for String, none for ResponseBody.
 */
package com.cyralin.eastday.jswsch.presenter.retrofit;

import com.cyralin.eastday.jswsch.common.newdetail.OffLineNewsInfos;
import com.cyralin.eastday.jswsch.model.InformationEntity;
import com.cyralin.eastday.jswsch.model.NewCssInfo;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The app's server calls. Every address comes whole from Constants.
 */
public interface APIService {

    /** The news feed of one channel; the server answers stat "0" without the cloud key. */
    @GET
    Observable<InformationEntity> getInfomationByRecommand(@Url String url, @Query("type") String type,
                                                          @Query("startkey") String startkey,
                                                          @Query("newkey") String newkey,
                                                          @Query("pgnum") String pgnum,
                                                          @Query("idx") String idx,
                                                          @Query("key") String cloudKey);

    /** The key that the feed requests carry. */
    @GET
    Observable<String> getCloudKey(@Url String url);

    /**
     * The body as raw text. It needs the scalars converter, e.g. createServiceConverterFactory, to
     * arrive unparsed.
     */
    @GET
    Observable<String> getData(@Url String url);

    /**
     * Form POST of apptypeid; Gson turns the answer into NewCssInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<NewCssInfo> getNewsDetailCSS(@Url String url, @Field("apptypeid") String apptypeid);

    /**
     * A Call rather than an Observable, so nothing is sent until the caller runs execute or
     * enqueue.
     */
    @GET
    Call<List<String>> getNetWorkMachine(@Url String url);

    /**
     * Form POST of the offline list request; every field is sent as a string.
     */
    @FormUrlEncoded
    @POST
    Call<OffLineNewsInfos> getOffLineNewsData(@Url String url, @Field("type") String type,
                                             @Field("num") String num, @Field("ime") String ime,
                                             @Field("apptypeid") String apptypeid,
                                             @Field("appver") String appver,
                                             @Field("position") String position,
                                             @Field("param") String param);

    /**
     * ResponseBody is handled by Retrofit's built-in conversion, so the service needs no converter
     * factory. The body has to be closed after it is read.
     */
    @GET
    Call<ResponseBody> getHtml(@Url String url);

    /**
     * Image bytes come back unparsed, to be read from the body's stream.
     */
    @GET
    Call<ResponseBody> getImage(@Url String url);

    /**
     * Script or css text comes back unparsed, like getHtml.
     */
    @GET
    Call<ResponseBody> getJsAndCss(@Url String url);
}
