/*
 * Finds the CPU serial by running cat on /proc/cpuinfo and scanning its output line by line. It
 * returns the text after the colon on the first line containing "Serial". If no such line appears
 * within 99 lines, the output ends, or reading fails, the sixteen-zero default is returned.
 */
package com.welvivel.smarthic.parser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class CPUInfoParser {
    public static String getCPUSerial() {
        String str = "";
        String cpuAddress = "0000000000000000";
        Process process = null;
        LineNumberReader input = null;
        try {
            //read CPU serial  number  cat/proc/cpuinfo
            process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(ir);
            //CPU serial number finds out
            for (int i = 1; i < 100; i++) {
                str = input.readLine();
                if (str != null) {
                    if (str.indexOf("Serial") > -1) {
                        //remove spaces
                        cpuAddress = str.substring(
                                str.indexOf(":") + 1, str.length()).trim();
                        break;
                    }
                }else {
                    //file read finished
                    break;
                }
            }
        } catch (IOException ex) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return cpuAddress;
    }
}
