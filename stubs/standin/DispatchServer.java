/*
 * Stand-in for the dispatch server, which commands the taxis and is not to be had here. It speaks
 * the app's Socket.IO protocol on this machine: it keeps the units that joined, records what each
 * sends, answers what the app waits for, and lets a run push any command to a unit.
 */
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DispatchServer {
    private final SocketIOServer mServer;
    private final ObjectMapper mMapper = new ObjectMapper();
    private final Map<String, SocketIOClient> mUnits = new ConcurrentHashMap<>();
    private final Map<String, List<String>> mReceived = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> mJobs = new ConcurrentHashMap<>();
    private final AtomicInteger mLastId = new AtomicInteger();
    private final AtomicInteger mLastFlagTrip = new AtomicInteger();
    private volatile String mZones;

    /** Zones holds the server's zones, a "zone,jobs,cars" line each. */
    public DispatchServer(int port, File zones) throws IOException {
        mZones = String.join("^", Files.readAllLines(zones.toPath()));
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        // one transport, no upgrade to websocket: runs here lost a message now and then across it
        config.setTransports(Transport.POLLING);
        mServer = new SocketIOServer(config);
        mServer.addEventListener("join", Map.class, (client, data, ack) -> {
            String unit = String.valueOf(data.get("UnitID"));
            mUnits.put(unit, client);
            mReceived.computeIfAbsent(unit, u -> new CopyOnWriteArrayList<>());
        });
        mServer.addEventListener("Message", String.class, (client, data, ack) -> onMessage(client, data));
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop();
    }

    /** The zones ZONEA answers with, as "zone,jobs,cars" entries. */
    public void setZones(String... zones) {
        mZones = String.join("^", zones);
    }

    /** Offers a job: JOBOM with its description now, its details once the unit accepts. */
    public void offer(String unit, String jobJson, String description) throws IOException {
        ObjectNode job = (ObjectNode) mMapper.readTree(jobJson);
        mJobs.put(job.path("info").path("jobNumber").asText(), job);
        push(unit, "JOBOM|" + job.path("info").path("jobNumber").asText() + "|"
                + mMapper.createObjectNode().put("formattedTextTA", description));
    }

    /** Sends "<id>|<command and parameters>" to a unit that joined. */
    public void push(String unit, String command) {
        pushRaw(unit, mLastId.incrementAndGet() + "|" + command);
    }

    /** Sends a message as it is, id and all. */
    public void pushRaw(String unit, String message) {
        SocketIOClient client = mUnits.get(unit);
        if (client == null) {
            throw new IllegalStateException("unit " + unit + " has not joined");
        }
        client.sendEvent("Command", message);
    }

    public boolean hasJoined(String unit) {
        return mUnits.containsKey(unit);
    }

    /** What the unit sent, each as "<id>|<command>|<parameters>". */
    public List<String> received(String unit) {
        return new ArrayList<>(mReceived.getOrDefault(unit, List.of()));
    }

    private void onMessage(SocketIOClient client, String message) {
        int colon = message.indexOf(':');
        String unit = message.substring(0, colon);
        // a message may overtake its client's join
        mUnits.putIfAbsent(unit, client);
        String body = message.substring(colon + 1);
        mReceived.computeIfAbsent(unit, u -> new CopyOnWriteArrayList<>()).add(body);
        String[] tokens = body.split("\\|", -1);
        if (tokens.length < 2) {
            return;
        }
        String param = tokens.length > 2 ? tokens[2] : "";
        try {
            answer(unit, tokens[1], param);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void answer(String unit, String command, String param) throws IOException {
        switch (command) {
            case "START":
                push(unit, "START|O");
                break;
            case "LOGON":
                push(unit, "LOGON");
                push(unit, "DRIVER|" + mMapper.createObjectNode().put("name", "Driver " + param)
                        .put("number", param).put("header", unit + " - Driver " + param));
                break;
            case "ACPTM":
                ObjectNode job = mJobs.get(param);
                if (job != null) {
                    ((ObjectNode) job.get("info")).put("status", "assigned");
                    push(unit, "JOBM|" + job);
                }
                break;
            case "LOADM":
            case "COMPM":
            case "REJCM":
                push(unit, command + "|" + param);
                break;
            case "BUSY":
            case "CLEAR":
            case "LOGOF":
                push(unit, command);
                break;
            case "ZONEA":
                push(unit, "ZONEA|" + mZones);
                break;
            case "BOOK":
                push(unit, "BOOK|Booked in zone " + param);
                break;
            case "FLAGM":
                ObjectNode flag = (ObjectNode) mMapper.readTree(param);
                ObjectNode trip = mMapper.createObjectNode();
                trip.putObject("info").put("jobNumber", "F" + mLastFlagTrip.incrementAndGet())
                        .put("status", "loaded").put("name", "Flag Trip")
                        .put("UTC_timestamp", flag.path("UTC_timestamp").asLong());
                trip.putArray("locations").add(flag.get("location"));
                push(unit, "JOBM|" + trip);
                break;
            default:
                break;
        }
    }
}
