// Host-side stand-in (not project code): the SDK server, update server, server-list server, web pages
// and client-log sink of this game, on loopback only (127.0.0.1:18731). State is kept in memory.
package com.brivaria.unicorn.testing;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server for every server the app talks to:
 * <ul>
 * <li>{@code /sdk/v1/...}: the SDK API (qsdk.json gateway + version). POST bodies are JSON objects,
 * answers are the envelope {@code {"code":0,"msg":[...],"data":...}}; a non-zero code carries in
 * {@code msg} the values for the "%@" slots of the client's i18n template of that code, which
 * {@code /initialize} hands out.</li>
 * <li>{@code /update/plat_msc_<s|b>_cid_<id>.json} (verCode), {@code /update/unicorn.apk}.</li>
 * <li>{@code /serverlist/serverstatus.bin}, {@code /pages/<name>} (web pages named by /initialize),
 * POST {@code /clientlog}.</li>
 * </ul>
 * Tests read and steer the state through the public methods.
 */
public final class SdkServerStandIn {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18731;
    public static final String BASE_URL = "http://" + HOST + ":" + PORT;
    public static final String SDK_PREFIX = "/sdk/v1";
    public static final int DEFAULT_VER_CODE = 127;

    // account_type values, as AccountActivity.getAccountType maps them
    public static final int TYPE_ACCOUNT = 1;
    public static final int TYPE_FACEBOOK = 2;
    public static final int TYPE_APPLE = 3;
    public static final int TYPE_GOOGLE = 4;
    public static final int TYPE_GUEST = 9;

    // error codes; their texts are the i18n templates below ("%@" takes the msg values in order)
    public static final int ERR_PARAM = 1001;
    public static final int ERR_NO_ACCOUNT = 1010;
    public static final int ERR_PASSWORD = 1011;
    public static final int ERR_ACCOUNT_EXISTS = 1012;
    public static final int ERR_TOKEN = 1013;
    public static final int ERR_LINKED_ELSEWHERE = 1015;
    public static final int ERR_ALREADY_BOUND = 1016;
    public static final int ERR_PASSWORD_RULE = 1018;
    public static final int ERR_NO_ORDER = 1020;
    public static final int ERR_RECEIPT = 1021;

    private static final String[][] I18N = {
            // code, vn, zh, en
            {"1001", "Tham s\u1ed1 kh\u00f4ng h\u1ee3p l\u1ec7: %@", "\u53c2\u6570\u9519\u8bef\uff1a%@", "Invalid parameter: %@"},
            {"1010", "T\u00e0i kho\u1ea3n %@ kh\u00f4ng t\u1ed3n t\u1ea1i", "\u8d26\u53f7%@\u4e0d\u5b58\u5728", "Account %@ does not exist"},
            {"1011", "M\u1eadt kh\u1ea9u c\u1ee7a t\u00e0i kho\u1ea3n %@ kh\u00f4ng \u0111\u00fang", "\u8d26\u53f7%@\u7684\u5bc6\u7801\u9519\u8bef", "Wrong password for account %@"},
            {"1012", "T\u00e0i kho\u1ea3n %@ \u0111\u00e3 t\u1ed3n t\u1ea1i", "\u8d26\u53f7%@\u5df2\u5b58\u5728", "Account %@ already exists"},
            {"1013", "Phi\u00ean \u0111\u0103ng nh\u1eadp \u0111\u00e3 h\u1ebft h\u1ea1n, h\u00e3y \u0111\u0103ng nh\u1eadp l\u1ea1i", "\u767b\u5f55\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55", "Your login has expired, please sign in again"},
            {"1015", "T\u00e0i kho\u1ea3n %@ n\u00e0y \u0111\u00e3 li\u00ean k\u1ebft v\u1edbi ng\u01b0\u1eddi d\u00f9ng kh\u00e1c", "\u8be5%@\u8d26\u53f7\u5df2\u7ed1\u5b9a\u5176\u4ed6\u7528\u6237", "This %@ account is linked to another user"},
            {"1016", "T\u00e0i kho\u1ea3n n\u00e0y \u0111\u00e3 \u0111\u01b0\u1ee3c li\u00ean k\u1ebft", "\u8be5\u8d26\u53f7\u5df2\u7ed1\u5b9a", "This account is already bound"},
            {"1018", "M\u1eadt kh\u1ea9u ph\u1ea3i g\u1ed3m 6-20 k\u00fd t\u1ef1", "\u5bc6\u7801\u987b\u4e3a6-20\u4f4d", "The password must have 6-20 characters"},
            {"1020", "Kh\u00f4ng t\u00ecm th\u1ea5y \u0111\u01a1n h\u00e0ng %@", "\u8ba2\u5355%@\u4e0d\u5b58\u5728", "Order %@ not found"},
            {"1021", "Kh\u00f4ng x\u00e1c minh \u0111\u01b0\u1ee3c giao d\u1ecbch c\u1ee7a \u0111\u01a1n h\u00e0ng %@", "\u8ba2\u5355%@\u652f\u4ed8\u9a8c\u8bc1\u5931\u8d25", "The purchase of order %@ could not be verified"},
    };

