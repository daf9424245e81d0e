/*
 * Collects a digit string whose length must fall between a minimum and maximum read from extras,
 * defaulting to 1 and Integer.MAX_VALUE. append stops adding digits at the maximum, isValid
 * enables OK only inside the range, and formatDisplay can mask the digits on screen while the
 * result keeps the real ones.
 */
package com.tallemex.tranair.ui.input;

import android.content.Intent;
import android.os.Bundle;

import com.tallemex.tranair.Log;

import java.util.Arrays;

public class NumericInputActivity extends AbstractInputActivity {
    private static final String TAG = NumericInputActivity.class.getSimpleName();
    /**
     * Shown once per typed digit when the input is hidden.
     */
    private static final char MASK_CHARACTER = 0x2731;

    public static final String EXTRA_HIDE_INPUT = "com.tallemex.tranair.EXTRA_HIDE_INPUT";
    public static final String EXTRA_MIN_DIGITS = "com.tallemex.tranair.EXTRA_MIN_DIGITS";
    public static final String EXTRA_MAX_DIGITS = "com.tallemex.tranair.EXTRA_MAX_DIGITS";

    private int mMinDigits;
    private int mMaxDigits;
    private boolean mHideInput;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        mMinDigits = intent.getIntExtra(EXTRA_MIN_DIGITS, 1);
        mMaxDigits = intent.getIntExtra(EXTRA_MAX_DIGITS, Integer.MAX_VALUE);
        // Cancels at once when the limits are inverted, for example min 6 with max 4.
        if (mMinDigits > mMaxDigits) {
            Log.warn(TAG, String.format("mMinDigits = %d, mMaxDigits = %d", mMinDigits, mMaxDigits));
            setResult(RESULT_CANCELED);
            finish();
        }

        mHideInput = intent.getBooleanExtra(EXTRA_HIDE_INPUT, false);
    }

    @Override
    String append(final String input, final char digit) {
        // Ignores digits past the maximum, so with a maximum of 4, "1234" stays "1234".
        return input.length() < mMaxDigits ? (input + digit) : input;
    }

    @Override
    protected boolean isValid(final String input) {
        int len = input.length();
        Log.debug(TAG, String.format("len=%d, min=%d, max=%d", len, mMinDigits, mMaxDigits));
        // With the default minimum of 1, empty input is never valid; a minimum of 0 allows
        // returning an empty string.
        return len >= mMinDigits && len <= mMaxDigits;
    }

    @Override
    protected String formatDisplay(final String input) {
        // Only the display is masked; formatResult is not overridden, so the result holds the real
        // digits.
        return mHideInput ? repeat(MASK_CHARACTER, input.length()) : input;
    }

    private static String repeat(final char c, final int n) {
        String out;
        // A count of zero gives an empty string without allocating an array.
        if (n == 0) {
            out = "";
        } else {
            final char[] chars = new char[n];
            Arrays.fill(chars, c);
            out = new String(chars);
        }
        return out;
    }
}
