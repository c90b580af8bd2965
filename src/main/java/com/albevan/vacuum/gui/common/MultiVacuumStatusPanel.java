/*
 * Builds one label per device id from 1 to 4 at construction, each first showing the text for a
 * fresh VacuumState of that id. The labels are kept in a map by id. onStateChange formats the new
 * text on the caller's thread and hands only the label update to the Swing event thread. Each text
 * fills the translated device pattern with the id, the translated object and vacuum statuses, and
 * the rounded vacuum level.
 */
package com.albevan.vacuum.gui.common;

import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.gui.toolbar.content.ObjectStatusTranslator;
import com.albevan.vacuum.gui.toolbar.content.VacuumStatusTranslator;
import com.albevan.vacuum.model.status.VacuumState;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * One status row per vacuum device, 1 to 4: what it holds, what its pump does and its vacuum level.
 * The states come from the gripper client's thread and are shown on the Swing thread.
 */
public class MultiVacuumStatusPanel extends JPanel {
    private static final int MIN_DEVICE_ID = 1;
    private static final int MAX_DEVICE_ID = 4;
    private static final String DEVICE_STATUS = VacuumI18nManager.translate("Vacuum.Status.Device");

    private final ObjectStatusTranslator _objectStatusTranslator;
    private final VacuumStatusTranslator _vacuumStatusTranslator;
    /**
     * TreeMap keeps the ids sorted, and the labels enter the layout in the same order, one per row
     * because of wrap 1.
     */
    private final Map<Integer, JLabel> _statusLabels = new TreeMap<>();

    public MultiVacuumStatusPanel(ObjectStatusTranslator objectStatusTranslator, VacuumStatusTranslator vacuumStatusTranslator) {
        _objectStatusTranslator = objectStatusTranslator;
        _vacuumStatusTranslator = vacuumStatusTranslator;
        setLayout(new MigLayout("ins 0, gapy 0, wrap 1"));
        for (int deviceId = MIN_DEVICE_ID; deviceId <= MAX_DEVICE_ID; deviceId++) {
            JLabel statusLabel = new JLabel(format(new VacuumState(deviceId)));
            statusLabel.setName(String.format("vacuum%sStatusLabel", deviceId));
            _statusLabels.put(deviceId, statusLabel);
            add(statusLabel);
        }
    }

    public void onStateChange(VacuumState vacuumState) {
        // Formatting here lets the translators run on the calling thread, so the deferred task
        // only sets a finished string.
        String status = format(vacuumState);
        // Only ids 1 to 4 have a label, and the lookup happens inside the deferred task, on the
        // event thread.
        SwingUtilities.invokeLater(() -> _statusLabels.get(vacuumState.getDeviceId()).setText(status));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // JComponent.setEnabled does not reach the children, so each label is set in turn.
        super.setEnabled(enabled);
        for (Component component : getComponents()) {
            component.setEnabled(enabled);
        }
    }

    /**
     * E.g. "1: Object detected, Gripping, 55 %".
     */
    private String format(VacuumState vacuumState) {
        // Math.round yields a long, so 55.4 shows as 55 and 55.5 as 56; MessageFormat then formats
        // that number for the default locale.
        return MessageFormat.format(DEVICE_STATUS, vacuumState.getDeviceId(),
                _objectStatusTranslator.translate(vacuumState.getObjectStatus()),
                _vacuumStatusTranslator.translate(vacuumState.getVacuumStatus()),
                Math.round(vacuumState.getCurrentVacuum()));
    }
}
