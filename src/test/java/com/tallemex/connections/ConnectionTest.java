/*
 * Robolectric tests for serial and Bluetooth connections and their providers. The serial tests use
 * a named pipe made with mkfifo as the tty: bytes the test writes into the pipe are read by the
 * connection, and bytes the connection sends come back through the same pipe. The listener records
 * every status and appends received bytes as ASCII. The connection's worker posts from its own
 * thread, so await sleeps and idles the main looper until its condition holds or about five
 * seconds pass.
 */
package com.tallemex.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    private final List<Connection.Status> mStatuses = new ArrayList<>();
    private final StringBuilder mReceived = new StringBuilder();
    private final Connection.Listener mListener = new Connection.Listener() {
        @Override
        public void onStatus(Connection src, Connection.Status status) {
            mStatuses.add(status);
        }

        @Override
        public void onData(Connection src, byte[] data, int off, int len) {
            mReceived.append(new String(data, off, len, StandardCharsets.US_ASCII));
        }
    };

    /** Runs the main looper until the condition holds, as the worker posts from its thread. */
    private void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, before the final assertion fails with the
        // given message.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void serialConnectionExchangesBytesThroughTheTty() throws Exception {
        File fifo = new File(Files.createTempDirectory("tty").toFile(), "ttyS0");
        // mkfifo must exit with 0, so these tests need a system that has that command.
        assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
        SerialConnection connection = new SerialConnection(fifo, 9600);
        connection.addListener(mListener);
        connection.connect();
        await("connected", () -> connection.getStatus() == Connection.Status.CONNECTED);

        // Opening a FIFO for writing blocks until some process has it open for reading.
        try (OutputStream device = new FileOutputStream(fifo)) {
            device.write("$GPRMC".getBytes(StandardCharsets.US_ASCII));
        }
        await("device bytes read", () -> mReceived.toString().equals("$GPRMC"));
        // the FIFO loops what the app sends back to it
        byte[] command = "xREADy".getBytes(StandardCharsets.US_ASCII);
        // Offset 1 and length 4 send only "READ" out of "xREADy". It comes back through the pipe
        // and is appended after "$GPRMC".
        connection.send(command, 1, 4);
        await("sent bytes read", () -> mReceived.toString().equals("$GPRMCREAD"));

        connection.disconnect();
        // closing a tty does not wake a blocked read: one more byte lets the worker end
        try (OutputStream device = new FileOutputStream(fifo)) {
            device.write('\n');
        }
        // The list begins with a DISCONNECTED received before CONNECTING and ends with the
        // DISCONNECTED that follows disconnect.
        assertEquals(List.of(Connection.Status.DISCONNECTED, Connection.Status.CONNECTING,
                Connection.Status.CONNECTED, Connection.Status.DISCONNECTED), mStatuses);
    }

    @Test
    public void aSecondConnectionConnectsWhileTheFirstReads() throws Exception {
        File folder = Files.createTempDirectory("tty").toFile();
        // Two pipes, so one connection can connect while the other is already reading.
        List<File> fifos = List.of(new File(folder, "ttyS0"), new File(folder, "ttyS1"));
        List<SerialConnection> connections = new ArrayList<>();
        for (File fifo : fifos) {
            assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
            SerialConnection connection = new SerialConnection(fifo, 9600);
            connection.connect();
            // When the second connection connects, the first is already reading its pipe, and the
            // second must still reach CONNECTED within await's limit.
            await(fifo + " connected", () -> connection.getStatus() == Connection.Status.CONNECTED);
            connections.add(connection);
        }
        for (int i = 0; i < 2; i++) {
            connections.get(i).disconnect();
            // Each worker is released by a single byte written after its disconnect.
            try (OutputStream device = new FileOutputStream(fifos.get(i))) {
                device.write('\n');
            }
        }
    }

    @Test
    public void bluetoothConnectionExchangesBytesWithThePairedDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // BLUETOOTH_CONNECT is granted first, because newer Android versions require it for
        // bonded-device and socket calls.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // The device is listed as bonded, so the provider can find it by its address.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(device));
        // The test writes incoming bytes into this socket's shadow and reads back from it what the
        // connection sent.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());

        Connection connection = new BluetoothConnectionProvider().getConnection("00:11:22:33:44:55", UUID.randomUUID());
        connection.addListener(mListener);
        connection.connect();
        await("connected", () -> connection.getStatus() == Connection.Status.CONNECTED);
        // Bytes fed to the shadow's input stream should reach the listener as received data.
        shadowOf(socket).getInputStreamFeeder().write("OK".getBytes(StandardCharsets.US_ASCII));
        await("device bytes read", () -> mReceived.toString().equals("OK"));
        connection.send("AT".getBytes(StandardCharsets.US_ASCII), 0, 2);
        byte[] sent = new byte[2];
        // The two bytes sent must appear in the shadow socket's output sink.
        assertEquals(2, shadowOf(socket).getOutputStreamSink().read(sent));
        assertEquals("AT", new String(sent, StandardCharsets.US_ASCII));
        connection.disconnect();
    }

    @Test
    public void providersRefuseUnknownDevices() {
        try {
            // An address that isn't among the bonded devices throws IOException, and the message
            // names the address.
            new BluetoothConnectionProvider().getConnection("66:77:88:99:AA:BB", UUID.randomUUID());
            fail("an unpaired address has no connection");
        }
        catch (IOException expected) {
            assertTrue(expected.getMessage().contains("66:77:88:99:AA:BB"));
        }
        try {
            // A tty path that doesn't exist throws IOException, and the message names the path.
            new SerialConnectionProvider().getConnection(new File("/dev/ttyNotThere"), 9600);
            fail("an unlisted tty has no connection");
        }
        catch (IOException expected) {
            assertTrue(expected.getMessage().contains("/dev/ttyNotThere"));
        }
    }
}
