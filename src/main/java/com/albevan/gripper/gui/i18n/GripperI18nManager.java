/*
 * A single instance, made when the class loads, looks up texts in the gripper bundle; translate is
 * the static entry point and calls the inherited lookup.
 */
package com.albevan.gripper.gui.i18n;

import com.albevan.commons.i18n.I18nManager;

/**
 * Translates the adaptive gripper texts. The English bundle is com/albevan/gripper/gui/i18n/gripper.properties.
 */
public class GripperI18nManager extends I18nManager {

    private static final String BUNDLE_BASE_NAME = "com.albevan.gripper.gui.i18n.gripper";

    private static final GripperI18nManager INSTANCE = new GripperI18nManager();

    private GripperI18nManager() {
        super(BUNDLE_BASE_NAME);
    }

    public static String translate(String key) {
        return INSTANCE.getTranslation(key);
    }
}
