/*
 * Builds the outgoing text messages for the dispatch link and hands each one to Middleware. Each
 * method turns its arguments into string parameters and calls send. send puts an id from the
 * MessageCounter and the Out constant's name in front, joined by pipes: if nextId gives 17,
 * accepting job J123 sends 17|ACPTM|J123. A few methods also change local state after sending:
 * chat appends to ChatHistory, and arrivedOrigin and arrivedDestination set the job's status. JSON
 * payloads come from the shared ObjectMapper. A serialization failure becomes a RuntimeException
 * before anything is sent, except in payment.
 */
package com.tallemex.tranair.dispatch;

import android.location.Address;
import android.location.Location;
import android.support.annotation.NonNull;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.tranair.ui.payment.Transaction;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collection;

/**
 * Generates outgoing or out messages.
 */
public class MessageGenerator {
    private static final String TAG = MessageGenerator.class.getSimpleName();

    private final Middleware mMiddleware;
    private final ObjectMapper mMapper;
    private final ChatHistory mChatHistory;
    /**
     * Shared by every send, so messages of all types draw their ids from the same counter.
     */
    private final MessageCounter mCounter = new MessageCounter();

    private static final char DELIMITER = '|';

    /**
     * Gives up to six decimals with trailing zeros dropped: 51.5 prints as 51.5, and 51.1234567 as
     * 51.123457.
     */
    private static final DecimalFormat gLatLngFormat = new DecimalFormat("#.######");

    public MessageGenerator(@NonNull Middleware middleware,
                            @NonNull ObjectMapper mapper,
                            @NonNull ChatHistory chatHistory) {
        mMiddleware = middleware;
        mMapper = mapper;
        mChatHistory = chatHistory;
    }

    /**
     * Params are appended unescaped, so the message has one field per param only if no param
     * contains the pipe delimiter.
     */
    private void send(@NonNull Out mnemonic, @NonNull String... params) {
        StringBuilder sb = new StringBuilder();
        sb.append(mCounter.nextId())
                .append(DELIMITER)
                .append(mnemonic.name());
        for (String param : params) {
            sb.append(DELIMITER).append(param);
        }
        String msg = sb.toString();
        Log.d(TAG,"message: "+msg);
        mMiddleware.send(msg);
    }

    void start() {
        send(Out.START);
    }

    /**
     * Packs the fix into one comma-separated param: a hemisphere letter plus absolute degrees for
     * latitude and longitude, then speed and bearing rounded to whole numbers, then the update
     * type's code. A zero coordinate counts as N or E. Example: -33.8688, 151.2093 with speed 12.6
     * and bearing 270.4 gives S 33.8688,E 151.2093,13,270, followed by the code.
     */
    void gps(@NonNull Location location, GpsUpdateType type) {
        StringBuilder sb = new StringBuilder();
        // lat
        sb.append((location.getLatitude() >= 0) ? "N " : "S ");
        sb.append(gLatLngFormat.format(Math.abs(location.getLatitude())));
        sb.append(',');
        // lng
        sb.append((location.getLongitude() >= 0) ? "E " : "W ");
        sb.append(gLatLngFormat.format(Math.abs(location.getLongitude())));
        sb.append(',');
        // speed
        sb.append(Math.round(location.getSpeed()));
        sb.append(',');
        // bearing
        sb.append(Math.round(location.getBearing()));
        sb.append(',');
        // update type
        sb.append(type.code());

        send(Out.GPS, sb.toString());
    }

    void meter(String jobNumber,float jobDistance, float jobTime
            , float distanceFare, float timeFare, float gpsSpeed, String fareMode) {
        // Rounds to two decimals by scaling: 12.345 times 100 is 1234.5, Math.round gives 1235,
        // and dividing by 100f gives 12.35. Time, time fare and speed below are rounded to whole
        // numbers instead.
        float roundedDistance = Math.round(jobDistance * 100) / 100f;

        int roundedTime = Math.round(jobTime);

        float roundedDistanceFare = Math.round(distanceFare * 100) / 100f;

        int roundedTimeFare = Math.round(timeFare);

        int roundedGpsSpeed = Math.round(gpsSpeed);

        // Everything after the job number travels as one param of space-separated label/value
        // pairs, so this message always has exactly two params.
        send(Out.METER,jobNumber,"totalDistance: "+roundedDistance+" totalTime: "+roundedTime+" distanceFare: "
                +roundedDistanceFare+" timeFare: "+roundedTimeFare+" gpsSpeed: "+roundedGpsSpeed+" fareMode: "+fareMode);
    }

