package app.action;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.util.ZelleLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.p;

import g.a.d_2;
import g.a.t.b;
import g.a.t.c_2;
import g.a.z.a;

import java.util.concurrent.Executor;

/**
 * Registers the device's push token with the backend once the profile is complete, creates the
 * notification channel when that succeeds, and can delete the instance id.
 */
public class PushRegistrationTask {
    private final Context context;
    private final AppState session;
    private final BioAuthRepository repository;
    private final Executor executor;
    /**
     * Starts as an already-disposed placeholder, so the first registration finds nothing running
     * to cancel.
     */
    private b pushSubscription = c_2.b();
    private final SchedulerProvider schedulers;

    public PushRegistrationTask(Context context,
                                AppState session, BioAuthRepository bioAuthRepository, Executor executor, SchedulerProvider schedulers) {
        this.context = context;
        this.session = session;
        this.repository = bioAuthRepository;
        this.executor = executor;
        this.schedulers = schedulers;
    }

    private String getResourceString(int resourceId) {
        return context.getString(resourceId);
    }

    /**
     * Only one setPushId call is kept alive: a newer token disposes the earlier pending request
     * before subscribing.
     */
    private void registerPushId(p result) {
        String token = result.a();
        // Drop any earlier registration that is still running
        if (pushSubscription != null && !pushSubscription.l()) {
            pushSubscription.o();
        }
        try {
            repository.setPushId(token)
                    .a(new d_2() {
                        @Override
                        public void b(Throwable e) {
                            ZelleLogger.errorThrowable("Error setting pushId", e);
                        }

                        @Override
                        public void c() {
                            ZelleLogger.info("setPushId successful");
                            createNotificationChannel();
                        }

                        @Override
                        public void d(b disposable) {
                            // Stores the live subscription so a later token can cancel this
                            // request.
                            pushSubscription = disposable;
                        }
                    });
        } catch (EwsSdkException ignore) {

        }
    }

    /**
     * Notification channels exist only from API 26 (O); on older devices this does nothing.
     * Creating a channel with an existing id updates its name and description.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String name = getResourceString(R.string.channel_name);
            String description = getResourceString(R.string.channel_description);

            NotificationChannel channel = new NotificationChannel("zelle-notification-channel-1",
                    name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            ZelleLogger.info("Created notification channel");
        }
    }

    /**
     * The token arrives asynchronously; registration happens in the success callback, and a
     * failure is only logged.
     */
    private void fetchPushToken() {
        ZelleLogger.debug("Starting setPushId");
        FirebaseInstanceId.j().k()
                .f(this::registerPushId)
                .d(e -> ZelleLogger.errorThrowable("Error getting pushToken", e));
    }

    /**
     * The opted-in flag is set straight after the fetch starts, not after it succeeds, so a failed
     * fetch is not retried by later status changes.
     */
    private void registerIfNeeded(boolean profileComplete) {
        if (profileComplete && !session.isOptedIn()) {
            fetchPushToken();
            session.setOptedIn(true);
        }
    }

    /**
     * Deleting the instance id blocks, so it runs on the injected executor and completes on the
     * main thread.
     */
    public g.a.b deleteInstanceId() {
        return g.a.b.h(() -> {
            FirebaseInstanceId.j().e();
            return true;
        }).m(a.b(executor))
                .j(schedulers.mainThread());
    }

    public void onProfileStatusChanged(SessionResponse.ProfileStatusEnum profileStatus) {
        registerIfNeeded(profileStatus == SessionResponse.ProfileStatusEnum.COMPLETE);
    }
}
