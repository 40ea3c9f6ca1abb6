package com.gartavio.zelle.service.repository;

import static org.junit.Assert.assertTrue;

import app.action.Tasks;

import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.model.profile.AccountType;
import com.gartavio.zelle.testing.AppRobot;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The deposit (secondary) account, as SaveDepositAccountViewModel saves it. Saving first asks the
 * device SDK for a risk URL, which its refused licence never gives.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondaryPaymentProfileRepositoryTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Test
    public void aDepositAccountCannotBeSavedPastTheRefusedLicence() {
        SecondaryPaymentProfileRepository deposits = Tasks.get(SecondaryPaymentProfileRepository.class);

        assertTrue(Tasks.error(deposits.addPaymentProfile("987654320", "12345678", AccountType.CHECKING))
                instanceof EwsSdkException);
    }
}
