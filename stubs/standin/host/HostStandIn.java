/*
 * Stand-in for the smart-home host (HIC) and its dispatch server, on 127.0.0.1, written from what the device
 * sends and reads: it sends the pairing broadcast (a "smarthic:" UDP payload to port 9301 with the hic id, the
 * uid and the AES-encrypted dispatch domain), answers the dispatch request over HTTP, and speaks the 0xFE frame
 * protocol over TCP: it answers CheckHicID (0x6D), ADD (0x65), JOIN1 (0x68) and ATTR CONF (0x69), prints every
 * frame it receives, decoded, and sends control (0x67), attribute-list (0x64) and delete (0x73) frames when told.
 */
package standin.host;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class HostStandIn implements Closeable {
    public static final String HOST = "127.0.0.1";
    public static final int PAIRING_PORT = 9301;
    public static final String DISPATCH_PATH = "/App/a/frame/dispatch.php";

    public final int dispatchPort, tcpPort, hicId, uid;
    /** The device type the dispatch answer gives (ZJ): 0 host, 1 extension, 2 ordinary device. */
    public volatile int devType = 2;
    /** The hic id this host puts in its CheckHicID answers (its own unless told otherwise). */
    public volatile int answerHicId;
    /** Every line and checked frame received from the device, in order. */
    public final List<Frame> frames = Collections.synchronizedList(new ArrayList<>());
    /** The query of every dispatch request, in order. */
    public final List<Map<String, String>> dispatchRequests = Collections.synchronizedList(new ArrayList<>());
    public volatile int connections;

    private HttpServer http;
    private ServerSocket server;
    private volatile Socket device;
    private byte[] deviceId = new byte[12];

    /** A text line, or a 0xFE frame whose XOR check passed. */
    public static class Frame {
        public final String line;
        public final byte[] bytes;

        Frame(String line, byte[] bytes) {
            this.line = line;
            this.bytes = bytes;
        }

        public boolean isLong() {
            return bytes != null && bytes[1] == 0;
        }

        /** The command byte, -1 for a text line. */
        public int cmd() {
            return bytes == null ? -1 : bytes[isLong() ? 26 : 22] & 0xff;
        }

        /** The attribute records of a status frame (0x05): each is {attribute index, payload...}. */
        public List<byte[]> records() {
            List<byte[]> records = new ArrayList<>();
            int pos = isLong() ? 28 : 24;
            while (cmd() == 0x05 && pos + 1 < bytes.length - 1) {
                int len = bytes[pos + 1] & 0xff, start = pos + 2;
                if (len == 0xff) {
                    len = ((bytes[pos + 2] & 0xff) << 24) | ((bytes[pos + 3] & 0xff) << 16) | ((bytes[pos + 4] & 0xff) << 8) | (bytes[pos + 5] & 0xff);
                    start = pos + 6;
                }
                byte[] record = new byte[1 + len];
                record[0] = bytes[pos];
                System.arraycopy(bytes, start, record, 1, Math.min(len, bytes.length - 1 - start));
                records.add(record);
                pos = start + len;
            }
            return records;
        }

        @Override
        public String toString() {
            if (line != null) return "line " + line;
            StringBuilder s = new StringBuilder(String.format(Locale.US, "cmd 0x%02X", cmd()));
            switch (cmd()) {
                case 0x01:
                case 0x0B:
                    s.append(cmd() == 1 ? " ADD" : " CheckHicID").append(" name=").append(text(23, 30))
                            .append(" sn=").append(text(53, 30)).append(" ver=").append(text(83, 3));
                    break;
                case 0x09:
                    s.append(" JOIN1");
                    for (int i = 0; i < bytes[23]; i++) {
                        s.append(" [attribute ").append(bytes[24 + i * 25]).append(' ').append(text(25 + i * 25, 18))
                                .append('=').append(text(43 + i * 25, 6)).append(']');
                    }
                    break;
                case 0x06:
                    s.append(" ATTR CONF attribute 0x").append(Integer.toHexString(bytes[23] & 0xff))
                            .append(" payload ").append(hex(Arrays.copyOfRange(bytes, 25, bytes.length - 1)));
                    break;
                case 0x05:
                    s.append(" STATUS");
                    for (byte[] r : records()) {
                        s.append(" [attribute ").append(r[0]);
                        if (r[0] == 1 && r.length > 1) { // the voice attribute's text
                            s.append(' ').append(new String(r, 1, r.length - 1, StandardCharsets.UTF_8)).append(']');
                            continue;
                        }
                        if (r.length > 1) s.append(" type ").append(r[1] & 0xff);
                        if (r.length > 2 && (r[1] == 7 || r[1] == 5)) {
                            int textAt = r[1] == 7 ? 3 + (r[2] & 0xff) : 2;
                            if (r[1] == 7) s.append(" extra ").append(hex(Arrays.copyOfRange(r, 3, textAt)));
                            s.append(' ').append(new String(r, textAt, r.length - textAt, StandardCharsets.UTF_8));
                        } else if (r.length > 2) {
                            s.append(" payload ").append(hex(Arrays.copyOfRange(r, 2, r.length)));
                        }
                        s.append(']');
                    }
                    if (records().isEmpty()) s.append(" heartbeat");
                    break;
                default:
                    s.append(' ').append(hex(bytes));
            }
            return s.toString();
        }

        private String text(int from, int len) {
            return new String(bytes, from, Math.min(len, bytes.length - 1 - from), StandardCharsets.UTF_8).replace("\0", "").trim();
        }
    }

    public HostStandIn(int dispatchPort, int tcpPort, int hicId, int uid) {
        this.dispatchPort = dispatchPort;
        this.tcpPort = tcpPort;
        this.hicId = hicId;
        this.uid = uid;
        this.answerHicId = hicId;
    }

    public HostStandIn start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, dispatchPort), 0);
        http.createContext(DISPATCH_PATH, exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            dispatchRequests.add(query);
            // the device asks with the hic id and uid it paired with: only those are this host's
            String answer = String.valueOf(hicId).equals(query.get("hicid")) && String.valueOf(uid).equals(query.get("userid"))
                    ? String.format(Locale.US, "{\"SERVER\":\"%s\",\"DEVRPORT\":%d,\"LEVEL\":0,\"HICID\":%d,\"ZJ\":%d}", HOST, tcpPort, hicId, devType)
                    : "false";
            log("dispatch " + query + " -> " + answer);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(HOST, tcpPort));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    device = s;
                    connections++;
                    log("device connected from " + s.getRemoteSocketAddress());
                    Thread reader = new Thread(() -> read(s), "host-standin-read");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "host-standin-accept");
        accept.setDaemon(true);
        accept.start();
        log("dispatch http://" + HOST + ":" + dispatchPort + DISPATCH_PATH + ", frames on tcp " + HOST + ":" + tcpPort
                + ", hic id " + hicId + ", uid " + uid);
        return this;
    }

    /** Sends the pairing broadcast the device listens for: hic id and uid (XOR 0xaabbccdd), then the domain. */
    public void pair(String dispatchDomain) throws Exception {
        String ids = String.format(Locale.US, "%08X%08X", hicId ^ 0xaabbccdd, uid ^ 0xaabbccdd);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ids.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] payload = ("smarthic:" + ids + hex(aes.doFinal(dispatchDomain.getBytes(StandardCharsets.UTF_8)))).getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket udp = new DatagramSocket()) {
            udp.send(new DatagramPacket(payload, payload.length, InetAddress.getByName(HOST), PAIRING_PORT));
        }
        log("pairing broadcast -> " + HOST + ":" + PAIRING_PORT + " " + new String(payload, StandardCharsets.UTF_8));
    }

    /** A short frame to the device: command at 22, body from 23, XOR check last. */
    public byte[] frame(int cmd, byte[] body) {
        byte[] f = new byte[24 + body.length];
        f[0] = (byte) 0xFE;
        f[1] = (byte) (f.length - 3);
        System.arraycopy(deviceId, 0, f, 2, 12);
        f[22] = (byte) cmd;
        System.arraycopy(body, 0, f, 23, body.length);
        f[f.length - 1] = check(f);
        return f;
    }

    /**
     * A control frame (0x67) with {@code head} in the bytes before the command (store/restore flag, value, delay)
     * and one record for the given attribute, none when payload is null; the long form when the short one can't
     * hold it.
     */
    public byte[] control(int head, int attribute, byte[] payload) {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        int shortLength = 27 + (payload == null ? 0 : 2 + payload.length);
        boolean isLong = shortLength - 3 > 0xff;
        if (payload != null) {
            records.write(attribute);
            if (payload.length > 0xff) {
                records.write(0);
                records.writeBytes(be(payload.length));
            } else {
                records.write(payload.length);
            }
            records.writeBytes(payload);
        }
        int at = isLong ? 4 : 0;
        byte[] f = new byte[27 + at + records.size()];
        f[0] = (byte) 0xFE;
        if (isLong) {
            System.arraycopy(be(f.length - 3), 0, f, 2, 4);
        } else {
            f[1] = (byte) (f.length - 3);
        }
        System.arraycopy(deviceId, 0, f, 2 + at, 12);
        System.arraycopy(be(head), 0, f, 18 + at, 4);
        f[22 + at] = 0x67;
        f[25 + at] = (byte) (payload == null ? 0 : 1);
        System.arraycopy(records.toByteArray(), 0, f, 26 + at, records.size());
        f[f.length - 1] = check(f);
        return f;
    }

    public synchronized void send(byte[] frame) throws IOException {
        Socket s = device;
        if (s == null) throw new IOException("no device connected");
        log("-> " + hex(frame));
        s.getOutputStream().write(frame);
        s.getOutputStream().flush();
    }

    private void read(Socket s) {
        try (InputStream in = s.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
                byte[] rest = parse(buf.toByteArray());
                buf.reset();
                buf.writeBytes(rest);
            }
        } catch (IOException e) {
            // connection gone
        }
        log("device connection closed");
    }

    /** Takes every complete line or frame off the front of the data and returns what is left. */
    private byte[] parse(byte[] data) throws IOException {
        int pos = 0;
        while (pos < data.length) {
            int start = data[pos] & 0xff;
            if (start != 0xFE && start != 0xFC) {
                int end = pos;
                while (end < data.length && data[end] != '\n') end++;
                if (end == data.length) break;
                receive(new Frame(new String(data, pos, end - pos, StandardCharsets.UTF_8), null));
                pos = end + 1;
                continue;
            }
            if (data.length - pos < 6) break;
            int len = data[pos + 1] != 0 ? data[pos + 1] & 0xff
                    : ((data[pos + 2] & 0xff) << 24) | ((data[pos + 3] & 0xff) << 16) | ((data[pos + 4] & 0xff) << 8) | (data[pos + 5] & 0xff);
            if (data.length - pos < len + 3) break;
            byte[] f = Arrays.copyOfRange(data, pos, pos + len + 3);
            pos += f.length;
            if (check(f) != f[f.length - 1]) {
                log("<- dropped, XOR check fails: " + hex(f));
                continue;
            }
            receive(new Frame(null, f));
        }
        return Arrays.copyOfRange(data, pos, data.length);
    }

    private void receive(Frame f) throws IOException {
        log("<- " + f);
        if (f.bytes != null) System.arraycopy(f.bytes, f.isLong() ? 6 : 2, deviceId, 0, 12);
        frames.add(f);
        switch (f.cmd()) {
            case 0x0B: // CheckHicID: our hic id, little-endian
                send(frame(0x6D, new byte[]{(byte) answerHicId, (byte) (answerHicId >> 8), (byte) (answerHicId >> 16), (byte) (answerHicId >> 24)}));
                break;
            case 0x01: // ADD: the channel id given to the device (27..30) and this host's id (31..34)
                byte[] body = new byte[12];
                System.arraycopy(be(1), 0, body, 4, 4);
                System.arraycopy(be(hicId), 0, body, 8, 4);
                send(frame(0x65, body));
                break;
            case 0x09: // JOIN1
                send(frame(0x68, new byte[0]));
                break;
            case 0x06: // ATTR CONF: confirm the attribute it names
                send(frame(0x69, new byte[]{f.bytes[23]}));
                break;
            default:
        }
    }

    @Override
    public void close() throws IOException {
        if (http != null) http.stop(0);
        if (server != null) server.close();
        Socket s = device;
        if (s != null) s.close();
    }

    static byte check(byte[] f) {
        byte sum = 0;
        for (int i = 1; i < f.length - 1; i++) sum ^= f[i];
        return sum;
    }

    static byte[] be(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    public static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x & 0xff));
        return s.toString();
    }

    public static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    static void log(String s) {
        System.out.println("[host stand-in] " + s);
    }

    /**
     * Runs on the reserved ports until stdin ends; commands: pair [domain] | attrs (0x64) | delete (0x73) |
     * control HEAD [PAYLOAD] (0x67 to the music attribute; HEAD: 8 hex digits for bytes 18..21, PAYLOAD in hex) |
     * voice PAYLOAD (0x67 to the voice attribute, PAYLOAD in hex) | json EXTRA JSON (control 7 with its extra bytes in
     * hex) | quit.
     */
    public static void main(String[] args) throws Exception {
        HostStandIn host = new HostStandIn(Integer.getInteger("dispatch.port", 9380), Integer.getInteger("host.port", 9390),
                Integer.getInteger("hic.id", 4660), Integer.getInteger("uid", 7)).start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "pair":
                        host.pair(w.length > 1 ? w[1] : HOST);
                        break;
                    case "attrs":
                        host.send(host.frame(0x64, new byte[0]));
                        break;
                    case "delete":
                        host.send(host.frame(0x73, new byte[0]));
                        break;
                    case "control":
                        host.send(host.control((int) Long.parseLong(w[1], 16), 0, w.length > 2 ? unhex(w[2]) : null));
                        break;
                    case "voice":
                        host.send(host.control(0, 1, unhex(w[1])));
                        break;
                    case "json":
                        byte[] extra = unhex(w[1]), json = w[2].getBytes(StandardCharsets.UTF_8);
                        ByteArrayOutputStream p = new ByteArrayOutputStream();
                        p.write(7);
                        p.write(extra.length);
                        p.writeBytes(extra);
                        p.writeBytes(json);
                        host.send(host.control(0, 0, p.toByteArray()));
                        break;
                    case "quit":
                        host.close();
                        return;
                    default:
                        log("commands: pair [domain] | attrs | delete | control HEAD [PAYLOAD] | voice PAYLOAD | json EXTRA JSON | quit");
                }
            } catch (Exception e) {
                log("failed: " + e);
            }
        }
        host.close();
    }
}
