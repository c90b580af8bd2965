/*
 * Supplies UUIDs from the JDK's random (version 4) UUID generator as the default UuidFactory.
 */
package com.albevan.grippers.lifecycle;

import java.util.UUID;

public class RandomUuidFactory implements UuidFactory {

    @Override
    public UUID randomUuid() {
        return UUID.randomUUID();
    }
}
