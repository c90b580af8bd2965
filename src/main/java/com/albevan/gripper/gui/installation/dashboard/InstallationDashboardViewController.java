/*
 * Drives the gripper installation dashboard: it keeps the wrist-cable, current-limit,
 * legacy-script and auto-scan checkboxes in step with their persistence services, and it rebuilds
 * one configuration panel per detected gripper. Scans and slave id changes run on short-lived
 * worker threads. Their result is stored in _grippers, and the panel list is then redrawn on the
 * Swing event thread. Per-gripper commands come back from those panels as property change events.
 * The Calibration and About tabs are switched on or off by sending events to the registered
 * listeners. The installation data model service must be set before the tab is activated or any
 * checkbox fires.
 */
package com.albevan.gripper.gui.installation.dashboard;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Inject;
import com.albevan.device.discovery.service.GripperAutoScanService;
import com.albevan.gripper.domain.exception.GripperCommandTimeoutException;
import com.albevan.gripper.domain.model.GripperInterface;
import com.albevan.gripper.gui.TitledListCellRenderer;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.gripper.GripperUtils;
import com.albevan.gripper.infra.robot.service.InstallationDataModelService;
import com.albevan.grippers.service.GripperAutoScanPersistenceService;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.gui.swing.controller.tabbed.IconTab;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.vacuum.ui.installation.XmlRpcLegacyScriptService;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the action listener for the dashboard's own button and checkboxes and as the property
 * change listener for every gripper panel it creates. It also sends tab refresh events to its own
 * list of listeners.
 */
public class InstallationDashboardViewController extends ViewController<InstallationDashboardView> implements ActionListener, PropertyChangeListener, IconTab {

    //Class Parameters
    public final static String REFRESH_CALIBRATION_TAB_PROPERTY_NAME = "RefreshCalibrationTab";
    public final static String REFRESH_ABOUT_TAB_PROPERTY_NAME = "RefreshAboutTab";

    /**
     * Scan retry bound: the loop in scanAsync rescans while the counter is at most this value, so
     * up to 7 scans are made with 6 pauses of 100 ms between them.
     */
    private static final int MAXIMUM_SCAN_RETRY_COUNT = 5;
    /**
     * Supply current limit in milliamps sent when exactly one adaptive gripper is known;
     * MULTI_GRIPPER_CURRENT_LIMIT_IN_MILLIAMPS is used for two or more.
     */
    private static final int DEFAULT_CURRENT_LIMIT_IN_MILLIAMPS = 600;
    private static final int MULTI_GRIPPER_CURRENT_LIMIT_IN_MILLIAMPS = 450;

    private static final Logger LOGGER = LoggerFactory.getLogger(InstallationDashboardViewController.class);

    /**
     * Slave ids that count as valid, one for each gripper id 1 to 4, with gripper id 1 stored as
     * slave 9. A gripper whose slave id is not in this list is marked invalid, and its gripper id
     * is not treated as taken.
     */
    private static final List<Integer> DEFAULT_SLAVE_IDS = Lists.newArrayList(9, 2, 3, 4);
    private static final String COMBO_BOX_LIST_CELL_TITLE = GripperI18nManager.translate("Installation.DashboardViewController." +
            "View.ComboBox.TitledListCellRendererTitle");

    //Class Variables
    private final GripperClient _gripperClient;
    /**
     * Receivers of the RefreshCalibrationTab and RefreshAboutTab events, called directly in the
     * order they were added; duplicates are kept and get each event more than once.
     */
    private final LinkedList<PropertyChangeListener> _propertyChangeListeners;
    private final RealtimeClient _realtimeClient;
    private final XmlRpcLegacyScriptService _xmlRpcLegacyScriptService;
    private final GripperAutoScanPersistenceService _gripperAutoScanPersistenceService;
    private final GripperAutoScanService _gripperAutoScanService;
    /**
     * Set through the setter after construction rather than injected, so it stays null until
     * setInstallationDataModelService runs.
     */
    private InstallationDataModelService _installationDataModelService;
    /**
     * Latest gripper map shown by refreshGripperListView; it is written by the future callback on
     * a worker thread and read on the event thread.
     */
    private Map<Integer, Gripper> _grippers;

