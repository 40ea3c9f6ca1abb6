/* Stand-in for the app's REST server: not the real one. This file answers the user, session, token, terms and verification calls. */
package standin.rest;

import static standin.rest.RestStandIn.failIf;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.rest.RestStandIn.ApiError;
import standin.rest.RestStandIn.Auth;
import standin.rest.RestStandIn.Call;
import standin.rest.State.Tok;
import standin.rest.State.User;

final class UserRoutes {

    private final State state;

    private UserRoutes(State state) {
        this.state = state;
    }

    static void register(RestStandIn r, State state) {
        UserRoutes h = new UserRoutes(state);
        r.route("POST", "sessions", Auth.OPTIONAL, h::createSession);
        r.route("DELETE", "sessions", Auth.SESSION, h::deleteSession);
        r.route("POST", "device-enrollment", Auth.OPTIONAL, h::enrollDevice);
        r.route("GET", "client-version", Auth.NONE, h::clientVersion);
        r.route("GET", "unAcceptedTermsAndConditionsWithFlag", Auth.SESSION, h::unacceptedTerms);
        r.route("PUT", "termsAndConditions/accept", Auth.SESSION, h::acceptTerms);
        r.route("POST", "users/me/reset", Auth.OPTIONAL, h::resetUser);
        r.route("PATCH", "users/email/me", Auth.SESSION, h::updateEmail);
        r.route("POST", "users/me/password-risk-check", Auth.SESSION, c -> h.userResponse(c.user));
        r.route("PATCH", "users/me", Auth.SESSION, h::updateUserInfo);
        r.route("PUT", "users/me", Auth.SESSION, h::updateUser);
        r.route("POST", "users/token/me", Auth.SESSION, h::addToken);
        r.route("PATCH", "users/token/delete", Auth.SESSION, h::deleteToken);
        r.route("GET", "users/token/me", Auth.SESSION, h::tokens);
        r.route("PUT", "users/token/me", Auth.SESSION, h::updateToken);
        r.route("PUT", "users/token/preferences", Auth.SESSION, h::tokenPreferences);
        r.route("PATCH", "users/token/register", Auth.SESSION, h::registerToken);
        r.route("PATCH", "users/token/unregister", Auth.SESSION, h::unregisterToken);
        r.route("POST", "verification-codes", Auth.OPTIONAL, h::createCode);
        r.route("POST", "verify", Auth.OPTIONAL, h::verifyOtp);
        r.route("POST", "forgot-password", Auth.OPTIONAL, h::forgotPassword);
        r.route("GET", "recipients", Auth.SESSION, h::recipientStatus);
    }

    /** A SessionResponse carrying a new session for the user. */
    static JsonObject sessionResponse(State state, User u) {
        Tok phone = State.tokOf(u, "PHONE");
        Tok email = State.tokOf(u, "EMAIL");
        JsonObject user = Json.obj("cards", u.card == null ? List.of() : List.of(BankRoutes.cardJson(u.card)),
                "phone", phone == null ? null : phone.value, "firstName", u.firstName, "lastName", u.lastName,
                "email", email == null ? null : email.value, "canTransact", state.canTransact(u));
        return Json.obj("session", Json.obj("token", state.newSession(u).token), "user", user,
                "profileStatus", state.profileStatus(u), "bankOrgId", u.bankOrgId, "bankType", u.bankType,
                "userType", u.bankType, "emailVerified", State.emailVerified(u),
                "sessionDuration", state.sessionMinutes, "secondaryDdaAcctPresent", u.secondary != null);
    }

    /** A user whose name is on the sanctions list gets no session. */
    private Object createSession(Call c) {
        User u = named(c);
        failIf(state.sanctioned.contains((u.firstName + " " + u.lastName).toLowerCase(Locale.ROOT)),
                400, "OFAC_MATCH", "The user's name matches the sanctions list");
        return sessionResponse(state, u);
    }

    JsonObject userResponse(User u) {
        Tok email = State.tokOf(u, "EMAIL");
        return Json.obj("email", email == null ? null : email.value, "firstName", u.firstName,
                "lastName", u.lastName, "canTransact", state.canTransact(u));
    }

