// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.userinteraction.keyboard;

public interface KeyboardInputFactory {
    /** The host's on-screen keypad for whole numbers. */
    KeyboardNumberInput<Integer> createIntegerKeypadInput();

    /** The host's on-screen keyboard for text. */
    KeyboardTextInput createStringKeyboardInput();
}
