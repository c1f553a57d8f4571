/*
 * Installs an APK through a root shell. It starts "su", writes a "pm install -r" command and then
 * "exit" to the shell's input, and waits for the process to end. It then reads the error stream
 * and reports success unless that text contains "Failure" or "Error". Any exception, such as su
 * failing to start or the wait being interrupted, yields false.
 */
package com.welvivel.smarthic.install;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class SilentInstall {

    public static boolean install(String apkPath) {
        boolean result = false;
        DataOutputStream dos = null;
        BufferedReader es = null;
        Process p = null;

        try {
            p = Runtime.getRuntime().exec("su");
            dos = new DataOutputStream(p.getOutputStream());

            // Quote the path so the shell treats it as a single argument
            String quotedPath = "'" + String.valueOf(apkPath).replace("'", "'\\''") + "'";
            dos.write(("pm install -r " + quotedPath + "\n").getBytes(StandardCharsets.UTF_8));
            dos.flush();
            // Sending "exit" makes the root shell end once the install command finishes; without
            // it, waitFor would block.
            dos.writeBytes("exit\n");
            dos.flush();

            p.waitFor();

            // The installer reports problems on its error stream
            es = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            String line;
            StringBuilder builder = new StringBuilder();

            while ((line = es.readLine()) != null) {
                builder.append(line);
            }

            // The error lines are joined without separators and matched case-sensitively. An empty
            // error stream counts as success.
            if (!(builder.toString().contains("Failure") || builder.toString().contains("Error"))) {
                result = true;
            }


        } catch (Exception e) {
            result = false;
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (es != null) {
                    es.close();
                }
            } catch (IOException ignored) {
            }
            if (p != null) {
                p.destroy();
            }
        }

        return result;
    }

}
