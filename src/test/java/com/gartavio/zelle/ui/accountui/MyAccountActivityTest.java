package com.gartavio.zelle.ui.accountui;

import android.app.Activity;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.accounts.MyAccountDebitCardActivity;
import com.gartavio.zelle.ui.deposit_account.DepositAccountActivity;
import com.gartavio.zelle.ui.findcontact.InviteUserActivity;
import com.gartavio.zelle.ui.myinfo.MyInfoActivity;
import com.gartavio.zelle.ui.notificationsettings.MyNotificationSettingsActivity;
import com.gartavio.zelle.ui.preferences.MyInfoAccountActivity;
import com.gartavio.zelle.ui.preferences.MyInfoLegalActivity;
import com.gartavio.zelle.ui.preferences.MyInfoSupportActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.sdk.ShadowEwsCore;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The settings menu of a debit-card user, after sign-up behind the device SDK's licence check:
 * each row, and each row of its account sub-menu, opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Before
    public void installed() {
        ShadowEwsCore.passLicenceCheck();
        AppRobot.returningInstall();
    }

    @Test
    public void eachSettingsRowOpensItsScreen() {
        Activity menu = AppRobot.openSettings(AppRobot.signUpWithDebitCard("2025550194"));
        List<String> rows = List.of("My info", "Account", "Notifications", "Support", "Legal", "Invite friends");
        List<Class<?>> screens = List.of(MyInfoActivity.class, MyInfoAccountActivity.class,
                MyNotificationSettingsActivity.class, MyInfoSupportActivity.class, MyInfoLegalActivity.class,
                InviteUserActivity.class);
        for (int i = 0; i < rows.size(); i++) {
            AppRobot.tap(menu, rows.get(i));
            assertEquals(rows.get(i), screens.get(i), AppRobot.next().getClass());
        }

        AppRobot.tap(menu, "Account");
        Activity accounts = AppRobot.next(MyInfoAccountActivity.class);
        accounts.findViewById(R.id.debit_card).performClick();
        AppRobot.next(MyAccountDebitCardActivity.class);
        accounts.findViewById(R.id.deposit_account).performClick();
        AppRobot.next(DepositAccountActivity.class);
    }
}
