/*
 * Registers the device's push token with the backend once the user's profile is complete.
 * onProfileStatusChanged triggers registration only for COMPLETE status while the session is not
 * yet opted in. The Firebase instance id is then fetched asynchronously and its token is sent
 * through the bioauth repository's setPushId; on success a high-importance notification channel is
 * created. pushSubscription holds the running setPushId subscription so that a newer token
 * replaces it. deleteInstanceId returns a separate Completable that removes the instance id on the
 * injected executor.
 */
package app.action;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.util.AppLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public class PushRegistrationTask {
    private final Context context;
    private final AppState session;
    private final BioAuthRepository repository;
    private final Executor executor;
    /**
     * Starts as an already disposed Disposable, so the first registration has nothing to cancel.
     */
    private Disposable pushSubscription = Disposables.disposed();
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

    private void registerPushId(InstanceIdResult result) {
        String token = result.getToken();
        // Drop any earlier registration that is still running
        if (pushSubscription != null && !pushSubscription.isDisposed()) {
            pushSubscription.dispose();
        }
        // onSubscribe stores the new subscription before any result arrives, so a later call can
        // dispose it.
        repository.setPushId(token)
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onError(Throwable e) {
                            AppLogger.errorThrowable("Error setting pushId", e);
                        }

                        @Override
                        public void onComplete() {
                            AppLogger.info("setPushId successful");
                            // The channel is created only after the backend has accepted the
                            // token; on error no channel is made.
                            createNotificationChannel();
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            pushSubscription = disposable;
                        }
                    });
    }

    private void createNotificationChannel() {
        // NotificationChannel exists only from API 26; on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String name = getResourceString(R.string.channel_name);
            String description = getResourceString(R.string.channel_description);

            // The channel id is fixed, so repeated calls reuse the same channel instead of adding
            // new ones.
            NotificationChannel channel = new NotificationChannel("zelle-notification-channel-1",
                    name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            AppLogger.info("Created notification channel");
        }
    }

    private void fetchPushToken() {
        AppLogger.debug("Starting setPushId");
        // The Task listeners run on the main thread by default, so registerPushId is called there.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this::registerPushId)
                .addOnFailureListener(e -> AppLogger.errorThrowable("Error getting pushToken", e));
    }

    private void registerIfNeeded(boolean profileComplete) {
        if (profileComplete && !session.isOptedIn()) {
            fetchPushToken();
            // The opted-in flag is set as soon as the fetch starts, not when it succeeds, so later
            // status changes skip registration even if the fetch or setPushId fails.
            session.setOptedIn(true);
        }
    }

    public Completable deleteInstanceId() {
        // deleteInstanceId blocks, so it runs on the executor; Completable.fromCallable ignores
        // the returned true, and anything it throws becomes onError.
        return Completable.fromCallable(() -> {
            FirebaseInstanceId.getInstance().deleteInstanceId();
            return true;
        }).subscribeOn(Schedulers.from(executor))
                .observeOn(schedulers.mainThread());
    }

    public void onProfileStatusChanged(SessionResponse.ProfileStatusEnum profileStatus) {
        registerIfNeeded(profileStatus == SessionResponse.ProfileStatusEnum.COMPLETE);
    }
}