    /** A phone token goes out with its country code, as the app reads it ("1" and ten digits). */
    static JsonObject tokenJson(Tok t) {
        return Json.obj("token", "PHONE".equals(t.type) ? "1" + t.value : t.value, "userTokenUUID", t.uuid, "tokenType", t.type, "tokenStatus", t.status,
                "primaryToken", t.primary, "dualToken", false, "accountUpdates", t.accountUpdates,
                "accountUpdatesLocked", t.primary, "paymentActivity", t.paymentActivity,
                "paymentActivityLocked", false, "requestActivity", t.requestActivity, "requestActivityLocked", false);
    }

    /** The user the body's token names, else the session's user. */
    private User named(Call c) {
        User u = c.str("token") == null ? c.user : state.userByToken(c.str("token"));
        failIf(u == null, 400, "INVALID_TOKEN", "No user holds this token");
        return u;
    }

    /** The user behind a call made inside a challenge: the session's, else the challenge's. */
    static User caller(State state, Call c, String riskUrl) {
        State.Challenge ch = riskUrl == null ? null : state.challenges.get(riskUrl);
        ch = ch != null ? ch : state.challengeTokens.get(c.header("P2P-Token"));
        User u = c.user != null ? c.user : ch == null ? null : ch.user;
        failIf(u == null, 401, "UNAUTHORIZED", "A valid session or challenge is required");
        return u;
    }

    private Object deleteSession(Call c) {
        c.session.ended = true;
        return Json.obj("token", c.session.token);
    }

    /** Enrolls this device for the phone's user, creating the user on first sight (registered there unless another user receives on the phone). */
    private Object enrollDevice(Call c) {
        String phone = State.normalize(c.str("phoneNumber"));
        failIf(phone == null || !"PHONE".equals(State.typeOf(phone)),
                400, "INVALID_PHONE_NUMBER", "phoneNumber must be a 10-digit phone number");
        User u = state.enrolled(phone);
        if (u == null) {
            u = new User();
            u.tokens.add(newTok(phone, state.owner(phone) == null ? "REGISTERED" : "PENDING_REGISTRATION"));
            u.tokens.get(0).primary = true;
            state.users.add(u);
        }
        return Json.obj("profileStatus", state.profileStatus(u), "bankOrgId", u.bankOrgId,
                "deviceRelationshipId", State.id(), "sessionToken", state.newSession(u).token,
                "emailVerified", State.emailVerified(u));
    }

    private Object clientVersion(Call c) {
        failIf(c.q("version") == null, 400, "INVALID_REQUEST", "version is required");
        String[] x = c.q("version").split("[^0-9]+");
        String[] y = state.minimumVersion.split("[^0-9]+");
        int cmp = 0;
        for (int i = 0; i < Math.max(x.length, y.length) && cmp == 0; i++) {
            cmp = Long.compare(i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0,
                    i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0);
        }
        return Json.obj("approved", cmp >= 0);
    }

    private Object unacceptedTerms(Call c) {
        List<JsonObject> list = new ArrayList<>();
        String flag = "NONE";
        for (Map.Entry<String, String> e : state.terms.entrySet()) {
            if (!c.user.acceptedTerms.contains(e.getValue())) {
                list.add(Json.obj("uuid", e.getValue(), "name", e.getKey()));
                flag = State.MANDATORY_TERMS.equals(e.getKey()) ? "MANDATORY" : "NONE".equals(flag) ? "OPTIONAL" : flag;
            }
        }
        return Json.obj("unacceptedTermsAndConditionsList", list, "unacceptedTermsAndConditionsFlag", flag);
    }

    private Object acceptTerms(Call c) {
        String uuid = c.str("termsAndConditionsUuid");
        String name = state.terms.entrySet().stream().filter(e -> e.getValue().equals(uuid))
                .map(Map.Entry::getKey).findFirst().orElse(null);
        failIf(name == null, 400, "INVALID_TERMS_AND_CONDITIONS", "Unknown terms and conditions uuid");
        c.user.acceptedTerms.add(uuid);
        c.user.termsAgreed |= State.MANDATORY_TERMS.equals(name);
        return Json.obj("termsAndConditionsUuid", uuid, "name", name, "accepted", true);
    }

    /** Starts the user over: only the phone token stays; bank links, card, profiles and sessions go. */
    private Object resetUser(Call c) {
        User u = named(c);
        u.tokens.removeIf(t -> !t.primary);
        u.acceptedTerms.clear();
        u.termsAgreed = u.oauthLinked = false;
        u.card = null;
        u.secondary = null;
        u.bankOrgId = u.bankType = u.customerId = u.defaultSendAccountId = null;
        u.accounts.clear();
        u.profiles.clear();
        state.endSessions(u);
        return u.id;
    }

