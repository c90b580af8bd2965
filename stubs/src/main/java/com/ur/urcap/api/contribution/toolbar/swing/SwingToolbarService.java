// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.contribution.toolbar.swing;

import com.ur.urcap.api.contribution.toolbar.ToolbarConfiguration;
import com.ur.urcap.api.contribution.toolbar.ToolbarContext;
import javax.swing.Icon;

public interface SwingToolbarService {
    Icon getIcon();

    void configureContribution(ToolbarConfiguration configuration);

    SwingToolbarContribution createToolbar(ToolbarContext context);
}
