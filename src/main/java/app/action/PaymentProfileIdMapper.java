package app.action;

import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileResponse;

import g.a.u.f_2;

// Handles the save response and emits the payment profile id
public final class PaymentProfileIdMapper implements f_2 {
    public final String paymentProfileId;

    public PaymentProfileIdMapper(String str) {
        this.paymentProfileId = str;
    }

    @Override
    public final Object apply(Object o) {
        String str = this.paymentProfileId;
        PatchPaymentProfileTask.handleSaveDefaultResponse(str, (SaveDefaultPaymentProfileResponse) o);
        return str;
    }
}
