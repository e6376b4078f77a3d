/*
 * Each request goes to one handler. It merges the query and the form body into one ordered map,
 * and a body value replaces a query value of the same name. Holding the lock on the shared map G,
 * it then routes by path prefix to the report rows, the /Api/ token and order checks, the static
 * pages, the captcha PNG builder or the account handlers. The Java type of the result sets the
 * content type: a byte array is sent as PNG, a String as HTML and anything else as JSON, while
 * null gives 404. All state lives in maps created lazily inside G, which is kept in the system
 * properties. start also stores the private key that ClientVerify uses to decrypt tokens.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN SERVER (not the real one): the account server, the MelleRel order/verify server and the log report
 * servers in one plain in-process server, so the code can run here. 127.0.0.1:443 (HTTPS, keystore
 * stubs/server/server.p12, alias "tls") and 127.0.0.1:80 (HTTP); stubs/server/hosts maps every host name to it and
 * it dispatches on the path only. State (accounts, sessions, captchas, orders, report rows) is kept in memory.
 *
 * Requests are form POSTs (captcha: GET with a query). The one app it knows: app_id {@link #APP_ID}, app key
 * {@link #APP_KEY}.
 *
 * Account server, /sdk/v4/NAME; every call needs app_id and sign = MD5(sorted "&k=v" strings without the first
 * "&" + key) over all other params, key = app key, or the session key for verify, changeAccount and
 * otherAccountUpgrade. Success is status 0; failures are {"status":N,"desc":"..."} with N = 1 wrong sign,
 * 2 bad params/unknown app, 10 unknown session, 15 captcha needed (after 3 wrong passwords, until the right captcha
 * is sent), 17 wrong captcha (register), 101 name/open id taken, 105 wrong password, 201 no such account,
 * 207 account cannot do that.
 *   config            {"status":0,"desc":"ok","data":[{"key":"forgotpwdUrl","name":..,"value":url,"desc":..,
 *                      "sort":1,"category":"url","isShow":1}, contractUrl, supportUrl (category "menu")]}
 *                      (the pages: https://sdk.platform.example/page/{forgotpwd,contract,support}, any host)
 *   register type=6   {"status":0,"desc":"ok","data":{"username":..,"password":..(plain)}}   new guest account
 *   register type=2   {"status":0,"desc":"ok","data":{"username":..}}   (username, password=MD5, captcha?)
 *   checkAccount      {"status":0,"desc":"ok","data":{"exist":true|false}}
 *   login, tLogin, otherAuth, verify
 *                     {"status":0,"desc":"ok","data":{"sessionId":..,"sessionKey":..,"sequence":int,"token":..,
 *                      "uuid":..,"action":{"upgrade":bool (true for a guest account),"bulletin":bool,"html":..}}}
 *                     login: username + password=MD5 (+captcha, captcha_key); tLogin: guest username + plain
 *                     password; otherAuth: open_id, open_name (finds or creates the linked account); verify:
 *                     sessionId + sequence (must be above the last one seen; also for the two calls below)
 *   changeAccount     {"status":0,"desc":"ok"}   guest of the session becomes named (username, password=MD5, uuid)
 *   otherAccountUpgrade {"status":0,"desc":"ok"} links open_id/open_name to the session's account (uuid)
 *   getAllUserType    {"status":0,"desc":"ok","data":{"result":"0"|"1,4"...}}  (session_id) the account's link types:
 *                      0 guest, 1 GTArcade, 2 facebook, 3 twitter, 4 google (by open_name)
 *   logout            {"status":0,"desc":"ok"}   (sessionId) ends the session
 *   showCaptcha, refreshCaptcha (GET)  a PNG showing the 4-digit code, header captcha_key
 * MelleRel server, /Api/NAME, status 1 is success, else {"status":N,"msg":".."}:
 *   ClientVerify  token (RSA with the "token" key pair) -> {"status":1,"msg":"ok","user_id":uuid,"username":..,
 *                 "account_type":int,"isguest":bool}; 2 bad token, 3 no such session token for that account
 *   GetOrderId    -> {"status":1,"msg":"ok","orderId":..}; 2 missing product_id or bad amount
 *   Order         -> {"status":1,"msg":"ok"} once per order; 4 unknown order, 5 receipt does not match, 6 delivered
 * Log report, /report and /cmdReport: stores the row, answers {"code":200,"message":"ok"}.
 * For tests: start(), stop(), reset(), reports(), orders(), captcha(key), addAccount(name, password), setBulletin(html),
 * answerEmptyOnce(name), APP_ID, APP_KEY.
 */
