/*
 * Stand-in for the licence/registration server at GeneralConstant.REG_URL. It reads the form posts that
 * VerificationTask sends (rs=checkFlag or rs=regMachine, with rsargs[0..2]) and always refuses: checkFlag
 * answers "fail" (a quoted string, as the device strips the first and last character), regMachine answers
 * {"result":false,"info":...}. It issues no token of any kind.
 */
package standin.licence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LicenceServerStandIn {
    private final HttpServer server;
    /** The forms posted, in order. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    public LicenceServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/reg/sn.php", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
            }
        }
        requests.add(form);
        String rs = form.get("rs");
        String answer;
        int status = 200;
        if ("checkFlag".equals(rs)) {
            answer = "\"fail\"";
        } else if ("regMachine".equals(rs)) {
            answer = "{\"result\":false,\"info\":\"activation code " + jsonEscape(form.get("rsargs[1]")) + " refused\"}";
        } else {
            status = 400;
            answer = "unknown request";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }

    private static String jsonEscape(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** Argument: the port (default 9381). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9381;
        new LicenceServerStandIn(port).start();
        System.out.println("licence server stand-in on 127.0.0.1:" + port + ", refusing every request");
    }
}
