/*
 * Runs a QR-scan screen as a state machine published through one LiveData of ScanState. An image
 * URI is decoded to a bitmap, and the QR text is parsed into a QrPayload. checkRecipient first
 * validates the token locally, then asks the repository for the recipient's status, and maps the
 * outcome to a warning, a move to amount entry, or a specific error state. The payload and the
 * first name from an ACTIVE response are kept so the screen can later build a RecipientContact. At
 * most one status call is tracked in pendingCall, and a new check or onCleared disposes it.
 */
package com.gartavio.zelle.ui.qr;

import android.app.Application;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.zelle.client.model.RecipientErrorResponse;
import com.gartavio.zelle.client.model.RecipientStatusResponse;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorResponse;
import com.gartavio.zelle.model.QrPayload;
import com.gartavio.zelle.service.repository.ContactRepository;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.findcontact.RegisteredTokenChecker;
import com.gartavio.zelle.util.ConnectivityUtil;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

public class ScanQrViewModel extends AndroidViewModel {

    /**
     * Single source of screen state. setValue is used on paths run by the caller, and postValue
     * inside callbacks whose thread this class does not choose.
     */
    private final MutableLiveData<ScanState> stateLiveData = new MutableLiveData<>();
    /**
     * These three fields are public so the static injector can assign them. checkRecipient and the
     * sender getters dereference them without null checks.
     */
    public ContactRepository recipientRepository;
    public RegisteredTokenChecker contactChecker;
    public AppState userSession;
    /**
     * Holds whatever payload the last checkRecipient call received, including null or invalid
     * ones, because it is stored before any validation.
     */
    private QrPayload recipient;
    /**
     * Written only on an ACTIVE status response, so it keeps its earlier value when a later check
     * fails.
     */
    private String recipientName;

    /**
     * Disposable of the in-flight status call. It is set in onSubscribe and cleared on success or
     * error.
     */
    private Disposable pendingCall;

    enum ScanState {
        SCANNING_QR,
        CHECKING_RECIPIENT,
        SHOW_CONSUMER_PROTECTION_WARNING,
        ERROR_GENERIC,
        ERROR_BANK_RESTRICTION,
        ERROR_BUSINESS_PROFILE_NOT_ELIGIBLE,
        ERROR_RECIPIENT_RESTRICTED,
        ERROR_UNABLE_TO_SEND_TO_SELF,
        ERROR_NETWORK_PROBLEMS,
        TRANSITION_TO_ENTER_AMOUNT,
        USER_CANCELLED
    }

    /**
     * The Application must be the app's own application class or the cast throws. The constructor
     * requests injection of the public fields, then starts in SCANNING_QR so observers get a value
     * at once.
     */
    public ScanQrViewModel(Application app) {
        super(app);
        ((ZelleApplication) app).getAppComponent().inject(this);

        stateLiveData.setValue(ScanState.SCANNING_QR);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes an unfinished status call so its callbacks no longer post to a cleared model.
        if (pendingCall != null && !pendingCall.isDisposed()) {
            pendingCall.dispose();
        }
    }

    public void continueToAmount() {
        stateLiveData.setValue(ScanState.TRANSITION_TO_ENTER_AMOUNT);
    }

    public void cancel() {
        stateLiveData.setValue(ScanState.USER_CANCELLED);
    }

    public void decodeQrImage(ContentResolver contentResolver, Uri imageFileUri) {
        // A null URI goes straight to ERROR_GENERIC and never shows CHECKING_RECIPIENT.
        if (imageFileUri == null) {
            stateLiveData.setValue(ScanState.ERROR_GENERIC);
            return;
        }

        stateLiveData.setValue(ScanState.CHECKING_RECIPIENT);
        try {
            // The descriptor is opened read-only and closed once the bitmap is decoded. Any
            // failure in this block lands in the catch below.
            ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(imageFileUri, "r");
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            parcelFileDescriptor.close();

            QrPayload.decodeQrCode(bitmap, new QrPayload.QrListener() {
                @Override
                public void onNotFound() {
                    stateLiveData.postValue(ScanState.ERROR_GENERIC);
                }

                @Override
                public void onDecoded(String content) {
                    // If parse returns null, checkRecipient turns that into ERROR_GENERIC through
                    // its null check.
                    QrPayload recipient = QrPayload.parse(content);
                    checkRecipient(recipient);
                }
            });

        } catch (Exception e) {
            // Any exception here is reported to the crash helper and shown as the generic error.
            CrashlyticsHelper.logException(e);
            stateLiveData.setValue(ScanState.ERROR_GENERIC);
        }
    }

