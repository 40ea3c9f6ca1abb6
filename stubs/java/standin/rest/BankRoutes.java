/* Stand-in for the app's REST server: not the real one. This file answers the bank, account, card and payment-profile calls. */
package standin.rest;

import static standin.rest.RestStandIn.failIf;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import standin.rest.RestStandIn.ApiError;
import standin.rest.RestStandIn.Auth;
import standin.rest.RestStandIn.Call;
import standin.rest.State.Acct;
import standin.rest.State.Bank;
import standin.rest.State.Card;
import standin.rest.State.Profile;
import standin.rest.State.Secondary;
import standin.rest.State.Tok;
import standin.rest.State.User;

final class BankRoutes {

    private final State state;

    private BankRoutes(State state) {
        this.state = state;
    }

    static void register(RestStandIn r, State state) {
        BankRoutes h = new BankRoutes(state);
        r.route("GET", "banks", Auth.NONE, h::banks);
        r.route("GET", "oauth-redirect-info", Auth.OPTIONAL, h::oauthInfo);
        r.route("POST", "oauth-authorization", Auth.OPTIONAL, h::saveAuthInfo);
        r.route("GET", "customer-info", Auth.SESSION, h::customerInfo);
        r.route("GET", "send-accounts", Auth.SESSION, h::sendAccounts);
        r.route("POST", "send-accounts/default", Auth.SESSION, h::defaultSendAccount);
        r.route("GET", "receive-accounts", Auth.SESSION, h::receiveAccounts);
        r.route("POST", "enrollment-complete", Auth.SESSION, h::completeEnrollment);
        r.route("POST", "v2/cards", Auth.SESSION, h::addCard);
        r.route("POST", "cards/verify", Auth.OPTIONAL, c -> h.verifyCard(c, false));
        r.route("POST", "cards/verifyDetails", Auth.OPTIONAL, c -> h.verifyCard(c, true));
        r.route("GET", "payment-profiles", Auth.SESSION, h::profiles);
        r.route("POST", "payment-profiles", Auth.SESSION, h::addProfile);
        r.route("PATCH", "payment-profiles", Auth.SESSION, h::patchProfile);
        r.route("POST", "payment-profiles/delete", Auth.SESSION, h::deleteProfile);
        r.route("POST", "payment-profiles/default", Auth.SESSION, h::defaultProfile);
        r.route("GET", "secondary/payment-profiles", Auth.SESSION, h::secondary);
        r.route("POST", "secondary/payment-profiles", Auth.SESSION, h::addSecondary);
        r.route("PATCH", "secondary/payment-profiles", Auth.SESSION, h::editSecondary);
        r.route("POST", "secondary/payment-profiles/delete", Auth.SESSION, h::deleteSecondary);
    }

    static JsonObject cardJson(Card card) {
        return Json.obj("firstName", card.firstName, "lastName", card.lastName,
                "lastFourDigits", card.pan.substring(card.pan.length() - 4), "postalCode", card.postalCode,
                "debitNetwork", card.network, "issuingBank", card.bank == null ? null : card.bank.name,
                "inNetwork", card.bank != null, "expiryMonth", card.expiryMonth, "expiryYear", card.expiryYear);
    }

    static JsonObject accountJson(Acct a) {
        return Json.obj("accountId", a.id, "name", a.name, "accountType", a.type);
    }

    /** The directory, filtered by routing number / card number prefix and by bankOrgId. */
    private Object banks(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (Bank b : state.banks.values()) {
            if ((c.q("bankOrgId") == null || c.q("bankOrgId").equals(b.orgId))
                    && (c.q("issuingBankIdentifier") == null || b == state.bankFor(c.q("issuingBankIdentifier")))) {
                list.add(Json.obj("name", b.name, "displayName", b.name, "bankOrgId", b.orgId, "bankType", b.type,
                        "eligibility", 0, "contactUsUrl", "https://bank.example/" + b.orgId + "/contact"));
            }
        }
        return Json.tree(list);
    }

