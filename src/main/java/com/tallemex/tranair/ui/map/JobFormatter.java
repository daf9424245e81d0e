/*
 * Builds the multi-line text shown for a job. It starts with a header: the flag-trip label, or the
 * pickup time with the trimmed name, phone and account number. Then come the pickup address and
 * note, the dropoff address when present, and the dropoff note. Addresses print their lines one
 * per line or, when they have none, coordinates through the lat_lng string template.
 */
package com.tallemex.tranair.ui.map;

import android.content.Context;
import android.location.Address;
import android.telephony.PhoneNumberUtils;

import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.Job;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats a Job's details and addresses as display text.
 */
public class JobFormatter {
	private final Context mContext;

	public JobFormatter(Context context) {
		mContext = context;
	}

	public String format(Job job) {
		StringBuilder sb = new StringBuilder();
		appendJobInfo(job, sb);
		// Sections are separated by a blank line.
		sb.append("\n\n").append(mContext.getString(R.string.pickup)).append('\n');
		appendAddress(job.getPickup(), sb);
        if (job.getPickUpNotes() != null) {
            sb.append("\n\n").append("NOTE: " + job.getPickUpNotes());
        }
		if (job.hasDropoff()) {
			sb.append("\n\n").append(mContext.getString(R.string.dropoff)).append('\n');
			appendAddress(job.getDropoff(), sb);
		}
        // The dropoff note is appended even when the job has no dropoff section.
        if (job.getDropOffNotes() != null) {
            sb.append("\n\n").append("NOTE: " + job.getDropOffNotes());
        }
		return sb.toString();
	}

	private void appendJobInfo(Job job, StringBuilder sb) {
        if (job.isFlagTrip())
        {
            sb.append(mContext.getString(R.string.flag_trip));
        }
        else
        {
            Date scheduledTime = job.getScheduledTime();
            // Uses 24-hour time in the formatter's default time zone, e.g. a 14:05 schedule gives
            // P/U @14:05.
            DateFormat dateFormat = new SimpleDateFormat("HH:mm");
            sb.append("P/U @" + dateFormat.format(scheduledTime) + "\n");
            String name = job.getName();
            // Everything from the first "- (" on is cut and the rest trimmed, e.g. "Rider - (VIP)"
            // becomes "Rider".
            int index = name.indexOf("- (");
            if (index != -1) {
                name = name.substring(0, index).trim();
            }
            sb.append(name).append('\n');
            if (job.hasPhone()) {
                sb.append(PhoneNumberUtils.formatNumber(job.getPhone()));
            }
            if (job.getAccountNumber() != null) {
                sb.append("\n" + job.getAccountNumber());
            }
        }
    }

	private void appendAddress(Address address, StringBuilder sb) {
		// With no address lines, the lat_lng resource's {LAT} and {LNG} placeholders receive
		// six-decimal coordinates.
		if (address.getMaxAddressLineIndex() < 0) {
			String latLng = mContext.getString(R.string.lat_lng);
			latLng = latLng.replace("{LAT}", latLngFormatter.format(address.getLatitude()));
			latLng = latLng.replace("{LNG}", latLngFormatter.format(address.getLongitude()));
			sb.append(latLng);
		} else {
			sb.append(address.getAddressLine(0));
			for (int i = 1; i <= address.getMaxAddressLineIndex(); i++) {
				sb.append('\n').append(address.getAddressLine(i));
			}
		}
	}

	/**
	 * Prints at least one integer digit and exactly six decimals, e.g. 0.5 gives 0.500000 and
	 * -87.6 gives -87.600000.
	 */
	private static final NumberFormat latLngFormatter = new DecimalFormat("#0.000000");
}
