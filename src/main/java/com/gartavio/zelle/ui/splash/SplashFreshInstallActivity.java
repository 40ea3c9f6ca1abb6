/*
 * First-run screen for a fresh install: a four-page pager with tabs, a continue button that
 * accepts the terms and a sign-up area that declines them. Either choice clears the fresh-install
 * flag and asks for phone and location together. It also marks the optional prompt as shown, so
 * the splash flow does not ask for location again. When the answer comes back, the user goes to
 * Get Started with the terms choice if the phone permission is granted, and to the permissions
 * screen otherwise.
 */
package com.gartavio.zelle.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.analytics.mixpanel.MixPanelHelper;
import app.ui.binding.LaunchBinding;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.FirstRunPrefs;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;

public class SplashFreshInstallActivity extends ZelleBaseActivity {

    protected FirstRunPrefs settings;

    private LaunchBinding binding;
    /**
     * Survives recreation through onSaveInstanceState and onCreate under the key termsAccepted.
     */
    private boolean termsAccepted;

    public SplashFreshInstallActivity() {
        termsAccepted = false;
    }

    public static class PageFragment extends Fragment {
        /**
         * The layout id travels in the arguments bundle, so the fragment can rebuild its page
         * after recreation, when the framework creates it through the no-argument constructor.
         */
        static public SplashFreshInstallActivity.PageFragment newInstance(int layout) {
            SplashFreshInstallActivity.PageFragment fragment = new SplashFreshInstallActivity.PageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("layoutId", layout);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(getArguments().getInt("layoutId"), container, false);
        }
    }

    public static class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 match the count of 4; the adapter only asks for positions below
            // getCount, so the null branch is not reached while the count stays 4.
            switch (position) {
                case 0:
                    return PageFragment.newInstance(R.layout.fragment_launch_page1);
                case 1:
                    return PageFragment.newInstance(R.layout.fragment_launch_page2);
                case 2:
                    return PageFragment.newInstance(R.layout.fragment_launch_page3);
                case 3:
                    return PageFragment.newInstance(R.layout.fragment_launch_page4);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    private void onAcceptClicked(View v) {
        onAccept();
    }

    private void onDeclineClicked(View v) {
        onDecline();
    }

    private void goToGetStarted() {
        startActivity(GetStartedActivity.createEnrollmentIntent(this, termsAccepted));
        finish();
    }

    private void goToPermissions() {
        startActivity(new Intent(this, PermissionsActivity.class));
        finish();
    }

    private void requestMissingPermissions() {
        // Sum of checkSelfPermission results, 0 per granted and -1 per denied. Both granted gives
        // 0 and leads straight to Get Started, while phone denied and location granted gives -1
        // and triggers the request.
        int missingPermissions = 0;
        for(String p : PermissionsActivity.REQUIRED_PERMISSIONS) {
            missingPermissions += ContextCompat.checkSelfPermission(this, p);
        }
        if(missingPermissions != 0) {
            // Recorded before the request, so a later permission check does not return
            // PROMPT_FOR_LOCATION_PERMISSION even if location is denied here.
            settings.setOptionalPermissionsShown(true);
            ActivityCompat.requestPermissions(this, PermissionsActivity.REQUIRED_PERMISSIONS, 100);
        } else {
            goToGetStarted();
        }
    }

    public void onAccept() {
        termsAccepted = true;
        // Clearing the flag means that on the next launch afterVersionCheck goes to the permission
        // check instead of back to this screen.
        settings.setFreshInstall(Boolean.FALSE);
        requestMissingPermissions();
    }

    public void onDecline() {
        termsAccepted = false;
        settings.setFreshInstall(Boolean.FALSE);
        requestMissingPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MixPanelHelper.trackPermissions(this);
        if(requestCode == 100) {
            // Checks the live state, not grantResults. Only the phone permission counts, so a
            // denied location still leads to Get Started.
            if(PermissionsActivity.hasRequiredPermissions(this)) {
                goToGetStarted();
            } else {
                goToPermissions();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A translucent status bar and no layout limits let the pager draw behind the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            termsAccepted = savedInstanceState.getBoolean("termsAccepted", false);
        }
        binding = LaunchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getAppComponent().inject(this);

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());

        binding.continueButton.setOnClickListener(this::onAcceptClicked);
        binding.signupLayout.setOnClickListener(this::onDeclineClicked);

        binding.imagePager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.imagePager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("termsAccepted", termsAccepted);
    }

    @Override protected int getStatusBarColorRes() {
        return R.color.zellePurple1;
    }
}
