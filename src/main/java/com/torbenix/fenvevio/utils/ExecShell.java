/*
 * Runs a command from the SHELL_CMD table and collects its standard output lines; null stands both
 * for a failure to run and for no output.
 */
package com.torbenix.fenvevio.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Runs a fixed shell command and gives its output lines, or null when it cannot run or prints
 * nothing.
 */
public class ExecShell {
    public enum SHELL_CMD {
        /**
         * The first element is the program path, the rest its arguments.
         */
        check_su_binary(new String[]{"/system/xbin/which", "su"});

        final String[] command;

        SHELL_CMD(String[] command) {
            this.command = command;
        }
    }

    public ArrayList<String> executeCommand(SHELL_CMD shellCmd) {
        ArrayList<String> lines = new ArrayList<>();
        try {
            // The array form starts the program directly with its arguments, with no shell
            // parsing.
            Process process = Runtime.getRuntime().exec(shellCmd.command);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                lines.add(line);
            }
            in.close();
        } catch (Exception e) {
            return null;
        }
        return lines.isEmpty() ? null : lines;
    }
}
