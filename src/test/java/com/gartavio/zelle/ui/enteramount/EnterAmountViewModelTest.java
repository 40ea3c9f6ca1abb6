/*
 * Checks EnterAmountViewModel.validateAmount without the screens. The user and the sending account
 * are put straight into the app's state, then a new view model is built for each amount and its
 * latest event is read. The account holds 100.00 and may send 50.00, so each amount tested falls
 * on a different side of those two bounds.
 */
package com.gartavio.zelle.ui.enteramount;

import static org.junit.Assert.assertEquals;

import app.action.Tasks;

import com.gartavio.zelle.client.model.GetAccountsEligibleToSendApiBankResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.choose_account.SendingAccountViewModel;
import com.gartavio.zelle.ui.enteramount.EnterAmountViewModel.EnterAmountEvent;
import com.google.gson.Gson;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The amount checks of the amount screen (EnterAmountActivity), through its view models. The
 * server never lets an account send more than its balance, so the screen's own path
 * (EnterAmountActivityTest) meets only the send limit; here the bank user and an account whose
 * limit is below its balance are put in the session as the session and account calls would put them.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterAmountViewModelTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    /**
     * A new view model per call means the event read comes from this amount alone. Reading
     * getValue right away relies on validateAmount posting its event before it returns.
     */
    private static EnterAmountEvent validate(String amount, SendingAccountViewModel from) {
        EnterAmountViewModel viewModel = new EnterAmountViewModel(AppRobot.app());
        viewModel.validateAmount(new BigDecimal(amount), from);
        return viewModel.getEvents().getValue();
    }

    /** A bank user's send must stay within what the chosen account may send and holds. */
    @Test
    public void aSendOverTheAccountsSendLimitOrBalanceIsStopped() {
        UserProfile user = new UserProfile();
        // Marks the user as a bank user, the kind whose sends are checked against the chosen
        // account.
        user.setUserType(SessionResponse.UserTypeEnum.DDA);
        Tasks.get(AppState.class).setTransaction(user);
        // The JSON has the shape of the eligible-accounts response, so the repository is loaded as
        // the account call would load it.
        Tasks.get(AccountRepository.class).loadSendingAccounts(new Gson().fromJson("{\"sendingAccounts\":[{"
                + "\"account\":{\"accountId\":\"a1\",\"name\":\"Checking\",\"accountType\":\"CHECKING\"},"
                + "\"balance\":{\"amount\":\"100.00\"},\"amountAvailableToSend\":{\"amount\":\"50.00\"},"
                + "\"defaultAccount\":true}]}", GetAccountsEligibleToSendApiBankResponse.class));
        SendingAccountViewModel from = new SendingAccountViewModel(AppRobot.app());

        // 20 is under both bounds and leads to the memo step. 60 is within the 100.00 balance but
        // over the 50.00 limit. 150 exceeds both and yields the balance event, so the balance case
        // wins when both are exceeded.
        assertEquals(EnterAmountEvent.ENTER_MEMO, validate("20", from));
        assertEquals(EnterAmountEvent.OVER_SEND_LIMIT, validate("60", from));
        assertEquals(EnterAmountEvent.OVER_ACCOUNT_BALANCE, validate("150", from));
    }
}
