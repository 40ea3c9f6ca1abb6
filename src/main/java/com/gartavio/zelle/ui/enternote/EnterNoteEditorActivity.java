/*
 * Sets up the note editor from its view binding and caps the text at the memo_max_length resource
 * with a length filter. A text watcher redraws the counter and the limit message on every change.
 * The launch extra fills the editor only on first creation, so a recreated screen keeps the text
 * it has. Done sends the trimmed text with RESULT_OK, and back sends the launch extra with
 * RESULT_CANCELED, both under the one extra key that EnterNoteContract reads.
 */
package com.gartavio.zelle.ui.enternote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.util.SimpleTextWatcher;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.ui.binding.EnterNoteEditorBinding;

/**
 * Edits the note of a send, request or split. The note is limited in length; the counter shows
 * how much is used and a message appears once the limit is reached. Done returns the note; back
 * returns the note it was opened with.
 */
public class EnterNoteEditorActivity extends ZelleBaseActivity {

    /**
     * Package-private so EnterNoteContract can read the result under the same key that carries the
     * note in.
     */
    static final String EXTRA_NOTE = "com.gartavio.zelle.extra.param.note";

    private EnterNoteEditorBinding binding;
    private int maxLength;

    public static Intent createIntent(Context context, String note) {
        Intent intent = new Intent(context, EnterNoteEditorActivity.class);
        intent.putExtra(EXTRA_NOTE, note);
        return intent;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_button_purple;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EnterNoteEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        maxLength = getResources().getInteger(R.integer.memo_max_length);
        // The filter cuts off typed or pasted text past the limit, so the length never goes above
        // maxLength and the >= check in updateCounter is true only at exactly the limit.
        binding.editor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        binding.editor.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateCounter(s.length());
            }
        });
        if (savedInstanceState == null) {
            String note = getIntent().getStringExtra(EXTRA_NOTE);
            binding.editor.setText(note == null ? "" : note);
            // Puts the cursor after the existing note so typing continues it.
            binding.editor.setSelection(binding.editor.length());
        }
        // Needed on recreation, where setText is skipped and the watcher has not fired yet.
        updateCounter(binding.editor.length());

        // Sends the editor's own back event through onBackPressed, so it returns the note it was
        // opened with.
        binding.editor.setBackListener(this::onBackPressed);
        binding.doneButton.setOnClickListener(this::onDoneClicked);
        binding.editor.requestKeyboardFocus();
    }

    private void updateCounter(int length) {
        binding.counter.setText(getString(R.string.memo_counter, length, maxLength));
        // With a limit of 40, a length of 39 hides the message and 40 shows it; INVISIBLE rather
        // than GONE keeps its space in the layout.
        binding.memoErrorText.setVisibility(length >= maxLength ? View.VISIBLE : View.INVISIBLE);
        binding.memoErrorText.setText(getString(R.string.memo_max_length_error, maxLength));
    }

    private void onDoneClicked(View view) {
        Intent result = new Intent();
        result.putExtra(EXTRA_NOTE, ZelleTextUtils.trimSafe(binding.editor.getText().toString()));
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity; a note opened
        // as null comes back as null.
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_NOTE, getIntent().getStringExtra(EXTRA_NOTE)));
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
