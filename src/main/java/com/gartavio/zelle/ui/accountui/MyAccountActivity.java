/*
 * Runs the account settings screen: it shows the user's name, a round profile picture, the app
 * version and a non-scrolling menu list whose entries depend on the user's state. The
 * profile-picture flow works in steps. changePic opens ProfilePhotoDialogFragment, and the chosen
 * index is stored in pickSource. launchImagePicker then checks the needed permission; if it is
 * missing, it requests it and resumes from onRequestPermissionsResult. The camera or gallery
 * returns into onActivityResult, which validates the image, sends it through
 * AdjustPictureActivity, then clears Picasso's cache and calls refreshProfile. imageUri carries
 * the picked picture between these steps and is saved across recreation. Logout goes through a
 * confirmation dialog to LogoutAction, and both outcomes lead to the get-started screen.
 */
package com.gartavio.zelle.ui.accountui;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.exception.ErrorStateManager;
import com.gartavio.zelle.exception.FileSizeExceededException;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsActivity;
import com.gartavio.zelle.ui.adjust_picture.AdjustPictureActivity;
import com.gartavio.zelle.ui.confirmation_dialog.ConfirmationDialogActivity;
import com.gartavio.zelle.ui.dialog.ProfilePhotoDialogFragment;
import com.gartavio.zelle.ui.myinfo.MyInfoActivity;
import com.gartavio.zelle.ui.notificationsettings.MyNotificationSettingsActivity;
import com.gartavio.zelle.ui.preferences.MyInfoAccountActivity;
import com.gartavio.zelle.ui.preferences.MyInfoLegalActivity;
import com.gartavio.zelle.ui.preferences.MyInfoPreferencesActivity;
import com.gartavio.zelle.ui.preferences.MyInfoSupportActivity;
import com.gartavio.zelle.util.CircleTransformation;
import com.gartavio.zelle.util.MediaFileUtil;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.action.PaymentSender;
import app.action.LogoutAction;

import app.analytics.mixpanel.MixPanelHelper;
import app.dialog.ZelleAlertDialogBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import retrofit2.HttpException;

public class MyAccountActivity extends ZelleBaseActivity {

    /**
     * Each request code is distinct so that onActivityResult and onRequestPermissionsResult can
     * route results. The two permission codes share one handler that resumes the pending pick.
     */
    private static final int REQUEST_CODE_PERMISSIONS_STORAGE = 100;
    private static final int REQUEST_CODE_PERMISSIONS_CAMERA = 101;
    private static final int REQUEST_CODE_GALLERY = 103;
    private static final int REQUEST_CODE_CAMERA = 102;
    private static final int REQUEST_CODE_ADJUST_PICTURE = 104;
    private static final int REQUEST_CODE_ITEM_SELECTED = 5001;
    private static final int REQUEST_CODE_SHOW_CONFIRMATION = 200;

    /**
     * This field and the bound fields below are filled by MyAccountActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, so they are null before that call.
     */
    @BindDrawable(R.drawable.dotted_line)
    Drawable dottedLine;

    @BindColor(R.color.initials_placeholder_color)
    int initialsColor;

    @BindView(R.id.my_account_settings_list)
    RecyclerView myAccountView;

    @BindView(R.id.my_account_fullname)
    TextView myAccountName;

    @BindView(R.id.my_account_profile_picture)
    ImageView profileImageView;

    @BindView(R.id.text_view_version)
    TextView textViewVersion;

    @BindString(R.string.my_account_image_updated)
    String message;

    @BindString(R.string.my_account_version_format)
    String versionFormat;

    @BindString(R.string.my_account_temp_support_msg)
    String tempSupportMsg;

    @BindString(R.string.my_account_temp_invite_msg)
    String tempInviteMsg;

    @BindString(R.string.my_account_my_info)
    String myInfoLabel;

    @BindString(R.string.my_account_accounts)
    String accountLabel;

