/*
 * Builds a row with a label and a combo box for one discovered vacuum gripper. Slave ids are shown
 * to the user as ids: slave id 9 shows as 1, and every other slave id shows as itself. The combo
 * starts on the device's own id. getSelectedSlaveId turns the chosen id back into a slave id, and
 * listeners added through addChangeSlaveIdListener receive each selection.
 */
package com.albevan.vacuum.gui.installation;

import com.albevan.device.discovery.model.Device;
import com.albevan.device.discovery.model.DiscoveredDevices;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;

import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * One vacuum gripper found by a scan, with its id (id 1 is slave id 9). Its combo box offers its own
 * id and those of 1 to 4 that no other vacuum gripper of the scan uses.
 */
public class DevicePanel extends JPanel {

    private static final String DEVICE_TEXT = VacuumI18nManager.translate("Vacuum.Installation.View.Device");
    private static final int FIRST_ID = 1;
    private static final int LAST_ID = 4;
    private static final int FIRST_ID_SLAVE_ID = 9;

    private final JComboBox<Integer> _slaveIdComboBox = new JComboBox<>();

    public DevicePanel(Device device, DiscoveredDevices discoveredDevices) {
        super(new MigLayout("insets 5"));
        List<Integer> ids = new ArrayList<>();
        for (int id = FIRST_ID; id <= LAST_ID; id++) {
            ids.add(id);
        }
        // Example with slave ids 9, 2 and 7: in the panel for 9, device 2 removes id 2 and device
        // 7 removes nothing, which leaves 1, 3 and 4.
        for (Device other : discoveredDevices.getVacuumGrippersList()) {
            if (other.getSlaveId() != device.getSlaveId()) {
                ids.remove(Integer.valueOf(toId(other.getSlaveId())));
            }
        }
        // When missing, for example for slave id 7, the own id is placed first, so the selection
        // below always finds it.
        if (!ids.contains(toId(device.getSlaveId()))) {
            ids.add(0, toId(device.getSlaveId()));
        }
        ids.forEach(_slaveIdComboBox::addItem);
        _slaveIdComboBox.setSelectedItem(toId(device.getSlaveId()));

        // The pattern receives both the shown id and the raw slave id, for example 1 and 9.
        add(new JLabel(MessageFormat.format(DEVICE_TEXT, toId(device.getSlaveId()), device.getSlaveId())), "w 220px!");
        add(_slaveIdComboBox, "w 80px!");
    }

    public void setSlaveIdComboBoxEnabled(boolean enabled) {
        _slaveIdComboBox.setEnabled(enabled);
    }

    public void addChangeSlaveIdListener(ActionListener listener) {
        // setSelectedItem in the constructor runs before any listener can be added here, so the
        // initial selection reaches none of them.
        _slaveIdComboBox.addActionListener(listener);
    }

    public int getSelectedSlaveId() {
        int id = (Integer) _slaveIdComboBox.getSelectedItem();
        // Id 1 maps back to slave id 9; any other id, for example 3, is returned unchanged as
        // slave id 3.
        return id == FIRST_ID ? FIRST_ID_SLAVE_ID : id;
    }

    private static int toId(int slaveId) {
        return slaveId == FIRST_ID_SLAVE_ID ? FIRST_ID : slaveId;
    }
}
