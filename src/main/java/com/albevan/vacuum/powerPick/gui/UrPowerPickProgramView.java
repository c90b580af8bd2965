/*
 * Builds and drives the Swing panel for a vacuum gripper program node. The panel holds zone
 * checkboxes, an automatic-palletizer-zones toggle with a help button and an error label, a tabbed
 * pane with grip and release option panels, and a row with a status panel and command panel. The
 * constructor creates the child panels, then names, configures and lays them out. setPresenter
 * hooks the presenter's listeners into the children, and initialize copies a
 * PowerPickProgramViewInitializationDto into them. The presenter's setters are routed to the grip
 * panel, the release panel or both, and popups are built from PowerpickPopup content.
 */
package com.albevan.vacuum.powerPick.gui;

import com.albevan.gui.core.popup.content.PopupContent;
import com.albevan.gui.core.popup.content.PopupOption;
import com.albevan.gui.swing.button.QuestionMarkButton;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextFieldFactory;
import com.albevan.gui.swing.popup.SwingPopupFactory;
import com.albevan.gui.swing.popup.component.AlbevanPopup;
import com.albevan.gui.swing.popup.component.message.MessageContentPanel;
import com.albevan.gui.swing.popup.component.message.MessagePopupContentPanelBuilder;
import com.albevan.gui.swing.style.AlbevanStyle;
import com.albevan.vacuum.gui.common.CommandPanel;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.gui.resource.VacuumImageResourceLoader;
import com.albevan.vacuum.gui.toolbar.content.powerPick.PowerPickMultiZoneStatusPanel;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.powerPick.gui.listener.AutomaticPalletizerZonesListener;
import com.albevan.vacuum.powerPick.gui.listener.VacuumActionChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

public class UrPowerPickProgramView extends JPanel implements PowerPickProgramView {

    /**
     * These strings are resolved once, when the class loads; the two titles become the tab labels
     * in setupTabs.
     */
    private static final String GRIP_BUTTON_NAME = VacuumI18nManager.translate("Vacuum.Program.Command.Grip.Title");
    private static final String RELEASE_BUTTON_NAME = VacuumI18nManager.translate("Vacuum.Program.Command.Release.Title");
    private static final String AUTOMATIC_PALLETIZER_ZONES_CHECKBOX_TEXT = VacuumI18nManager.translate("Vacuum.Program.Command.AutomaticPalletizerZones");
    /**
     * Wrapping the text in html tags makes the JLabel render it as HTML rather than as a single
     * plain-text line.
     */
    private static final String INVALID_NUMBER_OF_ACTIVE_ZONES_TEXT =
            "<html>" + VacuumI18nManager.translate("Vacuum.Program.Command.AutomaticPalletizerZones.InvalidNumberOfActiveZonesError") + "</html>";

    private final UrZoneSelectionView _zoneSelectionView = new UrZoneSelectionView();
    private final JCheckBox _automaticPalletizerZonesCheckbox = new JCheckBox(AUTOMATIC_PALLETIZER_ZONES_CHECKBOX_TEXT);
    private final JButton _automaticPalletizerZonesInfoButton = new QuestionMarkButton();
    private final JLabel _invalidNumberOfActiveZonesErrorLabel = new JLabel(INVALID_NUMBER_OF_ACTIVE_ZONES_TEXT);
    private final JTabbedPane _actionsTabPane = new JTabbedPane();
    private final JPanel _vacuumGripPanel = new JPanel();
    private final GripOptionsPanel _gripOptionsPanel;
    private final JPanel _vacuumReleasePanel;
    private final ReleaseOptionsPanel _releaseOptionsPanel;
    private final PowerPickMultiZoneStatusPanel _statusPanel;
    private final CommandPanel _commandPanel;
    private final SwingPopupFactory _popupFactory;

