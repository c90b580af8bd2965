/*
 * Builds the About tab: general version text, a combo box of vacuum gripper IDs, and details for
 * the selected gripper. The URCap version, PolyScope version and robot serial number are fixed at
 * construction and rendered once into the general label. A new device list refills the combo box
 * and shows or hides the gripper section, while the details text arrives separately through
 * setVacuumInformationText. The setters post their work to the event dispatch thread with
 * SwingUtilities.invokeLater, whereas getCurrentVacuumId reads the combo box on the caller's
 * thread. Slave ID 9 is displayed as "1" and converted back to 9 when read.
 */
package com.albevan.vacuum.gui.installation;

import com.google.common.collect.Lists;
import com.google.inject.name.Named;
import com.albevan.device.discovery.model.Device;
import com.albevan.device.discovery.model.DeviceFamily;
import com.albevan.device.discovery.model.DeviceType;
import com.albevan.grippers.gui.AlbevanCopyrightBanner;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.ui.installation.VacuumAboutView;
import com.albevan.vacuum.ui.installation.VacuumInformationDto;

import java.awt.Dimension;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class UrVacuumInstallationAboutView extends JPanel implements VacuumAboutView {

    private static final Dimension COMBO_BOX_DIMENSION = new Dimension(100, 25);
    /**
     * Returned by getCurrentVacuumId when the combo box has no selection.
     */
    private static final int NO_ID_SELECTED = 0;
    private static final String DEFAULT_GRIPPER_ID = "1";
    private static final int DEFAULT_SLAVE_ID = 9;
    private static final String ABOUT_TAB_NAME = "AboutTab";
    /**
     * Translated once when the class loads, like the other text constants.
     */
    private static String ABOUT_TEXT = VacuumI18nManager.translate("Vacuum.Installation.About");
    private static String VACUUM_ID_TEXT = VacuumI18nManager.translate("Vacuum.Installation.VacuumId");

    private static final String URCAP_VERSION_TEXT = VacuumI18nManager.translate("Vacuum.Installation.About.URCapVersion");
    private static final String POLYSCOPE_VERSION_TEXT = VacuumI18nManager.translate("Vacuum.Installation.About.PolyScopeVersion");
    private static final String ROBOT_SERIAL_NUMBER_TEXT = VacuumI18nManager.translate("Vacuum.Installation.About.RobotSerialNumber");

    private static final String VACUUM_FIRMWARE_VERSION_TEXT = VacuumI18nManager.translate("Vacuum.Installation.About.VacuumFirmwareVersion");
    private static final String VACUUM_SERIAL_NUMBER_TEXT = VacuumI18nManager.translate("Vacuum.Installation.About.VacuumSerialNumber");

    private static final String NUMBER_OF_CYLES_TEXT = VacuumI18nManager.translate("Vacuum.Installation.About.VacuumNumberOfCycles");
    private static final String TIME_ON_TEXT = VacuumI18nManager.translate("Vacuum.Installation.About.TimeOnSec");
    private static final String NUMBER_OF_TIMES_ACTIVATED_TEXT = VacuumI18nManager.translate("Vacuum.Installation.About.NumberOfTimesActivated");

    private static final String EPICK_VACUUM_TEXT = VacuumI18nManager.translate("Vacuum.Installation.About.EPickVacuum");
    private static final String AIRPICK_VACUUM_TEXT = VacuumI18nManager.translate("Vacuum.Installation.About.AirPickVacuum");
    private static final String UNKNOWN_TEXT = VacuumI18nManager.translate("Vacuum.Installation.About.VacuumUnknown");

    private final String _urcapVersion;
    private final String _softwareVersion;
    private final String _robotSerialNumber;

    private final JLabel _generalInformationLabel;
    private final JLabel _vacuumIdLabel;
    private final JComboBox _vacuumIdComboBox;
    private final JLabel _vacuumInformationLabel;
    private final AlbevanCopyrightBanner _bottomPanel;
    private StatusView _statusView;
    private UrVacuumFirmwareVersionView _firmwareVersionView;

    /**
     * The three strings are injected by Guice under the given names; the constructor must assign
     * them before setGeneralInformationText, which reads them.
     */
    public UrVacuumInstallationAboutView(@Named("urcap.version") String urcapVersion,
                                         @Named("software.version") String softwareVersion,
                                         @Named("robot.serial.number") String robotSerialNumber,
                                         StatusView statusView,
                                         UrVacuumFirmwareVersionView urVacuumFirmwareVersionView) {
        _urcapVersion = urcapVersion;
        _softwareVersion = softwareVersion;
        _robotSerialNumber = robotSerialNumber;

        _generalInformationLabel = new JLabel();
        _vacuumIdLabel = new JLabel(VACUUM_ID_TEXT);
        _vacuumIdComboBox = new JComboBox();
        _vacuumInformationLabel = new JLabel();
        _bottomPanel = new AlbevanCopyrightBanner();

        _statusView = statusView;
        _firmwareVersionView = urVacuumFirmwareVersionView;

        setGeneralInformationText();
        setupComponents();
        layoutContent();
    }

    @Override
    public void setDeviceList(final List<Device> deviceList) {
        // Swing code can be called from different threads, but only the Event Dispatch Thread should ever enter it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                List<String> vacuumIdList = getVacuumIdListFromDeviceList(deviceList);
                // DefaultComboBoxModel takes an array, so the filtered list is copied into one of
                // the same size.
                String[] vacuumIdArray = vacuumIdList.toArray(new String[vacuumIdList.size()]);
                // If no vacuum gripper is found, the information is hidden and the combo box is
                // emptied, so no removed gripper stays selected.
                if (vacuumIdArray.length > 0) {
                    setVacuumIdArrayInComboBox(vacuumIdArray);
                    // setVacuumInformationVisible posts another task, so the section becomes
                    // visible one event after the model change.
                    setVacuumInformationVisible(true);
                } else {
                    // An empty model leaves getSelectedItem null, which makes getCurrentVacuumId
                    // return 0.
                    _vacuumIdComboBox.setModel(new DefaultComboBoxModel<String>());
                    setVacuumInformationVisible(false);
                }
            }
        });
    }

    @Override
    public void setVacuumInformationText(final VacuumInformationDto vacuumInformationDto) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Each value is concatenated as is, so a null field shows as "null"; the device
                // type becomes an h2 heading above the lines.
                String vacuumInformationText = "<html>"
                        + "<h2>" + getVacuumTypeText(vacuumInformationDto.getVacuumType()) + "</h2>"
                        + VACUUM_FIRMWARE_VERSION_TEXT + " " + vacuumInformationDto.getFirmwareVersion() + "<br>"
                        + VACUUM_SERIAL_NUMBER_TEXT + " " + vacuumInformationDto.getSerialNumber() + "<br>"
                        + NUMBER_OF_CYLES_TEXT + " " + vacuumInformationDto.getNumberOfCycles() + "<br>"
                        + TIME_ON_TEXT + " " + vacuumInformationDto.getTimeOnSec() + "<br>"
                        + NUMBER_OF_TIMES_ACTIVATED_TEXT + " " + vacuumInformationDto.getNumberOfTimesActivated() + "<br>"
                        + "</html>";
                _vacuumInformationLabel.setText(vacuumInformationText);
            }
        });
    }

    @Override
    public int getCurrentVacuumId() {
        // The selection is null while the last device list held no vacuum gripper.
        if(_vacuumIdComboBox.getSelectedItem() == null) {
            return NO_ID_SELECTED;
        }

        // Items come only from getVacuumIdListFromDeviceList as decimal strings, so parsing
        // succeeds; for example "1" gives 9 and "3" gives 3.
        int vacuumId = Integer.parseInt((String) _vacuumIdComboBox.getSelectedItem());
        // The default ID of the vacuumGripper is 1 but it's device ID in the vacuum interpreter is 9
        if(vacuumId == 1)
            return DEFAULT_SLAVE_ID;
        else
            return vacuumId;
    }

    @Override
    public void setVacuumInformationVisible(final boolean visible) {
        // Only the ID row, the details label and the firmware view are toggled; the status view,
        // general text and banner stay visible.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _vacuumIdLabel.setVisible(visible);
                _vacuumIdComboBox.setVisible(visible);
                _vacuumInformationLabel.setVisible(visible);
                _firmwareVersionView.setVisible(visible);
            }
        });
    }

    private void setVacuumIdArrayInComboBox(String[] vacuumIdArray) {
        ComboBoxModel vacuumIdModel = new DefaultComboBoxModel<String>(vacuumIdArray);
        _vacuumIdComboBox.setModel(vacuumIdModel);
        // Index 0 exists because the only caller passes a non-empty array.
        _vacuumIdComboBox.setSelectedIndex(0);
    }

    private String getVacuumTypeText(DeviceType deviceType) {
        String vacuumType;
        // EPICK and AIRPICK get their own headings; every other device type shows the unknown
        // text.
        switch(deviceType) {
            case EPICK:
                vacuumType = EPICK_VACUUM_TEXT;
                break;
            case AIRPICK:
                vacuumType = AIRPICK_VACUUM_TEXT;
                break;
            default:
                vacuumType = UNKNOWN_TEXT;
        }

        return vacuumType;
    }

    @Override
    public String getTitle() {
        return ABOUT_TEXT;
    }

    @Override
    public void addActionListenerOnVacuumId(VacuumIdChangeListener vacuumIdChangeListener) {
        // The listener is registered directly as an ActionListener on the combo box, so it
        // receives the combo box's action events.
        _vacuumIdComboBox.addActionListener(vacuumIdChangeListener);
    }

    private void setGeneralInformationText() {
        _generalInformationLabel.setText(buildGeneralInformationText());
    }

    private String buildGeneralInformationText() {
        // The trailing double break leaves a blank line before the ID row.
        return "<html>" +
                URCAP_VERSION_TEXT + " " + _urcapVersion + "<br>" +
                POLYSCOPE_VERSION_TEXT + " " + _softwareVersion + "<br>" +
                ROBOT_SERIAL_NUMBER_TEXT + " " + _robotSerialNumber  + "<br><br>" +
            "</html>";
    }

    /**
     * Keeps only devices in the vacuum gripper family, in list order; for slave IDs 9 and 3 it
     * returns ["1", "3"].
     */
    private List<String> getVacuumIdListFromDeviceList(List<Device> deviceList) {
        List<String> vacuumIdList = Lists.newArrayList();
        for(Device device : deviceList) {
            if(device.getFamily().equals(DeviceFamily.VACUUM_GRIPPER)) {
                if (device.getSlaveId() == DEFAULT_SLAVE_ID) {
                    // The default ID of the vacuumGripper is 1 but it's device ID in the vacuum interpreter is 9
                    vacuumIdList.add(DEFAULT_GRIPPER_ID);
                } else {
                    vacuumIdList.add(Integer.toString(device.getSlaveId()));
                }
            }
        }
        return vacuumIdList;
    }

    private void setupComponents() {
        setName(ABOUT_TAB_NAME);
        setLayout(new MigLayout("align left top, fill"));

        // Setting preferred, minimum and maximum size to the same 100 by 25 keeps the combo box
        // from growing or shrinking with the layout.
        _vacuumIdComboBox.setPreferredSize(COMBO_BOX_DIMENSION);
        _vacuumIdComboBox.setMinimumSize(COMBO_BOX_DIMENSION);
        _vacuumIdComboBox.setMaximumSize(COMBO_BOX_DIMENSION);

        // Force the alignment of the items in the list to the center
        ((JLabel) _vacuumIdComboBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
    }

    private void layoutContent() {
        // The status view is docked along the top edge, and hidemode 2 gives it zero size when
        // hidden while keeping its gaps.
        add(_statusView, "hidemode 2, dock north");
        add(_generalInformationLabel, "top, span 2, wrap");
        // split 2 puts the ID label and the combo box in one cell, so they share a row and wrap
        // ends it after the combo box.
        add(_vacuumIdLabel, "split 2");
        add(_vacuumIdComboBox, "wrap");
        add(_vacuumInformationLabel, "span 2, top, wrap");
        add(_firmwareVersionView, "wrap");
        add(_bottomPanel);
    }
}
