/*
 * Callable that saves a profile bitmap through UserRepository.saveProfileImage and then returns
 * the same profile, so the save can run on another thread and hand that profile back as its
 * result.
 */
package com.gartavio.zelle.service.repository;

import android.content.Context;
import android.graphics.Bitmap;

import com.gartavio.zelle.model.UserProfile;

import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

public final class BitmapSaveTask implements Callable
{
    public final UserRepository repository;

    public final Context context;

    public final Bitmap bitmap;

    public final UserProfile userProfile;

    public BitmapSaveTask(UserRepository repository, Context context, Bitmap bitmap, UserProfile userProfile) {
        super();
        this.repository = repository;
        this.context = context;
        this.bitmap = bitmap;
        this.userProfile = userProfile;
    }

    /**
     * A FileNotFoundException from the save propagates out of call, and the profile is not
     * returned.
     */
    @Override
    public final Object call() throws FileNotFoundException {
        repository.saveProfileImage(context, bitmap, userProfile);
        return userProfile;
    }
}
