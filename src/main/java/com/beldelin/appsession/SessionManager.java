/*
 * Persists the session in one private SharedPreferences file. The long setLogin writes profile
 * values and service flags under lowercase keys, the one-argument setLogin keeps the raw reply for
 * LOGIN_RESPONSE to parse, and setNotices joins notices into a single line. Getters read the same
 * keys back; the service flags go through flag, which gives the string "false" when a key was
 * never written, so callers compare strings rather than booleans. Every write uses apply, which
 * updates the in-memory values at once and saves to disk in the background, so a getter called
 * straight after a setter sees the new value.
 */
package com.beldelin.appsession;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldelin.config.AppConfig;
import com.beldelin.model.LoginResponse;
import com.beldelin.model.NoticeBean;

import org.json.JSONObject;

import java.util.List;

/**
 * The logged-in user's profile, kept in SharedPreferences. Every getter gives back what its
 * setter stored, or a default the screens can take before any login.
 */
public class SessionManager {
    /**
     * Every SessionManager opens the store by this name, so values written through one instance
     * are seen through any other.
     */
    public static final String PREF_NAME = "beldelin_session";
    public SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a login reply's profile. The arguments follow LoginRequest's calls by position.
     */
    public void setLogin(Context context, String login, String username, String password, String balance, String lastlogin, String lastactivity, String email, String showad, String addunitid, String api_token,
                         String regid, String firstname, String lastname, String pincode, String address, String district, String state, String outletname, String enablemobile, String enablepostpaid, String enableDTH, String enabledatacard, String enableelectricity, String enablegas, String enablebroadband,
                         String enableinsurance, String enablemoneytransferimps, String enabledthconnection, String enablebusbooking, String enablelandline, String enablewaterbill, String dob, String role, String providername, String mn, String amt, String timestamp,
                         String status, String allowaddbalance, String allowreversebalance, String allowrequestpayment, String allowupdatepaymentrequests, String showbackground, String backgroundimagepath, String enableclareimps, String separatedmrbalance, String dmrbalance, String iconpath, String enablemembers, String aadhaarnumber, String pancard, String gstin, String isaadharverified, String ispancardverified, String isgstinverified, String aadhaarfilepath, String pancardfilepath, String validateaadharandpan, String gstinfilepath, String showcustomermobileinelectricity, String enabletranservedmr, String downlinemasterdistpackage, String downlinedistributorpackage, String downlineretailerpackage, String allowcreatevendor, String allowcreatedealer, String allowcreatemdealer, String allowcreatesdealer, String enableinstantpaydmr, String enableekoimps, String kycaadhaarnumber, String kycpancard, String kycaadhaarfilepath, String kycaadhaarfile2path, String kycpancardfilepath, String kycprofilepicturepath, String kycshoppicturepath, String kycgstfilepath, String enablekyc, String kycstatus, String kycremark, String enablemplan, String saletarget, String totalsales, String remainingtarget, String totalsuccess, String totalfailed, String totalpending, String totalrefund, String pgminamt, String pgmaxamt, String enablepg, String enableaeps, String enableaepssettlement, String enableekosettlement, String enablepgmain, String enablepgdmr, String pgapikey, String pgapikeydmr, String enableupinative, String enablescantopay, String showqrcode, String pgupinativeminamt, String pgupinativemaxamt, String enableloan, String enablefastag, String enablecabletv, String enableClubsandassociations, String enablecreditcard, String enableeducationfees, String enablehealthinsurance, String enablehospital, String enableHousingsociety, String enablelifeinsurance, String enablelpggas, String enablemunicipalservices, String enablemunicipaltaxes, String enablemutualfund, String enablesubscriptionfees, String isekokycapproved, String enableaadhaarpay) {
        // All the values go through one editor, so the single apply commits them together. Keys
        // are lowercase even where an argument is not, for example enableDTH is stored as
        // "enabledth" and enableClubsandassociations as "enableclubsandassociations"; a getter
        // must use the same lowercase key or it will only ever see its default.
        pref.edit()
                .putString("login", login).putString("username", username).putString("balance", balance)
                .putString("api_token", api_token).putString("regid", regid).putString("role", role)
                .putString("enablemobile", enablemobile).putString("enablepostpaid", enablepostpaid).putString("enabledth", enableDTH)
                .putString("enabledatacard", enabledatacard).putString("enableelectricity", enableelectricity).putString("enablegas", enablegas)
                .putString("enablebroadband", enablebroadband).putString("enableinsurance", enableinsurance).putString("enablebusbooking", enablebusbooking)
                .putString("enablelandline", enablelandline).putString("enablewaterbill", enablewaterbill)
                .putString("providername", providername).putString("mn", mn).putString("amt", amt).putString("timestamp", timestamp).putString("status", status)
                .putString("allowreversebalance", allowreversebalance).putString("separatedmrbalance", separatedmrbalance).putString("dmrbalance", dmrbalance)
                .putString("iconpath", iconpath).putString("enableekoimps", enableekoimps).putString("saletarget", saletarget).putString("remainingtarget", remainingtarget)
                .putString("enablepgmain", enablepgmain).putString("enablepgdmr", enablepgdmr)
                .putString("enableloan", enableloan).putString("enablefastag", enablefastag).putString("enablecabletv", enablecabletv)
                .putString("enableclubsandassociations", enableClubsandassociations).putString("enablecreditcard", enablecreditcard)
                .putString("enableeducationfees", enableeducationfees).putString("enablehealthinsurance", enablehealthinsurance)
                .putString("enablehospital", enablehospital).putString("enablehousingsociety", enableHousingsociety)
                .putString("enablelifeinsurance", enablelifeinsurance).putString("enablelpggas", enablelpggas)
                .putString("enablemunicipalservices", enablemunicipalservices).putString("enablemunicipaltaxes", enablemunicipaltaxes)
                .putString("enablemutualfund", enablemutualfund).putString("enablesubscriptionfees", enablesubscriptionfees)
                .putString("isekokycapproved", isekokycapproved).putString("enableaadhaarpay", enableaadhaarpay)
                .apply();
    }

