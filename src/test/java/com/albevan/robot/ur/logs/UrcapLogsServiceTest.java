/*
 * Checks that after copySaveLogsScript, saveLogs copies a log file made in the system temporary
 * folder into the given folder under the same name. The temporary log is deleted in finally,
 * whatever the result.
 */
package com.albevan.robot.ur.logs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UrcapLogsServiceTest {

    @Test
    void theCopiedScriptSavesTheLogFilesIntoTheFolder(@TempDir Path folder) throws Exception {
        // A log file where logback-config.xml writes them: the temporary folder.
        File log = File.createTempFile("albevan_gripper_urcap", ".log");
        try {
            UrcapLogsService service = new UrcapLogsService();
            service.copySaveLogsScript();
            service.saveLogs(folder.toFile(), false);
            assertTrue(folder.resolve(log.getName()).toFile().exists());
        } finally {
            log.delete();
        }
    }
}
