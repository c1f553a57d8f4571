/*
 * Runs shell commands and logs each line of their standard output at debug level. executeCommand
 * writes a list of commands into one su process through its standard input. executeScript starts a
 * single path directly, without su. executeAssetsScript reads a bundled asset file line by line
 * and passes the lines to executeCommand. Every method logs and swallows its IO and interruption
 * errors, so callers receive no status.
 */
package com.welvivel.cordova.common.command;

import android.content.Context;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ShellCommandExecutor {

    /**
     * 多条 Shell 命令执行
     * @param commandList
     */
    public static void executeCommand(ArrayList<String> commandList) {

        Process process = null;
        try {
            // 获取 ROOT 权限
            process = Runtime.getRuntime().exec("su");
            // DataOutputStream 就是与 process 的输出流
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String tmpCmd : commandList) {
                // Each string is written as-is with no separator, so every entry must end in a
                // newline or the shell joins it to the next one.
                os.writeBytes(tmpCmd);
            }
            // The trailing exit ends the su shell after the queued commands, which is what lets
            // waitFor below return.
            os.writeBytes("exit\n");
            os.flush();
            // 获取process的输入流，该输入流若用于带缓冲的，则直接可以使用 readLine
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String tmpCmdExecuteResult;
            // 读取 Shell 命令执行结果
            while ((tmpCmdExecuteResult = br.readLine()) != null) {
                AAACommonLogger.getLogger().debug("多条命令执行结果: {}", tmpCmdExecuteResult);
            }
            // 等待结果
            process.waitFor();
        } catch (IOException e) {
            AAACommonLogger.getLogger().error("执行多条命令IO操作异常: ", e);
        } catch (InterruptedException e2) {
            AAACommonLogger.getLogger().error("执行多条命令等待结果等待中断异常: ", e2);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

    }

    /**
     * 指定绝对路径的脚本命令执行
     * @param shellScriptPath
     */
    public static void executeScript(String shellScriptPath) {

        Process process = null;
        try {
            // Runtime.exec with one string splits it on whitespace into program and arguments, so
            // the path must contain no spaces and must name something executable.
            process = Runtime.getRuntime().exec(shellScriptPath);
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Standard output is read to its end before waitFor, so the process is not left
            // blocked on a full output pipe.
            String tmpCmdExecuteResult;
            // 读取 Shell 命令执行结果
            while ((tmpCmdExecuteResult = br.readLine()) != null) {
                AAACommonLogger.getLogger().debug("脚本文件执行结果: {}", tmpCmdExecuteResult);
            }
            // 等待结果
            process.waitFor();
        } catch (IOException e) {
            AAACommonLogger.getLogger().error("执行脚本IO异常: ", e);
        } catch (InterruptedException e2) {
            AAACommonLogger.getLogger().error("执行脚本等待结果等待中断异常: ", e2);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

    }

    /**
     * assets 下的脚本命令执行
     * @param context
     * @param scriptName
     */
    public static void executeAssetsScript(Context context, String scriptName) {
        // 逐行读取 assets 下的 Shell 脚本，再作为多条命令执行
        BufferedReader br = null;
        try {
            // 获取文件输入流
            br = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(scriptName)));
            String currShellLine;
            // All lines are collected before anything runs, so a read failure partway through
            // means no line is executed.
            ArrayList<String> shellCmdList = new ArrayList<String>();
            // 读取 Shell 脚本文件里的各个命令
            while ((currShellLine = br.readLine()) != null) {
                AAACommonLogger.getLogger().debug("Assets 脚本文件执行命令: {}", currShellLine);
                // readLine 去掉了行尾换行，补回以免多条命令被拼接成一行
                shellCmdList.add(currShellLine + "\n");
            }
            // 调用上述多条命令顺序按照原始顺序执行
            executeCommand(shellCmdList);
        } catch (IOException e) {
            // Only opening or reading the asset can fail here, because executeCommand catches its
            // own errors.
            AAACommonLogger.getLogger().error("执行assets下脚本异常: ", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
