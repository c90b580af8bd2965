/*
 * Lays out a fixed column of about text, line, gripper panel and banner. The combo box listener
 * exists only between onActivated and onDeactivated, so selection changes while the tab is hidden
 * fire nothing. setGripperIds rebuilds the list from slave ids, and getSelectedGripperId is the
 * value each event carries.
 */
package com.albevan.gripper.gui.installation.about;

import com.albevan.gripper.gui.HorizontalLine;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.gui.installation.about.firmwareUpgrade.GripperFirmwareVersionView;
import com.albevan.grippers.gui.AlbevanCopyrightBanner;

import java.awt.event.ActionListener;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The about tab: the URCap and robot text, then the model of the gripper chosen by id, its firmware
 * and the copyright banner. While the tab is shown, choosing a gripper fires
 * "GripperIdSelectionChanged" with its gripper id.
 */
public class AboutView extends JPanel {

    private static final int FIRST_GRIPPER_SLAVE_ID = 9;
    private static final int FIRST_GRIPPER_ID = 1;

    private final JLabel _aboutLabel = new JLabel();
    private final HorizontalLine _horizontalLine = new HorizontalLine();
    private final JPanel _gripperModelPanel = new JPanel(new MigLayout("insets 0, wrap 1"));
    private final JComboBox<Integer> _gripperIdComboBox = new JComboBox<>();
    private final JLabel _modelLabel = new JLabel();
    /**
     * The old value is null, so Component.firePropertyChange fires even when the same id is chosen
     * again.
     */
    private final ActionListener _gripperIdSelectionListener =
            event -> firePropertyChange("GripperIdSelectionChanged", null, getSelectedGripperId());

    public AboutView(GripperFirmwareVersionView gripperFirmwareVersionView) {
        super(new MigLayout("wrap 1"));
        _gripperModelPanel.add(new JLabel(GripperI18nManager.translate("Installation.DashboardViewController.View.ComboBox.TitledListCellRendererTitle")), "split 2");
        _gripperModelPanel.add(_gripperIdComboBox);
        _gripperModelPanel.add(_modelLabel);
        _gripperModelPanel.add(gripperFirmwareVersionView);
        add(_aboutLabel);
        // growx lets the line stretch; getHorizontalLine exposes it so its width can be set.
        add(_horizontalLine, "growx");
        add(_gripperModelPanel);
        add(new AlbevanCopyrightBanner());
    }

    public void onActivated() {
        _gripperIdComboBox.addActionListener(_gripperIdSelectionListener);
    }

    public void onDeactivated() {
        _gripperIdComboBox.removeActionListener(_gripperIdSelectionListener);
    }

    public void setAboutText(String aboutText) {
        _aboutLabel.setText(aboutText);
    }

    public void setGripperModelVisible(boolean visible) {
        _gripperModelPanel.setVisible(visible);
    }

    /**
     * Lists the grippers by gripper id (slave 9 is gripper 1), keeping the chosen one when it is
     * still there, else choosing the first.
     */
    public void setGripperIds(Set<Integer> slaveIds) {
        // Read before the combo box is cleared, because removeAllItems drops the selection.
        int selectedGripperId = getSelectedGripperId();
        Set<Integer> gripperIds = new TreeSet<>();
        // Only slave 9 is renamed; any other slave id is listed as its own number. The TreeSet
        // sorts the ids and drops duplicates, so slaves {10, 9} are listed as 1, 10.
        for (int slaveId : slaveIds) {
            gripperIds.add(slaveId == FIRST_GRIPPER_SLAVE_ID ? FIRST_GRIPPER_ID : slaveId);
        }
        _gripperIdComboBox.removeAllItems();
        for (int gripperId : gripperIds) {
            _gripperIdComboBox.addItem(gripperId);
        }
        if (gripperIds.contains(selectedGripperId)) {
            _gripperIdComboBox.setSelectedItem(selectedGripperId);
        }
    }

    public void setModelText(String modelText) {
        _modelLabel.setText(modelText);
    }

    /**
     * -1 when no gripper is listed.
     */
    public int getSelectedGripperId() {
        // The cast holds because only Integer items are ever added.
        Integer selected = (Integer) _gripperIdComboBox.getSelectedItem();
        return selected == null ? -1 : selected;
    }

    public HorizontalLine getHorizontalLine() {
        return _horizontalLine;
    }
}
