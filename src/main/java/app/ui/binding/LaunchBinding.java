/*
 * Holds typed references to the four child views of the launch layout. Either inflate overload
 * builds the layout and passes its root to bind. bind finds each child by id, throws a
 * NullPointerException naming the first one missing, and casts the root to RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.cts.zellepay.zelle.R;
import com.google.android.material.tabs.TabLayout;

final public class LaunchBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button continueButton;

  /**
   * ViewPager found under the launch_imagegallery id.
   */
  @NonNull
  public final ViewPager imagePager;

  @NonNull
  public final LinearLayout signupLayout;

  /**
   * TabLayout found under the launch_viewimageindicator id.
   */
  @NonNull
  public final TabLayout tabLayout;

  private LaunchBinding(@NonNull final RelativeLayout rootView, @NonNull final Button continueButton,
      @NonNull final ViewPager imagePager, @NonNull final LinearLayout signupLayout,
      @NonNull final TabLayout tabLayout) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.imagePager = imagePager;
    this.signupLayout = signupLayout;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaunchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaunchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // false keeps inflate's result the layout root that bind expects; with true, inflate would
    // return the parent instead.
    final View rootView = inflater.inflate(R.layout.activity_launch, root, false);
    // root must be non-null when attachToRoot is true, or addView throws NullPointerException.
    if (attachToRoot) {
      root.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static LaunchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.launch_continue;
      final Button launchContinue = rootView.findViewById(id);
      if (launchContinue == null) {
        // Leaves the block with id at the launch_continue id so the error can name it.
        break missingId;
      }

      id = R.id.launch_imagegallery;
      final ViewPager launchImagegallery = rootView.findViewById(id);
      if (launchImagegallery == null) {
        break missingId;
      }

      id = R.id.launch_signup;
      final LinearLayout launchSignup = rootView.findViewById(id);
      if (launchSignup == null) {
        break missingId;
      }

      id = R.id.launch_viewimageindicator;
      final TabLayout launchViewimageindicator = rootView.findViewById(id);
      if (launchViewimageindicator == null) {
        break missingId;
      }

      // The cast happens after all four lookups; a root that is not a RelativeLayout throws
      // ClassCastException here instead of the missing-view error.
      return new LaunchBinding((RelativeLayout) rootView, launchContinue, launchImagegallery, launchSignup,
          launchViewimageindicator);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
