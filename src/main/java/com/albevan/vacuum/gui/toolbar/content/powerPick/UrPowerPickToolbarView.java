/*
 * Builds the Swing panel for the PowerPick vacuum toolbar, which stacks a title, zone selection,
 * grip parameters, a blowoff checkbox, grip and release commands and a per-zone status panel from
 * top to bottom. A presenter drives it through the PowerPickToolbarView methods, and each of those
 * calls forwards its values to the one sub-panel that owns them. setPresenter connects the
 * sub-panels and the checkbox to the presenter so that user input flows back. Call it once,
 * because each call adds another checkbox listener.
 */
package com.albevan.vacuum.gui.toolbar.content.powerPick;

import com.albevan.gui.core.popup.content.PopupContent;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextFieldFactory;
import com.albevan.gui.swing.popup.component.AlbevanPopup;
import com.albevan.gui.swing.popup.component.message.MessageContentPanel;
import com.albevan.gui.swing.popup.component.message.MessagePopupContentPanelBuilder;
import com.albevan.measurement.Quantity;
import com.albevan.measurement.dimension.Time;
import com.albevan.vacuum.gui.common.CommandPanel;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.gui.resource.VacuumImageResourceLoader;
import com.albevan.vacuum.powerPick.gui.PowerpickPopup;
import com.albevan.vacuum.powerPick.gui.UrZoneSelectionView;
import com.albevan.vacuum.powerPick.gui.listener.EnableBlowoffActionListener;
import com.albevan.vacuum.ui.toolbar.powerPick.PowerPickToolbarPresenter;
import com.albevan.vacuum.ui.toolbar.powerPick.PowerPickToolbarView;

import java.awt.Font;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UrPowerPickToolbarView extends JPanel implements PowerPickToolbarView {
    private static final String TITLE = "PowerPick";
    /**
     * Resolved once, when the class is initialized, and shared by every instance of the view.
     */
    private static final String BLOWOFF_CHECKBOX_LABEL_TEXT = VacuumI18nManager.translate("Vacuum.PowerPick.Command.Release.EnableBlowoff");

    private final JLabel _titleLabel = new JLabel(TITLE);
    private final UrZoneSelectionView _zoneSelectionView = new UrZoneSelectionView();
    private final PowerPickToolbarGripParametersPanel _gripParametersPanel;
    private final CommandPanel _commandPanel;
    private final PowerPickMultiZoneStatusPanel _statusPanel;
    private final JCheckBox _blowoffCheckbox;

    public UrPowerPickToolbarView(final KeyboardTextFieldFactory keyboardTextFieldFactory) {
        _gripParametersPanel = new PowerPickToolbarGripParametersPanel(keyboardTextFieldFactory);
        _commandPanel = new CommandPanel(VacuumImageResourceLoader.getInstance());
        _statusPanel = new PowerPickMultiZoneStatusPanel();
        _blowoffCheckbox = new JCheckBox(BLOWOFF_CHECKBOX_LABEL_TEXT);

        // Runs after all fields are built. setupComponents must come before layoutContent, because
        // the constraint strings passed to add only mean something once the MigLayout is
        // installed.
        nameComponents();
        setupComponents();
        layoutContent();
    }

    @Override
    public void setPresenter(final PowerPickToolbarPresenter presenter) {
        _zoneSelectionView.setPresenter(presenter);
        _gripParametersPanel.setPresenter(presenter);
        _commandPanel.attachToPresenter(presenter);
        // addActionListener stacks listeners, so a second setPresenter call would make one click
        // notify the presenter twice.
        _blowoffCheckbox.addActionListener(new EnableBlowoffActionListener(presenter));
    }

    @Override
    public void initialize(final Map<Integer, Boolean> zonesSelection,
                           final Map<Integer, Boolean> zonesConfiguration,
                           final int numberOfActiveZones,
                           final int targetVacuum,
                           final Quantity<Time> timeout,
                           final boolean isBlowoffActivated,
                           final boolean areVacuumFieldsEnabled) {
        // setSelected on the checkbox does not fire action events, so none of these initial values
        // are echoed back to the presenter as if the user had changed them.
        initializeZoneSelection(zonesSelection, zonesConfiguration, numberOfActiveZones);
        updateNumberOfActiveZones(numberOfActiveZones);
        setVacuumFieldsEnabled(areVacuumFieldsEnabled);
        _gripParametersPanel.initialize(targetVacuum, timeout);
        _blowoffCheckbox.setSelected(isBlowoffActivated);
    }

    @Override
    public void initializeZoneSelection(final Map<Integer, Boolean> zonesSelection,
                                        final Map<Integer, Boolean> zonesConfiguration,
                                        final int numberOfActiveZones) {
        _zoneSelectionView.initializeSelection(zonesSelection, zonesConfiguration, numberOfActiveZones);
    }


    @Override
    public void enableCommandPanel(final boolean isEnabled) {
        _commandPanel.setEnabled(isEnabled);
    }

    @Override
    public void updateVacuumLevelValue(final int gripZoneId, final double currentValue) {
        // The cast truncates toward zero, so a level of 57.9 is shown as 57.
        _statusPanel.updateLevelValue(gripZoneId, (int) currentValue);
    }

    @Override
    public void updateNumberOfActiveZones(final int numberOfActiveZone) {
        _statusPanel.updateNumberOfActiveZones(numberOfActiveZone);
    }

    @Override
    public void setGripButtonEnabled(boolean enabled) {
        _commandPanel.setGripButtonEnabled(enabled);
    }

    @Override
    public void setReleaseButtonEnabled(boolean enabled) {
        _commandPanel.setReleaseButtonEnabled(enabled);
    }

    @Override
    public void showTestProgramError(String exceptionMessage) {
        // The title, image, style and options all come from this content object and are copied one
        // by one into the message panel builder below.
        final PopupContent popupContent = PowerpickPopup.createTestProgramPopupContent(exceptionMessage);
        final MessagePopupContentPanelBuilder popupContentBuilder =
                MessageContentPanel.builder(popupContent.getMessage())
                        .setTitle(popupContent.getTitle())
                        .setImage(popupContent.getImage())
                        .setPopupStyle(popupContent.getPopupStyle());
        popupContentBuilder.setPopupOptionGroup(popupContent.getPopupOptionGroup());
        // Each error builds and shows a new popup, with no reuse of an earlier one.
        new AlbevanPopup(popupContentBuilder.build()).showPopup();
    }

    @Override
    public void setVacuumFieldsEnabled(final boolean enabled) {
        // Target vacuum and timeout are always enabled or disabled together.
        _gripParametersPanel.setTargetVacuumEnabled(enabled);
        _gripParametersPanel.setTimeoutEnabled(enabled);
    }


    private void nameComponents() {
        // A fixed component name lets the checkbox be looked up by name.
        _blowoffCheckbox.setName("blowoffCheckbox");
    }

    private void setupComponents() {
        setLayout(new MigLayout());
        // Derives a bold 16-point font from the label's current font, so the font family stays the
        // same.
        _titleLabel.setFont(_titleLabel.getFont().deriveFont(Font.BOLD, 16f));
    }

    private void layoutContent() {
        // Every constraint includes wrap, so each component sits on its own row; the 20px wraps
        // leave a gap after the zone selection and after the command panel, and center aligns
        // those rows and the status panel.
        add(_titleLabel, "wrap");
        add(_zoneSelectionView, "wrap 20px, center");
        add(_gripParametersPanel, "wrap");
        add(_blowoffCheckbox, "wrap");
        add(_commandPanel, "wrap 20px, center");
        add(_statusPanel, "center");
    }

}
