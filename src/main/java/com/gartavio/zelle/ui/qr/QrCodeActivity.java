/*
 * Runs a two-tab screen: the first tab scans QR codes from the back camera, and the second shows
 * the user's own QR code. Camera frames go through CameraX analysis on one background thread, are
 * decoded with ZXing in decodeFrame, and the results are posted to barcodeListener on the main
 * thread. barcodeListener accepts the first payload URL once, stops analysis and hands the payload
 * to the view model. The view model's states then drive handleUiEvent, which shows loading or
 * dialogs, moves on to amount entry, or finishes. The imageProxy field and the codeScanned latch
 * are shared between these steps, and camera permission is rechecked in onCreate,
 * onRequestPermissionsResult and onStart.
 */
package com.gartavio.zelle.ui.qr;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.QrPayload;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.util.AppLogger;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import app.dialog.ZelleAlertDialogBuilder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class QrCodeActivity extends ZelleBaseActivity
{
    /**
     * Assigned at the end of onCreate; each state it emits is delivered to handleUiEvent.
     */
    private ScanQrViewModel viewModel;
    /**
     * A single thread means frames are analyzed one at a time, so barcodeScanner, which only
     * decodeFrame uses, is never decoding two frames at once.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Requested in onCreate; bindCamera runs only from listeners added to this future, after the
     * provider is ready.
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * Holds the frame under scan until the barcode callback closes it. Under
     * STRATEGY_KEEP_ONLY_LATEST no new frame comes until this one is closed.
     */
    private ImageProxy imageProxy;
    /**
     * Built in bindCamera; barcodeListener clears its analyzer once a code is accepted, which
     * stops further frames from being scanned.
     */
    private ImageAnalysis imageAnalysis;
    /**
     * Configured in onCreate to look for QR codes only, reused for every frame and reset after
     * each decode.
     */
    private MultiFormatReader barcodeScanner;
    private PreviewView previewView;
    /**
     * At most one pending hide is kept; showHintRunnable cancels and replaces it each time the
     * hint is shown again.
     */
    private Timer hideTimer;
    /**
     * True when the camera was denied and the system will not show the request again, so the allow
     * button opens app settings instead of asking.
     */
    private boolean cameraPermanentlyDenied;
    /**
     * Set when app settings are opened, then read and cleared in onStart so permission is
     * rechecked once on return.
     */
    private boolean awaitingSettingsReturn;
    /**
     * Latch set when the first QR payload is accepted. Only barcodeListener sets it and nothing
     * clears it, so later frames can neither start a second check nor show the hint.
     */
    private boolean codeScanned;

    private Button allowCameraButton;
    private View errorView;
    private ImageView myCodeView;
    private ViewPager viewPager;

    /**
     * Serves page views that already exist in the layout: it finds them by id instead of inflating
     * them. Each pair holds a view id and a title string resource.
     */
    public static class TabPagerAdapter extends PagerAdapter
    {
        private Context context;
        private List<Pair<Integer, Integer>> pages = new ArrayList<>();

        TabPagerAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View)object);
        }

        @Override
        public int getCount()
        {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The tab title comes from the second element of the pair, the string resource.
            return context.getString(pages.get(position).second);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself, so the key object and the view are the
            // same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            return container.findViewById(pages.get(position).first);
        }

        void addPage(int viewId, int titleRes)
        {
            // Pages keep the order in which they are added, so the first page added is position 0,
            // the one the analyzer treats as the scan tab.
            pages.add(new Pair(viewId, titleRes));
        }
    }

    /**
     * Runs on executor for each camera frame. Every frame must be closed exactly once, either here
     * or in barcodeListener, or no further frames are delivered.
     */
    private ImageAnalysis.Analyzer analyzer = new ImageAnalysis.Analyzer()
    {
        @Override
        public void analyze(ImageProxy imageProxy)
        {
            try
            {
                // only analyze frames while the scan tab is shown
                if (viewPager.getCurrentItem() != 0)
                {
                    imageProxy.close();
                    return;
                }

                // Frames with no planes are closed at once and never reach barcodeListener.
                ImageProxy.PlaneProxy[] planes = imageProxy.getPlanes();
                if (planes.length > 0)
                {
                    // The frame is kept open here and closed in barcodeListener, which gets the
                    // codes found in it (none when decoding fails) on the main thread.
                    QrCodeActivity.this.imageProxy = imageProxy;

                    // Only the luminance plane is read; QR decoding does not need the rotation.
                    List<Result> barcodes = decodeFrame(planes[0], imageProxy.getWidth(), imageProxy.getHeight());
                    // barcodeListener touches views and the view model, so it runs on the main
                    // thread. The frame stays open until then, so no newer frame can overwrite the
                    // imageProxy field first.
                    ContextCompat.getMainExecutor(QrCodeActivity.this).execute(() -> barcodeListener.onSuccess(barcodes));
                }
                else
                {
                    imageProxy.close();
                }
            }
            catch (Throwable t)
            {
                // Any failure, including an unexpected exception from decodeFrame, closes the
                // frame here so the stream keeps going.
                AppLogger.warnThrowable("Failed to process camera frame", t);
                imageProxy.close();
                QrCodeActivity.this.imageProxy = null;
            }
        }
    };

    /**
     * Always closes the held frame at the end, whether or not a code was found or accepted.
     */
    OnSuccessListener<List<Result>> barcodeListener = new OnSuccessListener<List<Result>>()
    {

        @Override
        public void onSuccess(List<Result> barcodes1)
        {
            // An empty list, a frame with no readable code, skips straight to closing without
            // showing the hint.
            if (barcodes1 != null && barcodes1.size() > 0)
            {
                // take the first barcode that holds a QR payload
                Result code = null;
                for (Result barcode : barcodes1)
                {
                    if (QrPayload.isQrUrl(barcode.getText()))
                    {
                        code = barcode;
                        break;
                    }
                }

                // For example, a frame holding a QR code that is not a payload URL leaves code
                // null and only shows the hint. A payload URL seen while codeScanned is false
                // starts the recipient check exactly once.
                if (code != null && !codeScanned)
                {
                    codeScanned = true;
                    // Clearing the analyzer stops later frames from reaching analyze, so the scan
                    // result can't be replaced while the recipient is being checked.
                    imageAnalysis.clearAnalyzer();

                    QrPayload payload = QrPayload.parse(code.getText());
                    viewModel.checkRecipient(payload);
                }

                // This is reached after a code was read that is not a payload, or after an
                // accepted payload; the second case is excluded by the latch just set.
                if (!codeScanned)
                {
                    errorView.post(showHintRunnable);
                }
            }

            // Closing the frame lets the camera deliver the next one under the keep-only-latest
            // strategy.
            imageProxy.close();
        }
    };

    /**
     * Shows the hint at full opacity and schedules it to fade 1000 ms later. Each call restarts
     * that delay, so frames that keep failing keep the hint up.
     */
    private Runnable showHintRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (!codeScanned)
            {
                errorView.setVisibility(View.VISIBLE);
                errorView.setAlpha(1.0f);

                if (hideTimer != null)
                {
                    hideTimer.cancel();
                    hideTimer = null;
                }
                hideTimer = new Timer();
                // The Timer fires on its own thread, so the hide step is posted back to the view's
                // UI thread.
                hideTimer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        errorView.post(hideHintRunnable);
                    }
                }, 1000);
            }
        }
    };

    /**
     * Cancels any pending timer and fades the hint out. Visibility stays VISIBLE, which is why
     * showHintRunnable resets alpha to 1.
     */
    private Runnable hideHintRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (hideTimer != null)
            {
                hideTimer.cancel();
                hideTimer = null;
            }

            errorView.animate().alpha(0.0f);
        }
    };

    private boolean hasCameraPermission()
    {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Decodes the QR codes in one frame from its luminance plane. A frame without a readable code
     * gives an empty list.
     */
    private List<Result> decodeFrame(ImageProxy.PlaneProxy luminancePlane, int width, int height)
    {
        ByteBuffer buffer = luminancePlane.getBuffer();
        // The copy covers the whole buffer, including any padding at the end of rows.
        byte[] luminance = new byte[buffer.remaining()];
        buffer.get(luminance);

        List<Result> barcodes = new ArrayList<>();
        // Only ReaderException is caught here; other exceptions reach the analyzer's catch, which
        // closes the frame.
        try
        {
            // Rows lie rowStride bytes apart in the plane, which may be wider than the frame.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, luminancePlane.getRowStride(), height, 0, 0, width, height, false);
            // decodeWithState returns one Result, so the list holds zero or one entry. For
            // example, with width 640 and a row stride of 704, row r starts at byte r * 704, and
            // only its first 640 bytes are read.
            barcodes.add(barcodeScanner.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))));
        }
        catch (ReaderException e)
        {
            // no QR code in this frame
        }
        finally
        {
            // Reset in finally so state from one frame does not carry into the next, whether the
            // decode succeeded or threw.
            barcodeScanner.reset();
        }
        return barcodes;
    }

    private void onPickPhotoClicked(View v)
    {
        // Create an intent to pick an image from the gallery
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    private void onAllowCameraClicked(View v)
    {
        // Once permission is permanently denied, only the app details settings screen can grant
        // it; onStart picks up the return through awaitingSettingsReturn.
        if (cameraPermanentlyDenied)
        {
            // go to permissions settings screen
            awaitingSettingsReturn = true;
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
        else
        {
            // request camera permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    private void onConsumerWarningAccepted(DialogInterface dialog, int which)
    {
        // The accept button of the warning dialog built in handleUiEvent; the decline button goes
        // to onConsumerWarningDeclined.
        viewModel.continueToAmount();
    }

    private void onConsumerWarningDeclined(DialogInterface dialog, int which)
    {
        viewModel.cancel();
    }

    private void onGenericErrorDismissed(DialogInterface dialog)
    {
        viewModel.cancel();
    }

    private void onBankRestrictionDismissed(DialogInterface dialog)
    {
        viewModel.cancel();
    }

    private void onBusinessProfileDismissed(DialogInterface dialog)
    {
        viewModel.cancel();
    }

    private void onRecipientRestrictedDismissed(DialogInterface dialog)
    {
        viewModel.cancel();
    }

    private void onSelfSendDismissed()
    {
        viewModel.cancel();
    }

    private void onNetworkErrorDismissed()
    {
        viewModel.cancel();
    }

    /**
     * Needs the laid-out width of myCodeView, which is why onCreate calls it from a one-time
     * layout listener. A missing sender id or phone clears the image instead of generating a code.
     */
    private void updateMyCode()
    {
        String senderId = viewModel.getSenderId();
        String senderPhone = viewModel.getSenderPhone();
        if (TextUtils.isEmpty(senderId) || TextUtils.isEmpty(senderPhone))
        {
            myCodeView.setImageBitmap(null);
            return;
        }

        // The bitmap size is the view's width in pixels, so the code fills the view.
        Bitmap bitmap = QrPayload.generateQrCode(this, senderId, senderPhone, QrPayload.QrAction.PAYMENT, myCodeView.getWidth());
        myCodeView.setImageBitmap(bitmap);
    }

    /**
     * Called on the main thread from a listener on cameraProviderFuture, so get() does not block
     * here. Binding to this activity's lifecycle starts and stops the camera with it. Failures are
     * only logged, leaving the preview empty.
     */
    private void bindCamera()
    {
        try
        {
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

            // Set up the view finder use case to display camera preview
            Preview preview = new Preview.Builder().build();

            preview.setSurfaceProvider(previewView.getSurfaceProvider());

            // Set up image capture use case
            ImageCapture.Builder b = new ImageCapture.Builder();
            b = b.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY);
            ImageCapture imageCapture = b.build();

            // Set up the image analysis for the camera preview
            ImageAnalysis.Builder imageAnalyzerBuilder = new ImageAnalysis.Builder();
            // With keep-only-latest, frames that arrive while one is held open are dropped, which
            // is why analyze and barcodeListener must close each frame.
            imageAnalyzerBuilder = imageAnalyzerBuilder.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST);
            imageAnalysis = imageAnalyzerBuilder.build();
            // The analyzer runs on the single-thread executor, not the main thread.
            imageAnalysis.setAnalyzer(executor, analyzer);
            cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, imageCapture, imageAnalysis, preview);

        }
        catch (Exception e)
        {
            CrashlyticsHelper.logException(e);
        }
    }

    public static Intent newIntent(Context context)
    {
        return new Intent(context, QrCodeActivity.class);
    }

    /**
     * Called on the main thread for each state the view model emits.
     */
    public void handleUiEvent(ScanQrViewModel.ScanState event)
    {
        // Loading is hidden on every event. Only CHECKING_RECIPIENT shows it again here.
        hideLoading();
        switch (event)
        {
            case CHECKING_RECIPIENT:
                showLoading();
                break;
            case SHOW_CONSUMER_PROTECTION_WARNING:
                // The warning cannot be cancelled by touching outside or pressing back, so only
                // its two buttons end it.
                ZelleAlertDialogBuilder builder = new ZelleAlertDialogBuilder(this, R.style.ZelleDialogTheme);
                builder.setQrAlert(viewModel.getRecipientName(), this::onConsumerWarningAccepted, this::onConsumerWarningDeclined);
                Dialog dialog = builder.buildDialog();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                break;
            case ERROR_GENERIC:
                OverlayDialogFragment.OverlayDialogFragmentBuilder genericErrorDialogBuilder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
                genericErrorDialogBuilder.withMessageRes(R.string.qr_scanner_error_generic_message);
                genericErrorDialogBuilder.withAcceptanceTextRes(R.string.ok);
                OverlayDialogFragment genericErrorDialog = genericErrorDialogBuilder.build();
                // Both accepting and dismissing lead to cancel.
                genericErrorDialog.setAcceptanceListener(viewModel::cancel);
                genericErrorDialog.setDismissListener(this::onGenericErrorDismissed);
                genericErrorDialog.show(getSupportFragmentManager(), "ErrorDialog");
                break;
            case ERROR_BANK_RESTRICTION:
                OverlayDialogFragment.OverlayDialogFragmentBuilder bankRestrictionDialogBuilder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
                bankRestrictionDialogBuilder.withTitleRes(R.string.bank_restriction_overlay_title);
                bankRestrictionDialogBuilder.withMessageRes(R.string.bank_restriction_overlay_message);
                bankRestrictionDialogBuilder.withAcceptanceTextRes(R.string.ok);
                OverlayDialogFragment bankRestrictionDialog = bankRestrictionDialogBuilder.build();
                bankRestrictionDialog.setAcceptanceListener(viewModel::cancel);
                bankRestrictionDialog.setDismissListener(this::onBankRestrictionDismissed);
                bankRestrictionDialog.show(getSupportFragmentManager(), "ErrorDialog");
                break;
            case ERROR_BUSINESS_PROFILE_NOT_ELIGIBLE:
                String zelleQr = getApplication().getString(R.string.zelle_qr);
                String errorMessage = getApplication().getString(R.string.small_business_token_restricted_transaction_send_body, zelleQr);
                OverlayDialogFragment.OverlayDialogFragmentBuilder businessProfileDialogBuilder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
                businessProfileDialogBuilder.withTitleRes(R.string.token_restricted_transaction_title);
                businessProfileDialogBuilder.withMessage(errorMessage);
                businessProfileDialogBuilder.withAcceptanceTextRes(R.string.got_it_cta);
                OverlayDialogFragment businessProfileDialog = businessProfileDialogBuilder.build();
                businessProfileDialog.setAcceptanceListener(viewModel::cancel);
                businessProfileDialog.setDismissListener(this::onBusinessProfileDismissed);
                businessProfileDialog.show(getSupportFragmentManager(), "ErrorDialog");
                break;
            case ERROR_RECIPIENT_RESTRICTED:
                zelleQr = getApplication().getString(R.string.zelle_qr);
                errorMessage = getApplication().getString(R.string.token_restricted_transaction_body, zelleQr);
                OverlayDialogFragment.OverlayDialogFragmentBuilder restrictedRecipientDialogBuilder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
                restrictedRecipientDialogBuilder.withTitleRes(R.string.token_restricted_transaction_title);
                restrictedRecipientDialogBuilder.withMessage(errorMessage);
                restrictedRecipientDialogBuilder.withAcceptanceTextRes(R.string.got_it_cta);
                OverlayDialogFragment restrictedRecipientDialog = restrictedRecipientDialogBuilder.build();
                restrictedRecipientDialog.setAcceptanceListener(viewModel::cancel);
                restrictedRecipientDialog.setDismissListener(this::onRecipientRestrictedDismissed);
                restrictedRecipientDialog.show(getSupportFragmentManager(), "ErrorDialog");
                break;
            case ERROR_UNABLE_TO_SEND_TO_SELF:
                OverlayDialogFragment.OverlayDialogFragmentBuilder selfSendDialogBuilder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
                selfSendDialogBuilder.withTitleRes(R.string.self_overlay_title);
                selfSendDialogBuilder.withMessageRes(R.string.self_send_dialog_message);
                selfSendDialogBuilder.withAcceptanceTextRes(R.string.ok_cta);
                OverlayDialogFragment selfSendDialog = selfSendDialogBuilder.build();
                // Accepting dismisses too, so this one listener answers every way the dialog closes.
                selfSendDialog.setDismissListener(d -> onSelfSendDismissed());
                selfSendDialog.show(getSupportFragmentManager(), "ErrorDialog");
                break;
            case ERROR_NETWORK_PROBLEMS:
                OverlayDialogFragment.OverlayDialogFragmentBuilder networkProblemsDialogBuilder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
                networkProblemsDialogBuilder.withTitleRes(R.string.connectivity_alert_title);
                networkProblemsDialogBuilder.withIconRes(R.drawable.ic_internet);
                networkProblemsDialogBuilder.withMessageRes(R.string.connectivity_alert_message);
                networkProblemsDialogBuilder.withAcceptanceTextRes(R.string.got_it_cta);
                OverlayDialogFragment networkProblemsDialog = networkProblemsDialogBuilder.build();
                networkProblemsDialog.setDismissListener(d -> onNetworkErrorDismissed());
                // Unlike the other error dialogs, this one is committed even if the activity state
                // has already been saved.
                networkProblemsDialog.showAllowingStateLoss(getSupportFragmentManager(), "ErrorDialog");
                break;
            case TRANSITION_TO_ENTER_AMOUNT:
                QrPayload qrPayload = viewModel.getRecipient();
                RecipientContact recipientContact = viewModel.buildContactModel();
                // A payload whose action is REQUEST_FOR_PAYMENT opens amount entry as a request;
                // any other action opens it as a send.
                Intent amountIntent = EnterAmountActivity.createIntentWithContact(this,
                    (qrPayload.getAction() == QrPayload.QrAction.REQUEST_FOR_PAYMENT) ? TransferType.REQUEST : TransferType.SEND,
                    recipientContact);

                startActivity(amountIntent);
                // Finishing removes the scanner from the back stack, so back from amount entry
                // does not return here.
                finish();
                break;
            case USER_CANCELLED:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks are ignored. A result with no data passes a null Uri to decodeQrImage.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            Uri imageUri = (data != null) ? data.getData() : null;
            viewModel.decodeQrImage(getContentResolver(), imageUri);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);

        TabLayout tabLayout = (TabLayout)findViewById(R.id.qr_tab_layout);
        viewPager = (ViewPager)findViewById(R.id.qr_view_pager);
        // The tab layout takes its tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        TabPagerAdapter adapter = new TabPagerAdapter(this);
        adapter.addPage(R.id.page_qr_scan, R.string.qr_tab_scan);
        adapter.addPage(R.id.page_qr_mycode, R.string.qr_tab_mycode);
        viewPager.setAdapter(adapter);

        errorView = (View)findViewById(R.id.qr_error);
        previewView = (PreviewView)findViewById(R.id.preview_view);
        findViewById(R.id.select_qr_from_photo_cta).setOnClickListener(this::onPickPhotoClicked);
        allowCameraButton = (Button)findViewById(R.id.allow_camera_access_cta);
        allowCameraButton.setOnClickListener(this::onAllowCameraClicked);
        allowCameraButton.setVisibility(View.GONE);

        // Requested before the permission check so the provider can get ready while the user
        // answers the prompt.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // Set up barcode scanner for QR scanner
        Map<DecodeHintType, Object> options = new EnumMap<>(DecodeHintType.class);
        // Limiting the reader to QR codes keeps decodeFrame from trying other formats on each
        // frame.
        options.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        barcodeScanner = new MultiFormatReader();
        barcodeScanner.setHints(options);

        myCodeView = (ImageView)findViewById(R.id.qr_mycode_imageview);
        myCodeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The listener removes itself on its first call, so the code is generated once,
                // after the view has a width.
                myCodeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateMyCode();
            }
        });

        if (hasCameraPermission())
        {
            cameraProviderFuture.addListener(() -> bindCamera(), ContextCompat.getMainExecutor(this));
        }
        else
        {
            // request camera permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }

        viewModel = new ViewModelProvider(this).get(ScanQrViewModel.class);
        // Observing with this activity as owner delivers states only while it is active.
        viewModel.getState().observe(this, this::handleUiEvent);
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults)
    {
        if (code == 0)
        {
            if (hasCameraPermission())
            {
                allowCameraButton.setVisibility(View.GONE);
                cameraProviderFuture.addListener(() -> bindCamera(), ContextCompat.getMainExecutor(this));
            }
            else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    // After a denial, false from shouldShowRequestPermissionRationale means the
                    // system will not show the prompt again, so the next tap opens settings.
                    cameraPermanentlyDenied = !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                }

                allowCameraButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        if (awaitingSettingsReturn)
        {
            awaitingSettingsReturn = false;
            allowCameraButton.setVisibility(View.GONE);
            if (hasCameraPermission())
            {
                cameraProviderFuture.addListener(() -> bindCamera(), ContextCompat.getMainExecutor(this));
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            }
        }
    }

    @Override
    protected int getStatusBarColorRes()
    {
        return R.color.zelle_primary_dark;
    }
}