    private Bank ddaBank(String orgId) {
        Bank bank = orgId == null ? null : state.banks.get(orgId);
        failIf(bank == null || !"DDA".equals(bank.type),
                400, "INVALID_REQUEST", "bankOrgId must name a bank that links by OAuth");
        return bank;
    }

    /** Where the bank's sign-in page is; its state ties the answer to this user (the session's, else the challenge's). */
    private Object oauthInfo(Call c) {
        Bank bank = ddaBank(c.q("bankOrgId"));
        User u = UserRoutes.caller(state, c, null);
        if (u.bankType == null) {
            u.bankOrgId = bank.orgId;
            u.bankType = "DDA";
        }
        String st = state.secret();
        state.oauthStates.put(st, u);
        return Json.obj("webUrl", state.baseUrl + "bank-oauth/authorize",
                "encodedParams", "response_type=code&client_id=api-client&bankOrgId=" + bank.orgId + "&state=" + st);
    }

    /** Links the bank with a code from its sign-in page; on the first link the bank opens two accounts. */
    private Object saveAuthInfo(Call c) {
        User u = UserRoutes.caller(state, c, c.str("riskUrl"));
        Bank bank = ddaBank(c.str("bankOrgId") != null ? c.str("bankOrgId") : u.bankOrgId);
        String code = c.str("authCode");
        failIf(code == null || state.oauthCodes.get(code) != u,
                400, "INVALID_AUTH_CODE", "The authorization code is unknown or used");
        state.oauthCodes.remove(code);
        u.bankOrgId = bank.orgId;
        u.bankType = "DDA";
        u.oauthLinked = true;
        u.customerId = u.customerId == null ? State.id() : u.customerId;
        for (String type : u.accounts.isEmpty() ? new String[] {"CHECKING", "SAVINGS"} : new String[0]) {
            Acct a = new Acct();
            a.type = type;
            a.name = bank.name + " " + type.charAt(0) + type.substring(1).toLowerCase() + " ..." + a.id.substring(0, 4);
            a.balance = State.OPENING_BALANCE;
            u.accounts.add(a);
            u.defaultSendAccountId = u.accounts.get(0).id;
        }
        state.answered(c.str("riskUrl"), "VERIFY_OAUTH");
        return Json.obj("bankOrgId", u.bankOrgId, "customerId", u.customerId);
    }

    private Object customerInfo(Call c) {
        failIf(!c.user.oauthLinked, 404, "CUSTOMER_NOT_FOUND", "No bank is linked");
        return Json.obj("customerId", c.user.customerId, "firstName", c.user.firstName, "lastName", c.user.lastName);
    }

    /** The user's accounts the bank counts as eligible for this kind (SENDING, RECEIVING). */
    private List<Acct> eligible(User u, String kind) {
        boolean lacked = u.tokens.stream().anyMatch(t -> t.primary && kind.equals(state.lackedAccounts.get(t.value)));
        return lacked ? List.of() : u.accounts;
    }

    private Object sendAccounts(Call c) {
        List<JsonObject> list = new ArrayList<>();
        BigDecimal left = State.DAILY_LIMIT.subtract(state.sentToday(c.user)).max(BigDecimal.ZERO);
        for (Acct a : eligible(c.user, "SENDING")) {
            list.add(Json.obj("account", accountJson(a), "balance", Json.money(a.balance),
                    "amountAvailableToSend", Json.money(a.balance.min(left)),
                    "defaultAccount", a.id.equals(c.user.defaultSendAccountId)));
        }
        return Json.obj("sendingAccounts", list);
    }

    private Object defaultSendAccount(Call c) {
        Acct a = state.account(c.user, c.str("sendingAccountId"));
        failIf(a == null, 400, "INVALID_SENDING_ACCOUNT_ID", "The user has no such account");
        c.user.defaultSendAccountId = a.id;
        return Json.obj("sendingAccountId", a.id);
    }

    private Object receiveAccounts(Call c) {
        List<JsonObject> list = new ArrayList<>();
        eligible(c.user, "RECEIVING").forEach(a -> list.add(accountJson(a)));
        return Json.obj("receivingAccounts", list);
    }

