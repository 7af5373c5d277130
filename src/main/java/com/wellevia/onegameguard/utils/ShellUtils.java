/*
 * Runs external processes and returns their standard output as strings, and reads system
 * properties by reflection. Failures are printed or swallowed, so callers receive null, "" or
 * partial output instead of exceptions. The class is a lazily created singleton, but execCommand
 * and readStream are static and need no instance.
 */
package com.wellevia.onegameguard.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 脚本工具
 *
 */
public class ShellUtils {

    private ShellUtils() {
    }

    /**
     * The holder class is loaded only on the first call, so the JVM's class initialisation creates
     * the instance once, without explicit locking.
     */
    public static final ShellUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Maps one output line to the text to keep; returning null or "" drops that line.
     */
    public interface LineFilter{
        String filterLine(String line);
    }

    private static class InstanceHolder {
        private static final ShellUtils INSTANCE = new ShellUtils();
    }

    /**
     * 用stdin方式执行脚本
     */
    public String runWithStdin(String cmd) {
        // Stays null if anything throws, because the catch below is empty.
        String rst = null;
        String[] cmds = { "" };
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmds[0]);
            bufferedOutputStream = new BufferedOutputStream(process.getOutputStream());
            bufferedInputStream = new BufferedInputStream(process.getInputStream());
            bufferedOutputStream.write(cmd.getBytes());
            bufferedOutputStream.write('\n');
            bufferedOutputStream.flush();
            // Closing stdin before waitFor lets the child process see end of input and exit.
            bufferedOutputStream.close();
            process.waitFor();
            rst = readStream(bufferedInputStream);
        } catch (Exception e) {
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return rst;
    }

    /**
     * Reads in 512-byte chunks and stops after the first read shorter than 512 bytes. Output that
     * arrives in several smaller pieces is therefore cut at the first short read.
     */
    private static String readStream(BufferedInputStream is) {
        if (is == null) {
            return "";
        }

        byte[] buf = new byte[512];
        int rs;
        String ss;
        StringBuilder sb = new StringBuilder();
        try {
            while ((rs = is.read(buf)) > 0) {
                ss = new String(buf, 0, rs);
                sb.append(ss);
                if (rs < 512) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Calls android.os.SystemProperties.get(key) by reflection. The result is null when the class
     * or method is missing or the call throws.
     */
    public String getSystemProperty(String key) {
        String value = null;
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            value = (String) method.invoke(null, key);
        } catch (Exception e) {
            value = null;
        } finally {
            return value == null ? null : value;
        }
    }

    /**
     * Runs cmd through Runtime.exec, which splits it on whitespace, and reads only stdout. With a
     * filter, each non-empty filtered line is joined with commas; for example, lines "a", "", "b"
     * become "a,b". Without a filter, lines are joined with no separator. An IOException keeps
     * whatever was read before it.
     */
    public static String execCommand(String cmd, LineFilter filter) {
        StringBuilder osBuilder = new StringBuilder();
        BufferedReader reader = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (filter != null) {
                    String res = filter.filterLine(line);
                    if (!TextUtils.isEmpty(res)) {
                        osBuilder.append(res).append(",");
                    }
                } else {
                    // readLine strips line breaks, so unfiltered multi-line output runs together.
                    osBuilder.append(line);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        // Only the filtered branch appends commas, so only that branch can leave a trailing comma
        // to remove.
        String res = osBuilder.toString();
        if (res.endsWith(",")) {
            osBuilder.deleteCharAt(osBuilder.length() - 1);
        }
        return osBuilder.toString();
    }
}