    /**
     * Every final field must be assigned before the three helper calls below, because
     * layoutContent adds these panels to containers.
     */
    public UrPowerPickProgramView(KeyboardTextFieldFactory keyboardTextFieldFactory, SwingPopupFactory popupFactory) {
        _gripOptionsPanel = new GripOptionsPanel(keyboardTextFieldFactory, popupFactory);
        _vacuumReleasePanel = new JPanel();
        _statusPanel = new PowerPickMultiZoneStatusPanel();
        _commandPanel = new CommandPanel(VacuumImageResourceLoader.getInstance());
        _releaseOptionsPanel = new ReleaseOptionsPanel(keyboardTextFieldFactory, popupFactory);
        _popupFactory = popupFactory;

        // The order matters: setupComponents installs the MigLayouts before layoutContent adds
        // children with MigLayout constraint strings, and setupTabs fixes the tab indices that
        // initialize relies on.
        nameComponents();
        setupComponents();
        layoutContent();
    }

    @Override
    public void setPresenter(PowerPickProgramPresenter presenter) {
        _zoneSelectionView.setPresenter(presenter);
        _gripOptionsPanel.setPresenter(presenter);
        _releaseOptionsPanel.setPresenter(presenter);
        _actionsTabPane.addChangeListener(new VacuumActionChangeListener(presenter));
        _commandPanel.attachToPresenter(presenter);
        _automaticPalletizerZonesCheckbox.addActionListener(new AutomaticPalletizerZonesListener(presenter));
        _automaticPalletizerZonesInfoButton.addActionListener(actionEvent -> showAutomaticPalletizerZonesInfoPopup());
    }

    @Override
    public void initialize(PowerPickProgramViewInitializationDto powerPickProgramViewInitializationDto) {
        initializeZoneSelection(powerPickProgramViewInitializationDto);
        _statusPanel.updateNumberOfActiveZones(powerPickProgramViewInitializationDto.getNumberOfActiveZones());
        _automaticPalletizerZonesInfoButton.setVisible(powerPickProgramViewInitializationDto.isAutomaticPalletizerZonesOptionVisible());
        _automaticPalletizerZonesCheckbox.setVisible(powerPickProgramViewInitializationDto.isAutomaticPalletizerZonesOptionVisible());
        _automaticPalletizerZonesCheckbox.setSelected(powerPickProgramViewInitializationDto.isAutomaticPalletizerZonesUsed());
        _invalidNumberOfActiveZonesErrorLabel.setVisible(powerPickProgramViewInitializationDto.isInvalidNumberOfActiveZonesErrorVisible());
        _zoneSelectionView.setComponentsEnabled(!powerPickProgramViewInitializationDto.isAutomaticPalletizerZonesUsed());
        // The action's value is used directly as a tab index, so it must match the order of tabs
        // in setupTabs: grip first, release second. If a presenter is already attached and the
        // index changes, JTabbedPane fires the VacuumActionChangeListener.
        _actionsTabPane.setSelectedIndex(powerPickProgramViewInitializationDto.getVacuumCommandAction().getValue());
        initializeVacuumCommandAction(powerPickProgramViewInitializationDto);
    }

    /**
     * Only the panel for the DTO's current action is filled; the other panel keeps whatever values
     * it held, and an action that is neither GRIP nor RELEASE fills neither. The same DTO fields
     * (minimum duration, timeout, fixed wait) go to whichever panel is chosen.
     */
    public void initializeVacuumCommandAction(PowerPickProgramViewInitializationDto powerPickProgramViewInitializationDto) {
        VacuumCommandAction vacuumCommandAction = powerPickProgramViewInitializationDto.getVacuumCommandAction();

        if (vacuumCommandAction == VacuumCommandAction.GRIP) {
            _gripOptionsPanel.initialize(
                    powerPickProgramViewInitializationDto.getTargetVacuum(),
                    powerPickProgramViewInitializationDto.getFixedWaitDuration(),
                    powerPickProgramViewInitializationDto.getMinimumVacuum(),
                    powerPickProgramViewInitializationDto.getMinimumDuration(),
                    powerPickProgramViewInitializationDto.getVacuumTimeout(),
                    powerPickProgramViewInitializationDto.mustWaitForVacuum(),
                    powerPickProgramViewInitializationDto.mustWaitForFixedDuration(),
                    powerPickProgramViewInitializationDto.mustStopBelowMinimumVacuum());
        } else if (vacuumCommandAction == VacuumCommandAction.RELEASE) {
            // The argument order here differs from the grip call: the wait-for-vacuum flag comes
            // first and the fixed wait duration near the end.
            _releaseOptionsPanel.initialize(
                    powerPickProgramViewInitializationDto.mustWaitForVacuum(),
                    powerPickProgramViewInitializationDto.getReleaseThresholdPercent(),
                    powerPickProgramViewInitializationDto.getMinimumDuration(),
                    powerPickProgramViewInitializationDto.getVacuumTimeout(),
                    powerPickProgramViewInitializationDto.mustWaitForFixedDuration(),
                    powerPickProgramViewInitializationDto.getFixedWaitDuration(),
                    powerPickProgramViewInitializationDto.isBlowoffEnabled(),
                    powerPickProgramViewInitializationDto.getBlowoffDurationMilliseconds());
        }
    }

