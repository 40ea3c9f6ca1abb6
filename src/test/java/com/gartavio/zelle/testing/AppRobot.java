package com.gartavio.zelle.testing;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.FirstRunPrefs;
import com.gartavio.zelle.ui.accountui.MyAccountActivity;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.gartavio.zelle.ui.choose_account.ChooseAccountActivity;
import com.gartavio.zelle.ui.complete_account.CompleteAccountActivity;
import com.gartavio.zelle.ui.enroll.BioAuthentifierSetupActivity;
import com.gartavio.zelle.ui.enroll.DebitEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.get_started.LegalDisclosureActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.gartavio.zelle.ui.splash.AppInitializer;
import com.gartavio.zelle.ui.splash.SplashActivity;
import com.gartavio.zelle.util.ZelleTextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowDialog;

import standin.rest.RestStandIn;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host does for the flow tests: the REST stand-in with the base-URL settings
 * pointing at it, the start from SplashActivity, the screens the app opens by itself, and what a
 * screen shows. Every wait is bounded (10 s).
 */
public final class AppRobot {

    private static final long WAIT_MS = 10_000;

    /**
     * How long a device has been up, at least, when the app starts. Robolectric's clock starts near
     * zero, where the screens' one-click-a-second guard would drop a first tap.
     */
    private static final long UPTIME_MS = 60_000;

    private static RestStandIn server;

    static {
        // Android's runtime always has a default handler, which logs the crash; the crash reporter
        // hands every uncaught exception on to it.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
    }

    private AppRobot() {
    }

    /**
     * Starts the REST stand-in and points the app's api.service.url and api.payments.url settings at
     * it; call it before the application is created (@BeforeClass).
     */
    public static RestStandIn startServer() {
        server = RestStandIn.start(0);
        String url = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        System.setProperty("api.service.url", url);
        System.setProperty("api.payments.url", url);
        return server;
    }

    public static RestStandIn server() {
        return server;
    }