    private Object completeEnrollment(Call c) {
        failIf(!"TRUE".equals(c.str("enrollmentCompletionStatusRequest")),
                400, "INVALID_REQUEST", "enrollmentCompletionStatusRequest must be TRUE");
        List<String> unregistered = new ArrayList<>();
        c.user.tokens.stream().filter(t -> !"REGISTERED".equals(t.status)).forEach(t -> unregistered.add(t.value));
        return Json.obj("unregisteredTokens", unregistered);
    }

    static boolean luhn(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int d = (pan.charAt(pan.length() - 1 - i) - '0') * (i % 2 + 1);
            sum += d > 9 ? d - 9 : d;
        }
        return sum % 10 == 0;
    }

    private Object addCard(Call c) {
        String pan = c.str("pan") == null ? "" : c.str("pan").replaceAll("[ -]", "");
        String month = c.str("expiryMonth") == null ? "" : c.str("expiryMonth");
        String year = c.str("expiryYear") == null ? "" : c.str("expiryYear");
        JsonObject address = c.body.has("address") && c.body.get("address").isJsonObject()
                ? c.body.getAsJsonObject("address") : new JsonObject();
        if (!pan.matches("[0-9]{13,19}") || !luhn(pan)) {
            throw new ApiError(400, "INVALID_PAN", "The card number is not valid").with("reasonCode", "1102");
        }
        failIf(!month.matches("0?[1-9]|1[0-2]"), 400, "INVALID_EXPIRY_MONTH", "expiryMonth must be 01-12");
        year = year.length() == 2 ? "20" + year : year;
        failIf(!year.matches("[0-9]{4}") || YearMonth.of(Integer.parseInt(year), Integer.parseInt(month)).isBefore(YearMonth.now()),
                400, "INVALID_EXPIRY_YEAR", "The card has expired or the year is not valid");
        failIf(c.str("cvv") == null || !c.str("cvv").matches("[0-9]{3,4}"),
                400, "INVALID_CVV", "cvv must have 3 or 4 digits");
        failIf(State.blank(c.str("firstName")), 400, "INVALID_FIRST_NAME", "firstName is required");
        failIf(State.blank(c.str("lastName")), 400, "INVALID_LAST_NAME", "lastName is required");
        failIf(State.blank(Json.str(address, "street1")), 400, "INVALID_STREET", "address.street1 is required");
        failIf(State.blank(Json.str(address, "city")), 400, "INVALID_CITY", "address.city is required");
        String postal = Json.str(address, "postalCode");
        failIf(postal == null || !postal.matches("[0-9]{5}(-[0-9]{4})?"),
                400, "INVALID_POSTAL_CODE", "address.postalCode is not valid");
        Bank bank = state.bankFor(pan);
        if (bank != null && "DDA".equals(bank.type)) {
            throw new ApiError(400, "REDIRECT_TO_DDA", "This bank links accounts directly")
                    .with("orgId", bank.orgId).with("issuingBankIdentifier", pan.substring(0, 6));
        }
        Card card = new Card();
        card.pan = pan;
        card.expiryMonth = String.format("%02d", Integer.parseInt(month));
        card.expiryYear = year;
        card.cvv = c.str("cvv");
        card.firstName = c.str("firstName").trim();
        card.lastName = c.str("lastName").trim();
        card.postalCode = postal;
        card.network = pan.startsWith("4") ? "VISA" : pan.matches("5[1-5].*|2[2-7].*") ? "MASTERCARD" : "OTHER";
        card.bank = bank;
        User u = c.user;
        u.card = card;
        if (u.bankType == null) {
            u.bankType = "DEBIT";
            u.bankOrgId = bank == null ? null : bank.orgId;
        }
        if (State.blank(u.firstName) || State.blank(u.lastName)) {
            u.firstName = card.firstName;
            u.lastName = card.lastName;
        }
        return Json.obj("card", cardJson(card));
    }

    /**
     * Checks the CVV (or, with details, the whole card) against the user's card; the third wrong
     * answer in a row locks the checks. A pass answers a VERIFY_CVV / VERIFY_CARD challenge and
     * returns a new session.
     */
    private Object verifyCard(Call c, boolean details) {
        User u = UserRoutes.caller(state, c, c.str("riskUrl"));
        Card card = u.card;
        failIf(card == null, 404, "CARD_NOT_FOUND", "The user has no card");
        failIf(card.failures >= State.MAX_ATTEMPTS, 400, "MAX_ATTEMPTS_FAILURE", "Too many wrong card details");
        String wrong = null;
        if (details) {
            String pan = c.str("pan") == null ? "" : c.str("pan").replaceAll("[ -]", "");
            String month = c.str("expiryMonth") == null ? "" : c.str("expiryMonth").replaceFirst("^0", "");
            String year = c.str("expiryYear") == null ? "" : c.str("expiryYear");
            wrong = !card.pan.equals(pan) ? "INVALID_PAN"
                    : !card.expiryMonth.replaceFirst("^0", "").equals(month) ? "INVALID_EXPIRY_MONTH"
                    : year.length() < 2 || !card.expiryYear.endsWith(year.substring(year.length() - 2)) ? "INVALID_EXPIRY_YEAR" : null;
        }
        wrong = wrong == null && !card.cvv.equals(c.str("cvv")) ? "INVALID_CVV" : wrong;
        if (wrong != null) {
            failIf(++card.failures >= State.MAX_ATTEMPTS, 400, "MAX_ATTEMPTS_FAILURE", "Too many wrong card details");
            throw new ApiError(400, wrong, "The card details do not match");
        }
        card.failures = 0;
        state.answered(c.str("riskUrl"), details ? "VERIFY_CARD" : "VERIFY_CVV");
        return UserRoutes.sessionResponse(state, u);
    }

    private Profile profile(User u, String id) {
        Profile p = u.profiles.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        failIf(p == null, 400, "INVALID_PAYMENT_PROFILE_ID", "The user has no such payment profile");
        return p;
    }

    private Acct receivingAccount(Call c) {
        Acct a = state.account(c.user, c.str("receivingAccountId"));
        failIf(a == null, 400, "INVALID_RECEIVING_ACCOUNT_ID", "The user has no such account");
        return a;
    }

    private Object profiles(Call c) {
        List<JsonObject> list = new ArrayList<>();
        c.user.profiles.forEach(p -> list.add(Json.obj("paymentProfileId", p.id, "token", p.token,
                "account", accountJson(p.account), "defaultPaymentProfile", p.isDefault)));
        return Json.obj("paymentProfileList", list);
    }

    /**
     * A profile makes the token receive into the account; the token becomes REGISTERED here. A token
     * the user does not hold yet is taken as a new one, up to MAX_TOKENS mapped tokens; a token other
     * users' accounts hold MAX_TOKENS times over is linked to the most accounts allowed.
     */
    private Object addProfile(Call c) {
        User u = c.user;
        String value = State.normalize(c.str("token"));
        failIf(value == null, 400, "INVALID_TOKEN", "token must be an email address or a phone number");
        Tok t = State.tok(u, value);
        failIf(t != null && "PENDING_VERIFICATION".equals(t.status), 400, "TOKEN_NOT_VERIFIED", "The token must be verified first");
        Acct a = receivingAccount(c);
        failIf(u.profiles.stream().anyMatch(p -> p.token.equals(value)),
                400, "ADD_FAILED", "The token already has a payment profile");
        failIf(u.profiles.size() >= State.MAX_TOKENS, 400, "MAX_TOKENS_MAPPED", "The user has the most tokens mapped");
        failIf(state.users.stream().filter(o -> o != u && State.tok(o, value) != null).count() >= State.MAX_TOKENS,
                400, "MAX_TOKENS_MAPPED", "The token is linked to the most accounts allowed");
        User other = state.owner(value);
        if (other != null && other != u) {
            failIf(!c.flag("reassignToken"), 400, "TOKEN_IS_MAPPED_TO_ANOTHER_FI", "The token receives at another profile");
            State.tok(other, value).status = "PENDING_REGISTRATION";
            other.profiles.removeIf(p -> p.token.equals(value));
        }
        if (t == null) {
            t = UserRoutes.newTok(value, "PENDING_REGISTRATION");
            u.tokens.add(t);
        }
        Profile p = new Profile();
        p.token = value;
        p.account = a;
        p.isDefault = u.profiles.isEmpty();
        u.profiles.add(p);
        if (!"REGISTERED".equals(t.status)) {
            state.registered(u, t);
        }
        return Json.obj("paymentProfileId", p.id);
    }

    /** Moves the token's profile to the account; a token of the user's that still receives on their card moves off it as a new profile. */
    private Object patchProfile(Call c) {
        String value = State.normalize(c.str("token"));
        Profile p = c.user.profiles.stream().filter(x -> x.token.equals(value)).findFirst().orElse(null);
        if (p == null && c.user.card != null && State.tok(c.user, value) != null) {
            return addProfile(c);
        }
        failIf(p == null, 400, "INVALID_TOKEN", "The token has no payment profile");
        p.account = receivingAccount(c);
        return Json.obj("paymentProfileId", p.id);
    }

    private Object deleteProfile(Call c) {
        JsonObject named = c.body.has("paymentProfile") && c.body.get("paymentProfile").isJsonObject()
                ? c.body.getAsJsonObject("paymentProfile") : new JsonObject();
        Profile p = profile(c.user, Json.str(named, "paymentProfileId"));
        c.user.profiles.remove(p);
        if (p.isDefault && !c.user.profiles.isEmpty()) {
            c.user.profiles.get(0).isDefault = true;
        }
        return Json.obj("paymentProfileId", p.id);
    }

    private Object defaultProfile(Call c) {
        Profile chosen = profile(c.user, c.str("paymentProfileId"));
        c.user.profiles.forEach(p -> p.isDefault = p == chosen);
        return Json.obj("paymentProfileId", chosen.id);
    }

    private Secondary secondaryOf(User u, String id) {
        failIf(u.secondary == null || (id != null && !u.secondary.id.equals(id)),
                404, "NOT_FOUND", "No such deposit account");
        return u.secondary;
    }

    private Object secondary(Call c) {
        Secondary s = secondaryOf(c.user, null);
        Bank bank = state.bankFor(s.routing);
        return Json.obj("accountId", s.accountId, "routingTransitNumber", s.routing, "accountNumber", s.accountNumber,
                "accountStatus", "ACTIVE", "accountType", s.type, "bankName", bank == null ? null : bank.name,
                "paymentProfileId", s.id, "token", c.user.tokens.get(0).value, "accountVerificationId", s.verificationId);
    }

    private Secondary fill(Secondary s, Call c) {
        String routing = c.str("routingTransitNumber");
        String number = c.str("accountNumber");
        String type = c.str("accountType");
        failIf(routing == null || !routing.matches("[0-9]{9}"),
                400, "INVALID_ROUTING_NUMBER", "routingTransitNumber must have 9 digits");
        failIf(number == null || !number.matches("[0-9]{3,17}"),
                400, "INVALID_ACCOUNT_NUMBER", "accountNumber must have 3 to 17 digits");
        failIf(!"CHECKING".equals(type) && !"SAVINGS".equals(type),
                400, "INVALID_ACCOUNT_TYPE", "accountType must be CHECKING or SAVINGS");
        s.routing = routing;
        s.accountNumber = number;
        s.type = type;
        return s;
    }

    private Object addSecondary(Call c) {
        failIf(c.user.secondary != null, 409, "PROFILE_ALREADY_EXISTS", "A deposit account is already saved");
        c.user.secondary = fill(new Secondary(), c);
        return Json.obj("paymentProfileId", c.user.secondary.id);
    }

    private Object editSecondary(Call c) {
        return Json.obj("paymentProfileId", fill(secondaryOf(c.user, c.str("paymentProfileId")), c).id);
    }

    private Object deleteSecondary(Call c) {
        Secondary s = secondaryOf(c.user, c.str("paymentProfileId"));
        c.user.secondary = null;
        return Json.obj("paymentProfileId", s.id);
    }
}
