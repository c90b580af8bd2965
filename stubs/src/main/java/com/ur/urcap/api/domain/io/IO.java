// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.io;

/** One input or output of the controller. */
public interface IO {
    /** Where the signal is wired: the control box or the tool flange. */
    enum InterfaceType { STANDARD, TOOL }

    /** The fixed name, e.g. "digital_out[0]". */
    String getDefaultName();

    /** The name that the user gave it in the installation, else the default name. */
    String getDisplayName();

    boolean isInput();

    InterfaceType getInterfaceType();
}
