/*
 * Checks the status linked to an enrollment password and completes only when that status is 0.
 * build first requires username, deviceId and enrollPassword to be set. It then turns any other
 * status from riskService into an error. ignoreElement drops the value, so the caller sees only
 * completion or failure.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;

import io.reactivex.Completable;

import java.util.concurrent.Executor;

public class EnrollPasswordTask extends CompletableAction {
    private String username;
    private String deviceId;
    private String enrollPassword;

    /**
     * The AppState is stored in profileMapper, a field the class inherits.
     */
    public EnrollPasswordTask(AppState profileMapper,
                              Executor executor,
                              SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.profileMapper = profileMapper;
    }

    @Override
    protected Completable build() {
        // Missing fields are reported through an error Completable rather than thrown.
        if (username == null || deviceId == null || enrollPassword == null) {
            return Completable.error(new IllegalArgumentException());
        }
        // any status other than 0 fails the enrollment
        return riskService.fetchStatusByUser(this.enrollPassword)
                .map(status -> {
                    // For example, a status of 3 throws, and the error message ends with "status:
                    // 3".
                    if (status.intValue() != 0) {
                        throw new IllegalArgumentException("Unexpected enrollPassword status: "
                                + String.valueOf(status));
                    }
                    return status;
                }).ignoreElement();
    }

    public EnrollPasswordTask setEnrollPassword(String enrollPassword) {
        this.enrollPassword = enrollPassword;
        return this;
    }

    public EnrollPasswordTask setUsername(String username) {
        this.username = username;
        return this;
    }

    public EnrollPasswordTask setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }
}