    //Constructors
    @Inject
    public InstallationDashboardViewController(GripperClient gripperClient,
                                               RealtimeClient realtimeClient,
                                               XmlRpcLegacyScriptService urXmlRpcLegacyScriptService,
                                               GripperAutoScanPersistenceService gripperAutoScanPersistenceService,
                                               GripperAutoScanService gripperAutoScanService) {
        super(new InstallationDashboardView());
        _xmlRpcLegacyScriptService = urXmlRpcLegacyScriptService;
        _gripperAutoScanPersistenceService = gripperAutoScanPersistenceService;
        _gripperAutoScanService = gripperAutoScanService;
        _propertyChangeListeners = Lists.newLinkedList();
        _gripperClient = gripperClient;
        _realtimeClient = realtimeClient;
        // The view exists once super has run, so its controls can get this listener here; each
        // control is registered once for the life of the controller.
        addActionListeners();
    }

    @Override
    public String getName() {
        return GripperI18nManager.translate("Installation.Dashboard.Title");
    }

    /**
     * Restores every checkbox from its stored setting whenever the tab is shown.
     * updateLimitCurrentCheckbox runs after the wrist-cable checkbox is set so the current-limit
     * box can follow the stored wrist-cable value.
     */
    @Override
    public void onActivated() {
        super.onActivated();
        getView().getGripperCableConnectedToWristCheckbox().
                setSelected(_installationDataModelService.getGripperCableConnectedToWristEnabled());
        getView().getUseLegacyScriptCheckbox().
                setSelected(_xmlRpcLegacyScriptService.isLegacyScriptEnabled());
        getView().getEnableAutoScanCheckbox().
                setSelected(_gripperAutoScanPersistenceService.isAutoScanEnabled());
        getView().getHorizontalLine().setWidth(1045);
        getView().setFrameToG5Layout();
        updateLimitCurrentCheckbox();
        getView().getToolIoWarning().
                setVisible(getView().getGripperCableConnectedToWristCheckbox().
                        isSelected());

        // With auto-scan off, the list keeps whatever the last scan produced until the user
        // presses Scan.
        if (_gripperAutoScanPersistenceService.isAutoScanEnabled()) {
            scanAsyncIfNoProgramIsPlaying();
        }
    }

    @Override
    public ImageIcon getIcon() {
        return null;
    }

    /**
     * Dispatches by comparing the event source with each control of the view; the Scan button is
     * checked first, and a source matching no control is ignored.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource().equals(getView().getScanButton())) {
            onScan();
        } else if (isGripperCableConnectedToWristCheckbox(event)) {
            handleGripperCableConnectedToWristEvent();
        } else if (isCurrentLimitEnabledCheckbox(event)) {
            handleLimitCurrentEvent();
        } else if (isUseLegacyScriptCheckbox(event)) {
            handleUseLegacyScriptCheckbox();
        } else if (isAutoScanEnabledCheckbox(event)) {
            handleEnableAutoScanCheckbox();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("GripperIdChanged")) {
            GripperInterface modifiedGripper = (GripperInterface) event.getSource();
            // The new value is unboxed from Integer, so the event must carry a non-null Integer or
            // this cast throws.
            int newGripperId = (int) event.getNewValue();
            onGripperIdChanged(modifiedGripper, newGripperId);
        } else if (event.getPropertyName().equals("ActivateGripper")) {
            GripperInterface gripper = (GripperInterface) event.getSource();
            onActivateGripper(gripper);
        } else if (event.getPropertyName().equals("EmergencyOpenGripper")) {
            GripperInterface gripper = (GripperInterface) event.getSource();
            onEmergencyOpenGripper(gripper);
        } else if (event.getPropertyName().equals("EmergencyCloseGripper")) {
            GripperInterface gripper = (GripperInterface) event.getSource();
            onEmergencyCloseGripper(gripper);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeListeners.add(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeListeners.remove(listener);
    }

    /**
     * Must be called before onActivated or any checkbox event, because those paths read and write
     * through this service.
     */
    public void setInstallationDataModelService(InstallationDataModelService installationDataModelService) {
        _installationDataModelService = installationDataModelService;
    }

