/*
 * Declares the backend endpoints for Retrofit, each a form-encoded POST whose JSON reply is parsed
 * into the model types or Lists of them. Every method takes the TOKEN header value first, then
 * form fields whose names are sent exactly as written, so each name must match what the server
 * script expects character for character. Paths are relative and resolve against the base URL of
 * the Retrofit instance that creates this interface. Nothing is sent until the caller runs execute
 * or enqueue on the returned Call.
 */
package com.pelrelor.karnopluse.rest;

import com.pelrelor.karnopluse.model.ModelFile;
import com.pelrelor.karnopluse.model.ModelFileTutorial;
import com.pelrelor.karnopluse.model.ModelMainSeason;
import com.pelrelor.karnopluse.model.ModelSeason;
import com.pelrelor.karnopluse.model.ModelSupportSetting;
import com.pelrelor.karnopluse.model.ModelUser;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Sends the code together with the mobile, username, password and device id again; its field
     * names differ from sendMobile's, so each call must keep its own names.
     */
    @FormUrlEncoded
    @POST("send-code-75enc8gw74gnfwnc4gfuwgrfw.php")
    Call<ModelUser> sendCode(
            @Header("TOKEN") String token,
            @Field("mobile_86jh4g3fcgvbhyygcecteg") String mobile,
            @Field("username_n78j6bh5vgfcrvgtby5v4tcgt") String username,
            @Field("password_j7b5hv4gfcfrvtgbhy6nb5v4cr") String password,
            @Field("code_fcervgtbhynjuvgtbhyfcvgbthnj45654356") String code,
            @Field("device_id_8i7u6geferc4vhbukjbvhetcgrg") String device_id
    );

    /**
     * Same account fields as sendCode but without a code; both parse the reply as ModelUser.
     */
    @FormUrlEncoded
    @POST("send-mob-fuw7inwijwgxgjf8xwhrgfxwgf.php")
    Call<ModelUser> sendMobile(
            @Header("TOKEN") String token,
            @Field("mobile_87gefhs9rimhfwihefmisrufsrf") String mobile,
            @Field("username_fw87eignfw8sim7fhwribfmwrifw") String username,
            @Field("password_87fhm9wi7fh8wsfgrm8wrmh7fm9wrf") String password,
            @Field("device_id_8675654c4rvgtb5hy65v4crgvthy") String device_id
    );

    /**
     * Uses the same key field name as getMainSeasons and adds main_season_id under that exact
     * plain name.
     */
    @FormUrlEncoded
    @POST("1_get-seasons-user-86nj75hb64gv53fc4z2swx3dc3xs22kijunbv1.php")
    Call<List<ModelSeason>> getAllSeasons(
            @Header("TOKEN") String token,
            @Field("8j754e5eywteayw44578") String key,
            @Field("main_season_id") String main_season_id
    );

    /**
     * The push token travels as a form field, separate from the TOKEN header value; swapping the
     * two sends the wrong value to each.
     */
    @FormUrlEncoded
    @POST("add-token-8n675b6453fcvg4hbyj6un6bhy5vgt4c.php")
    Call<ModelFile> sendTokenNewUser(
            @Header("TOKEN") String token,
            @Field("token_7656v45c3frvghby6") String pushToken
    );

    /**
     * Returns one object rather than a list, so the reply must be a single JSON object for Gson to
     * parse it.
     */
    @FormUrlEncoded
    @POST("get-support-setting-asrgethryj5453htjy4ythg.php")
    Call<ModelSupportSetting> getSupportSetting(
            @Header("TOKEN") String token,
            @Field("fergt4h5yj6u7iuyumtyht") String key
    );

    //guides
    @FormUrlEncoded
    @POST("get-guide-656by4v5t34crvgbhynj6y5bht4vgrf.php")
    Call<List<ModelFile>> getGuide(
            @Header("TOKEN") String token,
            @Field("guide_75b64v53cfrvgtbhynju6") String key
    );

    //gallery
    @FormUrlEncoded
    @POST("get-gallery-user-7j6h453g5hjghjrt3reg5y6yerstr3.php")
    Call<List<ModelFile>> getGallery(
            @Header("TOKEN") String token,
            @Field("gallery_l786k75j64hhyju434trg") String key
    );

    /**
     * Form URL encoding lets the message hold spaces and non-ASCII text; the reply is parsed as a
     * ModelFile.
     */
    @FormUrlEncoded
    @POST("send-suggestion-65b4v5g3rfc3vgt4bh5yn6juhyb5gtv4.php")
    Call<ModelFile> sendSuggestion(
            @Header("TOKEN") String token,
            @Field("mobile_i86nu75by64vtrvtgb5yh6nuj7n6") String mobile,
            @Field("name_7jnu6yhb5gtvbyh6nu6hyb5gtv") String name,
            @Field("message_tvg4rfctvg4frcybh5gtvexd3rcfrfvfcrc") String message
    );

    //Be With Me
    @FormUrlEncoded
    @POST("get-ba-man-bash-user-675435465yjhstsdaeya5thajim7.php")
    Call<List<ModelFile>> getBaManBash(
            @Header("TOKEN") String token,
            @Field("be_with_me_786j5h4gh5j6uki7yevrfgt") String key
    );

    /**
     * Returns ModelMainSeason items; getAllSeasons sends the same key field name.
     */
    @FormUrlEncoded
    @POST("1_get_main_seasons_r34tg5hy6j7.php")
    Call<List<ModelMainSeason>> getMainSeasons(
            @Header("TOKEN") String token,
            @Field("8j754e5eywteayw44578") String key
    );

    /**
     * Results are parsed as ModelSeason, so each item carries the id, season_name and sort of a
     * season.
     */
    @FormUrlEncoded
    @POST("get-result-user-hy4tg3rf3gt4hy5ju6yht4grgt45yh.php")
    Call<List<ModelSeason>> getAllResults(
            @Header("TOKEN") String token,
            @Field("6j5yht4gr3gthyjuki7u6jy5htrevr") String key
    );

    //tutorial
    @FormUrlEncoded
    @POST("get-content-tutorial-user-i8nj7bhgvfrcwfcrvgcrfexd.php")
    Call<List<ModelFileTutorial>> getContentTutorial(
            @Header("TOKEN") String token,
            @Field("season_id_8675gthbj6nbh5g4f3cgh") String season_id
    );

    //result
    @FormUrlEncoded
    @POST("get-content-result-user-7jyhtg3rgthyju6y5tr3vtbryn6u.php")
    Call<List<ModelFileTutorial>> getContentResult(
            @Header("TOKEN") String token,
            @Field("season_id_ujyhtghy5ju6ki76565785643t3") String season_id
    );
}
