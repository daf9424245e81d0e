/*
 * Collects formatted log lines in a circular buffer sized for 5000 entries. Each call adds exactly
 * one entry, even when a stack trace makes it span many text lines.
 */
package com.tallemex.tranair;

import com.tallemex.util.CircularBuffer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class LogBuffer {
    
    private static final int BUFFER_SIZE = 5000;
    
    private static final SimpleDateFormat dateFormat  = new SimpleDateFormat("M-d kk:mm:ss.SSS (Z)", Locale.US);
    
    private final CircularBuffer<String> mBuffer = new CircularBuffer<>(BUFFER_SIZE);
    
    synchronized void append(char level, String tag, String message, Throwable t) {
        StringBuilder sb = new StringBuilder();
        // Layout is date, level, tag, message: level 'W' and tag "LogSender" at 14:05:09.123 on 7
        // March in UTC+1 give "3-7 14:05:09.123 (+0100) W LogSender error"; kk counts hours 1-24,
        // so midnight shows as 24.
        sb.append(dateFormat.format(new Date())).append(' ').append(level).append(' ').append(tag).append(' ').append(message);
        if(t != null) {
            sb.append('\n');
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            sb.append(sw.getBuffer());
        }
        append(sb.toString());        
    }
    
    void append(char level, String tag, String message) {
        append(level, tag, message, null);
    }    
    
    private synchronized void append(String line) {
        mBuffer.add(line);
    }    
    
    synchronized List<String> dump() {
        // Copy and clear happen under the same lock, so a line appended concurrently ends up
        // either in this list or in the next dump, never in both.
        ArrayList<String> list = new ArrayList<>(mBuffer);
        mBuffer.clear(); // only send lines once
        return list;
    } 
    
    synchronized void clear() {
        mBuffer.clear();
    }
}
