package com.albevan.vacuum.gui.installation;

import com.albevan.device.discovery.model.Device;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks for the slave id chosen in a device's combo box; choosing the device's own id asks nothing.
 */
public class UrChangeSlaveIdActionListener implements ActionListener {

    private final UrEPickView _view;
    private final Device _device;
    private final DevicePanel _devicePanel;

    public UrChangeSlaveIdActionListener(UrEPickView view, Device device, DevicePanel devicePanel) {
        _view = view;
        _device = device;
        _devicePanel = devicePanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int newSlaveId = _devicePanel.getSelectedSlaveId();
        if (newSlaveId != _device.getSlaveId()) {
            _view.onSlaveIdChange(_device, newSlaveId);
        }
    }
}
