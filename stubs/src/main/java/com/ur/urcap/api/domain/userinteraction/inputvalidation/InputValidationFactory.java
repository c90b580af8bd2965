// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.userinteraction.inputvalidation;

public interface InputValidationFactory {
    /** Valid: the whole numbers from minimum to maximum, both included. */
    InputValidator<Integer> createIntegerRangeValidator(int minimum, int maximum);
}
