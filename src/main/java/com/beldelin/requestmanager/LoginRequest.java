/*
 * Sends a login-style POST-parameter request through Volley and turns the JSON reply into a stored
 * user session plus a status callback. A single shared instance is created by getInstance, which
 * also creates the static SessionManager. serverRequest records the caller's listener and
 * username, builds or extends the parameter map, and queues the request with this object as both
 * success and error listener. onResponse parses the reply, writes profile fields, notices and the
 * raw reply into the session, then reports a status pair to the listener; onErrorResponse maps
 * HTTP failures to error messages. Because every request shares one set of fields, callbacks
 * always report to the listener of the most recent serverRequest call.
 */
package com.beldelin.requestmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beldelin.appsession.SessionManager;
import com.beldelin.config.AppConfig;
import com.beldelin.listener.RequestListener;
import com.beldelin.model.NoticeBean;
import com.beldelin.network.CustomStringVolleyRequest;
import com.beldelin.network.CustomVolleyRequestQueue;
import com.beldelin.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own Volley callback target, so the per-request state kept in the fields below must
 * be set before the request is queued and is read back when Volley calls onResponse or
 * onErrorResponse.
 */
public class LoginRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "LoginRequest";
    /**
     * Holds the single shared instance; it is assigned only on the first getInstance call.
     */
    public static LoginRequest mInstance;
    public RequestQueue mRequestQueue;
    public Context mContext;
    /**
     * Replaced on each serverRequest call; both callbacks report to whichever listener was stored
     * last, so an answer to an earlier request reaches the later caller's listener.
     */
    public RequestListener requestListener;
    /**
     * Rebuilt as a new list at the start of every onResponse call, so notices from an earlier
     * reply are never appended to.
     */
    public List<NoticeBean> notices;
    /**
     * Static and set only inside getInstance, so an instance built directly through the public
     * constructor still needs getInstance to have run once before serverRequest in mode "1" or
     * onResponse touch the session.
     */
    public static SessionManager session;
    /**
     * autologin starts as "logout" and is set by serverRequest; onResponse passes it as the second
     * argument of session.setLogin on the SUCCESS path.
     */
    public String username, autologin="logout";
    /**
     * Updated only when mode is not "1"; in mode "1" it keeps whatever the previous call left.
     */
    public boolean check=false;
    /**
     * Overwritten by serverRequest before the request is queued, so both callbacks attach the
     * current request's URL and parameter names to their crash reports; "blank" is only the
     * starting value.
     */
    public String paramsval = "blank";
    /**
     * Later calls return the same instance and ignore their context argument, so the context and
     * session of the first call are kept for the life of the process.
     */
    public static LoginRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LoginRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    /**
     * Takes the request queue from CustomVolleyRequestQueue for this context; the constructor does
     * not create the session, which only getInstance does.
     */
    public LoginRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    /**
     * Asynchronous: the method returns once the request is queued, and the outcome arrives later
     * through onResponse or onErrorResponse. mode must be non-null, and when mode is not "1"
     * params must be a non-null, writable map because the version entry is added to the caller's
     * own map.
     */
    public void serverRequest(RequestListener requestListener, String username, String mode, boolean check, String baseURL, Map<String, String> params) {
        this.requestListener = requestListener;
        this.username = username;
        // Mode "1" discards the params argument and builds a new map from session values (token,
        // device ID, registration ID) plus version and format, the five puts below; autologin
        // becomes "login".
        if (mode.equals("1")) {
            params = new HashMap();
            params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
            params.put(AppConfig.IP, session.getDeviceID());
            params.put(AppConfig.REG, session.getRegID());
            params.put(AppConfig.VER, AppConfig.VERSION_NAME);
            params.put(AppConfig.FORMAT, AppConfig.JSON);
            autologin = "login";
        } else {
            // Other modes keep the caller's parameters and only add the version, so the caller's
            // map is modified in place; check decides whether autologin becomes "login" (true) or
            // "logout" (false).
            params.put(AppConfig.VER, AppConfig.VERSION_NAME);
            this.check = check;
            if (check)
                autologin = "login";
            else
                autologin = "logout";
        }
        // Passing this twice routes the success body to onResponse and any failure to
        // onErrorResponse.
        CustomStringVolleyRequest stringRequest = new CustomStringVolleyRequest(baseURL, params, this,this);

        // When AppConfig.LOG is on, the full map including values is written to the log, unlike
        // paramsval below.
        if (AppConfig.LOG)
            Log.e(TAG, baseURL + params.toString());
        // only the parameter names are kept, the values hold credentials and tokens
        paramsval = baseURL + params.keySet().toString();
        // DefaultRetryPolicy takes the initial timeout in milliseconds, so 300000 gives five
        // minutes per attempt; the retry count and backoff multiplier are Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued last so that listener, username, autologin and paramsval are all in place before
        // any callback can run.
        mRequestQueue.add(stringRequest);

    }

    /**
     * Every failure ends in exactly one onStatus call with "ERROR" as the first argument, unless
     * the listener itself throws, followed by a crash report.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        //Handel All HTTP error Here
        try {
            // An error without a network response, as on a timeout or a lost connection, is
            // passed on as AppConfig.ERROR.
            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                // Only four status codes get specific messages: for example a 503 reply yields
                // AppConfig.ERROR503, while a 401 or 403 falls through to the generic
                // AppConfig.ERROR.
                if (volleyError.networkResponse.statusCode == 404)
                    requestListener.onStatus("ERROR", AppConfig.ERROR404);
                else if (volleyError.networkResponse.statusCode == 500)
                    requestListener.onStatus("ERROR", AppConfig.ERROR500);
                else if (volleyError.networkResponse.statusCode == 503)
                    requestListener.onStatus("ERROR", AppConfig.ERROR503);
                else if (volleyError.networkResponse.statusCode == 504)
                    requestListener.onStatus("ERROR", AppConfig.ERROR504);
                else
                    requestListener.onStatus("ERROR", AppConfig.ERROR);
                // This log runs only on the branch that had a network response.
                if (AppConfig.LOG)
                    Log.e(TAG, "onErrorResponse  :: " + volleyError.getMessage());
            } else {
                requestListener.onStatus("ERROR", AppConfig.ERROR);
            }
        } catch (Exception e) {
            // Any exception while mapping the error, including one thrown from the listener's
            // onStatus, ends here and the listener is told AppConfig.ERROR, so it can be called a
            // second time for the same error.
            e.printStackTrace();
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
        // Recorded for every error after the listener has been told; the message is the URL and
        // parameter names from paramsval followed by the Volley error text, for example baseURL +
        // "[ver, format]" + " " + error, with key order following HashMap iteration.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+volleyError.toString()));

    }


    /**
     * Branches on the reply's statuscode: SUCCESS and LOGINOTP parse the full profile and may
     * store it, FAILED forwards the server message, and any other code is reported as "ERROR" with
     * the server's status text.
     */
    @Override
    public void onResponse(String response) {
        //Handel All HTTP response here

        try {
            // Each reply starts from an empty list; Constant.NOTICES and the session are only
            // replaced on the paths that store a profile, so a FAILED reply leaves the previously
            // stored notices in place.
            notices = new ArrayList<NoticeBean>();
            // These three bodies are treated as no answer and reported with the "ELSE" status; a
            // null body would throw on equals and be reported through the catch below instead.
            if (response.equals("null") || response.equals("") || response.equals("[]"))
                requestListener.onStatus("ELSE", "Server not Responding!");
            else {
                // A body that is not a JSON object, such as a bare array with entries, makes this
                // constructor throw a JSONException, which the outer catch turns into the generic
                // error.
                JSONObject jsonObject = new JSONObject(response);
                // statuscode and status are read before branching, so a reply missing either key
                // goes to the catch even when the code would have been FAILED.
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");
                // Every getString in this branch throws JSONException if its key is absent, and
                // all reads happen before anything is stored, so a reply missing any one field
                // stores nothing and produces the generic error. getString also turns numbers and
                // booleans into their text, so numeric fields arrive as strings.
                if (statuscode.equals("SUCCESS")) {
                    String balance = jsonObject.getString("balance");
                    String dmrbalance = jsonObject.getString("dmrbalance");
                    String lastlogin = jsonObject.getString("lastlogin");
                    String lastactivity = jsonObject.getString("lastactivity");
                    String email = jsonObject.getString("email");
                    String showad = jsonObject.getString("showad");
                    String addunitid = jsonObject.getString("addunitid");
                    String enablemobile = jsonObject.getString("enablemobile");
                    String enableDTH = jsonObject.getString("enabledth");
                    String enabledatacard = jsonObject.getString("enabledatacard");
                    String enablepostpaid = jsonObject.getString("enablepostpaid");
                    String enableelectricity = jsonObject.getString("enableelectricity");
                    String enablegas = jsonObject.getString("enablegas");
                    String enablebroadband = jsonObject.getString("enablebroadband");
                    String enableinsurance = jsonObject.getString("enableinsurance");
                    String enablemoneytransferimps = jsonObject.getString("enablemoneytransferimps");
                    String enabledthconnection = jsonObject.getString("enabledthconnection");
                    String enablebusbooking = jsonObject.getString("enablebusbooking");
                    String enablelandline = jsonObject.getString("enablelandline");
                    String enablewaterbill = jsonObject.getString("enablewaterbill");
                    String enableloan = jsonObject.getString("enableloan");
                    String enablefastag = jsonObject.getString("enablefastag");
                    String enablecabletv = jsonObject.getString("enablecabletv");
                    String enableClubsandassociations = jsonObject.getString("enableclubsandassociations");
                    String enablecreditcard = jsonObject.getString("enablecreditcard");
                    String enableeducationfees = jsonObject.getString("enableeducationfees");
                    String enablehealthinsurance = jsonObject.getString("enablehealthinsurance");
                    String enablehospital = jsonObject.getString("enablehospital");
                    String enableHousingsociety = jsonObject.getString("enablehousingsociety");
                    String enablelifeinsurance = jsonObject.getString("enablelifeinsurance");
                    String enablelpggas = jsonObject.getString("enablelpggas");
                    String enablemunicipalservices = jsonObject.getString("enablemunicipalservices");
                    String enablemunicipaltaxes = jsonObject.getString("enablemunicipaltaxes");
                    String enablemutualfund = jsonObject.getString("enablemutualfund");
                    String enablesubscriptionfees = jsonObject.getString("enablesubscriptionfees");
                    String firstname = jsonObject.getString("firstname");
                    String lastname = jsonObject.getString("lastname");
                    String outletname = jsonObject.getString("outletname");
                    String pincode = jsonObject.getString("pincode");
                    String address = jsonObject.getString("address");
                    String district = jsonObject.getString("district");
                    String state = jsonObject.getString("state");
                    String dob = jsonObject.getString("dob");
                    String role = jsonObject.getString("role");
                    String allowaddbalance = jsonObject.getString("allowaddbalance");
                    String allowreversebalance = jsonObject.getString("allowreversebalance");
                    String allowrequestpayment = jsonObject.getString("allowrequestpayment");
                    String allowupdatepaymentrequests = jsonObject.getString("allowupdatepaymentrequests");
                    String otpstatus = jsonObject.getString("otpstatus");
                    // The token comes from the "apiToken" key and is passed in the token position
                    // of setLogin; the LOGINOTP branch reads no token at all.
                    String api_token = jsonObject.getString("apiToken");
                    String showbackground = jsonObject.getString("showbackground");
                    String backgroundimagepath = jsonObject.getString("backgroundimagepath");
                    String enableclareimps = jsonObject.getString("enableclareimps");
                    String separatedmrbalance = jsonObject.getString("separatedmrbalance");
                    String iconpath = jsonObject.getString("iconpath");
                    String enablemembers = jsonObject.getString("enablemembers");
                    String aadhaarnumber = jsonObject.getString("aadhaarnumber");
                    String pancard = jsonObject.getString("pancard");
                    String gstin = jsonObject.getString("gstin");
                    String isaadharverified = jsonObject.getString("isaadharverified");
                    String ispancardverified = jsonObject.getString("ispancardverified");
                    String isgstinverified = jsonObject.getString("isgstinverified");
                    String aadhaarfilepath = jsonObject.getString("aadhaarfilepath");
                    String pancardfilepath = jsonObject.getString("pancardfilepath");
                    String validateaadharandpan = jsonObject.getString("validateaadharandpan");
                    String showcustomermobileinelectricity = jsonObject.getString("showcustomermobileinelectricity");
                    String enabletranservedmr = jsonObject.getString("enabletranservedmr");
                    String downlinemasterdistpackage = jsonObject.getString("downlinemasterdistpackage");
                    String downlinedistributorpackage = jsonObject.getString("downlinedistributorpackage");
                    String downlineretailerpackage = jsonObject.getString("downlineretailerpackage");
                    String enableekoimps = jsonObject.getString("enableekoimps");
                    String allowcreatevendor = jsonObject.getString("allowcreatevendor");
                    String allowcreatedealer = jsonObject.getString("allowcreatedealer");
                    String allowcreatemdealer = jsonObject.getString("allowcreatemdealer");
                    String allowcreatesdealer = jsonObject.getString("allowcreatesdealer");
                    String saletarget = jsonObject.getString("saletarget");
                    String totalsales = jsonObject.getString("totalsales");
                    String remainingtarget = jsonObject.getString("remainingtarget");
                    String totalsuccess = jsonObject.getString("totalsuccess");
                    String totalfailed = jsonObject.getString("totalfailed");
                    String totalpending = jsonObject.getString("totalpending");
                    String totalrefund = jsonObject.getString("totalrefund");
                    String enableinstantpaydmr = jsonObject.getString("enableinstantpaydmr");
                    String enablemplan = jsonObject.getString("enablemplan");
                    String enablepg = jsonObject.getString("enablepg");
                    String pgminamt = jsonObject.getString("pgminamt");
                    String pgmaxamt = jsonObject.getString("pgmaxamt");
                    String enablepgmain = jsonObject.getString("enablepgmain");
                    String enablepgdmr = jsonObject.getString("enablepgdmr");
                    // The JSON keys read here differ from the local variable names, so searching
                    // the server reply for the variable name will not find these two fields.
                    String pgapikey = jsonObject.getString("razorpay_key");
                    String pgapikeydmr = jsonObject.getString("razorpay_key_dmr");
                    String enableaeps = jsonObject.getString("enableaeps");
                    String enableaepssettlement = jsonObject.getString("enableaepssettlement");
                    String enableekosettlement = jsonObject.getString("enableekosettlement");
                    String enableupinative = jsonObject.getString("enableupinative");
                    String enablescantopay = jsonObject.getString("enablescantopay");
                    String showqrcode = jsonObject.getString("showqrcode");
                    String pgupinativeminamt = jsonObject.getString("pgupinativeminamt");
                    String pgupinativemaxamt = jsonObject.getString("pgupinativemaxamt");
                    String isekokycapproved = jsonObject.getString("isekokycapproved");
                    String enableaadhaarpay = jsonObject.getString("enableaadhaarpay");

                    // kycstatus, kycremark and enablekyc are required keys, while the nested kyc
                    // object is optional and its fields default to empty strings.
                    String enablekyc = jsonObject.getString("enablekyc");
                    String kycaadhaarnumber = "";
                    String kycpancard = "";
                    String kycaadhaarfilepath = "";
                    String kycaadhaarfile2path = "";
                    String kycpancardfilepath = "";
                    String kycprofilepicturepath = "";
                    String kycshoppicturepath = "";
                    String kycgstfilepath = "";
                    String kycstatus = jsonObject.getString("kycstatus");
                    String kycremark = jsonObject.getString("kycremark");
                    // has() covers a missing key and the "null" comparison covers a JSON null,
                    // since getString returns the text "null" for it; any other non-object value
                    // would make getJSONObject throw.
                    if (jsonObject.has("kyc") && !jsonObject.getString("kyc").equals("null")) {
                        JSONObject kycDTO = jsonObject.getJSONObject("kyc");
                        kycaadhaarnumber = kycDTO.getString("aadhaarnumber");
                        kycpancard = kycDTO.getString("pancard");
                        kycaadhaarfilepath = kycDTO.getString("aadhaarfilepath");
                        kycaadhaarfile2path = kycDTO.getString("aadhaarfile2path");
                        kycpancardfilepath = kycDTO.getString("pancardfilepath");
                        kycprofilepicturepath = kycDTO.getString("profilepicturepath");
                        kycshoppicturepath = kycDTO.getString("shoppicturepath");
                        kycgstfilepath = kycDTO.getString("gstfilepath");
                    }

                    // The notices array is required; an empty array simply leaves the list empty.
                    // Each entry must carry both message and type.
                    JSONArray noticesArray = jsonObject.getJSONArray("notices");
                    for (int i = 0; i < noticesArray.length(); i++) {
                        JSONObject notice = noticesArray.getJSONObject(i);
                        NoticeBean details = new NoticeBean();
                        details.setMessage(notice.getString("message"));
                        details.setType(notice.getString("type"));
                        notices.add(details);
                    }
                    // Placeholders for when no last recharge exists: an empty provider, number and
                    // status, an amount of "0.0" and the text "null" as the timestamp.
                    String providername = "";
                    String mn = "";
                    String amt = "0.0";
                    String timestamp = "null";
                    String rechargeStatus = "";
                    // Unlike kyc there is no has() check here, so a reply without a lastrecharge
                    // key fails the whole branch, while a JSON null keeps the placeholders above.
                    if (!jsonObject.getString("lastrecharge").equals("null")) {
                        JSONObject lastRecharge = jsonObject.getJSONObject("lastrecharge");
                        providername = lastRecharge.getString("providername");
                        mn = lastRecharge.getString("mn");
                        amt = lastRecharge.getString("amt");
                        timestamp = lastRecharge.getString("timestamp");
                        rechargeStatus = lastRecharge.getString("status");
                    }
                    // Only the exact text "false" stores the profile and notifies the listener;
                    // any other value, such as "true" or "False", leaves the session untouched and
                    // makes no onStatus call for this reply.
                    if (otpstatus.equals("false")) {
                        // The arguments are purely positional and all strings, so swapping two of
                        // them compiles without complaint; the order must match
                        // SessionManager.setLogin exactly. The "" after username, the "hi" after
                        // the token and the "" after validateaadharandpan are fixed values passed
                        // in those positions.
                        session.setLogin(mContext, autologin, username, "", balance, lastlogin, lastactivity, email, showad, addunitid, api_token,
                                "hi", firstname, lastname, pincode, address, district, state, outletname, enablemobile, enablepostpaid, enableDTH, enabledatacard, enableelectricity, enablegas, enablebroadband,
                                enableinsurance, enablemoneytransferimps, enabledthconnection, enablebusbooking, enablelandline, enablewaterbill, dob, role, providername, mn, amt, timestamp,
                                rechargeStatus, allowaddbalance, allowreversebalance, allowrequestpayment, allowupdatepaymentrequests, showbackground, backgroundimagepath, enableclareimps, separatedmrbalance, dmrbalance, iconpath, enablemembers, aadhaarnumber, pancard, gstin, isaadharverified, ispancardverified, isgstinverified, aadhaarfilepath, pancardfilepath, validateaadharandpan, "", showcustomermobileinelectricity, enabletranservedmr, downlinemasterdistpackage, downlinedistributorpackage, downlineretailerpackage, allowcreatevendor, allowcreatedealer, allowcreatemdealer, allowcreatesdealer, enableinstantpaydmr, enableekoimps, kycaadhaarnumber, kycpancard, kycaadhaarfilepath, kycaadhaarfile2path, kycpancardfilepath, kycprofilepicturepath, kycshoppicturepath, kycgstfilepath, enablekyc, kycstatus, kycremark, enablemplan, saletarget, totalsales, remainingtarget, totalsuccess, totalfailed, totalpending, totalrefund, pgminamt, pgmaxamt, enablepg, enableaeps, enableaepssettlement, enableekosettlement, enablepgmain, enablepgdmr, pgapikey, pgapikeydmr, enableupinative, enablescantopay, showqrcode, pgupinativeminamt, pgupinativemaxamt, enableloan, enablefastag, enablecabletv, enableClubsandassociations, enablecreditcard, enableeducationfees, enablehealthinsurance, enablehospital, enableHousingsociety, enablelifeinsurance, enablelpggas, enablemunicipalservices, enablemunicipaltaxes, enablemutualfund, enablesubscriptionfees, isekokycapproved, enableaadhaarpay);
                        // The same list object is published both through the static
                        // Constant.NOTICES and through the session.
                        Constant.NOTICES = notices;
                        session.setNotices(notices);
                        // Besides the individual fields, the whole raw reply is stored through the
                        // single-argument setLogin overload.
                        session.setLogin(response);
                        // The listener is called only after the session has been written, so code
                        // run from onStatus can read the new profile.
                        requestListener.onStatus(statuscode, status);
                    }
                } else if (statuscode.equals("LOGINOTP")) {
                    // This branch repeats the SUCCESS reads except apiToken, so a field added to
                    // or removed from one branch must be changed in the other to keep the two
                    // stored profiles alike.
                    String balance = jsonObject.getString("balance");
                    String dmrbalance = jsonObject.getString("dmrbalance");
                    String lastlogin = jsonObject.getString("lastlogin");
                    String lastactivity = jsonObject.getString("lastactivity");
                    String email = jsonObject.getString("email");
                    String showad = jsonObject.getString("showad");
                    String addunitid = jsonObject.getString("addunitid");
                    String enablemobile = jsonObject.getString("enablemobile");
                    String enableDTH = jsonObject.getString("enabledth");
                    String enabledatacard = jsonObject.getString("enabledatacard");
                    String enablepostpaid = jsonObject.getString("enablepostpaid");
                    String enableelectricity = jsonObject.getString("enableelectricity");
                    String enablegas = jsonObject.getString("enablegas");
                    String enablebroadband = jsonObject.getString("enablebroadband");
                    String enableinsurance = jsonObject.getString("enableinsurance");
                    String enablemoneytransferimps = jsonObject.getString("enablemoneytransferimps");
                    String enabledthconnection = jsonObject.getString("enabledthconnection");
                    String enablebusbooking = jsonObject.getString("enablebusbooking");
                    String enablelandline = jsonObject.getString("enablelandline");
                    String enablewaterbill = jsonObject.getString("enablewaterbill");
                    String enableloan = jsonObject.getString("enableloan");
                    String enablefastag = jsonObject.getString("enablefastag");
                    String enablecabletv = jsonObject.getString("enablecabletv");
                    String enableClubsandassociations = jsonObject.getString("enableclubsandassociations");
                    String enablecreditcard = jsonObject.getString("enablecreditcard");
                    String enableeducationfees = jsonObject.getString("enableeducationfees");
                    String enablehealthinsurance = jsonObject.getString("enablehealthinsurance");
                    String enablehospital = jsonObject.getString("enablehospital");
                    String enableHousingsociety = jsonObject.getString("enablehousingsociety");
                    String enablelifeinsurance = jsonObject.getString("enablelifeinsurance");
                    String enablelpggas = jsonObject.getString("enablelpggas");
                    String enablemunicipalservices = jsonObject.getString("enablemunicipalservices");
                    String enablemunicipaltaxes = jsonObject.getString("enablemunicipaltaxes");
                    String enablemutualfund = jsonObject.getString("enablemutualfund");
                    String enablesubscriptionfees = jsonObject.getString("enablesubscriptionfees");
                    String firstname = jsonObject.getString("firstname");
                    String lastname = jsonObject.getString("lastname");
                    String outletname = jsonObject.getString("outletname");
                    String pincode = jsonObject.getString("pincode");
                    String address = jsonObject.getString("address");
                    String district = jsonObject.getString("district");
                    String state = jsonObject.getString("state");
                    String dob = jsonObject.getString("dob");
                    String role = jsonObject.getString("role");
                    String allowaddbalance = jsonObject.getString("allowaddbalance");
                    String allowreversebalance = jsonObject.getString("allowreversebalance");
                    String allowrequestpayment = jsonObject.getString("allowrequestpayment");
                    String allowupdatepaymentrequests = jsonObject.getString("allowupdatepaymentrequests");
                    // Here the test runs the other way: the profile is stored only when otpstatus
                    // is exactly "true".
                    String otpstatus = jsonObject.getString("otpstatus");
                    String showbackground = jsonObject.getString("showbackground");
                    String backgroundimagepath = jsonObject.getString("backgroundimagepath");
                    String enableclareimps = jsonObject.getString("enableclareimps");
                    String separatedmrbalance = jsonObject.getString("separatedmrbalance");
                    String iconpath = jsonObject.getString("iconpath");
                    String enablemembers = jsonObject.getString("enablemembers");
                    String aadhaarnumber = jsonObject.getString("aadhaarnumber");
                    String pancard = jsonObject.getString("pancard");
                    String gstin = jsonObject.getString("gstin");
                    String isaadharverified = jsonObject.getString("isaadharverified");
                    String ispancardverified = jsonObject.getString("ispancardverified");
                    String isgstinverified = jsonObject.getString("isgstinverified");
                    String aadhaarfilepath = jsonObject.getString("aadhaarfilepath");
                    String pancardfilepath = jsonObject.getString("pancardfilepath");
                    String validateaadharandpan = jsonObject.getString("validateaadharandpan");
                    String showcustomermobileinelectricity = jsonObject.getString("showcustomermobileinelectricity");
                    String enabletranservedmr = jsonObject.getString("enabletranservedmr");
                    String downlinemasterdistpackage = jsonObject.getString("downlinemasterdistpackage");
                    String downlinedistributorpackage = jsonObject.getString("downlinedistributorpackage");
                    String downlineretailerpackage = jsonObject.getString("downlineretailerpackage");
                    String enableekoimps = jsonObject.getString("enableekoimps");
                    String allowcreatevendor = jsonObject.getString("allowcreatevendor");
                    String allowcreatedealer = jsonObject.getString("allowcreatedealer");
                    String allowcreatemdealer = jsonObject.getString("allowcreatemdealer");
                    String allowcreatesdealer = jsonObject.getString("allowcreatesdealer");

                    String saletarget = jsonObject.getString("saletarget");
                    String totalsales = jsonObject.getString("totalsales");
                    String remainingtarget = jsonObject.getString("remainingtarget");
                    String totalsuccess = jsonObject.getString("totalsuccess");
                    String totalfailed = jsonObject.getString("totalfailed");
                    String totalpending = jsonObject.getString("totalpending");
                    String totalrefund = jsonObject.getString("totalrefund");
                    String enableinstantpaydmr = jsonObject.getString("enableinstantpaydmr");
                    String enablemplan = jsonObject.getString("enablemplan");
                    String enablepg = jsonObject.getString("enablepg");
                    String pgminamt = jsonObject.getString("pgminamt");
                    String pgmaxamt = jsonObject.getString("pgmaxamt");
                    String enablepgmain = jsonObject.getString("enablepgmain");
                    String enablepgdmr = jsonObject.getString("enablepgdmr");
                    String pgapikey = jsonObject.getString("razorpay_key");
                    String pgapikeydmr = jsonObject.getString("razorpay_key_dmr");
                    String enableaeps = jsonObject.getString("enableaeps");
                    String enableaepssettlement = jsonObject.getString("enableaepssettlement");
                    String enableekosettlement = jsonObject.getString("enableekosettlement");
                    String enableupinative = jsonObject.getString("enableupinative");
                    String enablescantopay = jsonObject.getString("enablescantopay");
                    String showqrcode = jsonObject.getString("showqrcode");
                    String pgupinativeminamt = jsonObject.getString("pgupinativeminamt");
                    String pgupinativemaxamt = jsonObject.getString("pgupinativemaxamt");
                    String isekokycapproved = jsonObject.getString("isekokycapproved");
                    String enableaadhaarpay = jsonObject.getString("enableaadhaarpay");

                    // Same optional kyc handling as in the SUCCESS branch: required status keys,
                    // nested object read only when present and not JSON null.
                    String enablekyc = jsonObject.getString("enablekyc");
                    String kycaadhaarnumber = "";
                    String kycpancard = "";
                    String kycaadhaarfilepath = "";
                    String kycaadhaarfile2path = "";
                    String kycpancardfilepath = "";
                    String kycprofilepicturepath = "";
                    String kycshoppicturepath = "";
                    String kycgstfilepath = "";
                    String kycstatus = jsonObject.getString("kycstatus");
                    String kycremark = jsonObject.getString("kycremark");
                    if (jsonObject.has("kyc") && !jsonObject.getString("kyc").equals("null")) {
                        JSONObject kycDTO = jsonObject.getJSONObject("kyc");
                        kycaadhaarnumber = kycDTO.getString("aadhaarnumber");
                        kycpancard = kycDTO.getString("pancard");
                        kycaadhaarfilepath = kycDTO.getString("aadhaarfilepath");
                        kycaadhaarfile2path = kycDTO.getString("aadhaarfile2path");
                        kycpancardfilepath = kycDTO.getString("pancardfilepath");
                        kycprofilepicturepath = kycDTO.getString("profilepicturepath");
                        kycshoppicturepath = kycDTO.getString("shoppicturepath");
                        kycgstfilepath = kycDTO.getString("gstfilepath");
                    }

                    // As above, a missing notices array or a notice without message or type sends
                    // the reply to the generic error.
                    JSONArray noticesArray = jsonObject.getJSONArray("notices");
                    for (int i = 0; i < noticesArray.length(); i++) {
                        JSONObject notice = noticesArray.getJSONObject(i);
                        NoticeBean details = new NoticeBean();
                        details.setMessage(notice.getString("message"));
                        details.setType(notice.getString("type"));
                        notices.add(details);
                    }
                    String providername = "";
                    String mn = "";
                    String amt = "0.0";
                    String timestamp = "null";
                    String rechargeStatus = "";
                    // Same rule as before: a missing lastrecharge key throws, a JSON null keeps
                    // the placeholder values.
                    if (!jsonObject.getString("lastrecharge").equals("null")) {
                        JSONObject lastRecharge = jsonObject.getJSONObject("lastrecharge");
                        providername = lastRecharge.getString("providername");
                        mn = lastRecharge.getString("mn");
                        amt = lastRecharge.getString("amt");
                        timestamp = lastRecharge.getString("timestamp");
                        rechargeStatus = lastRecharge.getString("status");
                    }

                    // OTP still pending: the profile is stored logged out and without an API token
                    if (otpstatus.equals("true")) {
                        session.setLogin(mContext, "logout", username, "", balance, lastlogin, lastactivity, email, showad, addunitid, "00",
                                "hi", firstname, lastname, pincode, address, district, state, outletname, enablemobile, enablepostpaid, enableDTH, enabledatacard, enableelectricity, enablegas, enablebroadband,
                                enableinsurance, enablemoneytransferimps, enabledthconnection, enablebusbooking, enablelandline, enablewaterbill, dob, role, providername, mn, amt, timestamp,
                                rechargeStatus, allowaddbalance, allowreversebalance, allowrequestpayment, allowupdatepaymentrequests, showbackground, backgroundimagepath, enableclareimps, separatedmrbalance, dmrbalance, iconpath, enablemembers, aadhaarnumber, pancard, gstin, isaadharverified, ispancardverified, isgstinverified, aadhaarfilepath, pancardfilepath, validateaadharandpan, "", showcustomermobileinelectricity, enabletranservedmr, downlinemasterdistpackage, downlinedistributorpackage, downlineretailerpackage, allowcreatevendor, allowcreatedealer, allowcreatemdealer, allowcreatesdealer, enableinstantpaydmr, enableekoimps, kycaadhaarnumber, kycpancard, kycaadhaarfilepath, kycaadhaarfile2path, kycpancardfilepath, kycprofilepicturepath, kycshoppicturepath, kycgstfilepath, enablekyc, kycstatus, kycremark, enablemplan, saletarget, totalsales, remainingtarget, totalsuccess, totalfailed, totalpending, totalrefund, pgminamt, pgmaxamt, enablepg, enableaeps, enableaepssettlement, enableekosettlement, enablepgmain, enablepgdmr, pgapikey, pgapikeydmr, enableupinative, enablescantopay, showqrcode, pgupinativeminamt, pgupinativemaxamt, enableloan, enablefastag, enablecabletv, enableClubsandassociations, enablecreditcard, enableeducationfees, enablehealthinsurance, enablehospital, enableHousingsociety, enablelifeinsurance, enablelpggas, enablemunicipalservices, enablemunicipaltaxes, enablemutualfund, enablesubscriptionfees, isekokycapproved, enableaadhaarpay);
                        // Notices and the raw reply are stored the same way as on the SUCCESS
                        // path, before the listener is told.
                        Constant.NOTICES = notices;
                        session.setNotices(notices);
                        session.setLogin(response);
                        // The listener receives "LOGINOTP" with the server's message; if otpstatus
                        // was not "true" this call is skipped along with the storing.
                        requestListener.onStatus(statuscode, status);
                    }
                } else if (statuscode.equals("FAILED")) {
                    // A FAILED reply reads nothing beyond statuscode and status and leaves the
                    // session as it was.
                    requestListener.onStatus(statuscode, status);
                } else {
                    // Any other code is reported as "ERROR" with the server's own text; for
                    // example a statuscode of "BLOCKED" with status "Account locked" yields
                    // onStatus("ERROR", "Account locked").
                    requestListener.onStatus("ERROR", status);
                }
            }
        } catch (Exception e) {
            // Reached for any parse failure or missing key, and also when the listener's own
            // onStatus throws inside the try, in which case the listener is called again with this
            // message.
            requestListener.onStatus("ERROR", "Something wrong happening!!!");
            // The report pairs the exception text with paramsval, the URL and parameter names of
            // the latest serverRequest.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+e.toString()));
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
        }

        // Runs after every path, including the empty-body and error cases, and logs the raw reply
        // when AppConfig.LOG is on.
        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);
    }
}
