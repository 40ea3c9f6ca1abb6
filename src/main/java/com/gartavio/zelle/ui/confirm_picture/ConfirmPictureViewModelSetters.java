/*
 * Static setters that fill the package-private injection fields of ConfirmPictureViewModel from
 * outside its constructor; each one just assigns the given value.
 */
package com.gartavio.zelle.ui.confirm_picture;

import com.gartavio.zelle.common.presentation.AppState;

import app.action.UploadProfilePhotoAction;

/**
 * Static setters used to inject dependencies into {@link ConfirmPictureViewModel}.
 */
public final class ConfirmPictureViewModelSetters {
    public static void setSavePictureUseCase(ConfirmPictureViewModel target, UploadProfilePhotoAction value) {
        target.savePictureUseCase = value;
    }

    public static void setProfileProvider(ConfirmPictureViewModel target, AppState value) {
        target.profileProvider = value;
    }
}
