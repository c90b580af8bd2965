/*
 * Checks that a ValidatedTextField using an IntegerInputVerifier for 0 to 100, both bounds
 * included, passes only in-range entries to its verified listener, with the field's name as the
 * source.
 */
package com.albevan.gui.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ValidatedTextFieldTest {

    @Test
    void anEntryInsideTheRangeReachesTheListenerAndOthersAreRefused() throws Exception {
        List<String> verified = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            ValidatedTextField field = new ValidatedTextField(new IntegerInputVerifier(0, 100));
            field.setName("pressureSetpoint");
            field.addInputVerifiedListener((source, value) -> verified.add(source + "=" + value));
            // Of these five entries, 150 and -1 fall outside the range and abc is no number, so
            // only 42 and 100 are expected.
            for (String entry : new String[] {"150", "42", "-1", "abc", "100"}) {
                field.setText(entry);
                field.postActionEvent();
            }
        });
        assertEquals(List.of("pressureSetpoint=42", "pressureSetpoint=100"), verified);
    }
}
