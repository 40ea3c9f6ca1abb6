/* Stand-in for the app's REST server (https://api.service.example): not the real one. */
package standin.rest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working replacement for the app's REST server, kept in memory and listening on
 * 127.0.0.1 only. It answers the endpoints of the app's Retrofit interfaces (app/api/services).
 * Every API call needs an "Authorization: Basic ..." header (only its presence is checked); most
 * need the session token from POST sessions or POST device-enrollment in the P2P-Token header.
 * Errors come back with the app's ErrorResponse body: {"errorCode": ..., "message": ..., ...}.
 */
public final class RestStandIn {

    enum Auth { SESSION, OPTIONAL, NONE }

    interface Handler {
        Object handle(Call c);
    }

    /** An answer other than 2xx; the body is the app's ErrorResponse shape. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final transient JsonObject body;

        ApiError(int status, String errorCode, String message) {
            super(errorCode);
            this.status = status;
            this.body = Json.obj("errorCode", errorCode, "message", message);
        }

        ApiError with(String key, Object value) {
            body.add(key, Json.tree(value));
            return this;
        }
    }

    /** Answers status/errorCode/message when cond holds. */
    static void failIf(boolean cond, int status, String errorCode, String message) {
        if (cond) {
            throw new ApiError(status, errorCode, message);
        }
    }

    /** One incoming call. */
    static final class Call {
        final List<String> params = new ArrayList<>();
        final Map<String, List<String>> query;
        final JsonObject body;
        final Headers headers;
        State.Session session;
        State.User user;

        Call(Map<String, List<String>> query, JsonObject body, Headers headers) {
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        String str(String key) {
            return Json.str(body, key);
        }

        boolean flag(String key) {
            JsonElement e = body.get(key);
            return e != null && !e.isJsonNull() && e.getAsBoolean();
        }

        String q(String key) {
            List<String> v = query.get(key);
            return v == null || v.get(0).isEmpty() ? null : v.get(0);
        }

        List<String> qs(String key) {
            return query.getOrDefault(key, List.of());
        }

        String header(String name) {
            return headers.getFirst(name);
        }
    }

    private static final class Route {
        final String key;
        final String[] parts;
        final Auth auth;
        final Handler handler;

        Route(String method, String pattern, Auth auth, Handler handler) {
            this.key = method + " " + pattern;
            this.parts = (method + "/" + pattern).split("/");
            this.auth = auth;
            this.handler = handler;
        }

        /** Matches "METHOD/segments..." and collects the {placeholders}. */
        boolean matches(String[] segments, List<String> params) {
            params.clear();
            for (int i = 0; i < parts.length && segments.length == parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    params.add(segments[i]);
                } else if (!parts[i].equals(segments[i])) {
                    return false;
                }
            }
            return segments.length == parts.length;
        }
    }

    /**
     * The device core's word to its risk server: risk URLs whose password or fingerprint the core
     * has checked, with the challenge each check answers (the core and this server share the risk
     * sessions; the core stand-in reports in this process).
     */
    private static final Map<String, String> CORE_CHECKS = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    private final State state = new State();
    private final List<Route> routes = new ArrayList<>();

    private RestStandIn(HttpServer server) {
        this.server = server;
        UserRoutes.register(this, state);
        BankRoutes.register(this, state);
        PaymentRoutes.register(this, state);
    }

    /** Starts on 127.0.0.1:port; port 0 takes any free port. */
    public static RestStandIn start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            RestStandIn standIn = new RestStandIn(server);
            server.createContext("/", standIn::serve);
            server.setExecutor(standIn.executor);
            server.start();
            standIn.state.baseUrl = standIn.baseUrl();
            return standIn;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Starts on the port given (default 8080), prints the base URL, then each code it "sends". */
    public static void main(String[] args) {
        RestStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        standIn.state.printOutbox = true;
        System.out.println(standIn.baseUrl());
    }

    /** Server setting: clients whose version is older than this get approved=false. */
    public void setMinimumClientVersion(String version) {
        synchronized (state) {
            state.minimumVersion = version;
        }
    }

