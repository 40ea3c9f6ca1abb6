/* Stand-in for the app's REST server: not the real one. This file holds the stand-in's in-memory state. */
package standin.rest;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the stand-in knows. RestStandIn runs every call inside synchronized (state), so the
 * code here needs no locking of its own.
 */
final class State {

    static final BigDecimal PER_PAYMENT_LIMIT = new BigDecimal("2500.00");
    static final BigDecimal DAILY_LIMIT = new BigDecimal("5000.00");
    static final BigDecimal OPENING_BALANCE = new BigDecimal("5000.00");
    static final String MANDATORY_TERMS = "SERVICE_AGREEMENT";
    static final int MAX_TOKENS = 5, MAX_CODES_SENT = 5, MAX_ATTEMPTS = 3;
    static final long CODE_LIFETIME_MS = 10 * 60_000L, DUPLICATE_WINDOW_MS = 10 * 60_000L, DAY_MS = 24 * 3_600_000L;

    final SecureRandom random = new SecureRandom();
    final List<User> users = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Bank> banks = new LinkedHashMap<>();
    final List<Payment> payments = new ArrayList<>();
    final List<Req> requests = new ArrayList<>();
    /** "METHOD path-pattern" to the 428 error code asked for on that endpoint. */
    final Map<String, String> challengeRules = new HashMap<>();
    /** Pending challenges by riskUrl and by the challenge token sent in the 428 body. */
    final Map<String, Challenge> challenges = new HashMap<>(), challengeTokens = new HashMap<>();
    final Set<String> passedRisk = new HashSet<>();
    /** Names ("first last", lower case) on the sanctions list. */
    final Set<String> sanctioned = new HashSet<>();
    final Map<String, Otp> otps = new HashMap<>();
    final Map<String, User> oauthStates = new HashMap<>(), oauthCodes = new HashMap<>();
    /** Phone a customer signs up with to the kind of account (SENDING, RECEIVING) the bank holds none of for them. */
    final Map<String, String> lackedAccounts = new HashMap<>();
    /** Terms name to the uuid of its current version. */
    final Map<String, String> terms = new LinkedHashMap<>();
    String minimumVersion = "0", baseUrl;
    int sessionMinutes = 15;
    boolean printOutbox;

    State() {
        terms.put("SERVICE_AGREEMENT", id());
        terms.put("PRIVACY_POLICY", id());
        addBank("DDA01", "First Example Bank", "DDA", "123456780", "400001");
        addBank("DEB01", "Second Example Credit Union", "DEBIT", "987654320", "510001");
    }

    static final class User {
        final String id = id();
        String firstName, lastName, bankOrgId, bankType, customerId, defaultSendAccountId;
        final List<Tok> tokens = new ArrayList<>();
        final Set<String> acceptedTerms = new HashSet<>();
        boolean termsAgreed, oauthLinked;
        Card card;
        final List<Acct> accounts = new ArrayList<>();
        final List<Profile> profiles = new ArrayList<>();
        Secondary secondary;
    }

    static final class Tok {
        final String uuid = id();
        String value, type, status;
        boolean primary, registerWanted, accountUpdates = true, paymentActivity = true, requestActivity = true;
    }

    static final class Session {
        String token;
        User user;
        long lastUsed = System.currentTimeMillis();
        boolean ended;
    }

    static final class Card {
        String pan, expiryMonth, expiryYear, cvv, firstName, lastName, postalCode, network;
        Bank bank;
        int failures;
    }

    static final class Acct {
        final String id = id();
        String name, type;
        BigDecimal balance;
    }

    static final class Profile {
        final String id = id();
        String token;
        Acct account;
        boolean isDefault;
    }

    static final class Secondary {
        final String id = id(), accountId = id(), verificationId = id();
        String routing, accountNumber, type;
    }

    static final class Payment {
        final String id = id();
        final long time = System.currentTimeMillis();
        User sender, recipient;
        String recipientToken, recipientFirstName, recipientLastName, memo, status, funding;
        BigDecimal amount;
        Acct from;
        Req request;
    }

    static final class Req {
        final String id = id();
        final long time = System.currentTimeMillis();
        String eventId, responderToken, firstName, lastName, memo, profileId, status;
        User requester;
        BigDecimal amount;
        Payment paidBy;
    }

