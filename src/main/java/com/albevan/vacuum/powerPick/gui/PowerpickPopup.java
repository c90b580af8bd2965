/*
 * Holds the PowerPick popups as enum constants. Each carries a title and a message, translated
 * once when the enum loads, plus a style and an option group. The three warnings ask yes or no;
 * the help texts and the error ask only OK. Static factories hand out the constants themselves,
 * except for the test program error, which is wrapped so the failure text can be appended.
 */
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

    /**
     * These are warning popups answered yes or no.
     */
    PROGRAM_LOST_ON_MODEL_CHANGE(VacuumI18nManager.translate("Vacuum.Installation.PowerPick.ProgramLostWarning.Title"),
            VacuumI18nManager.translate("Vacuum.Installation.PowerPick.ProgramLostWarning.Message"),
            PopupStyle.WARNING, PopupOptionGroup.YES_NO),
    POWERPICK_TO_POWERPICK_MODEL_CHANGE(VacuumI18nManager.translate("Vacuum.Installation.PowerPick.ModelChangeWarning.Title"),
            VacuumI18nManager.translate("Vacuum.Installation.PowerPick.ModelChangeWarning.Message"),
            PopupStyle.WARNING, PopupOptionGroup.YES_NO),
    PROGRAM_LOST_ON_VACUUM_OPTION_CHANGE(VacuumI18nManager.translate("Vacuum.Program.PowerPick.ProgramLostWarning.Title"),
            VacuumI18nManager.translate("Vacuum.Program.PowerPick.ProgramLostWarning.Message"),
            PopupStyle.WARNING, PopupOptionGroup.YES_NO),
    /**
     * The info popups that follow have an OK button. Constants without a factory method are passed
     * in directly, as the release form does with MINIMUM_DURATION and FIXED_WAIT_DURATION.
     */
    TARGET_VACUUM(VacuumI18nManager.translate("Vacuum.General.TargetVacuumLevel.Title"),
            VacuumI18nManager.translate("Vacuum.Program.PowerPick.TargetVacuum.Help"),
            PopupStyle.INFO, PopupOptionGroup.OK),
    MINIMUM_DURATION(VacuumI18nManager.translate("Vacuum.Program.PowerPick.MinimumDuration"),
            VacuumI18nManager.translate("Vacuum.Program.PowerPick.MinimumDuration.Help"),
            PopupStyle.INFO, PopupOptionGroup.OK),
    FIXED_WAIT_DURATION(VacuumI18nManager.translate("Vacuum.Program.PowerPick.FixedWaitDuration"),
            VacuumI18nManager.translate("Vacuum.Program.PowerPick.FixedWaitDuration.Help"),
            PopupStyle.INFO, PopupOptionGroup.OK),
    AUTOMATIC_PALLETIZER_ZONES_HELP(VacuumI18nManager.translate("Vacuum.Program.Command.AutomaticPalletizerZones"),
            VacuumI18nManager.translate("Vacuum.Program.Command.AutomaticPalletizerZones.Help"),
            PopupStyle.INFO, PopupOptionGroup.OK),
    /**
     * Not shown on its own through any factory here. It supplies the title, style, option group
     * and message prefix for TestProgramErrorContent.
     */
    TEST_PROGRAM_ERROR(VacuumI18nManager.translate("Vacuum.Program.PowerPick.TestProgramError.Title"),
            VacuumI18nManager.translate("Vacuum.Program.PowerPick.TestProgramError.Message"),
            PopupStyle.ERROR, PopupOptionGroup.OK);

    /**
     * Resolved through VacuumI18nManager when the enum initializes, so they keep the translation
     * current at that moment.
     */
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

    /**
     * Each of these factories returns the same shared constant on every call.
     */
    public static PopupContent createPowerPickProgramLostOnModelWarningPopupContent() {
        return PROGRAM_LOST_ON_MODEL_CHANGE;
    }

    public static PopupContent createPowerPickToPowerPickModelChangeWarningPopupContent() {
        return POWERPICK_TO_POWERPICK_MODEL_CHANGE;
    }

    public static PopupContent createPowerPickProgramLostOnVacuumOptionChangePopupContent() {
        return PROGRAM_LOST_ON_VACUUM_OPTION_CHANGE;
    }

    public static PopupContent createTargetVacuumInfoButtonPopupContent() {
        return TARGET_VACUUM;
    }

    /**
     * The test program error, followed by what went wrong.
     */
    public static PopupContent createTestProgramPopupContent(String exceptionMessage) {
        // A new wrapper is built for each call because the appended text differs from one call to
        // the next.
        return new TestProgramErrorContent(exceptionMessage);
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
        // Every constant returns null here, so these popups carry no image.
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

    /**
     * Delegates everything to TEST_PROGRAM_ERROR except the message, which gets the exception text
     * appended.
     */
    private static class TestProgramErrorContent implements PopupContent {
        private final String _exceptionMessage;

        TestProgramErrorContent(String exceptionMessage) {
            _exceptionMessage = exceptionMessage;
        }

        @Override
        public String getMessage() {
            // A single space joins the two parts: for example, the prefix "Test failed." and
            // "timeout" give "Test failed. timeout". A null exception message appears as the word
            // null, by Java string concatenation.
            return TEST_PROGRAM_ERROR.getMessage() + " " + _exceptionMessage;
        }

        @Override
        public String getTitle() {
            return TEST_PROGRAM_ERROR.getTitle();
        }

        @Override
        public URL getImage() {
            return TEST_PROGRAM_ERROR.getImage();
        }

        @Override
        public PopupStyle getPopupStyle() {
            return TEST_PROGRAM_ERROR.getPopupStyle();
        }

        @Override
        public PopupOptionGroup getPopupOptionGroup() {
            return TEST_PROGRAM_ERROR.getPopupOptionGroup();
        }
    }
}
