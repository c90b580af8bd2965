// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.system;

public interface SoftwareVersion {
    int getMajorVersion();

    int getMinorVersion();

    int getBugfixVersion();
}
