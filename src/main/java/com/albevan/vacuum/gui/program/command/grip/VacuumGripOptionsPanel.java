/*
 * Builds the grip command's options panel: a bold heading above two checkboxes, stacked in one
 * MigLayout column. The constructor wires the object-detected checkbox to the program view through
 * a MotionCompleteActionListener. The continuous-grip checkbox reports to a presenter only after
 * attachToPresenter is called. The setters push model state into the checkboxes without firing
 * their action listeners. The show methods hide or show the continuous-grip checkbox to switch
 * between automatic and advanced modes.
 */
package com.albevan.vacuum.gui.program.command.grip;

import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.gui.program.UrVacuumProgramView;
import com.albevan.vacuum.ui.VacuumPresenter;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class VacuumGripOptionsPanel
        extends JPanel {

    private static final String OPTIONS_TEXT = VacuumI18nManager.translate("Vacuum.Program.Command.Options");
    private static final String WAIT_FOR_OBJECT_DETECTED_TEXT = VacuumI18nManager.translate("Vacuum.Program.Command.WaitForObjectDetected");
    private static final String CONTINUOUS_GRIP = VacuumI18nManager.translate("Vacuum.Toolbar.ContinuousGrip");

    private final JLabel _optionsLabel = new JLabel(OPTIONS_TEXT);
    private final JCheckBox _waitObjectDetectedCheckbox = new JCheckBox("<html>" + WAIT_FOR_OBJECT_DETECTED_TEXT + "</html>");
    private final JCheckBox _continuousGripCheckbox = new JCheckBox(CONTINUOUS_GRIP);

    public VacuumGripOptionsPanel(UrVacuumProgramView view) {
        _waitObjectDetectedCheckbox.addActionListener(new MotionCompleteActionListener(view));
        setupComponents();
        layoutContent();
        nameComponents();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Swing does not pass enabled state down to children, so the loop sets it on each direct
        // child as well; the label and both checkboxes then grey out with the panel.
        super.setEnabled(enabled);
        for (Component component : getComponents()) {
            component.setEnabled(enabled);
        }
    }

    /**
     * Each call adds one more listener, so calling it twice would notify the presenter twice per
     * click.
     */
    public void attachToPresenter(VacuumPresenter presenter) {
        addContinuousGripListener(presenter);
    }

    public void setContinuousGrip(boolean continuousGrip) {
        _continuousGripCheckbox.setSelected(continuousGrip);
    }

    public void setGripOptionWaitMotionComplete(boolean gripOptionWaitMotionComplete) {
        _waitObjectDetectedCheckbox.setSelected(gripOptionWaitMotionComplete);
    }

    /**
     * Automatic mode only hides continuous grip; the checkbox keeps its selected state while
     * hidden and shows it again when advanced options return.
     */
    public void showAutomaticGripOptions() {
        _continuousGripCheckbox.setVisible(false);
    }

    public void showAdvancedGripOptions() {
        _continuousGripCheckbox.setVisible(true);
    }

    private void addContinuousGripListener(final VacuumPresenter presenter) {
        _continuousGripCheckbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                boolean selected = ((JCheckBox) e.getSource()).isSelected();
                presenter.onContinuousGripChanged(selected);
            }
        });
    }

    private void setupComponents() {
        setLayout(new MigLayout());
        setLabelTextBold(_optionsLabel);
    }

    private void layoutContent() {
        add(_optionsLabel, "wrap");
        add(_waitObjectDetectedCheckbox, "align left top, wrap");
        add(_continuousGripCheckbox);
    }

    private void nameComponents() {
        _continuousGripCheckbox.setName("continuousGripCheckbox");
        _waitObjectDetectedCheckbox.setName("waitObjectDetectedCheckbox");
    }

    /**
     * ORs BOLD into the existing style, so an italic font becomes bold italic rather than losing
     * its italics.
     */
    private void setLabelTextBold(JLabel label) {
        Font labelFont = label.getFont();
        label.setFont(labelFont.deriveFont(labelFont.getStyle() | Font.BOLD));
    }
}
