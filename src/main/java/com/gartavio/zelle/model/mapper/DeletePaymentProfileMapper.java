/*
 * Wraps a profile to delete in a fresh DeletePaymentProfileRequest, handing the given
 * PaymentProfileToDelete object to the request's setter. A null profile gives a null request
 * rather than an empty one.
 */
package com.gartavio.zelle.model.mapper;

import com.gartavio.zelle.client.model.DeletePaymentProfileRequest;
import com.gartavio.zelle.client.model.PaymentProfileToDelete;

public class DeletePaymentProfileMapper {

    private final static DeletePaymentProfileMapper instance = new DeletePaymentProfileMapper();

    private DeletePaymentProfileMapper() {
    }

    public static DeletePaymentProfileMapper getInstance() {
        return instance;
    }

    public DeletePaymentProfileRequest toDeleteRequest(PaymentProfileToDelete response) {

        if (null == response) {
            return null;
        }

        DeletePaymentProfileRequest request = new DeletePaymentProfileRequest();
        request.setPaymentProfile(response);
        return request;
    }
}
