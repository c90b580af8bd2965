package com.albevan.vacuum.powerPick.gui;

import com.albevan.gui.core.popup.content.PopupContent;
import com.albevan.gui.core.popup.content.PopupOptionGroup;
import com.albevan.gui.core.popup.content.PopupStyle;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;

import java.net.URL;

/**
 * The PowerPick screens' popups.
 */
public enum PowerpickPopup implements PopupContent {

    PROGRAM_LOST_ON_MODEL_CHANGE(VacuumI18nManager.translate("Vacuum.Installation.PowerPick.ProgramLostWarning.Title"),
            VacuumI18nManager.translate("Vacuum.Installation.PowerPick.ProgramLostWarning.Message"),
            PopupStyle.WARNING, PopupOptionGroup.YES_NO),
    POWERPICK_TO_POWERPICK_MODEL_CHANGE(VacuumI18nManager.translate("Vacuum.Installation.PowerPick.ModelChangeWarning.Title"),
            VacuumI18nManager.translate("Vacuum.Installation.PowerPick.ModelChangeWarning.Message"),
            PopupStyle.WARNING, PopupOptionGroup.YES_NO);

    private final String _title;
    private final String _message;
    private final PopupStyle _popupStyle;
    private final PopupOptionGroup _popupOptionGroup;

    PowerpickPopup(String title, String message, PopupStyle popupStyle, PopupOptionGroup popupOptionGroup) {
        _title = title;
        _message = message;
        _popupStyle = popupStyle;
        _popupOptionGroup = popupOptionGroup;
    }

    public static PopupContent createPowerPickProgramLostOnModelWarningPopupContent() {
        return PROGRAM_LOST_ON_MODEL_CHANGE;
    }

    public static PopupContent createPowerPickToPowerPickModelChangeWarningPopupContent() {
        return POWERPICK_TO_POWERPICK_MODEL_CHANGE;
    }

    @Override
    public String getMessage() {
        return _message;
    }

    @Override
    public String getTitle() {
        return _title;
    }

    @Override
    public URL getImage() {
        return null;
    }

    @Override
    public PopupStyle getPopupStyle() {
        return _popupStyle;
    }

    @Override
    public PopupOptionGroup getPopupOptionGroup() {
        return _popupOptionGroup;
    }
}
