/*
 * Builds the HTTP requests for each server endpoint the app uses and returns each one as an
 * unstarted OkHttp Call, so the caller chooses execute or enqueue and reads the response itself.
 * Every method goes through one shared OkHttpClient, held by a single instance that getInstance
 * creates on first use. Most methods send a URL-encoded form POST with a token field and their
 * arguments under fixed field names. The review and construction methods come in pairs: the
 * shorter form targets URLClass.countyReviewUrl with the record id under newBuilderId, and the
 * longer form takes the URL and the id field name from the caller. The two area lookups are GETs
 * that put the stored token in the query string, and the full dose table is sent as a JSON body.
 */
package com.dalbelia.utils.okhttp;

import android.content.Context;

import com.google.gson.Gson;
import com.dalbelia.createbroadband.sheet.bean.FullDoseTable;
import com.dalbelia.global.URLClass;
import com.dalbelia.utils.SpUtils;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * No request is sent here: each method only assembles a Request and wraps it with client.newCall.
 * Nothing in this class blocks, reports network failure or keeps response state; all of that
 * happens when the caller runs the returned Call.
 */
public class NetWorkUtils {
    /**
     * Created once in the constructor and used by every method, so all calls share its connection
     * pool and dispatcher. It is built with plain builder defaults, so timeouts and redirects
     * follow OkHttp's defaults.
     */
    private OkHttpClient client;
    /**
     * Holds the instance returned by getInstance and stays null until the first call.
     */
    private static NetWorkUtils newtWorkUtils;
    private Gson gson;

    private String token;

