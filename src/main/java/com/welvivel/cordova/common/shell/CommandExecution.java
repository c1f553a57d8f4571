/*
 * Runs a shell command through "sh", or through "su" when root is asked for, waits for it to end
 * and returns its exit status together with everything it wrote to stdout and stderr.
 */
package com.welvivel.cordova.common.shell;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class CommandExecution {

    private static final String COMMAND_SU = "su";
    private static final String COMMAND_SH = "sh";
    private static final String COMMAND_EXIT = "exit\n";
    private static final String COMMAND_LINE_END = "\n";

    /**
     * 命令执行结果
     */
    public static class CommandResult {
        /**
         * 退出码，启动失败时为 -1
         */
        public int result = -1;
        public String errorMsg;
        public String successMsg;
    }

    /**
     * 执行命令
     *
     * @param command 命令
     * @param isRoot  是否以 root 执行
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        CommandResult commandResult = new CommandResult();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? COMMAND_SU : COMMAND_SH);
            // stderr 在单独线程中读取，避免任一输出缓冲区写满导致进程阻塞
            ByteArrayOutputStream errorBuffer = new ByteArrayOutputStream();
            InputStream errorStream = process.getErrorStream();
            Thread errorReader = new Thread(() -> copy(errorStream, errorBuffer));
            errorReader.start();
            // Closing the stream at the end of this block also ends the shell's input, after the
            // command line and the exit line have been written.
            try (OutputStream os = process.getOutputStream()) {
                os.write((command + COMMAND_LINE_END).getBytes(StandardCharsets.UTF_8));
                // The trailing exit makes the shell quit once the command is done, so stdout
                // reaches end of stream and waitFor can return.
                os.write(COMMAND_EXIT.getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
            ByteArrayOutputStream successBuffer = new ByteArrayOutputStream();
            // Stdout is read to its end on this thread before waitFor, so the child never stalls
            // on a full stdout pipe.
            copy(process.getInputStream(), successBuffer);
            commandResult.result = process.waitFor();
            // Joining the reader before reading errorBuffer makes sure all stderr bytes are in it.
            errorReader.join();
            commandResult.successMsg = successBuffer.toString("UTF-8");
            commandResult.errorMsg = errorBuffer.toString("UTF-8");
        } catch (IOException e) {
            AAACommonLogger.getLogger().error("执行命令异常: ", e);
            // Here result stays -1 and successMsg stays null, and errorMsg carries the exception
            // text instead of stderr.
            commandResult.errorMsg = e.getMessage();
        } catch (InterruptedException e) {
            // Catching the exception cleared the thread's interrupt flag, so it is set again for
            // the caller to see.
            Thread.currentThread().interrupt();
            AAACommonLogger.getLogger().error("执行命令被中断: ", e);
        } finally {
            if (process != null) {
                // Destroying the process in finally also ends a shell that an exception left
                // running.
                process.destroy();
            }
        }
        return commandResult;
    }

    /**
     * Copies until end of stream and then closes the input; a read error ends the copy quietly and
     * keeps the bytes read so far.
     */
    private static void copy(InputStream in, ByteArrayOutputStream out) {
        byte[] buf = new byte[1024];
        int len;
        try (InputStream input = in) {
            while ((len = input.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException ignored) {
        }
    }
}
