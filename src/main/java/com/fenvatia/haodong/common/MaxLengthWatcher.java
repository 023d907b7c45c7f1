/*
 * A TextWatcher for one EditText. While the field has focus, it can strip characters that
 * StringUtils flags, showing a toast when it does. It also reports to an InputLengthListener how
 * many characters are left under maxLength. Constructors that take no maxLength leave it at 0,
 * which turns remaining-count reporting off, and blockEmoji is false unless passed in.
 */
package com.fenvatia.haodong.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;

public class MaxLengthWatcher implements TextWatcher {

    private int maxLength;
    private boolean blockEmoji;
    private EditText editText;
    private InputLengthListener listener;
    private String filteredText;

    public MaxLengthWatcher(EditText editText) {
        this.editText = editText;
    }

    public MaxLengthWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    public MaxLengthWatcher(EditText editText, int maxLength, InputLengthListener listener) {
        this.editText = editText;
        this.maxLength = maxLength;
        setListener(listener);
    }

    public MaxLengthWatcher(EditText editText, boolean blockEmoji, int maxLength, InputLengthListener listener) {
        this.blockEmoji = blockEmoji;
        this.editText = editText;
        this.maxLength = maxLength;
        setListener(listener);
    }

    public interface InputLengthListener {
        void onInputChanged();

        void onRemainingChanged(int remaining);
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Changes made while the field has no focus, such as a setText from code on an unfocused
        // field, are skipped.
        if (!editText.isFocused()) {
            return;
        }
        if (blockEmoji) {
            boolean containEmoji = StringUtils.containsFilteredChars(s.toString());
            if (containEmoji) {
                // The toast is posted through the UI dispatcher rather than shown inside the text
                // callback.
                UiMessageDispatcher.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(MainApplication.appContext, R.string.publish_fail_tip, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
                filteredText = StringUtils.removeFilteredChars(s.toString());
                // setText resets the cursor, so the next step moves it to the end. setText also
                // runs this watcher again, this time with the filtered text.
                editText.setText(filteredText);
                editText.invalidate();
                editText.setSelection(editText.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!editText.isFocused() || maxLength <= 0) {
            return;
        }

        int currentLength = editText.getText().toString().length();

        // Only written to the log; the remaining count does not use it.
        int single = StringUtils.getCharWidth(s.toString());
        LogUtils.Logger.logWithTag("MyTextWatcher", currentLength + " " + single);

        int limit = maxLength;

        // Counts UTF-16 chars and floors the result at zero: with maxLength 20, 12 characters
        // gives 8 and 23 characters gives 0.
        int remaining = maxLength - currentLength > 0 ? maxLength - currentLength
                : 0;

        if (listener != null) {
            listener.onRemainingChanged(remaining);
        }
    }

    public void setListener(InputLengthListener listener) {
        this.listener = listener;
    }
}
