/*
 * Parses pipe-delimited messages from the dispatch link and applies them to local state. interpret
 * checks for an id and a command, acknowledges most messages through the given Middleware, maps
 * the command to an In constant and routes it to a handler. Handlers change vehicle status and
 * jobs through Dispatch, append to ChatHistory, store driver details in AppSettings, or broadcast
 * drivers, zone lists and book text on their EventBus instances. Missing fields and unparsable
 * payloads are mostly logged and skipped rather than thrown.
 */
package com.tallemex.tranair.dispatch;

import com.eldefen.event.EventBus;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.LogSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interprets incoming or in messages.
 */
public class MessageInterpreter {
    // Regex for String.split() for the pipe character.
    private static final String DELIM_REGEX = "\\|";
    private static final String TAG = MessageInterpreter.class.getSimpleName();

    private static final char DELIMITER = '|';

    private final Dispatch mDispatch;
    private final ObjectMapper mMapper;
    private final JobFactory mJobFactory;
    private final LogSender mLogSender;
    private final GpsUpdater mGpsUpdater;
    private final ChatHistory mChatHistory;
    private final EventBus<Driver> mDriverBus;
    private final EventBus<List<ZoneInfo>> mZoneInfoBus;
    private final EventBus<String> mBookBus;
    private final AppSettings mSettings;

    public MessageInterpreter(Dispatch dispatch, ObjectMapper mapper, JobFactory jobFactory, LogSender logSender, GpsUpdater gpsUpdater,
                              ChatHistory chatHistory, EventBus<Driver> driverBus, EventBus<List<ZoneInfo>> zoneInfoBus,
                              EventBus<String> bookBus, AppSettings settings) {
        mDispatch = dispatch;
        mMapper = mapper;
        mJobFactory = jobFactory;
        mLogSender = logSender;
        mGpsUpdater = gpsUpdater;
        mChatHistory = chatHistory;
        mDriverBus = driverBus;
        mZoneInfoBus = zoneInfoBus;
        mBookBus = bookBus;
        mSettings = settings;
    }

    void interpret(Middleware middleware, String message) {
        // A limit of -1 keeps trailing empty fields: 12|MSG| yields three tokens with an empty
        // third, so handlers can report a missing parameter instead of seeing only two tokens.
        String[] tokens = message.split(DELIM_REGEX, -1);
        if (tokens.length < 2) {
            Log.warn(TAG, "bogus message: " + message);
            return;
        }
        if (tokens[0].isEmpty()) {
            Log.warn(TAG, "missing ID: " + message);
            return;
        }
        if (tokens[1].isEmpty()) {
            Log.warn(TAG, "missing command: " + message);
            return;
        }

        // Do not send the ACK for the MSGN and MSGF chat messages.
        if (!"MSGF".equals(tokens[1]) && !"MSGN".equals(tokens[1])) {
            Log.debug(TAG, "going to send ack");
            middleware.send("ACK" + DELIMITER + tokens[0]);
        }
        In command;
        try {
            // valueOf needs an exact, case-sensitive match, so busy, or BUSY with a trailing
            // space, lands in the catch.
            command = In.valueOf(tokens[1]);
        } catch (IllegalArgumentException e) {
            Log.warn(TAG, "no enum constant for command: " + message);
            return;
        }

        // Use a switch-case to handle each message type.
        switch (command) {
            case START:
                start(message, tokens);
                break;

            case STARTM:
                syncJobs(message, tokens);
                break;

            case LOGON:
                // If the config prompts for mileage, set status to BUSY.
                if (mSettings.getConfig().promptMileage()) {
                    mDispatch.forceStatus(VehicleStatus.BUSY);
                    break;
                }
                // Fall through...

            case CLEAR:
                // Reached by CLEAR and also by LOGON when mileage prompting is off.
                mDispatch.forceStatus(VehicleStatus.CLEAR);
                break;

            case BUSY:
                mDispatch.forceStatus(VehicleStatus.BUSY);
                break;

            case LOGOF:
                mDispatch.forceStatus(VehicleStatus.OFF);
                break;

            case DUMP:
                mLogSender.send();
                break;

            case JOBOM:
                jobOffer(message, tokens);
                break;

            case JOBM:
            case JOBMF:
            case JOBMU:
                jobDetails(message, tokens);
                break;

            // Each of these job commands reads the job number from tokens[2] and only changes a
            // job that Dispatch already holds.
            case DELJM:
                setJobStatus(message, tokens, JobStatus.CANCELED);
                break;

            case REJCM:
                setJobStatus(message, tokens, JobStatus.REJECTED);
                break;

            case ORIG:
                setJobStatus(message, tokens, JobStatus.ARRIVED_ORIGIN);
                break;

            case LOADM:
                setJobStatus(message, tokens, JobStatus.LOADED);
                break;

            case DEST:
                setJobStatus(message, tokens, JobStatus.ARRIVED_DESTINATION);
                break;

            case COMPM:
                setJobStatus(message, tokens, JobStatus.COMPLETE);
                break;

            case MSGN:
            case MSGF:
            case MSG:
                chatMessage(message, tokens);
                break;

            // MSGA is recognized and acknowledged but otherwise ignored.
            case MSGA:
                break;

            case DRIVER:
                Log.debug(TAG,"setting driver");
                setDriver(message, tokens);
                break;

            case PING:
                mGpsUpdater.ping();
                break;

            case ZONEA:
                zoneInfo(message, tokens);
                break;

            case BOOK:
                bookMessage(message, tokens);
                break;

            default:
                Log.warn(TAG, "no switch case for command: " + message);
        }
    }
    /**
     * tokens[2] chooses the status: N gives BUSY, O gives OFF and a single space gives CLEAR.
     * Anything else, including an empty field, is logged. Only the O and space cases take optional
     * chat text from tokens[3].
     */
    private void start(String message, String[] tokens) {
        if (tokens.length < 3) {
            Log.warn(TAG, "missing parameter: " + message);
            return;
        }
        switch (tokens[2]) {
            case "N":
                mDispatch.forceStatus(VehicleStatus.BUSY);
                break;
            case "O":
                mDispatch.forceStatus(VehicleStatus.OFF);
                // tokens[3] may contain a message, which is added to the chat history.
                if (tokens.length > 3 && !tokens[3].isEmpty()) {
                    mChatHistory.append(new ChatMessage(tokens[3], ChatMessage.Type.IN));
                }
                break;
            case " ":
                mDispatch.forceStatus(VehicleStatus.CLEAR);
                if (tokens.length > 3 && !tokens[3].isEmpty()) {
                    mChatHistory.append(new ChatMessage(tokens[3], ChatMessage.Type.IN));
                }
                break;
            default:
                Log.warn(TAG, "no switch case for parameter: " + message);
        }
    }

