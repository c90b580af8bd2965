/*
 * Checks the translation bundles. A known key must give its text and an unknown key must come back
 * unchanged. Every literal key passed to a translate call in the main sources must resolve in the
 * bundle of the manager class named in that call.
 */
package com.albevan.commons.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gui.ur.i18n.GuiUrI18nManager;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class I18nManagerTest {

    /**
     * Group 1 is the manager class name and group 2 the quoted key; only literal keys without an
     * inner quote match, so keys built at run time are not checked.
     */
    private static final Pattern TRANSLATE_CALL = Pattern.compile("(\\w+I18nManager)\\s*\\.\\s*translate\\(\\s*\"([^\"]+)\"\\s*\\)");

    @Test
    void keyInTheBundleIsTranslatedAndAMissingKeyComesBackAsItIs() {
        assertEquals("About", GripperI18nManager.translate("Installation.About.Title"));
        assertEquals("Grip", VacuumI18nManager.getInstance().getTranslation("Vacuum.Program.Command.Grip.Title"));
        assertEquals("No.Such.Key", GuiUrI18nManager.translate("No.Such.Key"));
    }

    @Test
    void everyKeyTheCodeTranslatesIsInItsBundle() throws IOException {
        List<String> checked = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        // The walk starts at the working directory, so the test has to run from the folder that
        // holds src/main/java.
        try (Stream<Path> sources = Files.walk(Paths.get("."))) {
            for (Path source : (Iterable<Path>) sources.filter(path -> path.toString().endsWith(".java")
                    && path.toString().contains("src/main/java"))::iterator) {
                Matcher call = TRANSLATE_CALL.matcher(new String(Files.readAllBytes(source), "UTF-8"));
                while (call.find()) {
                    String key = call.group(2);
                    checked.add(key);
                    // A missing key comes back as the key itself, so equality marks it as missing;
                    // a key whose text is the same as the key would be reported as well.
                    if (key.equals(translator(call.group(1)).apply(key))) {
                        missing.add(call.group(1) + ": " + key);
                    }
                }
            }
        }
        // The floor on the count fails the test when the walk finds no sources, so an empty check
        // cannot pass.
        assertTrue(checked.size() > 100 && missing.isEmpty(), checked.size() + " keys checked, missing: " + missing);
    }

    private static UnaryOperator<String> translator(String manager) {
        switch (manager) {
            case "GripperI18nManager": return GripperI18nManager::translate;
            case "VacuumI18nManager": return VacuumI18nManager::translate;
            // Any other manager name, GuiUrI18nManager among them, is checked against that bundle.
            default: return GuiUrI18nManager::translate;
        }
    }
}