    private Object updateEmail(Call c) {
        setEmail(c.user, c.str("email"));
        return userResponse(c.user);
    }

    /**
     * The new email replaces the old one. The email chosen while enrolling counts as verified (the
     * app's enrollment has no step to verify it); a later change waits for verification (a code
     * sent to it).
     */
    private void setEmail(User u, String raw) {
        String email = State.normalize(raw);
        failIf(email == null || !"EMAIL".equals(State.typeOf(email)), 400, "INVALID_EMAIL", "email is not a valid address");
        User owner = state.owner(email);
        failIf(owner != null && owner != u, 409, "TOKEN_ALREADY_REGISTERED", "The email belongs to another user");
        Tok current = State.tokOf(u, "EMAIL");
        if (current == null || !current.value.equals(email)) {
            u.tokens.remove(current);
            u.tokens.add(newTok(email, state.canTransact(u) ? "PENDING_VERIFICATION" : "REGISTERED"));
            State.tok(u, email).registerWanted = true;
        }
    }

    private Object updateUserInfo(Call c) {
        c.user.firstName = State.blank(c.str("firstName")) ? c.user.firstName : c.str("firstName").trim();
        c.user.lastName = State.blank(c.str("lastName")) ? c.user.lastName : c.str("lastName").trim();
        return userResponse(c.user);
    }

    private Object updateUser(Call c) {
        failIf(State.blank(c.str("firstName")) || State.blank(c.str("lastName")),
                400, "NAME_REQUIRED", "firstName and lastName are required");
        if (c.str("email") != null) {
            setEmail(c.user, c.str("email"));
        }
        return updateUserInfo(c);
    }

    static Tok newTok(String value, String status) {
        Tok t = new Tok();
        t.value = value;
        t.type = State.typeOf(value);
        t.status = status;
        return t;
    }

    /** The caller's token named by userTokenUUID, else by its value. */
    private Tok find(Call c) {
        String uuid = c.str("userTokenUUID");
        String value = State.normalize(c.str("token") != null ? c.str("token") : c.str("oldToken"));
        Tok t = c.user.tokens.stream().filter(x -> x.uuid.equals(uuid) || (uuid == null && x.value.equals(value)))
                .findFirst().orElse(null);
        failIf(t == null, 404, "TOKEN_NOT_FOUND", "The user has no such token");
        return t;
    }

    private Object addToken(Call c) {
        String value = State.normalize(c.str("token"));
        failIf(value == null, 400, "INVALID_TOKEN", "token must be an email address or a phone number");
        failIf(State.tok(c.user, value) != null, 409, "TOKEN_ALREADY_REGISTERED", "The user already has this token");
        failIf(c.user.tokens.size() >= State.MAX_TOKENS, 400, "MAX_TOKENS_MAPPED", "The user has the most tokens allowed");
        Tok t = newTok(value, "PENDING_VERIFICATION");
        t.registerWanted = c.flag("registerToken");
        t.accountUpdates = c.flag("onAccountUpdated");
        t.paymentActivity = c.flag("onPaymentActivity");
        t.requestActivity = c.flag("onRequestActivity");
        c.user.tokens.add(t);
        return tokenJson(t);
    }

    private Object deleteToken(Call c) {
        Tok t = find(c);
        failIf(t.primary, 400, "INVALID_REQUEST", "The primary token cannot be deleted");
        c.user.tokens.remove(t);
        c.user.profiles.removeIf(p -> p.token.equals(t.value));
        return tokenJson(t);
    }

    private Object tokens(Call c) {
        List<JsonObject> list = new ArrayList<>();
        c.user.tokens.forEach(t -> list.add(tokenJson(t)));
        return Json.obj("userTokensResponseList", list);
    }

    private Object updateToken(Call c) {
        Tok t = find(c);
        String value = State.normalize(c.str("newToken"));
        failIf(value == null || !State.typeOf(value).equals(t.type),
                400, "INVALID_TOKEN", "newToken must be of the same kind as the old one");
        User owner = state.owner(value);
        failIf(owner != null && owner != c.user, 409, "TOKEN_ALREADY_REGISTERED", "The token belongs to another user");
        c.user.profiles.stream().filter(p -> p.token.equals(t.value)).forEach(p -> p.token = value);
        t.registerWanted |= "REGISTERED".equals(t.status);
        t.value = value;
        t.status = "PENDING_VERIFICATION";
        return tokenJson(t);
    }

