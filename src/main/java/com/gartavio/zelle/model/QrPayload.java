/*
 * Encodes and decodes payment QR codes. Their text is a fixed URL prefix, a '#', and a Base64 JSON
 * object with name, token and action keys. generateQrCode builds that text, renders it into an
 * inflated layout and returns the whole view as a bitmap. parse turns the text form back into a
 * QrPayload. decodeQrCode reads QR text out of an image on a background thread and reports the
 * result on the main thread. isQrUrl checks only the prefix and ignores case.
 */
package com.gartavio.zelle.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class QrPayload {
    /**
     * Both callbacks are posted to the main thread.
     */
    public interface QrListener {
        void onDecoded(String url);
        void onNotFound();
    }

    private final String name;
    private final String token;
    private final QrAction action;

    private QrPayload(String name, String token, QrAction action) {
        this.name = name;
        this.token = token;
        this.action = action;
    }

    /**
     * Takes everything after '#' as Base64 of a JSON object. Any failure returns null instead of
     * throwing, such as no fragment, bad Base64, bad JSON, or a missing or non-string key.
     */
    public static QrPayload parse(String qrText) {
        try {
            Uri qrUri = Uri.parse(qrText);
            String tail = qrUri.getFragment();
            String payloadText = new String(Base64.decode(tail, Base64.NO_WRAP));

            JSONObject json = new JSONObject(payloadText);
            // JSONObject.get throws for a missing key, so all three keys must be present.
            String name = (String) json.get("name");
            String token = (String) json.get("token");
            String action = (String) json.get("action");

            // An action matching neither value leaves the action null, while name and token are
            // still returned.
            QrAction qrAction = null;
            if (TextUtils.equals(QrAction.PAYMENT.getValue(), action)) {
                qrAction = QrAction.PAYMENT;
            } else if (TextUtils.equals(QrAction.REQUEST_FOR_PAYMENT.getValue(), action)) {
                qrAction = QrAction.REQUEST_FOR_PAYMENT;
            }

            return new QrPayload(name, token, qrAction);

        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Logs any failure, such as a layout or encoding error, and then returns null.
     */
    public static Bitmap generateQrCode(Context context, String qrDisplayName, String zelleTag, QrAction action, int qrImageWidth) {
        try {
            JSONObject json = new JSONObject();
            // Empty fields are left out of the JSON rather than written as empty strings.
            if (!TextUtils.isEmpty(qrDisplayName)) {
                json.put("name", qrDisplayName);
            }
            if (!TextUtils.isEmpty(zelleTag)) {
                json.put("token", zelleTag);
            }
            if (action != null) {
                json.put("action", action.getValue());
            }
            String jsonText = json.toString();
            String encoded = Base64.encodeToString(jsonText.getBytes(), Base64.NO_WRAP);
            // The Base64 is written with NO_WRAP, so the URL fragment contains no line breaks.
            String qrCode = String.format("%s#%s", "https://www.qrpay.example/qr-codes/", encoded);

            View qrView = LayoutInflater.from(context).inflate(R.layout.view_qr_code, null);

            ImageView iv = qrView.findViewById(R.id.image_qr);
            // The width is forced to qrImageWidth and the height is left free, so the image view's
            // measured size, and with it the QR size, follows the layout.
            qrView.measure(View.MeasureSpec.makeMeasureSpec(qrImageWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            MultiFormatWriter writer = new MultiFormatWriter();
            Map<EncodeHintType, Integer> hints = new HashMap<>();
            // No quiet zone is added; any margin comes from the layout.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = writer.encode(qrCode, BarcodeFormat.QR_CODE, iv.getMeasuredWidth(), iv.getMeasuredHeight(), hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            final int BLACK = 0xff000000;
            final int WHITE = 0xffffffff;
            // Row-major order: pixel (x, y) sits at y * w + x, so in a 3-wide matrix (1, 2) is
            // index 7.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            iv.setImageBitmap(bitmap);

            // The whole inflated view is drawn, not only the QR image, so its other children and
            // padding are part of the result.
            Bitmap viewBitmap = Bitmap.createBitmap(qrView.getMeasuredWidth(),
                    qrView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(viewBitmap);
            // Layout uses the measured size, so a view that was never laid out still gets bounds.
            qrView.layout(0, 0, qrView.getMeasuredWidth(), qrView.getMeasuredHeight());
            qrView.draw(canvas);

            return viewBitmap;

        } catch (Exception e) {
            CrashlyticsHelper.logException(e);
        }
        return null;
    }

    public static boolean isQrUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Lowercasing with Locale.US keeps the prefix test independent of the device language.
        // Null or empty input gives false.
        url = url.toLowerCase(Locale.US);
        return url.startsWith("https://www.qrpay.example/qr-codes/");
    }

    /**
     * Decode QR url from image and deliver to listener
     */
    public static void decodeQrCode(final Bitmap sourceImage, final QrListener listener) {

        // Creates a new executor on each call and never shuts it down. The listener runs on the
        // main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {

            // Copies the ARGB pixels on the worker thread into a luminance source for the decoder.
            int[] pixels = new int[sourceImage.getWidth() * sourceImage.getHeight()];
            sourceImage.getPixels(pixels, 0, sourceImage.getWidth(), 0, 0, sourceImage.getWidth(), sourceImage.getHeight());
            try {
                // QR code format only; the first code found is delivered, on the main thread.
                String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(sourceImage.getWidth(), sourceImage.getHeight(), pixels))),
                        Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE))).getText();
                // The decoded text is passed on as it is, without isQrUrl or parse being applied.
                new Handler(Looper.getMainLooper()).post(() -> listener.onDecoded(text));
            } catch (NotFoundException e) {
                new Handler(Looper.getMainLooper()).post(listener::onNotFound);
            }
        });
    }

    public QrAction getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    /**
     * Each constant carries the exact string written to, and compared against, the JSON action
     * field.
     */
    public enum QrAction {
        PAYMENT("payment"),
        REQUEST_FOR_PAYMENT("request-for-payment");

        private String value;

        QrAction(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
