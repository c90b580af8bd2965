/*
 * Shows a Grip and a Release button side by side with no insets, and forwards their clicks to a
 * CommandableVacuumPresenter once attachToPresenter is called. Both labels are translated once,
 * when the class loads; the icons are read from the image loader at construction. setEnabled on
 * the panel switches both buttons, while the two single setters let callers enable one button
 * without the other.
 */
package com.albevan.vacuum.gui.common;

import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.gui.resource.VacuumImageResourceLoader;
import com.albevan.vacuum.ui.CommandableVacuumPresenter;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Grip and Release buttons, with their icons, of a presenter that commands vacuum grippers.
 */
public class CommandPanel extends JPanel {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommandPanel.class);
    private static final String GRIP_TEXT = VacuumI18nManager.translate("Vacuum.Program.Command.Grip.Title");
    private static final String RELEASE_TEXT = VacuumI18nManager.translate("Vacuum.Program.Command.Release.Title");

    private final JButton _gripButton = new JButton(GRIP_TEXT);
    private final JButton _releaseButton = new JButton(RELEASE_TEXT);

    /**
     * A button whose icon cannot be read shows its text alone.
     */
    public CommandPanel(VacuumImageResourceLoader imageResourceLoader) {
        // Both icons share one try. If the grip icon fails, the release icon is never requested
        // and both buttons show text only. If only the release icon fails, the grip button keeps
        // its icon.
        try {
            _gripButton.setIcon(imageResourceLoader.getVacuumGripIcon());
            _releaseButton.setIcon(imageResourceLoader.getVacuumReleaseIcon());
        } catch (Exception exception) {
            LOGGER.error("The grip and release icons could not be read.", exception);
        }
        _gripButton.setName("gripButton");
        _releaseButton.setName("releaseButton");
        _gripButton.setFocusPainted(false);
        _releaseButton.setFocusPainted(false);
        setLayout(new MigLayout("ins 0"));
        add(_gripButton);
        add(_releaseButton);
    }

    /**
     * Each call adds another listener to each button; attach once.
     */
    public void attachToPresenter(CommandableVacuumPresenter presenter) {
        // Swing delivers action events on the event dispatch thread, so the presenter is called
        // there.
        _gripButton.addActionListener(actionEvent -> presenter.onGripButtonPressed());
        _releaseButton.addActionListener(actionEvent -> presenter.onReleaseButtonPressed());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // JComponent.setEnabled does not pass down to child components, so each button is set
        // explicitly.
        super.setEnabled(enabled);
        setGripButtonEnabled(enabled);
        setReleaseButtonEnabled(enabled);
    }

    public void setGripButtonEnabled(boolean enabled) {
        _gripButton.setEnabled(enabled);
    }

    public void setReleaseButtonEnabled(boolean enabled) {
        _releaseButton.setEnabled(enabled);
    }
}
