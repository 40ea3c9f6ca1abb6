/* Stand-in for the app's REST server: not the real one. This file answers the send, request, split and activity calls. */
package standin.rest;

import static standin.rest.RestStandIn.failIf;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.rest.RestStandIn.Auth;
import standin.rest.RestStandIn.Call;
import standin.rest.State.Acct;
import standin.rest.State.Payment;
import standin.rest.State.Req;
import standin.rest.State.User;

final class PaymentRoutes {

    private final State state;

    private PaymentRoutes(State state) {
        this.state = state;
    }

    static void register(RestStandIn r, State state) {
        PaymentRoutes h = new PaymentRoutes(state);
        r.route("POST", "v2/payments", Auth.SESSION, h::send);
        r.route("GET", "v2/payments/{uuid}", Auth.SESSION, h::lookup);
        r.route("DELETE", "payments/request-cancel/{uuid}", Auth.SESSION, c -> h.closeRequest(c, true));
        r.route("DELETE", "payments/request-decline/{uuid}", Auth.SESSION, c -> h.closeRequest(c, false));
        r.route("GET", "payments/request-status/{paymentRequestId}", Auth.SESSION, h::requestStatus);
        r.route("DELETE", "payments/{paymentId}/cancel", Auth.SESSION, h::cancelPayment);
        r.route("POST", "v2/payments/request", Auth.SESSION, h::request);
        r.route("POST", "v2/payments/split", Auth.SESSION, h::split);
        r.route("GET", "payment-activity", Auth.SESSION, h::bankActivity);
        r.route("GET", "activity", Auth.SESSION, h::activity);
        r.route("GET", "activity-count", Auth.SESSION, c -> h.counts(c, false));
        r.route("GET", "activity-pendingCount", Auth.SESSION, c -> h.counts(c, true));
    }

    static BigDecimal amount(String raw) {
        BigDecimal a = raw != null && raw.trim().matches("[0-9]*\\.?[0-9]+") ? new BigDecimal(raw.trim()) : null;
        failIf(a == null || a.signum() <= 0 || a.stripTrailingZeros().scale() > 2,
                400, "INVALID_AMOUNT", "amount must be a positive sum with at most two decimals");
        return a;
    }