    void logOn(@NonNull String pin) {
        send(Out.LOGON, pin);
    }

    void logOff() {
        send(Out.LOGOF);
    }

    void accept(@NonNull String jobNumber) {
        send(Out.ACPTM, jobNumber);
    }

    void logOnOdometerReading(@NonNull String odometerReading) {
        send(Out.DMILE, odometerReading);
    }

    void logOffOdometerReading(@NonNull String odometerReading) {
        send(Out.SMILE, odometerReading);
    }

    public void loadTripOdometerReading(@NonNull String jobNumber, @NonNull String odometerReading) {
        send(Out.BMILM, jobNumber, odometerReading);
    }

    public void completeTripOdometerReading(@NonNull String jobNumber, @NonNull String odometerReading) {
        send(Out.EMILM, jobNumber, odometerReading);
    }

    public void acceptTripOdometerReading(@NonNull String jobNumber, @NonNull String odometerReading) {
        send(Out.AMILM, jobNumber, odometerReading);
    }

    void reject(@NonNull String jobNumber) {
        send(Out.REJCM, jobNumber);
    }

    void load(@NonNull String jobNumber) {
        send(Out.LOADM, jobNumber);
    }

    void callOut(@NonNull String jobNumber) {
        send(Out.CALLM, jobNumber);
    }

    void noShow(@NonNull String jobNumber) {
        send(Out.NOSHM, jobNumber);
    }

    void complete(@NonNull String jobNumber) {
        // The trailing param is a fixed literal, the same for every job.
        send(Out.COMPM, jobNumber, "0^0^0^0^CASH^0000");
    }

    void clear() {
        send(Out.CLEAR);
    }

    void busy() {
        send(Out.BUSY);
    }

    void chat(@NonNull String text) {
        send(Out.MSG, text);
        // Recorded locally only after send returns, so if send throws, the history is left
        // unchanged.
        mChatHistory.append(new ChatMessage(text, ChatMessage.Type.OUT));
    }

    void zoneQuery() {
        send(Out.ZONEA);
    }

    void flag(@NonNull FlagDrop flagDrop) {
        try {
            send(Out.FLAGM, mMapper.writeValueAsString(flagDrop));
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    void updatePricing(Job job) {
        try {
            Collection<PricingItem> modified = job.getModifiedPricingItems();
            // Only the items the job reports as modified are serialized, as one JSON array param.
            String json = mMapper.writeValueAsString(modified);
            send(Out.PRICE, job.getNumber(), json);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    void distance(Job job) {
        // Send job distance rounded up to one decimal place, with the decimal point removed.
        BigDecimal rounded = new BigDecimal(job.getSoftMeterDistance()).setScale(1, BigDecimal.ROUND_UP);
        Log.d(TAG, "rounded distance: " + rounded);
        String distance = String.valueOf(rounded).replace(".", "");
        Log.d(TAG, "distance: " + distance);
        send(Out.MDIST, job.getNumber(), distance);
    }

    void arrivedOrigin(Job job) {
        send(Out.ORIG, job.getNumber());
        // The status changes only after the message has been handed to Middleware.
        job.setStatus(JobStatus.ARRIVED_ORIGIN);
    }

    void arrivedDestination(Job job, Address address) {
        // A null address sends an empty field rather than dropping it, so the job number and
        // address keep their positions.
        String addressAsString = "";
        if (address != null) {
            try {
                addressAsString = mMapper.writeValueAsString(address);
            } catch (JsonProcessingException e) {
                throw new RuntimeException(e);
            }
        }
        send(Out.DEST, job.getNumber(), addressAsString);
        job.setStatus(JobStatus.ARRIVED_DESTINATION);
    }

    void bid(String zone) {
        send(Out.BID, zone);
    }

    void book(String book) {
        send(Out.BOOK, book);
    }

    void payment(Job job, PaymentType type, BigDecimal amount, Transaction transaction) {
        // A null transaction, or a serialization failure that is only printed, leaves this empty,
        // and the payment is still sent with an empty last field.
        String json = "";
        if (transaction != null) {
            try {
                json = mMapper.writeValueAsString(transaction);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "json : "+json);
        send(Out.EPMTM, job.getNumber(), type.name(), amount.toString(), json);
    }

    void rate(float rating, String jobNumber){
        // The job number goes first, the reverse of the argument order; Float.toString gives
        // values such as 4.5 or 5.0.
        send(Out.PRATE, jobNumber,Float.toString(rating));
    }
}