    @Override
    public void initializeZoneSelection(PowerPickProgramViewInitializationDto powerPickProgramViewInitializationDto) {
        _zoneSelectionView.initializeSelection(
                powerPickProgramViewInitializationDto.getZonesSelection(),
                powerPickProgramViewInitializationDto.getZonesConfiguration(),
                powerPickProgramViewInitializationDto.getNumberOfActiveZones());
    }

    @Override
    public void setWaitForVacuumSelected(VacuumCommandAction vacuumCommandAction, boolean waitForVacuum) {
        if (vacuumCommandAction == VacuumCommandAction.GRIP) {
            _gripOptionsPanel.setWaitForVacuumSelected(waitForVacuum);
        } else if (vacuumCommandAction == VacuumCommandAction.RELEASE) {
            _releaseOptionsPanel.setWaitForVacuumSelected(waitForVacuum);
        }
    }

    @Override
    public void setMinimumDurationEnabled(VacuumCommandAction vacuumCommandAction, boolean enabled) {
        if (vacuumCommandAction == VacuumCommandAction.GRIP) {
            _gripOptionsPanel.setMinimumDurationEnabled(enabled);
        } else if (vacuumCommandAction == VacuumCommandAction.RELEASE) {
            _releaseOptionsPanel.setMinimumDurationEnabled(enabled);
        }
    }

    /**
     * Target vacuum, grip timeout and minimum vacuum exist only on the grip panel, so these
     * setters touch only that panel.
     */
    @Override
    public void setTargetVacuumEnabled(boolean enabled) {
        _gripOptionsPanel.setTargetVacuumEnabled(enabled);
    }

    @Override
    public void setGripTimeoutEnabled(boolean enabled) {
        _gripOptionsPanel.setTimeoutEnabled(enabled);
    }

    @Override
    public void setFixedWaitDurationEnabled(boolean enabled) {
        _gripOptionsPanel.setFixedWaitDurationEnabled(enabled);
        _releaseOptionsPanel.setFixedWaitDurationEnabled(enabled);
    }

    @Override
    public void setMinimumVacuumEnabled(boolean enabled) {
        _gripOptionsPanel.setMinimumVacuumEnabled(enabled);
    }

    @Override
    public void setReleaseThresholdEnabled(boolean releaseThresholdEnabled) {
        _releaseOptionsPanel.setReleaseThresholdEnabled(releaseThresholdEnabled);

    }

    @Override
    public void setReleaseVacuumTimeoutEnabled(boolean enabled) {
        _releaseOptionsPanel.setTimeoutEnabled(enabled);
    }

    @Override
    public void setBlowOffDurationEnabled(boolean enabled) {
        _releaseOptionsPanel.setBlowOffDurationEnabled(enabled);
    }

    @Override
    public void setFixedWaitDuration(int fixedWaitDuration) {
        _gripOptionsPanel.setFixedWaitDuration(fixedWaitDuration);
        _releaseOptionsPanel.setFixedWaitDuration(fixedWaitDuration);
    }

    @Override
    public void setGripButtonEnabled(boolean enabled) {
        _commandPanel.setGripButtonEnabled(enabled);
    }

