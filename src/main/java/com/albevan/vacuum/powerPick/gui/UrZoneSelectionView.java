/*
 * Shows one checkbox for each gripper zone id from 1 to 2. The checkboxes are created once, and a
 * checkbox stays in the map even while it is removed from the panel. initializeSelection shows
 * only the zones within the active zone count and colours selected but unconfigured zones red.
 * setPresenter attaches a listener to each box that reports its zone id.
 */
package com.albevan.vacuum.powerPick.gui;

import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.powerPick.gui.listener.UsedZoneActionListener;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UrZoneSelectionView extends JPanel {
    private static final int MIN_ZONE_ID = 1;
    private static final int MAX_ZONE_ID = 2;
    private static final String ZONE_TEXT = VacuumI18nManager.translate("Vacuum.Installation.View.PowerPick.GripZone.Zone");

    /**
     * Keyed by zone id. This map, not the panel's children, is the full set of checkboxes that the
     * enabling and listener code iterates.
     */
    private final Map<Integer, JCheckBox> _zoneCheckboxes = new HashMap<>();

    public UrZoneSelectionView() {
        for (int id = MIN_ZONE_ID; id <= MAX_ZONE_ID; id++) {
            JCheckBox checkbox = new JCheckBox(String.format("%s %s", ZONE_TEXT, id));
            checkbox.setName(String.format("selectZone%sCheckbox", id));
            checkbox.setFocusPainted(false);
            _zoneCheckboxes.put(id, checkbox);
        }
        setupComponents();
    }

    public void setPresenter(PowerPickPresenter presenter) {
        _zoneCheckboxes.forEach((checkboxId, checkbox) -> checkbox.addActionListener(new UsedZoneActionListener(checkboxId, presenter)));
    }

    public void initializeSelection(Map<Integer, Boolean> zonesSelection, Map<Integer, Boolean> zonesConfiguration, int numberOfActiveZones) {
        // Sorting matters because add appends to the end, and re-adding a child already present
        // moves it there. Walking the ids in order keeps zone 1 before zone 2.
        _zoneCheckboxes.keySet().stream()
                .sorted()
                .forEach(zoneId -> {
                    JCheckBox checkBox = _zoneCheckboxes.get(zoneId);
                    // The result is unboxed, so zonesSelection must hold every zone id; a missing
                    // key throws NullPointerException.
                    boolean isSelected = zonesSelection.get(zoneId);
                    // Example: with 1 active zone, zone 1 is shown, while zone 2 is deselected and
                    // removed even if the map marks it selected.
                    boolean isActive = numberOfActiveZones >= zoneId;
                    checkBox.setSelected(isSelected && isActive);
                    if (isActive) {
                        add(checkBox);
                        updateLabelColorIfConfigured(checkBox, zonesConfiguration, isSelected, zoneId);
                    } else {
                        remove(checkBox);
                    }
                });
    }

    /**
     * This also reaches checkboxes currently removed from the panel, so their state is already set
     * when they reappear.
     */
    public void setComponentsEnabled(boolean enabled) {
        for (JCheckBox checkBox : _zoneCheckboxes.values()) {
            checkBox.setEnabled(enabled);
        }
    }

    private void setupComponents() {
        this.setLayout(new MigLayout("gapx 40"));
    }

    /**
     * Example: selected and unconfigured gives red; unselected, or selected and configured, gives
     * black. The configuration value is unboxed, so the map must hold each active zone id.
     */
    private void updateLabelColorIfConfigured(JCheckBox checkBox, Map<Integer, Boolean> zonesConfiguration, boolean isSelected,
                                              int zoneId) {
        boolean isConfigured = zonesConfiguration.get(zoneId);
        if (isSelected && !isConfigured) {
            checkBox.setForeground(Color.RED);
        } else {
            checkBox.setForeground(Color.BLACK);
        }
    }
}
