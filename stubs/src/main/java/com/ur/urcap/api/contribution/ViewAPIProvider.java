// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.contribution;

import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.UserInterfaceAPI;

public interface ViewAPIProvider {
    SystemAPI getSystemAPI();

    UserInterfaceAPI getUserInterfaceAPI();
}
