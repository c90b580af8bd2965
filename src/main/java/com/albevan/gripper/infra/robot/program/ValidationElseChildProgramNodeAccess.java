/*
 * Lets other code hand the else child node a listener for its view.
 */
package com.albevan.gripper.infra.robot.program;

import java.beans.PropertyChangeListener;

public interface ValidationElseChildProgramNodeAccess {
    void setPropertyChangeListenerForView(PropertyChangeListener propertyChangeListener);
}
