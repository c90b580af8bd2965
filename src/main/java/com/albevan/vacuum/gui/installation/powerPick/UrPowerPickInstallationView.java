/*
 * Builds the Swing panel for a PowerPick installation: a tool I/O warning, two radio buttons for
 * the number of active grip zones, and a grid of per-zone panels. The constructor creates the
 * components, then setupComponents groups and configures them and layoutContent places them.
 * setPresenter attaches one shared item listener to both radio buttons. initialize shows or hides
 * the warning, selects the radio button matching the zone count and rebuilds one GripZonePanel per
 * zone. If setPresenter ran first, that selection can fire item events to the listener.
 */
package com.albevan.vacuum.gui.installation.powerPick;

import com.albevan.gripper.gui.resource.GripperImageResourceLoader;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.gui.installation.powerPick.listener.ActiveGripZonesItemListener;
import com.albevan.vacuum.ui.installation.powerPick.GripZoneConfigurationDto;
import com.albevan.vacuum.ui.installation.powerPick.PowerPickInstallationPresenter;
import com.albevan.vacuum.ui.installation.powerPick.PowerPickInstallationView;
import com.albevan.vacuum.ui.installation.powerPick.PowerPickViewInitializationDto;

import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class UrPowerPickInstallationView extends JPanel implements PowerPickInstallationView
{
    /**
     * Both texts are translated once, when the class loads.
     */
    private static final String WRIST_WARNING_TEXT = VacuumI18nManager.translate("Vacuum.Installation.View.wristWarning");

    private static final String ZONE_SELECTION_TEXT = VacuumI18nManager.translate("Vacuum.Installation.View.PowerPick.ActiveZones");

    /**
     * Also the radio button labels; selectRadioButton parses these action commands as integers, so
     * they must stay numeric.
     */
    private static final String ZONE_1_ACTION_COMMAND_NAME = "1";

    private static final String ZONE_2_ACTION_COMMAND_NAME = "2";

    private final JLabel _toolIoWarning;

    private final JLabel _zoneSelectionLabel;


    private final ButtonGroup _gripZoneRadioButtonGroup;

    private final JRadioButton _zone1RadioButton;

    private final JRadioButton _zone2RadioButton;

    /**
     * Holds one GripZonePanel per configured zone and is rebuilt on every initialize call.
     */
    private final JPanel _gripZonesPanel = new JPanel();


    public UrPowerPickInstallationView()
    {
        _toolIoWarning = new JLabel(WRIST_WARNING_TEXT);
        _zoneSelectionLabel = new JLabel(ZONE_SELECTION_TEXT);

        _gripZoneRadioButtonGroup = new ButtonGroup();
        _zone1RadioButton = new JRadioButton(ZONE_1_ACTION_COMMAND_NAME);
        _zone2RadioButton = new JRadioButton(ZONE_2_ACTION_COMMAND_NAME);

        setupComponents();
        layoutContent();
    }

    @Override
    public void setPresenter(PowerPickInstallationPresenter presenter)
    {
        // A single listener instance serves both buttons of the exclusive group.
        ActiveGripZonesItemListener activeGripZonesItemListener = new ActiveGripZonesItemListener(presenter);
        _zone1RadioButton.addItemListener(activeGripZonesItemListener);
        _zone2RadioButton.addItemListener(activeGripZonesItemListener);
    }

    @Override
    public void initialize(PowerPickViewInitializationDto dto, PowerPickInstallationPresenter presenter)
    {
        _toolIoWarning.setVisible(dto.isToolIoConfigurationNeeded());
        List<GripZoneConfigurationDto> gripZones = dto.getGripZones();

        // With two zones the button with command "2" is selected; a count of zero or three matches
        // no button and leaves the current selection as it was.
        selectRadioButton(gripZones.size());

        // Clears the panels of any earlier initialize call so repeated calls do not pile up zone
        // panels.
        _gripZonesPanel.removeAll();

        for (GripZoneConfigurationDto gripZone : gripZones)
        {

            // Each zone panel gets the presenter and its zone id.
            GripZonePanel gripZonePanel = new GripZonePanel(presenter, gripZone.getId());

            gripZonePanel.initialize(dto.getOutputAliasNames(),
                    dto.getInputAliasNames(),
                    gripZone.getBlowoffOutputName(),
                    gripZone.getVacuumOutputName(),
                    gripZone.getVacuumLevelInputName());

            _gripZonesPanel.add(gripZonePanel);
        }
        // Revalidate and repaint, because the panels are removed and added after this view may
        // already be on screen.
        refreshLayout();
    }

    private void selectRadioButton(int activeZones)
    {
        Enumeration<AbstractButton> enumeration = _gripZoneRadioButtonGroup.getElements();
        while (enumeration.hasMoreElements())
        {
            AbstractButton button = enumeration.nextElement();
            // Works only because setupComponents gives every button in the group a numeric action
            // command.
            int buttonId = Integer.parseInt(button.getActionCommand());
            if (buttonId == activeZones)
            {
                button.setSelected(true);
                // The group allows only one selected button, so the search stops at the first
                // match.
                break;
            }
        }
    }

    private void refreshLayout()
    {
        revalidate();
        repaint();
    }

    private void setupComponents()
    {
        _toolIoWarning.setIcon(GripperImageResourceLoader.getInstance().getWarningIcon());

        // The group makes the two zone choices mutually exclusive.
        _gripZoneRadioButtonGroup.add(_zone1RadioButton);
        _gripZoneRadioButtonGroup.add(_zone2RadioButton);

        // Set explicitly so matching in selectRadioButton depends on the action command, not the
        // label.
        _zone1RadioButton.setActionCommand(ZONE_1_ACTION_COMMAND_NAME);
        _zone2RadioButton.setActionCommand(ZONE_2_ACTION_COMMAND_NAME);

        // Two zone panels per row, with a 25 px gap between columns and 15 px between rows.
        _gripZonesPanel.setLayout(new MigLayout("wrap 2", "[]25[]", "[]15[]"));

        // With hidemode 3 a hidden warning label takes no space, so its row collapses.
        this.setLayout(new MigLayout("ins 0, hidemode 3"));


    }

    private void layoutContent()
    {
        add(_toolIoWarning, "span, wrap 20px");
        // Split 3 places the label and both radio buttons in one cell of the spanning row.
        add(_zoneSelectionLabel, "span, split 3");
        add(_zone1RadioButton);
        add(_zone2RadioButton, "wrap 20px");
        add(_gripZonesPanel, "grow");
    }
}
