// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain;

import com.ur.urcap.api.domain.feature.FeatureContributionModel;
import com.ur.urcap.api.domain.function.FunctionModel;
import com.ur.urcap.api.domain.resource.ControllableResourceModel;
import com.ur.urcap.api.domain.tcp.TCPContributionModel;

public interface InstallationAPI {
    /** The installation contribution that the host created for this class. */
    <T> T getInstallationNode(Class<T> installationType);

    FunctionModel getFunctionModel();

    ControllableResourceModel getControllableResourceModel();

    FeatureContributionModel getFeatureContributionModel();

    TCPContributionModel getTCPContributionModel();
}
