/*
 * Checks that a YES_NO warning popup returns NO_OPTION when its No button is pressed. showPopup
 * blocks inside invokeAndWait until answered. A second thread therefore waits for the popup to
 * show, then queues the click with invokeLater, which can only run if showPopup keeps processing
 * events while it waits.
 */
package com.albevan.gui.swing.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.albevan.gui.Components;
import com.albevan.gui.core.popup.content.PopupContent;
import com.albevan.gui.core.popup.content.PopupOption;
import com.albevan.gui.core.popup.content.PopupOptionGroup;
import com.albevan.gui.core.popup.content.PopupStyle;
import com.albevan.gui.swing.popup.component.AlbevanPopup;

import java.net.URL;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class SwingPopupFactoryTest {

    @Test
    void aPopupAnswersTheOptionThatWasChosen() throws Exception {
        // One-element arrays let the lambdas store results that the test thread reads after
        // invokeAndWait returns.
        PopupOption[] answer = new PopupOption[1];
        AlbevanPopup[] popup = new AlbevanPopup[1];
        SwingUtilities.invokeAndWait(() -> popup[0] = new SwingPopupFactory().create(new ModelChangeWarning()));
        // The expected text comes from the look and feel's own No text, so the match follows
        // whatever locale the test runs in.
        String no = UIManager.getString("OptionPane.noButtonText");
        Thread user = new Thread(() -> {
            // Spins until the popup is on screen, so the click cannot be queued before showPopup
            // starts waiting.
            while (!popup[0].isShowing()) {
                Thread.onSpinWait();
            }
            SwingUtilities.invokeLater(() -> Components.button(popup[0].getContentPane(), b -> b.getText().equals(no)).doClick());
        });
        user.start();
        SwingUtilities.invokeAndWait(() -> answer[0] = popup[0].showPopup());
        // Joined so the helper thread has finished before the answer is checked.
        user.join();
        assertEquals(PopupOption.NO_OPTION, answer[0]);
    }

    private static class ModelChangeWarning implements PopupContent {
        public String getMessage() { return "The program will be lost. Change the model?"; }
        public String getTitle() { return "Warning"; }
        public URL getImage() { return null; }
        public PopupStyle getPopupStyle() { return PopupStyle.WARNING; }
        public PopupOptionGroup getPopupOptionGroup() { return PopupOptionGroup.YES_NO; }
    }
}