    /** Keeps the raw login reply, which LOGIN_RESPONSE() reads. */
    public void setLogin(String response) {
        // Stored as received; it is parsed only when LOGIN_RESPONSE is called.
        pref.edit().putString("login_response", response).apply();
    }

    /** The JSON-boolean flags of the stored login reply, all false when none is stored. */
    public LoginResponse LOGIN_RESPONSE() {
        // Its fields keep their defaults for any flag the parse below does not reach.
        LoginResponse loginResponse = new LoginResponse();
        try {
            // The default "{}" parses to an empty object, so with no stored reply every optBoolean
            // below gives false.
            JSONObject json = new JSONObject(pref.getString("login_response", "{}"));
            // optBoolean gives true only for a boolean true or the string "true" in any case; a
            // missing key or any other value gives false.
            loginResponse.enableutilities = json.optBoolean("enableutilities");
            loginResponse.enablewalletrecharge = json.optBoolean("enablewalletrecharge");
            loginResponse.ipaydmrkycmandatory = json.optBoolean("ipaydmrkycmandatory");
            loginResponse.isipaykycapproved = json.optBoolean("isipaykycapproved");
        } catch (Exception e) {
            // Stored text that is not a JSON object throws in the constructor, before any flag is
            // set, so every flag stays at its default.
            e.printStackTrace();
        }
        return loginResponse;
    }

    /** The notices' messages, kept as the one line the home screen scrolls. */
    public void setNotices(List<NoticeBean> notices) {
        // For example, messages "A" and "B" become "A    B", joined by four spaces; an empty list
        // stores "", the same as the getter's default.
        StringBuilder line = new StringBuilder();
        for (NoticeBean notice : notices) {
            // The separator goes only between messages, never at the start or end.
            if (line.length() > 0) {
                line.append("    ");
            }
            line.append(notice.getMessage());
        }
        pref.edit().putString("notice", line.toString()).apply();
    }

    public void setApiToken(String login, String apiToken, String regid) {
        // Rewrites only the login state, token and regid and leaves the rest of the profile as it
        // is.
        pref.edit().putString("login", login).putString("api_token", apiToken).putString("regid", regid).apply();
    }

    public void setDMRType(String dmrType) {
        pref.edit().putString("dmrtype", dmrType).apply();
    }

