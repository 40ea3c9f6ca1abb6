/*
 * Writes a PaymentDraft to a Parcel, reads it back through CREATOR, and checks equality and the
 * fields one by one. The recipient contact becomes the first split contact, whose token status
 * must also survive. The profile id and override flag are set through setters after build(), so
 * they must be parcelled too. The second test covers a draft built without a date, memo or sender
 * token.
 */
package com.gartavio.zelle.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.gartavio.zelle.client.model.RecipientStatusResponse;
import com.gartavio.zelle.ui.findcontact.RecipientContact;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentDraftTest {

    @Test
    public void draftKeepsRecipientAndPaymentDataAcrossParcel() {
        RecipientContact recipient = new RecipientContact("ann@example.com", 3L, "Ann Lee");
        // Token status is set on the contact so the copy can show it survives inside the split
        // contacts.
        recipient.setTokenStatus(RecipientStatusResponse.TokenStatusEnum.ACTIVE);
        PaymentDraft draft = new PaymentDraft.PaymentDraftBuilder()
                .transferType(TransferType.REQUEST)
                .amount(new BigDecimal("8.75"))
                .recipient(recipient)
                .memo("tickets")
                .senderToken("5551234567")
                .date(new Date(1600000000000L))
                .build();
        // These two values are set only after build(), so this checks that writeToParcel also
        // writes fields the builder never sets.
        draft.setPaymentProfileId("pp1");
        draft.setDuplicateRecipientOverride(true);

        Parcel parcel = Parcel.obtain();
        draft.writeToParcel(parcel, 0);
        // The read must start from position 0; otherwise it would begin at the end of the written
        // data.
        parcel.setDataPosition(0);
        PaymentDraft copy = PaymentDraft.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy is made, since reading needs its data.
        parcel.recycle();

        assertEquals(draft, copy);
        // The recipient is stored as split contact 0, so index 0 reads its name and token.
        assertEquals("Ann Lee", copy.getContactName(0));
        assertEquals("ann@example.com", copy.getSplitContacts().get(0).getContact().getToken());
        assertEquals(RecipientStatusResponse.TokenStatusEnum.ACTIVE, copy.getSplitContacts().get(0).getContact().getTokenStatus());
        assertEquals("tickets", copy.getMemo());
        assertEquals("5551234567", copy.getSenderToken());
        assertEquals("pp1", copy.getPaymentProfileId());
        assertTrue(copy.isDuplicateRecipientOverride());
    }

    /** A draft with no date (an activity item without a timestamp maps to one) crosses a Parcel. */
    @Test
    public void draftWithoutADateCrossesAParcel() {
        // No date, memo or sender token is set, so writing and reading must cope with those fields
        // left unset.
        PaymentDraft draft = new PaymentDraft.PaymentDraftBuilder()
                .transferType(TransferType.SEND)
                .amount(new BigDecimal("20.00"))
                .recipient(new RecipientContact("bo@example.com", 4L, "Bo Chan"))
                .build();

        Parcel parcel = Parcel.obtain();
        draft.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PaymentDraft copy = PaymentDraft.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(draft, copy);
        assertEquals("Bo Chan", copy.getContactName(0));
    }
}
