/*
 * Describes each feature switch of the gripper code as an enum constant carrying an identifier, a
 * text naming the affected nodes, a description and a forced-true flag, all read through the
 * FeatureSwitchDescriptor getters.
 */
package com.albevan.grippers.featureSwitch;

import com.albevan.commons.featureSwitch.FeatureSwitchDescriptor;

public enum GripperFeatureSwitchDescriptor implements FeatureSwitchDescriptor {

    XMLRPC_SCRIPT(
            "rq_xmlrpc_grip",
            "All",
            "Use xmlrpc instead of tcp for DriverGripper communication",
            true),
    POWER_PICK_NODE(
            "rq_porpick",
            "Vacuum and Toolbar",
            "Enable Power pick functionnality."
    );

    /**
     * Each field is set once in a constructor, and the enum has no setters.
     */
    private final String _identifier;
    private final String _affectedNodes;
    private final String _description;
    private final boolean _forcedTrue;

    GripperFeatureSwitchDescriptor(String identifier, String affectedNodes, String description, boolean forcedTrue) {
        _identifier = identifier;
        _affectedNodes = affectedNodes;
        _description = description;
        _forcedTrue = forcedTrue;
    }

    /**
     * Constants built through this constructor get a forced-true flag of false, as POWER_PICK_NODE
     * does, while XMLRPC_SCRIPT passes true explicitly.
     */
    GripperFeatureSwitchDescriptor(String identifier, String affectedNodes, String description) {
        this(identifier, affectedNodes, description, false);
    }

    public String getIdentifier() {
        return _identifier;
    }

    public String getAffectedNodes() {
        return _affectedNodes;
    }

    public String getDescription() {
        return _description;
    }

    public boolean isForcedTrue() {
        return _forcedTrue;
    }
}
