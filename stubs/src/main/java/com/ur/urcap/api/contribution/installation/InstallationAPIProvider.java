// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.contribution.installation;

import com.ur.urcap.api.domain.InstallationAPI;

public interface InstallationAPIProvider {
    InstallationAPI getInstallationAPI();
}
