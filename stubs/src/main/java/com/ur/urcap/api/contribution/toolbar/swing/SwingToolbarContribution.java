// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.contribution.toolbar.swing;

import javax.swing.JPanel;

public interface SwingToolbarContribution {
    void openView();

    void closeView();

    void buildUI(JPanel panel);
}
