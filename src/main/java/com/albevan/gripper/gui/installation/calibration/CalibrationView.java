/*
 * Builds the calibration tab as a fixed title and rule above a content panel that its caller
 * refills. clear empties that panel. Then either the column header followed by one
 * GripperCalibrationView per gripper, or the no-gripper label, is appended, and refreshGui lays
 * the result out. Each gripper line is also recorded in an insertion-ordered map keyed by its
 * gripper, so a caller can later find the line of a given gripper and update its labels.
 */
package com.albevan.gripper.gui.installation.calibration;

import com.albevan.gripper.domain.model.GripperInterface;
import com.albevan.gripper.gui.HorizontalLine;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.infra.gripper.Gripper;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The calibration tab: a header, then one line per adaptive gripper.
 */
public class CalibrationView extends JPanel {

    private final HorizontalLine _horizontalLine = new HorizontalLine();
    /**
     * One column with no margin, so lines stack top to bottom in the order they are added; the
     * header has to be added before the gripper lines to sit above them.
     */
    private final JPanel _content = new JPanel(new MigLayout("insets 0, wrap 1"));
    private final Map<GripperInterface, GripperCalibrationView> _gripperCalibrationViews = new LinkedHashMap<>();

    public CalibrationView() {
        super(new MigLayout("wrap 1"));
        add(new JLabel(GripperI18nManager.translate("Installation.Calibration.Title")));
        add(_horizontalLine, "growx");
        add(_content);
    }

    /**
     * Nothing is relaid out here; refreshGui has to follow before the change shows.
     */
    public void clear() {
        _content.removeAll();
        _gripperCalibrationViews.clear();
    }

    public void refreshGui() {
        revalidate();
        repaint();
    }

    public HorizontalLine getHorizontalLine() {
        return _horizontalLine;
    }

    public void displayCalibrationHeaderView(CalibrationHeaderView calibrationHeaderView) {
        _content.add(calibrationHeaderView);
    }

    public void displayNoGripperConnectedHeader() {
        _content.add(new JLabel(GripperI18nManager.translate("Installation.Calibration.NoGripper")));
    }

    public void displayGripperCalibrationView(GripperCalibrationView gripperCalibrationView, Gripper gripper) {
        _gripperCalibrationViews.put(gripper, gripperCalibrationView);
        _content.add(gripperCalibrationView);
    }

    public Map<GripperInterface, GripperCalibrationView> getGripperCalibrationViews() {
        return _gripperCalibrationViews;
    }
}
