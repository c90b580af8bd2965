/*
 * Installs a shell script bundled on the classpath at a fixed path under /tmp, then runs it to
 * save logs, blocking on every child process it starts. copySaveLogsScript copies the resource to
 * that path and runs chmod on it, and saveLogs later runs the same file with a target directory
 * and a boolean flag. Both methods find the file only through getScriptFile, so copySaveLogsScript
 * has to complete before saveLogs. IO failures, interrupts and nonzero exit codes all surface as
 * SaveLogsException.
 */
package com.albevan.robot.ur.logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class UrcapLogsService {

    private static final String TEMP_DIRECTORY = "/tmp";
    private static final String UR_MAGIC_SCRIPT_PATH = "/com/albevan/copy_logs/urmagic_albevan_copy_logs.sh";
    private static final String COPY_LOG_SCRIPT_NAME = "urmagic_albevan_copy_logs.sh";

    /**
     * Overwrites any existing file at the script path, then waits for chmod, so a nonzero chmod
     * exit fails this call before any run is tried.
     */
    public void copySaveLogsScript() throws SaveLogsException {
        File scriptFile = getScriptFile();
        copyScriptInDirectory(scriptFile);
        Process chmodProcess = makeScriptExecutable(scriptFile);
        waitForScriptCompletion(chmodProcess);
    }

    /**
     * Does not copy or chmod the script; the file at the fixed path has to be present and
     * executable already.
     */
    public void saveLogs(File directoryToSaveLogs, boolean isPolyscope6) throws SaveLogsException {
        var scriptFile = getScriptFile();
        var process = executeBashScript(scriptFile, directoryToSaveLogs, isPolyscope6);
        waitForScriptCompletion(process);
    }

    private void copyScriptInDirectory(File file) throws SaveLogsException {
        // Both streams are closed before the script is made executable and run.
        try (InputStream inputStream = UrcapLogsService.class.getResourceAsStream(UR_MAGIC_SCRIPT_PATH);
             FileOutputStream outputStream = new FileOutputStream(file)) {
            IOUtils.copy(inputStream, outputStream);
        } catch (IOException exception) {
            throw new SaveLogsException(exception.getMessage());
        }
    }

    private Process makeScriptExecutable(File scriptFile) throws SaveLogsException {
        try {
            return Runtime.getRuntime().exec("chmod +x " + scriptFile.getAbsolutePath());
        } catch (IOException exception) {
            throw new SaveLogsException(exception.getMessage());
        }
    }

    private Process executeBashScript(File scriptFile, File directoryToSaveLogs, boolean isPolyscope6) throws SaveLogsException {
        try {

            // Passing an array gives each argument to the process whole, so a directory path with
            // spaces stays one argument; the flag arrives as the text "true" or "false".
            String[] commands = new String[]{scriptFile.getAbsolutePath(), directoryToSaveLogs.getAbsolutePath(), String.valueOf(isPolyscope6)};
            return Runtime.getRuntime().exec(commands);
        } catch (IOException exception) {
            throw new SaveLogsException(exception.getMessage());
        }
    }

    /**
     * Both public methods resolve to /tmp/urmagic_albevan_copy_logs.sh, and that shared path is
     * what ties the copy step to the run step.
     */
    private File getScriptFile() {
        var directory = new File(TEMP_DIRECTORY);
        return new File(directory, COPY_LOG_SCRIPT_NAME);
    }

    private void waitForScriptCompletion(Process process) throws SaveLogsException {
        try {
            waitForProcess(process);
        } catch (InterruptedException exception) {
            // Restores the interrupt flag before wrapping, so callers higher up can still see that
            // the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new SaveLogsException(exception.getMessage());
        }
    }

    private void waitForProcess(Process process) throws InterruptedException, SaveLogsException {
        // Blocks until the child exits; an exit of 2, for example, raises "Process failed with
        // exit value : 2".
        int exitVal = process.waitFor();
        if (exitVal != 0) {
            throw new SaveLogsException(String.format("Process failed with exit value : %d", exitVal));
        }
    }

}