    private Object tokenPreferences(Call c) {
        Tok t = find(c);
        t.accountUpdates = c.body.has("onAccountUpdated") && !t.primary ? c.flag("onAccountUpdated") : t.accountUpdates;
        t.paymentActivity = c.body.has("onPaymentActivity") ? c.flag("onPaymentActivity") : t.paymentActivity;
        t.requestActivity = c.body.has("onRequestActivity") ? c.flag("onRequestActivity") : t.requestActivity;
        return tokenJson(t);
    }

    private Object registerToken(Call c) {
        Tok t = find(c);
        failIf("PENDING_VERIFICATION".equals(t.status), 400, "TOKEN_NOT_VERIFIED", "The token must be verified first");
        User owner = state.owner(t.value);
        failIf(owner != null && owner != c.user, 409, "TOKEN_ALREADY_REGISTERED", "The token is registered to another user");
        state.registered(c.user, t);
        return tokenJson(t);
    }

    private Object unregisterToken(Call c) {
        Tok t = find(c);
        failIf(t.primary, 400, "INVALID_REQUEST", "The primary token cannot be unregistered");
        t.status = "PENDING_REGISTRATION";
        t.registerWanted = false;
        c.user.profiles.removeIf(p -> p.token.equals(t.value));
        return tokenJson(t);
    }

    private Object createCode(Call c) {
        String riskUrl = c.str("riskUrl");
        User u = caller(state, c, riskUrl);
        String destination = State.normalize(c.str("token"));
        failIf(riskUrl == null || destination == null || State.tok(u, destination) == null,
                400, "INVALID_TOKEN", "token must be one of the user's tokens, with a riskUrl");
        state.sendCode(riskUrl, u, destination);
        return Json.obj("message", "Verification code sent to " + State.mask(destination));
    }

    /** A right code verifies the token it went to and answers a VERIFY_OTP_SMS challenge. */
    private Object verifyOtp(Call c) {
        String riskUrl = c.str("riskUrl");
        User u = caller(state, c, riskUrl);
        State.Otp otp = riskUrl == null ? null : state.otps.get(riskUrl);
        failIf(otp == null || otp.user != u, 400, "INCORRECT_OTP", "No code was sent for this riskUrl");
        failIf(otp.attempts >= State.MAX_ATTEMPTS, 400, "TOO_MANY_ATTEMPTS", "Too many wrong codes; send a new one");
        failIf(System.currentTimeMillis() > otp.expires, 400, "EXPIRED_OTP", "The code has expired");
        if (!otp.code.equals(c.str("otp"))) {
            failIf(++otp.attempts >= State.MAX_ATTEMPTS, 400, "TOO_MANY_ATTEMPTS", "Too many wrong codes; send a new one");
            throw new ApiError(400, "INCORRECT_OTP", "The code is wrong");
        }
        state.otps.remove(riskUrl);
        Tok t = State.tok(u, otp.destination);
        if (t != null && "PENDING_VERIFICATION".equals(t.status)) {
            t.status = "PENDING_REGISTRATION";
            if (t.registerWanted && state.owner(t.value) == null) {
                state.registered(u, t);
            }
        }
        state.answered(riskUrl, "VERIFY_OTP_SMS");
        return Json.obj("message", "Code verified");
    }

    /** The new password goes on to the device core's credential store (the app checks passwords there); sessions end. */
    private Object forgotPassword(Call c) {
        User u = named(c);
        failIf(c.str("newPassword") == null || c.str("newPassword").length() < 8,
                400, "INVALID_PASSWORD", "newPassword must have at least 8 characters");
        RestStandIn.PASSWORD_RESETS.put(State.tokOf(u, "PHONE").value, c.str("newPassword"));
        state.endSessions(u);
        return new JsonObject();
    }

    private Object recipientStatus(Call c) {
        String value = State.normalize(c.q("token"));
        failIf(value == null, 400, "INVALID_TOKEN", "token must be an email address or a phone number");
        User owner = state.owner(value);
        return Json.obj("tokenStatus", owner == null ? "RECIPIENT_UNKNOWN"
                : state.canTransact(owner) ? "ACTIVE" : "RECIPIENT_NOT_ELIGIBLE",
                "firstName", owner == null ? null : owner.firstName);
    }
}