    private void syncJobs(String message, String[] tokens) {
        // Parse message manually so the job array can be parsed at the same
        // time the jobs are added (i.e. at the same time the jobs IDs are
        // extracted from the array).
        for (String param : tokens) {
            // Every token is tried, the id and command included. The first one that starts with [
            // and parses as a job array is used; a token that fails to parse is logged and the
            // scan moves on.
            if (param.startsWith("[")) {
                try {
                    Job[] jobs = mMapper.readValue(param, Job[].class);
                    for (Job job : jobs) {
                        mDispatch.addOrUpdate(job);
                    }
                    return;
                } catch (IOException e) {
                    Log.warn(TAG, "error parsing parameter: \"" + param + "\"", e);
                }
            }
        }
        // Reached only when no token parsed as a job array, so failed arrays log once each and
        // once more here.
        Log.warn(TAG, "no job array in \"" + message + "\"");
    }

    private void bookMessage(String message, String[] tokens) {
        Log.debug(TAG,message);
        if (tokens.length >= 3 && !tokens[2].isEmpty()) {
            String bookMessage = tokens[2];
            mBookBus.broadcast(bookMessage);
        } else {
            Log.warn(TAG, "missing parameter: " + message);
        }
    }

    private void jobOffer(String message, String[] tokens) {
        if (tokens.length >= 3 && !tokens[2].isEmpty()) {
            String jobNumber = tokens[2];
            // Only bother to process the job if it isn't already in system.
            if (mDispatch.getJob(jobNumber) == null) {
                Job job = mJobFactory.createJob();
                job.setNumber(jobNumber);
                // Try to construct a usable job description.
                if (tokens.length >= 4 && !tokens[3].isEmpty()) {
                    try {
                        // getString throws when formattedTextTA is missing, and JSONObject throws
                        // when tokens[3] isn't an object. The catch then leaves the job without a
                        // description, but it is still offered and added.
                        String desc = new JSONObject(tokens[3]).getString("formattedTextTA");
                        if (!desc.isEmpty()) {
                            // Collapses double spaces and drops an empty parenthesised part: Main
                            // St  () becomes Main St () and then Main St.
                            desc = desc.replace("  ", " ").replace(" ()", "");
                            job.setDescription(desc);
                        }
                    } catch (JSONException e) {
                        Log.warn(TAG, "bogus job offer", e);
                    }
                }
                // Set before the job is handed to Dispatch, so it arrives already OFFERED.
                job.setStatus(JobStatus.OFFERED);
                mDispatch.addOrUpdate(job);
            }
        } else {
            Log.warn(TAG, "missing parameter: " + message);
        }
    }

