/*
 * Feature point service backed by the UR feature contribution model, the feature model and the UR
 * pose factory, each passed in at construction and kept in a final field for the instance's
 * lifetime.
 */
package com.albevan.robot.ur.feature;

import com.albevan.robot.core.feature.FeaturePointService;
import com.albevan.robot.ur.pose.UrAlbevanPoseFactory;
import com.ur.urcap.api.domain.feature.FeatureContributionModel;
import com.ur.urcap.api.domain.feature.FeatureModel;

public class UrFeaturePointService implements FeaturePointService {

    private final FeatureContributionModel _featureContributionModel;
    private final FeatureModel _featureModel;
    private final UrAlbevanPoseFactory _poseFactory;

    /**
     * The three dependencies are stored as given, with no checks.
     */
    public UrFeaturePointService(FeatureContributionModel featureContributionModel, FeatureModel featureModel, UrAlbevanPoseFactory poseFactory) {
        _featureContributionModel = featureContributionModel;
        _featureModel = featureModel;
        _poseFactory = poseFactory;
    }
}
