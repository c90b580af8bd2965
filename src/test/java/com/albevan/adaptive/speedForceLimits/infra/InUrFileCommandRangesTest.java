/*
 * Checks that InUrFileCommandRanges, built by Guice over a BinaryStorage of a temporary file,
 * keeps its position, speed and force ranges in a form that does not show the key names as plain
 * text. A fresh instance must read them back. When the content cannot be read, the ranges fall
 * back to 0 to 100 defaults and the file is rewritten.
 */
package com.albevan.adaptive.speedForceLimits.infra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.inject.Guice;
import com.google.inject.name.Names;
import com.albevan.adaptive.speedForceLimits.model.Range;
import com.albevan.core.io.storage.BinaryStorage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InUrFileCommandRangesTest {

    @TempDir
    Path _folder;

    /**
     * Built as GripperIocModule builds it: the encrypted storage over the named command-ranges file.
     */
    private InUrFileCommandRanges createCommandRanges(File file) {
        // Each call builds a new injector, so each instance starts from the file alone, as it
        // would after a restart.
        return Guice.createInjector(binder -> binder.bind(BinaryStorage.class)
                .annotatedWith(Names.named("ALLOWED_COMMAND_RANGES_BINARY_STORAGE"))
                .toInstance(new BinaryStorage(file)))
                .getInstance(InUrFileCommandRanges.class);
    }

    private static double[] limits(Range range) {
        return new double[] { range.getLowerLimit(), range.getHigherLimit() };
    }

    @Test
    void rangesStoredEncryptedInTheFileAreReadBackAfterARestart() throws Exception {
        // The sub folder does not exist yet, so the first write has to create it.
        File file = _folder.resolve("sub/commandRanges.properties").toFile();
        InUrFileCommandRanges ranges = createCommandRanges(file);
        ranges.setPositionRange(new Range(10, 80));
        ranges.setSpeedRange(new Range(20, 90.5));
        ranges.setForceRange(new Range(5, 50));

        // ISO-8859-1 maps every byte to one character, so this check works on any binary content;
        // plain text like the second test writes would contain the key name.
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("POSITION"));
        InUrFileCommandRanges restarted = createCommandRanges(file);
        assertArrayEquals(new double[] { 10, 80 }, limits(restarted.getPositionRange()));
        assertArrayEquals(new double[] { 20, 90.5 }, limits(restarted.getSpeedRange()));
        assertArrayEquals(new double[] { 5, 50 }, limits(restarted.getForceRange()));

        // A range set first thing after a restart keeps the other two stored ones.
        createCommandRanges(file).setSpeedRange(new Range(30, 60));
        assertArrayEquals(new double[] { 10, 80 }, limits(createCommandRanges(file).getPositionRange()));
    }

    @Test
    void aFileThatCannotBeReadAnswersTheDefaultsAndIsRewritten() throws Exception {
        File file = _folder.resolve("commandRanges.properties").toFile();
        // Plain properties text, which the storage does not accept in place of its own format.
        Files.write(file.toPath(), "POSITION_MINIMUM=50".getBytes(StandardCharsets.ISO_8859_1));

        assertArrayEquals(new double[] { 0, 100 }, limits(createCommandRanges(file).getPositionRange()));
        assertArrayEquals(new double[] { 0, 100 }, limits(createCommandRanges(file).getForceRange()));
        // The defaults were written back over the plain text, so the key name is gone from the
        // file.
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("POSITION"));
    }
}
