/*
 * Holds a library pose factory and a PolyScope PoseFactory, both passed to the constructor.
 */
package com.albevan.robot.ur.pose;

import com.albevan.robot.core.AlbevanPoseFactory;
import com.ur.urcap.api.domain.value.PoseFactory;

/**
 * Converts between the library's poses and PolyScope's.
 */
public class UrAlbevanPoseFactory {

    private final AlbevanPoseFactory _albevanPoseFactory;
    private final PoseFactory _poseFactory;

    /**
     * Has no injection annotation, so callers must supply both factories.
     */
    public UrAlbevanPoseFactory(AlbevanPoseFactory albevanPoseFactory, PoseFactory poseFactory) {
        _albevanPoseFactory = albevanPoseFactory;
        _poseFactory = poseFactory;
    }
}