    private void jobDetails(String message, String[] tokens) {
        // Look for a parsable JSON payload within the fields.
        for (String param : tokens) {
            // The first token starting with { that parses as a Job is used; any later tokens are
            // ignored.
            if (param.startsWith("{")) {
                try {
                    Job job = mMapper.readValue(param, Job.class);
                    // For a flag trip with mileage prompting on, the odometer reading is passed to
                    // Dispatch before the job is added or updated.
                    if (job.isFlagTrip() && mSettings.getConfig().promptMileage()) {
                        mDispatch.loadTripOdometerReading(job.getNumber(), App.getInstance().getOdometerReading());
                    }
                    mDispatch.addOrUpdate(job);
                    return;
                } catch (IOException e) {
                    Log.warn(TAG, "error parsing job: " + param, e);
                }
            }
        }
        Log.warn(TAG, "no job in \"" + message + "\"");
    }

    /**
     * An unknown job number is logged with the command name, and no job is created.
     */
    private void setJobStatus(String message, String[] tokens, JobStatus status) {
        if (tokens.length >= 3 && !tokens[2].isEmpty()) {
            String jobNumber = tokens[2];
            Job job = mDispatch.getJob(jobNumber);
            if (job != null) {
                job.setStatus(status);
            } else {
                Log.warn(TAG, tokens[1] + ": vehicle doesn't have job " + jobNumber);
            }
        } else {
            Log.warn(TAG, "missing parameter: " + message);
        }
    }

    private void chatMessage(String message, String[] tokens) {
        if (tokens.length >= 3 && !tokens[2].isEmpty()) {
            mChatHistory.append(new ChatMessage(tokens[2], ChatMessage.Type.IN));
        } else {
            Log.warn(TAG, "missing parameter: " + message);
        }
    }

    private void setDriver(String message, String[] tokens) {
        if (tokens.length >= 3 && !tokens[2].isEmpty()) {
            try {
                Log.debug(TAG,tokens[2]);
                Driver driver = mMapper.readValue(tokens[2], Driver.class);
                mSettings.setDriverName(driver.getName());
                mSettings.setDriverNumber(driver.getNumber());
                Log.debug(TAG,"driver name from settings: "+mSettings.getDriverName()+" driver number: "+mSettings.getDriverNumber());
                // Both failure paths broadcast Driver.UNKNOWN, so subscribers hear back whether or
                // not the payload parses. In that case the settings keep their previous name and
                // number.
                mDriverBus.broadcast(driver);
            } catch (IOException e) {
                Log.warn(TAG, "error parsing driver: " + tokens[2], e);
                mDriverBus.broadcast(Driver.UNKNOWN);
            }
        } else {
            Log.warn(TAG, "missing parameter: " + message);
            mDriverBus.broadcast(Driver.UNKNOWN);
        }
    }

    /**
     * Expects tokens[2], e.g. "a,b,c^d,e,f", which gives two zones. A zone with fewer than three
     * comma subfields is passed over. Extra subfields are ignored.
     */
    private void zoneInfo(String message, String[] tokens) {
        if (tokens.length < 3) {
            Log.warn(TAG, "missing parameter: " + message);
            return;
        }
        List<ZoneInfo> zones = new ArrayList<>();
        // The third token should be list of zones delimited by <code>^</code>
        // Use negative limit argument to retain empty strings.
        String[] zoneFields = tokens[2].split("\\^", -1);
        for (String fields : zoneFields) {
            Log.debug(TAG,"subfield: "+fields);
            // Zone fields are member variables in ZoneInfo.
            String[] subfields = fields.split(",", -1);
            // An empty tokens[2] splits into one empty zone with a single subfield, which is
            // skipped, so an empty list is still broadcast.
            if (subfields.length < 3) {
                Log.warn(TAG, "missing parameter: " + message);
                continue;
            }
            ZoneInfo zone = new ZoneInfo(subfields[0], subfields[1], subfields[2]);
            zones.add(zone);
        }
        // Wrapped as read-only, so the subscribers sharing this list cannot change it.
        mZoneInfoBus.broadcast(Collections.unmodifiableList(zones));
    }
}
