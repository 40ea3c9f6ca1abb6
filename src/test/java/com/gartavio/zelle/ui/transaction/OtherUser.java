package com.gartavio.zelle.ui.transaction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import standin.rest.RestStandIn;

/**
 * The other person of the activity flows: a second user who enrols, sends and requests money
 * through the REST stand-in's own endpoints, as another phone running the app would.
 */
final class OtherUser {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final String baseUrl;
    private final String session;

    private OtherUser(String baseUrl, String session) {
        this.baseUrl = baseUrl;
        this.session = session;
    }

    /** Enrols phone's device, accepts every term and links a debit card in first/last's name. */
    static OtherUser enrol(RestStandIn server, String phone, String first, String last) {
        JsonObject body = new JsonObject();
        body.addProperty("phoneNumber", phone);
        String session = call(server.baseUrl(), null, "POST", "device-enrollment", body)
                .get("sessionToken").getAsString();
        OtherUser user = new OtherUser(server.baseUrl(), session);
        JsonArray terms = user.call("GET", "unAcceptedTermsAndConditionsWithFlag", null)
                .getAsJsonArray("unacceptedTermsAndConditionsList");
        for (JsonElement term : terms) {
            JsonObject accept = new JsonObject();
            accept.add("termsAndConditionsUuid", term.getAsJsonObject().get("uuid"));
            user.call("PUT", "termsAndConditions/accept", accept);
        }
        JsonObject address = new JsonObject();
        address.addProperty("street1", "1 Main St");
        address.addProperty("city", "Springfield");
        address.addProperty("postalCode", "12345");
        JsonObject card = new JsonObject();
        card.addProperty("pan", "5100010000000007");
        card.addProperty("expiryMonth", "12");
        card.addProperty("expiryYear", "2099");
        card.addProperty("cvv", "123");
        card.addProperty("firstName", first);
        card.addProperty("lastName", last);
        card.add("address", address);
        user.call("POST", "v2/cards", card);
        return user;
    }

    /** Pays amount to the person on token; returns the payment id. */
    String send(String token, String first, String last, String amount, String memo) {
        JsonObject body = new JsonObject();
        body.addProperty("recipientToken", token);
        body.addProperty("recipientFirstName", first);
        body.addProperty("recipientLastName", last);
        body.addProperty("amount", amount);
        body.addProperty("memo", memo);
        return call("POST", "v2/payments", body).get("paymentId").getAsString();
    }

    /** Asks the person on token for amount; returns the request id. */
    String request(String token, String first, String last, String amount, String memo) {
        JsonObject body = new JsonObject();
        body.addProperty("recipientToken", token);
        body.addProperty("firstName", first);
        body.addProperty("lastName", last);
        body.addProperty("amount", amount);
        body.addProperty("memo", memo);
        return call("POST", "v2/payments/request", body).get("paymentRequestId").getAsString();
    }

    private JsonObject call(String method, String path, JsonObject body) {
        return call(baseUrl, session, method, path, body);
    }

    private static JsonObject call(String baseUrl, String session, String method, String path, JsonObject body) {
        Request.Builder request = new Request.Builder().url(baseUrl + path)
                .header("Authorization", "Basic b3RoZXI6cGhvbmU=")
                .method(method, body == null ? null : RequestBody.create(JSON, body.toString()));
        if (session != null) {
            request.header("P2P-Token", session);
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(method + " " + path + ": " + response.code() + " " + text);
            }
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
