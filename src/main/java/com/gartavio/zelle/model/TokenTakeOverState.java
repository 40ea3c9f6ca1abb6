package com.gartavio.zelle.model;

import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenTakeOverErrorMapper;

/**
 *
 * Class to store a state of a token take over
 */
public class TokenTakeOverState {


    /**
     * takeOverAction, paymentMethod and token are all final and set only by the constructor, so a
     * state cannot change after it is created.
     */
    private final TokenTakeOverErrorMapper.TokenTakeOverError takeOverAction;
    private final DdaAccount paymentMethod;
    private final String token;

    /**
     *
     * @param takeOverAction take over action
     * @param paymentMethod take over payment method
     * @param token take over token
     */
    public TokenTakeOverState(TokenTakeOverErrorMapper.TokenTakeOverError takeOverAction, DdaAccount paymentMethod, String token) {
        this.takeOverAction = takeOverAction;
        this.paymentMethod = paymentMethod;
        this.token = token;
    }

    public DdaAccount getPaymentMethod() {
        return paymentMethod;
    }

    public String getToken() {
        return token;
    }

    public TokenTakeOverErrorMapper.TokenTakeOverError getTakeOverAction() {
        return takeOverAction;
    }
}