    @BindString(R.string.my_account_notifications)
    String notificationsLabel;

    @BindString(R.string.my_account_preferences)
    String preferencesLabel;

    @BindString(R.string.my_account_support)
    String supportLabel;

    @BindString(R.string.my_account_legal)
    String legalLabel;

    @BindString(R.string.my_account_invite_friends_primary)
    String inviteFriendsPrimaryLabel;

    @BindString(R.string.my_account_temp_info_msg)
    String tempInfoMsg;

    @BindString(R.string.my_account_temp_accounts_msg)
    String tempAccountMsg;

    @BindString(R.string.my_account_temp_password_msg)
    String tempPasswordMsg;

    @BindString(R.string.my_account_temp_notifications_msg)
    String tempNotificationMsg;

    /**
     * Injected in onCreate and cancelled in onDestroy, so a logout request does not outlive the
     * screen.
     */
    @Inject
    LogoutAction logoutPresenter;

    /**
     * Not injected; onCreate constructs it with this activity. The INVITE_FRIENDS menu entry uses
     * it.
     */
    PaymentSender inviteHelper;

    @Inject
    BioAuthRepository repository;
    @Inject
    AppState userProfile;

    /**
     * Picture being changed. openCamera sets it before launching the capture, and the camera
     * result never reads the returned intent. It must therefore survive recreation, which
     * onSaveInstanceState and onRestoreInstanceState handle under the key "profileImageUri".
     */
    private Uri imageUri;
    private DialogInterface.OnClickListener photoDialogListener;
    /**
     * Index chosen in the photo dialog: 0 means camera and any other value means gallery. It is
     * kept so a later permission grant can resume with the same source.
     */
    private int pickSource;

    /**
     * Stores the choice before launching, because launchImagePicker and the permission callback
     * both read pickSource rather than taking an argument.
     */
    private void onPhotoSourceChosen(DialogInterface dialog, int which) {
        pickSource = which;
        launchImagePicker();
        // Dismiss the chooser after a short delay
        new Handler().postDelayed(dialog::dismiss, 2000);
    }

