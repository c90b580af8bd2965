/*
 * Lays out a label, the distance field and a unit label in one row, and hides all three together
 * in automatic mode. The field accepts whole numbers from 0 to 100, whether typed or chosen on a
 * numeric keyboard that opens on a mouse click. After attachToPresenter, each verified value goes
 * to the presenter as a double. setShutOffDistance writes a value back as whole-number text.
 */
package com.albevan.vacuum.gui.common;

import com.albevan.gui.widgets.IntegerInputVerifier;
import com.albevan.gui.widgets.ValidatedTextField;
import com.albevan.gui.widgets.keyboard.numeric.OnMouseClickShowKeyboardInteger;
import com.albevan.gui.widgets.keyboard.numeric.UrNumericKeyboardInteger;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.ui.program.VacuumProgramPresenter;
import com.google.inject.Inject;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * The release's advanced (manual) mode setting: the shut-off distance, in whole centimetres, that
 * the robot moves away from where it released before the release ends. Hidden in automatic mode.
 */
public class ReleaseParametersPanel extends JPanel {
    private static final String SHUT_OFF_DISTANCE_TEXT = VacuumI18nManager.translate("Vacuum.Program.Command.ShutOffDistance");
    private static final String CENTIMETERS_TEXT = VacuumI18nManager.translate("Vacuum.Program.Command.Centimeters");
    private static final int SHUT_OFF_DISTANCE_LOWER_LIMIT_IN_CM = 0;
    private static final int SHUT_OFF_DISTANCE_HIGHER_LIMIT_IN_CM = 100;
    /**
     * 80 by 25 pixels; MigLayout does not shrink the field below this size.
     */
    private static final Dimension TEXT_FIELD_MINIMUM_SIZE = new Dimension(80, 25);

    private final ValidatedTextField _shutOffDistanceTextField = new ValidatedTextField(
            new IntegerInputVerifier(SHUT_OFF_DISTANCE_LOWER_LIMIT_IN_CM, SHUT_OFF_DISTANCE_HIGHER_LIMIT_IN_CM));

    @Inject
    public ReleaseParametersPanel(UserInteraction userInteraction) {
        // The keyboard gets the same limits as the field's verifier, so both accept exactly 0 to
        // 100.
        _shutOffDistanceTextField.addMouseListener(new OnMouseClickShowKeyboardInteger(_shutOffDistanceTextField,
                new UrNumericKeyboardInteger(userInteraction), SHUT_OFF_DISTANCE_LOWER_LIMIT_IN_CM, SHUT_OFF_DISTANCE_HIGHER_LIMIT_IN_CM));
        _shutOffDistanceTextField.setName("shutOffDistanceTextField");
        _shutOffDistanceTextField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
        _shutOffDistanceTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        // With hidemode 3, hidden components and their gaps take no space, so hiding every child
        // collapses the row.
        setLayout(new MigLayout("hidemode 3, align left top"));
        add(new JLabel(SHUT_OFF_DISTANCE_TEXT));
        add(_shutOffDistanceTextField);
        add(new JLabel(CENTIMETERS_TEXT));
    }

    /**
     * Each call adds another listener; attach once.
     */
    public void attachToPresenter(VacuumProgramPresenter presenter) {
        // Parsed as a double even though the verifier admits only integers, which matches the
        // double taken by setShutOffDistance.
        _shutOffDistanceTextField.addInputVerifiedListener(
                (sourceIdentifier, value) -> presenter.onShutOffDistanceChange(Double.parseDouble(value)));
    }

    public void setShutOffDistance(double shutOffDistanceInCm) {
        // %.0f rounds half up to a whole number with no decimals: 12.5 becomes 13 and 12.4 becomes
        // 12. Locale.US fixes the digits and signs to the US form.
        _shutOffDistanceTextField.setText(String.format(Locale.US, "%.0f", shutOffDistanceInCm));
    }

    public void showAutomaticParametersPanel() {
        setParameterVisible(false);
    }

    public void showAdvancedParametersPanel() {
        setParameterVisible(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // JComponent.setEnabled does not reach the children, so the label, field and unit label
        // are set in turn.
        super.setEnabled(enabled);
        for (Component component : getComponents()) {
            component.setEnabled(enabled);
        }
    }

    private void setParameterVisible(boolean visible) {
        for (Component component : getComponents()) {
            component.setVisible(visible);
        }
        // Revalidating makes the layout recompute after the visibility change, so the panel's size
        // follows it.
        revalidate();
    }
}
