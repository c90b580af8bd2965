/*
 * Builds a titled panel for one grip zone, with two digital output pickers and one analog input
 * combo, and reports each pick to the installation presenter together with the zone number. The
 * selection listeners are attached in the constructor. The presenter later calls initialize to
 * fill the lists, so initialize silences the input combo's listeners while it refills the combo.
 * The output panels get a VALID or MISSING state computed by getState. The combo's placeholder
 * entry, DigitalOutputPanel.NONE_SELECTED_NAME, maps to and from the stored "None" value.
 */
package com.albevan.vacuum.gui.installation.powerPick;

import com.albevan.gui.core.ItemState;
import com.albevan.gui.swing.comboBox.ComboBoxService;
import com.albevan.gui.ur.io.DigitalOutputPanel;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.ui.installation.powerPick.PowerPickInstallationPresenter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * One grip zone's I/O: its blow-off and vacuum outputs, each with a test button, and its vacuum level
 * input. The lists hold the names the user gave the I/O; "None" stands for an I/O not used.
 */
public class GripZonePanel extends JPanel {

    /**
     * This is the stored value for an unused I/O. The combo shows NONE_SELECTED_NAME in its place,
     * and SelectedIoListener converts it back.
     */
    private static final String NOT_USED = "None";
    private static final String ZONE_TEXT = VacuumI18nManager.translate("Vacuum.Installation.View.PowerPick.GripZone.Zone");
    private static final String BLOW_OFF_OUTPUT_TEXT = VacuumI18nManager.translate("Vacuum.Installation.View.PowerPick.GripZone.BlowOffOutput");
    private static final String VACUUM_OUTPUT_TEXT = VacuumI18nManager.translate("Vacuum.Installation.View.PowerPick.GripZone.VacuumOutput");
    private static final String VACUUM_LEVEL_INPUT_TEXT = VacuumI18nManager.translate("Vacuum.Installation.View.PowerPick.GripZone.VacuumLevelInput");

    private final DigitalOutputPanel _blowOffOutputPanel = new DigitalOutputPanel();
    private final DigitalOutputPanel _vacuumOutputPanel = new DigitalOutputPanel();
    private final JComboBox<String> _vacuumLevelInputComboBox = new JComboBox<>();
    private final ComboBoxService _comboBoxService = new ComboBoxService();

    public GripZonePanel(PowerPickInstallationPresenter presenter, int zoneId) {
        // One component per row, so each label sits directly above its control.
        super(new MigLayout("wrap 1"));
        setBorder(BorderFactory.createTitledBorder(ZONE_TEXT + " " + zoneId));
        // Each output panel gets the presenter itself as well as a listener that tags the pick
        // with this zone's id.
        _blowOffOutputPanel.attachListeners(new SelectedIoListener(zoneId, presenter::onBlowOffDigitalOutputSelected), presenter);
        _vacuumOutputPanel.attachListeners(new SelectedIoListener(zoneId, presenter::onVacuumDigitalOutputSelected), presenter);
        _vacuumLevelInputComboBox.addItemListener(new SelectedIoListener(zoneId, presenter::onVacuumLevelAnalogInputSelected));

        add(new JLabel(BLOW_OFF_OUTPUT_TEXT));
        add(_blowOffOutputPanel);
        add(new JLabel(VACUUM_OUTPUT_TEXT));
        add(_vacuumOutputPanel);
        add(new JLabel(VACUUM_LEVEL_INPUT_TEXT));
        add(_vacuumLevelInputComboBox, "w 180px!, h 35px!");
    }

    /**
     * An output named by the zone but missing from the robot's list is framed in red; an input not
     * chosen yet, or not in the list, shows none.
     */
    public void initialize(List<String> outputAliasNames, List<String> inputAliasNames, String blowoffOutputName,
                           String vacuumOutputName, String vacuumLevelInputName) {
        // The state tells the output panel whether the stored name still exists in the robot's
        // list.
        _blowOffOutputPanel.initialize(outputAliasNames, blowoffOutputName, getState(outputAliasNames, blowoffOutputName));
        _vacuumOutputPanel.initialize(outputAliasNames, vacuumOutputName, getState(outputAliasNames, vacuumOutputName));

        // Listeners come off before the combo is emptied and reselected, so refilling it is not
        // reported to the presenter as a user's pick.
        ItemListener[] itemListeners = _comboBoxService.removeItemListeners(_vacuumLevelInputComboBox);
        _vacuumLevelInputComboBox.removeAllItems();
        _vacuumLevelInputComboBox.addItem(DigitalOutputPanel.NONE_SELECTED_NAME);
        inputAliasNames.forEach(_vacuumLevelInputComboBox::addItem);
        // Example: a stored "None" selects the placeholder, while a stored name that is in the
        // list selects that entry.
        _vacuumLevelInputComboBox.setSelectedItem(NOT_USED.equals(vacuumLevelInputName) ? DigitalOutputPanel.NONE_SELECTED_NAME : vacuumLevelInputName);
        // For a non-editable combo, setSelectedItem ignores a name that is not in the list, which
        // would leave the first entry, the placeholder, showing. Index -1 shows an empty combo
        // instead.
        if (!NOT_USED.equals(vacuumLevelInputName) && !inputAliasNames.contains(vacuumLevelInputName)) {
            _vacuumLevelInputComboBox.setSelectedIndex(-1);
        }
        // The listeners are put back only after the selection is final.
        _comboBoxService.addItemListeners(_vacuumLevelInputComboBox, itemListeners);
    }

    private static ItemState getState(List<String> aliasNames, String name) {
        // An empty name counts as valid, just like "None"; only a non-empty name absent from the
        // list is MISSING. Example: name "Out2" with the list [Out1] gives MISSING.
        boolean missing = !name.isEmpty() && !NOT_USED.equals(name) && !aliasNames.contains(name);
        return missing ? ItemState.MISSING : ItemState.VALID;
    }

    /**
     * Hands the zone and the chosen name to the presenter, "None" for the not-used entry.
     */
    private static class SelectedIoListener implements ItemListener {

        private final int _zoneId;
        private final BiConsumer<Integer, String> _onSelected;

        SelectedIoListener(int zoneId, BiConsumer<Integer, String> onSelected) {
            _zoneId = zoneId;
            _onSelected = onSelected;
        }

        @Override
        public void itemStateChanged(ItemEvent event) {
            // A combo also fires DESELECTED for the old item. Only SELECTED is forwarded, so each
            // change reaches the presenter once.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                String name = (String) event.getItem();
                // The placeholder is mapped back to "None", so the presenter stores the same value
                // that initialize reads.
                _onSelected.accept(_zoneId, DigitalOutputPanel.NONE_SELECTED_NAME.equals(name) ? NOT_USED : name);
            }
        }
    }
}