    static String name(String first, String last) {
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    static String name(User u) {
        return name(u.firstName, u.lastName);
    }

    static String tokenOf(User u) {
        return u.tokens.stream().filter(t -> "REGISTERED".equals(t.status)).map(t -> t.value).findFirst()
                .orElse(u.tokens.get(0).value);
    }

    /**
     * Pays from the chosen (else default) account, or from the card when there is none. A payment
     * to a registered token is delivered at once; to any other token it waits (PENDING_ACCEPTANCE)
     * until someone registers that token. With paymentRequestId it pays that open request.
     */
    private Object send(Call c) {
        User u = c.user;
        BigDecimal amount = amount(c.str("amount"));
        String to = State.normalize(c.str("recipientToken"));
        String first = c.str("recipientFirstName");
        String last = c.str("recipientLastName");
        failIf(to == null || State.tok(u, to) != null,
                400, "INVALID_TOKEN", "recipientToken must be another person's email or phone");
        failIf(c.str("memo") != null && c.str("memo").length() > 140,
                400, "INVALID_MEMO", "memo may have at most 140 characters");
        failIf(State.blank(first) && State.blank(last),
                400, "FIRST_NAME_OR_LAST_NAME_SHOULD_BE_PROVIDED", "The recipient's name is required");
        Acct from = state.account(u, c.str("sendingAccountId") != null ? c.str("sendingAccountId") : u.defaultSendAccountId);
        failIf(c.str("sendingAccountId") != null && from == null,
                400, "INVALID_SENDING_ACCOUNT_ID", "The user has no such account");
        failIf(from != null && c.str("sendingAccountType") != null && !c.str("sendingAccountType").equals(from.type),
                400, "INVALID_SENDING_ACCOUNT_TYPE", "sendingAccountType does not match the account");
        Req req = c.str("paymentRequestId") == null ? null : findRequest(c.str("paymentRequestId"), u);
        failIf(req != null && (!"ACTIVE".equals(req.status) || state.owner(req.responderToken) != u || state.owner(to) != req.requester),
                400, "INVALID_REQUEST", "The request is not open, or not addressed to this user and payee");
        failIf(req != null && req.amount.compareTo(amount) != 0,
                400, "INVALID_AMOUNT", "The amount differs from the request");
        failIf(!state.canTransact(u), 422, "SENDER_INVALID", "The sender's enrollment is not complete");
        failIf(from == null && u.card == null, 422, "SENDER_CARD_MISSING", "The sender has no card or account to pay from");
        User owner = state.owner(to);
        failIf(owner != null && !state.canTransact(owner),
                422, "RECIPIENT_NOT_ELIGIBLE", "The recipient cannot receive payments yet");
        failIf(amount.compareTo(State.PER_PAYMENT_LIMIT) > 0,
                422, "EXCEEDS_SEND_LIMIT_PER_TRANSACTION", "The amount is over the per-payment limit");
        failIf(state.sentToday(u).add(amount).compareTo(State.DAILY_LIMIT) > 0,
                422, "EXCEEDS_SEND_LIMIT_1DAY_STATIC", "The amount is over the daily limit");
        failIf(from != null && from.balance.compareTo(amount) < 0,
                422, "PAYMENT_FAILURE", "The account's balance is too low");
        Payment previous = null;
        for (Payment p : state.payments) {
            if (p.sender == u && p.recipientToken.equals(to) && !"CANCELLED".equals(p.status)) {
                failIf(!c.flag("overrideDuplicateDetection") && p.amount.compareTo(amount) == 0
                        && System.currentTimeMillis() - p.time < State.DUPLICATE_WINDOW_MS,
                        422, "APPEARS_TO_BE_DUPLICATE", "The same payment was just sent");
                previous = p;
            }
        }
        failIf(previous != null && !c.flag("overrideRecipientChangeDetection")
                && !name(previous.recipientFirstName, previous.recipientLastName).equalsIgnoreCase(name(first, last)),
                422, "RECIPIENT_DIFFERENT_FROM_THE_PREVIOUS_PAYMENT_WITH_SAME_TOKEN",
                "The name differs from the last payment to this token");
        Payment p = new Payment();
        p.sender = u;
        p.amount = amount;
        p.recipientToken = to;
        p.recipientFirstName = first;
        p.recipientLastName = last;
        p.memo = c.str("memo");
        p.from = from;
        p.funding = from != null ? from.name : "Debit card ..." + u.card.pan.substring(u.card.pan.length() - 4);
        p.status = "PENDING_ACCEPTANCE";
        if (from != null) {
            from.balance = from.balance.subtract(amount);
        }
        state.payments.add(p);
        if (owner != null) {
            state.deliver(p, owner);
        }
        if (req != null) {
            req.status = "COMPLETED";
            req.paidBy = p;
            p.request = req;
        }
        return Json.obj("paymentId", p.id, "paymentResult", "SUCCESS", "poll", false, "status", p.status);
    }

    private Payment findPayment(String id, User u) {
        Payment p = state.payments.stream().filter(x -> x.id.equals(id) && (x.sender == u || x.recipient == u))
                .findFirst().orElse(null);
        failIf(p == null, 404, "PAYMENT_NOT_FOUND", "No such payment for this user");
        return p;
    }

    private Object lookup(Call c) {
        Payment p = findPayment(c.params.get(0), c.user);
        return Json.obj("paymentId", p.id, "paymentResult", "CANCELLED".equals(p.status) ? "FAILED" : "SUCCESS",
                "poll", false, "status", p.status);
    }

    /** Only a payment still waiting for its recipient can be called back; the money returns. */
    private Object cancelPayment(Call c) {
        Payment p = findPayment(c.params.get(0), c.user);
        failIf(p.sender != c.user || !"PENDING_ACCEPTANCE".equals(p.status),
                400, "PAYMENT_NOT_CANCELLABLE", "Only the sender can cancel a payment not yet accepted");
        p.status = "CANCELLED";
        if (p.from != null) {
            p.from.balance = p.from.balance.add(p.amount);
        }
        return Json.obj("uuid", p.id);
    }

    private Req findRequest(String id, User u) {
        Req r = state.requests.stream().filter(x -> x.id.equals(id) && (x.requester == u || state.owner(x.responderToken) == u))
                .findFirst().orElse(null);
        failIf(r == null, 404, "REQUEST_NOT_FOUND", "No such payment request for this user");
        return r;
    }

    private Object requestStatus(Call c) {
        Req r = findRequest(c.params.get(0), c.user);
        return Json.obj("paymentRequestId", r.id, "requestResult", "SUCCESS", "poll", false, "status", r.status);
    }

    /** The requester may cancel, the person asked may decline, an open request. */
    private Object closeRequest(Call c, boolean cancel) {
        Req r = findRequest(c.params.get(0), c.user);
        failIf(!"ACTIVE".equals(r.status) || (cancel ? r.requester : state.owner(r.responderToken)) != c.user,
                400, "REQUEST_NOT_ACTIVE", cancel ? "Only the requester can cancel an open request"
                        : "Only the person asked can decline an open request");
        r.status = cancel ? "CANCELLED" : "DECLINED";
        return Json.obj("uuid", r.id);
    }

    /** Stores the request when it can go out (the person asked is enrolled); else only its failed status. */
    private Object[] newRequest(User u, JsonObject part, String eventId, String profileId) {
        BigDecimal amount = amount(Json.str(part, "amount"));
        String to = State.normalize(Json.str(part, "recipientToken"));
        String memo = Json.str(part, "memo");
        failIf(memo != null && memo.length() > 140, 400, "INVALID_MEMO", "memo may have at most 140 characters");
        String status = to == null ? "TOKEN_INVALID"
                : State.tok(u, to) != null || !state.canTransact(u) ? "REQUEST_NOT_ALLOWED"
                : state.owner(to) == null || !state.canTransact(state.owner(to)) ? "TOKEN_INACTIVE" : "ACTIVE";
        if (!"ACTIVE".equals(status)) {
            return new Object[] {null, status};
        }
        Req r = new Req();
        r.requester = u;
        r.responderToken = to;
        r.firstName = Json.str(part, "firstName");
        r.lastName = Json.str(part, "lastName");
        r.amount = amount;
        r.memo = memo;
        r.eventId = eventId == null ? r.id : eventId;
        r.profileId = profileId != null ? profileId : Json.str(part, "paymentProfileId");
        r.status = status;
        state.requests.add(r);
        return new Object[] {r.id, status};
    }

    private Object request(Call c) {
        Object[] made = newRequest(c.user, c.body, null, null);
        return Json.obj("paymentRequestId", made[0], "requestResult", made[0] == null ? "FAILED" : "SUCCESS",
                "poll", false, "status", made[1]);
    }

    /** One request per part, grouped under one event id. */
    private Object split(Call c) {
        JsonArray parts = c.body.has("recipientTokens") && c.body.get("recipientTokens").isJsonArray()
                ? c.body.getAsJsonArray("recipientTokens") : new JsonArray();
        failIf(parts.size() == 0, 400, "INVALID_REQUEST", "recipientTokens must list the parts");
        parts.forEach(part -> amount(Json.str(part.getAsJsonObject(), "amount")));
        String eventId = State.id();
        int made = 0;
        for (int i = 0; i < parts.size(); i++) {
            made += newRequest(c.user, parts.get(i).getAsJsonObject(), eventId, c.str("paymentProfileId"))[0] == null ? 0 : 1;
        }
        return Json.obj("eventId", made == 0 ? null : eventId, "requestResult", made == 0 ? "FAILED" : "SUCCESS", "poll", false);
    }

    /** One line of the user's history in the older activity form. */
    private static final class Entry {
        long time;
        String type, status, memo;
        BigDecimal total = BigDecimal.ZERO;
        final List<JsonObject> items = new ArrayList<>();
    }

    /** The older form's status words: COMPLETED, PENDING2UNKNOWN (waiting to be accepted), active, FAILED. */
    private static String oldStatus(String status) {
        return "DELIVERED".equals(status) || "COMPLETED".equals(status) ? "COMPLETED"
                : "PENDING_ACCEPTANCE".equals(status) ? "PENDING2UNKNOWN" : "ACTIVE".equals(status) ? "active" : "FAILED";
    }

    private static JsonObject item(String token, String name, BigDecimal amount, String requestId, String uuid, String status) {
        return Json.obj("peerToken", token, "peerName", name, "amount", Json.amount(amount), "paymentRequestId", requestId,
                "uuid", uuid, "status", status, "paymentType", "P2P");
    }

    /** Payments sent and received, and requests grouped by event (a split is one line), newest first. */
    private List<Entry> entries(User u) {
        List<Entry> list = new ArrayList<>();
        for (Payment p : state.payments) {
            if (p.sender == u || p.recipient == u) {
                boolean sent = p.sender == u;
                Entry e = new Entry();
                e.time = p.time;
                e.type = sent ? "SEND" : "RECEIVE";
                e.status = sent ? oldStatus(p.status) : "COMPLETED";
                e.memo = p.memo;
                e.total = p.amount;
                e.items.add(item(sent ? p.recipientToken : tokenOf(p.sender), sent ? name(p.recipientFirstName, p.recipientLastName)
                        : name(p.sender), p.amount, p.request == null ? null : p.request.id, p.id, e.status));
                list.add(e);
            }
        }
        Map<String, Entry> groups = new LinkedHashMap<>();
        for (Req r : state.requests) {
            boolean sent = r.requester == u;
            if (sent || state.owner(r.responderToken) == u) {
                Entry e = groups.computeIfAbsent(sent ? r.eventId : r.id, k -> new Entry());
                String status = oldStatus(r.status);
                e.time = r.time;
                e.type = !sent ? "REQUEST_RECEIVED" : e.items.isEmpty() ? "REQUEST_SENT" : "SPLIT";
                e.memo = r.memo;
                e.total = e.total.add(r.amount);
                e.status = e.status == null || "active".equals(status) ? status : e.status;
                e.items.add(item(sent ? r.responderToken : tokenOf(r.requester), sent ? name(r.firstName, r.lastName)
                        : name(r.requester), r.amount, r.id, r.paidBy == null ? r.id : r.paidBy.id, status));
            }
        }
        list.addAll(groups.values());
        list.sort(Comparator.comparingLong((Entry e) -> e.time).reversed());
        return list;
    }

    /** Pages by previousPaymentTime (epoch ms of the last line seen); dualToken says more remain. */
    private Object activity(Call c) {
        int limit = c.q("limit") == null ? 20 : Integer.parseInt(c.q("limit"));
        long before = c.q("previousPaymentTime") == null ? Long.MAX_VALUE : Long.parseLong(c.q("previousPaymentTime"));
        String type = c.q("paymentType");
        List<JsonObject> page = new ArrayList<>();
        boolean more = false;
        for (Entry e : entries(c.user)) {
            if (e.time < before && (c.q("status") == null || c.q("status").equals(e.status))
                    && (type == null || "ANY".equals(type) || "P2P".equals(type))) {
                more = page.size() == limit;
                if (more) {
                    break;
                }
                page.add(Json.obj("memo", e.memo, "totalAmount", Json.amount(e.total), "grouping", e.items,
                        "activityType", e.type, "status", e.status, "timestamp", e.time));
            }
        }
        return Json.obj("activity", page, "dualToken", more);
    }

    /** Lines per status, narrowed by status and activity type; the pending count keeps "active" and PENDING2UNKNOWN. */
    private Object counts(Call c, boolean pendingOnly) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Entry e : entries(c.user)) {
            boolean pending = "active".equals(e.status) || "PENDING2UNKNOWN".equals(e.status);
            if ((!pendingOnly || pending) && (c.q("status") == null || c.q("status").equals(e.status))
                    && (c.q("type") == null || c.q("type").equals(e.type))) {
                counts.merge(e.status, 1, Integer::sum);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        counts.forEach((status, count) -> list.add(Json.obj("status", status, "count", count)));
        return Json.obj("activityCounts", list);
    }

    private static JsonObject token(String value) {
        return Json.obj("tokenType", value.contains("@") ? "email" : "phone", "value", value);
    }

    private static String inactive(String status) {
        return "ACTIVE".equals(status) ? null : status;
    }

    /** The bank form of the history: type PENDING keeps what still waits on someone, PAST the rest. */
    private Object bankActivity(Call c) {
        User u = c.user;
        List<Object[]> records = new ArrayList<>();  // time, id, pending, json
        for (Payment p : state.payments) {
            String requestId = p.request == null ? null : p.request.id;
            if (p.sender == u) {
                records.add(new Object[] {p.time, p.id, "PENDING_ACCEPTANCE".equals(p.status), Json.obj("paymentSent",
                        Json.obj("bankPaymentId", p.id, "amount", Json.money(p.amount), "recipientName",
                                name(p.recipientFirstName, p.recipientLastName), "realtime", true, "initiationDate", Json.iso(p.time),
                                "status", p.status, "fundingAccountName", p.funding, "bankPaymentRequestId", requestId,
                                "directoryPaymentId", p.id, "lastActionDate", Json.iso(p.time), "memo", p.memo, "recurring", false))});
            } else if (p.recipient == u) {
                records.add(new Object[] {p.time, p.id, false, Json.obj("paymentReceived",
                        Json.obj("bankPaymentId", p.id, "amount", Json.money(p.amount), "senderName", name(p.sender),
                                "realtime", true, "notificationDate", Json.iso(p.time), "status", "POSTED",
                                "bankPaymentRequestId", requestId, "directoryPaymentId", p.id, "memo", p.memo))});
            }
        }
        Map<String, List<Req>> sentGroups = new LinkedHashMap<>();
        for (Req r : state.requests) {
            if (r.requester == u) {
                sentGroups.computeIfAbsent(r.eventId, k -> new ArrayList<>()).add(r);
            } else if (state.owner(r.responderToken) == u) {
                records.add(new Object[] {r.time, r.id, "ACTIVE".equals(r.status), Json.obj("paymentRequestReceived",
                        Json.obj("bankPaymentRequestId", r.id, "amount", Json.money(r.amount), "requestorName", name(r.requester),
                                "payToToken", token(tokenOf(r.requester)), "customerEventDescription", r.memo,
                                "notificationDate", Json.iso(r.time), "status", "ACTIVE".equals(r.status) ? "ACTIVE"
                                        : "COMPLETED".equals(r.status) ? "PAID" : "INACTIVE",
                                "deactivationReason", inactive(r.status), "directoryPaymentId", r.paidBy == null ? null : r.paidBy.id))});
            }
        }
        for (List<Req> group : sentGroups.values()) {
            List<JsonObject> parts = new ArrayList<>();
            group.forEach(r -> parts.add(Json.obj("bankPaymentRequestId", r.id, "amount", Json.money(r.amount),
                    "responderName", name(r.firstName, r.lastName), "responderToken", token(r.responderToken),
                    "status", inactive(r.status) == null ? "ACTIVE" : "INACTIVE", "deactivationReason", inactive(r.status),
                    "directoryPaymentRequestId", r.id)));
            Req first = group.get(0);
            records.add(new Object[] {first.time, first.eventId, group.stream().anyMatch(r -> "ACTIVE".equals(r.status)),
                    Json.obj("paymentRequestsSent", Json.obj("requestDate", Json.iso(first.time), "paymentRequests", parts,
                            "customerEvent", Json.obj("description", first.memo, "payToPaymentProfileId", first.profileId)))});
        }
        records.sort(Comparator.comparingLong((Object[] rec) -> (Long) rec[0]).reversed());
        List<JsonObject> kept = new ArrayList<>();
        for (Object[] rec : records) {
            if ((c.q("type") == null || "PENDING".equals(c.q("type")) == (Boolean) rec[2]) && !c.qs("filter").contains((String) rec[1])) {
                kept.add((JsonObject) rec[3]);
            }
        }
        int from = c.q("pagingKey") == null ? 0 : Integer.parseInt(c.q("pagingKey"));
        int to = Math.min(kept.size(), from + (c.q("pageSize") == null ? 10 : Integer.parseInt(c.q("pageSize"))));
        return Json.obj("activities", kept.subList(Math.min(from, to), to), "pagingKey", to < kept.size() ? String.valueOf(to) : null);
    }
}
