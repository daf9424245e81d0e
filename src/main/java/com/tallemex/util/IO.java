/*
 * Stream helpers: readFully drains an input stream into one string and closes it through close,
 * which accepts null and swallows IOException so callers can close resources in finally blocks
 * without extra checks.
 */
package com.tallemex.util;

import com.tallemex.tranair.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Scanner;

public class IO
{
    private IO()
    {
    }

    public static String readFully(InputStream in)
    {
        Scanner s = null;
        try
        {
            // The \A delimiter matches only at the start of input, so the first token spans the
            // whole stream.
            s = new Scanner(in).useDelimiter("\\A");
            // An empty stream has no token, so the empty string is returned rather than letting
            // next() throw.
            return s.hasNext() ? s.next() : "";
        }
        finally
        {
            // s is still null if the Scanner constructor throws, which close tolerates.
            close(s);
        }
    }

    private static final String TAG = IO.class.getSimpleName();

    /**
     * Closes a {@code Closeable} object, ignoring any {@code IOException}. {@code null} objects are ignored.
     * 
     * @param c the object to close
     */
    public static void close(Closeable c)
    {
        if (c == null)
        {
            return;
        }
        if (c instanceof Closeable)
        {
            try
            {
                // Any IOException raised here is discarded, so the caller never learns that
                // closing failed.
                c.close();
            }
            catch (final IOException e)
            {
                // closing quietly
            }
        }
        else
        {
            Log.debug(TAG, c.getClass().getName()
                    + " does not implement Closeable; attempting reflection");
            try
            {
                final Method m = c.getClass().getMethod("close");
                m.invoke(c);
            }
            catch (final NoSuchMethodException | IllegalAccessException | IllegalArgumentException e)
            {
                Log.warn(TAG, "could not close " + c.getClass().getName(), e);
            }
            catch (final InvocationTargetException e)
            {
                // ignored
            }
        }
    }
}
