package com.albevan.gui.core.popup.content;

import java.util.Arrays;
import java.util.List;

/**
 * The set of options (buttons) that a popup offers, in the order shown.
 */
public enum PopupOptionGroup {
    NONE,
    OK(PopupOption.OK_OPTION),
    YES_NO(PopupOption.YES_OPTION, PopupOption.NO_OPTION);

    private final List<PopupOption> _options;

    PopupOptionGroup(PopupOption... options) {
        _options = Arrays.asList(options);
    }

    public List<PopupOption> getOptions() {
        return _options;
    }
}
