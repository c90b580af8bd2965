/*
 * Drives a DigitalOutputPanel on the Swing event thread. A presenter records its calls in _calls,
 * and the test checks them in two steps. First, pressing and releasing the test button switches
 * the selected output on and then off. Then, once the selection is "None", the button is disabled
 * and a press no longer reaches the presenter.
 */
package com.albevan.gui.ur.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.albevan.gui.Components;
import com.albevan.gui.core.ItemState;
import com.albevan.gui.core.io.TestDigitalOutputPresenter;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DigitalOutputPanelTest {

    /**
     * Shared by the test and RecordingPresenter, in call order. Each entry is "on " or "off "
     * followed by the alias name passed to the presenter.
     */
    private final List<String> _calls = new ArrayList<>();

    @Test
    void theSelectedOutputIsOnWhileTheTestButtonIsHeldAndANotUsedOneIsNotTested() throws Exception {
        // The panel is built and clicked on the event thread. invokeAndWait waits for the block,
        // and an assertion failing inside it still fails the test, wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            DigitalOutputPanel panel = new DigitalOutputPanel();
            // Names are set before the lookup below, which finds the button by the name
            // "testButton".
            panel.nameComponents("outputComboBox", "testButton");
            panel.attachListeners(event -> { }, new RecordingPresenter());
            AbstractButton testButton = Components.button(panel, button -> "testButton".equals(button.getName()));

            panel.initialize(List.of("tool_out[0]", "tool_out[1]"), "tool_out[1]", ItemState.VALID);
            press(testButton, MouseEvent.MOUSE_PRESSED);
            press(testButton, MouseEvent.MOUSE_RELEASED);
            assertEquals(List.of("on tool_out[1]", "off tool_out[1]"), _calls);

            panel.initialize(List.of("tool_out[0]"), "None", ItemState.VALID);
            assertFalse(testButton.isEnabled());
            press(testButton, MouseEvent.MOUSE_PRESSED);
            // The count stays at 2 from the first part, so the press on the disabled button added
            // nothing.
            assertEquals(2, _calls.size());
        });
    }

    private static void press(AbstractButton button, int id) {
        // Dispatches a single event of the given id for button 1 at point (1, 1) straight to the
        // button, so a press and a release arrive as two separate events.
        button.dispatchEvent(new MouseEvent(button, id, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    private class RecordingPresenter implements TestDigitalOutputPresenter {
        public void testDigitalOutput(String aliasOutputName) {
            _calls.add("on " + aliasOutputName);
        }

        public void stopDigitalOutputTest(String aliasOutputName) {
            _calls.add("off " + aliasOutputName);
        }
    }
}
