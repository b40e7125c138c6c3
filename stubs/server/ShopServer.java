/*
 * ShopServer: a stand-in for the shop's server, for running the app here (the real server cannot be had).
 * It listens on 127.0.0.1 only and keeps everything in memory; its catalogue (categories per condition
 * type 1 new / 2 used / 3 open box, items, brands, banners, stores, promotion offers) and the states with
 * their cities are read at start from shop-data.json beside this file (system property shop.data, or
 * --data, overrides).
 *
 * It serves, under each of the path families the app uses (/store/api/, /virtualstore/api/, /shopapp/api/,
 * /catalog/api/): users by phone with six-digit one-time codes printed on this console (user/adduser,
 * user/resendtoken, user/authenticate, user/refresh), bearer tokens (401 without a valid one where a user
 * is needed; with a lifetime set, an expired one is answered as unknown), states with cities, user/profile,
 * categories, latest items with paging, Item/searchFilterSort, placeholder PNG thumbnails/icons/banners,
 * stores, promotion offers, the marketing message with forceUpdate versionNumber,
 * customer location and feedback (kept and printed), orders, payment/init with a payment page on this
 * server whose pay link marks the order paid and redirects to /store/api/payment/return, and whose cancel
 * link redirects to /store/api/payment/cancel. Basic credentials that requests carry are kept, not checked.
 *
 * Run (from the project folder):
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar stubs/server/ShopServer.java \
 *        [--port 8084] [--version 37] [--message "one|two|three"] [--data stubs/server/shop-data.json]
 *        [--token-seconds N]
 * --version above 37 makes the app ask for a forced update; --message sections "null" mean no message;
 * --token-seconds gives access tokens a lifetime (unset, they don't expire).
 * In tests: ShopServer s = ShopServer.start(0); ... s.lastCode("0912345678"); ... s.stop();
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    /** A 1x1 grey PNG, answered for every item thumbnail, category icon and banner image. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4c+YMAATMAmU5mmUsAAAAAElFTkSuQmCC");
    static final String DEFAULT_DATA = "stubs/server/shop-data.json";
    static final Pattern ROUTE = Pattern.compile("^/(store|virtualstore|shopapp|catalog)/api/(.*)$");
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    static final int MAX_WRONG_CODES = 5;

    static class User {
        final String phone;
        String code;          // the one-time code now valid, or null
        String lastIssued;    // the last code issued, for lastCode()
        long codeIssuedAt;
        int wrongCodes;
        JsonObject profile;   // null until user/profile is saved
        User(String phone) { this.phone = phone; }
    }

    static class Order {
        final String phone;
        final JsonObject json;
        Order(String phone, JsonObject json) { this.phone = phone; this.json = json; }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final JsonObject data;
    private final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();         // access token -> phone
    private final Map<String, Long> tokenIssuedAt = new HashMap<>();    // access token -> when issued
    private final Map<String, String> refreshTokens = new HashMap<>();  // refresh token -> phone
    private final Map<String, String> sessions = new HashMap<>();       // refresh token -> its access token
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> payments = new HashMap<>();      // payment page id -> order id
    private final List<JsonObject> locations = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<String> searches = new ArrayList<>();            // keywords of Item/searchFilterSort
    private final List<String> basicLogins = new ArrayList<>();         // user:password of Basic headers (not checked)
    private int nextOrderId = 1;
    private volatile int versionNumber = 37;
    private volatile String[] sections = {"null", "null", "null"};
    private volatile long tokenSeconds;                                 // access token lifetime, 0 = none
    private volatile String failing;                                    // requests whose path holds it get 500, null = none

    private ShopServer(int port, JsonObject data) throws IOException {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            items.put(item.get("itemId").getAsInt(), item);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- public API (tests and main)

    /** Starts on 127.0.0.1:port (0 = any free port) with the data file from -Dshop.data or the default. */
    public static ShopServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts on 127.0.0.1:port with the given data file (null = -Dshop.data or stubs/server/shop-data.json). */
    public static ShopServer start(int port, String dataFile) throws IOException {
        if (dataFile == null) dataFile = System.getProperty("shop.data", DEFAULT_DATA);
        Path path = Paths.get(dataFile);
        if (!Files.exists(path) && Files.exists(Paths.get("shop-data.json"))) path = Paths.get("shop-data.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8))
                .getAsJsonObject();
        return new ShopServer(port, data);
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    /** The one-time code last issued for this phone (still valid or not), or null. */
    public synchronized String lastCode(String phone) {
        User u = users.get(phone);
        return u == null ? null : u.lastIssued;
    }

    /** forceUpdate.versionNumber answered by the marketing message; above 37 the app asks for an update. */
    public void setVersionNumber(int versionNumber) { this.versionNumber = versionNumber; }

    /** Access tokens older than this many seconds are answered as unknown (401); 0 = they don't expire. */
    public void setTokenSeconds(int seconds) { this.tokenSeconds = seconds; }

    /** Requests whose path contains this text are answered with a server error (500); null = none. */
    public void setFailing(String pathPart) { this.failing = pathPart; }

    /** The item's stock is answered as null from now on. */
    public synchronized void clearStock(int itemId) { items.get(itemId).add("itemQuantityInStock", JsonNull.INSTANCE); }

    /** The marketing message's three sections; "null" (or null) for a section means it is empty. */
    public void setMarketingMessage(String one, String two, String three) {
        sections = new String[]{one == null ? "null" : one, two == null ? "null" : two, three == null ? "null" : three};
    }

    /** Customer locations received so far (copies). */
    public synchronized List<JsonObject> locations() { return copies(locations); }

    /** Feedback received so far (copies). */
    public synchronized List<JsonObject> feedback() { return copies(feedback); }

    /** The keywords searched so far ("" for none), in order. */
    public synchronized List<String> searches() { return new ArrayList<>(searches); }

    public synchronized List<String> basicLogins() { return new ArrayList<>(basicLogins); }

    public static void main(String[] args) throws IOException {
        int port = 8084;
        Integer version = null;
        Integer tokenSeconds = null;
        String message = null, dataFile = null;
        for (int i = 0; i < args.length; i++) {
            String a = args[i], v = i + 1 < args.length ? args[i + 1] : null;
            if (v == null || !Arrays.asList("--port", "--version", "--message", "--data", "--token-seconds").contains(a)) {
                System.err.println("usage: ShopServer [--port 8084] [--version 37] [--message \"one|two|three\"] [--data file]"
                        + " [--token-seconds N]");
                System.exit(2);
            }
            if (a.equals("--port")) port = Integer.parseInt(v);
            else if (a.equals("--version")) version = Integer.parseInt(v);
            else if (a.equals("--message")) message = v;
            else if (a.equals("--token-seconds")) tokenSeconds = Integer.parseInt(v);
            else dataFile = v;
            i++;
        }
        ShopServer server = start(port, dataFile);
        if (version != null) server.setVersionNumber(version);
        if (tokenSeconds != null) server.setTokenSeconds(tokenSeconds);
        if (message != null) {
            String[] s = Arrays.copyOf(message.split("\\|", -1), 3);
            server.setMarketingMessage(s[0], s[1], s[2]);
        }
        System.out.println("ShopServer (stand-in for the shop's server) on " + server.baseUrl()
                + "  version " + server.versionNumber + ", message " + String.join("|", server.sections));
    }

    // ---------------------------------------------------------------- routing

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Basic ")) basicLogins.add(new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8));
            Matcher m = ROUTE.matcher(ex.getRequestURI().getRawPath());
            if (failing != null && ex.getRequestURI().getRawPath().contains(failing)) { json(ex, 500, result(500, "server error", null)); return; }
            if (!m.matches()) { json(ex, 404, result(404, "not found", null)); return; }
            String[] raw = m.group(2).split("/", -1);
            String[] p = new String[raw.length];
            for (int i = 0; i < raw.length; i++) p[i] = URLDecoder.decode(raw[i], "UTF-8");
            String r = p[0] + (p.length > 1 ? "/" + p[1] : "");
            boolean get = method.equals("GET"), post = method.equals("POST");

            if (post && r.equals("user/adduser")) addUser(ex);
            else if (post && r.equals("user/resendtoken")) resendCode(ex);
            else if (post && r.equals("user/authenticate")) authenticate(ex);
            else if (post && r.equals("user/refresh")) refresh(ex);
            else if (get && r.equals("state")) json(ex, 200, result(0, "ok", data.get("states")));
            else if (r.equals("user/profile") && (get || post)) profile(ex, post);
            else if (get && r.equals("MarketingMessage/getVersionNumberMarketingMessage")) json(ex, 200, marketingMessage());
            else if (post && r.equals("Feedback/sendCustomerFeedback")) sendFeedback(ex);
            else if (post && r.equals("CustomerLocation/sendCustomerLocation")) sendLocation(ex);
            else if (get && r.equals("ItemCategory/getActiveCategories")) json(ex, 200, categories(seg(p, 2)));
            else if (get && r.equals("ItemCategory/getCategoryIcon")) image(ex, category(seg(p, 2)) != null);
            else if (get && r.equals("Item/getItemThumbnailImage")) image(ex, items.containsKey(toInt(seg(p, 2), -1)));
            else if (get && r.equals("Item/getLatestItem")) json(ex, 200, latestItems(p));
            else if (get && r.equals("Item/searchFilterSort")) json(ex, 200, search(p));
            else if (get && r.equals("BannerImages/all")) json(ex, 200, banners(ex));
            else if (get && r.equals("BannerImages/image")) image(ex, toInt(seg(p, 2), 0) >= 1 && toInt(seg(p, 2), 0) <= data.getAsJsonArray("banners").size());
            else if (get && r.equals("Store/getAllStores")) json(ex, 200, data.get("stores"));
            else if (get && r.equals("Offer/getAllOffers")) json(ex, 200, data.get("offers"));
            else if (post && r.equals("orders")) createOrder(ex);
            else if (get && r.equals("orders/user")) userOrders(ex);
            else if (get && p[0].equals("orders") && p.length == 2) oneOrder(ex, toInt(p[1], -1));
            else if (post && r.equals("payment/init")) initPayment(ex);
            else if (get && r.equals("payment/page")) paymentPage(ex, seg(p, 2), seg(p, 3));
            else if (get && r.equals("payment/return")) html(ex, 200, "Payment finished", "<p>The payment is done. Back to the app.</p>");
            else if (get && r.equals("payment/cancel")) html(ex, 200, "Payment cancelled", "<p>The payment was cancelled.</p>");
            else json(ex, 404, result(404, "no such endpoint: " + method + " " + m.group(0), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, result(500, "server error: " + e, null));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- users and tokens

    private void addUser(HttpExchange ex) throws IOException {
        String phone = str(body(ex), "phone");
        if (!phone.matches("0?[0-9]{9}")) { json(ex, 200, loginResult(-2, "wrong phone number")); return; }
        User u = users.get(phone);
        boolean known = u != null;
        if (!known) users.put(phone, u = new User(phone));
        issueCode(u);
        json(ex, 200, loginResult(known ? 1 : 0, known ? "known user, code sent" : "new user, code sent"));
    }

    private void resendCode(HttpExchange ex) throws IOException {
        User u = users.get(str(body(ex), "phone"));
        if (u == null) { json(ex, 200, result(-2, "unknown phone number", null)); return; }
        issueCode(u);
        json(ex, 200, result(0, "code sent", null));
    }

    private void authenticate(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        String otp = str(b, "otp").trim();
        User u = users.get(str(b, "phone"));
        if (otp.isEmpty()) { json(ex, 200, result(-1, "empty code", null)); return; }
        if (u == null || u.code == null || System.currentTimeMillis() - u.codeIssuedAt > CODE_LIFETIME_MS) {
            json(ex, 200, result(-11, "no valid code for this phone: ask for a new one", null)); return;
        }
        if (!u.code.equals(otp)) {
            if (++u.wrongCodes >= MAX_WRONG_CODES) {
                u.code = null;
                json(ex, 200, result(-3, "too many wrong codes: ask for a new one", null));
            } else json(ex, 200, result(-5, "wrong code", null));
            return;
        }
        u.code = null;
        String token = newToken(), refresh = newToken();
        tokens.put(token, u.phone);
        tokenIssuedAt.put(token, System.currentTimeMillis());
        refreshTokens.put(refresh, u.phone);
        sessions.put(refresh, token);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("refreshtoken", refresh);
        d.add("userProfile", u.profile == null ? JsonNull.INSTANCE : u.profile.deepCopy());
        json(ex, 200, result(0, "ok", d));
    }

    private void refresh(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        String refresh = str(b, "refreshtoken");
        String phone = refresh == null ? null : refreshTokens.get(refresh);
        if (phone == null) { json(ex, 401, result(401, "unknown refresh token", null)); return; }
        String token = newToken();
        tokens.remove(sessions.get(refresh));
        tokens.put(token, phone);
        tokenIssuedAt.put(token, System.currentTimeMillis());
        sessions.put(refresh, token);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("refreshtoken", refresh);
        json(ex, 200, result(0, "ok", d));
    }

    /** The user of the request's bearer token, or null after answering 401. */
    private User user(HttpExchange ex) throws IOException {
        String token = bearer(ex);
        String phone = token == null ? null : tokens.get(token);
        if (phone != null && tokenSeconds > 0 && System.currentTimeMillis() - tokenIssuedAt.get(token) > tokenSeconds * 1000)
            phone = null; // expired: as unknown
        if (phone == null) { json(ex, 401, result(401, "unauthorized: no valid bearer token", null)); return null; }
        return users.get(phone);
    }

    private void issueCode(User u) {
        u.code = String.format("%06d", random.nextInt(1000000));
        u.lastIssued = u.code;
        u.codeIssuedAt = System.currentTimeMillis();
        u.wrongCodes = 0;
        System.out.println("OTP for " + u.phone + ": " + u.code);
    }

    private void profile(HttpExchange ex, boolean save) throws IOException {
        User u = user(ex);
        if (u == null) return;
        if (!save) {
            if (u.profile == null) json(ex, 200, result(-2, "no profile yet", null));
            else json(ex, 200, result(0, "ok", u.profile));
            return;
        }
        JsonObject b = body(ex);
        JsonObject state = byId(data.getAsJsonArray("states"), "id", toInt(str(b, "stateId"), -1));
        JsonObject city = state == null ? null : byId(state.getAsJsonArray("cities"), "id", toInt(str(b, "cityId"), -1));
        String first = str(b, "firstname").trim(), last = str(b, "lastname").trim(), address = str(b, "address").trim();
        if (first.isEmpty() || last.isEmpty()) { json(ex, 200, result(-2, "first and last name are needed", null)); return; }
        if (city == null) { json(ex, 200, result(-2, "unknown state or city", null)); return; }
        JsonObject p = new JsonObject();
        p.addProperty("phone", u.phone);
        p.addProperty("firstName", first);
        p.addProperty("lastName", last);
        p.add("address", address.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(address));
        p.add("state", idName(state));
        p.add("city", idName(city));
        u.profile = p;
        System.out.println("Profile saved for " + u.phone + ": " + p);
        JsonObject item = p.deepCopy();
        item.add("state", one(idName(state)));
        item.add("city", one(idName(city)));
        json(ex, 200, result(0, "ok", one(item)));
    }

    // ---------------------------------------------------------------- marketing, location, feedback

    private JsonObject marketingMessage() {
        String now = now();
        JsonObject f = new JsonObject();
        f.addProperty("sysID", 1);
        f.addProperty("versionNumber", versionNumber);
        f.addProperty("versionName", "1." + versionNumber);
        f.addProperty("applicationId", "com.galrevia.mwc.defaultnavdrawer");
        f.addProperty("addedDate", now);
        f.addProperty("updateForced", versionNumber > 37);
        JsonObject m = new JsonObject();
        m.addProperty("sysId", 1);
        String[] names = {"sectionOne", "sectionTwo", "sectionThree"};
        for (int i = 0; i < 3; i++) m.add(names[i], sections[i].equals("null") ? JsonNull.INSTANCE : new JsonPrimitive(sections[i]));
        m.addProperty("markrtingMessageAddedDate", now);
        m.add("forceUpdate", f);
        return m;
    }

    private void sendLocation(HttpExchange ex) throws IOException {
        JsonObject b = body(ex);
        if (!b.has("customerLatitude") || !b.has("customerLongitude")) { json(ex, 400, result(-2, "latitude and longitude are needed", null)); return; }
        b.addProperty("receivedAt", now());
        locations.add(b);
        System.out.println("Customer location: " + b);
        json(ex, 200, result(0, "ok", null));
    }

    private void sendFeedback(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        JsonObject b = body(ex);
        if (str(b, "feedbackMessage").trim().isEmpty()) { json(ex, 200, result(-2, "empty feedback message", null)); return; }
        b.addProperty("phone", u.phone);
        b.addProperty("receivedAt", now());
        feedback.add(b);
        System.out.println("Feedback: " + b);
        JsonObject d = new JsonObject();
        d.addProperty("feedbackId", feedback.size());
        json(ex, 200, result(0, "ok", d));
    }

    // ---------------------------------------------------------------- catalogue

    private JsonArray categories(String type) {
        int t = toInt(type, 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories"))
            if (t < 1 || t > 3 || e.getAsJsonObject().get("type").getAsInt() == t) out.add(e.deepCopy());
        return out;
    }

    private JsonObject category(String id) { return byId(data.getAsJsonArray("categories"), "categoryId", toInt(id, -1)); }

    /** Item/getLatestItem/{page from 0}/{page size}/{type, or null/4 for all}/{category id or null} */
    private JsonArray latestItems(String[] p) {
        int type = toInt(seg(p, 4), 0), cat = toInt(seg(p, 5), -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject i : items.values())
            if ((type < 1 || type > 3 || num(i, "type") == type) && (cat < 0 || num(i, "categoryId") == cat)) list.add(i);
        list.sort(Comparator.comparing((JsonObject i) -> i.get("itemModDate").getAsString()).reversed());
        return page(list, toInt(seg(p, 2), 0), toInt(seg(p, 3), 10));
    }

    /**
     * Item/searchFilterSort/{keyword}/{min}/{max}/{brands}/{types}/{categories}/{conditions}/{sort}/{pageNumber}/{pageSize}[/{page}]
     * as SearchFilter.buildQueryPath writes it ("null" = no filter; lists comma-separated). The app's "brands"
     * hold category ids (CategoryFilterAdapter), so an id there matches an item's brandId or its categoryId.
     * Types and conditions both match the item's condition type. Sort: 1 price up, 2 price down, 3 name,
     * 4 newest, otherwise catalogue order. ItemLoader appends its own page (from 0) after pageSize: when
     * present it is the page, else pageNumber (from 1) is.
     */
    private JsonArray search(String[] p) {
        String keyword = seg(p, 2).equals("null") ? "" : seg(p, 2).trim().toLowerCase(Locale.ROOT);
        searches.add(keyword);
        Double a = toDouble(seg(p, 3)), b = toDouble(seg(p, 4));
        double lo = a == null ? 0 : a;
        double hi = b == null ? Double.MAX_VALUE : b;
        List<Integer> brands = ids(seg(p, 5)), types = ids(seg(p, 6)), cats = ids(seg(p, 7)), conds = ids(seg(p, 8));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject i : items.values()) {
            String text = (i.get("itemNameAr").getAsString() + " " + i.get("itemDescAr").getAsString() + " "
                    + brandName(num(i, "brandId"))).toLowerCase(Locale.ROOT);
            double price = i.get("itemPrice").getAsDouble();
            boolean found = true;
            for (String word : keyword.split("\\s+")) found &= text.contains(word);
            if (!found) continue;
            if (price < lo || price > hi) continue;
            if (!brands.isEmpty() && !brands.contains(num(i, "brandId")) && !brands.contains(num(i, "categoryId"))) continue;
            if (!types.isEmpty() && !types.contains(num(i, "type"))) continue;
            if (!conds.isEmpty() && !conds.contains(num(i, "type"))) continue;
            if (!cats.isEmpty() && !cats.contains(num(i, "categoryId"))) continue;
            list.add(i);
        }
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(i -> i.get("itemPrice").getAsDouble());
        Collator collator = Collator.getInstance(new Locale("ar"));
        switch (seg(p, 9)) {
            case "1": list.sort(byPrice); break;
            case "2": list.sort(byPrice.reversed()); break;
            case "3": list.sort((x, y) -> collator.compare(x.get("itemNameAr").getAsString(), y.get("itemNameAr").getAsString())); break;
            case "4": list.sort(Comparator.comparing((JsonObject i) -> i.get("itemModDate").getAsString()).reversed()); break;
            default: break;
        }
        int size = toInt(seg(p, 11), 10);
        int page = p.length > 12 ? toInt(seg(p, 12), 0) : toInt(seg(p, 10), 1) - 1;
        return page(list, page, size);
    }

    private JsonArray page(List<JsonObject> list, int page, int size) {
        size = Math.max(1, Math.min(size, 100));
        JsonArray out = new JsonArray();
        for (int i = Math.max(page, 0) * size; i < list.size() && out.size() < size; i++) {
            JsonObject item = list.get(i).deepCopy();
            item.addProperty("brandNameAr", brandName(num(item, "brandId")));
            out.add(item);
        }
        return out;
    }

    private String brandName(int id) {
        JsonObject b = byId(data.getAsJsonArray("brands"), "brandId", id);
        return b == null ? "" : b.get("brandNameAr").getAsString();
    }

    private JsonArray banners(HttpExchange ex) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) out.add(origin(ex) + e.getAsString());
        return out;
    }

    // ---------------------------------------------------------------- orders and payment

    private void createOrder(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        JsonObject b = body(ex);
        JsonArray wanted = b.has("orderItems") && b.get("orderItems").isJsonArray() ? b.getAsJsonArray("orderItems") : new JsonArray();
        if (wanted.size() == 0) { json(ex, 200, result(-2, "the cart is empty", null)); return; }
        JsonArray lines = new JsonArray();
        double total = 0;
        for (JsonElement e : wanted) {
            JsonObject w = e.getAsJsonObject();
            JsonObject item = items.get(toInt(str(w, "itemId"), -1));
            int qty = toInt(str(w, "quantity"), 0);
            if (item == null) { json(ex, 200, result(-2, "unknown item " + str(w, "itemId"), null)); return; }
            if (qty < 1 || qty > num(item, "itemQuantityInStock")) {
                json(ex, 200, result(-2, "quantity " + qty + " of item " + num(item, "itemId") + " not available", null)); return;
            }
            double price = item.get("itemPrice").getAsDouble();
            JsonObject line = new JsonObject();
            line.addProperty("orderItemId", num(item, "itemId"));
            line.addProperty("orderItemName", item.get("itemNameAr").getAsString());
            line.addProperty("orderItemDesc", item.get("itemDescAr").getAsString());
            line.addProperty("orderItemImage", origin(ex) + "/store/api/Item/getItemThumbnailImage/" + num(item, "itemId"));
            line.addProperty("orderItemPrice", price);
            line.addProperty("orderItemQuantity", qty);
            line.addProperty("orderItemTotalPrice", price * qty);
            lines.add(line);
            total += price * qty;
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderId", nextOrderId++);
        o.addProperty("orderStatus", 1);
        o.addProperty("isOrderPurchased", false);
        o.add("orderPurchaseDate", JsonNull.INSTANCE);
        o.addProperty("orderCreationDate", now());
        o.addProperty("orderTotalPaidAmount", total);
        o.add("orderItems", lines);
        o.add("orderDelivery", b.get("orderDelivery"));
        o.add("email", b.get("email"));
        orders.put(num(o, "orderId"), new Order(u.phone, o));
        System.out.println("Order " + num(o, "orderId") + " by " + u.phone + ": total " + total);
        json(ex, 200, result(0, "ok", o));
    }

    private void userOrders(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        JsonArray out = new JsonArray();
        List<Order> all = new ArrayList<>(orders.values());
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).phone.equals(u.phone)) out.add(all.get(i).json);
        json(ex, 200, result(0, "ok", out));
    }

    private void oneOrder(HttpExchange ex, int id) throws IOException {
        User u = user(ex);
        if (u == null) return;
        Order o = orders.get(id);
        if (o == null || !o.phone.equals(u.phone)) json(ex, 404, result(-2, "no such order", null));
        else json(ex, 200, result(0, "ok", o.json));
    }

    private void initPayment(HttpExchange ex) throws IOException {
        User u = user(ex);
        if (u == null) return;
        Order o = orders.get(toInt(str(body(ex), "orderId"), -1));
        if (o == null || !o.phone.equals(u.phone)) { json(ex, 404, result(-2, "no such order", null)); return; }
        if (num(o.json, "orderStatus") != 1) { json(ex, 200, result(-2, "the order is not waiting for payment", null)); return; }
        String id = newToken();
        payments.put(id, num(o.json, "orderId"));
        JsonObject d = new JsonObject();
        d.addProperty("url", origin(ex) + "/store/api/payment/page/" + id);
        json(ex, 200, result(0, "ok", d));
    }

    /** payment/page/{id} shows the order; payment/page/{id}/pay and .../cancel redirect to the app's URLs. */
    private void paymentPage(HttpExchange ex, String id, String action) throws IOException {
        Integer orderId = payments.get(id);
        Order o = orderId == null ? null : orders.get(orderId);
        if (o == null) { html(ex, 404, "Payment", "<p>No such payment.</p>"); return; }
        if (action.equals("pay")) {
            payments.remove(id);
            o.json.addProperty("orderStatus", 2);
            o.json.addProperty("isOrderPurchased", true);
            o.json.addProperty("orderPurchaseDate", now());
            System.out.println("Order " + orderId + " paid");
            redirect(ex, origin(ex) + "/store/api/payment/return");
        } else if (action.equals("cancel")) {
            System.out.println("Payment of order " + orderId + " cancelled");
            redirect(ex, origin(ex) + "/store/api/payment/cancel");
        } else {
            html(ex, 200, "Payment", "<p>Order " + orderId + ": " + o.json.get("orderTotalPaidAmount").getAsDouble()
                    + " EGP</p><p><a id=\"pay\" href=\"/store/api/payment/page/" + id + "/pay\">Pay</a></p>"
                    + "<p><a id=\"cancel\" href=\"/store/api/payment/page/" + id + "/cancel\">Cancel</a></p>");
        }
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject result(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) r.add("data", data.deepCopy()); // no "data": null: Gson cannot read null into a JsonObject field
        return r;
    }

    private JsonObject loginResult(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("refreshToken", JsonNull.INSTANCE);
        return r;
    }

    private JsonObject body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            byte[] bytes = in.readAllBytes();
            JsonElement e = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) { return o.get(key).getAsInt(); }

    private static String seg(String[] p, int i) { return i < p.length ? p[i] : "null"; }

    private static int toInt(String s, int fallback) {
        try { return (int) Double.parseDouble(s.trim()); } catch (RuntimeException e) { return fallback; }
    }

    private static Double toDouble(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return null; }
    }

    private static List<Integer> ids(String s) {
        List<Integer> out = new ArrayList<>();
        if (!s.equals("null")) for (String x : s.split(",")) if (toInt(x, -1) >= 0) out.add(toInt(x, -1));
        return out;
    }

    private static JsonObject byId(JsonArray a, String key, int id) {
        for (JsonElement e : a) if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject idName(JsonObject o) {
        JsonObject r = new JsonObject();
        r.add("id", o.get("id"));
        r.add("name", o.get("name"));
        return r;
    }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) out.add(o.deepCopy());
        return out;
    }

    private static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
    }

    private String origin(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
    }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void html(HttpExchange ex, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        send(ex, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex, boolean exists) throws IOException {
        if (exists) send(ex, 200, "image/png", PNG);
        else json(ex, 404, result(404, "no such image", null));
    }

    private void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        send(ex, 302, "text/plain; charset=utf-8", ("-> " + location).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
