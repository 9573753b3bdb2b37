/*
 * Stand-in for the private ad network's server (the maker's ad service, not rebuilt here): a small
 * HTTP server on this machine that answers AdHelper.PrivateAds' requests
 * index.php?package=<app package>&<part> with the file named <part> in the folder it is given
 * (icon, title, explanation, background, package_name), and 404 when that file is missing.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PrivateAdServer {
    private final HttpServer server;

    private PrivateAdServer(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/index.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String[] parts = query == null ? new String[0] : query.split("&");
                File file = parts.length == 2 && parts[0].startsWith("package=") ?
                        new File(folder, parts[1]) : null;
                if (file == null || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            }
        });
        server.start();
    }

    /**
     * Serves the ad in the folder on the port.
     */
    public static PrivateAdServer start(File folder, int port) throws IOException {
        return new PrivateAdServer(folder, port);
    }

    public void stop() {
        server.stop(0);
    }
}
