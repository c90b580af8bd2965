/*
 * Shows one vacuum level label for each of zones 1 and 2. The labels are built once in the
 * constructor and kept in a map by zone id. updateLevelValue may be called from any thread and
 * posts the text change to the Swing event thread. updateNumberOfActiveZones changes visibility
 * directly.
 */
package com.albevan.vacuum.gui.toolbar.content.powerPick;

import com.albevan.vacuum.gui.i18n.VacuumI18nManager;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The vacuum level of each active zone, e.g. "Zone 1: 42 %". The levels come from the thread that
 * reads them and are shown on the Swing thread.
 */
public class PowerPickMultiZoneStatusPanel extends JPanel {
    private static final int MIN_ZONE_ID = 1;
    private static final int MAX_ZONE_ID = 2;
    private static final String ZONE_TEXT = VacuumI18nManager.translate("Vacuum.Installation.View.PowerPick.GripZone.Zone");
    private static final String PERCENT_TEXT = VacuumI18nManager.translate("Vacuum.General.Command.Percent");
    /**
     * Shown in place of a number until a zone's first reading arrives.
     */
    private static final String UNKNOWN_LEVEL = "-";

    /**
     * The TreeMap keeps labels in zone id order when the visibility loop walks them.
     */
    private final Map<Integer, JLabel> _levelLabels = new TreeMap<>();

    public PowerPickMultiZoneStatusPanel() {
        setLayout(new MigLayout("ins 0, gapx 20"));
        for (int zoneId = MIN_ZONE_ID; zoneId <= MAX_ZONE_ID; zoneId++) {
            JLabel levelLabel = new JLabel(levelText(zoneId, UNKNOWN_LEVEL));
            levelLabel.setName(String.format("zone%sVacuumLevelLabel", zoneId));
            _levelLabels.put(zoneId, levelLabel);
            add(levelLabel);
        }
    }

    public void updateLevelValue(int zoneId, int vacuumLevelPercent) {
        SwingUtilities.invokeLater(() -> {
            JLabel levelLabel = _levelLabels.get(zoneId);
            // An id outside 1 to 2 has no label, so that reading is dropped.
            if (levelLabel != null) {
                levelLabel.setText(levelText(zoneId, String.valueOf(vacuumLevelPercent)));
            }
        });
    }

    /**
     * Zones beyond the active count are hidden.
     */
    public void updateNumberOfActiveZones(int numberOfActiveZones) {
        // Example: one active zone shows zone 1 and hides zone 2; zero hides both.
        _levelLabels.forEach((zoneId, levelLabel) -> levelLabel.setVisible(zoneId <= numberOfActiveZones));
    }

    private static String levelText(int zoneId, String vacuumLevel) {
        // Example: zone 1 at level 42 gives the zone text, " 1: 42 ", then the percent text.
        return ZONE_TEXT + " " + zoneId + ": " + vacuumLevel + " " + PERCENT_TEXT;
    }
}
