// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.ui.component;

public interface InputRadioButton {
    void setText(String text);

    boolean isSelected();

    void setSelected();
}
