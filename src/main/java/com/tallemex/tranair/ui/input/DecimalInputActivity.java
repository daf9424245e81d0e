/*
 * Collects a non-negative decimal as a plain digit string whose decimal point sits mDecimalPlaces
 * digits from the right. formatResult inserts that point, and isValid checks the result against
 * the optional minimum and maximum. Bounds, decimal places and an optional start value are read
 * from intent extras after the base class has finished its setup.
 */
package com.tallemex.tranair.ui.input;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tallemex.tranair.Log;

import java.math.BigDecimal;

public class DecimalInputActivity extends AbstractInputActivity {

	private static final String TAG = DecimalInputActivity.class.getSimpleName();

    public static final String EXTRA_MIN_VALUE = "com.tallemex.tranair.EXTRA_MIN_VALUE";
	public static final String EXTRA_MAX_VALUE = "com.tallemex.tranair.EXTRA_MAX_VALUE";
	public static final String EXTRA_DECIMAL_PLACES = "com.tallemex.tranair.EXTRA_DECIMAL_PLACES";
    public static final String EXTRA_VALUE = "com.tallemex.tranair.EXTRA_VALUE";

    @NonNull
    private BigDecimal mMinValue = BigDecimal.ZERO;
    @Nullable
    private BigDecimal mMaxValue;
    /**
     * Counts the digits after the implied point and is raised to the larger scale of either bound.
     */
    private int mDecimalPlaces;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        mDecimalPlaces = intent.getIntExtra(EXTRA_DECIMAL_PLACES, 0);

        final BigDecimal min = (BigDecimal) intent.getSerializableExtra(EXTRA_MIN_VALUE);
        // A negative minimum is ignored and zero is kept; a minimum of 1.5 raises mDecimalPlaces
        // to at least 1.
        if (min != null && BigDecimal.ZERO.compareTo(min) <= 0) {
            mMinValue = min;
            mDecimalPlaces = Math.max(mDecimalPlaces, mMinValue.scale());
        }

        final BigDecimal max = (BigDecimal) intent.getSerializableExtra(EXTRA_MAX_VALUE);
        if (max != null) {
            mMaxValue = max;
            mDecimalPlaces = Math.max(mDecimalPlaces, mMaxValue.scale());
        }

        // Bad min/max input
        if (mMinValue.compareTo(BigDecimal.ZERO) < 0 || (mMaxValue != null && mMinValue.compareTo(mMaxValue) >= 0)) {
            Log.warn(TAG, String.format("mMinValue = %s, mMaxValue = %s", mMinValue, mMaxValue));
            // Cancels when the minimum is not below the maximum, for example min 5 with max 5.
            setResult(RESULT_CANCELED);
            finish();
        }

        final BigDecimal value = (BigDecimal) intent.getSerializableExtra(EXTRA_VALUE);
        // Runs after the base class restored saved input, so a valid start value replaces it; a
        // start value outside the range is dropped.
        if (value != null && isValid(value)) {
            // Rounds half up to mDecimalPlaces. For example, 3.5 with 2 places becomes 3.50 and
            // then the raw digits "350"; 3.505 becomes 3.51.
            BigDecimal clamped = value.setScale(mDecimalPlaces, BigDecimal.ROUND_HALF_UP);
            setInput(clamped.movePointRight(mDecimalPlaces).toString());
        }
    }

    @Override
    String append(final String input, final char digit) {
        // Replaces a lone "0" so the digits never get a leading zero: "0" then 7 gives "7", and
        // "0" then 0 stays "0".
        return input.length() == 1 && input.charAt(0) == '0' ? ("" + digit) : (input + digit);
    }

    @Override
    protected String formatResult(String input) {
        // Empty input stays empty so isValid rejects it, and with zero places the raw digits are
        // returned unchanged.
        if (!input.isEmpty() && mDecimalPlaces != 0) {
            final StringBuilder sb = new StringBuilder(input);
            // Pads with zeros until a digit precedes the point: "5" with 2 places becomes "005"
            // and then "0.05".
            while (sb.length() <= mDecimalPlaces) {
                sb.insert(0, '0');
            }
            sb.insert(sb.length() - mDecimalPlaces, '.');
            input = sb.toString();
        }
        return input;
    }

    @Override
    protected boolean isValid(final String input) {
        boolean valid;
        if (input.length() == 0) {
            valid = false;
        } else if (mMaxValue == null && mMinValue.compareTo(BigDecimal.ZERO) == 0) {
            valid = true;
        } else {
            final BigDecimal value = new BigDecimal(input);
            valid = isValid(value);
        }
        return valid;
    }

    private boolean isValid(final BigDecimal value) {
        // Both bounds are inclusive, and a missing maximum means no upper limit.
        return value.compareTo(mMinValue) >= 0 && (mMaxValue == null || value.compareTo(mMaxValue) <= 0);
    }
}
