// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.io;

import java.util.Collection;

public interface IOModel {
    /** Every input and output of this kind, e.g. AnalogIO.class. */
    <T extends IO> Collection<T> getIOs(Class<T> ioType);
}