    private void handleGripperCableConnectedToWristEvent() {
        boolean isGripperCableConnectedToWristEnabled =
                getView().getGripperCableConnectedToWristCheckbox().isSelected();
        getView().getToolIoWarning().setVisible(isGripperCableConnectedToWristEnabled);
        _installationDataModelService.setGripperCableConnectedToWristEnabled(isGripperCableConnectedToWristEnabled);
        // The current-limit box depends on the wrist-cable setting, so it is refreshed first and
        // the gripper current is then sent using the possibly changed limit flag.
        updateLimitCurrentCheckbox();
        setGripperMaximumSupplyCurrentAccordingToCurrentLimitOption();
    }

    private void handleLimitCurrentEvent() {
        boolean isCurrentLimitEnabledCheckbox = getView().getCurrentLimitEnabledCheckbox().isSelected();
        _installationDataModelService.setCurrentLimitEnabled(isCurrentLimitEnabledCheckbox);
        setGripperMaximumSupplyCurrentAccordingToCurrentLimitOption();
    }

    private void handleUseLegacyScriptCheckbox() {
        boolean isUseLegacyScriptCheckboxEnabled = getView().getUseLegacyScriptCheckbox().isSelected();
        _xmlRpcLegacyScriptService.setLegacyScriptEnabled(isUseLegacyScriptCheckboxEnabled);
    }

    private void handleEnableAutoScanCheckbox() {
        boolean autoScanCheckboxSelected = getView().getEnableAutoScanCheckbox().isSelected();
        _gripperAutoScanPersistenceService.setAutoScanEnabled(autoScanCheckboxSelected);
        _gripperAutoScanService.setAutoScanEnabled(autoScanCheckboxSelected);
    }

    /**
     * Sends nothing when no adaptive gripper is known. Otherwise 0 is sent when the limit is off,
     * 600 when one gripper is known and 450 for two or more; with three grippers and the limit on,
     * for example, the client gets 450.
     */
    private void setGripperMaximumSupplyCurrentAccordingToCurrentLimitOption() {
        boolean isCurrentLimitEnabled = _installationDataModelService.getCurrentLimitEnabled();
        if (_gripperClient.getAdaptiveGrippers().isEmpty()) {
            return;
        }
        if (!isCurrentLimitEnabled) {
            _gripperClient.setGripperMaximumSupplyCurrent(0);
            return;
        }
        if (_gripperClient.getAdaptiveGrippers().size() == 1) {
            _gripperClient.setGripperMaximumSupplyCurrent(DEFAULT_CURRENT_LIMIT_IN_MILLIAMPS);
        } else {
            _gripperClient.setGripperMaximumSupplyCurrent(MULTI_GRIPPER_CURRENT_LIMIT_IN_MILLIAMPS);
        }
    }

    /**
     * Keeps the rule that the current limit can only be on while the gripper cable is connected to
     * the wrist. With the cable off, the box is disabled and cleared, and false is also written
     * back to the data model.
     */
    private void updateLimitCurrentCheckbox() {
        boolean isGripperCableConnectedToWristEnabled =
                _installationDataModelService.getGripperCableConnectedToWristEnabled();
        getView().getCurrentLimitEnabledCheckbox().setEnabled(isGripperCableConnectedToWristEnabled);
        if (isGripperCableConnectedToWristEnabled) {
            boolean isCurrentLimitEnabled = _installationDataModelService.getCurrentLimitEnabled();
            getView().getCurrentLimitEnabledCheckbox().setSelected(isCurrentLimitEnabled);
        } else {
            getView().getCurrentLimitEnabledCheckbox().setSelected(false);
            _installationDataModelService.setCurrentLimitEnabled(false);
        }
    }

