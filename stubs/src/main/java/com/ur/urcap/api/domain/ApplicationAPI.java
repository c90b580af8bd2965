// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain;

public interface ApplicationAPI {
    /** The installation contribution that the host created for this class. */
    <T> T getInstallationNode(Class<T> installationType);
}