    /**
     * The dialog is closed before logOut shows its loading state.
     */
    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        logOut();
    }

    /**
     * Invalidating the profile URI in Picasso's cache makes refreshProfile fetch the new picture
     * instead of showing the cached old one for the same URI.
     */
    private void onImageUpdateDone() {
        Picasso.get().invalidate(getProfileImageUri());
        getErrorStateManager().showSnackbarState(ErrorStateManager.Level.INFO, message);
        refreshProfile();
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{permission.CAMERA}, REQUEST_CODE_PERMISSIONS_CAMERA);
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSIONS_STORAGE);
    }

    /**
     * With pickSource 0, the camera path is taken; with 1, or any other value, the gallery path is
     * taken.
     */
    private void launchImagePicker() {
        if (pickSource == 0) {
            openCamera();
        } else {
            openGallery();
        }
    }

    /**
     * The output URI is created and passed as EXTRA_OUTPUT, so the camera app writes the full
     * image there. If no app can handle the capture intent, nothing is launched, though imageUri
     * has already been replaced.
     */
    private void openCamera() {
        // check for camera permission
        if (ContextCompat.checkSelfPermission(this, permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageUri = MediaFileUtil.getMediaUri(this, MediaFileUtil.MediaType.IMAGE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
            }
        } else {
            requestCameraPermission();
        }
    }

    /**
     * The choice listener is attached after show(); onCreate reattaches it to a dialog restored
     * under the same tag "AllowFragmentDialog".
     */
    private void showChangePictureDialog() {
        MixPanelHelper.trackSettingsTab("Change Picture");
        ProfilePhotoDialogFragment allowDialog = ProfilePhotoDialogFragment.newInstance();
        allowDialog.show(getSupportFragmentManager(), "AllowFragmentDialog");
        allowDialog.setChoiceListener(photoDialogListener);
    }

    /**
     * Gallery access is gated on WRITE_EXTERNAL_STORAGE. It asks any app for an openable image via
     * ACTION_GET_CONTENT and wraps the request in a chooser titled by select_profile_picture.
     */
    private void openGallery() {
        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.select_profile_picture)),
                    REQUEST_CODE_GALLERY);
        } else {
            requestStoragePermission();
        }
    }

    /**
     * With no picture to adjust, for example a camera result after imageUri was lost, the screen
     * is only redrawn.
     */
    private void openImageAdjustment() {

        if (imageUri == null) {
            refreshProfile();
            return;
        }

        Intent adjustImageActivity = AdjustPictureActivity.createIntent(this, imageUri);

        startActivityForResult(adjustImageActivity, REQUEST_CODE_ADJUST_PICTURE);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MyAccountActivity.class);
    }

    /**
     * Adapts onMenuItemClicked to the adapter's listener interface; refreshProfile passes it to
     * each new MyAccountAdapter.
     */
    private MyAccountAdapter.ItemClickListener createItemClickListener() {
        return this::onMenuItemClicked;
    }

    /**
     * Each entry records its tab name with MixPanelHelper and then opens its screen. Only My Info
     * is started for a result, so only returning from it with RESULT_OK redraws this screen.
     * INVITE_FRIENDS records nothing and hands off to inviteHelper.
     */
    private void onMenuItemClicked(AccountMenuItem item) {
        switch (item) {
            case MY_INFO:
                MixPanelHelper.trackSettingsTab("My Info");
                startActivityForResult(MyInfoActivity.createIntent(this), REQUEST_CODE_ITEM_SELECTED);
                break;
            case ACCOUNT:
                MixPanelHelper.trackSettingsTab("Account");
                userProfile.getDdaEligibility().booleanValue();
                // The account sub-menu leads on to the debit card and the deposit account screens.
                startActivity(new Intent(this, MyInfoAccountActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case RECEIVING_ACCOUNTS:
                MixPanelHelper.trackSettingsTab("Receiving Accounts");
                startActivity(MyReceivingAccountsActivity.createIntent(this).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case NOTIFICATIONS:
                MixPanelHelper.trackSettingsTab("Notifications");
                startActivity(MyNotificationSettingsActivity.createIntent(this));
                break;
            case PREFERENCES:
                MixPanelHelper.trackSettingsTab("Preferences");
                startActivity(MyInfoPreferencesActivity.createIntent(MyAccountActivity.this).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case SUPPORT:
                MixPanelHelper.trackSettingsTab("Support");
                startActivity(MyInfoSupportActivity.createIntent(this));
                break;
            case LEGAL:
                MixPanelHelper.trackSettingsTab("Legal");
                startActivity(MyInfoLegalActivity.createIntent(this));
                break;
            case INVITE_FRIENDS:
                inviteHelper.sendInvite(null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Logout ends at the get-started screen whether it succeeds or fails; failure differs only in
     * what it reports.
     */
    private void onLogoutSuccess(Optional optional) {
        hideLoading();
        userProfile.showGetStarted();
    }

    private void onLogoutFailure(Throwable throwable) {
        hideLoading();
        // The throwable is passed to CrashlyticsHelper together with HttpException and IOException
        // as the classes to except.
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        userProfile.showGetStarted();
    }

    /**
     * The loading indicator shown here stays up until one of the two callbacks hides it.
     * LogoutAction receives getToken as the user id and getTokenKey as the session token, and both
     * are set before subscribing.
     */
    public void logOut() {
        MixPanelHelper.trackSettingsTab("Log Out");
        showLoading();
        logoutPresenter.setUserId(userProfile.getToken());
        logoutPresenter.setSessionToken(userProfile.getTokenKey());
        logoutPresenter.subscribeWithCallbacks(
                (Optional<String> op) -> onLogoutSuccess(op),
                (Throwable error) -> onLogoutFailure(error));
    }

    public void setPhotoDialogListener(DialogInterface.OnClickListener listener) {
        this.photoDialogListener = listener;
    }

    /**
     * The ids come from MyAccountActivity_ViewBinding, which routes clicks on both the profile
     * picture and the change-picture view here.
     */
    @OnClick
    public void changePic() {
        showChangePictureDialog();
    }

    /**
     * Builds the menu in display order. MY_INFO comes first. DDA users then get
     * RECEIVING_ACCOUNTS, while other users get ACCOUNT and NOTIFICATIONS. PREFERENCES appears
     * only when repository.isSdkReady(). SUPPORT, LEGAL and INVITE_FRIENDS always close the list.
     * For example, a non-DDA user with the SDK ready sees 7 entries, and a DDA user without it
     * sees 5.
     */
    public List<AccountMenuItem> buildMenuItems() {
        List<AccountMenuItem> items = new ArrayList<>();
        items.add(AccountMenuItem.MY_INFO);

        if (userProfile.isDdaUser()) {
            items.add(AccountMenuItem.RECEIVING_ACCOUNTS);
        } else {
            items.add(AccountMenuItem.ACCOUNT);
            items.add(AccountMenuItem.NOTIFICATIONS);
        }

        if (repository.isSdkReady()) {
            items.add(AccountMenuItem.PREFERENCES);
        }

        items.add(AccountMenuItem.SUPPORT);
        items.add(AccountMenuItem.LEGAL);
        items.add(AccountMenuItem.INVITE_FRIENDS);
        return items;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The captured image is already at imageUri, set in openCamera, so data is not
                // read here.
                case REQUEST_CODE_CAMERA:
                    openImageAdjustment();
                    break;
                case REQUEST_CODE_GALLERY:
                    // imageUri takes the returned URI before validation, so a rejected pick still
                    // replaces it.
                    this.imageUri = data.getData();
                    String imageType = getMimeType(data);
                    // A null type or one not starting with "image" is rejected. For example,
                    // "application/pdf" is rejected and "image/png" passes.
                    if (imageType == null || !imageType.startsWith("image")) {
                        Toast.makeText(this, getResources().getText(
                                R.string.message_invalid_image_type), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        // checkFileSize signals an oversized file by throwing
                        // FileSizeExceededException; the file is then logged, shown to the user
                        // and dropped.
                        MediaFileUtil.checkFileSize(this, this.imageUri);
                    }
                    catch (FileSizeExceededException e) {
                        CrashlyticsHelper.logException(e);
                        Toast.makeText(this, ErrorHandler.getUserMessage(this,e), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    openImageAdjustment();
                    break;
               // The adjusted picture is treated as saved, so the cache is cleared and the screen
               // redrawn.
               case REQUEST_CODE_ADJUST_PICTURE:
                    MixPanelHelper.trackProfilePhotoAdded( true);
                    onImageUpdateDone();
                    break;

               case REQUEST_CODE_ITEM_SELECTED:
                    refreshProfile();
                    break;

                // Shows a success confirmation using the message that the returning activity put
                // in its result extras.
                case REQUEST_CODE_SHOW_CONFIRMATION:
                    startActivity(ConfirmationDialogActivity.createIntent(
                            this, data.getStringExtra("com.gartavio.zelle.extra.param.message"),
                            ConfirmationDialogActivity.Status.Success));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * setContentView must come before ButterKnife.bind so the views exist. Injection must come
     * before refreshProfile, which reads userProfile and repository.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        getAppComponent().inject(this);
        ButterKnife.bind(this);
        inviteHelper = new PaymentSender(this);

        // The listener is created before the restored dialog is looked up, so the reattached
        // listener is not null.
        setPhotoDialogListener((di, which) -> onPhotoSourceChosen(di, which));
        // A photo dialog restored after recreation lost its listener, so it gets it again.
        ProfilePhotoDialogFragment restoredDialog = (ProfilePhotoDialogFragment) getSupportFragmentManager().findFragmentByTag("AllowFragmentDialog");
        if (restoredDialog != null) {
            restoredDialog.setChoiceListener(photoDialogListener);
        }

        // Scrolling is turned off in the list's layout manager, so the list does not scroll on its
        // own.
        myAccountView.setLayoutManager(new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The app version is inserted into the version_format string resource.
        textViewVersion.setText(String.format(versionFormat, getVersionName()));
        refreshProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logoutPresenter != null) {
            logoutPresenter.cancel();
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must choose log out or
     * cancel.
     */
    @OnClick
    public void onLogoutClicked() {
        ZelleAlertDialogBuilder builder = new ZelleAlertDialogBuilder(this, R.style.SettingsDialogTheme);
        builder.setLogoutAlert((dialog, which) -> onLogoutConfirmed(dialog, which),
                (dialog, which) -> dialog.dismiss());
        Dialog alertDialog = builder.buildDialog();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * A grant resumes the source stored in pickSource, and launchImagePicker checks the permission
     * again. A denial, or an empty result array from an interrupted request, leaves the flow
     * stopped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS_STORAGE:
            case REQUEST_CODE_PERMISSIONS_CAMERA:
                if ((grantResults.length == 1) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    launchImagePicker(); // permission granted, continue with the chosen source
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * imageUri is read before the superclass restores views, so it is set before any pending
     * camera result needs it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("profileImageUri")) {
            imageUri = savedInstanceState.getParcelable("profileImageUri");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Only a non-null imageUri is stored; restore checks for the key before reading it.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && this.imageUri != null) {
            savedInstanceState.putParcelable("profileImageUri", imageUri);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Reads this package's versionName and appends a fixed build label.
     */
    public String getVersionName() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            CrashlyticsHelper.logException(e);
        }
        return pInfo.versionName + " (284)";
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.my_account_background_color;
    }

    @Override
    public boolean hasHomeButton() {
        return true;
    }

    public String getMimeType(Intent data) {
        Uri uri = data.getData();
        String mime = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = getContentResolver();
            mime = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension
                    .toLowerCase());
        }
        return mime;
    }

    /**
     * The stored profile-picture string, parsed as a URI, is preferred. Next comes the
     * transaction's avatar URI, and then null, in which case Picasso shows only the placeholder.
     */
    public Uri getProfileImageUri() {
        return (this.userProfile != null && this.userProfile.getUserProfilePicture() != null) ?
                Uri.parse(this.userProfile.getUserProfilePicture()) :
                    (this.userProfile.getTransaction() != null &&
                            this.userProfile.getTransaction().getAvatarUri() != null) ?
                                this.userProfile.getTransaction().getAvatarUri() : null;
    }

    /**
     * A new adapter is built on every refresh, so the menu follows the current DDA and
     * SDK-readiness state. The placeholder is the avatar drawable from ZelleTextUtils, shown while
     * loading or when there is no picture.
     */
    public void refreshProfile() {
        Uri selectedImageUri = getProfileImageUri();

        final RequestCreator requestCreator = Picasso.get().load(selectedImageUri);
        requestCreator.placeholder(ZelleTextUtils.getAvatarDrawable(
                this, userProfile.getTransaction()));
        requestCreator.fit();
        requestCreator.transform(new CircleTransformation());
        requestCreator.into(profileImageView);

        myAccountView.setAdapter(new MyAccountAdapter(this,
                createItemClickListener(), buildMenuItems()));
        myAccountName.setText(String.format("%s %s",
                userProfile.getTransaction().getFirstName(), userProfile.getTransaction().getLastName()));
    }

    /**
     * Declaration order is not display order; buildMenuItems sets both order and membership.
     */
    enum AccountMenuItem {
        MY_INFO,
        ACCOUNT,
        RECEIVING_ACCOUNTS,
        NOTIFICATIONS,
        PREFERENCES,
        SUPPORT,
        LEGAL,
        INVITE_FRIENDS
    }
}
