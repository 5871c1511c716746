// Stand-in for the ad server (the maker's, not available here): a loopback HTTP server that the
// example and the tests start. It serves the files put into it and accepts every other request with
// an empty JSON answer, keeping each request for the caller to read.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdServer implements AutoCloseable {

    /** One request as it arrived: method, path with query, and body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> codes = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(new Request(exchange.getRequestMethod(), path, body));
            byte[] answer = files.getOrDefault(exchange.getRequestURI().getPath(), "{}".getBytes(StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(codes.getOrDefault(exchange.getRequestURI().getPath(), 200), answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    /** The base URL, http://127.0.0.1:port, with no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves bytes at a path; GETs of other paths get an empty JSON object. */
    public AdServer serve(String path, byte[] content) {
        files.put(path, content);
        return this;
    }

    /** Answers a path with the given status code. */
    public AdServer answer(String path, int code) {
        codes.put(path, code);
        return this;
    }

    /** The requests whose path starts with the given prefix. */
    public List<Request> requestsTo(String prefix) {
        List<Request> found = new CopyOnWriteArrayList<>();
        for (Request request : requests) {
            if (request.path.startsWith(prefix)) {
                found.add(request);
            }
        }
        return found;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
