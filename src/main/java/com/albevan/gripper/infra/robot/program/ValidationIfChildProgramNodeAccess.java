/*
 * Lets the parent validation node steer its if child: view listener, else-child presence,
 * displayed title and script condition.
 */
package com.albevan.gripper.infra.robot.program;

import java.beans.PropertyChangeListener;

public interface ValidationIfChildProgramNodeAccess {
    void setPropertyChangeListenerForView(PropertyChangeListener propertyChangeListener);

    void setElseNodeInTree(boolean isElseNodeInTree);

    void onAddElseChildNode();

    void onRemoveElseChildNode();

    void setNodeTitle(String nodeTitle);

    void setIfCondition(String ifCondition);

}