    /**
     * These getters never return null: text defaults to "", balances and targets to "0", the last
     * amount to "0.0" and the last timestamp to the text "null".
     */
    public String getUSER_APP_NOTICE() { return pref.getString("notice", ""); }
    public String getUSER_NAME() { return pref.getString("username", ""); }
    /**
     * Before any token is stored this gives AppConfig.USER_TOKEN, so a session that was never
     * logged in reads the same token as a logged-out one.
     */
    public String getUSER_API_TOKEN() { return pref.getString("api_token", AppConfig.USER_TOKEN); }
    public String getRegID() { return pref.getString("regid", ""); }
    public String getDeviceID() { return pref.getString("deviceid", ""); }
    public String getUSER_ROLE() { return pref.getString("role", ""); }
    public String getUSER_BALANCE() { return pref.getString("balance", "0"); }
    public String getDMRBAL() { return pref.getString("dmrbalance", "0"); }
    public String getUSER_Provider() { return pref.getString("providername", ""); }
    public String getUSER_MobileNumber() { return pref.getString("mn", ""); }
    public String getUSER_Amt() { return pref.getString("amt", "0.0"); }
    public String getUSER_Time() { return pref.getString("timestamp", "null"); }
    public String getUSER_Status() { return pref.getString("status", ""); }
    public String getPrefSaletarget() { return pref.getString("saletarget", "0"); }
    public String getPrefRemainingtarget() { return pref.getString("remainingtarget", "0"); }
    public String getIconPath() { return pref.getString("iconpath", ""); }
    /**
     * Callers get the stored text, not a boolean, and must compare it as a string, for example
     * with "true".
     */
    public String getAllowReverse() { return flag("allowreversebalance"); }
    public String getPrefEnableSeparatedmrbalance() { return flag("separatedmrbalance"); }
    public String getPrefenablepgmain() { return flag("enablepgmain"); }
    public String getPrefenablepgdmr() { return flag("enablepgdmr"); }
    public String getEnablePrepaid() { return flag("enablemobile"); }
    public String getEnableDth() { return flag("enabledth"); }
    public String getEnablePostpaid() { return flag("enablepostpaid"); }
    public String getEnableElectricity() { return flag("enableelectricity"); }
    public String getEnableLandline() { return flag("enablelandline"); }
    public String getEnableBroadband() { return flag("enablebroadband"); }
    public String getEnableDatacard() { return flag("enabledatacard"); }
    public String getEnableWaterbill() { return flag("enablewaterbill"); }
    public String getEnableGas() { return flag("enablegas"); }
    public String getEnableInsurence() { return flag("enableinsurance"); }
    public String getEnableBusbooking() { return flag("enablebusbooking"); }
    public String getEnableImps_EKO() { return flag("enableekoimps"); }
    public String enablelpggas() { return flag("enablelpggas"); }
    public String enableloan() { return flag("enableloan"); }
    public String enablefastag() { return flag("enablefastag"); }
    public String enablecabletv() { return flag("enablecabletv"); }
    public String enableclubsandassociations() { return flag("enableclubsandassociations"); }
    public String enablecreditcard() { return flag("enablecreditcard"); }
    public String enableeducationfees() { return flag("enableeducationfees"); }
    public String enablehealthinsurance() { return flag("enablehealthinsurance"); }
    public String enablehospital() { return flag("enablehospital"); }
    public String enablehousingsociety() { return flag("enablehousingsociety"); }
    public String enablelifeinsurance() { return flag("enablelifeinsurance"); }
    public String enablemunicipalservices() { return flag("enablemunicipalservices"); }
    public String enablemunicipaltaxes() { return flag("enablemunicipaltaxes"); }
    public String enablemutualfund() { return flag("enablemutualfund"); }
    public String enablesubscriptionfees() { return flag("enablesubscriptionfees"); }
    public String isekokycapproved() { return flag("isekokycapproved"); }
    public String enableaadhaarpay() { return flag("enableaadhaarpay"); }
    // App settings the login reply does not carry
    public String getPrefSettingsIsusername() { return pref.getString("isusername", null); }
    public String getPrefSettingsEkoName() { return pref.getString("ekoname", "Money Transfer"); }
    public String getPrefSettingsWhatsappNo() { return pref.getString("whatsappno", ""); }

    /**
     * All service flags share this one default; a flag stored as "" stays "" and is not turned
     * into "false".
     */
    public String flag(String key) {
        return pref.getString(key, "false");
    }
}
