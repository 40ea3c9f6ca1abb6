package app.action;

import static org.junit.Assert.assertTrue;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.testing.AppRobot;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The payment jobs (PaymentRepository). Sending, requesting and splitting first ask the device
 * SDK for a risk URL, which the refused licence never gives, so no payment or request can be made
 * along the app's own path.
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
    public void aSendStopsAtTheRefusedLicence() {
        PaymentDraft payment = new PaymentDraft();
        payment.setAmount(new BigDecimal("12.50"));
        payment.setContactToken("2125550402");

        assertTrue(Tasks.error(Tasks.get(SendMoneyAction.class).setTransaction(payment)) instanceof EwsSdkException);
    }
}
