/*
 * Hands out the GripperClient published as an OSGi service, tracking it from construction until
 * close.
 */
package com.albevan.vacuum.infra.robot.communication;

import com.albevan.gripper.infra.gripper.GripperClient;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class GripperClientProvider {

    private final ServiceTracker<GripperClient, GripperClient> _serviceTracker;

    public GripperClientProvider(BundleContext bundleContext) {
        this(new ServiceTracker<GripperClient, GripperClient>(bundleContext, GripperClient.class, null));
    }

    GripperClientProvider(ServiceTracker<GripperClient, GripperClient> serviceTracker) {
        _serviceTracker = serviceTracker;
        // The tracker opens at once, so get can be called right after construction; close undoes
        // this.
        _serviceTracker.open();
    }

    public GripperClient get() throws InterruptedException {
        // A timeout of zero makes waitForService block until a GripperClient is registered. An
        // interrupt while waiting surfaces as InterruptedException.
        return _serviceTracker.waitForService(0L);
    }

    public void close() {
        _serviceTracker.close();
    }
}
