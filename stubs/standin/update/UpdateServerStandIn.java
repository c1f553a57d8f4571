/*
 * Stand-in for the update server that the device asks for its newest release (DeviceConfiguration's
 * QUERY_URL_* settings point at it). It serves releases kept in a folder whose layout follows the URL
 * paths: for GET <dir>/version.xml it reads <root>/<dir>/release.properties (apk, versionCode, version,
 * displayMessage) and answers with the fields XMLParser reads, the APK's MD5 and its download URL on this
 * server; any other GET serves the file under <root>, e.g. the APK itself.
 */
package standin.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class UpdateServerStandIn {
    private final HttpServer server;
    private final File root;
    /** Paths asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public UpdateServerStandIn(int port, File root) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path);
        File file = new File(root, path).getCanonicalFile();
        byte[] body = null;
        if (file.toPath().startsWith(root.toPath())) {
            if (file.getName().equals("version.xml")) {
                body = versionXml(file.getParentFile(), path.substring(0, path.lastIndexOf('/') + 1),
                        ex.getRequestHeaders().getFirst("Host"));
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", file.getName().endsWith(".xml")
                    ? "text/xml; charset=utf-8" : "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** The release kept in dir as version.xml, or null when dir holds none. */
    private static byte[] versionXml(File dir, String dirPath, String host) throws IOException {
        File props = new File(dir, "release.properties");
        if (!props.isFile()) return null;
        Properties p = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(props), StandardCharsets.UTF_8)) {
            p.load(in);
        }
        File apk = new File(dir, p.getProperty("apk"));
        if (!apk.isFile()) return null;
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
                + tag("versionCode", p.getProperty("versionCode"))
                + tag("version", p.getProperty("version", ""))
                + tag("apkName", apk.getName())
                + tag("downloadURL", "http://" + host + dirPath + apk.getName())
                + tag("md5", md5(apk))
                + tag("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(apk.lastModified())))
                + tag("displayMessage", p.getProperty("displayMessage", ""))
                + "</update>\n";
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    private static String tag(String name, String value) {
        String v = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "    <" + name + ">" + v + "</" + name + ">\n";
    }

    private static String md5(File f) throws IOException {
        try (InputStream in = new FileInputStream(f)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** Arguments: the releases folder, then the port (default 9382). */
    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "releases");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9382;
        new UpdateServerStandIn(port, root).start();
        System.out.println("update server stand-in on 127.0.0.1:" + port + ", releases in " + root.getAbsolutePath());
    }
}
