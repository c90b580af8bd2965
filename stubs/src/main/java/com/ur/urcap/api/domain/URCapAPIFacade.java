// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain;

/** Hands the host's API object to code that has no other way to reach it. */
public final class URCapAPIFacade {

    private static volatile SystemAPI _systemApi;

    private URCapAPIFacade() {
    }

    public static SystemAPI getSystemAPI() {
        return _systemApi;
    }

    /** Set by the host before the bundle starts. */
    public static void setSystemAPI(SystemAPI systemApi) {
        _systemApi = systemApi;
    }
}
