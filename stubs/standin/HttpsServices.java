/*
 * Stand-in for the HTTPS services the app names by fixed URLs (config, log upload, receipt, update
 * download), which are not to be had here. One HTTPS server on this machine serves each host by the
 * request's Host header; runs point the names at 127.0.0.1 with JVM settings, not code.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HttpsServices {
    private static final Pattern UNIT_ID = Pattern.compile("<unit-id>([^<]*)</unit-id>");

    private final HttpsServer mServer;
    private final ObjectMapper mMapper = new ObjectMapper();
    private final File mConfigs;
    private final File mStore;
    private int mLastUpload;

    /**
     * @param configs a folder of <UNIT>.json configs and the update files the configs name
     * @param store where uploaded logs and receipts are kept, logs/<n>.xml and receipts/<n>.json
     */
    public HttpsServices(int port, File keyStore, String password, File configs, File store)
            throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password.toCharArray());
        // Robolectric puts Conscrypt first; the JDK's own TLS does not start under it
        SSLContext tls = SSLContext.getInstance("TLS", "Conscrypt");
        tls.init(keyManagers.getKeyManagers(), null, null);
        mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        mServer.createContext("/", this::handle);
        mConfigs = configs;
        mStore = store;
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public File[] uploads(String kind) {
        File[] files = new File(mStore, kind).listFiles();
        return files != null ? files : new File[0];
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                download(exchange, new File(mConfigs, new File(path).getName()));
            } else if (host.equals("config-service.example")) {
                config(exchange, body);
            } else if (host.equals("webservices.logs.example")) {
                log(exchange, body);
            } else if (host.equals("config.example") || host.equals("receipt-service.example")) {
                receipt(exchange, body);
            } else {
                answer(exchange, 404, "no service at " + host);
            }
        } catch (RuntimeException e) {
            answer(exchange, 400, "bad request: " + e.getMessage());
        }
    }

    /** Answers a unit's report with its config. */
    private void config(HttpExchange exchange, String body) throws IOException {
        String unit = mMapper.readTree(body).path("unitId").asText();
        File config = new File(mConfigs, unit + ".json");
        if (unit.isEmpty() || !config.isFile()) {
            answer(exchange, 404, "no config for unit " + unit);
        } else {
            answer(exchange, 200, Files.readString(config.toPath()));
        }
    }

    /** Keeps a log dump of a unit it has a config for. */
    private void log(HttpExchange exchange, String body) throws IOException {
        Matcher unit = UNIT_ID.matcher(body);
        if (!body.contains("<TA-dump>") || !unit.find() || !new File(mConfigs, unit.group(1) + ".json").isFile()) {
            answer(exchange, 403, "log refused");
        } else {
            keep("logs", ".xml", body);
            answer(exchange, 200, "log received");
        }
    }

    /** Keeps a receipt that names where it goes. */
    private void receipt(HttpExchange exchange, String body) throws IOException {
        JsonNode receipt = mMapper.readTree(body);
        if (receipt.path("destination").asText().isEmpty()) {
            answer(exchange, 400, "receipt has no destination");
        } else {
            keep("receipts", ".json", body);
            answer(exchange, 200, "receipt sent to " + receipt.path("destination").asText());
        }
    }

    private void download(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            answer(exchange, 404, "no file " + file.getName());
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private synchronized void keep(String kind, String suffix, String body) throws IOException {
        File folder = new File(mStore, kind);
        folder.mkdirs();
        Files.writeString(new File(folder, ++mLastUpload + suffix).toPath(), body);
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
