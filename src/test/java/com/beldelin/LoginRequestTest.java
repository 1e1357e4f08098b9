/*
 * Drives the singleton LoginRequest two ways and checks the status/message pair that reaches the
 * listener, along with what SessionManager's preferences hold afterwards. The first way is a real
 * round trip through serverRequest to the running backend. The second is a direct call to
 * onResponse or onErrorResponse with a prepared reply or error. Mode "1" builds its own
 * session-verify parameters, while mode "0" sends the caller's map. The feed and fail helpers
 * clear the shared reply field first, so a null result there means the listener was never called.
 */
package com.beldelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.beldelin.appsession.SessionManager;
import com.beldelin.config.AppConfig;
import com.beldelin.requestmanager.LoginRequest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** LoginRequest's modes, what it stores, and the statuses it reports. */
public class LoginRequestTest extends AppTest {

    SessionManager session() {
        return new SessionManager(context);
    }

    String[] call(String mode, boolean check, String url, Map<String, String> params) throws Exception {
        // Sends through serverRequest as user "vendor1" with the recorder listener, then blocks
        // until that listener has set reply.
        LoginRequest.getInstance(context).serverRequest(recorder(), "vendor1", mode, check, url, params);
        waitFor(() -> reply != null);
        return reply;
    }

    /**
     * Arguments alternate key, value. An odd count throws on the last key, so map("a", "1", "b")
     * fails instead of dropping "b".
     */
    static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Hands a reply text straight to onResponse; what the listener got, or null. */
    String[] feed(String response) {
        reply = null;
        LoginRequest.getInstance(context).onResponse(response);
        return reply;
    }

    /**
     * This is the error-path twin of feed: reply is cleared first, so a null return means
     * onErrorResponse never reached the listener.
     */
    String[] fail(VolleyError error) {
        reply = null;
        LoginRequest.getInstance(context).onErrorResponse(error);
        return reply;
    }

    static VolleyError http(int code) {
        // The body is empty, so only the status code decides which message the error maps to.
        return new VolleyError(new NetworkResponse(code, new byte[0], false, 0, new ArrayList<>()));
    }

    @Test
    public void sessionModeBuildsParamsAndStoresBeforeCallingBack() throws Exception {
        login("vendor1", "vendor@123");
        SessionManager s = session();
        // Seeds balance "1" and removes notice and login_response, so the values read later can
        // only have come from the verify reply.
        s.pref.edit().putString("balance", "1").remove("notice").remove("login_response").apply();
        Map<String, String> empty = new HashMap<>();
        String[] seen = new String[3];
        reply = null;
        // This listener reads the session inside the callback, so the asserts on seen prove the
        // reply was stored before the listener was called.
        LoginRequest.getInstance(context).serverRequest((status, message) -> {
            seen[0] = s.getUSER_BALANCE();
            seen[1] = s.getUSER_APP_NOTICE();
            seen[2] = String.valueOf(s.LOGIN_RESPONSE().enableutilities);
            reply = new String[]{status, message};
        }, "vendor1", "1", true, AppConfig.VERIFYTOKE_URL, empty);
        waitFor(() -> reply != null);
        assertArrayEquals(new String[]{"SUCCESS", "Session verified"}, reply);
        // Mode "1" builds its own parameters: the caller's map is left empty, with not even VER
        // added.
        assertTrue(empty.isEmpty());
        assertEquals("20.0", seen[0]);
        // The expected notice is two notice messages joined by four spaces, taken from the reply's
        // notices.
        assertEquals("Servers will be down for maintenance on Sunday from 2 AM to 4 AM.    "
                + "Extra 1% commission on DTH recharges this week.", seen[1]);
        assertEquals("true", seen[2]);
        assertTrue(s.pref.getString("login_response", "").contains("\"Session verified\""));
        assertEquals("login", s.pref.getString("login", null));
        assertEquals("Asha Mobiles", new JSONObject(s.pref.getString("login_response", "")).getString("outletname"));
    }

