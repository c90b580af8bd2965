/*
 * Builds predicates over the API's IO objects, which callers chain on IOModel streams to select
 * inputs, outputs, one interface type or one exact name.
 */
package com.albevan.robot.ur.io;

import com.ur.urcap.api.domain.io.IO;

import java.util.function.Predicate;

/**
 * Filters for the inputs and outputs of the IOModel.
 */
public class IoFilterFactory {

    public Predicate<IO> createInputFilter() {
        return IO::isInput;
    }

    public Predicate<IO> createOutputFilter() {
        // Anything that is not an input counts as an output.
        return io -> !io.isInput();
    }

    public Predicate<IO> createInterfaceFilter(IO.InterfaceType interfaceType) {
        return io -> io.getInterfaceType() == interfaceType;
    }

    /**
     * Names are compared with equals, so matching is exact and case-sensitive.
     */
    public Predicate<IO> createDefaultNameFilter(String defaultName) {
        return io -> io.getDefaultName().equals(defaultName);
    }

    public Predicate<IO> createDisplayNameFilter(String displayName) {
        return io -> io.getDisplayName().equals(displayName);
    }
}
