package com.gartavio.zelle.ui.enternote;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Opens the note editor with the current note and returns the edited note. When the editor is
 * left without saving, the note it was opened with comes back unchanged.
 */
public class EnterNoteContract extends ActivityResultContract<String, String> {

    private String input;

    @Override
    public Intent createIntent(Context context, String note) {
        input = note;
        return EnterNoteEditorActivity.createIntent(context, note);
    }

    @Override
    public String parseResult(int resultCode, Intent intent) {
        if (intent == null) {
            return input;
        }
        return intent.getStringExtra(EnterNoteEditorActivity.EXTRA_NOTE);
    }
}
