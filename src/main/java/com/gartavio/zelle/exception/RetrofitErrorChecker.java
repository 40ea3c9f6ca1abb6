package com.gartavio.zelle.exception;

import io.reactivex.functions.Action;
import io.reactivex.functions.Predicate;

import java.lang.annotation.Annotation;

import retrofit2.HttpException;
import retrofit2.Retrofit;

/**
 * class to check the Http Error retrieved with retrofit
 */
public class RetrofitErrorChecker {

    //injected by Dagger
    Retrofit retrofit;

    RetrofitErrorChecker() {}

    /**
     * Same as {@link #testErrorWithFallback(Class, Throwable, Predicate, Action)} without a fallback.
     */
    public <T> boolean testError(Class<T> t, Throwable error, Predicate<T> failCondition) {
        return testErrorWithFallback(t, error, failCondition,null);
    }

    /**
     * Converts the error body of an HttpException to the given type and tests it.
     * @return false when the converted body matches failCondition or the fallback was run, true otherwise
     */
    public <T> boolean testErrorWithFallback(Class<T> t, Throwable error, Predicate<T> failCondition, Action fallback) {
        // Starts as denied, so errors that are not HTTP errors, and failed conversions, return
        // true.
        boolean deniedRequest = true;

        try {
            if (error instanceof HttpException) {
                //unwrap the body to extract the error contained in it
                final T go = (T) retrofit.responseBodyConverter(t, new Annotation[0])
                        .convert(((HttpException) error).response().errorBody());
                try {
                    Boolean result = failCondition.test(go);
                    // A null result has the same effect as a thrown predicate: the fallback runs
                    // if one is given, otherwise the request stays denied.
                    if (result != null) {
                        deniedRequest = !result;
                    } else if (fallback != null) {
                        // Running the fallback counts as handled, so false is returned.
                        fallback.run();
                        deniedRequest = false;
                    }
                } catch (Exception ex) {
                    if (fallback != null) {
                        fallback.run();
                        deniedRequest = false;
                    }
                }
            }
        } catch (Exception eht) {
            // body could not be converted; the request stays denied
        }

        return deniedRequest;
    }
}
