/*
 * Static logging front end that writes each message both to a platform sink and to one shared
 * in-memory buffer, which dump() hands over and empties. Debug and info go to Android logcat.
 * Warnings and errors go to Mint instead, plus Mint's exception report when the throwable is an
 * Exception. Every level is also stored in the buffer, tagged with a one-letter level code.
 */
package com.tallemex.tranair;

import com.splunk.mint.Mint;
import com.splunk.mint.MintLog;

import java.util.List;

public class Log {
    
    private static final String TAG = Log.class.getSimpleName();
    
    private static final char LEVEL_DEBUG   = 'D';
    private static final char LEVEL_INFO    = 'I';
    private static final char LEVEL_WARNING = 'W';
    private static final char LEVEL_ERROR   = 'E';
    
    /**
     * Single buffer shared by every caller; LogBuffer synchronizes its methods, so threads logging
     * at the same time take turns on it.
     */
    private static final LogBuffer gBuffer = new LogBuffer();
    
    private Log() {
    }
    
    /**
     * Skipped entirely when BuildConfig.DEBUG is false, so release builds neither print nor buffer
     * debug lines.
     */
    public static void debug(String tag, String message) {
        if (BuildConfig.DEBUG) {
            android.util.Log.d(tag, message);
            gBuffer.append(LEVEL_DEBUG, tag, message);
        }
    }
    
    public static void debug(String tag, String message, Throwable t) {
        if (BuildConfig.DEBUG) {
            android.util.Log.d(tag, message, t);
            gBuffer.append(LEVEL_DEBUG, tag, message, t);
        }
    }
    
    public static void info(String tag, String message) {
        android.util.Log.i(tag, message);
        gBuffer.append(LEVEL_INFO, tag, message);
    }
    
    public static void info(String tag, String message, Throwable t) {
        android.util.Log.i(tag, message, t);
        gBuffer.append(LEVEL_INFO, tag, message, t);
    }
    
    public static void warn(String tag, String message) {
        gBuffer.append(LEVEL_WARNING, tag, message);
        MintLog.w(tag, message);
    }
        
    /**
     * Only the buffered line keeps the stack trace, because MintLog gets just the message. A
     * Throwable that is not an Exception, such as an Error, never reaches Mint.logException.
     */
    public static void warn(String tag, String message, Throwable t) {
        gBuffer.append(LEVEL_WARNING, tag, message, t);
        MintLog.w(tag, message);
        if(t instanceof Exception) {
            Mint.logException((Exception) t);
        }
    }
    
    public static void error(String tag, String message) {
        gBuffer.append(LEVEL_ERROR, tag, message);
        MintLog.e(tag, message);
    }
    
    public static void error(String tag, String message, Throwable t) {
        gBuffer.append(LEVEL_ERROR, tag, message, t);
        MintLog.e(tag, message);
        if(t instanceof Exception) {
            Mint.logException((Exception) t);
        }
    }

    /**
     * Returns the buffered lines and empties the buffer, so a second call straight after returns
     * an empty list.
     */
    public static List<String> dump() {
        return gBuffer.dump();
    }

    public static void clear() {
        gBuffer.clear();
    }
}
