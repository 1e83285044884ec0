/*
 * Each public method builds a JSON request body describing one user action and posts it
 * asynchronously through the Retrofit service returned by HttpServer.getHttp(); nothing is
 * returned to the caller. Most methods first normalise the user id, and the consultation methods
 * also normalise mobile and wx, so that null, empty or "0" all become "-1". They then collect an
 * ordered list of key/value Params, with a fixed or caller-given action string, and pass it with
 * an optional extension object to XnTongjiUtils.createTrack for serialising. State kept between
 * calls lives in XnTongjiUtils, reached through the Context: the stored sku, the consultation
 * parameters, and an econsult flag that econsultation checks before sending and that several
 * success callbacks set. Every onFailure callback is empty, so this code never retries a failed
 * request.
 */
package com.evdanix.xntongji;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.signature.SignatureUtils.Param;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields of its own. Any state that must outlive a single call is read and written
 * through XnTongjiUtils using the Context passed in.
 */
public class XnTongjiCall {

    /*
    * 咨询
    */
    public static void consultation(final Context context, int skuCode, String scene, String position, String action
            , String serialNumberSourch, String userIdSourch, String mobleSourch, String wxSourch, int cType){
        // TextUtils.isEmpty treats both null and "" as empty, so this check must stay ahead of the
        // equals("0") test below, which would throw on null. Traced: null gives "-1", "" gives
        // "-1", "0" gives "-1", and "123" is sent unchanged. The same two-step pattern is applied
        // to mobile and wx.
        if(TextUtils.isEmpty(userIdSourch)){
            userIdSourch = "-1";
        }
        if(userIdSourch.equals("0")){
            userIdSourch = "-1";
        }
        if(TextUtils.isEmpty(mobleSourch)){
            mobleSourch = "-1";
        }
        if(mobleSourch.equals("0")){
            mobleSourch = "-1";
        }
        if(TextUtils.isEmpty(wxSourch)){
            wxSourch = "-1";
        }
        if(wxSourch.equals("0")){
            wxSourch = "-1";
        }
        final String userId = userIdSourch;
        final String mobile = mobleSourch;
        final String wx = wxSourch;
        // Records scene, position and the raw serial-number source in XnTongjiUtils before the
        // request is built. Of the consultation methods, only the two consultation overloads do
        // this; econsultation and consultationOut skip it.
        XnTongjiUtils.setConsultationParmas(context, scene, position, serialNumberSourch);
        // The parameters are added in a fixed order: skuCode, scene, position, action,
        // serialNumber, userId, mobile, wx. createTrack receives the list in that order.
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("skuCode", String.valueOf(skuCode)));
        params.add(new Param("scene", scene));
        params.add(new Param("position", position));
        params.add(new Param("action", action));
        // The value sent is the one XnTongjiUtils derives from the context and the caller's source
        // string, not the source string itself.
        params.add(new Param("serialNumber", XnTongjiUtils.getSerialNumber(context, serialNumberSourch)));
        params.add(new Param("userId", userId));
        params.add(new Param("mobile", mobile));
        params.add(new Param("wx", wx));
        // In this overload the extension carries only cType. The richer overload below also fills
        // in the user id and the class fields.
        ExtendParam extendParam = new ExtendParam();
        extendParam.setCType(cType);
        // createTrack merges the parameter list and the extension object into the JSON string that
        // becomes the request body.
        String json = XnTongjiUtils.createTrack(context, params, extendParam);
        // The body is sent as UTF-8 JSON. This uses OkHttp 3's create(MediaType, String) form, and
        // the same construction is repeated in every method of this class.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        Call<ResponseBean> consultation = HttpServer.getHttp().consultation(requestBody);
        // enqueue sends the request off the caller's thread and returns at once. Both callbacks
        // are empty, so neither the response nor an error reaches the caller.
        consultation.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {

            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {

            }
        });
    }

    /**
     * Same flow as the overload above, but the extension also carries the normalised user id,
     * classId, className and cAction.
     */
    public static void consultation(final Context context, int skuCode, String scene, String position, String action
            , String serialNumberSourch, String userIdSourch, String mobleSourch, String wxSourch, int cType
            , int classId, String className, int cAction){
        if(TextUtils.isEmpty(userIdSourch)){
            userIdSourch = "-1";
        }
        if(userIdSourch.equals("0")){
            userIdSourch = "-1";
        }
        if(TextUtils.isEmpty(mobleSourch)){
            mobleSourch = "-1";
        }
        if(mobleSourch.equals("0")){
            mobleSourch = "-1";
        }
        if(TextUtils.isEmpty(wxSourch)){
            wxSourch = "-1";
        }
        if(wxSourch.equals("0")){
            wxSourch = "-1";
        }
        final String userId = userIdSourch;
        final String mobile = mobleSourch;
        final String wx = wxSourch;
        XnTongjiUtils.setConsultationParmas(context, scene, position, serialNumberSourch);
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("skuCode", String.valueOf(skuCode)));
        params.add(new Param("scene", scene));
        params.add(new Param("position", position));
        params.add(new Param("action", action));
        params.add(new Param("serialNumber", XnTongjiUtils.getSerialNumber(context, serialNumberSourch)));
        params.add(new Param("userId", userId));
        params.add(new Param("mobile", mobile));
        params.add(new Param("wx", wx));
        ExtendParam extendParam = new ExtendParam();
        extendParam.setCType(cType);
        // The user id must parse as an int. After normalisation, a missing id or "0" becomes "-1"
        // and parses to -1, but a non-numeric id throws NumberFormatException here, before any
        // request is sent.
        extendParam.setUserId(Integer.valueOf(userId));
        extendParam.setClassId(classId);
        extendParam.setClassName(className);
        extendParam.setcAction(cAction);
        String json = XnTongjiUtils.createTrack(context, params, extendParam);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        Call<ResponseBean> consultation = HttpServer.getHttp().consultation(requestBody);
        consultation.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {

            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {

            }
        });
    }

    //  已上报成功过则不再上报
    public static void econsultation(final Context context, int skuCode, String scene, String position, String serialNumberSourch
            , String userIdSourch, String mobleSourch, String wxSourch, int cType){
        // Returns before doing any other work once the flag has been set. After one successful
        // send, every later call sends nothing until something clears the flag in XnTongjiUtils.
        if(XnTongjiUtils.hasEconsulte(context)){
            return;
        }
        if(TextUtils.isEmpty(userIdSourch)){
            userIdSourch = "-1";
        }
        if(userIdSourch.equals("0")){
            userIdSourch = "-1";
        }
        if(TextUtils.isEmpty(mobleSourch)){
            mobleSourch = "-1";
        }
        if(mobleSourch.equals("0")){
            mobleSourch = "-1";
        }
        if(TextUtils.isEmpty(wxSourch)){
            wxSourch = "-1";
        }
        if(wxSourch.equals("0")){
            wxSourch = "-1";
        }
        final String userId = userIdSourch;
        final String mobile = mobleSourch;
        final String wx = wxSourch;
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("skuCode", String.valueOf(skuCode)));
        params.add(new Param("scene", scene));
        params.add(new Param("position", position));
        // The action is fixed here rather than taken from the caller, unlike in consultation.
        params.add(new Param("action", "econsult"));
        params.add(new Param("serialNumber", XnTongjiUtils.getSerialNumber(context, serialNumberSourch)));
        params.add(new Param("userId", userId));
        params.add(new Param("mobile", mobile));
        params.add(new Param("wx", wx));
        ExtendParam extendParam = new ExtendParam();
        extendParam.setCType(cType);
        String json = XnTongjiUtils.createTrack(context, params, extendParam);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        Call<ResponseBean> consultation = HttpServer.getHttp().consultation(requestBody);
        consultation.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                // The flag is set only when a body was parsed and its status field equals 200. If
                // the server answers with any other status, the flag stays unset, so the next
                // econsultation call sends again.
                if(null != response && null != response.body() && response.body().getStatus() == 200){
                    XnTongjiUtils.setEconsulte(context, true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {

            }
        });
    }

    /**
     * Same payload as econsultation except that the action is "oconsult". It does not check the
     * econsult flag before sending.
     */
    public static void consultationOut(final Context context, int skuCode, String scene, String position, String serialNumberSourch
            , String userIdSourch, String mobleSourch, String wxSourch, int cType){
        if(TextUtils.isEmpty(userIdSourch)){
            userIdSourch = "-1";
        }
        if(userIdSourch.equals("0")){
            userIdSourch = "-1";
        }
        if(TextUtils.isEmpty(mobleSourch)){
            mobleSourch = "-1";
        }
        if(mobleSourch.equals("0")){
            mobleSourch = "-1";
        }
        if(TextUtils.isEmpty(wxSourch)){
            wxSourch = "-1";
        }
        if(wxSourch.equals("0")){
            wxSourch = "-1";
        }
        final String userId = userIdSourch;
        final String mobile = mobleSourch;
        final String wx = wxSourch;
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("skuCode", String.valueOf(skuCode)));
        params.add(new Param("scene", scene));
        params.add(new Param("position", position));
        params.add(new Param("action", "oconsult"));
        params.add(new Param("serialNumber", XnTongjiUtils.getSerialNumber(context, serialNumberSourch)));
        params.add(new Param("userId", userId));
        params.add(new Param("mobile", mobile));
        params.add(new Param("wx", wx));
        ExtendParam extendParam = new ExtendParam();
        extendParam.setCType(cType);
        String json = XnTongjiUtils.createTrack(context, params, extendParam);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        Call<ResponseBean> consultation = HttpServer.getHttp().consultation(requestBody);
        consultation.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                // A 200 status here sets the same flag that econsultation reads. After a
                // successful call to this method, econsultation sends nothing.
                if(null != response && null != response.body() && response.body().getStatus() == 200){
                    XnTongjiUtils.setEconsulte(context, true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {

            }
        });
    }

    /**
     *  参数：skucode，场景字符串（scene），按钮位置标记（position），流水号来源，用户id，
     *      考点（subCode），试卷类型（paperType），父分类（parentType），时效分类（otimeType），tiku_uid
     */
    public static void startSee(final Context context, int skuCode, String scene, String position, String serialNumberSourch
            , String userIdSourch, String subCode, String paperType, String parentType, String otimeType, String tiku_uid){
        // Only the user id is normalised here; this request carries no mobile or wx fields.
        if(TextUtils.isEmpty(userIdSourch)){
            userIdSourch = "-1";
        }
        if(userIdSourch.equals("0")){
            userIdSourch = "-1";
        }
        final String userId = userIdSourch;
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("skuCode", String.valueOf(skuCode)));
        params.add(new Param("scene", scene));
        params.add(new Param("position", position));
        // The action is "otime" for this method and "ootime" for endSee. This string is the only
        // thing that tells the two requests apart.
        params.add(new Param("action", "otime"));
        params.add(new Param("serialNumber", XnTongjiUtils.getSerialNumber(context, serialNumberSourch)));
        params.add(new Param("userId", userId));
        // The extension object here is a SeeTime rather than an ExtendParam, so createTrack must
        // accept either type. Every field is copied from the caller as given, including null
        // values.
        SeeTime seeTime = new SeeTime();
        seeTime.setOtimePaperType(paperType);
        seeTime.setOtimeParentType(parentType);
        seeTime.setOtimeSubCode(subCode);
        seeTime.setOtimeTikuUid(tiku_uid);
        seeTime.setOtimeType(otimeType);
        String json = XnTongjiUtils.createTrack(context, params, seeTime);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        // Posted to the seeTime endpoint instead of the consultation endpoint.
        Call<ResponseBean> consultation = HttpServer.getHttp().seeTime(requestBody);
        consultation.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                // A 200 status also sets the econsult flag. As a result, a successful startSee or
                // endSee stops later econsultation calls from sending.
                if(null != response && null != response.body() && response.body().getStatus() == 200){
                    XnTongjiUtils.setEconsulte(context, true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {

            }
        });
    }

    /**
     * Identical to startSee apart from the "ootime" action. It uses the same SeeTime fields, the
     * same endpoint and the same effect on the econsult flag.
     */
    public static void endSee(final Context context, int skuCode, String scene, String position, String serialNumberSourch
            , String userIdSourch, String subCode, String paperType, String parentType, String otimeType, String tiku_uid){
        if(TextUtils.isEmpty(userIdSourch)){
            userIdSourch = "-1";
        }
        if(userIdSourch.equals("0")){
            userIdSourch = "-1";
        }
        final String userId = userIdSourch;
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("skuCode", String.valueOf(skuCode)));
        params.add(new Param("scene", scene));
        params.add(new Param("position", position));
        params.add(new Param("action", "ootime"));
        params.add(new Param("serialNumber", XnTongjiUtils.getSerialNumber(context, serialNumberSourch)));
        params.add(new Param("userId", userId));
        SeeTime seeTime = new SeeTime();
        seeTime.setOtimePaperType(paperType);
        seeTime.setOtimeParentType(parentType);
        seeTime.setOtimeSubCode(subCode);
        seeTime.setOtimeTikuUid(tiku_uid);
        seeTime.setOtimeType(otimeType);
        String json = XnTongjiUtils.createTrack(context, params, seeTime);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        Call<ResponseBean> consultation = HttpServer.getHttp().seeTime(requestBody);
        consultation.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                if(null != response && null != response.body() && response.body().getStatus() == 200){
                    XnTongjiUtils.setEconsulte(context, true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {

            }
        });
    }

    //打开app
    public static void startup(Context context, int skuId, String serialNumberSourch, String userIdSourch){
        if(TextUtils.isEmpty(userIdSourch)){
            userIdSourch = "-1";
        }
        if(userIdSourch.equals("0")){
            userIdSourch = "-1";
        }
        final String userId = userIdSourch;
        // Only positive sku ids are stored. A skuId of 0 is still sent as skuCode "0", but the
        // stored sku is left as it was.
        if(skuId > 0) {
            XnTongjiUtils.setSku(context, skuId);
        }
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("skuCode", String.valueOf(skuId)));
        // Scene, position and action are fixed literals for this request, so the caller controls
        // only the sku, serial-number source and user id.
        params.add(new Param("scene", "other"));
        params.add(new Param("position", "sup_other"));
        params.add(new Param("action", "sup"));
        params.add(new Param("serialNumber", XnTongjiUtils.getSerialNumber(context, serialNumberSourch)));
        params.add(new Param("userId", userId));
        // No extension object is supplied here, so the JSON holds only the basic parameters.
        String json = XnTongjiUtils.createTrack(context, params, null);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        Call<ResponseBean> consultation = HttpServer.getHttp().startUp(requestBody);
        consultation.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {

            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {

            }
        });
    }

    //打开app
    public static void startup(Context context, int skuId, String serialNumberSourch, String userIdSourch, ExtendParam extParams){
        if(TextUtils.isEmpty(userIdSourch)){
            userIdSourch = "-1";
        }
        if(userIdSourch.equals("0")){
            userIdSourch = "-1";
        }
        final String userId = userIdSourch;
        // Same storage rule as the other overload: 0 or negative ids are reported but not saved.
        if(skuId > 0) {
            XnTongjiUtils.setSku(context, skuId);
        }
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("skuCode", String.valueOf(skuId)));
        params.add(new Param("scene", "other"));
        params.add(new Param("position", "sup_other"));
        params.add(new Param("action", "sup"));
        params.add(new Param("serialNumber", XnTongjiUtils.getSerialNumber(context, serialNumberSourch)));
        params.add(new Param("userId", userId));
        // The caller's extParams is passed through as given, and it may be null. That is the only
        // difference from the four-argument overload.
        String json = XnTongjiUtils.createTrack(context, params, extParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        Call<ResponseBean> consultation = HttpServer.getHttp().startUp(requestBody);
        consultation.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {

            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {

            }
        });
    }

    public static void chooseSkuPop(Context context, int skuId, String serialNumberSourch, String userIdSourch){
        if(TextUtils.isEmpty(userIdSourch)){
            userIdSourch = "-1";
        }
        if(userIdSourch.equals("0")){
            userIdSourch = "-1";
        }
        final String userId = userIdSourch;
        // Stores the chosen sku before reporting it, provided it is positive, so later calls can
        // read it back through XnTongjiUtils.
        if(skuId > 0) {
            XnTongjiUtils.setSku(context, skuId);
        }
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("skuCode", String.valueOf(skuId)));
        params.add(new Param("scene", "home_page"));
        // The position value is the only difference between this method and chooseSkuSL; both send
        // action "csku" to the chooseSku endpoint.
        params.add(new Param("position", "csku_pop"));
        params.add(new Param("action", "csku"));
        params.add(new Param("serialNumber", XnTongjiUtils.getSerialNumber(context, serialNumberSourch)));
        params.add(new Param("userId", userId));
        String json = XnTongjiUtils.createTrack(context, params, null);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        Call<ResponseBean> consultation = HttpServer.getHttp().chooseSku(requestBody);
        consultation.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {

            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {

            }
        });
    }

    public static void chooseSkuSL(Context context, int skuId, String serialNumberSourch, String userIdSourch){
        if(TextUtils.isEmpty(userIdSourch)){
            userIdSourch = "-1";
        }
        if(userIdSourch.equals("0")){
            userIdSourch = "-1";
        }
        final String userId = userIdSourch;
        if(skuId > 0) {
            XnTongjiUtils.setSku(context, skuId);
        }
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("skuCode", String.valueOf(skuId)));
        params.add(new Param("scene", "home_page"));
        // Same as chooseSkuPop except for this position value.
        params.add(new Param("position", "csku_sideslip"));
        params.add(new Param("action", "csku"));
        params.add(new Param("serialNumber", XnTongjiUtils.getSerialNumber(context, serialNumberSourch)));
        params.add(new Param("userId", userId));
        String json = XnTongjiUtils.createTrack(context, params, null);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        Call<ResponseBean> consultation = HttpServer.getHttp().chooseSku(requestBody);
        consultation.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {

            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {

            }
        });
    }

    /**
     * Unlike the other methods, this one takes no user id or serial-number source;
     * createRegisterTrack builds the whole payload from the context and the action "register".
     */
    public static void register(Context context) {
        String json = XnTongjiUtils.createRegisterTrack(context, "register");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        Call<ResponseBean> consultation = HttpServer.getHttp().register(requestBody);
        consultation.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {

            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {

            }
        });
    }

    /**
     * Same as the one-argument register, but the action string comes from the caller and is passed
     * to createRegisterTrack without any checking.
     */
    public static void register(Context context, String action) {
        String json = XnTongjiUtils.createRegisterTrack(context, action);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        Call<ResponseBean> consultation = HttpServer.getHttp().register(requestBody);
        consultation.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {

            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {

            }
        });
    }
}
