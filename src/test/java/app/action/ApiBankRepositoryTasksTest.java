package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.gartavio.zelle.client.model.SaveAuthInfoApiBankRequest;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountRequest;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.util.ZelleTextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.rest.RestStandIn;

/**
 * The bank jobs (ApiBankRepository, with CardRepository's bank directory and the payment profiles
 * the accounts carry): bank lookup with its sign-in link, the bank link and customer info, the
 * send and receive accounts and the default sending account.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiBankRepositoryTasksTest {

    private static RestStandIn server;

    @BeforeClass
    public static void startServer() {
        server = AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    /** OAuthEnrollmentPresenter's lookup: the bank by its org id, with the sign-in link in deliveryNote. */
    private static Payment lookUpBank(AppState session) {
        BankLookupTask lookup = Tasks.get(BankLookupTask.class);
        lookup.setBankIdentifier(session.getBankOrgId());
        lookup.setUseRemote(true);
        return Tasks.result(lookup);
    }

    /** Signs in at the bank's page (the browser's part) and saves the code it sends back, as OAuthProcessorActivity does. */
    private static void linkBank(AppState session) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(lookUpBank(session).getDeliveryNote()).openConnection();
        page.setInstanceFollowRedirects(false);
        Uri back = Uri.parse(page.getHeaderField("Location"));
        page.disconnect();
        SaveAuthInfoApiBankRequest request = new SaveAuthInfoApiBankRequest();
        request.setAuthCode(back.getQueryParameter("code"));
        request.setBankOrgId(session.getBankOrgId());
        request.setRedirectUri(ZelleTextUtils.oauthCallbackUrl());
        SaveAuthInfoAction save = Tasks.get(SaveAuthInfoAction.class);
        save.setAccountId(session.getToken());
        save.setToken(session.getTokenKey());
        save.setRequest(request);
        Tasks.result(save);
    }

    private static AppState enrolledAtOAuthBank(String phone) {
        AppState session = Tasks.enrolled(phone);
        session.setBankOrgId("DDA01");
        return session;
    }

    @Test
    public void bankLookupGivesTheBankAndItsSignInLink() {
        Payment bank = lookUpBank(enrolledAtOAuthBank("2125550101"));

        assertEquals("First Example Bank", bank.getStatusText());
        assertEquals("DDA01", bank.getMemo());
        Uri link = Uri.parse(bank.getDeliveryNote());
        assertEquals(server.baseUrl() + "bank-oauth/authorize", link.buildUpon().clearQuery().build().toString());
        assertNotNull(link.getQueryParameter("state"));
        assertEquals(ZelleTextUtils.oauthCallbackUrl(), link.getQueryParameter("redirect_uri"));
    }

    @Test
    public void linkingTheBankGivesTheCustomerInfo() throws Exception {
        AppState session = enrolledAtOAuthBank("2125550102");
        linkBank(session);

        CustomerInfoAction info = Tasks.get(CustomerInfoAction.class);
        info.setCustomerId(session.getToken());
        info.setEmail(session.getTokenKey());
        UserProfile customer = Tasks.result(info);

        assertNotNull(customer.getSessionId());
    }

    @Test
    public void anErrorBodyBecomesTheAppsErrorResponse() {
        AppState session = enrolledAtOAuthBank("2125550103");
        CustomerInfoAction info = Tasks.get(CustomerInfoAction.class);
        info.setCustomerId(session.getToken());
        info.setEmail(session.getTokenKey());

        ErrorResponse error = ErrorHandler.toErrorResponse(Tasks.error(info));

        assertEquals("CUSTOMER_NOT_FOUND", error.getErrorCode());
        assertEquals(404, error.getServerCode());
    }

    @Test
    public void sendAndReceiveAccountsLoadAndTheDefaultSendingAccountCanChange() throws Exception {
        AppState session = enrolledAtOAuthBank("2125550104");
        linkBank(session);
        AccountRepository accounts = Tasks.get(AccountRepository.class);

        Tasks.complete(sendingAccounts(session));
        UpdatePaymentProfileAction receiving = Tasks.get(UpdatePaymentProfileAction.class);
        receiving.setAccountId(session.getToken());
        receiving.setRecipientId(session.getTokenKey());
        Tasks.complete(receiving);
        RelationshipTask profiles = Tasks.get(RelationshipTask.class);
        profiles.setOwnerId(session.getToken());
        profiles.setTargetId(session.getTokenKey());
        Tasks.complete(profiles);

        List<DdaAccount> sending = accounts.getSendingAccounts();
        assertEquals(2, sending.size());
        assertEquals(sending, accounts.getReceivingAccounts());
        assertTrue(accounts.getPaymentProfiles().isEmpty());
        assertTrue(sending.get(0).isDefaultAccount());

        SaveDefaultSendingAccountRequest request = new SaveDefaultSendingAccountRequest();
        request.setSendingAccountId(sending.get(1).getAccountId());
        Tasks.result(Tasks.get(SaveDefaultSendingAccountAction.class).setRequest(request));
        Tasks.complete(sendingAccounts(session));

        assertFalse(sending.get(0).isDefaultAccount());
        assertEquals(sending.get(1), accounts.getDefaultSendingAccount());
    }

    /** As OAuthEnrollmentPresenter loads them. */
    private static PaymentRequestAction sendingAccounts(AppState session) {
        PaymentRequestAction action = Tasks.get(PaymentRequestAction.class);
        action.setPaymentId(session.getToken());
        action.setAmount(session.getTokenKey());
        return action;
    }
}