    /**
     * Private, so instances come only from getInstance, which keeps a single client in use.
     */
    private NetWorkUtils() {
        this.client = new OkHttpClient.Builder().build();
        this.gson = new Gson();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NetWorkUtils getInstance() {
        if (newtWorkUtils == null) {
            newtWorkUtils = new NetWorkUtils();
        }
        return newtWorkUtils;
    }

    /**
     * Credentials go in the form body as userPhone and userPassword, with no token field. As with
     * every method here, the returned Call is single-use: running it a second time throws, so a
     * retry needs a fresh call to Login.
     */
    public Call Login(String user, String pass) {
        RequestBody requestBody = new FormBody.Builder()
                .add("userPhone", user)
                .add("userPassword", pass)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.loginUrl)
                .post(requestBody)
                .build();
        // newCall only prepares the call; nothing goes over the network until the caller executes
        // or enqueues it.
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Sends the record id under the key id, not newBuilderId as the review methods do, together
     * with applyReason and the token, always to URLClass.applicationUrl.
     */
    public Call Application(String id, String applyReason, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("id", id)
                .add("applyReason", applyReason)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.applicationUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Builds the same three fields as the overload above, but the caller supplies the target URL,
     * so this form shape can be posted to another endpoint.
     */
    public Call Application(String url, String id, String reason, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("id", id)
                .add("applyReason", reason)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * page is a string and is sent exactly as given. getAddList and getExpansionList build the
     * same body and differ only in the URL, so the three lists are told apart by endpoint alone.
     */
    public Call getNewList(String page, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("page", page)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.newListUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    public Call getAddList(String page, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("page", page)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.addListUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    public Call getExpansionList(String page, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("page", page)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.expansionListUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Each short-form review posts to countyReviewUrl with newBuilderId. The review methods from
     * here on differ only in the names of their status and reason fields, for example
     * countyMDExamineStatus here and countyNDExamineStatus in countyIReview. Those names are
     * therefore what separates one review step from another in the request. isPass and describe
     * are forwarded with no check of their values.
     */
    public Call countyMAReview(String id, String isPass, String describe, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("newBuilderId", id)
                .add("countyMDExamineStatus", isPass)
                .add("countyMDExamineReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.countyReviewUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Long form of countyMAReview. idName sets the key of the id field: idName "id" with id "42"
     * yields id=42 instead of newBuilderId=42. url replaces countyReviewUrl, and the status and
     * reason field names stay fixed.
     */
    public Call countyMAReview(String url, String idName, String id, String isPass, String describe,
                               String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add(idName, id)
                .add("countyMDExamineStatus", isPass)
                .add("countyMDExamineReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Same shape as countyMAReview, but writes countyNDExamineStatus and countyNDExamineReason.
     */
    public Call countyIReview(String id, String isPass, String describe, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("newBuilderId", id)
                .add("countyNDExamineStatus", isPass)
                .add("countyNDExamineReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.countyReviewUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Caller-chosen URL and id key, with the same countyND status and reason field names as the
     * short form above.
     */
    public Call countyIReview(String url, String idName, String id, String isPass, String describe,
                              String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add(idName, id)
                .add("countyNDExamineStatus", isPass)
                .add("countyNDExamineReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Writes countyMBExamineStatus and countyMBExamineReason; the endpoint and id key are the same
     * as in the other short-form reviews.
     */
    public Call countyMReview(String id, String isPass, String describe, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("newBuilderId", id)
                .add("countyMBExamineStatus", isPass)
                .add("countyMBExamineReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.countyReviewUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Long form with caller-chosen URL and id key; the countyMB field names are unchanged.
     */
    public Call countyMReview(String url, String idName, String id, String isPass, String describe,
                              String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add(idName, id)
                .add("countyMBExamineStatus", isPass)
                .add("countyMBExamineReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    //市审核
    public Call cityMAReview(String id, String isPass, String describe, String token) {
        // Although these are city fields, the short form posts to the same countyReviewUrl as the
        // county reviews; only the cityMD field names tell it apart.
        RequestBody requestBody = new FormBody.Builder()
                .add("newBuilderId", id)
                .add("cityMDExamineStatus", isPass)
                .add("cityMDExamineReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.countyReviewUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Long form with caller-chosen URL and id key; the cityMD field names are unchanged.
     */
    public Call cityMAReview(String url, String idName, String id, String isPass, String describe,
                             String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add(idName, id)
                .add("cityMDExamineStatus", isPass)
                .add("cityMDExamineReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Sends sdExamineStatus and sdExamineReason. allBReview sends the similar sdExaminePaperStatus
     * and sdExaminePaperReason, so a caller must not swap the two methods.
     */
    public Call cityBReview(String id, String isPass, String describe, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("newBuilderId", id)
                .add("sdExamineStatus", isPass)
                .add("sdExamineReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.countyReviewUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Long form with caller-chosen URL and id key; the sdExamine field names are unchanged.
     */
    public Call cityBReview(String url, String idName, String id, String isPass, String describe,
                            String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add(idName, id)
                .add("sdExamineStatus", isPass)
                .add("sdExamineReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }


    /**
     * Writes diExamineStatus and diExamineReason to countyReviewUrl under newBuilderId.
     */
    public Call designReview(String id, String isPass, String describe, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("newBuilderId", id)
                .add("diExamineStatus", isPass)
                .add("diExamineReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.countyReviewUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }


    /**
     * Long form with caller-chosen URL and id key; the diExamine field names are unchanged.
     */
    public Call designReview(String url, String idName, String id, String isPass, String describe,
                             String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add(idName, id)
                .add("diExamineStatus", isPass)
                .add("diExamineReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Writes the sdExaminePaper status and reason pair to countyReviewUrl under newBuilderId.
     */
    public Call allBReview(String id, String isPass, String describe, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("newBuilderId", id)
                .add("sdExaminePaperStatus", isPass)
                .add("sdExaminePaperReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.countyReviewUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Long form with caller-chosen URL and id key; the sdExaminePaper field names are unchanged.
     */
    public Call allBReview(String url, String idName, String id, String isPass, String describe,
                           String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add(idName, id)
                .add("sdExaminePaperStatus", isPass)
                .add("sdExaminePaperReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Parameters map to fields as follows: startTime to buildStartDate1, planFinish to
     * buildPlanDate1, status to buildStaus1 and realFinish to build2PlanDate1. The keys must match
     * the server's names character for character, so keep them exactly as written when editing.
     */
    public Call constructionOneReview(String id, String startTime, String planFinish, String status,
                                      String realFinish, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("newBuilderId", id)
                .add("buildStartDate1", startTime)
                .add("buildPlanDate1", planFinish)
                .add("buildStaus1", status)
                .add("build2PlanDate1", realFinish)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.countyReviewUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Long form of the first construction stage: the same four date and status fields, with
     * caller-chosen URL and id key.
     */
    public Call constructionOneReview(String url, String idName, String id, String startTime, String planFinish,
                                      String status, String realFinish, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add(idName, id)
                .add("buildStartDate1", startTime)
                .add("buildPlanDate1", planFinish)
                .add("buildStaus1", status)
                .add("build2PlanDate1", realFinish)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * The order differs from the first stage: status comes before the dates in the parameter list,
     * stopTime is sent as buildPlanDate2 and finishTime as build2PlanDate2. Do not copy the
     * argument order used for constructionOneReview.
     */
    public Call constructionTwoReview(String id, String startTime, String status, String stopTime,
                                      String finishTime, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("newBuilderId", id)
                .add("buildStartDate2", startTime)
                .add("buildStaus2", status)
                .add("buildPlanDate2", stopTime)
                .add("build2PlanDate2", finishTime)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.countyReviewUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Long form of the second construction stage, with the same field mapping as above plus
     * caller-chosen URL and id key.
     */
    public Call constructionTwoReview(String url, String idName, String id, String startTime, String status,
                                      String stopTime, String finishTime, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add(idName, id)
                .add("buildStartDate2", startTime)
                .add("buildStaus2", status)
                .add("buildPlanDate2", stopTime)
                .add("build2PlanDate2", finishTime)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * isFinish is sent as buildDesc3 and describe as overDesc3. Unlike the other reviews, there is
     * no Status and Reason pair.
     */
    public Call constructionThreeReview(String id, String isFinish, String describe, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("newBuilderId", id)
                .add("buildDesc3", isFinish)
                .add("overDesc3", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.countyReviewUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Long form of the third construction stage, keeping the buildDesc3 and overDesc3 keys.
     */
    public Call constructionThreeReview(String url, String idName, String id, String isFinish, String describe,
                                        String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add(idName, id)
                .add("buildDesc3", isFinish)
                .add("overDesc3", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Writes mmExamineStatus and mmExamineReason to countyReviewUrl under newBuilderId.
     */
    public Call outsourcingReview(String id, String isPass, String describe, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("newBuilderId", id)
                .add("mmExamineStatus", isPass)
                .add("mmExamineReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.countyReviewUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }


    /**
     * Long form with caller-chosen URL and id key; the mmExamine field names are unchanged.
     */
    public Call outsourcingReview(String url, String idName, String id, String isPass, String describe, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add(idName, id)
                .add("mmExamineStatus", isPass)
                .add("mmExamineReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Uses the acceptance pair countyNDAcceptStatus and countyNDAcceptReason, which is separate
     * from the countyNDExamine pair in countyIReview. The same countyND prefix therefore sends
     * different keys for review and for acceptance.
     */
    public Call acceptanceReview(String id, String isPass, String describe, String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("newBuilderId", id)
                .add("countyNDAcceptStatus", isPass)
                .add("countyNDAcceptReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.countyReviewUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Long form of acceptanceReview with caller-chosen URL and id key; the acceptance field names
     * are unchanged.
     */
    public Call acceptanceReview(String url, String idName, String id, String isPass, String describe,
                                 String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add(idName, id)
                .add("countyNDAcceptStatus", isPass)
                .add("countyNDAcceptReason", describe)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * The only POST here without a token field: its body carries just areaType and goes to
     * URLClass.getOneInfoByAreaType.
     */
    public Call getareaType(String areaType) {
        RequestBody requestBody = new FormBody.Builder()
                .add("areaType", areaType)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.getOneInfoByAreaType)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * No method is set on the builder, so OkHttp sends a GET. The token is not a parameter; it is
     * read through SpUtils under the key token each time this runs and appended as a query
     * parameter.
     */
    public Call getArea(Context ctx) {
        Request request = new Request.Builder()
                .url(URLClass.createUrl + "?token=" +
                        SpUtils.getString(ctx, "token", ""))
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Builds the query by plain string concatenation. With city "A", the URL becomes createUrl
     * followed by ?country=A&token= and the stored token. The argument named city goes out under
     * the key country, and this differs from getArea only by that parameter.
     */
    public Call getCountry(Context ctx, String city) {
        Request request = new Request.Builder()
                .url(URLClass.createUrl + "?country="
                        + city + "&token=" + SpUtils.getString(ctx, "token", ""))
                .build();
        Call call = client.newCall(request);
        return call;
    }

    public Call upLoadFullDoseTable(FullDoseTable table) {
        // A fresh Gson turns the table into a JSON body with media type application/json instead
        // of a form. Its field names therefore come from FullDoseTable, and no separate token
        // field is added here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(table));
        Request request = new Request.Builder()
                .url(URLClass.upLoadFullDoseTable)
                .post(body)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * recipient is sent under the key respondent, advice as respondentAdvise and reason as
     * respondentReason, together with the token.
     */
    public Call upLoadFeedBack(String token,String recipient,String advice,String reason) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token",token)
                .add("respondent",recipient)
                .add("respondentAdvise",advice)
                .add("respondentReason",reason)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.upLoadFeedBack)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * The body holds only the token. getMyApplyList builds the same body and differs only in the
     * URL.
     */
    public Call getFeedBackList(String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token",token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.getFeedBackUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * The token is read through SpUtils rather than passed in, so the caller needs only a Context.
     * oldPass goes out as oldPsw and newPass as pswConfirm; no other new-password field is sent.
     */
    public Call upLoadPass(Context ctx,String oldPass,String newPass) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token",SpUtils.getString(ctx,"token",""))
                .add("oldPsw",oldPass)
                .add("pswConfirm",newPass)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.upLoadPass)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Token-only body posted to URLClass.getMyApplyUrl.
     */
    public Call getMyApplyList(String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token",token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.getMyApplyUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Posts newBuilderId and applyReason to countyReviewUrl, whereas Application posts id and
     * applyReason to applicationUrl. The two are not interchangeable even though they carry the
     * same reason field.
     */
    public Call reApply(String id,String Reason,String token) {
        RequestBody requestBody = new FormBody.Builder()
                .add("newBuilderId",id)
                .add("applyReason",Reason)
                .add("token",token)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.countyReviewUrl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;
    }

    /**
     * Parameters map to differently named fields, in a different order: newBuilderId to id,
     * address to expNewUnit, newPort to newPortNumber, note to expRemark, book to
     * customersBooking, cusNum to customerNumber, reason to expApplyReason, mileId to materialID
     * and mileCount to materialNum. All ten are strings, so swapped arguments still compile; match
     * them by this mapping when calling.
     */
    public Call upLoadExpand(String token, String newBuilderId, String address, String newPort, String
            note, String book, String cusNum, String reason, String mileId, String mileCount) {
        RequestBody body = new FormBody.Builder()
                .add("token",token)
                .add("id",newBuilderId)
                .add("expApplyReason",reason)
                .add("newPortNumber",newPort)
                .add("expRemark",note)
                .add("customersBooking",book)
                .add("customerNumber",cusNum)
                .add("expNewUnit",address)
                .add("materialID",mileId)
                .add("materialNum",mileCount)
                .build();
        Request request = new Request.Builder()
                .url(URLClass.upLoadExpand)
                .post(body)
                .build();
        Call call = client.newCall(request);
        return call;
    }

}
