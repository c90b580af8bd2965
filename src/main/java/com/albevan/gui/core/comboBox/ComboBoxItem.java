package com.albevan.gui.core.comboBox;

import java.util.Objects;

/**
 * A combo box entry: the label is what the combo box shows, the value is what it stands for. Two
 * items with the same label and value are equal, so a new item selects the matching entry.
 */
public class ComboBoxItem<T> {

    private final String _label;
    private final T _value;

    public ComboBoxItem(String label, T value) {
        _label = label;
        _value = value;
    }

    public T getValue() {
        return _value;
    }

    @Override
    public String toString() {
        return _label;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ComboBoxItem)) {
            return false;
        }
        ComboBoxItem<?> item = (ComboBoxItem<?>) other;
        return Objects.equals(_label, item._label) && Objects.equals(_value, item._value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_label, _value);
    }
}