    /** Stops the REST stand-in and clears the URL settings (@AfterClass). */
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty("api.service.url");
        System.clearProperty("api.payments.url");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** An install that has passed the first run, with the phone and location permissions granted. */
    public static void returningInstall() {
        new FirstRunPrefs(app()).setFreshInstall(false);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Starts the app as its launcher does, in a new process: what a process keeps in statics for
     * its one Application (AppInitializer's once-per-process flag, the view-model factory holding
     * the Application, the FileProvider's roots in that Application's folders) starts anew, its
     * manifest's content providers are created, and SplashActivity is created, started and shown.
     */
    public static SplashActivity launch() {
        if (SystemClock.elapsedRealtime() < UPTIME_MS) {
            ShadowSystemClock.advanceBy(UPTIME_MS - SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS);
        }
        clearStatic(FileProvider.class, "sCache", new HashMap<>());
        startProviders();
        clearStatic(AppInitializer.class, "initialized", new AtomicBoolean(false));
        clearStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Android creates the app's content providers as its process starts; Robolectric only on first use. */
    private static void startProviders() {
        try {
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
                app().getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void clearStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the app starts, then creates, starts and shows it. */
    public static Activity next() {
        Activity activity = next(WAIT_MS);
        if (activity == null) {
            fail("Timed out waiting for an activity to be started");
        }
        return activity;
    }

    /** next(), checking which screen it is. */
    public static <T extends Activity> T next(Class<T> expected) {
        Activity activity = next();
        assertEquals(expected, activity.getClass());
        return expected.cast(activity);
    }

    /**
     * The next activity the app starts within waitMs, created, started and shown; else null. The
     * system permission prompt is passed over (read it with ShadowActivity.getLastRequestedPermission).
     */
    public static Activity next(long waitMs) {
        Intent[] started = new Intent[1];
        if (!poll(() -> (started[0] = nextStartedScreen()) != null, waitMs)) {
            return null;
        }
        if (started[0].getComponent() == null) {
            fail("The app started " + started[0] + ", not one of its screens");
        }
        try {
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent nextStartedScreen() {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** Runs the main looper until cond holds, while background work goes on; fails after 10 s. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        if (!poll(cond, WAIT_MS)) {
            fail("Timed out waiting for " + what);
        }
    }

    private static boolean poll(BooleanSupplier cond, long waitMs) {
        long deadline = System.currentTimeMillis() + waitMs;
        while (true) {
            idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person sees on the activity: its window, then its dialogs that are showing. */
    public static List<String> texts(Activity activity) {
        List<String> texts = texts(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && activityOf(dialog.getContext()) == activity) {
                texts.addAll(texts(dialog.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    /** The non-empty texts of the shown text views under root, on screen, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** From the start: the sign-in screen, then its sign-up link; returns the sign-up screen. */
    public static Activity openSignUp() {
        launch();
        next(GetStartedActivity.class)
                .findViewById(R.id.getstarted_signup).performClick();
        return next(GetStartedActivity.class);
    }

    /** Types the number into the sign-in/sign-up screen and taps Continue. */
    public static void submitPhoneNumber(Activity getStarted, String phone) {
        ((TextView) getStarted.findViewById(R.id.getstarted_phonenumber)).setText(phone);
        getStarted.findViewById(R.id.getstarted_continue).performClick();
    }

    /**
     * From the start to home as a new user who links the DDA bank: phone number, disclosure, bank,
     * the bank's sign-in page through the browser, name, email and password, first receiving
     * account, the completion screen. The test itself must have passed the device SDK's licence
     * check first (ShadowEwsCore.passLicenceCheck()).
     */
    public static HomeScreenActivity signUpWithBank(String phone) {
        chooseReceivingAccountAtSignUp(phone);
        return homeFromCompletion(NewEnrollmentCompleteActivity.class);
    }

    /** A new user signs up with the number: links the bank, gives name, email and password, and chooses the account to receive into. */
    public static void chooseReceivingAccountAtSignUp(String phone) {
        openBankLink(phone);
        authorizeInBrowser();
        Activity choose = completeAccountAfterBankLink(phone);
        choose.findViewById(R.id.choose_account_radio).performClick();
        choose.findViewById(R.id.cta_continue).performClick();
    }

    /** After the bank's sign-in, a new user's name, email and password; returns the receiving-account choice that follows. */
    public static Activity completeAccountAfterBankLink(String phone) {
        next(OAuthProcessorActivity.class);
        Activity complete = next(CompleteAccountActivity.class);
        type(complete, R.id.complete_account_first_name, "Ann");
        type(complete, R.id.complete_account_last_name, "Lee");
        type(complete, R.id.complete_account_email, phone + "@example.com");
        type(complete, R.id.complete_account_pwd, "Secret#2024x");
        complete.findViewById(R.id.complete_account_join).performClick();
        return next(ChooseAccountActivity.class);
    }

    /**
     * From the start as a new user to the DDA bank's link screen, where the link is tapped: the
     * bank's sign-in is then under way in AppAuth (authorizeInBrowser completes it).
     */
    public static void openBankLink(String phone) {
        chooseBankAtSignUp(phone, "First Example");
        linkBank();
    }

    /** On the DDA bank's link screen the link is tapped; AppAuth's sign-in is then under way. */
    public static void linkBank() {
        Activity link = next(LinkBankActivity.class);
        link.findViewById(R.id.bias_bank_link).performClick();
        link.findViewById(R.id.link_bank_positive_cta).performClick();
    }

    /** Sign-up from the start: phone number, the disclosure accepted, then the bank found by name. */
    private static void chooseBankAtSignUp(String phone, String bankName) {
        Activity signUp = openSignUp();
        submitPhoneNumber(signUp, phone);
        Activity disclosure = next(LegalDisclosureActivity.class);
        disclosure.findViewById(R.id.legal_disclosure_legal_checkbox).performClick();
        disclosure.findViewById(R.id.legal_disclosure_primary_cta).performClick();
        returnResult(signUp, disclosure);
        chooseBank(next(ChooseBankActivity.class), bankName);
    }

    /** On the bank list: the bank found by name and tapped. */
    public static void chooseBank(Activity bank, String bankName) {
        ((SearchView) bank.findViewById(R.id.choose_bank_search_view)).setQuery(bankName, false);
        RecyclerView banks = bank.findViewById(R.id.choose_bank_bank_list);
        waitUntil("the bank in the list", () -> {
            banks.measure(0, 0);
            banks.layout(0, 0, 1080, 1920);
            TextView name = banks.findViewById(R.id.bank_name);
            return name != null && name.getText().toString().startsWith(bankName);
        });
        banks.findViewById(R.id.bank_name).performClick();
    }

    /**
     * On the link-your-bank screen the app opened for a card user: the bank's sign-in page, then the
     * first of the bank's accounts chosen to move to; returns that account's name.
     */
    public static String linkBankAndChooseFirstAccount() {
        next(LinkBankActivity.class).findViewById(R.id.link_bank_positive_cta).performClick();
        authorizeInBrowser();
        next(OAuthProcessorActivity.class);
        Activity choose = next(ChooseAccountActivity.class);
        String account = texts(choose).get(1);
        choose.findViewById(R.id.choose_account_radio).performClick();
        choose.findViewById(R.id.cta_continue).performClick();
        return account;
    }

    /**
     * The browser's part of AppAuth's sign-in: AppAuth's activity opens the bank's page in the
     * browser, the page (the REST stand-in) answers with a redirect to the app's callback, which
     * reaches AppAuth's redirect receiver and then the activity that started the sign-in. Returns
     * AppAuth's activity, which holds the result for a sign-in started for a result.
     */
    public static Activity authorizeInBrowser() {
        Activity manager = next(AuthorizationManagementActivity.class);
        Intent browse = nextStartedScreen();
        String location;
        try {
            HttpURLConnection page = (HttpURLConnection) new URL(browse.getData().toString()).openConnection();
            page.setInstanceFollowRedirects(false);
            assertEquals(302, page.getResponseCode());
            location = page.getHeaderField("Location");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Robolectric.buildActivity(RedirectUriReceiverActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(location))).setup();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(manager, nextStartedScreen());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(manager);
        return manager;
    }

    /** A browser on the device, as AppAuth looks for one. */
    public static void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.versionName = "1.0";
        browser.signatures = new Signature[] {new Signature("0102")};
        shadowOf(app().getPackageManager()).installPackage(browser);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = browser.packageName;
        info.activityInfo.name = "Browser";
        info.filter = new IntentFilter(Intent.ACTION_VIEW);
        info.filter.addCategory(Intent.CATEGORY_BROWSABLE);
        info.filter.addDataScheme("http");
        info.filter.addDataScheme("https");
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), info);
    }

    /** Hands the result a finished activity set back to the activity that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** Home's settings button: the settings menu, its rows laid out. */
    public static Activity openSettings(HomeScreenActivity home) {
        home.findViewById(R.id.button_settings).performClick();
        Activity menu = next(MyAccountActivity.class);
        View rows = menu.findViewById(R.id.my_account_settings_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return menu;
    }

    /** Taps the text view that shows exactly this text. */
    public static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).findFirst()
                .orElseThrow(() -> new AssertionError("Nothing shows " + text)).performClick();
    }

    /**
     * From the start, a new user signs up with the phone number and a card of the stand-in's debit
     * bank (email, card, address, password) and reaches home. The test has passed the device
     * licence check itself first (ShadowEwsCore.passLicenceCheck()).
     */
    public static HomeScreenActivity signUpWithDebitCard(String phone) {
        chooseBankAtSignUp(phone, "Second Example");

        Activity email = next();
        type(email, R.id.capture_email_input, phone + "@example.com");
        email.findViewById(R.id.capture_email_cta).performClick();

        enterCard(next(), "5100010000000015");

        Activity complete = next();
        type(complete, R.id.complete_account_pwd, "Secret#2024x");
        complete.findViewById(R.id.complete_account_join).performClick();
        return homeFromCompletion(DebitEnrollmentCompleteActivity.class);
    }

    /** The enrollment's completion screen, after the fingerprint offer (accepted) where the device has one, continues home. */
    private static HomeScreenActivity homeFromCompletion(Class<? extends Activity> completion) {
        Activity done = next();
        if (done instanceof BioAuthentifierSetupActivity) {
            Fragment offer = ((BioAuthentifierSetupActivity) done).getSupportFragmentManager().findFragmentByTag("FingerprintDialog");
            offer.requireView().findViewById(R.id.zelle_dialog_primary_cta).performClick();
            done = next();
        }
        assertEquals(completion, done.getClass());
        done.findViewById(R.id.cta_continue).performClick();
        return next(HomeScreenActivity.class);
    }

    /**
     * On the add-debit-card screen: a card with this number (5100010000000015 is one of the
     * stand-in's debit bank), then its billing address.
     */
    public static void enterCard(Activity card, String number) {
        type(card, R.id.add_debit_card_first_name, "Ann");
        type(card, R.id.debit_card_last_name, "Lee");
        type(card, R.id.add_debit_card_debit_number, number);
        type(card, R.id.add_debit_card_exp_date, "1230");
        type(card, R.id.add_debit_card_cvv, "123");
        card.findViewById(R.id.add_debit_card_continue_cta).performClick();
        idle();
        type(card, R.id.add_debit_card_address_primary, "1 Main St");
        type(card, R.id.add_debit_card_zip_code, "90210");
        card.findViewById(R.id.add_debit_card_address_continue_cta).performClick();
    }

    /**
     * A returning user starts the app, which shows the number it remembers, and continues; the
     * prompt to use the service with the bank, shown at the first sign-in, is answered "not now".
     */
    public static HomeScreenActivity signIn(String phone) {
        return homeAfterSignIn(startSignIn(phone));
    }

    /** A returning user starts the app, which shows the number it remembers, and continues. */
    public static GetStartedActivity startSignIn(String phone) {
        launch();
        GetStartedActivity signIn = next(GetStartedActivity.class);
        assertEquals(phone, ZelleTextUtils.normalizeDigits(
                ((TextView) signIn.findViewById(R.id.getstarted_phonenumber)).getText().toString()));
        signIn.findViewById(R.id.getstarted_continue).performClick();
        return signIn;
    }

    /** Home once sign-in goes on; the prompt to use the service with the bank is answered "not now". */
    public static HomeScreenActivity homeAfterSignIn(GetStartedActivity signIn) {
        FragmentManager fragments = signIn.getSupportFragmentManager();
        waitUntil("home or the bank prompt", () -> fragments.findFragmentByTag("DIALOG_USE_BANK") != null
                || shadowOf(app()).peekNextStartedActivity() != null);
        Fragment prompt = fragments.findFragmentByTag("DIALOG_USE_BANK");
        if (prompt != null) {
            prompt.requireView().findViewById(R.id.zelle_dialog_secondary_cta).performClick();
        }
        return next(HomeScreenActivity.class);
    }

    /** Calls the REST stand-in as another device would (the session's P2P-Token, if any); the answer must be 200. */
    public static JsonObject call(String method, String path, String session, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Basic b3RoZXI6ZGV2aWNl");
            if (session != null) {
                c.setRequestProperty("P2P-Token", session);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            assertEquals(path, 200, c.getResponseCode());
            String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return answer.startsWith("{") ? JsonParser.parseString(answer).getAsJsonObject() : null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }
}
