/*
 * Builds one Retrofit.Builder for the payments API with an RxJava2 call adapter, a scalars
 * converter and the lenient Gson converter. Its Gson reads and writes Joda DateTime and LocalDate
 * values as ISO strings. The builder is created in the constructor, and getRetrofitBuilder hands
 * out that same instance, so changes made by one caller are seen by all later callers.
 */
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

    private void initRetrofit() {
        GsonBuilder builder = new GsonBuilder();
        // Applies to java.util.Date fields; the Joda types use the adapters registered below
        // instead.
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        builder.registerTypeAdapter(org.joda.time.DateTime.class, new DateTimeAdapter());
        builder.registerTypeAdapter(org.joda.time.LocalDate.class, new LocalDateAdapter());
        Gson gson = builder.create();

        // The base URL comes from the api.payments.url system property, or the built-in default if
        // the property is not set, and a slash is always appended because Retrofit requires the
        // base URL to end with one.
        String baseURl = System.getProperty("api.payments.url", "https://api.payments.example") + "/";
        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseURl);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Retrofit consults converter factories in the order they were added, so any type the
        // scalars factory accepts never reaches the Gson factory.
        retrofitBuilder.addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create());
        retrofitBuilder.addConverterFactory(LenientGsonConverterFactory.create(gson));
    }

    public Retrofit.Builder getRetrofitBuilder() {
        return retrofitBuilder;

    }

    /**
     * Writes a DateTime as full ISO-8601 text with milliseconds and offset, and writes JSON null
     * for null; read expects the same format.
     */
    public static class DateTimeAdapter extends TypeAdapter<org.joda.time.DateTime> {

        private final org.joda.time.format.DateTimeFormatter converter = org.joda.time.format.ISODateTimeFormat.dateTime();

        @Override
        public void write(JsonWriter out, org.joda.time.DateTime value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(converter.print(value));
            }
        }

        @Override
        public org.joda.time.DateTime read(JsonReader in) throws IOException {
            // A null token is consumed with nextNull so the reader advances; any other token goes
            // through nextString, which also accepts numbers but throws for objects and arrays.
            switch (in.peek()) {
                case NULL:
                    in.nextNull();
                    return null;
                default:
                    String date = in.nextString();
                    return converter.parseDateTime(date);
            }
        }
    }

    /**
     * Same shape as DateTimeAdapter, but for a plain year-month-day date with no time part.
     */
    public static class LocalDateAdapter extends TypeAdapter<org.joda.time.LocalDate> {

        private final org.joda.time.format.DateTimeFormatter converter = org.joda.time.format.ISODateTimeFormat.date();

        @Override
        public void write(JsonWriter out, org.joda.time.LocalDate value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(converter.print(value));
            }
        }

        @Override
        public org.joda.time.LocalDate read(JsonReader in) throws IOException {
            switch (in.peek()) {
                case NULL:
                    in.nextNull();
                    return null;
                default:
                    String date = in.nextString();
                    // parseLocalDate throws IllegalArgumentException on malformed text, and
                    // nothing in read catches it.
                    return converter.parseLocalDate(date);
            }
        }
    }
}