    private void addActionListeners() {
        getView().getScanButton().addActionListener(this);
        getView().getGripperCableConnectedToWristCheckbox().addActionListener(this);
        getView().getCurrentLimitEnabledCheckbox().addActionListener(this);
        getView().getUseLegacyScriptCheckbox().addActionListener(this);
        getView().getEnableAutoScanCheckbox().addActionListener(this);
    }

    /**
     * On a command timeout the error is only logged, so the panel is not marked activated and the
     * Calibration tab stays as it was.
     */
    private void onActivateGripper(GripperInterface gripper) {
        try {
            gripper.activate();
            getView().getGripperConfigurationViews().get(gripper).
                    setAsActivated();
            onRefreshCalibrationTab(true);
        } catch (GripperCommandTimeoutException gripperCommandTimeoutException) {
            LOGGER.error(gripperCommandTimeoutException.getMessage(), gripperCommandTimeoutException);
        }
    }

    /**
     * Emergency open and close both leave the gripper shown as deactivated, and both turn the
     * Calibration tab off.
     */
    private void onEmergencyOpenGripper(GripperInterface gripper) {
        gripper.autoreleaseOpen();
        getView().getGripperConfigurationViews().get(gripper).
                setAsDeactivated();
        onRefreshCalibrationTab(false);
    }

    private void onEmergencyCloseGripper(GripperInterface gripper) {
        gripper.autoreleaseClose();
        getView().getGripperConfigurationViews().get(gripper).
                setAsDeactivated();
        onRefreshCalibrationTab(false);
    }

    /**
     * A new id of -1 and an id equal to the gripper's current slave id are both ignored. Only a
     * real change locks the view and shows the loading indicator while setNewSlaveIdAsync runs.
     */
    private void onGripperIdChanged(GripperInterface modifiedGripper, int newGripperId) {
        int newSlaveId;
        // Gripper id 1 is stored under slave id 9
        if (newGripperId == 1) {
            newSlaveId = 9;
        } else {
            newSlaveId = newGripperId;
        }
        if (newSlaveId != -1
                && newSlaveId != modifiedGripper.getSlaveId()) {
            getView().setLoadingIndicatorVisible(true);
            getView().setEnabled(false);
            setNewSlaveIdAsync(modifiedGripper, newSlaveId);
        }
    }

    private void onScan() {
        scanAsync();
    }

    /**
     * The tabs are switched off and the view is locked before the work starts, so nothing can use
     * a gripper list that is about to be replaced. The lock stays until the callback redraws the
     * list on the event thread.
     */
    private void scanAsync() {
        onRefreshCalibrationTab(false);
        onRefreshAboutTab(false);
        getView().setLoadingIndicatorVisible(true);
        getView().setEnabled(false);
        ListeningExecutorService executor = MoreExecutors.
                listeningDecorator(Executors.newSingleThreadExecutor());
        ListenableFuture<Map<Integer, Gripper>> futureCall = executor.submit(() -> {
            //Retry scan if a gripper is not found at first attempt
            int scanRetryCounter = 0;
            // Each pass calls scan() again; the loop ends on the first non-empty result or after 7
            // empty scans. The map returned below comes from getAdaptiveGrippers, not from the
            // last scan result.
            while (_gripperClient.scan().isEmpty()
                    && scanRetryCounter <= MAXIMUM_SCAN_RETRY_COUNT) {
                scanRetryCounter++;
                Thread.sleep(100);
            }
            // Runs on the worker thread so the supply current matches the number of grippers just
            // found before the list is redrawn.
            setGripperMaximumSupplyCurrentAccordingToCurrentLimitOption();
            return _gripperClient.getAdaptiveGrippers();
        });
        // The worker thread ends once the scan is over.
        executor.shutdown();
        // With directExecutor the handler runs on the thread that completes the future, which is
        // normally the worker, so the handler must hand its GUI work to the event thread.
        Futures.addCallback(futureCall, new GripperCommandOverHandler(), MoreExecutors.directExecutor());
    }

