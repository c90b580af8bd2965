// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.io;

public interface DigitalIO extends IO {
    boolean getValue();

    void setValue(boolean value);
}
