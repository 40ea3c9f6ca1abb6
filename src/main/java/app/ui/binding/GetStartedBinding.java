/*
 * Holds typed references to the views of the get-started layout. Either inflate overload builds
 * the layout and hands its root to bind. bind requires nine children by id in a fixed order and
 * throws a NullPointerException naming the first one missing. Only after all nine are found is the
 * root cast to LinearLayout, and that one object becomes both getRoot's result and the rootLayout
 * argument.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.widget.LoadingEditText;

final public class GetStartedBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LoadingEditText phoneNumber;

  @NonNull
  public final TextView privacyPolicy;

  /**
   * LinearLayout found under the getstarted_signup id.
   */
  @NonNull
  public final LinearLayout signupLayout;

  /**
   * A TextView, found under the getstarted_signupButton id.
   */
  @NonNull
  public final TextView signupButton;

  /**
   * View found under the getstarted_tandc id.
   */
  @NonNull
  public final TextView termsAndConditions;

  @NonNull
  public final TextView termsOfUse;

  @NonNull
  public final TextView title;

  /**
   * The rootLayout parameter is accepted but not stored.
   */
  private GetStartedBinding(@NonNull final LinearLayout rootView, @NonNull final Button continueButton,
      @NonNull final ImageView logo, @NonNull final LoadingEditText phoneNumber,
      @NonNull final TextView privacyPolicy, @NonNull final LinearLayout signupLayout,
      @NonNull final TextView signupButton, @NonNull final TextView termsAndConditions,
      @NonNull final TextView termsOfUse, @NonNull final TextView title, @NonNull final LinearLayout rootLayout) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.logo = logo;
    this.phoneNumber = phoneNumber;
    this.privacyPolicy = privacyPolicy;
    this.signupLayout = signupLayout;
    this.signupButton = signupButton;
    this.termsAndConditions = termsAndConditions;
    this.termsOfUse = termsOfUse;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GetStartedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetStartedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // false keeps inflate's result the layout root; with true, inflate would return the parent,
    // and bind would search and cast that instead.
    final View rootView = inflater.inflate(R.layout.activity_get_started, root, false);
    // root must be non-null when attachToRoot is true, or addView throws NullPointerException.
    if (attachToRoot) {
      root.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * When more than one view is missing, only the first in lookup order is reported; a view whose
   * class differs from its variable's type throws ClassCastException.
   */
  @NonNull
  public static GetStartedBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.getstarted_continue;
      final Button getstartedContinue = rootView.findViewById(id);
      if (getstartedContinue == null) {
        // Skips the return, leaving id at the getstarted_continue id for the error message.
        break missingId;
      }

      id = R.id.getstarted_logo;
      final ImageView getstartedLogo = rootView.findViewById(id);
      if (getstartedLogo == null) {
        break missingId;
      }

      id = R.id.getstarted_phonenumber;
      final LoadingEditText getstartedPhonenumber = rootView.findViewById(id);
      if (getstartedPhonenumber == null) {
        break missingId;
      }

      id = R.id.getstarted_privacypolicy;
      final TextView getstartedPrivacypolicy = rootView.findViewById(id);
      if (getstartedPrivacypolicy == null) {
        break missingId;
      }

      id = R.id.getstarted_signup;
      final LinearLayout getstartedSignup = rootView.findViewById(id);
      if (getstartedSignup == null) {
        break missingId;
      }

      id = R.id.getstarted_signupButton;
      final TextView getstartedSignupButton = rootView.findViewById(id);
      if (getstartedSignupButton == null) {
        break missingId;
      }

      id = R.id.getstarted_tandc;
      final TextView getstartedTandc = rootView.findViewById(id);
      if (getstartedTandc == null) {
        break missingId;
      }

      id = R.id.getstarted_termsofuse;
      final TextView getstartedTermsofuse = rootView.findViewById(id);
      if (getstartedTermsofuse == null) {
        break missingId;
      }

      id = R.id.getstarted_title;
      final TextView getstartedTitle = rootView.findViewById(id);
      if (getstartedTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after every lookup has
      // passed.
      final LinearLayout root = (LinearLayout) rootView;
      return new GetStartedBinding(root, getstartedContinue, getstartedLogo, getstartedPhonenumber,
          getstartedPrivacypolicy, getstartedSignup, getstartedSignupButton, getstartedTandc, getstartedTermsofuse,
          getstartedTitle, root);
    }
    // getResourceName yields a package:type/name string, for example one ending in
    // id/getstarted_title when that view is absent.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
