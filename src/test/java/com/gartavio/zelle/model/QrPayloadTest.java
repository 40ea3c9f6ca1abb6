package com.gartavio.zelle.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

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
        return "https://www.qrpay.example/qr-codes/#" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void parsesNameTokenAndActionFromUrlFragment() {
        QrPayload payload = QrPayload.parse(qrUrl("{\"name\":\"Ann Lee\",\"token\":\"ann@example.com\",\"action\":\"request-for-payment\"}"));

        assertEquals("Ann Lee", payload.getName());
        assertEquals("ann@example.com", payload.getToken());
        assertEquals(QrPayload.QrAction.REQUEST_FOR_PAYMENT, payload.getAction());
    }

    @Test
    public void generatedQrCodeHoldsAUrlThatParsesBack() throws Exception {
        Bitmap bitmap = QrPayload.generateQrCode(RuntimeEnvironment.getApplication(), "Ann Lee", "ann@example.com", QrPayload.QrAction.PAYMENT, 400);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();

        assertTrue(QrPayload.isQrUrl(text));
        QrPayload payload = QrPayload.parse(text);
        assertEquals("Ann Lee", payload.getName());
        assertEquals("ann@example.com", payload.getToken());
        assertEquals(QrPayload.QrAction.PAYMENT, payload.getAction());
    }

    @Test
    public void unknownActionIsNullAndMissingKeyOrBadFragmentGivesNull() {
        assertNull(QrPayload.parse(qrUrl("{\"name\":\"Ann\",\"token\":\"t\",\"action\":\"other\"}")).getAction());
        assertNull(QrPayload.parse(qrUrl("{\"name\":\"Ann\",\"action\":\"payment\"}")));
        assertNull(QrPayload.parse("https://www.qrpay.example/qr-codes/#%%%"));
    }

    @Test
    public void recognisesQrUrlsWhateverTheCaseOfTheirPrefix() {
        assertTrue(QrPayload.isQrUrl("HTTPS://WWW.QRPAY.EXAMPLE/qr-codes/#abc"));
        assertFalse(QrPayload.isQrUrl("https://other.example/qr-codes/#abc"));
        assertFalse(QrPayload.isQrUrl(null));
    }
}
