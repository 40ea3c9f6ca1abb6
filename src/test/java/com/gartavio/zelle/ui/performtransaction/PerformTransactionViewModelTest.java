package com.gartavio.zelle.ui.performtransaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.findcontact.RecipientContact;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The last step of a send (PerformTransactionActivity's view model). Every send, request and
 * split first asks the device SDK for a risk URL; the SDK's stand-in core refuses the licence
 * check, the SDK never becomes ready, and the transaction fails there, before anything reaches the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformTransactionViewModelTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Test
    public void aSendIsRefusedAtTheDeviceLicenceAndOffersToStartOver() {
        RecipientContact recipient = new RecipientContact();
        recipient.setName("Ann Lee");
        recipient.setAlternativeText("ann@example.com");
        PaymentDraft.PaymentDraftBuilder draft = new PaymentDraft.PaymentDraftBuilder();
        draft.transferType(TransferType.SEND);
        draft.amount(new BigDecimal("12.50"));
        draft.recipient(recipient);
        draft.date(new Date());
        PerformTransactionViewModel viewModel = new PerformTransactionViewModel(AppRobot.app());

        viewModel.startTransaction(draft.build(), true);
        AppRobot.waitUntil("the transaction to end", () -> viewModel.getState().getValue().getStatus()
                != TransactionInfo.TransactionStatus.TRANSACTION_IN_PROGRESS);

        TransactionInfo result = viewModel.getState().getValue();
        assertEquals(TransactionInfo.TransactionStatus.TRANSACTION_FAILED, result.getStatus());
        // The SDK's status code follows the message ("M" and the number).
        assertTrue(result.getReferenceId().startsWith(AppRobot.app().getString(R.string.unable_process_transaction_msg) + " M"));
        assertEquals(PerformTransactionAction.START_OVER, result.getSender());
        assertEquals(PerformTransactionAction.SUPPORT_FAQ, result.getRecipient());
    }
}
