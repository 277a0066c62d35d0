package vn.lanbevan.iwin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs a root check command in a shell. execute returns the command's first line of output, which
 * tells what was found, or null when it found nothing or could not run.
 */
public final class RootShell {

    public enum RootCommand {
        /** Where the su binary is, if the path has one. */
        check_su_binary(new String[] { "/system/xbin/which", "su" });

        final String[] command;

        RootCommand(String[] command) {
            this.command = command;
        }
    }

    public static Object execute(RootCommand rootCommand) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(rootCommand.command);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
