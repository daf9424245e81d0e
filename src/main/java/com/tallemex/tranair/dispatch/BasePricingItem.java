/*
 * Models one priced line: a quantity Value and a rate Value, each with an optional range, plus a
 * free included quantity and an optional rounding step. The subtotal is max(quantity - included,
 * 0), rounded up to the step if one is set, times the rate, to two decimals. It is only available
 * once both values are valid. A value whose min equals its max is fixed; otherwise it is editable
 * through setValue.
 */
package com.tallemex.tranair.dispatch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tallemex.tranair.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;

class BasePricingItem implements PricingItem
{
	private static final String TAG = BasePricingItem.class.getSimpleName();

	@NonNull
	private final String mId;

	@NonNull
	private final String mType;

	@NonNull
	private final String mName;

	@Nullable
	private final String mUnit;

	@NonNull
	private final Value mQty;

	@NonNull
	private final Value mRate;

	@NonNull
	private final BigDecimal mIncludedQty;

	/**
	 * Size of one rounding step in quantity units, at six decimals, or null for no rounding.
	 */
	@Nullable
	private final BigDecimal mRoundingDivision;

	/**
	 * id must be non-empty. An empty id, a negative includedQty or a negative roundingDivisions
	 * throws IllegalArgumentException; setups that are odd but usable are only logged.
	 */
	BasePricingItem(@NonNull String id, @NonNull String type, @Nullable String name, @Nullable String unit, @Nullable BigDecimal qty,
			@Nullable BigDecimal qtyMin, @Nullable BigDecimal qtyMax, @Nullable BigDecimal rate, @Nullable BigDecimal rateMin, @Nullable BigDecimal rateMax,
			@Nullable BigDecimal includedQty, int roundingDivisions)
	{
		if (id.isEmpty())
		{
			throw new IllegalArgumentException("empty id");
		}

		mId = id;
		// A null type or name becomes an empty string, so their getters never return null.
		mType = type == null ? "" : type;
		mName = name == null ? "" : name;

		if (mName.isEmpty())
		{
			Log.warn(TAG, "empty name in " + id);
		}

		mUnit = unit == null || unit.isEmpty() ? null : unit;
		// Quantity keeps at least zero decimal places and rate at least two; either is raised to
		// the scale of the numbers given.
		mQty = new ValueImpl(qty, qtyMin, qtyMax, 0);
		mRate = new ValueImpl(rate, rateMin, rateMax, 2);

		if (mQty.isEditable() && mRate.isEditable())
		{
			Log.warn(TAG, "quantity and rate both editable in " + mId);
		}

		if (!mQty.isValid() && !mRate.isValid())
		{
			Log.warn(TAG, "quantity and rate both require input in " + mId);
		}

		if (!isValid() && !isEditable())
		{
			Log.warn(TAG, "item " + mId + " requires input but is not editable");
		}

		if (isNegative(includedQty))
		{
			throw new IllegalArgumentException("includedQty = " + includedQty + " in " + id);
		}

		mIncludedQty = includedQty == null ? BigDecimal.ZERO : includedQty;

		// Logged because every valid quantity would then bill nothing: with qtyMax 5 and
		// includedQty 5, max(qty - 5, 0) is 0.
		if (qtyMax != null && mIncludedQty.compareTo(qtyMax) >= 0)
		{
			Log.warn(TAG, "includedQty >= maxQty in " + id);
		}

		if (roundingDivisions < 0)
		{
			throw new IllegalArgumentException("roundingDivisions = " + roundingDivisions + " in " + id);
		}

		if (roundingDivisions == 0)
		{
			mRoundingDivision = null;
		}
		else
		{
			// Example: 4 divisions give a step of 0.250000, and 3 give 0.333333.
			mRoundingDivision = BigDecimal.ONE.divide(new BigDecimal(roundingDivisions), 6, RoundingMode.HALF_UP);
		}
	}

	@NonNull
	@Override
	public String getId()
	{
		return mId;
	}

	@NonNull
	@Override
	public String getName()
	{
		return mName;
	}

	@Override
	public boolean hasUnit()
	{
		return mUnit != null;
	}

	@Nullable
	@Override
	public String getUnit()
	{
		return mUnit;
	}

	@NonNull
	@Override
	public Value getQty()
	{
		return mQty;
	}

	@NonNull
	@Override
	public BigDecimal getIncludedQty()
	{
		return mIncludedQty;
	}

	@Override
	public void setMeterDistance(float meters)
	{
	}

	@Override
	public String getType()
	{
		return mType;
	}

	@Override
	public void setMeterTime(long millis)
	{
	}

	@Override
	public void setMeterRate(BigDecimal rate)
	{
	}

	@NonNull
	@Override
	public Value getRate()
	{
		return mRate;
	}

	@Override
	public boolean isValid()
	{
		return mQty.isValid() && mRate.isValid();
	}

	@Override
	public Value getFirstInvalidValue()
	{
		return !mQty.isValid() ? mQty : !mRate.isValid() ? mRate : null;
	}

