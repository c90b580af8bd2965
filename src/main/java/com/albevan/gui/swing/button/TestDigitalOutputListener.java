package com.albevan.gui.swing.button;

import com.albevan.gui.core.io.TestDigitalOutputPresenter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;

/**
 * Press and hold: the output selected in the combo box is on while the button is pressed and off
 * when it is released. A disabled button tests nothing.
 */
public class TestDigitalOutputListener extends MouseAdapter {

    private final TestDigitalOutputPresenter _presenter;
    private final JComboBox<String> _outputComboBox;

    public TestDigitalOutputListener(TestDigitalOutputPresenter presenter, JComboBox<String> outputComboBox) {
        _presenter = presenter;
        _outputComboBox = outputComboBox;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (event.getComponent().isEnabled()) {
            _presenter.testDigitalOutput((String) _outputComboBox.getSelectedItem());
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (event.getComponent().isEnabled()) {
            _presenter.stopDigitalOutputTest((String) _outputComboBox.getSelectedItem());
        }
    }
}
