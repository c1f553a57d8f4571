/*
 * Imitates traceroute by running the system ping once per TTL on a background thread, starting at
 * 1 and counting up. Each output is parsed for the hop that answered. Every hop becomes a
 * TraceRouteContainer holding its IP, resolved host name, elapsed time and reachability, which is
 * passed to the callback's onResult. The ttl, elapsedTime and ipToPing fields are shared between
 * the ping and parse steps. ipToPing is taken from the first ping's header and marks when the
 * target has been reached.
 */
package com.welvivel.smarthic.network;

import com.welvivel.smarthic.callback.OnTraceRouteWithPingCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.Locale;

public class MimicTraceRouteWithPing {

    private static final String FROM_PING = "From";
    private static final String SMALL_FROM_PING = "from";
    private static final String PARENTHESE_OPEN_PING = "(";
    private static final String PARENTHESE_CLOSE_PING = ")";
    private static final String UNREACHABLE_PING = "100%";
    private static final String TIME_PING = "time=";
    private static final String PING = "PING";
    private static final String EXCEED_PING = "exceed";

    private int maxttl;
    private int ttl;

    private String targetHost, ipToPing;
    private float elapsedTime;

    private OnTraceRouteWithPingCallback onTraceRouteWithPingCallback;

    public MimicTraceRouteWithPing(int maxttl, String targetHost, OnTraceRouteWithPingCallback onTraceRouteWithPingCallback) {
        this.maxttl = maxttl;
        this.targetHost = targetHost;
        this.onTraceRouteWithPingCallback = onTraceRouteWithPingCallback;
    }

    public void execute() {
        // Resetting ttl makes every run start at the first hop. The work runs on a new thread, so
        // onResult is called off the caller's thread.
        ttl = 1; // Initial time-to-live
        new Thread(mTraceRouteTask).start();
    }

    private Runnable mTraceRouteTask = new Runnable() {
        @Override
        public void run() {
            launchTraceProcess();
        }
    };

    private void launchTraceProcess() {
        try {
            // Ping the targeted host with and return(echo) the result
            String pingOutput = launchPingProcess(this.targetHost);
            // If ping printed nothing, the trace ends without any callback.
            if (pingOutput.isEmpty()) return;
            // Parse the IP from the ping output
            String ip = parseIpFromPingResult(pingOutput);

            TraceRouteContainer traceRouteItem;
            // "100%" appears in the packet-loss summary when no reply came back at all. A router
            // that sent a time-exceeded message adds "exceed" to the output, so that hop still
            // counts as reachable.
            if (pingOutput.contains(UNREACHABLE_PING) && !pingOutput.contains(EXCEED_PING)) {
                // If the host is unreachable
                traceRouteItem = new TraceRouteContainer("", ip, elapsedTime, false);
            } else {
                // If the host is reachable
                float time = elapsedTime;
                // Below maxttl, the time is the wall-clock time measured while reading the ping
                // output. At maxttl, ping's own time= value is used instead when present, so
                // "time=12.3 ms" gives 12.3.
                if (ttl == maxttl) {
                    // If the maxTTL is reached we parse the time on the ping output
                    String parsedTime = parseTimeFromPingResult(pingOutput);
                    if (!parsedTime.isEmpty()) time = Float.parseFloat(parsedTime);
                }
                traceRouteItem = new TraceRouteContainer("", ip, time, true);
            }
            // Parse the hostname of the IP
            InetAddress addr = InetAddress.getByName(traceRouteItem.getIp());
            // The host name comes from a reverse lookup. When no name is found, getHostName
            // returns the IP text itself.
            traceRouteItem.setHostname(addr.getHostName());

            // Return the traceRouteItem for each TTL
            onTraceRouteWithPingCallback.onResult(traceRouteItem);

            // If the current ip from the ping is not to targeted host we call the process again
            if (!traceRouteItem.getIp().equals(ipToPing) && ttl < maxttl) {
                ttl++;
                launchTraceProcess();
            }
        } catch (IOException e) {
        }
    }

    // Execute ping with the current ttl and parse the necessary data to retrieve later on the findings
    private String launchPingProcess(String targetHost) throws IOException {
        // "-c 1" sends one echo request and "-t" sets its TTL, so the router that many hops away
        // answers. For example, ttl 3 gives "ping -c 1 -t 3 host". Locale.US keeps the number in
        // ASCII digits.
        String cmdlet = String.format(Locale.US, "ping -c 1 -t %d %s", ttl, targetHost);
        Process ping = Runtime.getRuntime().exec(cmdlet);
        long start = System.nanoTime();
        BufferedReader in = new BufferedReader(new InputStreamReader(ping.getInputStream()));
        String inputLine;
        StringBuilder pingOutput = new StringBuilder();
        while ((inputLine = in.readLine()) != null) {
            pingOutput.append(inputLine).append('\n');
            // elapsedTime is updated on every line containing "From" or "from", so it measures up
            // to the last such line. If no such line appears, it keeps the value from the previous
            // hop.
            if (inputLine.contains(FROM_PING) || inputLine.contains(SMALL_FROM_PING))
                elapsedTime = (System.nanoTime() - start) / 1000000f;
        }
        // The process is destroyed only after its output has been read to the end.
        ping.destroy();
        String result = pingOutput.toString();
        // Get the ip to ping just the first time (In the first iteration)
        if (ttl == 1)
            ipToPing = parseIpToPingFromPingResult(result);
        return result;
    }

    private String parseIpFromPingResult(String result) {
        String ip;
        if (result.contains(FROM_PING)) {
            ip = result.substring(result.indexOf(FROM_PING) + 5);
            if (ip.contains(PARENTHESE_OPEN_PING)) ip = ip.substring(ip.indexOf(PARENTHESE_OPEN_PING) + 1, ip.indexOf(PARENTHESE_CLOSE_PING));
            else {
                ip = ip.substring(0, ip.indexOf('\n'));
                // When the line has no colon, the IP ends at the first space.
                int firstSeparator = ip.contains(":") ? ip.indexOf(':') : ip.indexOf(' ');
                ip = ip.substring(0, firstSeparator);
            }
        } else ip = result.substring(result.indexOf(PARENTHESE_OPEN_PING) + 1, result.indexOf(PARENTHESE_CLOSE_PING));
        return ip;
    }

    private String parseIpToPingFromPingResult(String result) {
        String ipToPing = "";
        if (result.contains(PING)) {
            ipToPing = result.substring(result.indexOf(PARENTHESE_OPEN_PING) + 1, result.indexOf(PARENTHESE_CLOSE_PING));
        }
        return ipToPing;
    }

    private String parseTimeFromPingResult(String result) {
        String time = "";
        if (result.contains(TIME_PING)) {
            // Skips the five characters of "time=" and keeps everything up to the next space.
            time = result.substring(result.indexOf(TIME_PING) + 5);
            time = time.substring(0, time.indexOf(" "));
        }
        return time;
    }
}