	@Override
	public boolean isEditable()
	{
		return mQty.isEditable() || mRate.isEditable();
	}

	@Override
	public Value getEditableValue()
	{
		// Quantity wins when both values are editable, which is the case the constructor warns
		// about.
		return mQty.isEditable() ? mQty : mRate.isEditable() ? mRate : null;
	}

	@Override
	public boolean isModified()
	{
		return mQty.isModified() || mRate.isModified();
	}

	@NonNull
	@Override
	public BigDecimal getSubtotal()
	{
		// Both values must be present and within range before a subtotal exists.
		if (!mQty.isValid() || !mRate.isValid())
		{
			throw new IllegalStateException();
		}

		// Billable quantity: qty 5 with 2 included gives 3, and qty 1 gives 0, never a negative
		// amount.
		BigDecimal qty = mQty.getValue().subtract(mIncludedQty).max(BigDecimal.ZERO);

		if (mRoundingDivision != null)
		{
			// The count comes back whole from the stored step, so one unit in thirds is 3 steps.
			BigDecimal divisions = BigDecimal.ONE.divide(mRoundingDivision, 0, RoundingMode.HALF_UP);
			// With a step of 0.333333 the count is 3. A qty of 1.2 becomes 3.6, rounds up to 4 and
			// divides back to 1.333333, so at rate 10.00 the subtotal is 13.33.
			qty = qty.multiply(divisions).setScale(0, RoundingMode.UP).divide(divisions, 6, RoundingMode.HALF_UP);
		}

		return qty.multiply(mRate.getValue()).setScale(2, RoundingMode.HALF_EVEN);
	}

	// Utility methods

	private static boolean isNegative(@Nullable BigDecimal value)
	{
		// Null counts as not negative, so a missing includedQty passes and then defaults to zero.
		return value != null && value.compareTo(BigDecimal.ZERO) < 0;
	}

	// Interface implementations

	private static class ValueImpl implements Value
	{
		@NonNull
		private final BigDecimal mMin;

		@Nullable
		private final BigDecimal mMax;

		/**
		 * For an editable value this may be null or out of range until setValue is called; a fixed
		 * value holds mMax.
		 */
		@Nullable
		private BigDecimal mValue;

		private boolean mModified;

		private final int mDecimalPlaces;

		/**
		 * @param value the initial value. It is kept as given if the value is editable; otherwise the initial value
		 *            will be {@link #getMax()}.
		 * @param min the minimum, if non-null, or zero.
		 * @param max the maximum, or null if humongous (larger than any possible real-world fare amount).
		 */
		ValueImpl(@Nullable BigDecimal value, @Nullable BigDecimal min, @Nullable BigDecimal max, int minDecimalPlaces)
		{
			mMin = min == null ? BigDecimal.ZERO : min;
			mMax = max;

			// Set initial value
			if (isEditable())
			{
				// The value is presumed user input. Honor it, even if invalid.
				mValue = value;
			}
			else
			{
				// The value is not user input. Ensure it matches the fixed amount.
				mValue = mMax;
			}

			// Determine what precision to use.
			int decimalPlaces = minDecimalPlaces;

			// Uses the largest scale among value, min and max, but never fewer places than
			// minDecimalPlaces: a rate with a max of 12.500 gets 3 places.
			for (BigDecimal decimal : new BigDecimal[] { mValue, mMin, mMax })
			{
				if (decimal != null)
				{
					decimalPlaces = Math.max(decimalPlaces, decimal.scale());
				}
			}

			mDecimalPlaces = decimalPlaces;
		}

		@Nullable
		@Override
		public BigDecimal getValue()
		{
			return mValue;
		}

		@NonNull
		@Override
		public BigDecimal getMin()
		{
			return mMin;
		}

		@Nullable
		@Override
		public BigDecimal getMax()
		{
			return mMax;
		}

		@Override
		public boolean isValid()
		{
			return isValid(mValue);
		}

		@Override
		public boolean isEditable()
		{
			// Fixed only when a max exists and numerically equals min, so 5 and 5.00 count as
			// equal; a null max is always editable.
			return mMax == null || mMin.compareTo(mMax) != 0;
		}

		@Override
		public boolean isModified()
		{
			return mModified;
		}

		@Override
		public int getDecimalPlaces()
		{
			return mDecimalPlaces;
		}

		@Override
		public void setValue(@NonNull BigDecimal value)
		{
			if (!isValid(value))
			{
				throw new IllegalArgumentException("value = " + value);
			}

			// Because mDecimalPlaces is at least the scale of min and max, rounding a value that
			// is already in range cannot push it past a bound.
			mValue = value.setScale(mDecimalPlaces, RoundingMode.HALF_EVEN);
			mModified = true;
		}

		private boolean isValid(@Nullable BigDecimal value)
		{
			// Null is invalid, and both bounds are inclusive.
			return value != null && mMin.compareTo(value) <= 0 && (mMax == null || mMax.compareTo(value) >= 0);
		}
	}
}