    /**
     * Order matters: store the payload, drop any earlier call, reject null, reject an empty token,
     * reject the user's own token, and only then go to the network. For example, scanning a code
     * whose token this user has registered ends in ERROR_UNABLE_TO_SEND_TO_SELF with no request
     * sent.
     */
    public void checkRecipient(QrPayload recipient) {
        this.recipient = recipient;
        // Disposing before validation means even an invalid new scan stops an older response from
        // overwriting the state.
        if (pendingCall != null && !pendingCall.isDisposed()) {
            pendingCall.dispose();
            pendingCall = null;
        }

        if (this.recipient == null) {
            stateLiveData.setValue(ScanState.ERROR_GENERIC);
            return;
        }

        if (TextUtils.isEmpty(this.recipient.getToken())) {
            stateLiveData.setValue(ScanState.ERROR_GENERIC);
            return;
        }

        if (contactChecker.isRegisteredToken(recipient.getToken())) {
            stateLiveData.setValue(ScanState.ERROR_UNABLE_TO_SEND_TO_SELF);
            return;
        }

        // Set again because checkRecipient can be called directly, not only from decodeQrImage.
        stateLiveData.setValue(ScanState.CHECKING_RECIPIENT);

        // The timeout timer runs on the main-thread scheduler. A response slower than 2 seconds
        // reaches onError as a timeout.
        recipientRepository.getRecipientStatus(this.recipient.getToken())
                .timeout(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<RecipientStatusResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        pendingCall = d;
                    }

                    @Override
                    public void onSuccess(RecipientStatusResponse recipientStatusResponse) {
                        pendingCall = null;
                        // A missing response or token status cannot be classified, so it falls
                        // back to the generic error.
                        if (recipientStatusResponse == null || recipientStatusResponse.getTokenStatus() == null) {
                            stateLiveData.postValue(ScanState.ERROR_GENERIC);
                            return;
                        }

                        // Only ACTIVE tokens proceed. PAYMENT leads to the consumer-protection
                        // warning, REQUEST_FOR_PAYMENT goes straight to amount entry, and any
                        // other action is the generic error.
                        switch (recipientStatusResponse.getTokenStatus()) {
                            case ACTIVE:
                                recipientName = recipientStatusResponse.getFirstName();
                                if (ScanQrViewModel.this.recipient.getAction() == QrPayload.QrAction.PAYMENT) {
                                    stateLiveData.postValue(ScanState.SHOW_CONSUMER_PROTECTION_WARNING);
                                } else if (ScanQrViewModel.this.recipient.getAction() == QrPayload.QrAction.REQUEST_FOR_PAYMENT) {
                                    stateLiveData.postValue(ScanState.TRANSITION_TO_ENTER_AMOUNT);
                                } else {
                                    stateLiveData.postValue(ScanState.ERROR_GENERIC);
                                }
                                break;

                            // Every status other than ACTIVE ends in the generic error.
                            default:
                                stateLiveData.postValue(ScanState.ERROR_GENERIC);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        pendingCall = null;
                        // The throwable is reported through the crash helper together with the
                        // HttpException and IOException classes.
                        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);

                        // Connectivity failures are checked first, so they never reach error-code
                        // mapping.
                        if (ConnectivityUtil.isConnectivityError(throwable)) {
                            stateLiveData.postValue(ScanState.ERROR_NETWORK_PROBLEMS);
                            return;
                        }

                        ErrorResponse errorResponse = ErrorHandler.toErrorResponse(getApplication(), throwable);
                        // Known codes are matched by their enum names as strings, while
                        // BUSINESS_PROFILE_NOT_ELIGIBLE is compared as a literal. An unmatched or
                        // empty code falls through to ERROR_GENERIC.
                        if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getErrorCode())) {
                            if (TextUtils.equals(errorResponse.getErrorCode(), RecipientErrorResponse.ErrorCodeEnum.BANK_RESTRICTION.name())) {
                                stateLiveData.postValue(ScanState.ERROR_BANK_RESTRICTION);
                                return;
                            } else if (TextUtils.equals(errorResponse.getErrorCode(), RecipientErrorResponse.ErrorCodeEnum.RECIPIENT_RESTRICTED.name())) {
                                stateLiveData.postValue(ScanState.ERROR_RECIPIENT_RESTRICTED);
                                return;
                            } else if (TextUtils.equals(errorResponse.getErrorCode(), "BUSINESS_PROFILE_NOT_ELIGIBLE")) {
                                stateLiveData.postValue(ScanState.ERROR_BUSINESS_PROFILE_NOT_ELIGIBLE);
                                return;
                            }
                        }

                        stateLiveData.postValue(ScanState.ERROR_GENERIC);
                    }
                });
    }

    public LiveData<ScanState> getState() {
        return stateLiveData;
    }

    /**
     * Reads the user id from the session's current transaction.
     */
    public String getSenderId() {
        return userSession.getTransaction().getUserId();
    }

    /**
     * Returns the session's token key as the sender phone.
     */
    public String getSenderPhone() {
        return userSession.getTokenKey();
    }

    /**
     * Returns null before any check. Otherwise it fills the contact from the stored payload and
     * first name, and marks it as registered and ACTIVE without reading the response. The result
     * therefore reflects an ACTIVE check only when called after one.
     */
    public RecipientContact buildContactModel() {
        if (recipient == null) {
            return null;
        }
        RecipientContact recipientContact = new RecipientContact();
        recipientContact.setAlternativeText(recipient.getToken());
        recipientContact.setCoreFirstName(recipientName);
        recipientContact.setName(recipient.getName());
        recipientContact.setOnZelle(true);
        recipientContact.setTokenStatus(RecipientStatusResponse.TokenStatusEnum.ACTIVE);

        return recipientContact;
    }

    public QrPayload getRecipient() {
        return recipient;
    }

    public String getRecipientName() {
        return recipientName;
    }
}
