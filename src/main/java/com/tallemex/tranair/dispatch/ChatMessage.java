/*
 * Holds one chat message: its time, text and direction. toString renders a "h:mm a" time, then " <
 * " for outgoing or " > " for incoming, then the text; for example an outgoing "hello" at 14:05
 * shows, in an English locale, as "2:05 PM < hello".
 */
package com.tallemex.tranair.dispatch;

import android.support.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatMessage {

    private static final DateFormat gDateFormat = new SimpleDateFormat("h:mm a");

    /**
     * ChatHistory plays the message sound only for IN.
     */
    enum Type {
        IN,
        OUT
    }

    final Date mTimestamp;
    final String mText;
    final Type mType;

    /**
     * Lets package code supply the timestamp; the public constructor stamps the current time.
     */
    ChatMessage(@NonNull Date timestamp, @NonNull String text, @NonNull Type type) {
        mTimestamp = timestamp;
        mText = text;
        mType = type;
    }

    public ChatMessage(@NonNull String text, @NonNull Type type) {
        this(new Date(), text, type);
    }

    public String getText() {
        return mText;
    }

    public Date getTimestamp() {
        return mTimestamp;
    }

    public Type getType() {
        return mType;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(gDateFormat.format(mTimestamp))
                .append(mType == ChatMessage.Type.OUT ? " < " : " > ")
                .append(mText);
        return sb.toString();
    }

}
