/*
 * Shows the grip and release choices of a vacuum command as two selection buttons side by side.
 * Each button gets a listener bound to its own action and to the program view, while setAction
 * pushes the model's action back into the buttons. Icons come from the image resource loader, and
 * a failed load leaves that button with text only.
 */
package com.albevan.vacuum.gui.program.command;

import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.gui.program.UrVacuumProgramView;
import com.albevan.vacuum.gui.resource.VacuumImageResourceLoader;
import com.albevan.vacuum.model.command.VacuumCommandAction;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VacuumActionTypePanel extends JPanel {
    private static final Logger LOGGER = LoggerFactory.getLogger(VacuumActionTypePanel.class);
    private static final String VACUUM_PROGRAM_COMMAND_RELEASE_TITLE = VacuumI18nManager.translate("Vacuum.Program.Command.Release.Title");
    private static final String VACUUM_PROGRAM_COMMAND_GRIP_TITLE = VacuumI18nManager.translate("Vacuum.Program.Command.Grip.Title");

    private final ButtonGroup _actionButtonGroup;
    private final VacuumActionSelectionButton _gripSelectionButton;
    private final VacuumActionSelectionButton _releaseSelectionButton;
    /**
     * Initialised before the constructor body runs, so it is ready when the icons are loaded
     * there.
     */
    private final VacuumImageResourceLoader _imageResourceLoader = new VacuumImageResourceLoader();

    public VacuumActionTypePanel(UrVacuumProgramView view) {
        _actionButtonGroup = new ButtonGroup();
        _releaseSelectionButton = new VacuumActionSelectionButton(getVacuumReleaseIcon(), VACUUM_PROGRAM_COMMAND_RELEASE_TITLE);
        _gripSelectionButton = new VacuumActionSelectionButton(getVacuumGripIcon(), VACUUM_PROGRAM_COMMAND_GRIP_TITLE);

        attachButtonsListeners(view);

        setupComponents();
        layoutContent();
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        _gripSelectionButton.setEnabled(isEnabled);
        _releaseSelectionButton.setEnabled(isEnabled);
    }

    public void setAction(VacuumCommandAction action) {
        // RELEASE and GRIP each select one button and clear the other; any other value leaves both
        // as they are, and a null action throws NullPointerException.
        if (action.equals(VacuumCommandAction.RELEASE)) {
            _releaseSelectionButton.setSelected(true);
            _gripSelectionButton.setSelected(false);
        } else if (action.equals(VacuumCommandAction.GRIP)) {
            _gripSelectionButton.setSelected(true);
            _releaseSelectionButton.setSelected(false);
        }
    }

    private void attachButtonsListeners(UrVacuumProgramView view) {
        _releaseSelectionButton.addListener(new VacuumCommandActionChangeMouseListener(VacuumCommandAction.RELEASE, view));
        _gripSelectionButton.addListener(new VacuumCommandActionChangeMouseListener(VacuumCommandAction.GRIP, view));
    }

    private void setupComponents() {
        // The first two 220 px columns match the fixed width of each selection button.
        setLayout(new MigLayout("align left top", "[220!][220!][100!]"));

        // Grouping both buttons lets the ButtonGroup keep at most one of their models selected.
        _actionButtonGroup.add(_releaseSelectionButton);
        _actionButtonGroup.add(_gripSelectionButton);
    }

    private void layoutContent() {
        // Grip is added first, so it appears to the left of release even though release is built
        // first.
        add(_gripSelectionButton);
        add(_releaseSelectionButton);
    }

    private Icon getVacuumGripIcon() {
        // Any exception from the loader is logged and null is returned, so the JLabel shows no
        // icon and the button keeps its text.
        try {
            return _imageResourceLoader.getVacuumGripIcon();
        } catch (Exception exception) {
            LOGGER.error("Unable to load VacuumGripIcon.", exception);
        }
        return null;
    }

    private Icon getVacuumReleaseIcon() {
        // Same fallback as the grip icon: errors are logged and null is returned.
        try {
            return _imageResourceLoader.getVacuumReleaseIcon();
        } catch (Exception exception) {
            LOGGER.error("Unable to load VacuumReleaseIcon.", exception);
        }
        return null;
    }
}
