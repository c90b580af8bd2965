/*
 * Dashboard tab that shows a gripper model combo box above the EPick view and the PowerPick view,
 * with at most one of those two views visible. The constructor fills the combo box before laying
 * out the components. setPresenter then sends later selections to the presenter through an item
 * listener. The presenter drives this view back through selectVacuumGripperModel,
 * showVacuumGripperModelView and two yes/no warning popups. ComboBoxService handles both
 * configuring the combo box and selecting its entries.
 */
package com.albevan.vacuum.gui.installation;

import com.albevan.gui.core.comboBox.ComboBoxItem;
import com.albevan.gui.core.popup.content.PopupContent;
import com.albevan.gui.core.popup.content.PopupOption;
import com.albevan.gui.swing.comboBox.ComboBoxService;
import com.albevan.gui.swing.popup.SwingPopupFactory;
import com.albevan.gui.swing.popup.component.AlbevanPopup;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.gui.installation.powerPick.UrPowerPickInstallationView;
import com.albevan.vacuum.gui.installation.powerPick.listener.VacuumGripperModelSelectionListener;
import com.albevan.vacuum.powerPick.gui.PowerpickPopup;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;
import com.albevan.vacuum.ui.installation.VacuumInstallationDashboardPresenter;
import com.albevan.vacuum.ui.installation.VacuumInstallationDashboardView;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UrVacuumInstallationDashboardView extends JPanel implements VacuumInstallationDashboardView {
    private static final String DASHBOARD_TAB_NAME = "DashboardTab";
    private static final String DASHBOARD_TEXT = VacuumI18nManager.translate("Vacuum.Installation.Dashboard");
    private static final String VACUUM_GRIPPER_MODEL_TEXT = VacuumI18nManager.translate("Vacuum.Installation.View.VacuumGripperModel");

    private final UrEPickView _ePickView;
    private final UrPowerPickInstallationView _powerPickView;
    private final SwingPopupFactory _popupFactory;

    private final JLabel _vacuumGripperModelLabel;
    private final JComboBox<ComboBoxItem<VacuumGripperModel>> _vacuumGripperModelComboBox;

    private final ComboBoxService _comboBoxService;

    public UrVacuumInstallationDashboardView(ComboBoxService comboBoxService,
            UrEPickView ePickView, UrPowerPickInstallationView powerPickView, SwingPopupFactory popupFactory) {
        this._comboBoxService = comboBoxService;
        this._ePickView = ePickView;
        this._powerPickView = powerPickView;
        this._popupFactory = popupFactory;

        _vacuumGripperModelLabel = new JLabel(VACUUM_GRIPPER_MODEL_TEXT);
        _vacuumGripperModelComboBox = new JComboBox<>();
        nameComponents();
        setupComponents();
        layoutContent();
    }

    /* Presenter */
    public void setPresenter(final VacuumInstallationDashboardPresenter presenter) {
        // The combo box is already filled in the constructor, so its initial selection happens
        // before this listener exists and does not reach the presenter; each call adds one more
        // listener.
        _vacuumGripperModelComboBox.addItemListener(new VacuumGripperModelSelectionListener(presenter));
    }

    public void showVacuumGripperModelView(final VacuumGripperModel vacuumGripperModel) {
        // Both views are hidden first, so a model that matches no case leaves neither view shown.
        _ePickView.setVisible(false);
        _powerPickView.setVisible(false);

        switch (vacuumGripperModel) {
            case EPICK_AIRPICK:
                _ePickView.setVisible(true);
                break;
            // Both PowerPick models share one view; only EPICK_AIRPICK shows the EPick view.
            case POWERPICK:
                _powerPickView.setVisible(true);
                break;
            case POWERPICK_MULTI:
                _powerPickView.setVisible(true);
                break;
        }

        // Visibility changes need a new layout pass and repaint, otherwise the hidden and shown
        // views keep their old space on screen.
        revalidate();
        repaint();
    }

    @Override
    public void selectVacuumGripperModel(VacuumGripperModel model) {
        // A new item with the same name and model is passed rather than one of the combo box's own
        // items, so which entry gets selected depends on how ComboBoxService matches it against
        // the items added in populateVacuumGripperModelCombobox.
        ComboBoxItem<VacuumGripperModel> item = new ComboBoxItem<VacuumGripperModel>(model.getName(), model);
        _comboBoxService.setSelectedComboBoxItem(_vacuumGripperModelComboBox, item);
    }

    @Override
    public boolean promptUserForPowerPickProgramLostOnModelChangeWarning() {
        PopupContent popupContent = PowerpickPopup.createPowerPickProgramLostOnModelWarningPopupContent();
        AlbevanPopup popup = _popupFactory.create(popupContent);
        PopupOption answer = popup.showPopup();

        // Any answer other than YES_OPTION counts as a refusal and returns false.
        return answer.equals(PopupOption.YES_OPTION);
    }

    public boolean promptUserForPowerPickModelChangeWarning() {
        PopupContent popupContent = PowerpickPopup.createPowerPickToPowerPickModelChangeWarningPopupContent();
        AlbevanPopup popup = _popupFactory.create(popupContent);
        PopupOption answer = popup.showPopup();

        return answer.equals(PopupOption.YES_OPTION);
    }

    @Override
    public String getTitle() {
        return DASHBOARD_TEXT;
    }

    private void populateVacuumGripperModelCombobox() {
        List<ComboBoxItem<VacuumGripperModel>> items = new ArrayList<>();
        // Only EPICK_AIRPICK, POWERPICK and POWERPICK_MULTI are listed, in enum declaration order;
        // any other enum value falls to default and is skipped.
        for (VacuumGripperModel model : VacuumGripperModel.values()) {

            ComboBoxItem<VacuumGripperModel> item = new ComboBoxItem<>(model.getName(), model);
            switch (model) {
                case EPICK_AIRPICK:
                case POWERPICK:
                    items.add(item);
                    break;
                case POWERPICK_MULTI:
                    items.add(item);
                    break;
                default:
                    break;
            }
        }

        // The first listed model becomes the initial selection; items.get(0) needs at least one of
        // the three cases to be present in the enum.
        _comboBoxService.configureComboBox(_vacuumGripperModelComboBox,
                items, items.get(0));
    }

    private void nameComponents() {
        setName(DASHBOARD_TAB_NAME);
    }

    private void setupComponents() {
        populateVacuumGripperModelCombobox();
        setLayout(new MigLayout("align left top, hidemode 3"));
    }

    private void layoutContent() {
        add(_vacuumGripperModelLabel, "gap top 20px, split 2");
        // The trailing "!" fixes the combo box at 180 pixels wide whatever the length of the model
        // names.
        add(_vacuumGripperModelComboBox, "gap left 10px, w 180px!, wrap 20px");
        add(_ePickView);
        add(_powerPickView);
    }
}
