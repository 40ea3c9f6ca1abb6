/*
 * Declares the application-wide dependency graph: a builder that receives the Application, two
 * accessors for shared state, and member-injection methods. Each of those methods takes an object
 * already created elsewhere, such as an activity, fragment, adapter, presenter or view model, so
 * its dependencies can be filled in. Most are overloads named inject, so Java picks the one
 * matching the argument's static type at compile time; three carry their own names and are reached
 * only by calling them directly. MixpanelTracker goes through getPresentationComponent on every
 * tracking call to decide whether analytics run.
 */
package app.di.providers;

import android.app.Application;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.FirstRunPrefs;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.accounts.MyAccountDebitCardActivity;
import com.gartavio.zelle.ui.accounts.MyAddReceivingAccountsActivity;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsActivity;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsMaxTokenActivity;
import com.gartavio.zelle.ui.accounts.TokenRegistrationViewModel;
import com.gartavio.zelle.ui.accounts.PaymentProfileViewModel;
import com.gartavio.zelle.ui.accountui.MyAccountActivity;
import com.gartavio.zelle.ui.activity2.PaymentHistoryActivity;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardAddressFragment;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardFragment;
import com.gartavio.zelle.ui.adjust_picture.AdjustPictureActivity;
import com.gartavio.zelle.ui.bank.ChooseBankViewModel;
import com.gartavio.zelle.ui.choose_account.ChooseAccountActivity;
import com.gartavio.zelle.ui.choose_account.ChooseAccountPresenter;
import com.gartavio.zelle.ui.choose_account.ChooseAccountViewModel;
import com.gartavio.zelle.ui.choose_email.ChooseEmailActivity;
import com.gartavio.zelle.ui.complete_account.CompleteAccountActivity;
import com.gartavio.zelle.ui.complete_account.CompleteAccountViewModel;
import com.gartavio.zelle.ui.confirm_picture.ConfirmPictureActivity;
import com.gartavio.zelle.ui.enroll.BioAuthentifierSetupActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentNoSendingOrReceivingAccountsActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthErrorContactYourBankActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthErrorRetryActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthWelcomeBackRetryActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentPatchPaymentProfilesFailureActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenD2DErrorActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenErrorActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenWelcomeBackActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.EmailTokenTakeOverD2DActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.enteramount.EnterAmountViewModel;
import com.gartavio.zelle.ui.enternote.EnterNoteActivity;
import com.gartavio.zelle.ui.findcontact.AccessContactsActivity;
import com.gartavio.zelle.ui.findcontact.ContactsListActivity;
import com.gartavio.zelle.ui.findcontact.ContactsListSplitActivity;
import com.gartavio.zelle.ui.findcontact.InviteUserActivity;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.get_started.LegalDisclosureActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;
import com.gartavio.zelle.ui.myinfo.MyInfoActivity;
import com.gartavio.zelle.ui.myinfo.MyInfoEmailActivity;
import com.gartavio.zelle.ui.myinfo.MyInfoNameActivity;
import com.gartavio.zelle.ui.myinfo.MyInfoTokenViewModel;
import com.gartavio.zelle.ui.notificationsettings.MyNotificationSettingsActivity;
import com.gartavio.zelle.ui.oauth.OAuthExpiredActivity;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.gartavio.zelle.ui.password.ChangePasswordViewModel;
import com.gartavio.zelle.ui.password.MyInfoPasswordActivity;
import com.gartavio.zelle.ui.password.NewPasswordActivity;
import com.gartavio.zelle.ui.performtransaction.PerformTransactionViewModel;
import com.gartavio.zelle.ui.preferences.MyInfoLegalActivity;
import com.gartavio.zelle.ui.preferences.MyInfoPreferencesActivity;
import com.gartavio.zelle.ui.preferences.MyInfoSupportActivity;
import com.gartavio.zelle.ui.preferences.MyInfoPreferencesViewModel;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentBaseActivity;
import com.gartavio.zelle.ui.splash.PermissionsActivity;
import com.gartavio.zelle.ui.splash.SplashActivity;
import com.gartavio.zelle.ui.splash.SplashFreshInstallActivity;
import com.gartavio.zelle.ui.split.SplitAmountActivity;
import com.gartavio.zelle.ui.termandconditions.LegalContentActivity;
import com.gartavio.zelle.ui.termandconditions.SupportWebViewActivity;
import com.gartavio.zelle.ui.transaction.PendingPaymentActivityTransactionAdapter;
import com.gartavio.zelle.ui.transaction.PendingTransactionAdapter;
import com.gartavio.zelle.ui.transaction.TransactionHistoryActivity;
import com.gartavio.zelle.ui.transaction.TransactionPresenter;

public interface AppComponent {

    /**
     * Its only method both takes the Application and returns the finished AppComponent, so there
     * is no separate build step to call afterwards.
     */
    interface AppComponentBuilder {
        AppComponent setApplication(Application application);
    }


