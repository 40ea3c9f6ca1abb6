package com.gartavio.zelle.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitProvider {
    private Retrofit.Builder retrofitBuilder;

    public RetrofitProvider(Gson gson) {
        new LinkedHashMap<>();
        initRetrofit();
    }

    /**
     * Dates go through the joda adapters registered here. setDateFormat applies only to
     * java.util.Date fields.
     */
    private void initRetrofit() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        builder.c(org.joda.time.b.class, new DateTimeAdapter());
        builder.c(org.joda.time.l_2.class, new LocalDateAdapter());
        GsonBuilder gsonBuilder = builder;
        Gson gson = gsonBuilder.b();

        new j.c0.a();

        // Retrofit requires the base URL to end with "/", so relative endpoint paths resolve under
        // it rather than replacing its last segment.
        String baseURl = "https://api.payments.example" + "/";
        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseURl);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.d());
        // Converter factories are tried in the order added, so this one gets the first chance
        // before the lenient Gson factory.
        retrofitBuilder.addConverterFactory(retrofit2.y.b.k_2.f());
        // Added last because a Gson-based factory accepts nearly any type and would keep later
        // factories from ever being consulted.
        retrofitBuilder.addConverterFactory(LenientGsonConverterFactory.create(gson));
    }

    public Retrofit.Builder getRetrofitBuilder() {
        return retrofitBuilder;

    }

    /**
     * Serializes joda date-times as strings, writing JSON null for a null value and reading JSON
     * null back as null.
     */
    public static class DateTimeAdapter extends TypeAdapter<org.joda.time.b> {

        private final org.joda.time.d0.b converter = org.joda.time.d0.j_2.b();

        @Override
        public void write(JsonWriter out, org.joda.time.b value) throws IOException {
            if (value == null) {
                out.o();
            } else {
                out.O(converter.i(value));
            }
        }

        @Override
        public org.joda.time.b read(JsonReader in) throws IOException {
            switch (in.N()) {
                case NULL:
                    // The null token must be consumed, or the reader would be left positioned on
                    // it.
                    in.C();
                    return null;
                default:
                    String date = in.H();
                    return converter.e(date);
            }
        }
    }

    /**
     * The same null handling as DateTimeAdapter, applied to the local-date type.
     */
    public static class LocalDateAdapter extends TypeAdapter<org.joda.time.l_2> {

        private final org.joda.time.d0.b converter = org.joda.time.d0.j_2.a();

        @Override
        public void write(JsonWriter out, org.joda.time.l_2 value) throws IOException {
            if (value == null) {
                out.o();
            } else {
                out.O(converter.j(value));
            }
        }

        @Override
        public org.joda.time.l_2 read(JsonReader in) throws IOException {
            switch (in.N()) {
                case NULL:
                    in.C();
                    return null;
                default:
                    String date = in.H();
                    return converter.f(date);
            }
        }
    }
}