    private static final String[][] PAGES = {
            // name, title; the InitModel field that points at it is in initDefaults()
            {"cs", "Customer service"},
            {"topup", "Top-up"},
            {"terms", "Membership regulations"},
            {"privacy", "Privacy policy"},
            {"like", "Like us"},
            {"share", "Share"},
    };

    private static final Set<String> SDK_POSTS = new HashSet<>(Arrays.asList(
            "/member/tourist", "/member/signin", "/member/signup", "/member/verify", "/member/bind/member",
            "/member/facebook", "/member/google", "/member/apple",
            "/member/bind/facebook", "/member/bind/google", "/member/bind/apple",
            "/member/history_accounts", "/push/bind/firebase",
            "/payment/order", "/payment/google", "/report/role"));

    // The stop action of the running server, kept JVM-wide: each Robolectric sandbox loads its own
    // copy of this class, and a later copy takes the port over from an earlier one.
    private static final String RUNNING_KEY = SdkServerStandIn.class.getName() + ".stop";

    private static SdkServerStandIn sRunning;

    /** An SDK user: a guest, a member account, or a third-party sign-in. */
    public static final class Account {
        public final long userId;
        public final String deviceId;
        public final long createdAt;
        public String account;
        public String password;          // null unless it is (or was bound to) a member account
        public int type;                 // TYPE_*
        public boolean tourist;
        public String firebaseToken;
        public final Map<String, String> thirdParty = new LinkedHashMap<>(); // provider -> id_token

        Account(long userId, String deviceId, long createdAt) {
            this.userId = userId;
            this.deviceId = deviceId;
            this.createdAt = createdAt;
        }
    }

    /** A payment order made by /payment/order. */
    public static final class Order {
        public final String orderSn;
        public final long userId;
        public final String productId, tradeSn, extra, serverId, roleId, roleName;
        public String receipt;
        public boolean verified;

        Order(String orderSn, long userId, String productId, String tradeSn, String extra, String serverId, String roleId, String roleName) {
            this.orderSn = orderSn;
            this.userId = userId;
            this.productId = productId;
            this.tradeSn = tradeSn;
            this.extra = extra;
            this.serverId = serverId;
            this.roleId = roleId;
            this.roleName = roleName;
        }
    }

    /** A game role reported by /report/role (the latest report of one user/server/role). */
    public static final class Role {
        public final long userId;
        public final String serverId, roleId;
        public String serverName, roleName, gender, power, level, eventTime;

        Role(long userId, String serverId, String roleId) {
            this.userId = userId;
            this.serverId = serverId;
            this.roleId = roleId;
        }
    }

    private static final class ApiError extends RuntimeException {
        final int code;
        final String[] args;

        ApiError(int code, String... args) {
            super("code " + code);
            this.code = code;
            this.args = args;
        }
    }

    private static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Runnable mStopAction = this::stop;
    private final Gson mGson = new Gson();

    // state (guarded by this)
    private long mNextUserId;
    private int mNextOrder;
    private final Map<Long, Account> mUsers = new LinkedHashMap<>();
    private final Map<String, Long> mTokens = new LinkedHashMap<>();
    private final Map<String, Long> mGuestOfDevice = new HashMap<>();
    private final Map<String, Map<String, Long>> mThirdPartyOwners = new HashMap<>();
    private final Map<String, List<Long>> mDeviceHistory = new HashMap<>();
    private final Map<String, Order> mOrders = new LinkedHashMap<>();
    private final List<Role> mRoles = new ArrayList<>();
    private final Map<String, Object[]> mPrices = new HashMap<>();
    private final Map<String, Object> mInitValues = new LinkedHashMap<>();
    private final List<String> mClientLogLines = new ArrayList<>();
    private int mClientLogRefusals;
    private int mClientLogRefused;
    private final List<String> mRequests = new ArrayList<>();
    private final Set<String> mMissing = new HashSet<>();
    private int mVerCode;
    private byte[] mServerStatus;

