/*
 * Checks the Joda date adapters and the lenient Gson converter. DateTime and LocalDate values must
 * map to and from JSON strings, and JSON null must stay null in both directions. A String response
 * must come back unchanged when the body is not valid JSON, yet be decoded when the body is a JSON
 * string.
 */
package com.gartavio.zelle.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.Test;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

public class RetrofitGsonTest {

    @Test
    public void jodaDatesRoundTripThroughJson() throws Exception {
        RetrofitProvider.DateTimeAdapter dateTimes = new RetrofitProvider.DateTimeAdapter();
        RetrofitProvider.LocalDateAdapter dates = new RetrofitProvider.LocalDateAdapter();

        // 1714557600000 ms is 1714521600 s (midnight of 1 May 2024 UTC) plus 36000 s for 10:00, so
        // the Z suffix must be read as UTC.
        assertEquals(1714557600000L, dateTimes.fromJson("\"2024-05-01T10:00:00.000Z\"").getMillis());
        assertEquals(new LocalDate(2024, 5, 1), dates.fromJson("\"2024-05-01\""));
        assertEquals("\"2024-05-01\"", dates.toJson(new LocalDate(2024, 5, 1)));
        // Compares instants rather than strings, so toJson may write any zone as long as the
        // millis survive the round trip.
        assertEquals(dateTimes.fromJson("\"2024-05-01T10:00:00.000Z\"").getMillis(),
                dateTimes.fromJson(dateTimes.toJson(new org.joda.time.DateTime(1714557600000L, DateTimeZone.UTC))).getMillis());
    }

    @Test
    public void nullDatesStayNull() throws Exception {
        assertNull(new RetrofitProvider.DateTimeAdapter().fromJson("null"));
        assertEquals("null", new RetrofitProvider.LocalDateAdapter().toJson(null));
    }

    @Test
    public void stringResponsesSurviveInvalidJson() throws Exception {
        Converter<ResponseBody, ?> converter = LenientGsonConverterFactory.create(new Gson())
                .responseBodyConverter(String.class, new Annotation[0], null);

        assertEquals("not json {", converter.convert(ResponseBody.create(MediaType.parse("text/plain"), "not json {")));
        assertEquals("quoted", converter.convert(ResponseBody.create(MediaType.parse("application/json"), "\"quoted\"")));
    }
}