    /**
     * Removing an overload here breaks compilation of any caller that passes that type, unless
     * another overload accepts it through a supertype.
     */
    void inject(EnterNoteActivity enterNoteActivity);

    /**
     * Classes not imported above are named in full at their parameter; this matters most for
     * PaymentProfileViewModel, which exists in two packages.
     */
    void inject(com.gartavio.zelle.ui.oauth.OAuthViewModel oAuthViewModel);

    /**
     * The returned FirstRunPrefs is what MixpanelTracker.ensureInitialized queries through
     * isMixpanelUserSelected, so its answer decides whether any Mixpanel call is sent.
     */
    FirstRunPrefs getPresentationComponent();

    /**
     * Presenters, like this one and TransactionPresenter, are injected the same way as screens:
     * the caller passes its own existing instance.
     */
    void inject(ChooseAccountPresenter chooseAccountPresenter);

    void inject(com.gartavio.zelle.ui.deposit_account.DeletePaymentProfileViewModel deletePaymentProfileViewModel);

    void inject(com.gartavio.zelle.ui.qr.ScanQrViewModel scanQrViewModel);

    void inject(CompleteAccountActivity completeAccountActivity);

    void inject(com.gartavio.zelle.ui.splash.SplashViewModel splashViewModel);

    void inject(MyInfoLegalActivity myInfoLegalActivity);

    void inject(MyInfoPasswordActivity myInfoPasswordActivity);

    void inject(EnrollmentPatchPaymentProfilesFailureActivity enrollmentPatchPaymentProfilesFailureActivity);

    void inject(SplashActivity splashActivity);

    void inject(AccessContactsActivity accessContactsActivity);

    /**
     * The risk_treatment view models each have their own overload, separate from the named method
     * for the risk treatment base activity.
     */
    void inject(com.gartavio.zelle.ui.risk_treatment.fingerprint.FingerprintViewModel fingerprintViewModel);

    void inject(HomeScreenActivity homeScreenActivity);

    void inject(EnterAmountActivity enterAmountActivity);

    void inject(LegalContentActivity legalContentActivity);

    /**
     * This is the ui.choose_account class; the overload taking the imported
     * PaymentProfileViewModel gets the ui.accounts one. Keep this parameter fully qualified,
     * because importing it would clash with the other import, and two overloads with the same
     * parameter type would not compile.
     */
    void inject(com.gartavio.zelle.ui.choose_account.PaymentProfileViewModel paymentProfileViewModel);

    void inject(TransactionHistoryActivity transactionHistoryActivity);

    void inject(com.gartavio.zelle.ui.oauth.OAuthEnrollmentPresenter oAuthEnrollmentPresenter);

    void inject(OAuthProcessorActivity oAuthProcessorActivity);

    void inject(EnrollmentNoSendingOrReceivingAccountsActivity enrollmentNoSendingOrReceivingAccountsActivity);

    void inject(com.gartavio.zelle.ui.link_bank.LinkBankViewModel linkBankViewModel);

    void inject(com.gartavio.zelle.ui.get_started.GetStartedViewModel getStartedViewModel);

    void inject(GetStartedActivity getStartedActivity);

    void inject(MyReceivingAccountsActivity myReceivingAccountsActivity);

    void inject(ChooseEmailActivity chooseEmailActivity);

    void inject(SplitAmountActivity splitAmountActivity);

    void inject(ChooseAccountActivity chooseAccountActivity);

    /**
     * Adapters are injected too; since an inject method receives an existing object rather than
     * creating one, the adapter has to be passed in after it is constructed.
     */
    void inject(PendingTransactionAdapter pendingTransactionAdapter);

    void inject(com.gartavio.zelle.ui.risk_treatment.oauth.RiskTreatmentOAuthViewModel riskTreatmentOAuthViewModel);

    void inject(MigrateEnrollmentCompleteActivity migrateEnrollmentCompleteActivity);

    /**
     * Takes the imported ui.accounts.PaymentProfileViewModel; see the choose_account overload
     * above for the class with the same simple name.
     */
    void inject(PaymentProfileViewModel paymentProfileViewModel);

    void inject(com.gartavio.zelle.ui.deposit_account.SaveDepositAccountViewModel saveDepositAccountViewModel);

    /**
     * Named apart from the inject overloads, so overload resolution never lands here. Passing a
     * RiskTreatmentBaseActivity to inject goes to whichever inject overload its type matches, if
     * any, not to this method, so code that needs this must call it by name.
     */
    void injectRiskTreatmentBaseActivity(RiskTreatmentBaseActivity riskTreatmentBaseActivity);

    void inject(PermissionsActivity permissionsActivity);

    /**
     * Returns the shared AppState; unlike the inject methods, it hands an object out rather than
     * filling one in.
     */
    AppState getHelperComponent();

    void inject(PaymentHistoryActivity paymentHistoryActivity);

    void inject(MaxTokenErrorActivity maxTokenErrorActivity);

    /**
     * Fragments are injected per instance as well; AddDebitCardFragment and
     * AddDebitCardAddressFragment each have their own overload.
     */
    void inject(AddDebitCardFragment addDebitCardFragment);