    @Override
    public void setReleaseButtonEnabled(boolean releaseButtonEnabled) {
        _commandPanel.setReleaseButtonEnabled(releaseButtonEnabled);
    }

    @Override
    public void showTestProgramError(String exceptionMessage) {
        PopupContent popupContent = PowerpickPopup.createTestProgramPopupContent(exceptionMessage);
        MessagePopupContentPanelBuilder popupContentBuilder =
                MessageContentPanel.builder(popupContent.getMessage())
                        .setTitle(popupContent.getTitle())
                        .setImage(popupContent.getImage())
                        .setPopupStyle(popupContent.getPopupStyle());
        popupContentBuilder.setPopupOptionGroup(popupContent.getPopupOptionGroup());
        new AlbevanPopup(popupContentBuilder.build()).showPopup();
    }

    @Override
    public void updateVacuumLevelValue(int gripZoneId, double currentValue) {
        // The cast truncates toward zero, so 42.9 is shown as 42 and -0.7 as 0.
        _statusPanel.updateLevelValue(gripZoneId, (int) currentValue);
    }

    @Override
    public boolean promptUserForPowerPickProgramLostWarning() {
        PopupContent popupContent = PowerpickPopup.createPowerPickProgramLostOnVacuumOptionChangePopupContent();
        MessagePopupContentPanelBuilder popupContentBuilder =
                MessageContentPanel.builder(popupContent.getMessage())
                        .setTitle(popupContent.getTitle())
                        .setPopupStyle(popupContent.getPopupStyle())
                        .setPopupOptionGroup(popupContent.getPopupOptionGroup());

        PopupOption answer = new AlbevanPopup(popupContentBuilder.build()).showPopup();

        return answer.equals(PopupOption.YES_OPTION);
    }

    private void showAutomaticPalletizerZonesInfoPopup() {
        // Shows the palletizer help popup through the injected factory, unlike the other popups,
        // which are built by hand.
        _popupFactory.show(PowerpickPopup.AUTOMATIC_PALLETIZER_ZONES_HELP);
    }

    private void nameComponents() {
        // These names identify the components without depending on the translated tab titles.
        _actionsTabPane.setName("actionsTabPane");
        _vacuumGripPanel.setName("vacuumGripPanel");
        _vacuumReleasePanel.setName("vacuumReleasePanel");
    }

    private void setupComponents() {
        setupTabs();
        _automaticPalletizerZonesCheckbox.setFocusPainted(false);
        _invalidNumberOfActiveZonesErrorLabel.setForeground(AlbevanStyle.ALBEVAN_RED);

        _vacuumGripPanel.setLayout(new MigLayout());
        _vacuumReleasePanel.setLayout(new MigLayout());

        // No insets and no vertical gap between rows, so the outer panel adds no padding of its
        // own around the child panels.
        this.setLayout(new MigLayout("ins 0, gapy 0"));
    }

    private void layoutContent() {
        _vacuumGripPanel.add(_gripOptionsPanel, "left");
        _vacuumReleasePanel.add(_releaseOptionsPanel, "left");

        // Row 0 splits its first cell three ways: zone checkboxes, palletizer checkbox, help
        // button. The error label takes column 1 across rows 0 and 1, so it sits beside the tab
        // pane. Row 2 puts the status panel on the left and the command panel on the right.
        add(_zoneSelectionView, "split 3");
        add(_automaticPalletizerZonesCheckbox, "gap left 25px");
        add(_automaticPalletizerZonesInfoButton);
        add(_invalidNumberOfActiveZonesErrorLabel, "top, cell 1 0 1 2, wrap");
        add(_actionsTabPane, "wrap");
        add(_statusPanel, "split 2, left");
        add(_commandPanel, "right");
    }

    private void setupTabs() {
        // Tab index follows insertion order, so grip is tab 0 and release is tab 1.
        _actionsTabPane.add(GRIP_BUTTON_NAME, _vacuumGripPanel);
        _actionsTabPane.add(RELEASE_BUTTON_NAME, _vacuumReleasePanel);
    }
}
