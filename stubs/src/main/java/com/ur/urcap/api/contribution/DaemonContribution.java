// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.contribution;

import java.net.URL;

public interface DaemonContribution {
    void installResource(URL resource);

    void start();
}
