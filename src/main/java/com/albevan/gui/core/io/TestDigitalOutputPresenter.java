package com.albevan.gui.core.io;

/**
 * Tests a digital output by its alias name: on while the test button is held, off on release.
 */
public interface TestDigitalOutputPresenter {
    void testDigitalOutput(String aliasOutputName);

    void stopDigitalOutputTest(String aliasOutputName);
}
