/*
 * Keeps the tool I/O interface configured for as long as this code holds control of it. A grant
 * stores the event's controllable resource and runs updateConfiguration. That call applies the
 * output configuration and then either the analog input or the serial configuration, depending on
 * the vacuum installation node. A revoke notice clears the stored resource, so any later
 * updateConfiguration call, including one made through ToolIOConfigurationUpdater, does nothing
 * until the next grant.
 */
package com.albevan.grippers.toolIO;

import com.google.inject.Inject;
import com.albevan.grippers.infra.resource.SetAnalogInputConfigurationOnToolControlGranted;
import com.albevan.grippers.infra.resource.SetOutputConfigurationOnToolControlGranted;
import com.albevan.grippers.infra.resource.SetSerialConfigurationOnToolControlGranted;
import com.albevan.vacuum.infra.robot.installation.VacuumInstallationNodeContribution;
import com.ur.urcap.api.domain.InstallationAPI;
import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceControlEvent;
import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceControllable;

public class ToolIOConfigurator implements ToolIOConfigurationUpdater {
    private final SetSerialConfigurationOnToolControlGranted _serialConfigurationOnToolControlGranted;
    private final SetAnalogInputConfigurationOnToolControlGranted _analogInputConfigurationOnToolControlGranted;
    private final SetOutputConfigurationOnToolControlGranted _outputConfigurationOnToolControlGranted;
    private final InstallationAPI _installationAPI;
    /**
     * Non-null only between a grant and the next revoke notice; null means control is not held.
     */
    private ToolIOInterfaceControllable _controllableResource;

    @Inject
    public ToolIOConfigurator(SetSerialConfigurationOnToolControlGranted serialConfigurationOnToolControlGranted,
            SetAnalogInputConfigurationOnToolControlGranted analogInputConfigurationOnToolControlGranted,
            SetOutputConfigurationOnToolControlGranted outputConfigurationOnToolControlGranted,
            InstallationAPI installationAPI) {
        _serialConfigurationOnToolControlGranted = serialConfigurationOnToolControlGranted;
        _analogInputConfigurationOnToolControlGranted = analogInputConfigurationOnToolControlGranted;
        _outputConfigurationOnToolControlGranted = outputConfigurationOnToolControlGranted;
        _installationAPI = installationAPI;
    }

    public void onControlGranted(ToolIOInterfaceControlEvent event) {
        _controllableResource = event.getControllableResource();
        updateConfiguration();
    }

    public void onControlToBeRevoked(ToolIOInterfaceControlEvent event) {
        _controllableResource = null;
    }

    @Override
    public void updateConfiguration() {
        // With no resource held there is nothing to write to, so calls made before a grant or
        // after a revoke are no-ops.
        if (_controllableResource != null) {
            _outputConfigurationOnToolControlGranted.onControlGranted(_controllableResource);

            // The analog input and serial configurations exclude each other: each update applies
            // exactly one of them, always after the outputs.
            if (areToolAnalogInputsUsed()) {
                _analogInputConfigurationOnToolControlGranted.onControlGranted(_controllableResource);
            } else {
                _serialConfigurationOnToolControlGranted.onControlGranted(_controllableResource);
            }
        }
    }

    private boolean areToolAnalogInputsUsed() {
        // This is read on every update, so the current installation choice decides between analog
        // inputs and serial. PolyScope hands the installation node out only once it has made it,
        // after the first grant: until then the pins stay a serial link.
        VacuumInstallationNodeContribution installationNode =
                _installationAPI.getInstallationNode(VacuumInstallationNodeContribution.class);

        // A missing node counts as "not used", so the null check makes serial the default choice.
        return installationNode != null && installationNode.areToolAnalogInputsUsed();
    }
}
