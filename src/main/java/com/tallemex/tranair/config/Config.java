/*
 * Holds the unit's configuration, which Jackson builds from JSON through the private annotated
 * constructor. That constructor checks the unit ID and dispatch URI and rejects the whole document
 * with JsonMappingException if either is bad. It falls back to a default admin password hash and
 * default GPS intervals, and works out whether payment processing is in use. The annotated getters
 * write each value back under the same JSON keys. Static helpers compare dotted version strings
 * against the build's version name and check a plaintext password by SHA-256 hashing it. The regex
 * matchers live in static fields and are reused through reset.
 */
package com.tallemex.tranair.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.tallemex.tranair.BuildConfig;
import com.tallemex.tranair.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keys in the JSON with no matching creator parameter are dropped instead of failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Config {
    private static final String TAG = Config.class.getSimpleName();

    /**
     * Each PROP_ constant is the JSON key for both a creator parameter and the matching getter, so
     * renaming one changes the field name for both reading and writing.
     */
    private static final String PROP_UNIT_ID = "unitId";
    private static final String PROP_UPDATE_URI = "updateUri";
    private static final String PROP_UPDATE_VERSION = "updateVersion";
    private static final String PROP_FORCE_UPDATE = "forceUpdate";
    private static final String PROP_DISPATCH_URI = "dispatchUri";
    private static final String PROP_PREDEFINED_MESSAGES = "predefinedMessages";
    private static final String PROP_ODOMETER_ENABLED = "odometer";
    private static final String PROP_TASK_PROTECTION_ENABLED = "taskProtection";
    private static final String PROP_GPS_INTERVAL_METERS = "gpsMeters";
    private static final String PROP_GPS_INTERVAL_TIME = "gpsTime";
    private static final String PROP_ADMIN_PASS = "adminPassword";
    private static final String PROP_METER_DISPLAY = "softMeterDisplay";
    private static final String PROP_METRIC = "metric";
    private static final String PROP_USE_BOOK = "useBook";
    private static final String PROP_PROMPT_MILEAGE = "promptMileage";
    private static final String PROP_USE_ARRIVE_ORIGIN = "useArriveOrigin";
    private static final String PROP_USE_ARRIVE_DES = "useArriveDestination";
    /**
     * JSON keys match case-sensitively, so this key must be sent with its leading capital letter.
     */
    private static final String PROP_DISTANCE_UNIT = "DistanceUnits";
    private static final String PROP_PASSENGER_RATING = "passengerRating";
    private static final String PROP_PROXIMITY = "proximity";
    private static final String PROP_PROXIMITY_DESTINATION = "destProximity";
    private static final String PROP_PROXIMITY_LOAD = "loadProximity";
    private static final String PROP_USE_PAYMENT_PROCESSOR = "usePaymentProcessing";
    private static final String PROP_PAYMENT_PROCESSOR = "paymentProcessor";
    private static final String PROP_PROCESSOR_AUTH_KEY = "processorAuthKey";
    private static final String PROP_PROCESSOR_EXTENDED = "processorExtended";
    private static final String PROP_PROCESSOR_TERMINAL_ID = "processorTerminalId";
    private static final String PROP_PROCESSOR_SIGNATURE_REQUIRED = "signatureRequired";
    private static final String PROP_USE_OPEN_EDGE = "useOpenEdge";
    private static final String PROP_OPEN_EDGE_TERMINAL_ID = "openEdgeTerminalId";
    private static final String PROP_OPEN_EDGE_WEB_ID = "openEdgeXWebId";
    private static final String PROP_OPEN_EDGE_AUTH_KEY = "openEdgeAuthKey";

    public static final String VISIBLE = "visible";
    public static final String HIDDEN = "hidden";
    public static final String ALWAYS = "always";
    public static final String NEVER = "never";

    private static final Matcher gUpdateUriMatcher;
    /**
     * Captures three hyphen-separated segments between the prefix and the extension; for example
     * "TranAir-1-2-3.apk" captures "1-2-3".
     */
    private static final String UPDATE_URI_REGEX = "TranAir-([^-]+-[^-]+-[^-]+)\\.apk";
    private static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * The build's version name, which is compared against the update version sent in the
     * configuration.
     */
    private static final String CURRENT_VERSION = BuildConfig.VERSION_NAME;

    static {
        gUpdateUriMatcher = Pattern.compile(UPDATE_URI_REGEX)
                .matcher("");
    }

    /**
     * Lowercase digits; the stored hash is compared ignoring case, so an uppercase configured hash
     * still matches.
     */
    private static final char[] hexDigit = "0123456789abcdef".toCharArray();

    /**
     * Exactly 64 letters or digits, the length of a SHA-256 digest written in hex; letters past f
     * are also accepted, so only the shape is checked.
     */
    private static final String ADMIN_PASSWORD_REGEX = "[a-zA-Z0-9]{64}";
    /**
     * Two to five uppercase letters, then a number from 1 to 99999 with no leading zero; "CAB12"
     * passes, while "CAB012" and "cab12" fail.
     */
    private static final String UNIT_ID_REGEX = "([A-Z]{2,5})([1-9][0-9]{0,4})";
    /**
     * Hash used when the JSON gives no admin password or gives one that fails the format check.
     */
    private static final String DEFAULT_ADMIN_PASSWORD = "f3365d3db7f476952e44f7c0f943102f48f44a2c5057e5119546e19562fe9589";

    /**
     * Each matcher is created once against an empty string and rebound to the input with reset on
     * every check.
     */
    private static final Matcher gUnitIdMatcher = Pattern.compile(UNIT_ID_REGEX)
            .matcher("");

    private static final Matcher gAdminPasswordMatcher = Pattern.compile(
            ADMIN_PASSWORD_REGEX).matcher("");

    private final String mUnitId;
    private final URI mUpdateUri;
    private final URI mDispatchUri;
    private final String[] mPredefinedMessages;
    private final String mAdminPasswordHash;
    private final boolean mOdometerEnabled;
    private final boolean mTaskProtectionEnabled;
    private final float mGpsIntervalMeters;
    private final float mGpsIntervalTime;
    private final boolean mMetric;
    private final boolean mRatePassenger;
    private final String mDistanceUnits;
    private final float mProximity;
    private final float mDestProximity;
    private final float mLoadProximity;
    private final String mMeterDisplay;
    private final boolean mForceUpdate;
    private final String mUpdateVersion;
    private final boolean mUseBook;
    private final boolean mPromptMileage;
    private final boolean mUseArriveOrigin;
    private final boolean mUseArriveDestination;
    private final String mPaymentAuthKey;
    private final String mPaymentExtended;
    private final String mPaymentTerminalId;
    private final String mPaymentProcessor;
    /**
     * The only non-final field: the constructor sets it from the processor name, and
     * setUsePaymentProcessing can change it later.
     */
    private boolean mUsesPaymentProcessing;
    private final boolean mSignatureRequired;

    /**
     * Primitive parameters missing from the JSON arrive as false or 0, which is why the GPS
     * intervals treat 0 as absent and the proximity checks treat 0 as off.
     */
    @JsonCreator
    @JsonIgnoreProperties(ignoreUnknown = true)
    private Config(@JsonProperty(PROP_UNIT_ID) String unitId, @JsonProperty(PROP_UPDATE_URI) String updateUri,
                   @JsonProperty(PROP_DISPATCH_URI) String dispatchUri,
                   @JsonProperty(PROP_PREDEFINED_MESSAGES) String[] predefinedMessages,
                   @JsonProperty(PROP_ADMIN_PASS) String adminPassword,
                   @JsonProperty(PROP_ODOMETER_ENABLED) boolean odometerEnabled,
                   @JsonProperty(PROP_TASK_PROTECTION_ENABLED) boolean taskProtectionEnabled,
                   @JsonProperty(PROP_GPS_INTERVAL_METERS) float gpsIntervalMeters,
                   @JsonProperty(PROP_GPS_INTERVAL_TIME) float gpsIntervalTime,
                   @JsonProperty(PROP_METRIC) boolean metric,
                   @JsonProperty(PROP_DISTANCE_UNIT) String distanceUnit,
                   @JsonProperty(PROP_PROXIMITY) float proximity,
                   @JsonProperty(PROP_PROXIMITY_DESTINATION) float destProximity,
                   @JsonProperty(PROP_PROXIMITY_LOAD) float loadProximity,
                   @JsonProperty(PROP_PASSENGER_RATING) boolean rating,
                   @JsonProperty(PROP_METER_DISPLAY) String meterDisplay,
                   @JsonProperty(PROP_UPDATE_VERSION) String updateVersion,
                   @JsonProperty(PROP_FORCE_UPDATE) boolean forceUpdate,
                   @JsonProperty(PROP_USE_BOOK) boolean useBook,
                   @JsonProperty(PROP_PROMPT_MILEAGE) boolean promptMileage,
                   @JsonProperty(PROP_USE_ARRIVE_DES) boolean useArriveDestination,
                   @JsonProperty(PROP_PAYMENT_PROCESSOR) String paymentProcessor,
                   @JsonProperty(PROP_PROCESSOR_AUTH_KEY) String processorAuthKey,
                   @JsonProperty(PROP_PROCESSOR_EXTENDED) String processorExtended,
                   @JsonProperty(PROP_PROCESSOR_TERMINAL_ID) String processorTerminalId,
                   @JsonProperty(PROP_PROCESSOR_SIGNATURE_REQUIRED) boolean signatureRequired,
                   @JsonProperty(PROP_USE_ARRIVE_ORIGIN) boolean useArriveOrigin) throws JsonMappingException {

        // A null or badly formed unit ID aborts the whole deserialization, so no Config exists
        // without a valid unit ID.
        if (!isValidUnitId(unitId)) {
            throw new JsonMappingException("missing or invalid unit ID");
        }
        mUnitId = unitId;

        // The update URI is optional; a malformed value is logged and stored as null instead of
        // failing the configuration.
        if (updateUri != null && !updateUri.isEmpty()) {
            URI uri = null;
            try {
                uri = new URI(updateUri);
            } catch (URISyntaxException e) {
                Log.warn(TAG, "invalid update URI: " + updateUri);
            }
            mUpdateUri = uri;
        } else {
            mUpdateUri = null;
        }

        // The dispatch URI is required; a syntax error is rethrown as a mapping exception that
        // keeps the cause.
        try {
            mDispatchUri = new URI(dispatchUri);
        } catch (URISyntaxException e) {
            throw new JsonMappingException("missing or invalid dispatch URI: " + dispatchUri, e);
        }
        // An empty string parses as a valid relative URI, so emptiness has to be rejected
        // separately after parsing.
        if (dispatchUri.isEmpty()) {
            throw new JsonMappingException("missing or invalid dispatch URI: " + dispatchUri);
        }

        mPredefinedMessages = predefinedMessages;
        // The value is expected to be a hex SHA-256 hash, not plaintext; isAdminPassword compares
        // hashed input against it.
        if (adminPassword == null || adminPassword.isEmpty()) {
            mAdminPasswordHash = DEFAULT_ADMIN_PASSWORD;
        } else {
            if (!isValidPasswordHash(adminPassword)) {
                Log.warn(TAG, "invalid admin password; using default");
                mAdminPasswordHash = DEFAULT_ADMIN_PASSWORD;
            } else {
                mAdminPasswordHash = adminPassword;
            }
        }
        mOdometerEnabled = odometerEnabled;
        mTaskProtectionEnabled = taskProtectionEnabled;

        // missing GPS intervals fall back to defaults
        if (gpsIntervalMeters == 0) {
            // An explicit 0 in the JSON cannot be told apart from a missing key, so it also
            // becomes 500.
            gpsIntervalMeters = 500;
        }

        if (gpsIntervalTime == 0) {
            gpsIntervalTime = 240;
        }

        mGpsIntervalMeters = gpsIntervalMeters;
        mGpsIntervalTime = gpsIntervalTime;
        mMetric = metric;
        mRatePassenger = rating;
        mDistanceUnits = distanceUnit;
        mProximity = proximity;
        mDestProximity = destProximity;
        mLoadProximity = loadProximity;
        mMeterDisplay = meterDisplay;
        mForceUpdate = forceUpdate;
        mUpdateVersion = updateVersion;
        mUseBook = useBook;
        mPromptMileage = promptMileage;

        mUseArriveOrigin = useArriveOrigin;

        mUseArriveDestination = useArriveDestination;
        mPaymentAuthKey = processorAuthKey;
        mPaymentExtended = processorExtended;
        mPaymentTerminalId = processorTerminalId;

        mPaymentProcessor = paymentProcessor;
        // Payment processing is on only when a non-empty processor name is given; the
        // usePaymentProcessing key is not a creator parameter, so it is derived here again on
        // every read.
        if (paymentProcessor != null && !paymentProcessor.isEmpty()) {
            mUsesPaymentProcessing = true;
        }
        mSignatureRequired = signatureRequired;

        Log.debug(TAG, "update version: " + getUpdateVersion());
    }

    @JsonProperty(PROP_UNIT_ID)
    public String getUnitId() {
        return mUnitId;
    }

    /**
     * With an update version set, returns true only if an update URI exists and that version
     * differs from CURRENT_VERSION ignoring case; the greaterVersion result is only logged. With
     * no update version it returns false.
     */
    @JsonIgnore
    public boolean isDifferentVersion() {

        boolean different = true;

        Log.debug(TAG, "current version: " + CURRENT_VERSION);

        boolean updReq = false;

        if (mUpdateVersion != null) {

            updReq = Config.greaterVersion(mUpdateVersion, CURRENT_VERSION);

            Log.debug(TAG, "update required?: " + updReq + " force update? " + getForceUpdate());

            different = mUpdateUri != null & mUpdateVersion != null
                    & !mUpdateVersion.equalsIgnoreCase(CURRENT_VERSION);

        } else {

            different = updReq;
        }

        return different;

    }

    /**
     * Returns true only when remote is newer than local. Equal leading segments are skipped, and
     * the first differing segment is compared as integers: "2.10.1" against "2.9.5" compares 10
     * with 9 and returns true. "01" against "1" differ as text but compare equal as numbers,
     * giving false. A non-numeric differing segment throws NumberFormatException. Identical
     * strings return false.
     */
    public static boolean greaterVersion(String remote, String local) {

        boolean greater = true;

        String[] rem = remote.split("\\.");
        String[] loc = local.split("\\.");

        int i;
        int sigNum = 0;

        for (i = 0; i < rem.length && i < loc.length; i++) {

            if (rem[i].equals(loc[i])) {
                continue;
            }

            break;

        }

        // The loop stopped on a mismatch before either array ran out.
        if (i < rem.length && i < loc.length) {

            int diff = Integer.valueOf(rem[i]).compareTo(Integer.valueOf(loc[i]));
            sigNum = Integer.signum(diff);

            if (sigNum <= 0) {

                greater = false;
            }

        } else {

            // One version is a prefix of the other, so the longer one is greater: "1.2.0" beats
            // "1.2", but "1.2" against "1.2.0" returns false.
            sigNum = Integer.signum(rem.length - loc.length);

            if (sigNum <= 0) {

                greater = false;
            }

        }

        return greater;

    }

    @JsonProperty(PROP_DISTANCE_UNIT)
    public String getDistanceUnit() {
        return mDistanceUnits;
    }

    @JsonProperty(PROP_METER_DISPLAY)
    public String getMeterDisplay() {
        return mMeterDisplay;
    }

    @JsonProperty(PROP_UPDATE_URI)
    public URI getUpdateUri() {
        return mUpdateUri;
    }

    @JsonProperty(PROP_FORCE_UPDATE)
    public boolean getForceUpdate() {
        return mForceUpdate;
    }

    @JsonProperty(PROP_UPDATE_VERSION)
    public String getUpdateVersion() {
        return mUpdateVersion;
    }

    @JsonProperty(PROP_DISPATCH_URI)
    public URI getDispatchUri() {
        return mDispatchUri;
    }

    @JsonProperty(PROP_PREDEFINED_MESSAGES)
    public String[] getPredefinedMessages() {
        // Callers get a copy, so they cannot change the held array; a null list becomes the shared
        // empty array.
        return mPredefinedMessages != null ? Arrays.copyOf(mPredefinedMessages, mPredefinedMessages.length)
                : EMPTY_STRING_ARRAY;
    }

    @JsonProperty(PROP_PAYMENT_PROCESSOR)
    public String getPaymentProcessor() {
        return mPaymentProcessor;
    }

    @JsonProperty(PROP_PROCESSOR_AUTH_KEY)
    public String getPaymentAuthKey() {
        return mPaymentAuthKey;
    }

    @JsonProperty(PROP_PROCESSOR_TERMINAL_ID)
    public String getPaymentTerminalId() {
        return mPaymentTerminalId;
    }

    @JsonProperty(PROP_PROCESSOR_EXTENDED)
    public String getPaymentExtended() {
        return mPaymentExtended;
    }

    @JsonProperty(PROP_PROCESSOR_SIGNATURE_REQUIRED)
    public boolean getSignatureRequired() {
        return mSignatureRequired;
    }

    /**
     * Returns the stored hash, never plaintext; since it is written under the same key, reading it
     * back passes the format check.
     */
    @JsonProperty(PROP_ADMIN_PASS)
    public String getAdminPassword() {
        return mAdminPasswordHash;
    }

    @JsonIgnore
    public boolean isAdminPassword(String plaintext) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e); // can't happen
        }
        md.update(plaintext.getBytes());
        final String inputHash = bytesToHex(md.digest());
        Log.debug(TAG, "password hash: " + mAdminPasswordHash);
        Log.debug(TAG, "input hash: " + inputHash);
        return inputHash.equalsIgnoreCase(mAdminPasswordHash);
    }

    @JsonProperty(PROP_GPS_INTERVAL_METERS)
    public float getGpsIntervalMeters() {
        Log.debug(TAG, "distance interval: " + mGpsIntervalMeters);
        return mGpsIntervalMeters;
    }

    @JsonProperty(PROP_GPS_INTERVAL_TIME)
    public float getGpsIntervalTime() {
        Log.debug(TAG, "time interval: " + mGpsIntervalTime);
        return mGpsIntervalTime;
    }

    @JsonProperty(PROP_PROXIMITY)
    public float getProximity() {
        return mProximity;
    }

    @JsonProperty(PROP_PROXIMITY_DESTINATION)
    public float getDestinationProximity() {
        return mDestProximity;
    }

    /**
     * A zero or negative radius, including a missing key, means no proximity check.
     */
    @JsonProperty(PROP_PROXIMITY)
    public boolean hasProximity() {
        return mProximity > 0f;
    }

    @JsonProperty(PROP_PROXIMITY_DESTINATION)
    public boolean hasDestinationProximity() {
        return mDestProximity > 0f;
    }

    @JsonProperty(PROP_TASK_PROTECTION_ENABLED)
    public boolean isTaskProtectionEnabled() {
        return mTaskProtectionEnabled;
    }

    @JsonProperty(PROP_ODOMETER_ENABLED)
    public boolean isOdometerEnabled() {
        return mOdometerEnabled;
    }

    @JsonProperty(PROP_PROMPT_MILEAGE)
    public boolean promptMileage() {
        return mPromptMileage;
    }

    @JsonProperty(PROP_USE_BOOK)
    public boolean useBook() {
        return mUseBook;
    }

    @JsonProperty(PROP_USE_ARRIVE_ORIGIN)
    public boolean useArriveOrigin() {
        return mUseArriveOrigin;
    }

    @JsonProperty(PROP_USE_PAYMENT_PROCESSOR)
    public boolean usePaymentProcessing() {
        return mUsesPaymentProcessing;
    }

    /**
     * Overrides the value derived from the processor name at construction; it is not kept in sync
     * if settings change later.
     */
    public void setUsePaymentProcessing(boolean usesPaymentProcessing) {
        mUsesPaymentProcessing = usesPaymentProcessing;
    }

    @JsonProperty(PROP_USE_ARRIVE_DES)
    public boolean useArriveDestination() {
        return mUseArriveDestination;
    }

    @JsonProperty(PROP_METRIC)
    public boolean isMetric() {
        return mMetric;
    }

    @JsonProperty(PROP_PASSENGER_RATING)
    public boolean shouldRatePassenger() {
        return mRatePassenger;
    }

    /**
     * Writes each byte as two hex characters, high nibble first; the 0xFF mask removes sign
     * extension, so byte -1 becomes 255 and then "ff". A 32-byte SHA-256 digest gives 64
     * characters.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            final int b = bytes[i] & 0xFF;
            hexChars[i * 2] = hexDigit[b >>> 4];
            hexChars[i * 2 + 1] = hexDigit[b & 0x0F];
        }
        return new String(hexChars);
    }

    public static boolean isValidUnitId(String unitId) {
        // matches() requires the whole string to fit the pattern, so "CAB12X" fails; null returns
        // false without touching the matcher.
        return unitId != null && gUnitIdMatcher.reset(unitId).matches();
    }

    private static boolean isValidPasswordHash(String hash) {
        return hash != null && gAdminPasswordMatcher.reset(hash).matches();
    }
}
