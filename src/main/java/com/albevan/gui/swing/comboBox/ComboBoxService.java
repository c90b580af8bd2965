package com.albevan.gui.swing.comboBox;

import com.albevan.gui.core.comboBox.ComboBoxItem;

import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Fills and selects combo boxes of ComboBoxItem, and detaches their item listeners while a combo box
 * is refilled.
 */
public class ComboBoxService {

    public <T> void configureComboBox(JComboBox<ComboBoxItem<T>> comboBox, List<ComboBoxItem<T>> items,
                                      ComboBoxItem<T> selectedItem) {
        comboBox.removeAllItems();
        for (ComboBoxItem<T> item : items) {
            comboBox.addItem(item);
        }
        setSelectedComboBoxItem(comboBox, selectedItem);
    }

    /**
     * Selects the entry equal to the item; an item that the combo box does not hold selects nothing.
     */
    public <T> void setSelectedComboBoxItem(JComboBox<ComboBoxItem<T>> comboBox, ComboBoxItem<T> item) {
        comboBox.setSelectedItem(item);
    }

    public ItemListener[] removeItemListeners(JComboBox<?> comboBox) {
        ItemListener[] itemListeners = comboBox.getItemListeners();
        for (ItemListener itemListener : itemListeners) {
            comboBox.removeItemListener(itemListener);
        }
        return itemListeners;
    }

    public void addItemListeners(JComboBox<?> comboBox, ItemListener[] itemListeners) {
        for (ItemListener itemListener : itemListeners) {
            comboBox.addItemListener(itemListener);
        }
    }
}
