package com.gartavio.zelle.util;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

// We are copying the behavior from GsonConverterFactory in Retrofit2.  The only change
// is that for String results we capture (upon failure) an invalid JSON response and turn it into a string.
class LenientGsonConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final retrofit2.converter.gson.GsonConverterFactory delegate;

    private LenientGsonConverterFactory(Gson aGson) {
        Objects.requireNonNull(aGson, "gson == null");
        gson = aGson;
        delegate = retrofit2.converter.gson.GsonConverterFactory.create(aGson);
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static LenientGsonConverterFactory create(Gson aGson) {
        return new LenientGsonConverterFactory(aGson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type aTypeParameterType,
                                                          Annotation[] aMethodParameterAnnotations,
                                                          Annotation[] aMethodAnnotations,
                                                          Retrofit aTRetrofit) {
        return delegate.requestBodyConverter(aTypeParameterType, aMethodParameterAnnotations, aMethodAnnotations, aTRetrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type aType,
                                                            Annotation[] aAnnotationAnnotations,
                                                            Retrofit aTRetrofit) {
        // Only the exact String type is intercepted. Other types, including generic ones, use the
        // strict delegate.
        if (aType.equals(String.class)) {
            return new LenientGsonResponseBodyConverter<String>(gson, aType);
        }
        return delegate.responseBodyConverter(aType, aAnnotationAnnotations, aTRetrofit);
    }
}
