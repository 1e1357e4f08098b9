// Stand-in for the app's backend server, which can't be had here. It answers the API described in
// ../shared/server-api.md from the accounts in stubs/server/accounts.txt and its own in-memory state.
// Plain JDK (com.sun.net.httpserver), loopback only. Start by hand from the project root:
//   java stubs/server/java/stubserver/StubServer.java [port]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Stream;

public class StubServer {
    /** Text fields of the profile reply, taken from the account's record. */
    private static final String[] PROFILE_KEYS = ("lastlogin lastactivity email showad addunitid enablemobile"
            + " enabledth enabledatacard enablepostpaid enableelectricity enablegas enablebroadband enableinsurance"
            + " enablemoneytransferimps enabledthconnection enablebusbooking enablelandline enablewaterbill enableloan"
            + " enablefastag enablecabletv enableclubsandassociations enablecreditcard enableeducationfees"
            + " enablehealthinsurance enablehospital enablehousingsociety enablelifeinsurance enablelpggas"
            + " enablemunicipalservices enablemunicipaltaxes enablemutualfund enablesubscriptionfees firstname lastname"
            + " outletname pincode address district state dob role allowaddbalance allowreversebalance"
            + " allowrequestpayment allowupdatepaymentrequests showbackground backgroundimagepath enableclareimps"
            + " separatedmrbalance iconpath enablemembers aadhaarnumber pancard gstin isaadharverified ispancardverified"
            + " isgstinverified aadhaarfilepath pancardfilepath validateaadharandpan showcustomermobileinelectricity"
            + " enabletranservedmr downlinemasterdistpackage downlinedistributorpackage downlineretailerpackage"
            + " enableekoimps allowcreatevendor allowcreatedealer allowcreatemdealer allowcreatesdealer saletarget"
            + " totalsales remainingtarget totalsuccess totalfailed totalpending totalrefund enableinstantpaydmr"
            + " enablemplan enablepg pgminamt pgmaxamt enablepgmain enablepgdmr razorpay_key razorpay_key_dmr enableaeps"
            + " enableaepssettlement enableekosettlement enableupinative enablescantopay showqrcode pgupinativeminamt"
            + " pgupinativemaxamt isekokycapproved enableaadhaarpay enablekyc kycstatus kycremark").split(" ");
    private static final Set<String> ZERO_DEFAULT = Set.of("saletarget", "totalsales", "remainingtarget", "totalsuccess",
            "totalfailed", "totalpending", "totalrefund", "pgminamt", "pgmaxamt", "pgupinativeminamt", "pgupinativemaxamt");
    private static final String[] JSON_BOOLEANS = {"enableutilities", "enablewalletrecharge", "ipaydmrkycmandatory", "isipaykycapproved"};
    private static final Set<String> TOKEN_PATHS = Set.of("/verifytoken", "/slider", "/callme", "/logout", "/movewallet",
            "/movewalletmaindmr", "/paymentmodes", "/addbalance", "/reversebalance", "/requestotp", "/verifyuser",
            "/paytmchecksum", "/paytmchecksumupiintent");
    private static final String[][] PAYMENT_MODES = {{"1", "Cash"}, {"2", "Bank Transfer"}, {"3", "UPI"}, {"4", "Cheque"}};
    private static final String MID = "STUBMID00000000000001";

    private static final class Account {
        final String username;
        final Map<String, String> f = new HashMap<>();
        final List<Object> notices = new ArrayList<>();
        Map<String, Object> lastrecharge;
        long main, dmr; // paise
        String otp;
        Account(String username) { this.username = username; }
        long get(String wallet) { return wallet.equals("main") ? main : dmr; }
        void add(String wallet, long paise) { if (wallet.equals("main")) main += paise; else dmr += paise; }
        String mobile() { return f.getOrDefault("mobile", ""); }
    }

    private static final class Order {
        final String id, wallet; final Account account; final long paise;
        boolean paid, credited;
        Order(String id, Account account, String wallet, long paise) { this.id = id; this.account = account; this.wallet = wallet; this.paise = paise; }
    }

