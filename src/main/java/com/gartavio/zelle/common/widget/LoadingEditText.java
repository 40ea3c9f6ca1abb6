package com.gartavio.zelle.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.android.cts.zellepay.zelle.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * An extension of {@link TextInputEditText} which shows a loading animation
 * as a "compound drawable", to appear at the end of the text input box.
 */
public class LoadingEditText extends TextInputEditText {

    @BindDrawable(R.drawable.ic_check_valid)
    Drawable validDrawable;
    private LottieDrawable loadingAnimation;

    /**
     * Constructor
     *
     * @param context The current {@link Context} instance.
     * @param attrs   The {@link AttributeSet} of the XML View which uses this component.
     */
    public LoadingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Binding must run first so validDrawable is set before its bounds are used below.
        ButterKnife.bind(this);
        setupAnimation();
        // Set bounds of the indicator drawable.
        validDrawable.setBounds(0, 0, validDrawable.getIntrinsicWidth(), validDrawable.getIntrinsicHeight());
        setContentDescription("Please Wait");
        // Starts with no compound drawable so nothing shows until showAnimation.
        setCompoundDrawablesRelative(null, null, null, null);
    }

    private void applyComposition(LottieComposition composition) {
        loadingAnimation.setComposition(composition);
    }

    /**
     * Create the animation instance and set it up.
     */
    private void setupAnimation() {
        loadingAnimation = new LottieDrawable();
        loadingAnimation.loop(true);
        loadingAnimation.setImagesAssetsFolder("animations/loading");

        // The composition loads asynchronously; until it arrives the drawable has nothing to play.
        LottieComposition.Factory.fromAssetFileName(getContext(), "animations/loading.json", composition -> applyComposition(composition));

        loadingAnimation.setScale(0.5f);
    }

    /**
     * Hide the loading animation, clear the "compound drawables" position.
     */
    public void hideAnimation() {
        // The animation is only stopped if it is running.
        if (loadingAnimation != null && loadingAnimation.isAnimating()) {
            loadingAnimation.cancelAnimation();
        }
        setCompoundDrawablesRelative(null, null, null, null);
    }

    /**
     * Show the loading animation by setting it as a "compound drawable" and play it.
     */
    public void showAnimation() {
        // Show the drawable at the end of the text.
        setCompoundDrawablesRelative(null, null, loadingAnimation, null);

        // Play the animation.
        loadingAnimation.playAnimation();
    }

    /**
     * Clean up the animation resources when this view is disposed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops a running animation when the view leaves the window.
        if (loadingAnimation != null && loadingAnimation.isAnimating()) {
            loadingAnimation.cancelAnimation();
        }
    }
}
