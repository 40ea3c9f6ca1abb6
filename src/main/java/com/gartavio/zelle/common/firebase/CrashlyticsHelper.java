package com.gartavio.zelle.common.firebase;

import android.app.Application;

import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Static wrapper; every call does nothing until init has run once.
 */
public class CrashlyticsHelper {

    private static FirebaseCrashlytics crashlytics;
    private static boolean initialized = false;

    /**
     * Repeat calls keep the first instance; the application argument is not used.
     */
    public static void init(Application zelleApplication) {
        if(initialized) {
            return;
        }
        CrashlyticsHelper.crashlytics = FirebaseCrashlytics.getInstance();
        initialized = true;
    }

    /**
     * Records the throwable without ignoring any exception type.
     */
    public static void logException(Throwable throwable) {
        recordExceptionExcept(throwable);
    }

    /**
     * Records the exception to the cloud, unless it is null or an instance of one of the given classes.
     * Checked and unchecked are the same.
     * @param throwable the exception to record
     * @param exceptions exception types that are not recorded
     */
    public static void recordExceptionExcept(Throwable throwable, Class... exceptions) {
        // Before init there is no crashlytics instance, so nothing is recorded.
        if (!initialized) {
            return;
        }

        try {
            if (null == throwable) {
                return;
            }

            // if the throwable is included in throwables being ignored then abort
            if (exceptions != null) {
                for (Class exception : exceptions) {
                    // isInstance matches subclasses too, so ignoring Exception.class also skips
                    // every subclass of it.
                    if (exception.isInstance(throwable)) {
                        return;
                    }
                }
            }
            crashlytics.recordException(throwable);

        } catch (Throwable t) {
            // if we get an error trying to send the error to the logging service, log both errors
            AppLogger.errorTagThrowable("Crashlytics", "CrashlyticsHelper", t);
            // A second failure is only written locally, so error reporting never throws back to
            // callers.
            try {
                crashlytics.recordException(t); // try to log the new error to the logging service
            } catch (Throwable t2) {
                AppLogger.errorTagThrowable("Crashlytics", "CrashlyticsHelper", t2);
            }
        }
    }

    public static void logMessage(String toCloud) {
        if (!initialized) {
            return;
        }

        try {
            //Hash any PII that is sent to the cloud
            final String hashedPhone = ZelleTextUtils.hashPhone(toCloud);
            crashlytics.log(hashedPhone);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable("Crashlytics", "CrashlyticsHelper", t);
        }
    }

    /**
     * Sets the user id on crash reports to the hashed token, the same hash analytics uses.
     */
    public static void setUserIdentifier(String userToken) {
        if (!initialized) {
            return;
        }

        try {
            crashlytics.setUserId(ZelleTextUtils.hashPhone(userToken));
        } catch (Throwable t) {
            AppLogger.errorTagThrowable("Crashlytics", "CrashlyticsHelper", t);
        }
    }

}