    /**
     * Sends the new slave id, then waits 2 s and checks whether the gripper answers at that id. If
     * it does not, the id is sent again with another 2 s pause, for up to 16 retries, so a gripper
     * that never answers holds the worker for about 34 s before the adaptive gripper map is
     * returned.
     */
    private void setNewSlaveIdAsync(GripperInterface gripper, int newSlaveId) {
        ListeningExecutorService service = MoreExecutors.listeningDecorator(Executors.newFixedThreadPool(10));
        ListenableFuture<Map<Integer, Gripper>> futureCall = service.submit(() -> {
            _gripperClient.changeGripperSlaveId(gripper, newSlaveId);

            Thread.sleep(2000);

            //Retry SetSlave if the slave id is not correctly set
            int timeoutCounter = 0;
            while (!_gripperClient.discoverConnectedGrippers().containsKey(newSlaveId) && timeoutCounter <= 15) {
                _gripperClient.changeGripperSlaveId(gripper, newSlaveId);
                Thread.sleep(2000);
                timeoutCounter++;
            }
            return _gripperClient.getAdaptiveGrippers();
        });
        // Only one task is submitted, so shutdown lets the pool threads end once it finishes while
        // the queued task still runs.
        service.shutdown();
        Futures.addCallback(futureCall, new GripperCommandOverHandler(), MoreExecutors.directExecutor());
    }

    /**
     * Shared completion handler for scanAsync and setNewSlaveIdAsync; on success or failure it
     * stores a map converted with convertSlaveIdsMapToGripperIds and then asks for a redraw.
     */
    private class GripperCommandOverHandler implements FutureCallback<Map<Integer, Gripper>> {

        @Override
        public void onSuccess(Map<Integer, Gripper> value) {
            _grippers = GripperUtils.convertSlaveIdsMapToGripperIds(value);
            onGripperCommandOver();
        }

        @Override
        public void onFailure(Throwable throwable) {
            // On failure the list is rebuilt from the grippers that the client holds now.
            LOGGER.error("The gripper scan or slave id change failed", throwable);
            _grippers = GripperUtils.convertSlaveIdsMapToGripperIds(_gripperClient.getAdaptiveGrippers());
            onGripperCommandOver();
        }
    }

