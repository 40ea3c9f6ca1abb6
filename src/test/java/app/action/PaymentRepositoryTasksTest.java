package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.service.repository.PaymentRepository;
import com.gartavio.zelle.testing.AppRobot;

import java.math.BigDecimal;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The payment jobs (PaymentRepository). Sending, requesting and splitting first ask the device
 * SDK for a risk URL, which the refused licence never gives, so no payment or request can be made
 * along the app's own path; what remains is what the server holds for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRepositoryTasksTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Test
    public void aSendStopsAtTheRefusedLicenceAndLeavesTheActivityEmpty() {
        Tasks.enrolled("2125550401");
        PaymentDraft payment = new PaymentDraft();
        payment.setAmount(new BigDecimal("12.50"));
        payment.setContactToken("2125550402");

        assertTrue(Tasks.error(Tasks.get(SendMoneyAction.class).setTransaction(payment)) instanceof EwsSdkException);

        assertEquals(Integer.valueOf(0), Tasks.result(Tasks.get(ActivityCountTask.class)));
        assertTrue(Tasks.result(Tasks.get(ActivityCountAction.class)).isZero());
        assertTrue(Tasks.result(Tasks.get(ActivityListTask.class)).getTransactions().isEmpty());
    }

    /** The calls the pending-activity screens and the payment polls make, for ids the user does not have. */
    @Test
    public void requestsAndPaymentsTheUserDoesNotHaveAreNotFound() {
        Tasks.enrolled("2125550403");
        String id = UUID.randomUUID().toString();
        PaymentRepository payments = Tasks.get(PaymentRepository.class);

        assertEquals("REQUEST_NOT_FOUND", errorCode(Tasks.error(Tasks.get(DeclinePaymentRequestAction.class).setUuid(id))));
        assertEquals("REQUEST_NOT_FOUND", errorCode(Tasks.error(Tasks.get(CancelPaymentRequestTask.class).setUuid(id))));
        assertEquals("REQUEST_NOT_FOUND", errorCode(Tasks.error(payments.fetchPaymentRequestAsync(id))));
        assertEquals("PAYMENT_NOT_FOUND", errorCode(Tasks.error(payments.fetchPaymentAsync(id))));
        assertEquals("PAYMENT_NOT_FOUND", errorCode(Tasks.error(Tasks.get(PaymentUuidTask.class).setUuid(id))));
    }

    private static String errorCode(Throwable error) {
        return ErrorHandler.toErrorResponse(error).getErrorCode();
    }
}