public final class StandInServer {

    public static final String APP_ID = "1001";
    public static final String APP_KEY = "5fd75111405b7fed";
    private static final char[] PASS = "changeit".toCharArray();
    private static final SecureRandom RND = new SecureRandom();

    /** JVM-wide state: Robolectric loads this class once per sandbox, so it lives in the system properties. */
    private static final Map<String, Object> G = global();

    private StandInServer() {
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> global() {
        System.getProperties().putIfAbsent(StandInServer.class.getName(), new HashMap<String, Object>());
        return (Map<String, Object>) System.getProperties().get(StandInServer.class.getName());
    }

    @SuppressWarnings("unchecked")
    private static <T> T state(String name, Class<?> type) {
        Object o = G.get(name);
        if (o == null) {
            o = type == List.class ? new ArrayList<Object>() : new LinkedHashMap<String, Object>();
            G.put(name, o);
        }
        return (T) o;
    }

    private static Map<String, Map<String, String>> accounts() {
        return state("accounts", Map.class);
    }

    private static Map<String, Map<String, String>> sessions() {
        return state("sessions", Map.class);
    }

    private static Map<String, String> captchas() {
        return state("captchas", Map.class);
    }

    private static Map<String, Map<String, String>> orderMap() {
        return state("orders", Map.class);
    }

    private static List<Map<String, String>> rows() {
        return state("reports", List.class);
    }

    public static synchronized void start() {
        synchronized (G) {
            if (G.containsKey("http")) {
                return;
            }
            try {
                KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
                InputStream in = new FileInputStream("stubs/server/server.p12");
                ks.load(in, PASS);
                in.close();
                KeyStore tls = KeyStore.getInstance("PKCS12", "SUN");
                tls.load(null, null);
                tls.setKeyEntry("tls", ks.getKey("tls", PASS), PASS, ks.getCertificateChain("tls"));
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(tls, PASS);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                for (HttpServer s : Arrays.asList(http, https)) {
                    s.createContext("/", HANDLER);
                    s.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "stand-in-server");
                        t.setDaemon(true);
                        return t;
                    }));
                    s.start();
                }
                G.put("tokenKey", ks.getKey("token", PASS));
                G.put("http", http);
                G.put("https", https);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
    }

    public static synchronized void stop() {
        synchronized (G) {
            for (String s : new String[] {"http", "https"}) {
                HttpServer server = (HttpServer) G.remove(s);
                if (server != null) {
                    server.stop(0);
                }
            }
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("stand-in server on 127.0.0.1:80 and :443");
    }

    // ---- for tests ----

    /** Forgets every account, session, captcha, order and report row. */
    public static void reset() {
        synchronized (G) {
            for (String s : new String[] {"accounts", "sessions", "captchas", "orders", "reports", "bulletin", "empty"}) {
                G.remove(s);
            }
        }
    }

    /** The bulletin (HTML) that every login's action asks the SDK to show from now on; null for none. */
    public static void setBulletin(String html) {
        synchronized (G) {
            G.put("bulletin", html);
        }
    }

    /** The next call of that account-server name (e.g. "login") is answered 200 with an empty body. */
    public static void answerEmptyOnce(String name) {
        synchronized (G) {
            G.put("empty", name);
        }
    }

    /** Creates a GTArcade account (type 1) with this plain password, as a register would. */
    public static void addAccount(String username, String password) {
        synchronized (G) {
            newAccount(username, md5(password), "1");
        }
    }

    /** The code a captcha image shows. */
    public static String captcha(String key) {
        synchronized (G) {
            return captchas().get(key);
        }
    }

    /** Stored orders, oldest first: the GetOrderId params plus order_id and delivered ("0"/"1"). */
    public static List<Map<String, String>> orders() {
        synchronized (G) {
            List<Map<String, String>> l = new ArrayList<Map<String, String>>();
            for (Map<String, String> o : orderMap().values()) {
                l.add(new HashMap<String, String>(o));
            }
            return l;
        }
    }

    /** Uploaded report rows, oldest first: the posted params plus "_url" (scheme://host/path). */
    public static List<Map<String, String>> reports() {
        synchronized (G) {
            return new ArrayList<Map<String, String>>(rows());
        }
    }

    // ---- dispatch ----

    private static final HttpHandler HANDLER = new HttpHandler() {
        @Override
        public void handle(HttpExchange ex) {
            try {
                String path = ex.getRequestURI().getPath();
                Map<String, String> p = new LinkedHashMap<String, String>();
                parse(ex.getRequestURI().getRawQuery(), p);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0;) {
                    body.write(buf, 0, n);
                }
                parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
                Object r;
                synchronized (G) {
                    r = answer(ex, path, p);
                }
                byte[] out;
                if (r instanceof byte[]) {
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    out = (byte[]) r;
                } else if (r instanceof String) {
                    ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    out = ((String) r).getBytes(StandardCharsets.UTF_8);
                } else {
                    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    out = String.valueOf(r).getBytes(StandardCharsets.UTF_8);
                }
                System.out.println("[stand-in server] " + ex.getRequestMethod() + " " + path + " -> "
                        + (r instanceof JSONObject ? r : ""));
                ex.sendResponseHeaders(r == null ? 404 : 200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    ex.sendResponseHeaders(500, -1);
                } catch (Exception ignored) {
                    // the answer was already under way
                }
            } finally {
                ex.close();
            }
        }
    };

    private static void parse(String s, Map<String, String> p) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static Object answer(HttpExchange ex, String path, Map<String, String> p) throws Exception {
        if (path.equals("/report") || path.equals("/cmdReport")) {
            Map<String, String> row = new LinkedHashMap<String, String>(p);
            row.put("_url", (ex instanceof HttpsExchange ? "https://" : "http://")
                    + ex.getRequestHeaders().getFirst("Host") + path);
            rows().add(row);
            return new JSONObject().put("code", 200).put("message", "ok");
        }
        if (path.startsWith("/Api/")) {
            return api(path.substring(5), p);
        }
        if (path.startsWith("/page/")) {
            String page = path.substring(6);
            return "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + page
                    + "</title></head><body><h3>" + page + "</h3><p>Stand-in page.</p></body></html>";
        }
        if (path.equals("/sdk/v4/showCaptcha") || path.equals("/sdk/v4/refreshCaptcha")) {
            String key = p.get("captcha_key");
            if (key == null || !captchas().containsKey(key)) {
                key = hex(8);
            }
            String code = String.valueOf(1000 + RND.nextInt(9000));
            captchas().put(key, code);
            ex.getResponseHeaders().set("captcha_key", key);
            return png(code);
        }
        if (path.startsWith("/sdk/v4/")) {
            if (path.substring(8).equals(G.get("empty"))) {
                G.remove("empty");
                return "";
            }
            return sdk(path.substring(8), p);
        }
        return null;
    }

    // ---- account server ----

    private static JSONObject fail(int status, String desc) throws Exception {
        return new JSONObject().put("status", status).put("desc", desc);
    }

    private static JSONObject ok() throws Exception {
        return fail(0, "ok");
    }

    private static JSONObject sdk(String name, Map<String, String> p) throws Exception {
        if (!APP_ID.equals(p.get("app_id"))) {
            return fail(2, "unknown app_id");
        }
        boolean bySession = name.equals("verify") || name.equals("changeAccount") || name.equals("otherAccountUpgrade");
        String sid = p.containsKey("sessionId") ? p.get("sessionId") : p.get("session_id");
        Map<String, String> s = sid == null ? null : sessions().get(sid);
        if (bySession && s == null) {
            return fail(10, "unknown session");
        }
        if (!sign(p, bySession ? s.get("sessionKey") : APP_KEY)) {
            return fail(1, "wrong sign");
        }
        Map<String, String> a = s == null ? null : accounts().get(s.get("uuid"));
        if (bySession) {
            String seq = String.valueOf(p.get("sequence"));
            if (a == null || !seq.matches("\\d{1,9}") || Integer.parseInt(seq) <= Integer.parseInt(s.get("sequence"))) {
                return fail(2, "sequence already used");
            }
            if (p.containsKey("uuid") && !p.get("uuid").equals(a.get("uuid"))) {
                return fail(207, "uuid is not the session's account");
            }
        }
        String user = p.get("username");
        switch (name) {
            case "config":
                JSONArray c = new JSONArray();
                String[][] pages = {{"forgotpwdUrl", "Forgot password", "forgotpwd", "url"},
                    {"contractUrl", "Terms of use", "contract", "url"}, {"supportUrl", "Support", "support", "menu"}};
                for (int i = 0; i < pages.length; i++) {
                    c.put(new JSONObject().put("key", pages[i][0]).put("name", pages[i][1])
                            .put("desc", pages[i][1]).put("sort", i + 1).put("category", pages[i][3]).put("isShow", 1)
                            .put("value", "https://sdk.platform.example/page/" + pages[i][2]));
                }
                return ok().put("data", c);
            case "register":
                if ("6".equals(p.get("type"))) {
                    String pw = hex(6);
                    a = newAccount("guest" + hex(5), pw, "0");
                    return ok().put("data", new JSONObject().put("username", a.get("username")).put("password", pw));
                }
                if (p.containsKey("captcha_key") && !captchaOk(p)) {
                    return fail(17, "wrong captcha");
                }
                if (empty(user) || empty(p.get("password"))) {
                    return fail(2, "username and password are required");
                }
                if (byName(user) != null) {
                    return fail(101, "account already exists");
                }
                newAccount(user, p.get("password"), "1");
                return ok().put("data", new JSONObject().put("username", user));
            case "checkAccount":
                return ok().put("data", new JSONObject().put("exist", byName(user) != null));
            case "login":
            case "tLogin":
                a = byName(user);
                if (a == null || !a.get("type").equals(name.equals("login") ? "1" : "0")) {
                    return fail(201, "account does not exist");
                }
                int fails = Integer.parseInt(a.get("fails"));
                if (fails >= 3 && !captchaOk(p)) {
                    return fail(15, "enter the captcha");
                }
                if (!a.get("password").equalsIgnoreCase(String.valueOf(p.get("password")))) {
                    a.put("fails", String.valueOf(++fails));
                    return fail(fails >= 3 ? 15 : 105, "wrong password");
                }
                a.put("fails", "0");
                return session(newSession(a), a);
            case "otherAuth":
                String link = linkType(p.get("open_name")) + ":" + p.get("open_id");
                if (empty(p.get("open_id"))) {
                    return fail(2, "open_id is required");
                }
                a = byLink(link);
                if (a == null) {
                    a = newAccount(p.get("open_name") + "_" + p.get("open_id"), "", linkType(p.get("open_name")));
                    a.put("links", link);
                }
                return session(newSession(a), a);
            case "verify":
                s.put("sequence", p.get("sequence"));
                return session(s, a);
            case "changeAccount":
                if (!a.get("type").equals("0")) {
                    return fail(207, "not a guest account");
                }
                if (empty(user) || empty(p.get("password"))) {
                    return fail(2, "username and password are required");
                }
                if (byName(user) != null) {
                    return fail(101, "account already exists");
                }
                a.put("username", user);
                a.put("password", p.get("password"));
                a.put("type", "1");
                a.put("links", "1:" + user);
                s.put("sequence", p.get("sequence"));
                return ok();
            case "otherAccountUpgrade":
                link = linkType(p.get("open_name")) + ":" + p.get("open_id");
                if (empty(p.get("open_id")) || byLink(link) != null) {
                    return fail(101, "this sign-in is already linked");
                }
                boolean guest = a.get("type").equals("0");
                a.put("type", guest ? linkType(p.get("open_name")) : a.get("type"));
                a.put("links", guest ? link : a.get("links") + "," + link);
                s.put("sequence", p.get("sequence"));
                return ok();
            case "getAllUserType":
                if (a == null) {
                    return fail(10, "unknown session");
                }
                Set<String> types = new LinkedHashSet<String>();
                for (String l : a.get("links").split(",")) {
                    types.add(l.substring(0, l.indexOf(':')));
                }
                return ok().put("data", new JSONObject().put("result", String.join(",", types)));
            case "logout":
                if (sessions().remove(sid) == null) {
                    return fail(10, "unknown session");
                }
                return ok();
            default:
                return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String linkType(String openName) {
        String n = String.valueOf(openName).toLowerCase();
        return n.equals("facebook") ? "2" : n.equals("twitter") ? "3" : "4";
    }

    private static Map<String, String> newAccount(String username, String password, String type) {
        Map<String, String> a = new HashMap<String, String>();
        String uuid = String.valueOf(10000001 + accounts().size());
        a.put("uuid", uuid);
        a.put("username", username);
        a.put("password", password);
        a.put("type", type);
        a.put("fails", "0");
        a.put("links", type + ":" + (type.equals("0") ? "" : username));
        accounts().put(uuid, a);
        return a;
    }

    private static Map<String, String> byName(String username) {
        for (Map<String, String> a : accounts().values()) {
            if (a.get("username").equals(username)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, String> byLink(String link) {
        for (Map<String, String> a : accounts().values()) {
            if (Arrays.asList(a.get("links").split(",")).contains(link)) {
                return a;
            }
        }
        return null;
    }

    private static boolean captchaOk(Map<String, String> p) {
        String code = p.get("captcha_key") == null ? null : captchas().remove(p.get("captcha_key"));
        return code != null && code.equalsIgnoreCase(p.get("captcha"));
    }

    private static Map<String, String> newSession(Map<String, String> a) {
        Map<String, String> s = new HashMap<String, String>();
        s.put("sessionId", hex(16));
        s.put("sessionKey", hex(16));
        s.put("token", hex(20));
        s.put("uuid", a.get("uuid"));
        s.put("sequence", "1");
        sessions().put(s.get("sessionId"), s);
        return s;
    }

    private static JSONObject session(Map<String, String> s, Map<String, String> a) throws Exception {
        Object bulletin = G.get("bulletin");
        JSONObject action = new JSONObject().put("upgrade", a.get("type").equals("0"))
                .put("bulletin", bulletin != null).put("html", bulletin);
        return ok().put("data", new JSONObject().put("sessionId", s.get("sessionId"))
                .put("sessionKey", s.get("sessionKey")).put("sequence", Integer.parseInt(s.get("sequence")))
                .put("token", s.get("token")).put("uuid", s.get("uuid")).put("action", action));
    }

    /** The client's sign: every "&name=value" but sign's, sorted as strings, first "&" dropped, key appended, MD5. */
    private static boolean sign(Map<String, String> p, String key) {
        List<String> l = new ArrayList<String>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().isEmpty()) {
                l.add("&" + e.getKey() + "=" + e.getValue());
            }
        }
        Collections.sort(l);
        return !l.isEmpty() && md5(String.join("", l).substring(1) + key).equalsIgnoreCase(p.get("sign"));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---- MelleRel server ----

    private static JSONObject mfail(int status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private static byte[] unbase64(String s) {
        return Base64.getMimeDecoder().decode(s.replace('-', '+').replace('_', '/'));
    }

    /** Token = Base64("RSA-key-in-Base64&configId&channelId&seconds"); RSA in 256-byte blocks, PKCS#1 or raw. */
    private static String userJson(String token) throws Exception {
        String key = new String(unbase64(token), StandardCharsets.UTF_8).split("&")[0];
        byte[] enc = unbase64(key);
        if (enc.length == 0 || enc.length % 256 != 0) {
            throw new IllegalArgumentException("not RSA blocks");
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/NoPadding", "SunJCE");
        rsa.init(Cipher.DECRYPT_MODE, (PrivateKey) G.get("tokenKey"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < enc.length; off += 256) {
            byte[] b = rsa.doFinal(enc, off, 256);
            int i = 0;
            if (b[0] == 0 && b[1] == 2) {
                for (i = 2; b[i] != 0; i++) {
                    // skip the random padding up to its zero byte
                }
                i++;
            } else {
                while (i < b.length && b[i] == 0) {
                    i++;
                }
            }
            out.write(b, i, b.length - i);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JSONObject api(String name, Map<String, String> p) throws Exception {
        switch (name) {
            case "ClientVerify":
                JSONObject u;
                try {
                    u = new JSONObject(userJson(p.get("token")));
                } catch (Exception e) {
                    return mfail(2, "bad token");
                }
                for (Map<String, String> s : sessions().values()) {
                    if (s.get("token").equals(u.optString("token")) && s.get("uuid").equals(u.optString("account"))) {
                        Map<String, String> a = accounts().get(s.get("uuid"));
                        return mfail(1, "ok").put("user_id", a.get("uuid")).put("username", a.get("username"))
                                .put("account_type", Integer.parseInt(a.get("type")))
                                .put("isguest", a.get("type").equals("0"));
                    }
                }
                return mfail(3, "no such session token for this account");
            case "GetOrderId":
                if (empty(p.get("product_id")) || !String.valueOf(p.get("amount")).matches("\\d+")) {
                    return mfail(2, "product_id and amount are required");
                }
                String id = "SO" + System.currentTimeMillis() + (orderMap().size() + 1);
                Map<String, String> o = new LinkedHashMap<String, String>(p);
                o.remove("data");
                o.put("order_id", id);
                o.put("delivered", "0");
                orderMap().put(id, o);
                return mfail(1, "ok").put("orderId", id);
            case "Order":
                o = orderMap().get(p.get("order_id"));
                if (o == null) {
                    return mfail(4, "unknown order");
                }
                if (o.get("delivered").equals("1")) {
                    return mfail(6, "order already delivered");
                }
                JSONObject purchase;
                try {
                    purchase = new JSONObject(new JSONObject(new String(unbase64(p.get("receipt")),
                            StandardCharsets.UTF_8)).getString("data"));
                } catch (Exception e) {
                    return mfail(5, "bad receipt");
                }
                if (!o.get("product_id").equals(purchase.optString("productId"))
                        || !o.get("product_id").equals(p.get("product_id"))
                        || !o.get("order_id").equals(purchase.optString("developerPayload"))) {
                    return mfail(5, "receipt does not match the order");
                }
                o.put("delivered", "1");
                o.put("transaction_id", String.valueOf(p.get("transaction_id")));
                return mfail(1, "ok");
            default:
                return null;
        }
    }

    // ---- captcha picture ----

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
        "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001010010010",
        "111101111101111", "111101111001111"};

    /** A 120x60 PNG: the code's digits drawn from a 3x5 pattern, dark on light. */
    private static byte[] png(String code) throws Exception {
        int w = 120;
        int h = 60;
        int scale = 8;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int d = (x - 6) / 28;
                int gx = ((x - 6) % 28) / scale;
                int gy = (y - 10) / scale;
                boolean on = x >= 6 && d < code.length() && gx < 3 && y >= 10 && gy < 5
                        && DIGITS[code.charAt(d) - '0'].charAt(gy * 3 + gx) == '1';
                raw.write(on ? 0x20 : 0xee);
                raw.write(on ? 0x30 : 0xee);
                raw.write(on ? 0x70 : 0xe0);
            }
        }
        Deflater z = new Deflater();
        z.setInput(raw.toByteArray());
        z.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!z.finished()) {
            idat.write(buf, 0, z.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