    void inject(NewPasswordActivity newPasswordActivity);

    void inject(InviteUserActivity inviteUserActivity);

    void inject(com.gartavio.zelle.ui.risk_treatment.full_card.CardEntryViewModel cardEntryViewModel);

    void inject(ChooseAccountViewModel chooseAccountViewModel);

    void inject(MyInfoSupportActivity myInfoSupportActivity);

    void inject(MyAccountDebitCardActivity myAccountDebitCardActivity);

    void inject(TransactionPresenter transactionPresenter);

    void inject(MyInfoPreferencesActivity myInfoPreferencesActivity);

    void inject(AddDebitCardActivity addDebitCardActivity);

    void inject(MyAddReceivingAccountsActivity myAddReceivingAccountsActivity);

    void inject(EnrollmentOAuthErrorRetryActivity enrollmentOAuthErrorRetryActivity);

    void inject(MyInfoNameActivity myInfoNameActivity);

    void inject(MyInfoEmailActivity myInfoEmailActivity);

    void inject(LinkBankActivity linkBankActivity);

    void inject(com.gartavio.zelle.ui.confirm_picture.ConfirmPictureViewModel confirmPictureViewModel);

    void inject(LegalDisclosureActivity legalDisclosureActivity);

    void inject(EmailTokenTakeOverD2DActivity emailTokenTakeOverD2DActivity);

    void inject(MaxTokenD2DErrorActivity maxTokenD2DErrorActivity);

    void inject(com.gartavio.zelle.ui.add_debit_card.AddDebitCardViewModel addDebitCardViewModel);

    void inject(com.gartavio.zelle.ui.risk_treatment.cvv.RiskTreatmentCvvViewModel riskTreatmentCvvViewModel);

    void inject(AddDebitCardAddressFragment addDebitCardAddressFragment);

    void inject(SplashFreshInstallActivity splashFreshInstallActivity);

    void inject(ContactsListActivity contactsListActivity);

    void inject(EnrollmentOAuthErrorContactYourBankActivity enrollmentOAuthErrorContactYourBankActivity);

    void inject(PendingPaymentActivityTransactionAdapter pendingPaymentActivityTransactionAdapter);

    void inject(EnrollmentOAuthWelcomeBackRetryActivity enrollmentOAuthWelcomeBackRetryActivity);

    void inject(NewEnrollmentCompleteActivity newEnrollmentCompleteActivity);

    void inject(ConfirmPictureActivity confirmPictureActivity);

    void inject(OAuthExpiredActivity oAuthExpiredActivity);

    void inject(SupportWebViewActivity supportWebViewActivity);

    void inject(MyInfoActivity myInfoActivity);

    /**
     * Overload on a base activity type. Java chooses the most specific applicable overload, so an
     * activity whose own class has an inject overload gets that one. This one is used for an
     * argument typed as ZelleBaseActivity, or as a subclass without its own overload.
     */
    void inject(ZelleBaseActivity zelleBaseActivity);

    void inject(MyInfoPreferencesViewModel preferencesViewModel);

    void inject(MyReceivingAccountsMaxTokenActivity myReceivingAccountsMaxTokenActivity);

    void inject(MyAccountActivity myAccountActivity);

    void inject(com.gartavio.zelle.ui.choose_email.ChooseEmailViewModel chooseEmailViewModel);

    void inject(MaxTokenWelcomeBackActivity maxTokenWelcomeBackActivity);

    void inject(com.gartavio.zelle.ui.risk_treatment.password.PasswordViewModel passwordViewModel);

    void inject(com.gartavio.zelle.ui.myinfo.MyInfoEntryViewModel myInfoEntryViewModel);

    void inject(com.gartavio.zelle.ui.password.ForgotPasswordViewModel forgotPasswordViewModel);

    void inject(com.gartavio.zelle.ui.risk_treatment.otp.OtpViewModel otpViewModel);

    void inject(PhoneTokenTakeOverActivity phoneTokenTakeOverActivity);

    void inject(ContactsListSplitActivity contactsListSplitActivity);

    void inject(MyNotificationSettingsActivity myNotificationSettingsActivity);

    void inject(AdjustPictureActivity adjustPictureActivity);

    void inject(BioAuthentifierSetupActivity bioAuthentifierSetupActivity);

    void inject(TokenRegistrationViewModel tokenRegistrationViewModel);

    /**
     * Like injectRiskTreatmentBaseActivity, this and injectMyInfoTokenViewModel below must be
     * called by name; calling inject with a CompleteAccountViewModel does not reach this method.
     */
    void injectCompleteAccountViewModel(CompleteAccountViewModel completeAccountViewModel);

    void injectMyInfoTokenViewModel(MyInfoTokenViewModel myInfoTokenViewModel);

    void inject(ChangePasswordViewModel changePasswordViewModel);

    void inject(PerformTransactionViewModel performTransactionViewModel);

    void inject(ChooseBankViewModel chooseBankViewModel);

    void inject(EnterAmountViewModel enterAmountViewModel);
}
