/*
 * Holds typed references to the views of the transaction confirmation layout. Either inflate
 * overload builds the layout and passes its root to bind. bind looks up each required child by id
 * in a fixed order and throws a NullPointerException naming the first one it cannot find. The root
 * must be a MotionLayout, and it serves as both getRoot's result and the confirmTransaction field.
 * All references are final, so a binding keeps pointing at the one tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.cts.zellepay.zelle.R;
import com.google.android.material.button.MaterialButton;

final public class ConfirmTransactionBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final LottieAnimationView confirmAnimation;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView contactToken;

  @NonNull
  public final ImageView confirmImage;

  @NonNull
  public final MotionLayout confirmTransaction;

  @NonNull
  public final TextSwitcher confirmTitle;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final MaterialButton allDoneButton;

  /**
   * Private, so instances come only from bind; confirmNameTokenFlow and nowMessage are required by
   * bind but held by no field.
   */
  private ConfirmTransactionBinding(@NonNull final MotionLayout rootView,
      @NonNull final LottieAnimationView confirmAnimation, @NonNull final TextView contactName,
      @NonNull final TextView contactToken, @NonNull final ImageView confirmImage,
      @NonNull final MotionLayout confirmTransaction, @NonNull final Flow confirmNameTokenFlow,
      @NonNull final TextSwitcher confirmTitle, @NonNull final TextView messageText,
      @NonNull final MaterialButton allDoneButton, @NonNull final TextView nowMessage) {
    this.rootView = rootView;
    this.confirmAnimation = confirmAnimation;
    this.contactName = contactName;
    this.contactToken = contactToken;
    this.confirmImage = confirmImage;
    this.confirmTransaction = confirmTransaction;
    this.confirmTitle = confirmTitle;
    this.messageText = messageText;
    this.allDoneButton = allDoneButton;
  }

  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; the caller adds getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmTransactionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot is forced to false here because inflate would otherwise return the parent, not
    // the layout root that bind expects; attaching is done by hand below.
    final View rootView = inflater.inflate(R.layout.activity_perform_transaction, root, false);
    // A null root with attachToRoot true throws NullPointerException at addView.
    if (attachToRoot) {
      root.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * A found view whose class does not match its variable's type throws ClassCastException at that
   * assignment.
   */
  @NonNull
  public static ConfirmTransactionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.confirm_animation;
      final LottieAnimationView confirmAnimation = rootView.findViewById(id);
      if (confirmAnimation == null) {
        // Jumps past the return with id still holding the id just tried, which the code after the
        // block reports.
        break missingId;
      }

      id = R.id.confirm_contact_name;
      final TextView confirmContactName = rootView.findViewById(id);
      if (confirmContactName == null) {
        break missingId;
      }

      id = R.id.confirm_contact_token;
      final TextView confirmContactToken = rootView.findViewById(id);
      if (confirmContactToken == null) {
        break missingId;
      }

      id = R.id.confirm_image;
      final ImageView confirmImage = rootView.findViewById(id);
      if (confirmImage == null) {
        break missingId;
      }

      // The root itself is cast here, after four lookups; a root that is not a MotionLayout throws
      // ClassCastException rather than the missing-view error.
      final MotionLayout root = (MotionLayout) rootView;

      id = R.id.confirm_name_token_flow;
      final Flow confirmNameTokenFlow = rootView.findViewById(id);
      if (confirmNameTokenFlow == null) {
        break missingId;
      }

      id = R.id.confirm_title;
      final TextSwitcher confirmTitle = rootView.findViewById(id);
      if (confirmTitle == null) {
        break missingId;
      }

      id = R.id.contact_name_from_sd;
      final TextView contactNameFromSd = rootView.findViewById(id);
      if (contactNameFromSd == null) {
        break missingId;
      }

      id = R.id.cta_all_done;
      final MaterialButton ctaAllDone = rootView.findViewById(id);
      if (ctaAllDone == null) {
        break missingId;
      }

      id = R.id.message_confirmation_righ_now_message;
      final TextView messageConfirmationRighNowMessage = rootView.findViewById(id);
      if (messageConfirmationRighNowMessage == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as confirmTransaction.
      return new ConfirmTransactionBinding((MotionLayout) rootView, confirmAnimation, confirmContactName,
          confirmContactToken, confirmImage, root, confirmNameTokenFlow, confirmTitle, contactNameFromSd, ctaAllDone,
          messageConfirmationRighNowMessage);
    }
    // getResourceName gives a package:type/name string, so the message names the missing view, for
    // example one ending in id/confirm_title.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
