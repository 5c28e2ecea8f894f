/*
 * Trims leading and trailing whitespace from an EditText, writes the result back and returns it.
 */
package com.ralvevex.app7548.view;

import android.widget.EditText;

public final class EditTextUtils {

    public static String trimEditText(EditText editText) {
        String text = editText.getText().toString().trim();
        editText.setText(text);
        return text;
    }
}
