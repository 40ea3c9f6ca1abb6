/*
 * Decides whether a token value matches one of the signed-in user's tokens whose status is
 * REGISTERED. isRegisteredToken parses the value into a RecipientIdentifier and looks it up in a
 * set rebuilt from the session's accounts on every call.
 */
package com.gartavio.zelle.ui.findcontact;

import com.gartavio.zelle.client.model.GetUserTokensResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.InvalidTokenFormatException;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.util.StringUtil;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class RegisteredTokenChecker {

    private final AppState userSession;

    public RegisteredTokenChecker(AppState userSession) {
        this.userSession = userSession;
    }

    /**
     * Skips null entries and tokens whose value does not parse, so one malformed token does not
     * hide the others.
     */
    private Set<RecipientIdentifier> registeredTokens() {
        return Collections.unmodifiableSet(
                userSession.getAccounts().stream()
                        .filter(Objects::nonNull)
                        .filter(token -> token.getTokenStatus() == GetUserTokensResponse.TokenStatusEnum.REGISTERED)
                        .map(token -> {
                            try {
                                return new RecipientIdentifier(token.getValue());
                            } catch (InvalidTokenFormatException e) {
                                return null;
                            }
                        })
                        .filter(Objects::nonNull)
                        .collect(Collectors.toSet()));
    }

    /**
     * Returns false for blank input, for DDA users and for values that fail to parse; otherwise
     * the result rests on RecipientIdentifier equality with a registered token.
     */
    public boolean isRegisteredToken(String tokenValue) {
        if (StringUtil.isBlank(tokenValue)) {
            return false;
        }
        if (userSession.isDdaUser()) {
            return false;
        }
        try {
            RecipientIdentifier recipientNumber = new RecipientIdentifier(tokenValue);
            return registeredTokens().contains(recipientNumber);
        } catch (InvalidTokenFormatException e) {
            return false;
        }
    }
}
