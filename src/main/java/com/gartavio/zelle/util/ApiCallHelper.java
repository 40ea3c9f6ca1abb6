/*
 * Runs a Retrofit call synchronously and turns a non-2xx reply into an HttpException, so callers
 * get either the body or an exception.
 */
package com.gartavio.zelle.util;

import androidx.annotation.WorkerThread;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class ApiCallHelper {
    @WorkerThread
    public static <T> T execute(Call<T> call) throws IOException {
        // Blocks the calling thread. A network failure surfaces as the IOException thrown by
        // execute.
        Response<T> response = call.execute();

        if (response.isSuccessful()) {
            return response.body();
        } else {
            // HttpException is unchecked and carries the response, so callers can read the status
            // from it.
            throw new HttpException(response);
        }
    }
}