    @Test
    public void loginOtpStoresLoggedOutProfileAndPendingOtpSuccessIsSilent() throws Exception {
        // An OTP-login account gets LOGINOTP. Its profile is stored, but the login flag stays at
        // USER_LOGOUT.
        login("otpuser", "otp@123");
        assertArrayEquals(new String[]{"LOGINOTP", "OTP verification required"}, reply);
        SessionManager s = session();
        assertEquals(AppConfig.USER_LOGOUT, s.pref.getString("login", null));
        assertEquals(AppConfig.USER_TOKEN, s.getUSER_API_TOKEN());
        assertEquals("otpuser", s.getUSER_NAME());
        assertEquals("75.0", s.getUSER_BALANCE());

        JSONObject success = new JSONObject(s.pref.getString("login_response", ""));
        // Turns the saved LOGINOTP reply into a SUCCESS that carries balance 999.0. For otpstatus
        // "true" and "pending", onResponse must neither call the listener nor store anything, so
        // balance stays 75.0 and login_response keeps the marker "kept".
        success.put("statuscode", "SUCCESS").put("balance", "999.0");
        s.pref.edit().putString("login_response", "kept").apply();
        for (String otpstatus : new String[]{"true", "pending"}) {
            assertNull(feed(success.put("otpstatus", otpstatus).toString()));
            assertEquals("75.0", s.getUSER_BALANCE());
            assertEquals("kept", s.pref.getString("login_response", ""));
        }
    }

    @Test
    public void otherModeSendsCallerParamsPlusVer() throws Exception {
        // In mode "0" the caller's own map is sent and gains VER, so its three entries become
        // four. A plain login through this path leaves the login flag at USER_LOGOUT.
        Map<String, String> params = map(AppConfig.USERNAME, "vendor1", AppConfig.PASSWORD, "vendor@123", AppConfig.FORMAT, AppConfig.JSON);
        assertArrayEquals(new String[]{"SUCCESS", "Login successful"}, call("0", false, AppConfig.LOGIN_URL, params));
        assertEquals(AppConfig.VERSION_NAME, params.get(AppConfig.VER));
        assertEquals(4, params.size());
        assertEquals(AppConfig.USER_LOGOUT, session().pref.getString("login", null));
        assertEquals("vendor1", session().getUSER_NAME());
    }

    @Test
    public void serverRepliesMapToListenerStatuses() throws Exception {
        // A FAILED reply passes through as FAILED with the server's own message.
        assertArrayEquals(new String[]{"FAILED", "Invalid username or password"},
                call("0", true, AppConfig.LOGIN_URL, map(AppConfig.USERNAME, "vendor1", AppConfig.PASSWORD, "nope")));
        login("vendor1", "vendor@123");
        String token = session().getUSER_API_TOKEN();
        // The OTP request answers with a status code of its own. That code is neither SUCCESS,
        // FAILED nor LOGINOTP, and it reaches the listener as ERROR carrying the server's message.
        assertArrayEquals(new String[]{"ERROR", "OTP sent to 9876500002"},
                call("0", true, AppConfig.REQUEST_OTP, map(AppConfig.API_TOKEN, token, AppConfig.FORMAT, AppConfig.JSON)));
        // An unknown path gets HTTP 404, which maps to ERROR404 even though the server's log line
        // shows it answered with a FAILED body.
        assertArrayEquals(new String[]{"ERROR", AppConfig.ERROR404},
                call("0", true, AppConfig.BASE_URL + "/nosuchpath", map(AppConfig.API_TOKEN, token)));
        assertTrue(server.log.contains("POST /nosuchpath -> FAILED Unknown path /nosuchpath"));
        // A SUCCESS reply with no profile fields yields the generic error, and the next assert
        // shows the stored balance of 20.0 is left untouched.
        assertArrayEquals(new String[]{"ERROR", "Something wrong happening!!!"},
                feed("{\"statuscode\":\"SUCCESS\",\"status\":\"Login successful\"}"));
        assertEquals("20.0", session().getUSER_BALANCE());
    }

    @Test
    public void httpErrorsMapToAppConfigMessages() throws Exception {
        // The listener is set directly because fail goes straight to onErrorResponse and never
        // passes through serverRequest.
        LoginRequest.getInstance(context).requestListener = recorder();
        // 502 has no message of its own and falls back to ERROR. The same happens for an error
        // with no network response, such as the timeout below.
        int[] codes = {404, 500, 503, 504, 502};
        String[] messages = {AppConfig.ERROR404, AppConfig.ERROR500, AppConfig.ERROR503, AppConfig.ERROR504, AppConfig.ERROR};
        for (int i = 0; i < codes.length; i++)
            assertArrayEquals(new String[]{"ERROR", messages[i]}, fail(http(codes[i])));
        assertArrayEquals(new String[]{"ERROR", AppConfig.ERROR}, fail(new VolleyError("timed out")));
    }
}