    static final class Bank {
        String orgId, name, type;
        final List<String> identifiers = new ArrayList<>();
    }

    static final class Challenge {
        final String token = id();
        String code, riskUrl;
        User user;
    }

    static final class Otp {
        String code, destination;
        User user;
        long expires;
        int attempts, sends;
    }

    static String id() {
        return UUID.randomUUID().toString();
    }

    String secret() {
        return new java.math.BigInteger(192, random).toString(16);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    void addBank(String orgId, String name, String type, String... identifiers) {
        Bank bank = new Bank();
        bank.orgId = orgId;
        bank.name = name;
        bank.type = type;
        bank.identifiers.addAll(List.of(identifiers));
        banks.put(orgId, bank);
    }

    Bank bankFor(String identifier) {
        return blank(identifier) ? null : banks.values().stream()
                .filter(b -> b.identifiers.stream().anyMatch(identifier::startsWith)).findFirst().orElse(null);
    }

    /** Lower-cased email or 10-digit phone; null when the value is neither. */
    static String normalize(String token) {
        if (token == null) {
            return null;
        }
        String t = token.trim();
        if (t.contains("@")) {
            t = t.toLowerCase(Locale.US);
            return t.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? t : null;
        }
        String digits = t.replaceAll("[^0-9]", "");
        digits = digits.length() == 11 && digits.startsWith("1") ? digits.substring(1) : digits;
        return digits.length() == 10 && t.matches("[0-9+()\\-. ]+") ? digits : null;
    }

    static String typeOf(String normalized) {
        return normalized.contains("@") ? "EMAIL" : "PHONE";
    }

    static String mask(String token) {
        return token.contains("@") ? token.charAt(0) + "***" + token.substring(token.indexOf('@'))
                : "***-***-" + token.substring(token.length() - 4);
    }

    static Tok tok(User u, String value) {
        return u.tokens.stream().filter(t -> t.value.equals(value)).findFirst().orElse(null);
    }

    static Tok tokOf(User u, String type) {
        return u.tokens.stream().filter(t -> t.type.equals(type)).findFirst().orElse(null);
    }

    /** The user who receives on this token: it must be REGISTERED there. */
    User owner(String value) {
        return users.stream().filter(u -> tok(u, value) != null && "REGISTERED".equals(tok(u, value).status))
                .findFirst().orElse(null);
    }

    /** The user who enrolled with this phone (their primary token), else null. */
    User enrolled(String value) {
        return users.stream().filter(u -> tok(u, value) != null && tok(u, value).primary).findFirst().orElse(null);
    }

    /** The user enrolled with the token, else the user holding it as REGISTERED, else any user holding it, else null. */
    User userByToken(String raw) {
        String value = normalize(raw);
        User owner = enrolled(value) != null ? enrolled(value) : owner(value);
        return owner != null ? owner : users.stream().filter(u -> tok(u, value) != null).findFirst().orElse(null);
    }

    Acct account(User u, String accountId) {
        return u.accounts.stream().filter(a -> a.id.equals(accountId)).findFirst().orElse(null);
    }

    Session newSession(User u) {
        Session s = new Session();
        s.token = secret();
        s.user = u;
        sessions.put(s.token, s);
        return s;
    }

    void endSessions(User u) {
        sessions.values().stream().filter(s -> s.user == u).forEach(s -> s.ended = true);
    }

    /**
     * A card user whose card's bank now links accounts directly moves over until every registered
     * token receives at a bank account; a card user without a card has to reconnect one.
     */
    String profileStatus(User u) {
        boolean onCard = u.card != null && u.card.bank != null && "DDA".equals(u.card.bank.type)
                && u.tokens.stream().anyMatch(t -> "REGISTERED".equals(t.status)
                        && u.profiles.stream().noneMatch(p -> p.token.equals(t.value)));
        return !u.termsAgreed || u.bankType == null ? "NEEDS_INITIALIZATION"
                : onCard ? (u.oauthLinked ? "NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH" : "NEEDS_TRANSITION_TO_DDA")
                : "DEBIT".equals(u.bankType) && u.card == null ? "NEED_TOKEN_RECONNECTION"
                : "DDA".equals(u.bankType) && !u.oauthLinked ? "NEEDS_OAUTH"
                : blank(u.firstName) || blank(u.lastName) ? "NEEDS_USER_INFO"
                : "DDA".equals(u.bankType) && u.profiles.isEmpty() ? "NEEDS_PAYMENT_PROFILE" : "COMPLETE";
    }

    /** An enrolled user; one whose card is to be reconnected stays enrolled (sending waits for the card). */
    boolean canTransact(User u) {
        return "COMPLETE".equals(profileStatus(u)) || "NEED_TOKEN_RECONNECTION".equals(profileStatus(u));
    }

    static boolean emailVerified(User u) {
        return u.tokens.stream().anyMatch(t -> "EMAIL".equals(t.type) && !"PENDING_VERIFICATION".equals(t.status));
    }

    /** A token just became REGISTERED: payments waiting for it are delivered now. */
    void registered(User u, Tok t) {
        t.status = "REGISTERED";
        payments.stream().filter(p -> "PENDING_ACCEPTANCE".equals(p.status) && p.recipientToken.equals(t.value))
                .forEach(p -> deliver(p, u));
    }

    /** Credits the account behind the token's payment profile (else the default profile's). */
    void deliver(Payment p, User recipient) {
        p.recipient = recipient;
        p.status = "DELIVERED";
        Profile into = recipient.profiles.stream().filter(pr -> pr.token.equals(p.recipientToken)).findFirst()
                .orElse(recipient.profiles.stream().filter(pr -> pr.isDefault).findFirst().orElse(null));
        if (into != null) {
            into.account.balance = into.account.balance.add(p.amount);
        }
    }

    /** Sum sent by the user over the last 24 hours, cancelled payments left out. */
    BigDecimal sentToday(User u) {
        long since = System.currentTimeMillis() - DAY_MS;
        return payments.stream().filter(p -> p.sender == u && p.time >= since && !"CANCELLED".equals(p.status))
                .map(p -> p.amount).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /** Builds the 428 answer asking for a challenge and remembers what was asked for. */
    RestStandIn.ApiError challenge(String code, String riskUrl, User u) {
        Challenge ch = new Challenge();
        ch.code = code;
        ch.riskUrl = riskUrl;
        ch.user = u;
        Challenge old = challenges.put(riskUrl, ch);
        if (old != null) {
            challengeTokens.remove(old.token);
        }
        challengeTokens.put(ch.token, ch);
        RestStandIn.ApiError e = new RestStandIn.ApiError(428, code, "Additional verification required")
                .with("P2P-Token", ch.token);
        if (u != null && u.card != null && code.startsWith("VERIFY_C")) {
            e.with("lastFourDigits", u.card.pan.substring(u.card.pan.length() - 4));
        }
        if (u != null && "VERIFY_OTP_SMS".equals(code)) {
            List<JsonObject> destinations = new ArrayList<>();
            u.tokens.stream().filter(t -> "REGISTERED".equals(t.status))
                    .forEach(t -> destinations.add(Json.obj("token", t.value, "displayValue", mask(t.value))));
            e.with("otpDestinations", destinations);
            if (!destinations.isEmpty()) {
                sendCode(riskUrl, u, destinations.get(0).get("token").getAsString());
            }
        }
        return e;
    }

    /** Answers the challenge pending on riskUrl when it is of the given kind; a password also answers a fingerprint challenge (its step-up). */
    void answered(String riskUrl, String code) {
        Challenge ch = riskUrl == null ? null : challenges.get(riskUrl);
        if (ch != null && (ch.code.equals(code) || "VERIFY_FINGER_PRINT".equals(ch.code) && "VERIFY_PASSWORD".equals(code))) {
            challenges.remove(riskUrl);
            challengeTokens.remove(ch.token);
            passedRisk.add(riskUrl);
        }
    }

    void sendCode(String riskUrl, User u, String destination) {
        Otp otp = otps.computeIfAbsent(riskUrl, k -> new Otp());
        RestStandIn.failIf(otp.sends >= MAX_CODES_SENT, 400, "MAX_VERIFICATION_CODE_SENT", "Too many codes sent");
        otp.sends++;
        otp.attempts = 0;
        otp.user = u;
        otp.destination = destination;
        otp.code = String.format("%06d", random.nextInt(1_000_000));
        otp.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        if (printOutbox) {
            System.out.println("code " + otp.code + " sent to " + destination);
        }
    }
}
