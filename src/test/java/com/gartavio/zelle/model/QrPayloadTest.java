/*
 * Checks QrPayload's URL form, a fixed prefix followed by a fragment of Base64-encoded JSON. parse
 * reads the name, token and action back out; generateQrCode draws such a URL into a bitmap that
 * ZXing must decode; decodeQrCode reports a result or "not found" to its listener on the main
 * thread; isQrUrl checks the prefix without regard to case. Native graphics mode makes the bitmaps
 * hold real pixels for decoding.
 */
package com.gartavio.zelle.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;

import com.gartavio.zelle.testing.AppRobot;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrPayloadTest {

    private static String qrUrl(String json) {
        // NO_WRAP keeps the Base64 text on one line, so no line breaks end up inside the fragment.
        return "https://www.qrpay.example/qr-codes/#" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void parsesNameTokenAndActionFromUrlFragment() {
        QrPayload payload = QrPayload.parse(qrUrl("{\"name\":\"Ann Lee\",\"token\":\"ann@example.com\",\"action\":\"request-for-payment\"}"));

        assertEquals("Ann Lee", payload.getName());
        assertEquals("ann@example.com", payload.getToken());
        // The action string "request-for-payment" maps to REQUEST_FOR_PAYMENT.
        assertEquals(QrPayload.QrAction.REQUEST_FOR_PAYMENT, payload.getAction());
    }

    @Test
    public void generatedQrCodeHoldsAUrlThatParsesBack() throws Exception {
        Bitmap bitmap = QrPayload.generateQrCode(RuntimeEnvironment.getApplication(), "Ann Lee", "ann@example.com", QrPayload.QrAction.PAYMENT, 400);
        // One ARGB int per pixel, row by row, which is the layout RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        // HybridBinarizer turns the luminance into black and white before QRCodeReader looks for a
        // code.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();

        // The decoded text must be recognised as a QR URL and parse back to the same name, token
        // and action.
        assertTrue(QrPayload.isQrUrl(text));
        QrPayload payload = QrPayload.parse(text);
        assertEquals("Ann Lee", payload.getName());
        assertEquals("ann@example.com", payload.getToken());
        assertEquals(QrPayload.QrAction.PAYMENT, payload.getAction());
    }

    /** The photo path of the QR screen: the code in a picture, else "not found", on the main thread. */
    @Test
    public void decodeQrCodeHandsBackTheCodeInAPictureOrNotFound() {
        Bitmap code = QrPayload.generateQrCode(RuntimeEnvironment.getApplication(), "Ann Lee", "ann@example.com", QrPayload.QrAction.PAYMENT, 400);
        // A plain white picture holds no code, so the decoder must report not found.
        Bitmap blank = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);

        assertEquals("ann@example.com", QrPayload.parse(decode(code)).getToken());
        assertEquals("not found", decode(blank));
    }

    private static String decode(Bitmap picture) {
        // A one-element array lets the anonymous listener store its result, because captured
        // locals must be effectively final.
        String[] result = new String[1];
        QrPayload.decodeQrCode(picture, new QrPayload.QrListener() {
            @Override
            public void onDecoded(String url) {
                // The URL is kept only if the callback ran on the main looper; otherwise a marker
                // string is stored that no assertion accepts.
                result[0] = Looper.myLooper() == Looper.getMainLooper() ? url : "off the main thread";
            }

            @Override
            public void onNotFound() {
                result[0] = Looper.myLooper() == Looper.getMainLooper() ? "not found" : "off the main thread";
            }
        });
        // The test waits for the callback rather than assuming it has run by the time decodeQrCode
        // returns.
        AppRobot.waitUntil("the decoder", () -> result[0] != null);
        return result[0];
    }

    @Test
    public void unknownActionIsNullAndMissingKeyOrBadFragmentGivesNull() {
        // An unknown action gives a payload with a null action, a missing token gives no payload
        // at all, and a fragment that is not valid Base64 also gives null.
        assertNull(QrPayload.parse(qrUrl("{\"name\":\"Ann\",\"token\":\"t\",\"action\":\"other\"}")).getAction());
        assertNull(QrPayload.parse(qrUrl("{\"name\":\"Ann\",\"action\":\"payment\"}")));
        assertNull(QrPayload.parse("https://www.qrpay.example/qr-codes/#%%%"));
    }

    @Test
    public void recognisesQrUrlsWhateverTheCaseOfTheirPrefix() {
        // An upper-case scheme and host are accepted, another host is rejected, and null gives
        // false instead of throwing.
        assertTrue(QrPayload.isQrUrl("HTTPS://WWW.QRPAY.EXAMPLE/qr-codes/#abc"));
        assertFalse(QrPayload.isQrUrl("https://other.example/qr-codes/#abc"));
        assertFalse(QrPayload.isQrUrl(null));
    }
}
