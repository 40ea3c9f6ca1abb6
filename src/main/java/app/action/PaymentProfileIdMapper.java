/*
 * RxJava mapping step that hands a save-default response and the stored profile id to
 * PatchPaymentProfileTask.handleSaveDefaultResponse, then emits that id.
 */
package app.action;

import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileResponse;

import io.reactivex.functions.Function;

// Handles the save response and emits the payment profile id
public final class PaymentProfileIdMapper implements Function {
    public final String paymentProfileId;

    public PaymentProfileIdMapper(String str) {
        this.paymentProfileId = str;
    }

    @Override
    public final Object apply(Object o) {
        String str = this.paymentProfileId;
        // The cast fails if upstream emits another type, ending the stream with an error.
        PatchPaymentProfileTask.handleSaveDefaultResponse(str, (SaveDefaultPaymentProfileResponse) o);
        return str;
    }
}
