/*
 * Gives one shared translator for the vacuum texts, created when the class loads, and static
 * shortcuts to it.
 */
package com.albevan.vacuum.gui.i18n;

import com.albevan.commons.i18n.I18nManager;

/**
 * Translates the vacuum gripper texts. The English bundle is com/albevan/vacuum/gui/i18n/vacuum.properties.
 */
public class VacuumI18nManager extends I18nManager {

    /**
     * A bundle base name uses dots rather than slashes and has no .properties suffix.
     */
    private static final String BUNDLE_BASE_NAME = "com.albevan.vacuum.gui.i18n.vacuum";

    /**
     * Built during class initialization, so other classes' static fields that call translate find
     * it ready.
     */
    private static final VacuumI18nManager INSTANCE = new VacuumI18nManager();

    private VacuumI18nManager() {
        super(BUNDLE_BASE_NAME);
    }

    public static I18nManager getInstance() {
        return INSTANCE;
    }

    public static String translate(String key) {
        return INSTANCE.getTranslation(key);
    }
}