    /** Every log line, in order; each is also printed to stdout. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final long startSecond = System.currentTimeMillis() / 1000;
    private final Path banners = Paths.get("stubs/server/banners");
    private HttpServer http;
    private String lastOrderId;

    /** Loads the seed accounts fresh and serves on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.load(Paths.get(System.getProperty("beldelin.accounts", "stubs/server/accounts.txt")));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        s.log("Stub server listening on " + s.base() + " with " + s.accounts.size() + " accounts");
        return s;
    }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080); // the server's thread keeps the JVM running
    }

    /** Test-only: the payment gateway reports the order as paid. */
    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("Unknown order " + orderId);
        o.paid = true;
        log("Order " + orderId + " marked paid");
    }

    public synchronized String lastOrderId() { return lastOrderId; }

    /** The balance of wallet "main" or "dmr" of the account, as text like "150.0". */
    public synchronized String balance(String username, String wallet) {
        return money(accounts.get(username).get(wallet));
    }

    private void log(String line) { log.add(line); System.out.println(line); }

    private String base() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    private void load(Path file) throws IOException {
        Account a = null;
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                a = new Account(line.substring(1, line.length() - 1).strip());
                accounts.put(a.username, a);
                continue;
            }
            int eq = line.indexOf('=');
            if (a == null || eq < 0) throw new IOException(file + ": unreadable line: " + raw);
            String k = line.substring(0, eq).strip(), v = line.substring(eq + 1).strip();
            String[] t = v.split("\\|", k.equals("notice") ? 2 : -1);
            if ((k.equals("balance") || k.equals("dmrbalance")) && paise(v) < 0 || k.equals("notice") && t.length != 2 || k.equals("lastrecharge") && t.length != 5)
                throw new IOException(file + ": bad value: " + raw);
            switch (k) {
                case "balance" -> a.main = paise(v);
                case "dmrbalance" -> a.dmr = paise(v);
                case "notice" -> a.notices.add(obj("message", t[1], "type", t[0]));
                case "lastrecharge" -> a.lastrecharge = obj("providername", t[0], "mn", t[1], "amt", t[2], "timestamp", t[3], "status", t[4]);
                default -> a.f.put(k, v);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(); // already percent-decoded
            if (path.startsWith("/banners/")) { serveBanner(ex, path.substring("/banners/".length())); return; }
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Map<String, Object> reply;
            synchronized (this) { reply = answer(path, p); }
            int code = reply == null ? 404 : 200;
            if (reply == null) reply = reply("FAILED", "Unknown path " + path);
            log(ex.getRequestMethod() + " " + path + " -> " + reply.get("statuscode") + " " + reply.get("status"));
            send(ex, code, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("Error: " + e);
            send(ex, 500, "application/json; charset=utf-8", json(reply("FAILED", "Server error")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> p) {
        if (path.equals("/login")) return login(p);
        if (path.equals("/paytmstatus")) return paytmStatus(p.get("orderid"), p.getOrDefault("response", ""));
        if (!TOKEN_PATHS.contains(path)) return null;
        Account a = tokens.get(p.getOrDefault("api_token", ""));
        if (a == null) return reply("FAILED", path.equals("/verifytoken") ? "Session expired" : "Invalid token");
        switch (path) {
            case "/verifytoken": return profile(a, p.get("api_token"), "SUCCESS", "Session verified", false);
            case "/logout": tokens.remove(p.get("api_token")); return reply("SUCCESS", "Logged out");
            case "/slider": return slider();
            case "/callme":
                log("Call-back requested by " + a.username + " on " + a.mobile());
                return reply("SUCCESS", "We will call you on " + a.mobile());
            case "/movewallet": return move(a, p.get("amt"), "dmr", "main");
            case "/movewalletmaindmr": return move(a, p.get("amt"), "main", "dmr");
            case "/paymentmodes": {
                List<Object> data = new ArrayList<>();
                for (String[] m : PAYMENT_MODES) data.add(obj("id", m[0], "paymentmode", m[1]));
                Map<String, Object> r = reply("SUCCESS", data.size() + " payment modes");
                r.put("data", data);
                return r;
            }
            case "/addbalance": return transfer(a, p, true);
            case "/reversebalance": return transfer(a, p, false);
            case "/requestotp":
                if (a.otp != null) return reply("302", "OTP already sent");
                a.otp = String.valueOf(100000 + random.nextInt(900000));
                log("OTP for " + a.username + " " + a.mobile() + ": " + a.otp);
                return reply("1282", "OTP sent to " + a.mobile());
            case "/verifyuser":
                if (a.otp == null || !a.otp.equals(p.get("otp"))) return reply("101", "Invalid OTP");
                a.otp = null;
                return reply("1317", "OTP verified");
            default: return checksum(a, p, path.equals("/paytmchecksumupiintent"));
        }
    }

    private Map<String, Object> login(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("username", ""));
        if (a == null || !Objects.equals(a.f.get("password"), p.get("password")))
            return reply("FAILED", "Invalid username or password");
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        tokens.put(token, a);
        boolean otp = "true".equals(a.f.get("otplogin"));
        Map<String, Object> r = profile(a, token, otp ? "LOGINOTP" : "SUCCESS", otp ? "OTP verification required" : "Login successful", otp);
        a.f.put("lastlogin", r.get("lastactivity").toString());
        return r;
    }

    private Map<String, Object> profile(Account a, String token, String code, String status, boolean otp) {
        a.f.put("lastactivity", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        Map<String, Object> r = reply(code, status);
        r.put("balance", money(a.main));
        r.put("dmrbalance", money(a.dmr));
        for (String k : PROFILE_KEYS) {
            boolean flag = k.matches("(enable|allow|is|show|validate|separatedmr).*");
            r.put(k, a.f.getOrDefault(k, flag ? "false" : ZERO_DEFAULT.contains(k) ? "0" : ""));
        }
        for (String k : JSON_BOOLEANS) r.put(k, Boolean.parseBoolean(a.f.get(k)));
        r.put("otpstatus", String.valueOf(otp));
        r.put("apiToken", token);
        r.put("kyc", null);
        r.put("lastrecharge", a.lastrecharge);
        r.put("notices", a.notices);
        return r;
    }

    private Map<String, Object> slider() {
        List<Object> data = new ArrayList<>();
        if (Files.isDirectory(banners)) {
            try (Stream<Path> files = Files.list(banners)) {
                files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".png")).sorted().forEach(n ->
                        data.add(obj("bannerurl", base() + "/banners/" + n)));
            } catch (IOException e) {
                return reply("FAILED", "Banners unreadable");
            }
        }
        Map<String, Object> r = reply("SUCCESS", data.size() + " banners");
        r.put("data", data);
        return r;
    }

    private void serveBanner(HttpExchange ex, String name) throws IOException {
        Path f = banners.resolve(name).normalize();
        boolean ok = !name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.startsWith(".")
                && f.getParent().equals(banners.normalize()) && Files.isRegularFile(f);
        log(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + (ok ? " -> 200" : " -> 404"));
        if (ok) send(ex, 200, "image/png", Files.readAllBytes(f));
        else send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> move(Account a, String amt, String from, String to) {
        long paise = paise(amt);
        if (paise <= 0) return reply("FAILED", "Amount must be a positive number");
        if (a.get(from) < paise) return reply("FAILED", "Insufficient balance in the " + from + " wallet");
        a.add(from, -paise);
        a.add(to, paise);
        return reply("SUCCESS", amt.strip() + " moved from the " + from + " wallet to the " + to + " wallet");
    }

    /** /addbalance (add) moves caller → uid; /reversebalance moves uid → caller. */
    private Map<String, Object> transfer(Account caller, Map<String, String> p, boolean add) {
        String what = add ? "add" : "reverse", wallet = p.getOrDefault("type", ""), uid = p.getOrDefault("uid", "");
        if (!"true".equals(caller.f.get("allow" + what + "balance"))) return reply("FAILED", "You are not allowed to " + what + " balance");
        if (!wallet.equals("main") && !wallet.equals("dmr")) return reply("FAILED", "Unknown wallet type " + wallet);
        Account other = accounts.get(uid);
        if (other == null) return reply("FAILED", "Unknown user " + uid);
        if (other == caller) return reply("FAILED", "You cannot " + what + " balance on your own account");
        long paise = paise(p.get("amt"));
        if (paise <= 0) return reply("FAILED", "Amount must be a positive number");
        String mode = p.getOrDefault("paymentmodeid", "");
        if (Arrays.stream(PAYMENT_MODES).noneMatch(m -> m[0].equals(mode))) return reply("FAILED", "Unknown payment mode " + mode);
        Account from = add ? caller : other, to = add ? other : caller;
        if (from.get(wallet) < paise)
            return reply("FAILED", (add ? "Insufficient balance in your " : uid + " has insufficient balance in the ") + wallet + " wallet");
        from.add(wallet, -paise);
        to.add(wallet, paise);
        log("Transfer " + money(paise) + " " + wallet + " " + from.username + " -> " + to.username + " by payment mode " + mode);
        return reply("SUCCESS", p.get("amt").strip() + (add ? " credited to " : " debited from ") + uid);
    }

    private Map<String, Object> checksum(Account a, Map<String, String> p, boolean upi) {
        String wallet = p.getOrDefault("type", "");
        if (!wallet.equals("main") && !wallet.equals("dmr")) return reply("FAILED", "Unknown wallet type " + wallet);
        long paise = paise(p.get("TXN_AMOUNT"));
        String min = a.f.getOrDefault("pgminamt", "0"), max = a.f.getOrDefault("pgmaxamt", "0");
        if (paise <= 0 || paise < paise(min) || paise > paise(max)) return reply("FAILED", "Amount must be between " + min + " and " + max);
        Order o = new Order(String.format("ORD%d%04d", startSecond, orders.size() + 1), a, wallet, paise);
        orders.put(o.id, o);
        lastOrderId = o.id;
        String amt = String.format("%d.%02d", paise / 100, paise % 100);
        Map<String, Object> r = reply("SUCCESS", "Order " + o.id + " created");
        if (upi) {
            String link = "upi://pay?pa=" + MID.toLowerCase() + "@paytm&pn=Beldelin&am=" + amt + "&cu=INR&tr=" + o.id;
            r.put("paytmintent_response", json(obj("body", obj("deepLinkInfo", obj("deepLink", link, "orderId", o.id)))));
            return r;
        }
        Map<String, Object> order = obj("MID", MID, "ORDER_ID", o.id, "CUST_ID", a.username, "MOBILE_NO", a.mobile(),
                "EMAIL", a.f.getOrDefault("email", ""), "CHANNEL_ID", "WAP", "TXN_AMOUNT", amt, "WEBSITE", "DEFAULT",
                "INDUSTRY_TYPE_ID", "Retail", "CALLBACK_URL", base() + "/paytmstatus?orderid=" + o.id);
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(String.join("|", order.values().toArray(new String[0])).getBytes(StandardCharsets.UTF_8));
            order.put("CHECKSUMHASH", HexFormat.of().formatHex(h));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        r.putAll(order);
        return r;
    }

    private Map<String, Object> paytmStatus(String orderId, String response) {
        Order o = orderId == null ? null : orders.get(orderId);
        if (o == null) return reply("FAILED", "Unknown order " + orderId);
        if (o.paid && !o.credited) {
            o.credited = true;
            o.account.add(o.wallet, o.paise);
            return reply("SUCCESS", money(o.paise) + " added to the " + o.wallet + " wallet (order " + o.id + ")");
        }
        if (o.paid) return reply("SUCCESS", "Order " + o.id + " was already credited");
        if (response.equals("null")) return reply("PENDING", "Payment for order " + o.id + " is pending");
        return reply("FAILED", "Payment for order " + o.id + " was not completed");
    }

    // ---- small helpers: money, form decoding, JSON output ----

    /** Rupee text ("100", "12.5") to paise; -1 when it is not a plain non-negative amount with at most 2 decimals. */
    private static long paise(String s) {
        if (s == null || !s.strip().matches("\\d{1,12}(\\.\\d{1,2})?")) return -1;
        return new BigDecimal(s.strip()).movePointRight(2).longValueExact();
    }

    private static String money(long paise) { return String.valueOf(paise / 100.0); }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Map<String, Object> reply(String statuscode, String status) { return obj("statuscode", statuscode, "status", status); }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        json(sb, v);
        return sb.toString();
    }

    private static void json(StringBuilder sb, Object v) {
        if (v == null || v instanceof Boolean || v instanceof Number) {
            sb.append(v);
        } else if (v instanceof Map<?, ?> m) {
            String sep = "{";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                json(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
                sep = ",";
            }
            sb.append(m.isEmpty() ? "{}" : "}");
        } else if (v instanceof Collection<?> c) {
            String sep = "[";
            for (Object o : c) { sb.append(sep); json(sb, o); sep = ","; }
            sb.append(c.isEmpty() ? "[]" : "]");
        } else {
            sb.append('"');
            for (char ch : v.toString().toCharArray()) {
                switch (ch) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    default -> {
                        if (ch < 0x20 || ch == '\u2028' || ch == '\u2029') sb.append(String.format("\\u%04x", (int) ch));
                        else sb.append(ch);
                    }
                }
            }
            sb.append('"');
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
