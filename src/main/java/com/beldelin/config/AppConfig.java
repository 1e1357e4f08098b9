/*
 * Holds the constants the screens and requests share: endpoint URLs built on one base address,
 * request field names, messages, role names, intent extra keys and the service-type labels that
 * tabs pass as select types. The URL constants are computed once when the class loads, so setting
 * the base_url property after that changes nothing. The last block is mutable: the payment-mode
 * flag, three balance listeners and the log switch are plain static fields that any screen may
 * read or overwrite.
 */
package com.beldelin.config;

import com.beldelin.listener.BalUpdateListener;

import java.net.URI;

/**
 * App-wide constants: server URLs, request field names, messages and the screens' select types,
 * plus the few mutable statics that screens share.
 */
public class AppConfig {
    // The server's address is a setting (system property beldelin.base_url), on this machine by
    // default.
    public static final String BASE_URL = System.getProperty("beldelin.base_url", "http://127.0.0.1:18080");
    public static final String LOGIN_URL = BASE_URL + "/login";
    public static final String VERIFYTOKE_URL = BASE_URL + "/verifytoken";
    public static final String USER_GETSLIDER_URL = BASE_URL + "/slider";
    public static final String CALLME_URL = BASE_URL + "/callme";
    public static final String USER_LOGOUT_URL = BASE_URL + "/logout";
    public static final String MOVE_WALLET_URL = BASE_URL + "/movewallet";
    public static final String MOVE_WALLET_MAIN_DMR_URL = BASE_URL + "/movewalletmaindmr";
    public static final String PAYMENTMODES_URL = BASE_URL + "/paymentmodes";
    public static final String ADDBALANCE_URL = BASE_URL + "/addbalance";
    public static final String REVERSEBALANCE_URL = BASE_URL + "/reversebalance";
    public static final String REQUEST_OTP = BASE_URL + "/requestotp";
    public static final String VERIFYUSER = BASE_URL + "/verifyuser";
    /**
     * Ends with "orderid=", so the order id is appended directly, and RESPONSE then starts the
     * next query parameter, for example .../paytmstatus?orderid=42&response=....
     */
    public static final String GET_CALLBACKPG_PAYTM_APP = BASE_URL + "/paytmstatus?orderid=";
    public static final String RESPONSE = "&response=";
    /**
     * Ends with a slash so a relative path can be appended directly.
     */
    public static final String IMG_URL = BASE_URL + "/";
    public static final String ICON_FORMAT = ".png";
    public static final String DOMAIN_AEPS = URI.create(BASE_URL).getHost();
    public static final String SHA_256 = "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=";
    public static final String WHSAPP = "whatsapp://send?phone=TEXT";

    // Request field names
    public static final String API_TOKEN = "api_token";
    public static final String FORMAT = "format";
    public static final String JSON = "json";
    public static final String IP = "ip";
    public static final String REG = "reg";
    public static final String VER = "ver";
    public static final String UID = "uid";
    public static final String AMT = "amt";
    public static final String PAYMENTMODEID = "paymentmodeid";
    public static final String PAYMENTINFO = "paymentinfo";
    public static final String TYPE = "type";
    public static final String OTP = "otp";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String VERSION_NAME = "1.0";

    // Messages
    public static final String ERROR = "Something went wrong, please try again";
    public static final String ERROR404 = "The requested resource was not found (404)";
    public static final String ERROR500 = "Internal server error (500)";
    public static final String ERROR503 = "Service unavailable (503)";
    public static final String ERROR504 = "Gateway timeout (504)";
    public static final String PLEASEWAIT = "Please wait...";
    public static final String PLEASE_KYC = "Please wait, checking KYC...";
    public static final String RUPEE_SIGN = "\u20B9";
    public static final String ADD_WALLET = "Add Money";
    public static final String MAIN = "Main";
    public static final String DMR = "DMR";
    public static final String UPI = "UPI";

    // Roles one level below the session's role; "user" may not credit or debit anyone.
    public static final String ROLE_USER = "user";
    public static final String ROLE_VENDOR = "vendor";
    public static final String ROLE_DEALER = "dealer";
    public static final String ROLE_MDEALER = "mdealer";
    // Login state and token that a logout (or a pending OTP) leaves in the session.
    public static final String USER_LOGOUT = "logout";
    /**
     * The token getter's default as well, so a fresh session and a logged-out one carry the same
     * token.
     */
    public static final String USER_TOKEN = "00";
    public static final String IPAY_TYPE = "ipay";

    // Extras handed to the screens a tab opens
    public static final String TITLE = "TITLE";
    public static final String SELECTTYPE = "SELECTTYPE";
    public static final String OPCODE = "OPCODE";
    public static final String OPICON = "OPICON";
    public static final String OPNAME = "OPNAME";
    public static final String GOOGLE_PLAY_STORE = "Google Play";

    // Service types
    public static final String Prepaid = "Prepaid";
    public static final String DTH = "DTH";
    public static final String Postpaid = "Postpaid";
    public static final String Broadband = "Broadband";
    public static final String Landline = "Landline";
    public static final String Data_Card = "Data Card";
    public static final String DTHCONNS = "DTH Connection";
    public static final String Electricity = "Electricity";
    public static final String Gas = "Gas";
    public static final String Water = "Water";
    public static final String Insurance = "Insurance";
    public static final String UTILITIES = "Utilities";
    /**
     * An alias with the same value, so comparisons against either name behave the same.
     */
    public static final String Utilities = UTILITIES;
    public static final String WALLET_RECHARGE = "Wallet Recharge";
    public static final String LOAN = "Loan";
    public static final String FASTag = "FASTag";
    public static final String Cable_TV = "Cable TV";
    public static final String Clubs_and_Associations = "Clubs and Associations";
    public static final String Credit_Card = "Credit Card";
    public static final String Education_Fees = "Education Fees";
    public static final String Health_Insurance = "Health Insurance";
    public static final String Hospital = "Hospital";
    public static final String Housing_Society = "Housing Society";
    public static final String Life_Insurance = "Life Insurance";
    public static final String LPG_Gas = "LPG Gas";
    public static final String Municipal_Services = "Municipal Services";
    public static final String Municipal_Taxes = "Municipal Taxes";
    public static final String Mutual_Fund = "Mutual Fund";
    public static final String Subscription_Fees = "Subscription Fees";

    // Shared state: payment modes still to fetch, the registered balance listeners, logging.
    public static boolean PAYMENT_MODE = true;
    /**
     * Each listener stays null until some screen assigns it, so a caller must check for null
     * before notifying it.
     */
    public static BalUpdateListener BALUPDATELISTENER, BALUPDATELISTENER_CUSTOMTAB, BALUPDATELISTENER_PAYTM;
    /**
     * Off unless some code sets it.
     */
    public static boolean LOG = false;
}
