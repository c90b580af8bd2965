/*
 * Abstracts UUID creation so that callers can receive random or fixed identifiers through the same
 * method.
 */
package com.albevan.grippers.lifecycle;

import java.util.UUID;

public interface UuidFactory {
    UUID randomUuid();
}
