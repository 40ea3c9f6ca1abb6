/*
 * Holds typed references to the views of the note entry layout. Either inflate overload builds the
 * layout and passes its root to bind. bind looks up twelve children by id in a fixed order and
 * throws a NullPointerException naming the first missing one. The root must be a ConstraintLayout,
 * and bind also hands it to the constructor as main. The public fields are final, so one binding
 * always points at the tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.android.cts.zellepay.zelle.R;

final public class EnterNoteBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button accountPickerButton;

  @NonNull
  public final Flow accountPickerGroup;

  @NonNull
  public final TextView accountsPickerFrom;

  @NonNull
  public final TextView actionbarTitle;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final Button ctaEnterNote;

  @NonNull
  public final TextView enrolledName;

  /**
   * Button found under the note id.
   */
  @NonNull
  public final Button noteButton;

  @NonNull
  public final TextView recipient;

  @NonNull
  public final TextView token;

  /**
   * Some parameters, such as main and middle, are checked by bind but never stored.
   */
  private EnterNoteBinding(@NonNull final ConstraintLayout rootView, @NonNull final Button accountPickerButton,
      @NonNull final Flow accountPickerGroup, @NonNull final TextView accountsPickerFrom,
      @NonNull final TextView actionbarTitle, @NonNull final TextView amount, @NonNull final ImageView avatar,
      @NonNull final Button ctaEnterNote, @NonNull final TextView enrolledName,
      @NonNull final ConstraintLayout main, @NonNull final Guideline middle, @NonNull final Button noteButton,
      @NonNull final TextView recipient, @NonNull final TextView token) {
    this.rootView = rootView;
    this.accountPickerButton = accountPickerButton;
    this.accountPickerGroup = accountPickerGroup;
    this.accountsPickerFrom = accountsPickerFrom;
    this.actionbarTitle = actionbarTitle;
    this.amount = amount;
    this.avatar = avatar;
    this.ctaEnterNote = ctaEnterNote;
    this.enrolledName = enrolledName;
    this.noteButton = noteButton;
    this.recipient = recipient;
    this.token = token;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; placing getRoot() in a container is left to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing false keeps inflate's result the layout's own root; with true, inflate would return
    // the parent, and bind would cast and search that instead.
    final View rootView = inflater.inflate(R.layout.activity_enter_note, root, false);
    // root must be non-null whenever attachToRoot is true, or addView throws NullPointerException.
    if (attachToRoot) {
      root.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * When several views are missing, only the first in this order is reported; a view of the wrong
   * class throws ClassCastException instead.
   */
  @NonNull
  public static EnterNoteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.account_picker;
      final Button accountPickerButton = rootView.findViewById(id);
      if (accountPickerButton == null) {
        // Leaves the labelled block with id set to the account_picker id, so the error names that
        // view.
        break missingId;
      }

      id = R.id.account_picker_group;
      final Flow accountPickerGroup = rootView.findViewById(id);
      if (accountPickerGroup == null) {
        break missingId;
      }

      id = R.id.accounts_picker_from;
      final TextView accountsPickerFrom = rootView.findViewById(id);
      if (accountsPickerFrom == null) {
        break missingId;
      }

      id = R.id.actionbarTitle;
      final TextView actionbarTitle = rootView.findViewById(id);
      if (actionbarTitle == null) {
        break missingId;
      }

      id = R.id.amount;
      final TextView amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.avatar;
      final ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cta_enter_note;
      final Button ctaEnterNote = rootView.findViewById(id);
      if (ctaEnterNote == null) {
        break missingId;
      }

      id = R.id.enrolledName;
      final TextView enrolledName = rootView.findViewById(id);
      if (enrolledName == null) {
        break missingId;
      }

      // Cast after eight successful lookups; a root that is not a ConstraintLayout throws
      // ClassCastException here, not the missing-view error.
      final ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.middle;
      final Guideline middle = rootView.findViewById(id);
      if (middle == null) {
        break missingId;
      }

      id = R.id.note;
      final Button note = rootView.findViewById(id);
      if (note == null) {
        break missingId;
      }

      id = R.id.recipient;
      final TextView recipient = rootView.findViewById(id);
      if (recipient == null) {
        break missingId;
      }

      id = R.id.token;
      final TextView token = rootView.findViewById(id);
      if (token == null) {
        break missingId;
      }

      // rootView and main are the same object.
      return new EnterNoteBinding((ConstraintLayout) rootView, accountPickerButton, accountPickerGroup,
          accountsPickerFrom, actionbarTitle, amount, avatar, ctaEnterNote, enrolledName, main, middle, note,
          recipient, token);
    }
    // Reached only through a break; getResourceName turns the numeric id into a package:type/name
    // string, such as one ending in id/token.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
