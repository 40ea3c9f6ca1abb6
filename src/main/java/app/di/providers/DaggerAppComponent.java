/*
 * Wires the app's object graph from one Application. The constructor runs initialize, which
 * assigns the shared infrastructure providers in dependency order, then initializeTasks, which
 * wraps those providers in task factories. Shared objects sit behind DoubleCheck, so the first
 * get() builds them and later calls return the same instance; task, adapter and lambda providers
 * are not cached here, so each get() asks its factory again. The inject methods fill the fields of
 * screens, view models, presenters and adapters through each target's injector, using values taken
 * from the providers at that moment. Outside code reaches the component only through
 * factory().create(application).
 */
package app.di.providers;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import app.action.ApprovalStatusTaskFactory;
import app.action.ActivityCountAction;
import app.action.ActivityCountTask;
import app.action.ActivityCountTaskFactory;
import app.action.ActivityListAction;
import app.action.ActivityListActionFactory;
import app.action.ActivityListTask;
import app.action.ActivityListTaskFactory;
import app.action.AddCardAction;
import app.action.AddCardActionFactory;
import app.action.AddPaymentProfileTask;
import app.action.AddPaymentProfileTaskFactory;
import app.action.AddUserTokenTask;
import app.action.AddUserTokenTaskFactory;
import app.action.BankLookupTask;
import app.action.DeviceEnrollTask;
import app.action.DeviceEnrollTaskFactory;
import app.action.SessionCreateTask;
import app.action.SessionCreateTaskFactory;
import app.action.TermsAndConditionsAction;
import app.action.TermsAndConditionsActionFactory;
import app.action.TermsAndConditionsTask;
import app.action.TermsAndConditionsTaskFactory;
import app.action.BankLookupTaskFactory;
import app.action.CancelPaymentRequestTask;
import app.action.CancelPaymentRequestTaskFactory;
import app.action.CreateAccountAction;
import app.action.CreateAccountActionFactory;
import app.action.CustomerInfoAction;
import app.action.CustomerInfoActionFactory;
import app.action.DeclinePaymentRequestAction;
import app.action.DeclinePaymentRequestActionFactory;
import app.action.DeclineRequestPaymentAction;
import app.action.DeclineRequestPaymentActionFactory;
import app.action.DeletePaymentProfileAction;
import app.action.DeletePaymentProfileActionFactory;
import app.action.EnrollPasswordTask;
import app.action.GetPaymentActivityTask;
import app.action.GetPaymentActivityTaskFactory;
import app.action.PatchPaymentProfileTask;
import app.action.PatchPaymentProfileTaskFactory;
import app.action.LoadSendingAccountsAction;
import app.action.LoadSendingAccountsActionFactory;
import app.action.CancelPaymentTask;
import app.action.CancelPaymentTaskFactory;
import app.action.PushRegistrationTask;
import app.action.PushRegistrationTaskFactory;
import app.action.RecipientStatusTask;
import app.action.RecipientStatusTaskFactory;
import app.action.RegisterTokenTask;
import app.action.RegisterTokenTaskFactory;
import app.action.LoadPaymentProfilesTask;
import app.action.LoadPaymentProfilesTaskFactory;
import app.action.RemoveUserTokenTask;
import app.action.RemoveUserTokenTaskFactory;
import app.action.RequestMoneyAction;
import app.action.RequestMoneyActionFactory;
import app.action.ActivityCountActionFactory;
import app.action.SaveAuthInfoAction;
import app.action.SaveAuthInfoActionFactory;
import app.action.SaveDefaultPaymentProfileAction;
import app.action.SaveDefaultPaymentProfileActionFactory;
import app.action.SaveDefaultSendingAccountAction;
import app.action.SendMoneyAction;
import app.action.EnrollPasswordTaskFactory;
import app.action.LogoutAction;
import app.action.LogoutActionFactory;
import app.action.UnregisterTokenActionFactory;
import app.action.SplitMoneyTask;
import app.action.SplitMoneyTaskFactory;
import app.action.TransactionSearchTask;
import app.action.TransactionSearchTaskFactory;
import app.action.UnregisterTokenAction;
import app.action.UpdateEnrollmentCompleteAction;
import app.action.UpdateEnrollmentCompleteActionFactory;
import app.action.UpdateEmailAction;
import app.action.UpdateEmailActionFactory;
import app.action.UpdatePaymentProfileAction;
import app.action.UpdatePaymentProfileActionFactory;
import app.action.UpdateProfileAction;
import app.action.SaveDefaultSendingAccountActionFactory;
import app.action.UpdateProfileActionFactory;
import app.action.UpdateProfileTask;
import app.action.UpdateProfileTaskFactory;
import app.action.UpdateTokenTask;
import app.action.UpdateUserTokenAction;
import app.action.UpdateUserTokenActionFactory;
import app.action.UploadProfilePhotoAction;
import app.action.UploadProfilePhotoActionFactory;
import app.action.UpdateTokenTaskFactory;
import app.action.UserProfileUpdateTask;
import app.action.UserProfileUpdateTaskFactory;
import app.action.UserTokenListLoader;
import app.action.SendMoneyActionFactory;
import app.api.services.AccountApi;
import app.api.services.ActivityApi;
import app.api.services.BankApi;
import app.api.services.CardApi;
import app.api.services.ClientVersionApi;
import app.api.services.DeviceEnrollmentApi;
import app.api.services.ForgotPasswordApi;
import app.api.services.PaymentCancelApi;
import app.api.services.PaymentLookupApi;
import app.api.services.PaymentProfileApi;
import app.api.services.PaymentRequestCancelApi;
import app.api.services.PaymentRequestDeclineApi;
import app.api.services.PaymentRequestStatusApi;
import app.api.services.PaymentSplitApi;
import app.api.services.RecipientApi;
import app.api.services.SecondaryPaymentProfileApi;
import app.api.services.SendPaymentApi;
import app.api.services.SessionApi;
import app.api.services.TermsApi;
import app.api.services.UserApi;
import app.api.services.UserTokenApi;
import app.api.services.VerificationApi;
import app.common.ContactAlertStoreFactory;
import app.common.ContactAlerts;
import app.common.ExecutorFactory;
import app.common.UnauthorizedInterceptorFactory;
import app.zipcode.inject.ZipcodeDatabaseFactory;
import com.gartavio.sdk.EwsMobileSdkInterface;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.AppStateFactory;
import com.gartavio.zelle.common.presentation.DefaultSchedulerProvider;
import com.gartavio.zelle.common.presentation.DefaultSchedulerProviderFactory;
import com.gartavio.zelle.common.presentation.FirstRunPrefs;
import com.gartavio.zelle.common.presentation.FirstRunPrefsFactory;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivityInjector;
import com.gartavio.zelle.exception.RetrofitErrorChecker;
import com.gartavio.zelle.exception.RetrofitErrorChecker_Factory;
import com.gartavio.zelle.model.EligibilityChecker;
import com.gartavio.zelle.model.EligibilityCheckerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.model.account.AccountRepositoryFactory;
import com.gartavio.zelle.service.repository.ApiBankRepository;
import com.gartavio.zelle.service.repository.ApiBankRepositoryFactory;
import com.gartavio.zelle.service.repository.ApprovalRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.CardRepository;
import com.gartavio.zelle.service.repository.CardRepositoryFactory;
import com.gartavio.zelle.service.repository.ContactRepository;
import com.gartavio.zelle.service.repository.ContactRepositoryFactory;
import com.gartavio.zelle.service.repository.PaymentProfileRepository;
import com.gartavio.zelle.service.repository.PaymentProfileRepositoryFactory;
import com.gartavio.zelle.service.repository.PaymentRepository;
import com.gartavio.zelle.service.repository.PaymentRepositoryFactory;
import com.gartavio.zelle.service.repository.PendingNotificationTracker;
import com.gartavio.zelle.service.repository.PendingNotificationTrackerFactory;
import com.gartavio.zelle.service.repository.ApprovalRepositoryFactory;
import com.gartavio.zelle.service.repository.SdkManagerFactory;
import com.gartavio.zelle.service.repository.SecondaryPaymentProfileRepository;
import com.gartavio.zelle.service.repository.SecondaryPaymentProfileRepositoryFactory;
import com.gartavio.zelle.service.repository.TermsAndConditionsRepository;
import com.gartavio.zelle.service.repository.TermsAndConditionsRepositoryFactory;
import com.gartavio.zelle.service.repository.TokenRepository;
import com.gartavio.zelle.service.repository.UserRepository;
import com.gartavio.zelle.service.repository.UserRepositoryFactory;
import com.gartavio.zelle.service.repository.UserTokenRepositoryFactory;
import com.gartavio.zelle.service.repository.ZelleDatabase;
import com.gartavio.zelle.ui.accounts.MyAccountDebitCardActivity;
import com.gartavio.zelle.ui.accounts.MyAccountDebitCardActivityInjector;
import com.gartavio.zelle.ui.accounts.PaymentProfileViewModel;
import com.gartavio.zelle.ui.accounts.PaymentProfileViewModelInjector;
import com.gartavio.zelle.ui.accounts.MyAddReceivingAccountsActivity;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsActivity;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsActivityInjector;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsMaxTokenActivity;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsMaxTokenActivityInjector;
import com.gartavio.zelle.ui.accounts.TokenRegistrationViewModel;
import com.gartavio.zelle.ui.accounts.TokenRegistrationViewModelInjector;
import com.gartavio.zelle.ui.accountui.MyAccountActivity;
import com.gartavio.zelle.ui.accountui.MyAccountFieldInjector;
import com.gartavio.zelle.ui.activity2.PaymentHistoryActivity;
import com.gartavio.zelle.ui.activity2.PaymentHistoryFieldInjector;
import com.gartavio.zelle.ui.activity2.PaymentHistoryViewModel;
import com.gartavio.zelle.ui.activity2.PendingPaymentViewModel;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivityInjector;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardAddressFragment;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardAddressFragmentInjector;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardFragment;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardFragmentInjector;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardViewModelInjector;
import com.gartavio.zelle.ui.adjust_picture.AdjustPictureActivity;
import com.gartavio.zelle.ui.bank.ChooseBankViewModel;
import com.gartavio.zelle.ui.bank.ChooseBankViewModelInjector;
import com.gartavio.zelle.ui.choose_account.ChooseAccountActivity;
import com.gartavio.zelle.ui.choose_account.ChooseAccountActivityInjector;
import com.gartavio.zelle.ui.choose_account.ChooseAccountAdapter;
import com.gartavio.zelle.ui.choose_account.ChooseAccountAdapterFactory;
import com.gartavio.zelle.ui.choose_account.ChooseAccountPresenter;
import com.gartavio.zelle.ui.choose_account.ChooseAccountViewModel;
import com.gartavio.zelle.ui.choose_account.ChooseAccountViewModelInjector;
import com.gartavio.zelle.ui.choose_account.PresenterInjector;
import com.gartavio.zelle.ui.choose_email.ChooseEmailActivity;
import com.gartavio.zelle.ui.choose_email.ChooseEmailActivityInjector;
import com.gartavio.zelle.ui.choose_email.ChooseEmailViewModelInjector;
import com.gartavio.zelle.ui.complete_account.CompleteAccountActivity;
import com.gartavio.zelle.ui.complete_account.CompleteAccountFieldInjector;
import com.gartavio.zelle.ui.complete_account.CompleteAccountInjector;
import com.gartavio.zelle.ui.complete_account.CompleteAccountViewModel;
import com.gartavio.zelle.ui.confirm_picture.ConfirmPictureActivity;
import com.gartavio.zelle.ui.confirm_picture.ConfirmPictureViewModelSetters;
import com.gartavio.zelle.ui.deposit_account.DeletePaymentProfileInjector;
import com.gartavio.zelle.ui.deposit_account.SaveDepositAccountInjector;
import com.gartavio.zelle.ui.enroll.BioAuthentifierSetupActivity;
import com.gartavio.zelle.ui.enroll.BioAuthentifierSetupInjector;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentNoSendingOrReceivingAccountsActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentNoSendingOrReceivingAccountsInjector;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthErrorContactYourBankActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthErrorContactYourBankInjector;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthErrorRetryActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthErrorRetryInjector;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthWelcomeBackRetryActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthWelcomeBackRetryInjector;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentPatchPaymentProfilesFailureActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentPatchPaymentProfilesFailureInjector;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenD2DErrorActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenD2DErrorFieldInjector;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenErrorActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenWelcomeBackActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenWelcomeBackFieldInjector;
import com.gartavio.zelle.ui.enroll.token_take_over.EmailTokenTakeOverD2DActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.EmailTokenTakeOverD2DInjector;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverInjector;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.enteramount.EnterAmountInjector;
import com.gartavio.zelle.ui.enteramount.EnterAmountViewModel;
import com.gartavio.zelle.ui.enternote.EnterNoteActivity;
import com.gartavio.zelle.ui.enternote.EnterNoteActivityInjector;
import com.gartavio.zelle.ui.findcontact.AccessContactsActivity;
import com.gartavio.zelle.ui.findcontact.ContactsListActivity;
import com.gartavio.zelle.ui.findcontact.ContactsListActivityInjector;
import com.gartavio.zelle.ui.findcontact.ContactsListSplitActivityInjector;
import com.gartavio.zelle.ui.findcontact.ContactsListSplitActivity;
import com.gartavio.zelle.ui.findcontact.InviteUserActivity;
import com.gartavio.zelle.ui.findcontact.RegisteredTokenChecker;
import com.gartavio.zelle.ui.findcontact.RegisteredTokenCheckerFactory;
import com.gartavio.zelle.ui.findcontact.recipient.FindContactPresenter;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.get_started.GetStartedViewModel_MembersInjector;
import com.gartavio.zelle.ui.get_started.LegalDisclosureActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivityInjector;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;
import com.gartavio.zelle.ui.link_bank.LinkBankActivityInjector;
import com.gartavio.zelle.ui.link_bank.LinkBankViewModelInjector;
import com.gartavio.zelle.ui.myinfo.MyInfoActivity;
import com.gartavio.zelle.ui.myinfo.MyInfoActivityInjector;
import com.gartavio.zelle.ui.myinfo.MyInfoEmailActivity;
import com.gartavio.zelle.ui.myinfo.MyInfoEmailActivityInjector;
import com.gartavio.zelle.ui.myinfo.MyInfoEntryViewModelInjector;
import com.gartavio.zelle.ui.myinfo.MyInfoNameActivity;
import com.gartavio.zelle.ui.myinfo.MyInfoTokenViewModel;
import com.gartavio.zelle.ui.myinfo.MyInfoTokenViewModelInjector;
import com.gartavio.zelle.ui.notificationsettings.MyNotificationSettingsActivity;
import com.gartavio.zelle.ui.notificationsettings.MyNotificationSettingsActivityInjector;
import com.gartavio.zelle.ui.oauth.OAuthEnrollmentPresenterInjector;
import com.gartavio.zelle.ui.oauth.OAuthExpiredActivity;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivityInjector;
import com.gartavio.zelle.ui.oauth.OAuthViewModelInjector;
import com.gartavio.zelle.ui.password.ChangePasswordViewModel;
import com.gartavio.zelle.ui.password.ChangePasswordViewModel_MembersInjector;
import com.gartavio.zelle.ui.password.ForgotPasswordViewModel_MembersInjector;
import com.gartavio.zelle.ui.password.MyInfoPasswordActivity;
import com.gartavio.zelle.ui.password.MyInfoPasswordInjector;
import com.gartavio.zelle.ui.password.NewPasswordActivity;
import com.gartavio.zelle.ui.password.NewPasswordActivity_MembersInjector;
import com.gartavio.zelle.ui.performtransaction.PerformTransactionInjector;
import com.gartavio.zelle.ui.performtransaction.PerformTransactionViewModel;
import com.gartavio.zelle.ui.preferences.MyInfoLegalActivity;
import com.gartavio.zelle.ui.preferences.MyInfoPreferencesActivity;
import com.gartavio.zelle.ui.preferences.MyInfoPreferencesViewModel;
import com.gartavio.zelle.ui.preferences.MyInfoSupportActivity;
import com.gartavio.zelle.ui.preferences.ViewModelRepositoryBinder;
import com.gartavio.zelle.ui.qr.ScanQrViewModelInjector;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentBaseActivity;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentBaseActivityInjector;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManagerFactory;
import com.gartavio.zelle.ui.risk_treatment.cvv.CvvViewModelInjector;
import com.gartavio.zelle.ui.risk_treatment.fingerprint.FingerprintViewModelInjector;
import com.gartavio.zelle.ui.risk_treatment.full_card.SessionRepositoryBinder;
import com.gartavio.zelle.ui.risk_treatment.oauth.RiskTreatmentOAuthViewModelInjector;
import com.gartavio.zelle.ui.risk_treatment.otp.OtpViewModelMembersInjector;
import com.gartavio.zelle.ui.risk_treatment.password.PasswordViewModelMembersInjector;
import com.gartavio.zelle.ui.splash.AppInitializer;
import com.gartavio.zelle.ui.splash.AppInitializerFactory;
import com.gartavio.zelle.ui.splash.PermissionsActivity;
import com.gartavio.zelle.ui.splash.PermissionsActivityMembersInjector;
import com.gartavio.zelle.ui.splash.SplashActivity;
import com.gartavio.zelle.ui.splash.SplashActivityMembersInjector;
import com.gartavio.zelle.ui.splash.SplashFreshInstallActivity;
import com.gartavio.zelle.ui.splash.SplashFreshInstallActivityMembersInjector;
import com.gartavio.zelle.ui.splash.SplashViewModelMembersInjector;
import com.gartavio.zelle.ui.split.SplitAmountActivity;
import com.gartavio.zelle.ui.split.SplitAmountActivityInjector;
import com.gartavio.zelle.ui.termandconditions.LegalContentActivity;
import com.gartavio.zelle.ui.termandconditions.SupportWebViewActivity;
import com.gartavio.zelle.ui.transaction.PastPaymentActivityTransactionAdapter;
import com.gartavio.zelle.ui.transaction.PastTransactionAdapter;
import com.gartavio.zelle.ui.transaction.PendingPaymentActivityTransactionAdapter;
import com.gartavio.zelle.ui.transaction.PendingPaymentAdapterInjector;
import com.gartavio.zelle.ui.transaction.PendingTransactionAdapter;
import com.gartavio.zelle.ui.transaction.PendingTransactionAdapterInjector;
import com.gartavio.zelle.ui.transaction.TransactionHistoryActivity;
import com.gartavio.zelle.ui.transaction.TransactionHistoryActivityInjector;
import com.gartavio.zelle.ui.transaction.TransactionPresenter;
import com.gartavio.zelle.ui.transaction.TransactionPresenterInjector;
import com.gartavio.zelle.util.RetrofitProvider;
import com.gartavio.zelle.zipcode.repository.ZipcodeDatabase;
import com.gartavio.zelle.zipcode.repository.ZipcodeLookup;
import com.gartavio.zelle.zipcode.repository.ZipcodeLookupFactory;
import com.google.gson.Gson;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;
import com.gartavio.wrapper.EwsSdkSyncWrapper;
import com.gartavio.wrapper.EwsServiceFactory;
import java.util.Set;
import java.util.concurrent.Executor;
import javax.inject.Provider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The component behind AppComponent: builds each object from the factory written for it and fills
 * each target's fields through the injector beside the target. Objects that hold app-wide state
 * (session, repositories, HTTP stack, SDK) are built once per app; tasks are new per injection.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
  // Every provider field is assigned once, during construction, in initialize or initializeTasks,
  // and is only read afterwards. A field read before its assignment is still null, and any factory
  // that captured it then would hold null.
  private Provider<Application> applicationProvider;
  // Backed by the same Application object as applicationProvider, offered under the Context type
  // for factories that ask for a Context.
  private Provider<Context> contextProvider;
  // One executor, cached by DoubleCheck, that every repository and task factory receives.
  private Provider<Executor> executorProvider;
  private Provider<DefaultSchedulerProvider> defaultSchedulerProviderProvider;
  private Provider<SchedulerProvider> schedulerProviderProvider;
  // The app-wide AppState; nearly every inject method hands this same instance to its target, so a
  // value one screen stores in it is visible to every other holder.
  private Provider<AppState> appStateProvider;
  private Provider<FirstRunPrefs> firstRunPrefsProvider;
  private Provider<AccountRepository> accountRepositoryProvider;
  // Not wrapped in DoubleCheck, so this component does not cache it; whether repeated get() calls
  // yield one object depends on ContactAlertStoreFactory.
  private Provider<ContactAlerts> contactAlertsProvider;
  private Provider<PendingNotificationTracker> pendingNotificationTrackerProvider;
  private Provider<EligibilityChecker> eligibilityCheckerProvider;
  // Also not cached by this component; each get() is answered by RegisteredTokenCheckerFactory.
  private Provider<RegisteredTokenChecker> registeredTokenCheckerProvider;
  private Provider<ContentResolver> contentResolverProvider;
  private Provider<ZelleDatabase> zelleDatabaseProvider;
  private Provider<ZipcodeDatabase> zipcodeDatabaseProvider;
  private Provider<ZipcodeLookup> zipcodeLookupProvider;
  private Provider<Gson> gsonProvider;
  private Provider<RetrofitProvider> retrofitProviderProvider;
  // Holds a DelegateFactory instead of the real provider, so it can be handed to the interceptor
  // before UserRepository's dependencies exist; its delegate is set near the end of initialize.
  private Provider<UserRepository> userRepositoryProvider;
  // Set containing the single unauthorized interceptor that the OkHttp client is built with.
  private Provider<Set<Interceptor>> setOfInterceptorProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  // One Retrofit instance behind every API provider below, so all APIs share its OkHttp client and
  // that interceptor.
  private Provider<Retrofit> retrofitProvider;
  private Provider<AccountApi> accountApiProvider;
  private Provider<ActivityApi> activityApiProvider;
  private Provider<BankApi> bankApiProvider;
  private Provider<CardApi> cardApiProvider;
  private Provider<ClientVersionApi> clientVersionApiProvider;
  private Provider<DeviceEnrollmentApi> deviceEnrollmentApiProvider;
  private Provider<ForgotPasswordApi> forgotPasswordApiProvider;
  private Provider<PaymentCancelApi> paymentCancelApiProvider;
  private Provider<PaymentLookupApi> paymentLookupApiProvider;
  private Provider<PaymentProfileApi> paymentProfileApiProvider;
  private Provider<PaymentRequestCancelApi> paymentRequestCancelApiProvider;
  private Provider<PaymentRequestDeclineApi> paymentRequestDeclineApiProvider;
  private Provider<PaymentRequestStatusApi> paymentRequestStatusApiProvider;
  private Provider<PaymentSplitApi> paymentSplitApiProvider;
  private Provider<RecipientApi> recipientApiProvider;
  private Provider<SecondaryPaymentProfileApi> secondaryPaymentProfileApiProvider;
  private Provider<SendPaymentApi> sendPaymentApiProvider;
  private Provider<SessionApi> sessionApiProvider;
  private Provider<TermsApi> termsApiProvider;
  private Provider<UserApi> userApiProvider;
  private Provider<UserTokenApi> userTokenApiProvider;
  private Provider<VerificationApi> verificationApiProvider;
  // SDK interface and its sync wrapper, both cached; the bio-auth repository is built on top of
  // the wrapper.
  private Provider<EwsMobileSdkInterface> ewsMobileSdkInterfaceProvider;
  private Provider<EwsSdkSyncWrapper> ewsSdkSyncWrapperProvider;
  private Provider<BioAuthRepository> bioAuthRepositoryProvider;
  private Provider<RiskTreatmentManager> riskTreatmentManagerProvider;
  private Provider<ApprovalRepository> approvalRepositoryProvider;
  private Provider<ApiBankRepository> apiBankRepositoryProvider;
  private Provider<CardRepository> cardRepositoryProvider;
  private Provider<ContactRepository> contactRepositoryProvider;
  private Provider<PaymentProfileRepository> paymentProfileRepositoryProvider;
  private Provider<PaymentRepository> paymentRepositoryProvider;
  private Provider<SecondaryPaymentProfileRepository> secondaryPaymentProfileRepositoryProvider;
  private Provider<TermsAndConditionsRepository> termsAndConditionsRepositoryProvider;
  // Unlike the other task providers this one is cached, so every target that receives it, and
  // UserRepository, which takes this provider, share one PushRegistrationTask.
  private Provider<PushRegistrationTask> pushRegistrationTaskProvider;
  private Provider<TokenRepository> tokenRepositoryProvider;
  private Provider<RetrofitErrorChecker> retrofitErrorCheckerProvider;
  // A lambda provider: each get() constructs a new UserTokenListLoader from the cached token
  // repository, executor, scheduler provider and AppState.
  private Provider<UserTokenListLoader> userTokenListLoaderProvider;
  private Provider<AppInitializer> appInitializerProvider;
  // From here on, task and action providers are plain factories that this component does not wrap
  // in DoubleCheck, so each get() goes back to the factory.
  private Provider<ActivityCountAction> activityCountActionProvider;
  private Provider<ActivityCountTask> activityCountTaskProvider;
  private Provider<ActivityListAction> activityListActionProvider;
  private Provider<ActivityListTask> activityListTaskProvider;
  private Provider<AddCardAction> addCardActionProvider;
  private Provider<AddPaymentProfileTask> addPaymentProfileTaskProvider;
  private Provider<AddUserTokenTask> addUserTokenTaskProvider;
  private Provider<BankLookupTask> bankLookupTaskProvider;
  private Provider<DeviceEnrollTask> deviceEnrollTaskProvider;
  private Provider<SessionCreateTask> sessionCreateTaskProvider;
  private Provider<TermsAndConditionsTask> termsAndConditionsTaskProvider;
  private Provider<TermsAndConditionsAction> termsAndConditionsActionProvider;
  private Provider<CancelPaymentRequestTask> cancelPaymentRequestTaskProvider;
  private Provider<CreateAccountAction> createAccountActionProvider;
  private Provider<CustomerInfoAction> customerInfoActionProvider;
  private Provider<DeclinePaymentRequestAction> declinePaymentRequestActionProvider;
  private Provider<DeclineRequestPaymentAction> declineRequestPaymentActionProvider;
  private Provider<DeletePaymentProfileAction> deletePaymentProfileActionProvider;
  private Provider<EnrollPasswordTask> enrollPasswordTaskProvider;
  private Provider<GetPaymentActivityTask> getPaymentActivityTaskProvider;
  private Provider<PatchPaymentProfileTask> patchPaymentProfileTaskProvider;
  private Provider<LoadSendingAccountsAction> loadSendingAccountsActionProvider;
  private Provider<CancelPaymentTask> cancelPaymentTaskProvider;
  private Provider<RecipientStatusTask> recipientStatusTaskProvider;
  private Provider<RegisterTokenTask> registerTokenTaskProvider;
  private Provider<LoadPaymentProfilesTask> loadPaymentProfilesTaskProvider;
  private Provider<RemoveUserTokenTask> removeUserTokenTaskProvider;
  private Provider<RequestMoneyAction> requestMoneyActionProvider;
  private Provider<SaveAuthInfoAction> saveAuthInfoActionProvider;
  private Provider<SaveDefaultPaymentProfileAction> saveDefaultPaymentProfileActionProvider;
  private Provider<SaveDefaultSendingAccountAction> saveDefaultSendingAccountActionProvider;
  private Provider<SendMoneyAction> sendMoneyActionProvider;
  private Provider<LogoutAction> logoutActionProvider;
  private Provider<SplitMoneyTask> splitMoneyTaskProvider;
  private Provider<TransactionSearchTask> transactionSearchTaskProvider;
  private Provider<UnregisterTokenAction> unregisterTokenActionProvider;
  // Its factory always constructs a new action, so every target injected with this provider gets
  // its own instance.
  private Provider<UpdateEnrollmentCompleteAction> updateEnrollmentCompleteActionProvider;
  private Provider<UpdateEmailAction> updateEmailActionProvider;
  private Provider<UpdatePaymentProfileAction> updatePaymentProfileActionProvider;
  private Provider<UpdateProfileAction> updateProfileActionProvider;
  private Provider<UpdateProfileTask> updateProfileTaskProvider;
  // Its factory always constructs a new task and also injects the session and token repository
  // into it.
  private Provider<UpdateTokenTask> updateTokenTaskProvider;
  private Provider<UpdateUserTokenAction> updateUserTokenActionProvider;
  private Provider<UploadProfilePhotoAction> uploadProfilePhotoActionProvider;
  private Provider<UserProfileUpdateTask> userProfileUpdateTaskProvider;
  // Adapter, view-model and presenter providers below are constructor references, lambdas or
  // factories, none cached here.
  private Provider<PastTransactionAdapter> pastTransactionAdapterProvider;
  private Provider<PastPaymentActivityTransactionAdapter> pastPaymentActivityTransactionAdapterProvider;
  private Provider<PaymentHistoryViewModel> paymentHistoryViewModelProvider;
  private Provider<PendingPaymentViewModel> pendingPaymentViewModelProvider;
  private Provider<ChooseAccountAdapter> chooseAccountAdapterProvider;
  private Provider<FindContactPresenter> findContactPresenterProvider;

  // Order matters: initializeTasks passes the current values of the provider fields into factory
  // constructors, so initialize must assign them first. Swapping the two calls would give every
  // task factory null providers.
  private DaggerAppComponent(Application application) {
    initialize(application);
    initializeTasks();
  }

  // The only way to obtain the component from outside, since the constructor is private; for
  // example factory().create(app) returns a fully wired AppComponent.
  public static Factory factory() {
    return new Factory();
  }

  // Each statement captures fields assigned above it, so the sequence follows the dependency
  // graph: a provider must be assigned before any later create call that takes it. No statement
  // here calls get() itself, and DoubleCheck builds each cached object only on its first get().
  private void initialize(final Application application) {
    // Wraps the Application that already exists; factories that need the Application itself, not
    // just a Context, read it from here.
    this.applicationProvider = InstanceFactory.create(application);
    // The same Application again, typed as Context through the explicit type argument, so
    // Context-typed factories can take it.
    this.contextProvider = InstanceFactory.<Context>create(application);
    // The raw cast is unchecked, which the class-level SuppressWarnings covers; DoubleCheck makes
    // the executor a single shared instance.
    this.executorProvider = (Provider) DoubleCheck.provider(ExecutorFactory.instance());
    this.defaultSchedulerProviderProvider = DoubleCheck.provider(DefaultSchedulerProviderFactory.getInstance());
    // Built from the cached DefaultSchedulerProvider provider and not itself wrapped in
    // DoubleCheck.
    this.schedulerProviderProvider = PresenterBindingFactory.create(defaultSchedulerProviderProvider);
    // AppState needs the context, scheduler provider and executor, so all three must be assigned
    // above; caching it makes it the single state object for the app.
    this.appStateProvider = (Provider) DoubleCheck.provider(AppStateFactory.create(contextProvider, schedulerProviderProvider, executorProvider));
    this.firstRunPrefsProvider = DoubleCheck.provider(FirstRunPrefsFactory.create(contextProvider));
    // AccountRepositoryFactory takes no providers, so this repository does not depend on the
    // network stack built below.
    this.accountRepositoryProvider = (Provider) DoubleCheck.provider(AccountRepositoryFactory.getInstance());
    this.contactAlertsProvider = (Provider) ContactAlertStoreFactory.create(contextProvider);
    // Cached, so SplashActivity and HomeScreenActivity receive the same pending-notification
    // tracker.
    this.pendingNotificationTrackerProvider = DoubleCheck.provider(PendingNotificationTrackerFactory.getInstance());
    // Used as is without DoubleCheck, so caching, if any, depends on EligibilityCheckerProvider.
    this.eligibilityCheckerProvider = EligibilityCheckerProvider.getInstance();
    // Depends on appStateProvider, which must already be assigned; not cached here.
    this.registeredTokenCheckerProvider = RegisteredTokenCheckerFactory.create(appStateProvider);
    // The content resolver and the database are built from the Application and cached for the
    // component's lifetime.
    this.contentResolverProvider = DoubleCheck.provider(ContentResolverFactory.create(applicationProvider));
    this.zelleDatabaseProvider = DoubleCheck.provider(DatabaseFactory.create(applicationProvider));
    // The zipcode database is cached, while the lookup built on it is not wrapped in DoubleCheck.
    this.zipcodeDatabaseProvider = DoubleCheck.provider(ZipcodeDatabaseFactory.newInstance(contextProvider));
    this.zipcodeLookupProvider = ZipcodeLookupFactory.create(zipcodeDatabaseProvider);
    // A single Gson instance feeds the cached RetrofitProvider, which in turn feeds the Retrofit
    // built below.
    this.gsonProvider = DoubleCheck.provider(GsonProvider.getInstance());
    this.retrofitProviderProvider = DoubleCheck.provider(RetrofitProviderFactory.create(gsonProvider));
    // UserRepository needs the APIs, which need the OkHttp client, whose interceptor needs
    // UserRepository again; the interceptor takes it lazily, so a delegate closes the cycle.
    this.userRepositoryProvider = new DelegateFactory<>();
    // The interceptor receives userRepositoryProvider while it is still an empty delegate, plus
    // the AppState provider. builder(1, 0) presizes for one individual provider and no collection
    // providers, matching the single addProvider call.
    this.setOfInterceptorProvider = SetFactory.<Interceptor>builder(1, 0).addProvider(UnauthorizedInterceptorFactory.create(appStateProvider, userRepositoryProvider)).build();
    // Cached, so the client and its interceptor set are built once and shared by the single
    // Retrofit.
    this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(setOfInterceptorProvider));
    // Combines the cached RetrofitProvider with the cached client; every API provider below takes
    // this one Retrofit provider.
    this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(retrofitProviderProvider, okHttpClientProvider));
    // Each API interface gets its own cached provider over the shared Retrofit; all are built on
    // first use, whatever the naming of their factory classes.
    this.accountApiProvider = DoubleCheck.provider(AccountApiProvider.create(retrofitProvider));
    this.activityApiProvider = DoubleCheck.provider(ActivityApiProvider.create(retrofitProvider));
    this.bankApiProvider = DoubleCheck.provider(BankApiProvider.create(retrofitProvider));
    this.cardApiProvider = DoubleCheck.provider(CardApiProvider.create(retrofitProvider));
    this.clientVersionApiProvider = DoubleCheck.provider(ClientVersionApiProvider.create(retrofitProvider));
    this.deviceEnrollmentApiProvider = DoubleCheck.provider(DeviceEnrollmentApiProvider.create(retrofitProvider));
    this.forgotPasswordApiProvider = DoubleCheck.provider(ForgotPasswordApiProvider.create(retrofitProvider));
    this.paymentCancelApiProvider = DoubleCheck.provider(PaymentCancelApiProvider.create(retrofitProvider));
    this.paymentLookupApiProvider = DoubleCheck.provider(PaymentLookupApiProvider.create(retrofitProvider));
    this.paymentProfileApiProvider = DoubleCheck.provider(PaymentProfileApiProvider.create(retrofitProvider));
    this.paymentRequestCancelApiProvider = DoubleCheck.provider(PaymentRequestCancelApiProvider.create(retrofitProvider));
    this.paymentRequestDeclineApiProvider = DoubleCheck.provider(PaymentRequestDeclineApiProvider.create(retrofitProvider));
    this.paymentRequestStatusApiProvider = DoubleCheck.provider(PaymentRequestStatusApiProvider.create(retrofitProvider));
    this.paymentSplitApiProvider = DoubleCheck.provider(PaymentSplitApiProvider.create(retrofitProvider));
    this.recipientApiProvider = DoubleCheck.provider(RecipientApiFactory.create(retrofitProvider));
    this.secondaryPaymentProfileApiProvider = DoubleCheck.provider(SecondaryPaymentProfileApiFactory.create(retrofitProvider));
    this.sendPaymentApiProvider = DoubleCheck.provider(SendPaymentApiFactory.create(retrofitProvider));
    this.sessionApiProvider = DoubleCheck.provider(SessionApiFactory.create(retrofitProvider));
    this.termsApiProvider = DoubleCheck.provider(TermsApiFactory.create(retrofitProvider));
    this.userApiProvider = DoubleCheck.provider(UserApiProvider.create(retrofitProvider));
    this.userTokenApiProvider = DoubleCheck.provider(UserTokenApiFactory.create(retrofitProvider));
    this.verificationApiProvider = DoubleCheck.provider(VerificationApiProvider.create(retrofitProvider));
    // SDK interface, then its sync wrapper, then the bio-auth repository, which also takes the
    // Application, executor and scheduler provider; each step needs the one above it already
    // assigned.
    this.ewsMobileSdkInterfaceProvider = DoubleCheck.provider(MobileSdkProvider.getInstance());
    this.ewsSdkSyncWrapperProvider = DoubleCheck.provider(EwsServiceFactory.create(ewsMobileSdkInterfaceProvider));
    this.bioAuthRepositoryProvider = DoubleCheck.provider(SdkManagerFactory.create(applicationProvider, ewsSdkSyncWrapperProvider, executorProvider, schedulerProviderProvider));
    // The risk-treatment manager every task factory later hands to TaskInitializer; being cached,
    // all tasks and RiskTreatmentBaseActivity share it.
    this.riskTreatmentManagerProvider = DoubleCheck.provider(RiskTreatmentManagerFactory.create(contextProvider, appStateProvider));
    // The approval repository reads the client-version API; it reaches the app only through the
    // ApprovalStatusTaskFactory built at the end of this method.
    this.approvalRepositoryProvider = DoubleCheck.provider(ApprovalRepositoryFactory.create(clientVersionApiProvider, appStateProvider));
    // The bank repository used by UpdateEnrollmentCompleteAction and the other bank-facing tasks;
    // cached, so they all talk through one instance.
    this.apiBankRepositoryProvider = DoubleCheck.provider(ApiBankRepositoryFactory.create(accountApiProvider, appStateProvider, executorProvider, schedulerProviderProvider));
    // The card repository also takes the risk-treatment manager and bio-auth repository, so both
    // must be assigned above.
    this.cardRepositoryProvider = DoubleCheck.provider(CardRepositoryFactory.create(bankApiProvider, cardApiProvider, appStateProvider, executorProvider, schedulerProviderProvider, riskTreatmentManagerProvider, bioAuthRepositoryProvider));
    // The contact repository combines the content resolver, database, contact alerts and recipient
    // API with AppState.
    this.contactRepositoryProvider = DoubleCheck.provider(ContactRepositoryFactory.create(contentResolverProvider, zelleDatabaseProvider, schedulerProviderProvider, contactAlertsProvider, recipientApiProvider, appStateProvider));
    this.paymentProfileRepositoryProvider = DoubleCheck.provider(PaymentProfileRepositoryFactory.create(paymentProfileApiProvider, appStateProvider));
    // The payment repository gathers eight payment APIs; the payment-related tasks and actions
    // below all take this one provider.
    this.paymentRepositoryProvider = DoubleCheck.provider(PaymentRepositoryFactory.create(activityApiProvider, sendPaymentApiProvider, paymentSplitApiProvider, paymentRequestStatusApiProvider, paymentLookupApiProvider, paymentCancelApiProvider, paymentRequestCancelApiProvider, paymentRequestDeclineApiProvider, appStateProvider));
    // The secondary payment-profile repository depends on bio-auth and risk treatment as well as
    // its API.
    this.secondaryPaymentProfileRepositoryProvider = DoubleCheck.provider(SecondaryPaymentProfileRepositoryFactory.create(secondaryPaymentProfileApiProvider, appStateProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, executorProvider, schedulerProviderProvider));
    this.termsAndConditionsRepositoryProvider = DoubleCheck.provider(TermsAndConditionsRepositoryFactory.create(termsApiProvider, executorProvider, appStateProvider, schedulerProviderProvider));
    // Must precede the delegate setup below, because UserRepositoryFactory takes this provider.
    this.pushRegistrationTaskProvider = DoubleCheck.provider(PushRegistrationTaskFactory.create(contextProvider, appStateProvider, bioAuthRepositoryProvider, executorProvider, schedulerProviderProvider));
    // Fills the delegate; before this line a get() on userRepositoryProvider would fail. The real
    // provider is cached, so the interceptor and all later users get one UserRepository.
    DelegateFactory.setDelegate(userRepositoryProvider, DoubleCheck.provider(UserRepositoryFactory.create(verificationApiProvider, sessionApiProvider, userApiProvider, riskTreatmentManagerProvider, deviceEnrollmentApiProvider, forgotPasswordApiProvider, bioAuthRepositoryProvider, appStateProvider, executorProvider, schedulerProviderProvider, pushRegistrationTaskProvider)));
    // A single token repository shared by the token tasks, UpdateTokenTask and the loader lambda
    // below.
    this.tokenRepositoryProvider = DoubleCheck.provider(UserTokenRepositoryFactory.create(userTokenApiProvider, appStateProvider));
    // Not cached; each get() is answered by RetrofitErrorChecker_Factory from the shared Retrofit.
    this.retrofitErrorCheckerProvider = RetrofitErrorChecker_Factory.create(retrofitProvider);
    // The lambda defers every get() until a loader is requested, so nothing is built during
    // initialize.
    this.userTokenListLoaderProvider = () -> new UserTokenListLoader(tokenRepositoryProvider.get(), executorProvider.get(), schedulerProviderProvider.get(), appStateProvider.get());
    // ApprovalStatusTaskFactory is created inline and handed straight to AppInitializerFactory, so
    // no field keeps it; the AppInitializer provider is not cached here.
    this.appInitializerProvider = AppInitializerFactory.create(firstRunPrefsProvider, ApprovalStatusTaskFactory.create(executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider, approvalRepositoryProvider));
  }

  // Builds one factory per task; each receives providers rather than built objects. All the fields
  // they take were assigned by initialize, which the constructor runs first.
  private void initializeTasks() {
    // Most task factories take a repository provider and then the same executor, scheduler,
    // bio-auth, risk-treatment, app-state and account-repository set; the order differs between
    // factories, and the distinct generic provider types let the compiler reject a misplaced
    // argument.
    this.activityCountActionProvider = new ActivityCountActionFactory(paymentRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.activityCountTaskProvider = new ActivityCountTaskFactory(paymentRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.activityListActionProvider = new ActivityListActionFactory(paymentRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.activityListTaskProvider = new ActivityListTaskFactory(paymentRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.addCardActionProvider = new AddCardActionFactory(cardRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.addPaymentProfileTaskProvider = new AddPaymentProfileTaskFactory(paymentProfileRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    // Token tasks take the token repository last; it was assigned near the end of initialize.
    this.addUserTokenTaskProvider = new AddUserTokenTaskFactory(executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider, tokenRepositoryProvider);
    this.bankLookupTaskProvider = new BankLookupTaskFactory(cardRepositoryProvider, apiBankRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    // Receives the DelegateFactory, whose delegate is already set by now, so a later get() reaches
    // the real UserRepository.
    this.deviceEnrollTaskProvider = new DeviceEnrollTaskFactory(executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider, userRepositoryProvider);
    // Session creation also needs the secondary payment-profile repository, besides the user
    // repository and the usual task dependencies.
    this.sessionCreateTaskProvider = new SessionCreateTaskFactory(userRepositoryProvider, appStateProvider, executorProvider, schedulerProviderProvider, secondaryPaymentProfileRepositoryProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, accountRepositoryProvider);
    this.termsAndConditionsTaskProvider = new TermsAndConditionsTaskFactory(termsAndConditionsRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.termsAndConditionsActionProvider = new TermsAndConditionsActionFactory(executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider, termsAndConditionsRepositoryProvider);
    this.cancelPaymentRequestTaskProvider = new CancelPaymentRequestTaskFactory(paymentRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.createAccountActionProvider = new CreateAccountActionFactory(userRepositoryProvider, appStateProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, accountRepositoryProvider);
    this.customerInfoActionProvider = new CustomerInfoActionFactory(apiBankRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.declinePaymentRequestActionProvider = new DeclinePaymentRequestActionFactory(paymentRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.declineRequestPaymentActionProvider = new DeclineRequestPaymentActionFactory(paymentRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.deletePaymentProfileActionProvider = new DeletePaymentProfileActionFactory(paymentProfileRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.enrollPasswordTaskProvider = new EnrollPasswordTaskFactory(appStateProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, accountRepositoryProvider);
    this.getPaymentActivityTaskProvider = new GetPaymentActivityTaskFactory(paymentRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.patchPaymentProfileTaskProvider = new PatchPaymentProfileTaskFactory(paymentProfileRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.loadSendingAccountsActionProvider = new LoadSendingAccountsActionFactory(apiBankRepositoryProvider, executorProvider, schedulerProviderProvider, accountRepositoryProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider);
    this.cancelPaymentTaskProvider = new CancelPaymentTaskFactory(paymentRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.recipientStatusTaskProvider = new RecipientStatusTaskFactory(contactRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.registerTokenTaskProvider = new RegisterTokenTaskFactory(executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider, tokenRepositoryProvider);
    this.loadPaymentProfilesTaskProvider = new LoadPaymentProfilesTaskFactory(paymentProfileRepositoryProvider, executorProvider, schedulerProviderProvider, accountRepositoryProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider);
    this.removeUserTokenTaskProvider = new RemoveUserTokenTaskFactory(executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider, tokenRepositoryProvider);
    this.requestMoneyActionProvider = new RequestMoneyActionFactory(paymentRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.saveAuthInfoActionProvider = new SaveAuthInfoActionFactory(apiBankRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.saveDefaultPaymentProfileActionProvider = new SaveDefaultPaymentProfileActionFactory(paymentProfileRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.saveDefaultSendingAccountActionProvider = new SaveDefaultSendingAccountActionFactory(apiBankRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.sendMoneyActionProvider = new SendMoneyActionFactory(paymentRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.logoutActionProvider = new LogoutActionFactory(userRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.splitMoneyTaskProvider = new SplitMoneyTaskFactory(paymentRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.transactionSearchTaskProvider = new TransactionSearchTaskFactory(paymentRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.unregisterTokenActionProvider = new UnregisterTokenActionFactory(executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider, tokenRepositoryProvider);
    // Seven providers: the first three feed the action's constructor and the last four go to
    // TaskInitializer.init on each get(). Nine inject methods below use this provider, and each
    // call produces a separate action.
    this.updateEnrollmentCompleteActionProvider = new UpdateEnrollmentCompleteActionFactory(apiBankRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.updateEmailActionProvider = new UpdateEmailActionFactory(userRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.updatePaymentProfileActionProvider = new UpdatePaymentProfileActionFactory(apiBankRepositoryProvider, executorProvider, schedulerProviderProvider, accountRepositoryProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider);
    this.updateProfileActionProvider = new UpdateProfileActionFactory(userRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    // Takes the loader lambda as a provider, and that lambda yields a new UserTokenListLoader on
    // every get().
    this.updateProfileTaskProvider = new UpdateProfileTaskFactory(userRepositoryProvider, userTokenListLoaderProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    // This factory reads appStateProvider twice per get(), once for TaskInitializer and once for
    // the session field; the DoubleCheck wrapper makes both the same object.
    this.updateTokenTaskProvider = new UpdateTokenTaskFactory(executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider, tokenRepositoryProvider);
    this.updateUserTokenActionProvider = new UpdateUserTokenActionFactory(executorProvider, schedulerProviderProvider, tokenRepositoryProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    this.uploadProfilePhotoActionProvider = new UploadProfilePhotoActionFactory(userRepositoryProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, appStateProvider, accountRepositoryProvider);
    // Takes the loader lambda first and the user repository second, unlike
    // UpdateProfileTaskFactory's order above.
    this.userProfileUpdateTaskProvider = new UserProfileUpdateTaskFactory(userTokenListLoaderProvider, userRepositoryProvider, appStateProvider, executorProvider, schedulerProviderProvider, bioAuthRepositoryProvider, riskTreatmentManagerProvider, accountRepositoryProvider);
    // Constructor references: every get() creates a new adapter, and nothing is passed in.
    this.pastTransactionAdapterProvider = PastTransactionAdapter::new;
    this.pastPaymentActivityTransactionAdapterProvider = PastPaymentActivityTransactionAdapter::new;
    // Each get() builds a new view model and asks the transaction-search provider for its task at
    // that moment.
    this.paymentHistoryViewModelProvider = () -> new PaymentHistoryViewModel(transactionSearchTaskProvider.get());
    this.pendingPaymentViewModelProvider = () -> new PendingPaymentViewModel(transactionSearchTaskProvider.get());
    // The adapter factory only takes the account repository provider; it is not cached here.
    this.chooseAccountAdapterProvider = ChooseAccountAdapterFactory.create(accountRepositoryProvider);
    // A new presenter on each get(), mixing cached objects (contact repository, contact alerts,
    // AppState) with uncached ones resolved at that moment.
    this.findContactPresenterProvider = () -> new FindContactPresenter(contactRepositoryProvider.get(), recipientStatusTaskProvider.get(), eligibilityCheckerProvider.get(), registeredTokenCheckerProvider.get(), contactAlertsProvider.get(), appStateProvider.get());
  }

  // Returns the shared AppState; since its provider is DoubleCheck-wrapped, every call and every
  // injected target see the same object.
  @Override
  public AppState getHelperComponent() {
    return appStateProvider.get();
  }

  // Returns the cached FirstRunPrefs, built from the context on the first call.
  @Override
  public FirstRunPrefs getPresentationComponent() {
    return firstRunPrefsProvider.get();
  }

  // Activities first receive AppState through the base-activity injector, then their own fields.
  // The sending-account load and save actions are taken from uncached providers at this call.
  @Override
  public void inject(EnterNoteActivity enterNoteActivity) {
    ZelleBaseActivityInjector.injectPresenter(enterNoteActivity, appStateProvider.get());
    EnterNoteActivityInjector.setAlertHelper(enterNoteActivity, contactAlertsProvider.get());
    EnterNoteActivityInjector.setSendingProfileService(enterNoteActivity, loadSendingAccountsActionProvider.get());
    EnterNoteActivityInjector.setSendingAccountService(enterNoteActivity, saveDefaultSendingAccountActionProvider.get());
    EnterNoteActivityInjector.setTransferRepository(enterNoteActivity, accountRepositoryProvider.get());
  }

  // The bank repository and AppState are shared; the bank lookup task is resolved for this view
  // model alone.
  @Override
  public void inject(com.gartavio.zelle.ui.oauth.OAuthViewModel oAuthViewModel) {
    OAuthViewModelInjector.injectRepository(oAuthViewModel, apiBankRepositoryProvider.get());
    OAuthViewModelInjector.injectUserSession(oAuthViewModel, appStateProvider.get());
    OAuthViewModelInjector.injectBankInfoRequest(oAuthViewModel, bankLookupTaskProvider.get());
  }

  // Fills seven presenter fields; the enrollment-complete client is a new
  // UpdateEnrollmentCompleteAction built and initialised by its factory during this call.
  @Override
  public void inject(ChooseAccountPresenter chooseAccountPresenter) {
    PresenterInjector.injectAddPaymentProfileClient(chooseAccountPresenter, addPaymentProfileTaskProvider.get());
    PresenterInjector.injectPatchEmailProfileClient(chooseAccountPresenter, patchPaymentProfileTaskProvider.get());
    PresenterInjector.injectSaveDefaultPaymentProfileClient(chooseAccountPresenter, saveDefaultPaymentProfileActionProvider.get());
    PresenterInjector.injectSaveDefaultSendingAccountClient(chooseAccountPresenter, saveDefaultSendingAccountActionProvider.get());
    PresenterInjector.injectSession(chooseAccountPresenter, appStateProvider.get());
    PresenterInjector.injectEnrollCompleteClient(chooseAccountPresenter, updateEnrollmentCompleteActionProvider.get());
    PresenterInjector.injectProfileRepository(chooseAccountPresenter, accountRepositoryProvider.get());
  }

  // Both fields come from cached providers, so repeated injections hand this view model the same
  // repository and AppState.
  @Override
  public void inject(com.gartavio.zelle.ui.deposit_account.DeletePaymentProfileViewModel deletePaymentProfileViewModel) {
    DeletePaymentProfileInjector.injectRepository(deletePaymentProfileViewModel, secondaryPaymentProfileRepositoryProvider.get());
    DeletePaymentProfileInjector.injectProfileStore(deletePaymentProfileViewModel, appStateProvider.get());
  }

  // The registered-token checker is resolved anew on each injection, while the contact repository
  // and AppState are shared.
  @Override
  public void inject(com.gartavio.zelle.ui.qr.ScanQrViewModel scanQrViewModel) {
    ScanQrViewModelInjector.injectRecipientRepository(scanQrViewModel, contactRepositoryProvider.get());
    ScanQrViewModelInjector.injectContactChecker(scanQrViewModel, registeredTokenCheckerProvider.get());
    ScanQrViewModelInjector.injectUserSession(scanQrViewModel, appStateProvider.get());
  }

  // Besides the base field, the bio-auth repository, the cached push registration task and the
  // account repository are set; all three are singletons, so every injection reuses them.
  @Override
  public void inject(CompleteAccountActivity completeAccountActivity) {
    ZelleBaseActivityInjector.injectPresenter(completeAccountActivity, appStateProvider.get());
    CompleteAccountFieldInjector.setUserRepository(completeAccountActivity, bioAuthRepositoryProvider.get());
    CompleteAccountFieldInjector.setProfileStatusStore(completeAccountActivity, pushRegistrationTaskProvider.get());
    CompleteAccountFieldInjector.setAccountList(completeAccountActivity, accountRepositoryProvider.get());
  }

  // Only the initializer is set; its provider is not cached here, so each injection asks
  // AppInitializerFactory again.
  @Override
  public void inject(com.gartavio.zelle.ui.splash.SplashViewModel splashViewModel) {
    SplashViewModelMembersInjector.injectInitializer(splashViewModel, appInitializerProvider.get());
  }

  // These screens need nothing beyond the base-class AppState field.
  @Override
  public void inject(MyInfoLegalActivity myInfoLegalActivity) {
    ZelleBaseActivityInjector.injectPresenter(myInfoLegalActivity, appStateProvider.get());
  }

  // Adds only the shared bio-auth repository to the base field.
  @Override
  public void inject(MyInfoPasswordActivity myInfoPasswordActivity) {
    ZelleBaseActivityInjector.injectPresenter(myInfoPasswordActivity, appStateProvider.get());
    MyInfoPasswordInjector.setScreenController(myInfoPasswordActivity, bioAuthRepositoryProvider.get());
  }

  // Five collaborators on top of the base field; the patch task and the enrollment-complete action
  // come from uncached providers, the latter always a new instance, while the others are shared.
  @Override
  public void inject(EnrollmentPatchPaymentProfilesFailureActivity enrollmentPatchPaymentProfilesFailureActivity) {
    ZelleBaseActivityInjector.injectPresenter(enrollmentPatchPaymentProfilesFailureActivity, appStateProvider.get());
    EnrollmentPatchPaymentProfilesFailureInjector.setBiometricRepository(enrollmentPatchPaymentProfilesFailureActivity, bioAuthRepositoryProvider.get());
    EnrollmentPatchPaymentProfilesFailureInjector.setPaymentProfilePatcher(enrollmentPatchPaymentProfilesFailureActivity, patchPaymentProfileTaskProvider.get());
    EnrollmentPatchPaymentProfilesFailureInjector.setProfileStatusUpdater(enrollmentPatchPaymentProfilesFailureActivity, pushRegistrationTaskProvider.get());
    EnrollmentPatchPaymentProfilesFailureInjector.setAccountListRepository(enrollmentPatchPaymentProfilesFailureActivity, updateEnrollmentCompleteActionProvider.get());
    EnrollmentPatchPaymentProfilesFailureInjector.setPatchRepository(enrollmentPatchPaymentProfilesFailureActivity, accountRepositoryProvider.get());
  }

  // SplashActivity gets no AppState from here; only the cached pending-notification tracker is
  // set.
  @Override
  public void inject(SplashActivity splashActivity) {
    SplashActivityMembersInjector.injectDeepLinkHandler(splashActivity, pendingNotificationTrackerProvider.get());
  }

  @Override
  public void inject(AccessContactsActivity accessContactsActivity) {
    ZelleBaseActivityInjector.injectPresenter(accessContactsActivity, appStateProvider.get());
  }

  // The fingerprint view model shares the single bio-auth repository with every other target.
  @Override
  public void inject(com.gartavio.zelle.ui.risk_treatment.fingerprint.FingerprintViewModel fingerprintViewModel) {
    FingerprintViewModelInjector.injectRepository(fingerprintViewModel, bioAuthRepositoryProvider.get());
  }

  // The largest activity injection: the profile, loading, logout, count and list tasks come from
  // uncached factories, while bio-auth, tracker, AppState and account repository are shared.
  // AppState reaches this activity twice, through the base injector and its own, both times as the
  // same cached object.
  @Override
  public void inject(HomeScreenActivity homeScreenActivity) {
    ZelleBaseActivityInjector.injectPresenter(homeScreenActivity, appStateProvider.get());
    HomeScreenActivityInjector.injectAddProfileService(homeScreenActivity, addPaymentProfileTaskProvider.get());
    HomeScreenActivityInjector.injectAccountRepository(homeScreenActivity, bioAuthRepositoryProvider.get());
    HomeScreenActivityInjector.injectProfileActivationService(homeScreenActivity, loadPaymentProfilesTaskProvider.get());
    HomeScreenActivityInjector.injectTokenService(homeScreenActivity, logoutActionProvider.get());
    HomeScreenActivityInjector.injectPendingActivityRepository(homeScreenActivity, activityCountTaskProvider.get());
    HomeScreenActivityInjector.injectProfileService(homeScreenActivity, activityListTaskProvider.get());
    HomeScreenActivityInjector.injectDeepLinkStore(homeScreenActivity, pendingNotificationTrackerProvider.get());
    HomeScreenActivityInjector.injectSession(homeScreenActivity, appStateProvider.get());
    HomeScreenActivityInjector.injectReceivingAccounts(homeScreenActivity, accountRepositoryProvider.get());
  }

  // As with the other base-only screens, any further fields of this activity are not filled here.
  @Override
  public void inject(EnterAmountActivity enterAmountActivity) {
    ZelleBaseActivityInjector.injectPresenter(enterAmountActivity, appStateProvider.get());
  }

  @Override
  public void inject(LegalContentActivity legalContentActivity) {
    ZelleBaseActivityInjector.injectPresenter(legalContentActivity, appStateProvider.get());
  }

  // Fully qualified because the imported PaymentProfileViewModel is a different class in the
  // accounts package; the matching injector is qualified for the same reason.
  @Override
  public void inject(com.gartavio.zelle.ui.choose_account.PaymentProfileViewModel paymentProfileViewModel) {
    com.gartavio.zelle.ui.choose_account.PaymentProfileViewModelInjector.setAccountRepository(paymentProfileViewModel, accountRepositoryProvider.get());
    com.gartavio.zelle.ui.choose_account.PaymentProfileViewModelInjector.setSession(paymentProfileViewModel, appStateProvider.get());
  }

  // Each injection creates two new adapters through the constructor-reference providers.
  @Override
  public void inject(TransactionHistoryActivity transactionHistoryActivity) {
    ZelleBaseActivityInjector.injectPresenter(transactionHistoryActivity, appStateProvider.get());
    TransactionHistoryActivityInjector.injectPastTransactionAdapter(transactionHistoryActivity, pastTransactionAdapterProvider.get());
    TransactionHistoryActivityInjector.injectPastPaymentAdapter(transactionHistoryActivity, pastPaymentActivityTransactionAdapterProvider.get());
  }

  // Nine collaborators for the OAuth enrollment flow, each task resolved at this call; the
  // enrollment-complete request is a new UpdateEnrollmentCompleteAction whose Single emits the
  // unregistered tokens.
  @Override
  public void inject(com.gartavio.zelle.ui.oauth.OAuthEnrollmentPresenter oAuthEnrollmentPresenter) {
    OAuthEnrollmentPresenterInjector.injectBankInfoRequest(oAuthEnrollmentPresenter, bankLookupTaskProvider.get());
    OAuthEnrollmentPresenterInjector.injectPaymentProfileRequest(oAuthEnrollmentPresenter, loadPaymentProfilesTaskProvider.get());
    OAuthEnrollmentPresenterInjector.injectCustomerInfoRequest(oAuthEnrollmentPresenter, customerInfoActionProvider.get());
    OAuthEnrollmentPresenterInjector.injectReceivingAccountsRequest(oAuthEnrollmentPresenter, updatePaymentProfileActionProvider.get());
    OAuthEnrollmentPresenterInjector.injectSendingAccountsRequest(oAuthEnrollmentPresenter, loadSendingAccountsActionProvider.get());
    OAuthEnrollmentPresenterInjector.injectPatchTokenRequest(oAuthEnrollmentPresenter, patchPaymentProfileTaskProvider.get());
    OAuthEnrollmentPresenterInjector.injectSaveAuthInfoRequest(oAuthEnrollmentPresenter, saveAuthInfoActionProvider.get());
    OAuthEnrollmentPresenterInjector.injectUserSession(oAuthEnrollmentPresenter, appStateProvider.get());
    OAuthEnrollmentPresenterInjector.injectEnrollmentCompleteRequest(oAuthEnrollmentPresenter, updateEnrollmentCompleteActionProvider.get());
    OAuthEnrollmentPresenterInjector.injectProfileData(oAuthEnrollmentPresenter, accountRepositoryProvider.get());
  }

  // The same cached AppState goes into the base field and the activity's own session field.
  @Override
  public void inject(OAuthProcessorActivity oAuthProcessorActivity) {
    ZelleBaseActivityInjector.injectPresenter(oAuthProcessorActivity, appStateProvider.get());
    OAuthProcessorActivityInjector.injectUserSession(oAuthProcessorActivity, appStateProvider.get());
  }

  // AppState also serves as this screen's controller, again the same cached instance.
  @Override
  public void inject(EnrollmentNoSendingOrReceivingAccountsActivity enrollmentNoSendingOrReceivingAccountsActivity) {
    ZelleBaseActivityInjector.injectPresenter(enrollmentNoSendingOrReceivingAccountsActivity, appStateProvider.get());
    EnrollmentNoSendingOrReceivingAccountsInjector.setController(enrollmentNoSendingOrReceivingAccountsActivity, appStateProvider.get());
  }

  // Only the session is set, from the shared AppState.
  @Override
  public void inject(com.gartavio.zelle.ui.link_bank.LinkBankViewModel linkBankViewModel) {
    LinkBankViewModelInjector.injectSession(linkBankViewModel, appStateProvider.get());
  }

  // One field is assigned directly instead of through the injector; since the view model lives in
  // another package, that field must be public. The other fourteen values go through
  // GetStartedViewModel_MembersInjector, and the cached ones are the same objects every other
  // target receives.
  @Override
  public void inject(com.gartavio.zelle.ui.get_started.GetStartedViewModel getStartedViewModel) {
    getStartedViewModel.authRepository = bioAuthRepositoryProvider.get();
    GetStartedViewModel_MembersInjector.injectPreferences(getStartedViewModel, appStateProvider.get());
    GetStartedViewModel_MembersInjector.injectDeviceEnrollmentUseCase(getStartedViewModel, deviceEnrollTaskProvider.get());
    GetStartedViewModel_MembersInjector.injectLoginUseCase(getStartedViewModel, sessionCreateTaskProvider.get());
    GetStartedViewModel_MembersInjector.injectTermsUseCase(getStartedViewModel, termsAndConditionsTaskProvider.get());
    GetStartedViewModel_MembersInjector.injectMyInfoUseCase(getStartedViewModel, userTokenListLoaderProvider.get());
    GetStartedViewModel_MembersInjector.injectPasswordResetUseCase(getStartedViewModel, userRepositoryProvider.get());
    GetStartedViewModel_MembersInjector.injectUserProfileUseCase(getStartedViewModel, bankLookupTaskProvider.get());
    GetStartedViewModel_MembersInjector.injectAcceptTermsUseCase(getStartedViewModel, termsAndConditionsActionProvider.get());
    GetStartedViewModel_MembersInjector.injectSessionCache(getStartedViewModel, contactAlertsProvider.get());
    GetStartedViewModel_MembersInjector.injectUserDataCache(getStartedViewModel, contactRepositoryProvider.get());
    GetStartedViewModel_MembersInjector.injectDataStore(getStartedViewModel, accountRepositoryProvider.get());
    GetStartedViewModel_MembersInjector.injectPushRegistrar(getStartedViewModel, pushRegistrationTaskProvider.get());
    GetStartedViewModel_MembersInjector.injectMainThreadScheduler(getStartedViewModel, schedulerProviderProvider.get());
    GetStartedViewModel_MembersInjector.injectBackgroundExecutor(getStartedViewModel, executorProvider.get());
    GetStartedViewModel_MembersInjector.injectSessionFlags(getStartedViewModel, firstRunPrefsProvider.get());
  }

  // Only the base field; the activity's view model is injected separately by the overload above.
  @Override
  public void inject(GetStartedActivity getStartedActivity) {
    ZelleBaseActivityInjector.injectPresenter(getStartedActivity, appStateProvider.get());
  }

  // Payment-profile delete and load tasks are resolved per injection; AppState and the account
  // repository are shared.
  @Override
  public void inject(MyReceivingAccountsActivity myReceivingAccountsActivity) {
    ZelleBaseActivityInjector.injectPresenter(myReceivingAccountsActivity, appStateProvider.get());
    MyReceivingAccountsActivityInjector.setAccountsApi(myReceivingAccountsActivity, deletePaymentProfileActionProvider.get());
    MyReceivingAccountsActivityInjector.setEnrollmentUpdateApi(myReceivingAccountsActivity, loadPaymentProfilesTaskProvider.get());
    MyReceivingAccountsActivityInjector.setUserSession(myReceivingAccountsActivity, appStateProvider.get());
    MyReceivingAccountsActivityInjector.setPaymentProfileChecker(myReceivingAccountsActivity, accountRepositoryProvider.get());
  }

  // Adds the shared bio-auth repository to the base field.
  @Override
  public void inject(ChooseEmailActivity chooseEmailActivity) {
    ZelleBaseActivityInjector.injectPresenter(chooseEmailActivity, appStateProvider.get());
    ChooseEmailActivityInjector.injectRepository(chooseEmailActivity, bioAuthRepositoryProvider.get());
  }

  // Bio-auth and account repositories, both cached, are the only extra fields.
  @Override
  public void inject(SplitAmountActivity splitAmountActivity) {
    ZelleBaseActivityInjector.injectPresenter(splitAmountActivity, appStateProvider.get());
    SplitAmountActivityInjector.setTransactionRepository(splitAmountActivity, bioAuthRepositoryProvider.get());
    SplitAmountActivityInjector.setProfile(splitAmountActivity, accountRepositoryProvider.get());
  }

  // A new ChooseAccountAdapter comes from its factory on each injection; AppState goes in twice as
  // the same object.
  @Override
  public void inject(ChooseAccountActivity chooseAccountActivity) {
    ZelleBaseActivityInjector.injectPresenter(chooseAccountActivity, appStateProvider.get());
    ChooseAccountActivityInjector.setAdapter(chooseAccountActivity, chooseAccountAdapterProvider.get());
    ChooseAccountActivityInjector.setSessionManager(chooseAccountActivity, appStateProvider.get());
    ChooseAccountActivityInjector.setProfileStatusService(chooseAccountActivity, pushRegistrationTaskProvider.get());
    ChooseAccountActivityInjector.setBioSetupChecker(chooseAccountActivity, bioAuthRepositoryProvider.get());
  }

  // Six fields: the cancel and decline tasks and actions come from uncached providers, while
  // contact alerts and AppState are shared.
  @Override
  public void inject(PendingTransactionAdapter pendingTransactionAdapter) {
    PendingTransactionAdapterInjector.injectPaymentService(pendingTransactionAdapter, cancelPaymentRequestTaskProvider.get());
    PendingTransactionAdapterInjector.injectRequestService(pendingTransactionAdapter, cancelPaymentTaskProvider.get());
    PendingTransactionAdapterInjector.injectCallback(pendingTransactionAdapter, contactAlertsProvider.get());
    PendingTransactionAdapterInjector.injectContactSource(pendingTransactionAdapter, declineRequestPaymentActionProvider.get());
    PendingTransactionAdapterInjector.injectTransactionSource(pendingTransactionAdapter, declinePaymentRequestActionProvider.get());
    PendingTransactionAdapterInjector.injectFeatureFlags(pendingTransactionAdapter, appStateProvider.get());
  }

  // Like the OAuth view model above: shared bank repository and AppState plus a bank lookup task
  // resolved now.
  @Override
  public void inject(com.gartavio.zelle.ui.risk_treatment.oauth.RiskTreatmentOAuthViewModel riskTreatmentOAuthViewModel) {
    RiskTreatmentOAuthViewModelInjector.injectBankRepository(riskTreatmentOAuthViewModel, apiBankRepositoryProvider.get());
    RiskTreatmentOAuthViewModelInjector.injectPresenter(riskTreatmentOAuthViewModel, appStateProvider.get());
    RiskTreatmentOAuthViewModelInjector.injectBankInfoRequester(riskTreatmentOAuthViewModel, bankLookupTaskProvider.get());
  }

  // Base field only.
  @Override
  public void inject(MigrateEnrollmentCompleteActivity migrateEnrollmentCompleteActivity) {
    ZelleBaseActivityInjector.injectPresenter(migrateEnrollmentCompleteActivity, appStateProvider.get());
  }

  // The accounts-package PaymentProfileViewModel; its enrollment-complete API is a new
  // UpdateEnrollmentCompleteAction for each injection.
  @Override
  public void inject(PaymentProfileViewModel paymentProfileViewModel) {
    PaymentProfileViewModelInjector.setAddPaymentProfileApi(paymentProfileViewModel, addPaymentProfileTaskProvider.get());
    PaymentProfileViewModelInjector.setEnrollmentUpdateApi(paymentProfileViewModel, loadPaymentProfilesTaskProvider.get());
    PaymentProfileViewModelInjector.setUserSession(paymentProfileViewModel, appStateProvider.get());
    PaymentProfileViewModelInjector.setEnrollmentCompleteApi(paymentProfileViewModel, updateEnrollmentCompleteActionProvider.get());
    PaymentProfileViewModelInjector.setExistingTokenChecker(paymentProfileViewModel, accountRepositoryProvider.get());
  }

  // Same pair of sources as the delete view model: the secondary payment-profile repository and
  // AppState, both cached.
  @Override
  public void inject(com.gartavio.zelle.ui.deposit_account.SaveDepositAccountViewModel saveDepositAccountViewModel) {
    SaveDepositAccountInjector.injectRepository(saveDepositAccountViewModel, secondaryPaymentProfileRepositoryProvider.get());
    SaveDepositAccountInjector.injectProfileStore(saveDepositAccountViewModel, appStateProvider.get());
  }

  // Its own interface method name rather than an inject overload; the manager set here is the same
  // cached object that TaskInitializer gives every task.
  @Override
  public void injectRiskTreatmentBaseActivity(RiskTreatmentBaseActivity riskTreatmentBaseActivity) {
    ZelleBaseActivityInjector.injectPresenter(riskTreatmentBaseActivity, appStateProvider.get());
    RiskTreatmentBaseActivityInjector.injectSessionRepository(riskTreatmentBaseActivity, bioAuthRepositoryProvider.get());
    RiskTreatmentBaseActivityInjector.injectManager(riskTreatmentBaseActivity, riskTreatmentManagerProvider.get());
  }

  // Adds the shared bio-auth repository to the base field.
  @Override
  public void inject(PermissionsActivity permissionsActivity) {
    ZelleBaseActivityInjector.injectPresenter(permissionsActivity, appStateProvider.get());
    PermissionsActivityMembersInjector.injectRepository(permissionsActivity, bioAuthRepositoryProvider.get());
  }

  // Each injection builds two new view models through the lambdas, each with its
  // transaction-search task from the provider, plus an activity-count action.
  @Override
  public void inject(PaymentHistoryActivity paymentHistoryActivity) {
    ZelleBaseActivityInjector.injectPresenter(paymentHistoryActivity, appStateProvider.get());
    PaymentHistoryFieldInjector.injectPresenter(paymentHistoryActivity, activityCountActionProvider.get());
    PaymentHistoryFieldInjector.injectCompletedViewModel(paymentHistoryActivity, paymentHistoryViewModelProvider.get());
    PaymentHistoryFieldInjector.injectPendingViewModel(paymentHistoryActivity, pendingPaymentViewModelProvider.get());
  }

  // Base field only; the other max-token screens below take more collaborators.
  @Override
  public void inject(MaxTokenErrorActivity maxTokenErrorActivity) {
    ZelleBaseActivityInjector.injectPresenter(maxTokenErrorActivity, appStateProvider.get());
  }

  // Fragments skip the base-activity injector and get just the shared bio-auth repository.
  @Override
  public void inject(AddDebitCardFragment addDebitCardFragment) {
    AddDebitCardFragmentInjector.injectRepository(addDebitCardFragment, bioAuthRepositoryProvider.get());
  }

  // Adds the shared bio-auth repository to the base field.
  @Override
  public void inject(NewPasswordActivity newPasswordActivity) {
    ZelleBaseActivityInjector.injectPresenter(newPasswordActivity, appStateProvider.get());
    NewPasswordActivity_MembersInjector.injectAuthentifyRepository(newPasswordActivity, bioAuthRepositoryProvider.get());
  }

  // Base field only.
  @Override
  public void inject(InviteUserActivity inviteUserActivity) {
    ZelleBaseActivityInjector.injectPresenter(inviteUserActivity, appStateProvider.get());
  }

  // The card-entry view model takes the cached card repository through SessionRepositoryBinder.
  @Override
  public void inject(com.gartavio.zelle.ui.risk_treatment.full_card.CardEntryViewModel cardEntryViewModel) {
    SessionRepositoryBinder.setRepository(cardEntryViewModel, cardRepositoryProvider.get());
  }

  // Only the shared account repository is set.
  @Override
  public void inject(ChooseAccountViewModel chooseAccountViewModel) {
    ChooseAccountViewModelInjector.setAccountRepository(chooseAccountViewModel, accountRepositoryProvider.get());
  }

  // Base field only.
  @Override
  public void inject(MyInfoSupportActivity myInfoSupportActivity) {
    ZelleBaseActivityInjector.injectPresenter(myInfoSupportActivity, appStateProvider.get());
  }

  // AppState is set both as the base field and as the activity's own session, the same object each
  // time.
  @Override
  public void inject(MyAccountDebitCardActivity myAccountDebitCardActivity) {
    ZelleBaseActivityInjector.injectPresenter(myAccountDebitCardActivity, appStateProvider.get());
    MyAccountDebitCardActivityInjector.setUserSession(myAccountDebitCardActivity, appStateProvider.get());
  }

  // Five loaders and actions are resolved per injection from uncached providers; the feature flags
  // come from the shared AppState.
  @Override
  public void inject(TransactionPresenter transactionPresenter) {
    TransactionPresenterInjector.injectPaymentService(transactionPresenter, cancelPaymentRequestTaskProvider.get());
    TransactionPresenterInjector.injectCleaner(transactionPresenter, declinePaymentRequestActionProvider.get());
    TransactionPresenterInjector.injectCompletedLoader(transactionPresenter, activityListActionProvider.get());
    TransactionPresenterInjector.injectPastLoader(transactionPresenter, getPaymentActivityTaskProvider.get());
    TransactionPresenterInjector.injectPendingLoader(transactionPresenter, activityListTaskProvider.get());
    TransactionPresenterInjector.injectFeatureFlags(transactionPresenter, appStateProvider.get());
  }

  // Base field only; the preferences view model has its own overload below.
  @Override
  public void inject(MyInfoPreferencesActivity myInfoPreferencesActivity) {
    ZelleBaseActivityInjector.injectPresenter(myInfoPreferencesActivity, appStateProvider.get());
  }

  // Bio-auth repository plus AppState as host, in addition to the base field.
  @Override
  public void inject(AddDebitCardActivity addDebitCardActivity) {
    ZelleBaseActivityInjector.injectPresenter(addDebitCardActivity, appStateProvider.get());
    AddDebitCardActivityInjector.injectRepository(addDebitCardActivity, bioAuthRepositoryProvider.get());
    AddDebitCardActivityInjector.injectHost(addDebitCardActivity, appStateProvider.get());
  }

  // Base field only.
  @Override
  public void inject(MyAddReceivingAccountsActivity myAddReceivingAccountsActivity) {
    ZelleBaseActivityInjector.injectPresenter(myAddReceivingAccountsActivity, appStateProvider.get());
  }

  // The retry service is a bank lookup task resolved at this call; AppState is also the
  // controller.
  @Override
  public void inject(EnrollmentOAuthErrorRetryActivity enrollmentOAuthErrorRetryActivity) {
    ZelleBaseActivityInjector.injectPresenter(enrollmentOAuthErrorRetryActivity, appStateProvider.get());
    EnrollmentOAuthErrorRetryInjector.setRetryService(enrollmentOAuthErrorRetryActivity, bankLookupTaskProvider.get());
    EnrollmentOAuthErrorRetryInjector.setController(enrollmentOAuthErrorRetryActivity, appStateProvider.get());
  }

  // Base field only.
  @Override
  public void inject(MyInfoNameActivity myInfoNameActivity) {
    ZelleBaseActivityInjector.injectPresenter(myInfoNameActivity, appStateProvider.get());
  }

  // AppState goes into the base field and the activity's own presenter field.
  @Override
  public void inject(MyInfoEmailActivity myInfoEmailActivity) {
    ZelleBaseActivityInjector.injectPresenter(myInfoEmailActivity, appStateProvider.get());
    MyInfoEmailActivityInjector.injectPresenter(myInfoEmailActivity, appStateProvider.get());
  }

  // AppState fills both the base field and the activity's session field.
  @Override
  public void inject(LinkBankActivity linkBankActivity) {
    ZelleBaseActivityInjector.injectPresenter(linkBankActivity, appStateProvider.get());
    LinkBankActivityInjector.injectZelleSession(linkBankActivity, appStateProvider.get());
  }

  // The upload action comes from an uncached provider; the profile provider is the shared
  // AppState.
  @Override
  public void inject(com.gartavio.zelle.ui.confirm_picture.ConfirmPictureViewModel confirmPictureViewModel) {
    ConfirmPictureViewModelSetters.setSavePictureUseCase(confirmPictureViewModel, uploadProfilePhotoActionProvider.get());
    ConfirmPictureViewModelSetters.setProfileProvider(confirmPictureViewModel, appStateProvider.get());
  }

  // Base field only.
  @Override
  public void inject(LegalDisclosureActivity legalDisclosureActivity) {
    ZelleBaseActivityInjector.injectPresenter(legalDisclosureActivity, appStateProvider.get());
  }

  // Seven fields for email takeover: three tasks and the enrollment-complete action resolved now,
  // plus shared bio-auth, push registration and AppState.
  @Override
  public void inject(EmailTokenTakeOverD2DActivity emailTokenTakeOverD2DActivity) {
    ZelleBaseActivityInjector.injectPresenter(emailTokenTakeOverD2DActivity, appStateProvider.get());
    EmailTokenTakeOverD2DInjector.setTokenService(emailTokenTakeOverD2DActivity, addPaymentProfileTaskProvider.get());
    EmailTokenTakeOverD2DInjector.setBioAuthRepository(emailTokenTakeOverD2DActivity, bioAuthRepositoryProvider.get());
    EmailTokenTakeOverD2DInjector.setPaymentProfileService(emailTokenTakeOverD2DActivity, logoutActionProvider.get());
    EmailTokenTakeOverD2DInjector.setEmailTokenService(emailTokenTakeOverD2DActivity, patchPaymentProfileTaskProvider.get());
    EmailTokenTakeOverD2DInjector.setProfileStatusService(emailTokenTakeOverD2DActivity, pushRegistrationTaskProvider.get());
    EmailTokenTakeOverD2DInjector.setSession(emailTokenTakeOverD2DActivity, appStateProvider.get());
    EmailTokenTakeOverD2DInjector.setEnrollmentService(emailTokenTakeOverD2DActivity, updateEnrollmentCompleteActionProvider.get());
  }

  // Five fields, three fewer than MaxTokenWelcomeBackActivity below; the enrollment-complete
  // action is a new instance here as well.
  @Override
  public void inject(MaxTokenD2DErrorActivity maxTokenD2DErrorActivity) {
    ZelleBaseActivityInjector.injectPresenter(maxTokenD2DErrorActivity, appStateProvider.get());
    MaxTokenD2DErrorFieldInjector.setPaymentProfilesAction(maxTokenD2DErrorActivity, updateEnrollmentCompleteActionProvider.get());
    MaxTokenD2DErrorFieldInjector.setEnrollmentService(maxTokenD2DErrorActivity, logoutActionProvider.get());
    MaxTokenD2DErrorFieldInjector.setSessionManager(maxTokenD2DErrorActivity, appStateProvider.get());
    MaxTokenD2DErrorFieldInjector.setAddPaymentProfileAction(maxTokenD2DErrorActivity, addPaymentProfileTaskProvider.get());
    MaxTokenD2DErrorFieldInjector.setPatchTokenAction(maxTokenD2DErrorActivity, patchPaymentProfileTaskProvider.get());
  }

  // First-run prefs and AppState are shared; the lookup, card action and token loader are resolved
  // now, the loader always new.
  @Override
  public void inject(com.gartavio.zelle.ui.add_debit_card.AddDebitCardViewModel addDebitCardViewModel) {
    AddDebitCardViewModelInjector.injectFirstRunPrefs(addDebitCardViewModel, firstRunPrefsProvider.get());
    AddDebitCardViewModelInjector.injectRedirectService(addDebitCardViewModel, bankLookupTaskProvider.get());
    AddDebitCardViewModelInjector.injectCardService(addDebitCardViewModel, addCardActionProvider.get());
    AddDebitCardViewModelInjector.injectHost(addDebitCardViewModel, appStateProvider.get());
    AddDebitCardViewModelInjector.injectTokenService(addDebitCardViewModel, userTokenListLoaderProvider.get());
  }

  // The CVV view model shares the cached card repository with the card-entry view model.
  @Override
  public void inject(com.gartavio.zelle.ui.risk_treatment.cvv.RiskTreatmentCvvViewModel riskTreatmentCvvViewModel) {
    CvvViewModelInjector.injectRepository(riskTreatmentCvvViewModel, cardRepositoryProvider.get());
  }

  // The zipcode lookup provider is not cached here, so each injection resolves it; the bio-auth
  // repository is shared.
  @Override
  public void inject(AddDebitCardAddressFragment addDebitCardAddressFragment) {
    AddDebitCardAddressFragmentInjector.injectRepository(addDebitCardAddressFragment, bioAuthRepositoryProvider.get());
    AddDebitCardAddressFragmentInjector.injectZipCodeRepository(addDebitCardAddressFragment, zipcodeLookupProvider.get());
  }

  // The settings are the cached FirstRunPrefs, the same object getPresentationComponent returns.
  @Override
  public void inject(SplashFreshInstallActivity splashFreshInstallActivity) {
    ZelleBaseActivityInjector.injectPresenter(splashFreshInstallActivity, appStateProvider.get());
    SplashFreshInstallActivityMembersInjector.injectSettings(splashFreshInstallActivity, firstRunPrefsProvider.get());
  }

  // A new FindContactPresenter per injection; AppState fills both the base field and the search
  // presenter field.
  @Override
  public void inject(ContactsListActivity contactsListActivity) {
    ZelleBaseActivityInjector.injectPresenter(contactsListActivity, appStateProvider.get());
    ContactsListActivityInjector.injectPresenter(contactsListActivity, findContactPresenterProvider.get());
    ContactsListActivityInjector.injectSearchPresenter(contactsListActivity, appStateProvider.get());
    ContactsListActivityInjector.injectAnalyticsTracker(contactsListActivity, contactAlertsProvider.get());
  }

  // AppState doubles as this screen's controller.
  @Override
  public void inject(EnrollmentOAuthErrorContactYourBankActivity enrollmentOAuthErrorContactYourBankActivity) {
    ZelleBaseActivityInjector.injectPresenter(enrollmentOAuthErrorContactYourBankActivity, appStateProvider.get());
    EnrollmentOAuthErrorContactYourBankInjector.setController(enrollmentOAuthErrorContactYourBankActivity, appStateProvider.get());
  }

  // One more field than the PendingTransactionAdapter overload: the amount formatter, taken from
  // the save-default-sending-account provider.
  @Override
  public void inject(PendingPaymentActivityTransactionAdapter pendingPaymentActivityTransactionAdapter) {
    PendingPaymentAdapterInjector.injectPaymentService(pendingPaymentActivityTransactionAdapter, cancelPaymentRequestTaskProvider.get());
    PendingPaymentAdapterInjector.injectRequestService(pendingPaymentActivityTransactionAdapter, cancelPaymentTaskProvider.get());
    PendingPaymentAdapterInjector.injectCallback(pendingPaymentActivityTransactionAdapter, contactAlertsProvider.get());
    PendingPaymentAdapterInjector.injectContactSource(pendingPaymentActivityTransactionAdapter, declineRequestPaymentActionProvider.get());
    PendingPaymentAdapterInjector.injectTransactionSource(pendingPaymentActivityTransactionAdapter, declinePaymentRequestActionProvider.get());
    PendingPaymentAdapterInjector.injectAmountFormatter(pendingPaymentActivityTransactionAdapter, saveDefaultSendingAccountActionProvider.get());
    PendingPaymentAdapterInjector.injectFeatureFlags(pendingPaymentActivityTransactionAdapter, appStateProvider.get());
  }

  // Same shape as the other OAuth error screens: base field plus AppState as controller.
  @Override
  public void inject(EnrollmentOAuthWelcomeBackRetryActivity enrollmentOAuthWelcomeBackRetryActivity) {
    ZelleBaseActivityInjector.injectPresenter(enrollmentOAuthWelcomeBackRetryActivity, appStateProvider.get());
    EnrollmentOAuthWelcomeBackRetryInjector.setController(enrollmentOAuthWelcomeBackRetryActivity, appStateProvider.get());
  }

  // Base field only.
  @Override
  public void inject(NewEnrollmentCompleteActivity newEnrollmentCompleteActivity) {
    ZelleBaseActivityInjector.injectPresenter(newEnrollmentCompleteActivity, appStateProvider.get());
  }

  // Base field only; the picture view model has its own overload above.
  @Override
  public void inject(ConfirmPictureActivity confirmPictureActivity) {
    ZelleBaseActivityInjector.injectPresenter(confirmPictureActivity, appStateProvider.get());
  }

  // Base field only.
  @Override
  public void inject(OAuthExpiredActivity oAuthExpiredActivity) {
    ZelleBaseActivityInjector.injectPresenter(oAuthExpiredActivity, appStateProvider.get());
  }

  // Base field only.
  @Override
  public void inject(SupportWebViewActivity supportWebViewActivity) {
    ZelleBaseActivityInjector.injectPresenter(supportWebViewActivity, appStateProvider.get());
  }

  // AppState fills two fields, and a new UserTokenListLoader fills the interactor.
  @Override
  public void inject(MyInfoActivity myInfoActivity) {
    ZelleBaseActivityInjector.injectPresenter(myInfoActivity, appStateProvider.get());
    MyInfoActivityInjector.injectPresenter(myInfoActivity, appStateProvider.get());
    MyInfoActivityInjector.injectInteractor(myInfoActivity, userTokenListLoaderProvider.get());
  }

  // Java picks the overload from the argument's static type, so a subclass passed through a
  // base-class reference lands here and receives only the base field.
  @Override
  public void inject(ZelleBaseActivity zelleBaseActivity) {
    ZelleBaseActivityInjector.injectPresenter(zelleBaseActivity, appStateProvider.get());
  }

  // The preferences view model receives the shared bio-auth repository through
  // ViewModelRepositoryBinder.
  @Override
  public void inject(MyInfoPreferencesViewModel preferencesViewModel) {
    ViewModelRepositoryBinder.bindRepository(preferencesViewModel, bioAuthRepositoryProvider.get());
  }

  // The same five values as MyReceivingAccountsActivity, set through this activity's own injector
  // class.
  @Override
  public void inject(MyReceivingAccountsMaxTokenActivity myReceivingAccountsMaxTokenActivity) {
    ZelleBaseActivityInjector.injectPresenter(myReceivingAccountsMaxTokenActivity, appStateProvider.get());
    MyReceivingAccountsMaxTokenActivityInjector.setAccountsApi(myReceivingAccountsMaxTokenActivity, deletePaymentProfileActionProvider.get());
    MyReceivingAccountsMaxTokenActivityInjector.setEnrollmentUpdateApi(myReceivingAccountsMaxTokenActivity, loadPaymentProfilesTaskProvider.get());
    MyReceivingAccountsMaxTokenActivityInjector.setUserSession(myReceivingAccountsMaxTokenActivity, appStateProvider.get());
    MyReceivingAccountsMaxTokenActivityInjector.setPaymentProfileChecker(myReceivingAccountsMaxTokenActivity, accountRepositoryProvider.get());
  }

  // AppState is set twice as the same object; the logout action is resolved per injection.
  @Override
  public void inject(MyAccountActivity myAccountActivity) {
    ZelleBaseActivityInjector.injectPresenter(myAccountActivity, appStateProvider.get());
    MyAccountFieldInjector.injectRepository(myAccountActivity, bioAuthRepositoryProvider.get());
    MyAccountFieldInjector.injectPresenter(myAccountActivity, logoutActionProvider.get());
    MyAccountFieldInjector.injectPresentation(myAccountActivity, appStateProvider.get());
  }

  // The email update action comes from an uncached provider; AppState is shared.
  @Override
  public void inject(com.gartavio.zelle.ui.choose_email.ChooseEmailViewModel chooseEmailViewModel) {
    ChooseEmailViewModelInjector.injectEnrollmentClient(chooseEmailViewModel, updateEmailActionProvider.get());
    ChooseEmailViewModelInjector.injectAppState(chooseEmailViewModel, appStateProvider.get());
  }

  // Eight fields, adding push registration, biometric settings and the payment-profile store to
  // the five the D2D max-token screen receives.
  @Override
  public void inject(MaxTokenWelcomeBackActivity maxTokenWelcomeBackActivity) {
    ZelleBaseActivityInjector.injectPresenter(maxTokenWelcomeBackActivity, appStateProvider.get());
    MaxTokenWelcomeBackFieldInjector.setPaymentProfilesAction(maxTokenWelcomeBackActivity, updateEnrollmentCompleteActionProvider.get());
    MaxTokenWelcomeBackFieldInjector.setEnrollmentService(maxTokenWelcomeBackActivity, logoutActionProvider.get());
    MaxTokenWelcomeBackFieldInjector.setSessionManager(maxTokenWelcomeBackActivity, appStateProvider.get());
    MaxTokenWelcomeBackFieldInjector.setAddPaymentProfileAction(maxTokenWelcomeBackActivity, addPaymentProfileTaskProvider.get());
    MaxTokenWelcomeBackFieldInjector.setPatchTokenAction(maxTokenWelcomeBackActivity, patchPaymentProfileTaskProvider.get());
    MaxTokenWelcomeBackFieldInjector.setProfileStatusUpdater(maxTokenWelcomeBackActivity, pushRegistrationTaskProvider.get());
    MaxTokenWelcomeBackFieldInjector.setBiometricSettings(maxTokenWelcomeBackActivity, bioAuthRepositoryProvider.get());
    MaxTokenWelcomeBackFieldInjector.setPaymentProfileStore(maxTokenWelcomeBackActivity, accountRepositoryProvider.get());
  }

  // Bio-auth and user repositories, both cached, so every password view model talks to the same
  // pair.
  @Override
  public void inject(com.gartavio.zelle.ui.risk_treatment.password.PasswordViewModel passwordViewModel) {
    PasswordViewModelMembersInjector.injectAuthRepository(passwordViewModel, bioAuthRepositoryProvider.get());
    PasswordViewModelMembersInjector.injectRepository(passwordViewModel, userRepositoryProvider.get());
  }

  // AppState plus an update-profile action resolved at this call.
  @Override
  public void inject(com.gartavio.zelle.ui.myinfo.MyInfoEntryViewModel myInfoEntryViewModel) {
    MyInfoEntryViewModelInjector.injectPresenter(myInfoEntryViewModel, appStateProvider.get());
    MyInfoEntryViewModelInjector.injectInteractor(myInfoEntryViewModel, updateProfileActionProvider.get());
  }

  // The user repository reached here is the delegate filled at the end of initialize.
  @Override
  public void inject(com.gartavio.zelle.ui.password.ForgotPasswordViewModel forgotPasswordViewModel) {
    ForgotPasswordViewModel_MembersInjector.injectView(forgotPasswordViewModel, appStateProvider.get());
    ForgotPasswordViewModel_MembersInjector.injectForgotPasswordRepository(forgotPasswordViewModel, userRepositoryProvider.get());
  }

  // Same two sources as above, the shared user repository and AppState.
  @Override
  public void inject(com.gartavio.zelle.ui.risk_treatment.otp.OtpViewModel otpViewModel) {
    OtpViewModelMembersInjector.injectRepository(otpViewModel, userRepositoryProvider.get());
    OtpViewModelMembersInjector.injectHelper(otpViewModel, appStateProvider.get());
  }

  // The same seven kinds of collaborator as the email takeover screen, through its own injector.
  @Override
  public void inject(PhoneTokenTakeOverActivity phoneTokenTakeOverActivity) {
    ZelleBaseActivityInjector.injectPresenter(phoneTokenTakeOverActivity, appStateProvider.get());
    PhoneTokenTakeOverInjector.setTokenService(phoneTokenTakeOverActivity, addPaymentProfileTaskProvider.get());
    PhoneTokenTakeOverInjector.setBioAuthRepository(phoneTokenTakeOverActivity, bioAuthRepositoryProvider.get());
    PhoneTokenTakeOverInjector.setPaymentProfileService(phoneTokenTakeOverActivity, logoutActionProvider.get());
    PhoneTokenTakeOverInjector.setEmailTokenService(phoneTokenTakeOverActivity, patchPaymentProfileTaskProvider.get());
    PhoneTokenTakeOverInjector.setProfileStatusService(phoneTokenTakeOverActivity, pushRegistrationTaskProvider.get());
    PhoneTokenTakeOverInjector.setSession(phoneTokenTakeOverActivity, appStateProvider.get());
    PhoneTokenTakeOverInjector.setEnrollmentService(phoneTokenTakeOverActivity, updateEnrollmentCompleteActionProvider.get());
  }

  // Six fields; the recipient-status task and the registered-token checker are resolved now, the
  // rest are shared.
  @Override
  public void inject(ContactsListSplitActivity contactsListSplitActivity) {
    ZelleBaseActivityInjector.injectPresenter(contactsListSplitActivity, appStateProvider.get());
    ContactsListSplitActivityInjector.injectRecipientStatusTask(contactsListSplitActivity, recipientStatusTaskProvider.get());
    ContactsListSplitActivityInjector.injectEligibilityChecker(contactsListSplitActivity, eligibilityCheckerProvider.get());
    ContactsListSplitActivityInjector.injectContactRepository(contactsListSplitActivity, contactRepositoryProvider.get());
    ContactsListSplitActivityInjector.injectContactAlerts(contactsListSplitActivity, contactAlertsProvider.get());
    ContactsListSplitActivityInjector.injectRegisteredTokenChecker(contactsListSplitActivity, registeredTokenCheckerProvider.get());
  }

  // A new token loader and an update-token action from uncached providers.
  @Override
  public void inject(MyNotificationSettingsActivity myNotificationSettingsActivity) {
    ZelleBaseActivityInjector.injectPresenter(myNotificationSettingsActivity, appStateProvider.get());
    MyNotificationSettingsActivityInjector.injectTokenLoader(myNotificationSettingsActivity, userTokenListLoaderProvider.get());
    MyNotificationSettingsActivityInjector.injectUpdateAction(myNotificationSettingsActivity, updateUserTokenActionProvider.get());
  }

  // Base field only.
  @Override
  public void inject(AdjustPictureActivity adjustPictureActivity) {
    ZelleBaseActivityInjector.injectPresenter(adjustPictureActivity, appStateProvider.get());
  }

  // Shared bio-auth repository and push registration task.
  @Override
  public void inject(BioAuthentifierSetupActivity bioAuthentifierSetupActivity) {
    ZelleBaseActivityInjector.injectPresenter(bioAuthentifierSetupActivity, appStateProvider.get());
    BioAuthentifierSetupInjector.setEnrollmentRepository(bioAuthentifierSetupActivity, bioAuthRepositoryProvider.get());
    BioAuthentifierSetupInjector.setProfileStatusService(bioAuthentifierSetupActivity, pushRegistrationTaskProvider.get());
  }

  // The error checker is not cached here, so each injection asks its factory; the loader is always
  // new.
  @Override
  public void inject(TokenRegistrationViewModel tokenRegistrationViewModel) {
    TokenRegistrationViewModelInjector.setTokenService(tokenRegistrationViewModel, userTokenListLoaderProvider.get());
    TokenRegistrationViewModelInjector.setRegisterTokenApi(tokenRegistrationViewModel, registerTokenTaskProvider.get());
    TokenRegistrationViewModelInjector.setUnregisterTokenApi(tokenRegistrationViewModel, removeUserTokenTaskProvider.get());
    TokenRegistrationViewModelInjector.setExceptionHandler(tokenRegistrationViewModel, retrofitErrorCheckerProvider.get());
    TokenRegistrationViewModelInjector.setUserTokenStore(tokenRegistrationViewModel, appStateProvider.get());
  }

  // Ten fields, the most of any view model here; the enrollment-complete client is a new
  // UpdateEnrollmentCompleteAction and the profile update task receives the loader lambda.
  @Override
  public void injectCompleteAccountViewModel(CompleteAccountViewModel completeAccountViewModel) {
    CompleteAccountInjector.setPaymentProfileClient(completeAccountViewModel, addPaymentProfileTaskProvider.get());
    CompleteAccountInjector.setDdaAccountCreator(completeAccountViewModel, createAccountActionProvider.get());
    CompleteAccountInjector.setPasswordClient(completeAccountViewModel, enrollPasswordTaskProvider.get());
    CompleteAccountInjector.setPatchTokenClient(completeAccountViewModel, patchPaymentProfileTaskProvider.get());
    CompleteAccountInjector.setDefaultPaymentProfileClient(completeAccountViewModel, saveDefaultPaymentProfileActionProvider.get());
    CompleteAccountInjector.setSession(completeAccountViewModel, appStateProvider.get());
    CompleteAccountInjector.setEnrollmentCompleteClient(completeAccountViewModel, updateEnrollmentCompleteActionProvider.get());
    CompleteAccountInjector.setProfileUpdateClient(completeAccountViewModel, userProfileUpdateTaskProvider.get());
    CompleteAccountInjector.setPaymentProfileStore(completeAccountViewModel, accountRepositoryProvider.get());
    CompleteAccountInjector.setEmailUpdateClient(completeAccountViewModel, updateEmailActionProvider.get());
  }

  // The update interactor is a new UpdateTokenTask whose session and repository its factory has
  // already injected; the fetch interactor is a new loader.
  @Override
  public void injectMyInfoTokenViewModel(MyInfoTokenViewModel myInfoTokenViewModel) {
    MyInfoTokenViewModelInjector.injectAddInteractor(myInfoTokenViewModel, addUserTokenTaskProvider.get());
    MyInfoTokenViewModelInjector.injectDeleteInteractor(myInfoTokenViewModel, unregisterTokenActionProvider.get());
    MyInfoTokenViewModelInjector.injectExceptionHandler(myInfoTokenViewModel, retrofitErrorCheckerProvider.get());
    MyInfoTokenViewModelInjector.injectPresenter(myInfoTokenViewModel, appStateProvider.get());
    MyInfoTokenViewModelInjector.injectUpdateInteractor(myInfoTokenViewModel, updateTokenTaskProvider.get());
    MyInfoTokenViewModelInjector.injectRepository(myInfoTokenViewModel, userRepositoryProvider.get());
    MyInfoTokenViewModelInjector.injectFetchInteractor(myInfoTokenViewModel, userTokenListLoaderProvider.get());
    MyInfoTokenViewModelInjector.injectLoadInteractor(myInfoTokenViewModel, updateProfileTaskProvider.get());
  }

  // The logout action is resolved per injection; the two repositories and AppState are shared.
  @Override
  public void inject(ChangePasswordViewModel changePasswordViewModel) {
    ChangePasswordViewModel_MembersInjector.injectAuthentifyRepository(changePasswordViewModel, bioAuthRepositoryProvider.get());
    ChangePasswordViewModel_MembersInjector.injectSessionApi(changePasswordViewModel, logoutActionProvider.get());
    ChangePasswordViewModel_MembersInjector.injectView(changePasswordViewModel, appStateProvider.get());
    ChangePasswordViewModel_MembersInjector.injectSessionRepository(changePasswordViewModel, userRepositoryProvider.get());
  }

  // The three payment actions come from uncached providers; the contact repository and AppState
  // are shared.
  @Override
  public void inject(PerformTransactionViewModel performTransactionViewModel) {
    PerformTransactionInjector.setRecentContactsRepository(performTransactionViewModel, contactRepositoryProvider.get());
    PerformTransactionInjector.setRequestPaymentUseCase(performTransactionViewModel, requestMoneyActionProvider.get());
    PerformTransactionInjector.setSendPaymentUseCase(performTransactionViewModel, sendMoneyActionProvider.get());
    PerformTransactionInjector.setSession(performTransactionViewModel, appStateProvider.get());
    PerformTransactionInjector.setSplitPaymentUseCase(performTransactionViewModel, splitMoneyTaskProvider.get());
  }

  // The cached card repository plus a bank lookup task resolved now.
  @Override
  public void inject(ChooseBankViewModel chooseBankViewModel) {
    ChooseBankViewModelInjector.setBankRepository(chooseBankViewModel, cardRepositoryProvider.get());
    ChooseBankViewModelInjector.setBankInfoService(chooseBankViewModel, bankLookupTaskProvider.get());
    ChooseBankViewModelInjector.setSessionManager(chooseBankViewModel, appStateProvider.get());
  }

  // Four tasks and actions resolved per injection, plus the shared bio-auth repository and
  // AppState.
  @Override
  public void inject(EnterAmountViewModel enterAmountViewModel) {
    EnterAmountInjector.setNavigator(enterAmountViewModel, bioAuthRepositoryProvider.get());
    EnterAmountInjector.setTransferService(enterAmountViewModel, loadPaymentProfilesTaskProvider.get());
    EnterAmountInjector.setSendingProfileService(enterAmountViewModel, loadSendingAccountsActionProvider.get());
    EnterAmountInjector.setPaymentProfileService(enterAmountViewModel, saveDefaultPaymentProfileActionProvider.get());
    EnterAmountInjector.setSendingAccountService(enterAmountViewModel, saveDefaultSendingAccountActionProvider.get());
    EnterAmountInjector.setSession(enterAmountViewModel, appStateProvider.get());
  }

  // Entry point for building the component; it exists only so creation goes through create.
  public static final class Factory {
    private Factory() {
    }

    /**
     * Each call builds a separate component with its own set of cached singletons.
     */
    public AppComponent create(Application application) {
      // Rejects a null Application here, before initialize would hand it to InstanceFactory.
      Preconditions.checkNotNull(application);
      return new DaggerAppComponent(application);
    }
  }
}
