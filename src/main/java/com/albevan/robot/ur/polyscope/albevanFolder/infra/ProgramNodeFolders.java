package com.albevan.robot.ur.polyscope.albevanFolder.infra;

import com.albevan.commons.i18n.I18nManager;

/**
 * A kind of folder that a node puts in its subtree: its id and the key of its title.
 */
public interface ProgramNodeFolders {
    String getId();

    String getTranslationKey();

    I18nManager getI18nManager();
}
