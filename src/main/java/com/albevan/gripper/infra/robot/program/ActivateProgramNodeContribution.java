/*
 * Defines a robot program node that activates adaptive grippers and keeps one saved choice:
 * activate only, or reset and activate. That choice lives in the DataModel under a single key. The
 * radio-button handlers write it, openView copies it back into the view, and both getTitle and
 * generateScript read it. The Activate button does a live activation instead: it checks that the
 * robot is running, disables itself for a fixed delay, and scans for grippers on a separate thread
 * before asking the gripper client to activate them. The constructor sets the key before anything
 * reads it.
 */
package com.albevan.gripper.infra.robot.program;

import com.google.inject.Inject;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.gripper.infra.robot.installation.GripperInstallationNodeContribution;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.ui.annotation.Input;
import com.ur.urcap.api.ui.annotation.Label;
import com.ur.urcap.api.ui.component.InputButton;
import com.ur.urcap.api.ui.component.InputEvent;
import com.ur.urcap.api.ui.component.InputEvent.EventType;
import com.ur.urcap.api.ui.component.InputRadioButton;
import com.ur.urcap.api.ui.component.LabelComponent;

import java.awt.EventQueue;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ActivateProgramNodeContribution implements ProgramNodeContribution {
	
	/**
	 * Extra scans allowed when a scan finds nothing. Because the counter is checked with <= 5, up
	 * to 6 retries follow the first scan, so there are at most 7 scans in total.
	 */
	private static final int MAXIMUM_SCAN_RETRY_COUNT = 5;

	/**
	 * Data-model key for the choice: true means reset and activate, false means activate only. It
	 * is the only state that the view, the title, the script and the live activation share.
	 */
	private static final String RESET_AND_ACTIVATE_KEY = "ResetAndActivateKey";
	private static final boolean DEFAULT_RESET_AND_ACTIVATE = false;

	private static final String GRIPPER_ACTIVATE_TITLE_TEXT = GripperI18nManager.translate("Program.Node.Contribution.GripperActivate.Title");
	private static final String GRIPPER_RESET_AND_ACTIVATE_TITLE_TEXT = GripperI18nManager.translate("Program.Node.Contribution.GripperResetAndActivate.Title");
	private static final String NOTES_TEXT = GripperI18nManager.translate("Program.Node.Contribution.GripperResetAndActivate.Notes");
	private static final String ACTIVATE_ONLY_TEXT = GripperI18nManager.translate("Program.Node.Contribution.GripperResetAndActivate.Parameters.ActivateOnly");
	private static final String RESET_AND_ACTIVATE_TEXT = GripperI18nManager.translate("Program.Node.Contribution.GripperResetAndActivate.Parameters.ForceActivation");
	private static final String ACTIVATE_BUTTON_TEXT = GripperI18nManager.translate("Program.Node.Contribution.GripperResetAndActivate.ActivateButton");
	private static final String ACTIVATING_BUTTON_TEXT = GripperI18nManager.translate("Program.Node.Contribution.GripperResetAndActivate.Activating");

	private final DataModel _dataModel;
	private final ActivateProgramNodeScriptWriter _activateProgramNodeScriptWriter;
	private final GripperClient _gripperClient;
	private final RealtimeClient _realtimeClient;
	private final ProgramAPI _programAPI;
	
	@Label(id = "lblNotes") private LabelComponent _notesLabel;
	@Input(id = "rbActivate") private InputRadioButton _activateOnlyRadioButton;
	@Input(id = "rbResetAndActivate") private InputRadioButton _resetAndActivateRadioButton;
	@Input(id = "btnActivate") private InputButton _activateButton;
	
	@Inject
	public ActivateProgramNodeContribution(ProgramAPI programAPI,
	                                       DataModel dataModel,
	                                       ActivateProgramNodeScriptWriter activateProgramNodeScriptWriter,
	                                       RealtimeClient realtimeClient,
	                                       GripperClient gripperClient) {
		_programAPI = programAPI;
		_dataModel = dataModel;
		_activateProgramNodeScriptWriter = activateProgramNodeScriptWriter;
		_realtimeClient = realtimeClient;
		_gripperClient = gripperClient;
		// Runs before any view opens, so openView, getTitle and generateScript always find the key
		// already set.
		initializeDataModel();
	}
	
	@Override
	public void openView() {
		setupComponents();
		updateViewAccordingToModel();
	}
	
	@Override
	public void closeView() { }
	
	@Override
	public String getTitle() {
		String nodeTitle = GRIPPER_ACTIVATE_TITLE_TEXT;
		if (isResetAndActivateSelected()) {
			nodeTitle = GRIPPER_RESET_AND_ACTIVATE_TITLE_TEXT;
		}
		return nodeTitle;
	}
	
	@Override
	public boolean isDefined() {
		// Always true: either value of the choice yields a script, so the node never asks for
		// further setup.
		return true;
	}
	
	@Override
	public void generateScript(ScriptWriter writer) {
		// The writer receives the saved choice and also whether the installation node uses the
		// legacy script, so it can choose which script form to emit.
		_activateProgramNodeScriptWriter.appendProgramBody(writer,
		                                                   isResetAndActivateSelected(),
		                                                   _programAPI.getInstallationNode(GripperInstallationNodeContribution.class).isLegacyScriptUsed());
	}
	
	@Input(id = "rbActivate")
	public void onActivateChange(InputEvent event) {
		if (event.getEventType() == EventType.ON_CHANGE) {
			// Only the button that became selected writes the model. The change event of the
			// button being deselected is ignored, so one switch writes the key once.
			if (_activateOnlyRadioButton.isSelected()) {
				_dataModel.set(RESET_AND_ACTIVATE_KEY, false);
			}
		}
	}
	
	@Input(id = "rbResetAndActivate")
	public void onResetChange(InputEvent event) {
		if (event.getEventType() == EventType.ON_CHANGE) {
			if (_resetAndActivateRadioButton.isSelected()) {
				_dataModel.set(RESET_AND_ACTIVATE_KEY, true);
			}
		}
	}
	
	@Input(id = "btnActivate")
	public void onActivateButtonClick(InputEvent event) {
		if (event.getEventType() == EventType.ON_RELEASED) {
			boolean robotModeRunning;
			try {
				robotModeRunning = _realtimeClient.getRobotMode() == RobotMode.ROBOT_MODE_RUNNING;
			} catch (RealtimeClientException e) {
				// A failed robot-mode query counts as not running, so the click then does nothing.
				robotModeRunning = false;
			}
			// Only a running robot powers the grippers, so nothing is asked of them otherwise. The
			// button stays disabled for 3000 ms whatever the scan takes, which limits repeated
			// clicks.
			if (robotModeRunning) {
				disableActivateButtonDuringDelay(3000);
				activateConnectedGrippers();
			}
		}
	}
	
	private void activateConnectedGrippers() {
		// Scan again (a limited number of times) until grippers are found, then activate them. The
		// scans and their pauses run on a thread of their own, so the screen does not freeze.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int scanRetryCounter = 0;
				Map<Integer, Gripper> gripperMap = _gripperClient.scan();
				// Retries only while the map is empty. Each retry is followed by a 100 ms pause,
				// so pauses add up to about 600 ms when all 7 scans come back empty.
				while (gripperMap.isEmpty() && scanRetryCounter <= MAXIMUM_SCAN_RETRY_COUNT) {
					gripperMap = _gripperClient.scan();
					scanRetryCounter++;
					try {
						Thread.sleep(100);
					} catch (InterruptedException interruptedException) {
						Thread.currentThread().interrupt(); 
					}
				}
				// The choice is read when the thread runs, not when the button was clicked. The
				// activation call is made whatever the scans returned.
				if (isResetAndActivateSelected()) {
					_gripperClient.activateAdaptiveGrippers();
				} else {
					_gripperClient.activateAdaptiveGrippersIfNotActivated();
				}
			}
		}).start();
	}
	
	private void setupComponents() {
		// The notes text is wrapped in html tags so the label renders it as HTML rather than as
		// plain text.
		_notesLabel.setText("<html>" + NOTES_TEXT + "</html>");
		_activateOnlyRadioButton.setText(ACTIVATE_ONLY_TEXT);
		_resetAndActivateRadioButton.setText(RESET_AND_ACTIVATE_TEXT);
		_activateButton.setText(ACTIVATE_BUTTON_TEXT);
	}

	private void initializeDataModel() {
		// A value saved with an existing program is kept, and only a node without the key gets the
		// default false.
		if (!_dataModel.isSet(RESET_AND_ACTIVATE_KEY)) {
			_dataModel.set(RESET_AND_ACTIVATE_KEY, DEFAULT_RESET_AND_ACTIVATE);
		}
	}

	private void updateViewAccordingToModel() {
		// Exactly one radio button ends up selected, matching the saved key.
		if (_dataModel.get(RESET_AND_ACTIVATE_KEY, DEFAULT_RESET_AND_ACTIVATE)) {
			_resetAndActivateRadioButton.setSelected();
		} else {
			_activateOnlyRadioButton.setSelected();
		}
	}

	private boolean isResetAndActivateSelected() {
		// The default false is used only if the key is absent, which initializeDataModel already
		// prevents.
		return _dataModel.get(RESET_AND_ACTIVATE_KEY, DEFAULT_RESET_AND_ACTIVATE);
	}
	
	private void disableActivateButtonDuringDelay(long delay) {
		_activateButton.setText(ACTIVATING_BUTTON_TEXT);
		_activateButton.setEnabled(false);
		// Each click creates a new Timer whose thread serves this one delayed task.
		Timer delayTimer = new Timer();
		delayTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer thread; the Swing button is only touched back on the
				// event dispatch thread. The timer's thread ends after this single task.
				EventQueue.invokeLater(() -> {
					_activateButton.setText(ACTIVATE_BUTTON_TEXT);
					_activateButton.setEnabled(true);
				});
				delayTimer.cancel();
			}
		}, delay);
	}

}
