/*
 * Converts user token responses into TokenInfoItem objects and turns an edited item back into a
 * preference update request. Three preference flags make the round trip: account updates through
 * eligible, request activity through alertEnabled, and payment activity through sendEnabled. The
 * three locked flags are read into other item fields but are not sent back.
 */
package com.gartavio.zelle.model.mapper;

import com.gartavio.zelle.client.model.GetUserTokensResponse;
import com.gartavio.zelle.client.model.UpdateUserTokenPreferencesRequest;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;

import java.util.ArrayList;
import java.util.List;

public class UserTokenMapper {

    private static final UserTokenMapper instance = new UserTokenMapper();

    private UserTokenMapper() {
    }

    public static UserTokenMapper getInstance() {
        return instance;
    }

    /**
     * Each response flag goes to a differently named item field; the locked request-activity,
     * payment-activity and account-updates flags land in reminderEnabled, receiveEnabled and
     * verified.
     */
    private TokenInfoItem toUserToken(GetUserTokensResponse item) {

        if(null == item) {
            return null;
        }

        final TokenInfoItem userTokenInfoItem = new TokenInfoItem();

        userTokenInfoItem.setTokenStatus(item.getTokenStatus());
        userTokenInfoItem.setAlertEnabled(item.isRequestActivity());
        userTokenInfoItem.setEligible(item.isAccountUpdates());
        userTokenInfoItem.setPrimaryToken(item.isPrimaryToken());
        userTokenInfoItem.setToken(item.getToken());
        userTokenInfoItem.setReminderEnabled(item.isRequestActivityLocked());
        userTokenInfoItem.setReceiveEnabled(item.isPaymentActivityLocked());
        userTokenInfoItem.setUserTokenUuid(item.getUserTokenUUID());
        userTokenInfoItem.setVerified(item.isAccountUpdatesLocked());
        userTokenInfoItem.setTokenType(item.getTokenType());
        userTokenInfoItem.setDualToken(item.isDualToken());
        userTokenInfoItem.setSendEnabled(item.isPaymentActivity());

        return userTokenInfoItem;
    }

    /**
     * Only the three preference flags, the token uuid and the token are copied. Status, type,
     * primary and dual-token values are not part of the request.
     */
    public UpdateUserTokenPreferencesRequest toTokenRequest(TokenInfoItem item) {

        if (null == item) {
            return null;
        }

        final UpdateUserTokenPreferencesRequest request = new UpdateUserTokenPreferencesRequest();
        request.setOnAccountUpdated(item.getEligible());
        request.setOnRequestActivity(item.getAlertEnabled());
        request.setOnPaymentActivity(item.getSendEnabled());
        request.setUserTokenUUID(item.getUserTokenUuid());
        request.setToken(item.getToken());
        return request;
    }

    /**
     * A null list gives null, and null elements stay null entries at the same index.
     */
    public List<TokenInfoItem> toUserTokens(List<GetUserTokensResponse> userTokens) {
        if (null == userTokens) {
            return null;
        }

        final List<TokenInfoItem> userTokenInfoItems = new ArrayList<>();

        for (final GetUserTokensResponse userToken : userTokens) {
            userTokenInfoItems.add(toUserToken(userToken));
        }

        return userTokenInfoItems;
    }

}