    private SdkServerStandIn() throws IOException {
        reset();
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sdk-server-stand-in");
            t.setDaemon(true);
            return t;
        });
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(mExecutor);
    }

    /** Starts the server, or returns the one already running in this class loader. */
    public static synchronized SdkServerStandIn start() {
        if (sRunning != null) {
            return sRunning;
        }
        Object other = System.getProperties().get(RUNNING_KEY);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        try {
            SdkServerStandIn s = new SdkServerStandIn();
            s.mServer.start();
            sRunning = s;
            System.getProperties().put(RUNNING_KEY, s.mStopAction);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on " + BASE_URL, e);
        }
    }

    public void stop() {
        synchronized (SdkServerStandIn.class) {
            mServer.stop(0);
            mExecutor.shutdownNow();
            if (sRunning == this) {
                sRunning = null;
            }
            if (System.getProperties().get(RUNNING_KEY) == mStopAction) {
                System.getProperties().remove(RUNNING_KEY);
            }
        }
    }

    // ---------------------------------------------------------------- state for tests

    /** Forgets every account, token, order, role, log line and request; settings back to defaults. */
    public synchronized void reset() {
        mNextUserId = 1;
        mNextOrder = 1;
        mUsers.clear();
        mTokens.clear();
        mGuestOfDevice.clear();
        mThirdPartyOwners.clear();
        mDeviceHistory.clear();
        mOrders.clear();
        mRoles.clear();
        mPrices.clear();
        mInitValues.clear();
        initDefaults();
        mClientLogLines.clear();
        mClientLogRefusals = 0;
        mClientLogRefused = 0;
        mRequests.clear();
        mMissing.clear();
        mVerCode = DEFAULT_VER_CODE;
        mServerStatus = "SERVERSTATUS 1\n1 S1 open\n2 S2 open\n".getBytes(StandardCharsets.US_ASCII);
    }

    private void initDefaults() {
        mInitValues.put("apple_login", 1);
        mInitValues.put("google_login", 1);
        mInitValues.put("facebook_login", 1);
        mInitValues.put("guest_login", 1);
        mInitValues.put("ico", 1);
        mInitValues.put("cs", 1);
        mInitValues.put("cs_s", BASE_URL + "/pages/cs");
        mInitValues.put("rec", 1);
        mInitValues.put("rec_s", BASE_URL + "/pages/topup");
        mInitValues.put("terms_url", BASE_URL + "/pages/terms");
        mInitValues.put("privacy_url", BASE_URL + "/pages/privacy");
        mInitValues.put("facebook_like_url", BASE_URL + "/pages/like");
        mInitValues.put("share_url", BASE_URL + "/pages/share");
    }

    public String baseUrl() {
        return BASE_URL;
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(mUsers.values());
    }

    /** The user whose account name is this, or null. */
    public synchronized Account account(String name) {
        for (Account a : mUsers.values()) {
            if (a.account.equals(name)) {
                return a;
            }
        }
        return null;
    }

    /** The user a token was issued to, or null. */
    public synchronized Account accountOfToken(String token) {
        Long id = mTokens.get(token);
        return id == null ? null : mUsers.get(id);
    }

    /** token -> user id, in the order they were issued. */
    public synchronized Map<String, Long> tokens() {
        return new LinkedHashMap<>(mTokens);
    }

    /** Registers a member account as /member/signup would (no device, no token). */
    public synchronized Account createAccount(String name, String password) {
        checkPassword(password);
        if (account(name) != null) {
            throw new IllegalArgumentException("account exists: " + name);
        }
        Account a = newUser("", TYPE_ACCOUNT, false);
        a.account = name;
        a.password = password;
        return a;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(mOrders.values());
    }

    public synchronized List<Order> verifiedOrders() {
        List<Order> list = new ArrayList<>();
        for (Order o : mOrders.values()) {
            if (o.verified) {
                list.add(o);
            }
        }
        return list;
    }

    public synchronized List<Role> roles() {
        return new ArrayList<>(mRoles);
    }

    /** Device id -> the user ids it logged in with, latest first (what /member/history_accounts lists). */
    public synchronized List<Long> deviceHistory(String deviceId) {
        List<Long> ids = mDeviceHistory.get(deviceId);
        return ids == null ? new ArrayList<Long>() : new ArrayList<>(ids);
    }

    /** Price that /payment/google reports for a product (default 0.0 "USD"). */
    public synchronized void setProductPrice(String productId, double amount, String currency) {
        mPrices.put(productId, new Object[]{amount, currency});
    }

    /** Sets one field of the /initialize answer (e.g. "ico" 0, "facebook_like_url" ""). */
    public synchronized void setInitValue(String key, Object value) {
        mInitValues.put(key, value);
    }

    /** Bodies received by POST /clientlog and answered 200, in order. */
    public synchronized List<String> clientLogLines() {
        return new ArrayList<>(mClientLogLines);
    }

    /** The next n POSTs to /clientlog are answered HTTP 500 (and not kept). */
    public synchronized void refuseClientLogs(int n) {
        mClientLogRefusals = n;
    }

    /** How many client-log POSTs were refused. */
    public synchronized int clientLogRefused() {
        return mClientLogRefused;
    }

    /** "METHOD /path" of every request received, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(mRequests);
    }

    public synchronized int serverVerCode() {
        return mVerCode;
    }

    /** verCode in the update files (the app is 126; default 127). */
    public synchronized void setServerVerCode(int verCode) {
        mVerCode = verCode;
    }

    /** Makes a path answer 404 (e.g. "/update/plat_msc_s_cid_1_0.json" to reach the fallback file). */
    public synchronized void setMissing(String path, boolean missing) {
        if (missing) {
            mMissing.add(path);
        } else {
            mMissing.remove(path);
        }
    }

    public synchronized byte[] serverStatusBytes() {
        return mServerStatus.clone();
    }

    public synchronized void setServerStatusBytes(byte[] bytes) {
        mServerStatus = bytes.clone();
    }

    /** The bytes served as /update/unicorn.apk: generated from the server verCode, not a real APK. */
    public synchronized byte[] apkBytes() {
        byte[] head = ("UNICORN-APK-STAND-IN verCode=" + mVerCode + "\n").getBytes(StandardCharsets.US_ASCII);
        byte[] apk = new byte[384];
        System.arraycopy(head, 0, apk, 0, head.length);
        for (int i = head.length; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + mVerCode);
        }
        return apk;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Answer a;
            synchronized (this) {
                mRequests.add(method + " " + path);
                try {
                    a = answer(method, path, ex.getRequestURI().getRawQuery(), body);
                } catch (RuntimeException e) {
                    a = text(500, e.toString());
                }
            }
            ex.getResponseHeaders().set("Content-Type", a.type);
            boolean noBody = a.body.length == 0 || method.equals("HEAD");
            ex.sendResponseHeaders(a.status, noBody ? -1 : a.body.length);
            if (!noBody) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(a.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Answer answer(String method, String path, String query, byte[] body) {
        if (mMissing.contains(path)) {
            return text(404, "not found: " + path);
        }
        if (path.startsWith(SDK_PREFIX + "/")) {
            return sdk(method, path.substring(SDK_PREFIX.length()), query, body);
        }
        if (path.equals("/clientlog")) {
            return clientLog(method, body);
        }
        if (!method.equals("GET") && !method.equals("HEAD")) {
            return text(405, "method not allowed");
        }
        if (path.startsWith("/update/")) {
            String name = path.substring("/update/".length());
            if (name.equals("unicorn.apk")) {
                return new Answer(200, "application/vnd.android.package-archive", apkBytes());
            }
            if (name.matches("plat_msc_[sb]_cid_[0-9_]+\\.json")) {
                JsonObject ver = new JsonObject();
                ver.addProperty("verCode", String.valueOf(mVerCode));
                JsonArray list = new JsonArray();
                list.add(ver);
                return new Answer(200, "application/json", list.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        if (path.equals("/serverlist/serverstatus.bin")) {
            return new Answer(200, "application/octet-stream", mServerStatus.clone());
        }
        if (path.startsWith("/pages/")) {
            String name = path.substring("/pages/".length());
            for (String[] page : PAGES) {
                if (page[0].equals(name)) {
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1]
                            + "</title></head><body><h1>" + page[1] + "</h1><p>" + BASE_URL + path + "</p></body></html>";
                    return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return text(404, "not found: " + path);
    }

    private Answer clientLog(String method, byte[] body) {
        if (!method.equals("POST")) {
            return text(405, "method not allowed");
        }
        if (mClientLogRefusals > 0) {
            mClientLogRefusals--;
            mClientLogRefused++;
            return text(500, "refused");
        }
        mClientLogLines.add(new String(body, StandardCharsets.UTF_8));
        return text(200, "ok");
    }

    private Answer sdk(String method, String path, String query, byte[] body) {
        boolean isGet = path.equals("/initialize");
        if (!isGet && !SDK_POSTS.contains(path)) {
            return text(404, "not found: " + SDK_PREFIX + path);
        }
        if (!method.equals(isGet ? "GET" : "POST")) {
            return text(405, "method not allowed");
        }
        JsonObject envelope = new JsonObject();
        JsonArray msg = new JsonArray();
        JsonElement data;
        int code = 0;
        try {
            JsonObject params = isGet ? parseQuery(query) : parseBody(body);
            data = call(path, params);
        } catch (ApiError e) {
            code = e.code;
            for (String arg : e.args) {
                msg.add(arg);
            }
            data = JsonNull.INSTANCE;
        }
        envelope.addProperty("code", code);
        envelope.add("msg", msg);
        envelope.add("data", data);
        return new Answer(200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement call(String path, JsonObject p) {
        switch (path) {
            case "/initialize":
                return initialize(p);
            case "/member/tourist":
                return tourist(p);
            case "/member/signup":
                return signup(p);
            case "/member/signin":
                return signin(p);
            case "/member/verify":
                return verify(p);
            case "/member/bind/member":
                return bindMember(p);
            case "/member/facebook":
                return thirdPartyLogin("facebook", TYPE_FACEBOOK, p);
            case "/member/google":
                return thirdPartyLogin("google", TYPE_GOOGLE, p);
            case "/member/apple":
                return thirdPartyLogin("apple", TYPE_APPLE, p);
            case "/member/bind/facebook":
                return thirdPartyBind("facebook", TYPE_FACEBOOK, p);
            case "/member/bind/google":
                return thirdPartyBind("google", TYPE_GOOGLE, p);
            case "/member/bind/apple":
                return thirdPartyBind("apple", TYPE_APPLE, p);
            case "/member/history_accounts":
                return history(p);
            case "/push/bind/firebase":
                return bindFirebase(p);
            case "/payment/order":
                return order(p);
            case "/payment/google":
                return verifyGoogle(p);
            default: // "/report/role"
                return reportRole(p);
        }
    }

    // ---------------------------------------------------------------- SDK endpoints

    private JsonElement initialize(JsonObject p) {
        need(p, "app_id");
        JsonObject init = new JsonObject();
        for (Map.Entry<String, Object> e : mInitValues.entrySet()) {
            init.add(e.getKey(), mGson.toJsonTree(e.getValue()));
        }
        JsonObject i18n = new JsonObject();
        for (String[] row : I18N) {
            JsonObject texts = new JsonObject();
            texts.addProperty("vn", row[1]);
            texts.addProperty("zh", row[2]);
            texts.addProperty("en", row[3]);
            i18n.add(row[0], texts);
        }
        init.add("i18n", i18n);
        return init;
    }

    private JsonElement tourist(JsonObject p) {
        String device = need(p, "device_id");
        Long id = mGuestOfDevice.get(device);
        Account a = id == null ? null : mUsers.get(id);
        boolean created = false;
        // a guest that has since been bound is no longer this device's guest
        if (a == null || !a.tourist) {
            a = newUser(device, TYPE_GUEST, true);
            a.account = "guest" + a.userId;
            mGuestOfDevice.put(device, a.userId);
            created = true;
        }
        return login(a, device, created);
    }

    private JsonElement signup(JsonObject p) {
        String name = need(p, "account");
        String password = need(p, "password");
        checkPassword(password);
        if (account(name) != null) {
            throw new ApiError(ERR_ACCOUNT_EXISTS, name);
        }
        String device = str(p, "device_id");
        Account a = newUser(device, TYPE_ACCOUNT, false);
        a.account = name;
        a.password = password;
        return login(a, device, true);
    }

    private JsonElement signin(JsonObject p) {
        String name = need(p, "account");
        String password = need(p, "password");
        Account a = account(name);
        if (a == null || a.password == null) {
            throw new ApiError(ERR_NO_ACCOUNT, name);
        }
        if (!a.password.equals(password)) {
            throw new ApiError(ERR_PASSWORD, name);
        }
        return login(a, str(p, "device_id"), false);
    }

    private JsonElement verify(JsonObject p) {
        Account a = userOfToken(p);
        remember(str(p, "device_id"), a);
        return user(a, str(p, "token"), false);
    }

    private JsonElement bindMember(JsonObject p) {
        Account a = userOfToken(p);
        String name = need(p, "account");
        String password = need(p, "password");
        checkPassword(password);
        if (!a.tourist || a.password != null) {
            throw new ApiError(ERR_ALREADY_BOUND);
        }
        if (account(name) != null) {
            throw new ApiError(ERR_ACCOUNT_EXISTS, name);
        }
        a.account = name;
        a.password = password;
        a.type = TYPE_ACCOUNT;
        a.tourist = false;
        remember(str(p, "device_id"), a);
        return user(a, str(p, "token"), false);
    }

    private JsonElement thirdPartyLogin(String provider, int type, JsonObject p) {
        String idToken = need(p, "id_token");
        String device = str(p, "device_id");
        Long id = owners(provider).get(idToken);
        if (id != null) {
            return login(mUsers.get(id), device, false);
        }
        Account a = newUser(device, type, false);
        a.account = label(provider) + "_" + a.userId;
        a.thirdParty.put(provider, idToken);
        owners(provider).put(idToken, a.userId);
        return login(a, device, true);
    }

    private JsonElement thirdPartyBind(String provider, int type, JsonObject p) {
        Account a = userOfToken(p);
        String idToken = need(p, "id_token");
        Long owner = owners(provider).get(idToken);
        if (owner != null && owner != a.userId) {
            throw new ApiError(ERR_LINKED_ELSEWHERE, label(provider));
        }
        String had = a.thirdParty.get(provider);
        if (had != null && !had.equals(idToken)) {
            throw new ApiError(ERR_ALREADY_BOUND);
        }
        a.thirdParty.put(provider, idToken);
        owners(provider).put(idToken, a.userId);
        if (a.tourist) {
            a.tourist = false;
            a.type = type;
            a.account = label(provider) + "_" + a.userId;
        }
        remember(str(p, "device_id"), a);
        return user(a, str(p, "token"), false);
    }

    private JsonElement history(JsonObject p) {
        String device = need(p, "device_id");
        JsonArray list = new JsonArray();
        List<Long> ids = mDeviceHistory.get(device);
        if (ids == null) {
            return list;
        }
        for (Long id : ids) {
            Account a = mUsers.get(id);
            JsonObject item = new JsonObject();
            item.addProperty("account", a.account);
            item.addProperty("account_type", a.type);
            JsonArray roles = new JsonArray();
            for (Role r : mRoles) {
                if (r.userId == a.userId) {
                    JsonObject role = new JsonObject();
                    role.addProperty("account", a.account);
                    role.addProperty("account_type", a.type);
                    role.addProperty("level", r.level);
                    role.addProperty("role_name", r.roleName);
                    role.addProperty("server_name", r.serverName);
                    role.addProperty("user_id", String.valueOf(a.userId));
                    roles.add(role);
                }
            }
            item.add("roles", roles);
            list.add(item);
        }
        return list;
    }

    private JsonElement bindFirebase(JsonObject p) {
        Account a = userOfToken(p);
        a.firebaseToken = need(p, "firebaseToken");
        return JsonNull.INSTANCE;
    }

    private JsonElement order(JsonObject p) {
        Account a = userOfToken(p);
        String productId = need(p, "product_id");
        String serverId = need(p, "server_id");
        String roleId = need(p, "role_id");
        String sn = String.format(Locale.ROOT, "SO%06d", mNextOrder++);
        mOrders.put(sn, new Order(sn, a.userId, productId, str(p, "trade_sn"), str(p, "extra"), serverId, roleId, str(p, "role_name")));
        return new JsonPrimitive(sn);
    }

    private JsonElement verifyGoogle(JsonObject p) {
        String sn = need(p, "order_sn");
        String receipt = str(p, "receipt");
        Order o = mOrders.get(sn);
        if (o == null) {
            throw new ApiError(ERR_NO_ORDER, sn);
        }
        if (receipt.isEmpty() || (o.verified && !receipt.equals(o.receipt))) {
            throw new ApiError(ERR_RECEIPT, sn);
        }
        for (Order other : mOrders.values()) {
            if (other != o && receipt.equals(other.receipt)) {
                throw new ApiError(ERR_RECEIPT, sn);
            }
        }
        o.receipt = receipt;
        o.verified = true;
        Object[] price = mPrices.get(o.productId);
        JsonObject result = new JsonObject();
        result.addProperty("product_id", o.productId);
        result.addProperty("amount", price == null ? 0.0 : (Double) price[0]);
        result.addProperty("currency", price == null ? "USD" : (String) price[1]);
        return result;
    }

    private JsonElement reportRole(JsonObject p) {
        Account a = userOfToken(p);
        String serverId = need(p, "server_id");
        String roleId = need(p, "role_id");
        Role role = null;
        for (Role r : mRoles) {
            if (r.userId == a.userId && r.serverId.equals(serverId) && r.roleId.equals(roleId)) {
                role = r;
            }
        }
        if (role == null) {
            role = new Role(a.userId, serverId, roleId);
            mRoles.add(role);
        }
        role.serverName = str(p, "server_name");
        role.roleName = str(p, "role_name");
        role.gender = str(p, "gender");
        role.power = str(p, "power");
        role.level = str(p, "level");
        role.eventTime = str(p, "event_time");
        return JsonNull.INSTANCE;
    }

    // ---------------------------------------------------------------- helpers

    private Account newUser(String device, int type, boolean tourist) {
        Account a = new Account(mNextUserId++, device, System.currentTimeMillis());
        a.type = type;
        a.tourist = tourist;
        a.account = "";
        mUsers.put(a.userId, a);
        return a;
    }

    /** Issues a new token, notes the device's use of the account, answers the UserModel. */
    private JsonElement login(Account a, String device, boolean created) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, a.userId);
        remember(device, a);
        return user(a, token, created);
    }

    private void remember(String device, Account a) {
        if (device.isEmpty()) {
            return;
        }
        List<Long> ids = mDeviceHistory.get(device);
        if (ids == null) {
            ids = new ArrayList<>();
            mDeviceHistory.put(device, ids);
        }
        ids.remove(Long.valueOf(a.userId));
        ids.add(0, a.userId);
    }

    /** The fields UserModel reads; active once the user has reported a role. */
    private JsonObject user(Account a, String token, boolean created) {
        boolean active = false;
        for (Role r : mRoles) {
            active |= r.userId == a.userId;
        }
        JsonObject u = new JsonObject();
        u.addProperty("token", token);
        u.addProperty("account", a.account);
        u.addProperty("tourist", a.tourist ? 1 : 0);
        u.addProperty("is_signup", created ? 1 : 0);
        u.addProperty("active", active ? 1 : 0);
        u.addProperty("days", (System.currentTimeMillis() - a.createdAt) / (24L * 60 * 60 * 1000));
        return u;
    }

    private Account userOfToken(JsonObject p) {
        Long id = mTokens.get(need(p, "token"));
        if (id == null) {
            throw new ApiError(ERR_TOKEN);
        }
        return mUsers.get(id);
    }

    private Map<String, Long> owners(String provider) {
        Map<String, Long> owners = mThirdPartyOwners.get(provider);
        if (owners == null) {
            owners = new HashMap<>();
            mThirdPartyOwners.put(provider, owners);
        }
        return owners;
    }

    private static String label(String provider) {
        return Character.toUpperCase(provider.charAt(0)) + provider.substring(1);
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw new ApiError(ERR_PASSWORD_RULE);
        }
    }

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String need(JsonObject p, String key) {
        String v = str(p, key);
        if (v.isEmpty()) {
            throw new ApiError(ERR_PARAM, key);
        }
        return v;
    }

    private static JsonObject parseBody(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // falls through to the parameter error
        }
        throw new ApiError(ERR_PARAM, "body");
    }

    private static JsonObject parseQuery(String query) {
        JsonObject p = new JsonObject();
        if (query == null) {
            return p;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                p.addProperty(key, value);
            } catch (IOException | IllegalArgumentException e) {
                throw new ApiError(ERR_PARAM, pair);
            }
        }
        return p;
    }

    private static Answer text(int status, String text) {
        return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }
}
