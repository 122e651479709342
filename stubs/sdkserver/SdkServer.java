/*
 * Stand-in for the vng SDK's own servers (boot info, secured accounts, billing, rewards, tracking,
 * translate), which are a game service that can't be had here. One plain HTTP server on localhost
 * answers each call from the request it gets and from what earlier calls left in its memory:
 *
 *   POST /api/login/secureAccount/init/{type}, .../secure (received("secure")), .../invalidate   a guest secures the account
 *                                                 with an email or a ZingID and a password (secure_account_status
 *                                                 of boot info set by setSecureAccountStatus)
 *   GET|POST .../bootInfo, .../country            boot info (login channels, its translate url points here,
 *                                                 the local pushes set by addLocalPush), country
 *   POST .../eventButton                          the game's event buttons, set by addEventButton (none: empty)
 *   POST /fe/api/billingiap/createOrder, /fe/api/billingiap/verifyPurchase (receipts: received("verifyPurchase"))
 *   POST /pre-registration-reward/deliveryPackage
 *   POST /event, /sync, /latency_tracking/v2/push, .../log, .../logs, .../acceptPolicy,
 *        /sdk, /sdk-google, /sdk-facebook (the trackers' sockets)    tracking: stored, see received()
 *   POST /config/v2/get, GET /websocket_servers, GET|POST /translate (q: the text; received("translate"))
 *
 * Parameters come as the query string, a form body or a JSON body. Answers carry "returnCode"
 * (positive: success) and "message". Billing answers unpaid: there is no store here to check a
 * receipt against, so verifyPurchase never succeeds. The sign-in is the GG sign-in service's
 * (GgSignInService). The server knows no languages: translate
 * answers the text it was given. Each request is a line of the engine's output (the start's): its
 * method, path, call ("do") and events. websocket_servers names the Apollo socket stand-in (ApolloSocketServer)
 * to a signed-in player while one runs, else none.
 *
 * Tests start it with start(0); the start runs main(port). The SDK reaches it through the manifest
 * meta-data "vng.sdk.server" (or the system property of the same name), see
 * vng.com.sdk.internal.ServerAddressInterceptor.
 */
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.cocos2dx.lib.Cocos2dxEngine;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SdkServer {
  /** An event's name in the trackers' JSON: the SDK's "EventType", ThinkingData's "#event_name". */
  private static final Pattern EVENT_NAME = Pattern.compile("\"(?:EventType|#event_name)\"\\s*:\\s*\"([^\"]*)\"");

  private final HttpServer http;
  private final Gson gson = new Gson();
  private final Map<String, Account> accounts = new HashMap<>();       // identity -> account
  private final Set<String> orders = new HashSet<>();
  private final Set<String> rewarded = new HashSet<>();
  private final Map<String, List<String>> received = new LinkedHashMap<>();
  private final List<Map<String, Object>> localPushes = new ArrayList<>();
  private long localPushEnd = -1;
  private int secureAccountStatus;
  private final List<Map<String, Object>> eventButtons = new ArrayList<>();
  private final Map<String, String> secureSessions = new HashMap<>();  // secureSessionID -> userID
  /** The channels an account can be secured with (the request's type), each with its accounts' kind. */
  private static final Map<String, String> SECURE_CHANNELS = new LinkedHashMap<>();
  static {
    SECURE_CHANNELS.put("email", "email");
    SECURE_CHANNELS.put("zingid", "zing");
  }
  private final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis());

  private static final class Account {
    String userID = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    String type, socialID, password;
  }

  private SdkServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    http.createContext("/", this::handle);
  }

  /** Starts a server on localhost; port 0 takes a free one. */
  public static SdkServer start(int port) throws IOException {
    SdkServer s = new SdkServer(port);
    s.http.start();
    return s;
  }

  public static void main(String[] args) throws IOException {
    SdkServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    System.out.println("SDK server stand-in on " + s.baseUrl());
  }

  /** The value for the "vng.sdk.server" setting. */
  public String baseUrl() { return "http://localhost:" + http.getAddress().getPort() + "/"; }

  public void stop() { http.stop(0); }

  /**
   * A local push that the game's operator sets on the server, which boot info hands out: its text,
   * its time of day (seconds) and the end of the push set's validity (ms).
   */
  public synchronized void addLocalPush(String content, long secondOfDay, long validEnd) {
    localPushes.add(Map.of("content", content, "time_before_push", secondOfDay));
    localPushEnd = validEnd;
  }

  /** The boot info's secure_account_status that the game's operator sets: 1 asks guests to secure their account. */
  public synchronized void setSecureAccountStatus(int status) {
    secureAccountStatus = status;
  }

  /** An event button that the game's operator sets on the server: its title, image and the page it opens. */
  public synchronized void addEventButton(String name, String image, String link) {
    eventButtons.add(Map.of("index", eventButtons.size(), "name", name, "image", image, "link", link, "show", true));
  }

  /** The bodies or parameters of the tracking calls received on that path. */
  public synchronized List<String> received(String path) {
    return new ArrayList<>(received.getOrDefault(path, List.of()));
  }

  private void handle(HttpExchange ex) throws IOException {
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    String path = ex.getRequestURI().getPath();
    Map<String, String> p = params(ex.getRequestURI(), body);
    Cocos2dxEngine.out.println(line(ex.getRequestMethod(), path, p, body));
    Map<String, Object> answer;
    synchronized (this) {
      answer = answer(path, p, body, ex);
    }
    int status = answer == null ? 404 : 200;
    if (answer == null) answer = result(-404, "not served by the stand-in: " + path);
    byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(status, out.length);
    try (OutputStream o = ex.getResponseBody()) {
      o.write(out);
    }
  }

  /** The engine's line for a request: its method and path, the call that it names ("do"), the events that it carries. */
  private static String line(String method, String path, Map<String, String> p, String body) {
    StringBuilder line = new StringBuilder("sdkserver ").append(method).append(' ').append(path);
    if (p.containsKey("do")) line.append(' ').append(p.get("do"));
    for (Matcher event = EVENT_NAME.matcher(body); event.find(); ) line.append(' ').append(event.group(1));
    return line.toString();
  }

  private Map<String, Object> answer(String path, Map<String, String> p, String body, HttpExchange ex) {
    if (path.endsWith("/eventButton")) {
      if (empty(p.get("gameID"))) return result(-1, "missing gameID");
      Map<String, Object> r = result(1, "success");
      r.put("show", !eventButtons.isEmpty());
      r.put("data", eventButtons);
      return r;
    }
    if (path.contains("/api/login/secureAccount/")) return secureAccount(path.substring(path.lastIndexOf('/') + 1), path, p);
    if (path.endsWith("/bootInfo")) return bootInfo();
    if (path.endsWith("/country")) return country(p, ex);
    if (path.endsWith("/billingiap/createOrder")) return createOrder(p);
    if (path.endsWith("/billingiap/verifyPurchase")) return verifyPurchase(p);
    if (path.endsWith("/deliveryPackage")) return deliverPackage(p);
    if (path.endsWith("/translate")) return translate(p);
    if (path.endsWith("/websocket_servers")) return websocketServers(ex.getRequestHeaders().getFirst("Authorization"));
    if (path.endsWith("/config/v2/get")) return result(1, "success");
    if (path.endsWith("/event") || path.endsWith("/sync") || path.matches("/sdk(-google|-facebook)?") || path.endsWith("/push")
        || path.endsWith("/log") || path.endsWith("/logs") || path.endsWith("/acceptPolicy")) {
      received.computeIfAbsent(path, k -> new ArrayList<>()).add(body.isEmpty() ? p.toString() : body);
      return result(1, "success");
    }
    return null;
  }

  private Map<String, Object> bootInfo() {
    Map<String, Object> translate = new HashMap<>();
    // a free (type 1) service: the SDK puts the text and the language into the url's [text] and [lang]
    translate.put("type", 1);
    translate.put("url", "http://localhost:" + http.getAddress().getPort() + "/translate?q=[text]&target=[lang]");
    translate.put("object_path", "data.translations.0");
    translate.put("result_path", "translatedText");
    // every channel that the SDK's login form has a login for, in groups whose buttons show their
    // text (Apple alone, guest alone and last). Here email, Zing ID, GGID, phone and Apple sign in
    // on the GG sign-in service stand-in's sign-in page, guest with the device, Google and Facebook
    // on their own screens (their failure and cancel), and Zalo (the Zalo SDK stand-in: this
    // device's Zalo user) comes to the SDK's answer for a channel that its GG sign-in has no
    // provider for
    List<Map<String, Object>> channels = List.of(
        Map.of("type", "EMAIL", "group_index", 1, "sort_order", 0),
        Map.of("type", "ZINGID", "group_index", 2, "sort_order", 0),
        Map.of("type", "GGID", "group_index", 3, "sort_order", 0),
        Map.of("type", "APPLE", "group_index", 4, "sort_order", 0),
        Map.of("type", "VGA_PHONE", "group_index", 5, "sort_order", 0),
        Map.of("type", "ZALO", "group_index", 5, "sort_order", 1),
        Map.of("type", "GOOGLE", "group_index", 6, "sort_order", 0),
        Map.of("type", "FACEBOOK", "group_index", 6, "sort_order", 1),
        Map.of("type", "GUEST", "group_index", 7, "sort_order", 0));
    Map<String, Object> r = result(1, "success");
    r.put("login_channel", Map.of("items", channels));
    r.put("translate", translate);
    r.put("secure_account_status", secureAccountStatus);
    if (!localPushes.isEmpty()) r.put("local_push", Map.of("time_valid_end", localPushEnd, "data", localPushes));
    return r;
  }

  /**
   * A guest's account secured with an email or a ZingID and a password: init opens a secure session
   * for the user that the request names (its sign-in is the GG sign-in service's) and offers the
   * channels that the user has no account of yet; secure makes that account of the user;
   * invalidate drops the session.
   * Secure and invalidate answer their outcome again as a JSON text under "data".
   */
  private Map<String, Object> secureAccount(String call, String path, Map<String, String> p) {
    String user = p.get("userID"), session = p.get("secureSessionID");
    if (empty(user)) return result(-1, "missing userID");
    boolean own = session != null && user.equals(secureSessions.get(session));
    if (path.contains("/init/")) {
      if (empty(p.get("sessionID"))) return result(-1, "missing sessionID");
      List<String> channels = new ArrayList<>(SECURE_CHANNELS.keySet());
      for (Account a : accounts.values()) if (a.userID.equals(user)) channels.removeIf(c -> SECURE_CHANNELS.get(c).equals(a.type));
      if (channels.isEmpty()) return result(-2, "account already secured");
      String id = UUID.randomUUID().toString();
      secureSessions.put(id, user);
      Map<String, Object> r = result(1, "success");
      r.put("data", Map.of("secureSessionID", id, "secureChannels", channels, "loginType", call));
      return r;
    }
    if (call.equals("invalidate")) return nested(own && secureSessions.remove(session) != null ? result(1, "success") : result(-1, "secure session is not valid"));
    if (!call.equals("secure")) return null;
    received.computeIfAbsent("secure", k -> new ArrayList<>()).add(p.toString());
    if (!own) return nested(result(-1, "secure session is not valid"));
    String kind = SECURE_CHANNELS.get(String.valueOf(p.get("type")));
    if (kind == null) return nested(result(-1, "channel not served: " + p.get("type")));
    if (empty(p.get("u")) || empty(p.get("p"))) return nested(result(-1, "missing account or password"));
    if (accounts.containsKey(kind + ":" + p.get("u"))) return nested(result(-2, "account already registered"));
    Account a = new Account();
    a.userID = user;
    a.type = kind;
    a.socialID = p.get("u");
    a.password = p.get("p");
    accounts.put(kind + ":" + a.socialID, a);
    secureSessions.remove(session);
    return nested(result(1, "success"));
  }

  private Map<String, Object> nested(Map<String, Object> r) {
    r.put("data", gson.toJson(r));
    return r;
  }

  /**
   * The country of the language the request names (lang, or Accept-Language); a request that names
   * none comes from this machine, whose country is that of its default locale.
   */
  private Map<String, Object> country(Map<String, String> p, HttpExchange ex) {
    String tag = p.getOrDefault("lang", ex.getRequestHeaders().getFirst("Accept-Language"));
    Locale l = empty(tag) ? Locale.getDefault() : Locale.forLanguageTag(tag.split(",")[0].trim().replace('_', '-'));
    if (l == null || l.getCountry().isEmpty()) return result(-1, "no country for this request");
    Map<String, Object> r = result(1, "success");
    r.put("country", l.getCountry());
    r.put("country_code", l.getCountry());
    r.put("country_login", l.getCountry());
    r.put("country_name", l.getDisplayCountry(Locale.ENGLISH));
    r.put("country_language", l.getLanguage());
    r.put("default_lang", l.getLanguage());
    return r;
  }

  private Map<String, Object> createOrder(Map<String, String> p) {
    if (byUser(p.get("userID")) == null) return result(-1, "unknown user");
    if (empty(p.get("productID"))) return result(-1, "missing productID");
    long n = nextOrder.incrementAndGet();
    orders.add(String.valueOf(n));
    Map<String, Object> r = result(1, "success");
    r.put("data", Map.of("orderNumber", n));
    return r;
  }

  private Map<String, Object> verifyPurchase(Map<String, String> p) {
    received.computeIfAbsent("verifyPurchase", k -> new ArrayList<>()).add(gson.toJson(p));
    if (!orders.contains(p.get("orderNumber"))) return result(-2, "unknown order");
    return result(-1, "receipt not verified: no store to check it against");
  }

  private Map<String, Object> deliverPackage(Map<String, String> p) {
    if (byUser(p.get("userID")) == null) return result(-1, "unknown user");
    String key = p.get("userID") + "/" + p.get("serverID") + "/" + p.get("roleID");
    if (rewarded.contains(key)) return result(-21, "reward already delivered");
    rewarded.add(key);
    return result(1, "success");
  }

  /**
   * The Apollo socket for a signed-in player: the Authorization is an unsigned JWT of the player's
   * userId and session (whose sign-in is the GG sign-in service's); the socket server is the
   * stand-in while one runs, else none.
   */
  private Map<String, Object> websocketServers(String authorization) {
    String[] jwt = authorization == null ? new String[0] : authorization.split("\\.");
    Map<String, String> p = jwt.length < 2 ? Map.of()
        : params(URI.create("/"), new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8));
    if (empty(p.get("userId")) || empty(p.get("accessToken"))) return result(-1, "no signed-in player");
    ApolloSocketServer socket = ApolloSocketServer.running();
    Map<String, Object> r = socket == null ? result(-1, "no socket server here") : result(1, "success");
    r.put("token", UUID.randomUUID().toString());
    r.put("servers", socket == null ? List.of() : List.of(socket.url()));
    return r;
  }

  private Map<String, Object> translate(Map<String, String> p) {
    received.computeIfAbsent("translate", k -> new ArrayList<>()).add(gson.toJson(p));
    String text = p.getOrDefault("q", p.getOrDefault("text", ""));
    return Map.of("data", Map.of("translations", List.of(Map.of("translatedText", text))));
  }

  private Account byUser(String userID) {
    for (Account a : accounts.values()) if (a.userID.equals(userID)) return a;
    return null;
  }

  private static Map<String, Object> result(int code, String message) {
    Map<String, Object> r = new LinkedHashMap<>();
    r.put("returnCode", code);
    r.put("message", message);
    return r;
  }

  private static boolean empty(String s) { return s == null || s.isEmpty(); }

  private static Map<String, String> params(URI uri, String body) {
    Map<String, String> p = new HashMap<>();
    parse(uri.getRawQuery(), p);
    String b = body.trim();
    if (b.startsWith("{")) {
      JsonParser.parseString(b).getAsJsonObject().entrySet()
          .forEach(e -> p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
    } else if (!b.startsWith("[")) {
      parse(b, p);
    }
    return p;
  }

  private static void parse(String query, Map<String, String> into) {
    if (empty(query)) return;
    for (String kv : query.split("&")) {
      int i = kv.indexOf('=');
      String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
      into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
    }
  }
}
