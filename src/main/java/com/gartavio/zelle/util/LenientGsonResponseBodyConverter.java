/*
 * Converts a Retrofit response body by reading all of it as a string and parsing it with Gson into
 * the target type. If Gson rejects the text, the raw string itself is returned instead.
 */
package com.gartavio.zelle.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

class LenientGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final Type type;

    LenientGsonResponseBodyConverter(Gson aGson, Type aType) {
        gson = aGson;
        type = aType;
    }

    @Override
    public T convert(ResponseBody aBuffer) throws IOException {

        // string() consumes the body, so it is read exactly once and the same text serves both the
        // parse and the fallback.
        String response = aBuffer.string();
        Object result = response;
        try {
            result = gson.fromJson(response, type);
        } catch (JsonParseException aE) {
            // we want to return the error string no matter what
        }
        // Unchecked cast: after a parse failure the result is a String, which fits only when T is
        // String; LenientGsonConverterFactory creates this converter only for that type.
        T castResult = (T) result;

        return castResult;
    }
}