    /**
     * Swing components must only be touched on the event dispatch thread, and the callback arrives
     * on a worker thread, so the redraw is queued there.
     */
    private void onGripperCommandOver() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                refreshGripperListView();
            }
        });
    }

    /**
     * Rebuilds every gripper panel from _grippers. It sorts grippers into valid and invalid slave
     * ids, rewires the panel listeners, limits each id combo box to the free ids and then updates
     * both tabs.
     */
    private void refreshGripperListView() {
        getView().clear();
        getView().getGripperConfigurationViews().clear();

        List<Integer> usedGripperIds = Lists.newArrayList();
        for (Gripper gripper : _grippers.values()) {
            // The valid flag is written on the gripper itself, so it holds for every later reader
            // of the same gripper object.
            if (!DEFAULT_SLAVE_IDS.contains(gripper.getSlaveId())) {
                gripper.setSlaveIdValid(false);
            } else {
                gripper.setSlaveIdValid(true);
                usedGripperIds.add(gripper.getGripperId());
            }

            GripperDashboardView gripperDashboardView = new GripperDashboardView(gripper);
            getView().addGripperConfigurationView(gripperDashboardView, gripper);
        }
        // Removing before adding keeps this controller registered exactly once on each panel, even
        // for a panel that already had it.
        refreshGripperConfigurationViewsListeners();
        initGripperIdComboBoxes(usedGripperIds);
        getView().refreshGui();
        onRefreshCalibrationTab(_gripperClient.areAdaptiveGrippersActivated());
        onRefreshAboutTab(true);
    }

    private void refreshGripperConfigurationViewsListeners() {
        for (GripperDashboardView configurationView: getView().
                getGripperConfigurationViews().values()) {
            configurationView.removePropertyChangeListener(this);
            configurationView.addPropertyChangeListener(this);
        }
    }

    /**
     * Offers only the ids in 1 to 4 that no valid gripper uses. For example, if valid grippers
     * hold ids 1 and 3, every combo box lists 2 and 4; if all four are taken, the lists are empty.
     */
    private void initGripperIdComboBoxes(List<Integer> usedGripperIds) {
        List<Integer> defaultGripperIds = Lists.newArrayList(1, 2, 3, 4);
        defaultGripperIds.removeAll(usedGripperIds);
        for (GripperDashboardView configurationView: getView().
                getGripperConfigurationViews().values()) {
            DefaultComboBoxModel model = new DefaultComboBoxModel<>(defaultGripperIds.toArray());
            configurationView.getGripperIdComboBox().setModel(model);
            configurationView.getGripperIdComboBox().setRenderer(new TitledListCellRenderer(COMBO_BOX_LIST_CELL_TITLE));
            // No item is preselected, so picking any listed id is a real change that the panel can
            // report as GripperIdChanged.
            configurationView.getGripperIdComboBox().setSelectedIndex(-1);
        }
    }

    private boolean isGripperCableConnectedToWristCheckbox(ActionEvent event) {
        return event.getSource().equals(getView().getGripperCableConnectedToWristCheckbox());
    }

    private boolean isCurrentLimitEnabledCheckbox(ActionEvent event) {
        return event.getSource().equals(getView().getCurrentLimitEnabledCheckbox());
    }

    private boolean isUseLegacyScriptCheckbox(ActionEvent event) {
        return event.getSource().equals(getView().getUseLegacyScriptCheckbox());
    }

    private boolean isAutoScanEnabledCheckbox(ActionEvent event) {
        return event.getSource().equals(getView().getEnableAutoScanCheckbox());
    }

    /**
     * The old value is always the negation of the new one, so listeners see distinct old and new
     * values; the event source is this controller.
     */
    private void onRefreshCalibrationTab(boolean calibrationTabEnabled) {
        for (PropertyChangeListener listener: _propertyChangeListeners) {
            listener.propertyChange(new PropertyChangeEvent(this,
                    REFRESH_CALIBRATION_TAB_PROPERTY_NAME,
                    !calibrationTabEnabled,
                    calibrationTabEnabled));
        }
    }

    private void onRefreshAboutTab(boolean aboutTabEnabled) {
        for (PropertyChangeListener listener: _propertyChangeListeners) {
            listener.propertyChange(new PropertyChangeEvent(this,
                    REFRESH_ABOUT_TAB_PROPERTY_NAME,
                    !aboutTabEnabled,
                    aboutTabEnabled));
        }
    }

    /**
     * If the robot's program state cannot be read, the program counts as not playing and a normal
     * background scan runs.
     */
    private void scanAsyncIfNoProgramIsPlaying() {
        boolean isProgramPlaying;
        try {
            isProgramPlaying = _realtimeClient.getProgramState().equals(ProgramState.PROGRAM_STATE_PLAYING);
        } catch (RealtimeClientException exception) {
            isProgramPlaying = false;
        }
        if (!isProgramPlaying) {
            getView().getScanButton().setEnabled(true);
            scanAsync();
        } else {
            // While a program plays, grippers are found once on the calling thread without the
            // retry loop, and the map is stored as returned, without the slave id conversion. The
            // dashboard, the Calibration tab and the Scan button are then all disabled.
            _gripperClient.discoverConnectedGrippers();
            _grippers = _gripperClient.getAdaptiveGrippers();
            refreshGripperListView();
            getView().setEnabled(false);
            onRefreshCalibrationTab(false);
            getView().getScanButton().setEnabled(false);
        }
    }
}
