package com.albevan.gripper.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the title in the combo box while nothing is chosen, and the values in its list.
 */
public class TitledListCellRenderer extends DefaultListCellRenderer {

    private final String _title;

    public TitledListCellRenderer(String title) {
        _title = title;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        return super.getListCellRendererComponent(list, value == null ? _title : value, index, isSelected, cellHasFocus);
    }
}
