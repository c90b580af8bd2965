// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.userinteraction.keyboard;

public interface KeyboardInputCallback<T> {
    /** Called with the value that the user accepted on the keyboard. */
    void onOk(T value);
}
