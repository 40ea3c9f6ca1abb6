/*
 * Builder entry point, where an EditText must be given before any option.
 */
package com.gartavio.zelle.util;

import android.widget.EditText;

public interface BuilderStart {
    BuilderOptions withEditText(EditText editText);
}
