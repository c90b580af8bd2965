package com.albevan.gui.ur.i18n;

import com.albevan.commons.i18n.I18nManager;

/**
 * Translates the texts of the PolyScope widgets. The English bundle is com/albevan/gui/ur/i18n/guiUr.properties.
 */
public class GuiUrI18nManager extends I18nManager {

    private static final String BUNDLE_BASE_NAME = "com.albevan.gui.ur.i18n.guiUr";

    private static final GuiUrI18nManager INSTANCE = new GuiUrI18nManager();

    private GuiUrI18nManager() {
        super(BUNDLE_BASE_NAME);
    }

    public static String translate(String key) {
        return INSTANCE.getTranslation(key);
    }
}
