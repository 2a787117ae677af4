/*
 * Stand-in for the file service at xiaoniu.sftpAPI (not reachable here).
 * POST /upload takes a multipart form, keeps its "file" part and answers
 * {"body":{"code":"0","content":{"fileID":...,"fileUrl":...}}}; GET on that fileUrl returns the stored bytes.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FileServiceStub {

    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;

    public FileServiceStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/upload", this::upload);
        server.createContext("/files/", exchange -> {
            byte[] data = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
            reply(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // ISO-8859-1 keeps every byte as one char, so the file part comes back unchanged
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
                String id = UUID.randomUUID().toString();
                files.put(id, part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                String url = "http://localhost:" + port() + "/files/" + id;
                reply(exchange, 200, ("{\"body\":{\"code\":\"0\",\"content\":{\"fileID\":\"" + id
                        + "\",\"fileUrl\":\"" + url + "\"}}}").getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        reply(exchange, 200, "{\"body\":{\"code\":\"1\",\"desc\":\"no file\"}}".getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
