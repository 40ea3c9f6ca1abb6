/*
 * Holds typed references to the views of the note editor layout. Either inflate overload builds
 * the layout and hands its root to bind. bind requires six children by id, in a fixed order, and
 * throws a NullPointerException naming the first one missing. The root must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.ui.widget.FixedKeyboardEditText;

final public class EnterNoteEditorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView counter;

  /**
   * Button found under the done id.
   */
  @NonNull
  public final Button doneButton;

  /**
   * Its class must match the view under the editor id, or bind throws ClassCastException.
   */
  @NonNull
  public final FixedKeyboardEditText editor;

  @NonNull
  public final TextView memoErrorText;

  /**
   * guidelineEnd and guidelineStart are required by bind but kept by no field.
   */
  private EnterNoteEditorBinding(@NonNull final ConstraintLayout rootView, @NonNull final TextView counter,
      @NonNull final Button doneButton, @NonNull final FixedKeyboardEditText editor,
      @NonNull final Guideline guidelineEnd, @NonNull final Guideline guidelineStart,
      @NonNull final TextView memoErrorText) {
    this.rootView = rootView;
    this.counter = counter;
    this.doneButton = doneButton;
    this.editor = editor;
    this.memoErrorText = memoErrorText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterNoteEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterNoteEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // false keeps inflate's result the layout root that bind expects; attaching, when asked for,
    // happens on the next line.
    final View rootView = inflater.inflate(R.layout.activity_enter_note_editor, root, false);
    // root must be non-null when attachToRoot is true, or addView throws NullPointerException.
    if (attachToRoot) {
      root.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static EnterNoteEditorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.counter;
      final TextView counter = rootView.findViewById(id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.done;
      final Button done = rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      id = R.id.editor;
      final FixedKeyboardEditText editor = rootView.findViewById(id);
      if (editor == null) {
        // Leaves the block with id still set to the editor id, which the error then names.
        break missingId;
      }

      id = R.id.guideline_end;
      final Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      final Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.memo_error_text;
      final TextView memoErrorText = rootView.findViewById(id);
      if (memoErrorText == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new EnterNoteEditorBinding((ConstraintLayout) rootView, counter, done, editor, guidelineEnd,
          guidelineStart, memoErrorText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
