/*
 * Shows a numeric keypad that builds a raw digit string in mInput and returns it to the caller.
 * Subclasses decide how each digit is added (append), when the value is acceptable (isValid), and
 * can reshape it for the result (formatResult) and the screen (formatDisplay). Every edit runs
 * updateViews, which formats the value, enables OK only for valid values and refreshes the
 * display. OK returns the launching intent's extras plus EXTRA_INPUT. Back, or a long press on
 * clear, cancels unless input is forced, and partial input survives recreation through the saved
 * state.
 */
package com.tallemex.tranair.ui.input;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tallemex.tranair.R;
import com.tallemex.tranair.ui.TranAirActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractInputActivity extends TranAirActivity {
	private static final String TAG = AbstractInputActivity.class.getSimpleName();

	private static final String KEY_PARTIAL_INPUT = "com.tallemex.tranair.KEY_PARTIAL_INPUT";
	public static final String EXTRA_HINT = "com.tallemex.tranair.EXTRA_HINT";
	public static final String EXTRA_HINT_ID = "com.tallemex.tranair.EXTRA_HINT_ID";
	public static final String EXTRA_INPUT = "com.tallemex.tranair.EXTRA_INPUT";
	public static final String EXTRA_FORCE_INPUT = "com.tallemex.tranair.EXTRA_FORCE_INPUT";
    /**
     * Matches only the empty string, a single "0", or digits with no leading zero, so setInput
     * rejects values such as "007" or "-5" and keeps the previous mInput; the static matcher is
     * shared by all instances and reset on each call.
     */
    private static final Matcher gInputMatcher = Pattern.compile("|0|[1-9][0-9]*").matcher("");

	/**
	 * When true, cancelling only shows a message and the activity stays open.
	 */
	private boolean mForceInput;
    /**
     * Holds the unformatted digits typed so far and starts empty.
     */
    private String mInput = "";
	private TextView mDisplayView;
	private View mOkButton;

    /**
     * Ignores any value the pattern rejects; it is used for restored state and by subclasses to
     * preset a starting value.
     */
    protected void setInput(String input) {
        if (gInputMatcher.reset(input).matches()) {
            mInput = input;
        }
    }

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_numeric_input);

		// Restores the raw digits written by onSaveInstanceState before the activity was
		// recreated.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_PARTIAL_INPUT)) {
			setInput(savedInstanceState.getString(KEY_PARTIAL_INPUT));
		}

        mDisplayView = (TextView) findViewById(R.id.text_input);
        mOkButton = findViewById(R.id.button_ok);

		setClickListeners();

		final Intent intent = getIntent();
		mForceInput = intent.getBooleanExtra(EXTRA_FORCE_INPUT, false);

		// A string hint takes precedence; the resource id is used only without one, and 0 or a
		// negative id means no hint.
		final String hint = intent.getStringExtra(EXTRA_HINT);
		if (hint != null) {
			mDisplayView.setHint(hint);
		} else {
			final int hintId = intent.getIntExtra(EXTRA_HINT_ID, 0);
			if (hintId > 0) {
				mDisplayView.setHint(hintId);
			}
		}
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
		// Runs after the subclasses' onCreate has read their extras, so the first formatting and
		// OK state use their settings.
		updateViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A TextView shows its hint only while empty, so when restored digits are present the hint
		// is shown as a toast instead.
		if (!mInput.isEmpty()) {
			final Toast toast = Toast.makeText(this, mDisplayView.getHint(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	private void setClickListeners() {
		final View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				switch (v.getId()) {
				case R.id.button_1:
				case R.id.button_2:
				case R.id.button_3:
				case R.id.button_4:
				case R.id.button_5:
				case R.id.button_6:
				case R.id.button_7:
				case R.id.button_8:
				case R.id.button_9:
				case R.id.button_0: {
					// Takes the digit from the button label's first character, so each digit
					// button's label must start with its digit.
					final char digit = ((Button) v).getText().charAt(0);
                    mInput = append(mInput, digit);
					updateViews();
				}
					break;
				case R.id.button_clear:
					// Removes the last digit and does nothing when the input is empty.
					if (mInput.length() > 0) {
                        mInput = mInput.substring(0, mInput.length() - 1);
						updateViews();
					}
					break;
				case R.id.button_ok:
					final Intent result = new Intent();
					// Copies the caller's own extras back so the caller can tell which request
					// this result answers.
					result.putExtras(getIntent());
					// Returns the formatted value, for example "0.05" from the decimal subclass,
					// not the raw digits.
					result.putExtra(EXTRA_INPUT, formatResult(mInput));
					setResult(RESULT_OK, result);
					finish();
					break;
				}
			}
		};

		findViewById(R.id.button_1).setOnClickListener(clickListener);
		findViewById(R.id.button_2).setOnClickListener(clickListener);
		findViewById(R.id.button_3).setOnClickListener(clickListener);
		findViewById(R.id.button_4).setOnClickListener(clickListener);
		findViewById(R.id.button_5).setOnClickListener(clickListener);
		findViewById(R.id.button_6).setOnClickListener(clickListener);
		findViewById(R.id.button_7).setOnClickListener(clickListener);
		findViewById(R.id.button_8).setOnClickListener(clickListener);
		findViewById(R.id.button_9).setOnClickListener(clickListener);
		findViewById(R.id.button_0).setOnClickListener(clickListener);
		findViewById(R.id.button_ok).setOnClickListener(clickListener);
		findViewById(R.id.button_clear).setOnClickListener(clickListener);
		findViewById(R.id.button_clear).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				cancelInput();
				return true;
			}
		});
	}

    /**
     * Returns the new raw string after a digit is pressed, which lets a subclass cap the length or
     * replace a lone zero.
     */
    abstract String append(final String input, final char digit);

    private void updateViews() {
		// isValid checks the formatted value, and formatDisplay receives that formatted value
		// rather than the raw digits.
		String value = formatResult(mInput);
		mOkButton.setEnabled(isValid(value));
        mDisplayView.setText(formatDisplay(value));
	}

    protected String formatDisplay(String input) {
        return input;
    }

    protected String formatResult(String input) {
        return input;
    }

    protected abstract boolean isValid(String input);

	@Override
    protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
        // Saves the raw digits, which onCreate passes back through setInput.
        outState.putString(KEY_PARTIAL_INPUT, mInput);
	}

	@Override
	public void onBackPressed() {
		cancelInput();
	}

	/**
	 * With forced input the user must press OK; otherwise the result is RESULT_CANCELED with no
	 * data.
	 */
	private void cancelInput() {
		if (mForceInput) {
			Toast.makeText(this, R.string.message_input_required, Toast.LENGTH_SHORT).show();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
