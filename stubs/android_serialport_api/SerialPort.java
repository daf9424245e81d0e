/*
 * Stand-in for the native serial port library (a device, not served here). It opens the tty's own
 * file for reading and writing and sets no line speed, so a pseudo terminal or a FIFO can stand in
 * for the port.
 */
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SerialPort {
    private final RandomAccessFile mFile;
    private final FileInputStream mIn;
    private final FileOutputStream mOut;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        mFile = new RandomAccessFile(device, "rw");
        mIn = new FileInputStream(mFile.getFD());
        mOut = new FileOutputStream(mFile.getFD());
    }

    public InputStream getInputStream() {
        return mIn;
    }

    public OutputStream getOutputStream() {
        return mOut;
    }

    public void close() throws IOException {
        mFile.close();
    }
}
