/*
 * Pairs an input stream and an output stream with one close, so a connection opens a link once and
 * tears down both directions together.
 */
package com.tallemex.connections;

import android.support.annotation.NonNull;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Combined {@link InputStream} / {@link OutputStream} adapter.
 */
public interface IOStream extends Closeable
{
    @NonNull
    InputStream getInputStream() throws IOException;

    @NonNull
    OutputStream getOutputStream() throws IOException;
}
