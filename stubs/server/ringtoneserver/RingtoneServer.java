// Replacement for the ringtone server behind Global's http://ringtones.example/rightone/ URLs:
// serves the files of one folder over HTTP on 127.0.0.1, the path after /rightone/ naming the
// file (<name>/xml/<name>.xml catalogues, <name>/audio/<file> audio), 404 for one that is missing.
package ringtoneserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class RingtoneServer {

    private static final String PATH = "/rightone/";

    private final File folder;
    private final HttpServer server;

    public RingtoneServer(File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::serve);
        server.start();
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** Points every public static String field of settings that names the real server at this one. */
    public void pointAt(Class<?> settings) throws IllegalAccessException {
        for (Field field : settings.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                String value = (String) field.get(null);
                if (value != null && value.startsWith("http://ringtones.example" + PATH)) {
                    field.set(null, root() + value.substring(("http://ringtones.example" + PATH).length()));
                }
            }
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring(PATH.length()));
        boolean inside = file.getCanonicalPath().startsWith(folder.getPath() + File.separator);
        byte[] body = inside && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