    /** Server setting: a new version of the named terms, which every user has to accept again. */
    public void publishTerms(String name) {
        synchronized (state) {
            state.terms.put(name, State.id());
        }
    }

    /** Server setting: puts a person's name on the sanctions list. */
    public void sanction(String firstName, String lastName) {
        synchronized (state) {
            state.sanctioned.add((firstName + " " + lastName).toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Bank setting: the customer who signs up with this phone holds no eligible account of this kind
     * ("SENDING" or "RECEIVING") at the bank; null gives the accounts back.
     */
    public void lackAccount(String phone, String kind) {
        synchronized (state) {
            if (kind == null) {
                state.lackedAccounts.remove(State.normalize(phone));
            } else {
                state.lackedAccounts.put(State.normalize(phone), kind);
            }
        }
    }

    /** Server setting: the bank now links accounts directly (OAuth); its card users move over at their next sign-in. */
    public void offerDirectLink(String bankOrgId) {
        synchronized (state) {
            state.banks.get(bankOrgId).type = "DDA";
        }
    }

    /** Server setting: the card of the user enrolled with this phone number is no longer connected; they add it again. */
    public void requireReconnection(String phone) {
        synchronized (state) {
            state.enrolled(State.normalize(phone)).card = null;
        }
    }

    /** Server setting: a session idle this many minutes times out (403 SESSION_TIMED_OUT). */
    public void setSessionMinutes(int minutes) {
        synchronized (state) {
            state.sessionMinutes = minutes;
        }
    }

    /**
     * Passwords set here by forgot-password, by phone number, for the device core's credential store
     * (the server hands a reset password on to the core's server; the core stand-in takes it in this
     * process).
     */
    static final Map<String, String> PASSWORD_RESETS = new ConcurrentHashMap<>();

    /** The password set by forgot-password for this phone number since the last call, else null. */
    public static String takePasswordReset(String phone) {
        String value = State.normalize(phone);
        return value == null ? null : PASSWORD_RESETS.remove(value);
    }

    /**
     * Risk setting: each call to method+path (as in the Retrofit interface, e.g. "POST",
     * "v2/payments") whose riskUrl has not just passed a challenge gets 428 with this error code
     * (VERIFY_OTP_SMS, VERIFY_CVV, VERIFY_CARD, VERIFY_OAUTH, VERIFY_PASSWORD, LOCKOUT_TIMED, ...).
     * Null removes the rule.
     */
    public void requireChallenge(String method, String path, String errorCode) {
        synchronized (state) {
            if (errorCode == null) {
                state.challengeRules.remove(method + " " + path);
            } else {
                state.challengeRules.put(method + " " + path, errorCode);
            }
        }
    }

    /** The outbox: the last code sent to this phone number or email address (what its owner reads), else null. */
    public String codeSentTo(String token) {
        synchronized (state) {
            String value = State.normalize(token);
            return state.otps.values().stream().filter(o -> o.destination.equals(value)).map(o -> o.code)
                    .reduce((first, last) -> last).orElse(null);
        }
    }

    /** The device core reports a credential it checked for a risk URL (VERIFY_PASSWORD, VERIFY_FINGER_PRINT). */
    public static void credentialChecked(String riskUrl, String challengeCode) {
        CORE_CHECKS.put(riskUrl, challengeCode);
    }

    void route(String method, String pattern, Auth auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        String trace = ex.getRequestHeaders().getFirst("EW-TRACE-ID");
        if (trace != null) {
            ex.getResponseHeaders().set("EW_TRACE_ID", trace);
        }
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, List<String>> query = parseQuery(ex.getRequestURI().getRawQuery());
            if ("GET".equals(ex.getRequestMethod()) && "bank-oauth/authorize".equals(path)) {
                bankAuthorize(ex, query);
                return;
            }
            String[] segments = (ex.getRequestMethod() + "/" + path).split("/");
            Route route = routes.stream().filter(r -> r.matches(segments, new ArrayList<>())).findFirst().orElse(null);
            failIf(route == null, 404, "NOT_FOUND", "No endpoint " + ex.getRequestMethod() + " " + path);
            String basic = ex.getRequestHeaders().getFirst("Authorization");
            failIf(basic == null || !basic.regionMatches(true, 0, "Basic ", 0, 6), 401, "UNAUTHORIZED",
                    "Client credentials are missing");
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement parsed = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
            failIf(!parsed.isJsonObject(), 400, "INVALID_REQUEST", "The body must be a JSON object");
            Call c = new Call(query, parsed.getAsJsonObject(), ex.getRequestHeaders());
            route.matches(segments, c.params);
            Object result;
            synchronized (state) {
                authenticate(route, c);
                riskGate(route, c);
                result = route.handler.handle(c);
            }
            send(ex, 200, result);
        } catch (ApiError e) {
            send(ex, e.status, e.body);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            send(ex, 400, new ApiError(400, "INVALID_REQUEST", "Malformed request: " + e.getMessage()).body);
        } catch (RuntimeException e) {
            send(ex, 500, new ApiError(500, "INTERNAL_SERVER_ERROR", String.valueOf(e)).body);
        }
    }

    /** No or an ended session: 401; a session idle too long: 403 (the app shows "timed out"). */
    private void authenticate(Route route, Call c) {
        String token = c.header("P2P-Token");
        State.Session s = route.auth == Auth.NONE || token == null ? null : state.sessions.get(token);
        if (s != null && !s.ended && System.currentTimeMillis() - s.lastUsed >= state.sessionMinutes * 60_000L) {
            s.ended = true;
            failIf(route.auth == Auth.SESSION, 403, "SESSION_TIMED_OUT", "The session has timed out");
        }
        failIf((s == null || s.ended) && route.auth == Auth.SESSION, 401, "UNAUTHORIZED",
                "A valid session token is required");
        if (s != null && !s.ended) {
            s.lastUsed = System.currentTimeMillis();
            c.session = s;
            c.user = s.user;
        }
    }

    /** Asks for the configured challenge unless this riskUrl has just passed one. */
    private void riskGate(Route route, Call c) {
        String code = state.challengeRules.get(route.key);
        if (code == null) {
            return;
        }
        String riskUrl = c.str("riskUrl");
        failIf(riskUrl == null, 400, "RISK_DATA_NOT_AVAILABLE", "riskUrl is required");
        String checked = CORE_CHECKS.remove(riskUrl);
        if (checked != null) {
            state.answered(riskUrl, checked);
        }
        if (!state.passedRisk.remove(riskUrl)) {
            throw state.challenge(code, riskUrl, c.user != null ? c.user
                    : state.userByToken(c.str("token") != null ? c.str("token") : c.str("phoneNumber")));
        }
    }

    /** The bank's sign-in page of the OAuth link: it grants a code and sends the browser back. */
    private void bankAuthorize(HttpExchange ex, Map<String, List<String>> query) throws IOException {
        String st = query.containsKey("state") ? query.get("state").get(0) : "";
        String code = state.secret();
        synchronized (state) {
            State.User u = state.oauthStates.remove(st);
            if (u == null) {
                send(ex, 400, new ApiError(400, "INVALID_REQUEST", "Unknown or used state").body);
                return;
            }
            state.oauthCodes.put(code, u);
        }
        List<String> redirect = query.get("redirect_uri");
        if (redirect == null) {
            send(ex, 200, Json.obj("code", code, "state", st));
            return;
        }
        ex.getResponseHeaders().set("Location", redirect.get(0) + (redirect.get(0).contains("?") ? "&" : "?")
                + "code=" + code + "&state=" + URLEncoder.encode(st, StandardCharsets.UTF_8));
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    /** A String result goes out as text (UserApi.resetUser reads a plain String), the rest as JSON. */
    private static void send(HttpExchange ex, int status, Object result) throws IOException {
        boolean text = result instanceof String;
        byte[] bytes = (text ? (String) result : Json.GSON.toJson((JsonElement) result)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (text ? "text/plain" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
