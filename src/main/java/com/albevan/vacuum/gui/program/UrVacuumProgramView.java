/*
 * Builds the program view for a vacuum command, with Grip and Release tabs above a status panel
 * and a command panel. Most presenter-driven setters hand their value to a sub-panel on the
 * calling thread. Four of them queue the update on the Swing event thread. setPresenter stores the
 * presenter and attaches it to each sub-panel. It must run before any tab change, because the tab
 * listener and the *Command methods call the presenter directly. Switching tabs reports GRIP or
 * RELEASE back to the presenter.
 */
package com.albevan.vacuum.gui.program;

import com.albevan.grippers.gui.device.selection.UrDeviceSelectionView;
import com.albevan.vacuum.gui.common.CommandPanel;
import com.albevan.vacuum.gui.common.GripActionTypePanel;
import com.albevan.vacuum.gui.common.GripParametersPanel;
import com.albevan.vacuum.gui.common.MultiVacuumStatusPanel;
import com.albevan.vacuum.gui.common.ReleaseParametersPanel;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.gui.program.command.grip.VacuumGripOptionsPanel;
import com.albevan.vacuum.gui.program.command.release.VacuumReleaseOptionsPanel;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.model.status.VacuumState;
import com.albevan.vacuum.ui.program.VacuumProgramPresenter;
import com.albevan.vacuum.ui.program.VacuumProgramView;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class UrVacuumProgramView extends JPanel implements VacuumProgramView
{
    private static final String GRIP_BUTTON_NAME = VacuumI18nManager.translate("Vacuum.Program.Command.Grip.Title");

    private static final String RELEASE_BUTTON_NAME = VacuumI18nManager.translate("Vacuum.Program.Command.Release.Title");

    private final VacuumGripOptionsPanel _vacuumGripOptionsPanel;

    private final VacuumReleaseOptionsPanel _vacuumReleaseOptionsPanel;

    private final JPanel _vacuumGripPanel;

    private final JPanel _vacuumReleasePanel;

    private final JTabbedPane _vacuumPanel;

    private final MultiVacuumStatusPanel _statusPanel;

    private final CommandPanel _commandPanel;

    private final GripParametersPanel _gripParametersPanel;

    private final GripActionTypePanel _gripActionTypePanel;

    private final ReleaseParametersPanel _releaseParametersPanel;

    private final ReleaseActionTypePanel _releaseActionTypePanel;

    private final UrDeviceSelectionView _deviceSelectionView;

    /**
     * Null until setPresenter is called.
     */
    private VacuumProgramPresenter _presenter;

    public UrVacuumProgramView(GripParametersPanel gripParametersPanel,
            ReleaseParametersPanel releaseParametersPanel,
            CommandPanel commandPanel,
            MultiVacuumStatusPanel statusPanel,
            UrDeviceSelectionView deviceSelectionView)
    {
        _commandPanel = commandPanel;

        _gripParametersPanel = gripParametersPanel;
        // The action type panels are created here, while the parameter, command, status and device
        // panels are supplied by the caller.
        _gripActionTypePanel = new GripActionTypePanel();

        _releaseActionTypePanel = new ReleaseActionTypePanel();

        _vacuumGripOptionsPanel = new VacuumGripOptionsPanel(this);
        _vacuumReleaseOptionsPanel = new VacuumReleaseOptionsPanel();
        _statusPanel = statusPanel;

        _releaseParametersPanel = releaseParametersPanel;
        _deviceSelectionView = deviceSelectionView;

        _vacuumGripPanel = new JPanel();
        _vacuumReleasePanel = new JPanel();
        _vacuumPanel = new JTabbedPane();

        // Layouts are set before content is added so the MigLayout constraint strings apply.
        // setupTabs adds its listener only after both tabs exist, so the first tab's selection
        // does not reach it.
        setupComponents();
        layoutContent();
        setupTabs();
        nameComponents();
    }

    @Override
    public void setPresenter(VacuumProgramPresenter presenter)
    {
        _presenter = presenter;
        _commandPanel.attachToPresenter(presenter);
        _vacuumReleaseOptionsPanel.attachToPresenter(presenter);
        _gripParametersPanel.attachToPresenter(presenter);
        _gripActionTypePanel.attachToPresenter(presenter);
        _releaseParametersPanel.attachToPresenter(presenter);
        _releaseActionTypePanel.attachToPresenter(presenter);
        _vacuumGripOptionsPanel.attachToPresenter(presenter);
    }

    @Override
    public void setUserControlEnabled(boolean enabled)
    {
        _vacuumGripOptionsPanel.setEnabled(enabled);
        _vacuumReleaseOptionsPanel.setEnabled(enabled);
        _gripParametersPanel.setEnabled(enabled);
        _gripActionTypePanel.setEnabled(enabled);
        _releaseActionTypePanel.setEnabled(enabled);
        _releaseParametersPanel.setEnabled(enabled);
        _commandPanel.setEnabled(enabled);
        _vacuumPanel.setEnabled(enabled);
        _releaseParametersPanel.setEnabled(enabled);
    }

    @Override
    public void setMaximumVacuumLevel(double maximumVacuumLevel)
    {
        _gripParametersPanel.setMaximumVacuumLevel(maximumVacuumLevel);
    }

    @Override
    public void setMinimumVacuumLevel(double minimumVacuumLevel)
    {
        _gripParametersPanel.setMinimumVacuumLevel(minimumVacuumLevel);
    }

    @Override
    public void setTimeout(long timeout)
    {
        _gripParametersPanel.setTimeout(timeout);
    }

    @Override
    public void setAction(VacuumCommandAction action)
    {
        // Other action values leave the tab unchanged. Selecting a different tab here fires the
        // tab listener, which reports the same action back to the presenter.
        if (action == VacuumCommandAction.GRIP)
        {
            _vacuumPanel.setSelectedComponent(_vacuumGripPanel);
        }
        else if (action == VacuumCommandAction.RELEASE)
        {
            _vacuumPanel.setSelectedComponent(_vacuumReleasePanel);
        }
    }

    @Override
    public void setGripMode(VacuumGripperMode gripMode)
    {
        _gripActionTypePanel.setGripMode(gripMode);
    }

    @Override
    public void onStateChange(VacuumState vacuumState)
    {
        _statusPanel.onStateChange(vacuumState);
    }

    @Override
    public void setGripOptionWaitMotionComplete(boolean gripOptionWaitMotionComplete)
    {
        // invokeLater queues the update on the event dispatch thread, so the panel changes after
        // the current event finishes, not before this method returns.
        SwingUtilities.invokeLater(() ->
        {
            _vacuumGripOptionsPanel.setGripOptionWaitMotionComplete(gripOptionWaitMotionComplete);
        });
    }

    @Override
    public void setReleaseMode(VacuumGripperMode releaseMode)
    {
        SwingUtilities.invokeLater(() ->
        {
            _releaseActionTypePanel.setReleaseMode(releaseMode);
        });
    }

    @Override
    public void setShutOffDistance(double shutOffDistance)
    {
        SwingUtilities.invokeLater(() ->
        {
            _releaseParametersPanel.setShutOffDistance(shutOffDistance);
        });
    }

    @Override
    public void setReleaseOptionWaitObjectRelease(boolean releaseOptionWaitObjectRelease)
    {
        SwingUtilities.invokeLater(() ->
        {
            _vacuumReleaseOptionsPanel.setReleaseOptionWaitObjectRelease(releaseOptionWaitObjectRelease);
        });
    }

    @Override
    public void showGripAutomaticParameters()
    {
        // Automatic grip mode switches both the parameters and the options panel; the release
        // variants below switch only the parameters panel.
        _gripParametersPanel.showAutomaticParametersPanel();
        _vacuumGripOptionsPanel.showAutomaticGripOptions();
    }

    @Override
    public void showGripAdvancedParameters()
    {
        _gripParametersPanel.showAdvancedParametersPanel();
        _vacuumGripOptionsPanel.showAdvancedGripOptions();
    }

    @Override
    public void showReleaseAutomaticParameters()
    {
        _releaseParametersPanel.showAutomaticParametersPanel();
    }

    @Override
    public void showReleaseAdvancedParameters()
    {
        _releaseParametersPanel.showAdvancedParametersPanel();
    }

    @Override
    public void updateMinimumVacuumLevelValidation(double maximumAllowedValue)
    {
        // The given value is the upper bound used to validate the minimum vacuum level field.
        _gripParametersPanel.setMinimumVacuumLevelValidation(maximumAllowedValue);
    }

    @Override
    public void enableMaximumVacuumField(boolean enabled)
    {
        _gripParametersPanel.enableMaximumVacuumField(enabled);
    }

    @Override
    public void setContinuousGrip(boolean continuousGrip)
    {
        _vacuumGripOptionsPanel.setContinuousGrip(continuousGrip);
    }

    @Override
    public void setGripOptionWaitMotionCompleteCommand(boolean gripOptionWaitMotionComplete)
    {
        // The *Command methods change nothing in the UI; they only report the option change to the
        // presenter.
        _presenter.onGripOptionWaitMotionCompleteChange(gripOptionWaitMotionComplete);
    }

    @Override
    public void setGripCheckOptionCommand(boolean enabled)
    {
        _presenter.onGripCheckOptionChange(enabled);
    }

    @Override
    public void setGripOptionFindAndGripObjectCommand(boolean gripOptionFindAndGripObject)
    {
        _presenter.onGripOptionFindAndGripObjectChange(gripOptionFindAndGripObject);
    }

    /**
     * Sets the layouts of the root panel and of the grip and release tab panels. The content is added
     * by the layoutContent method.
     */
    private void setupComponents()
    {
        // Zero insets, with the content centred horizontally and aligned to the top.
        setLayout(new MigLayout("insets 0 0 0 0, center top"));

        // Each tab has one growing column with 2 px vertical gaps.
        _vacuumGripPanel.setLayout(new MigLayout("gapy 2", "grow"));
        _vacuumReleasePanel.setLayout(new MigLayout("gapy 2", "grow"));
    }

    private void layoutContent()
    {
        _vacuumGripPanel.add(_gripActionTypePanel, "wrap");
        // Split 2 puts the parameters and the options side by side in one row.
        _vacuumGripPanel.add(_gripParametersPanel, "split 2");
        _vacuumGripPanel.add(_vacuumGripOptionsPanel);
        _vacuumReleasePanel.add(_releaseActionTypePanel, "wrap");
        _vacuumReleasePanel.add(_releaseParametersPanel, "split 2");
        // The release options sit at the right edge of the row they share with the release
        // parameters.
        _vacuumReleasePanel.add(_vacuumReleaseOptionsPanel, "align right");

        add(_deviceSelectionView, "span, wrap");
        add(_vacuumPanel, "wrap");
        // Status and command panels share the last row, both left-aligned.
        add(_statusPanel, "left, split 2");
        add(_commandPanel, "left, wrap");
    }

    private void nameComponents()
    {
        _vacuumPanel.setName("vacuumActionTypePanel");
        _vacuumGripPanel.setName("gripSelectionTab");
        _vacuumReleasePanel.setName("releaseSelectionTab");
        _vacuumGripPanel.setName("vacuumGripPanel");
        _vacuumReleasePanel.setName("vacuumReleasePanel");
    }

    private void setupTabs()
    {
        // The translated titles become the tab labels, with Grip at index 0 and Release at index
        // 1.
        _vacuumPanel.add(GRIP_BUTTON_NAME, _vacuumGripPanel);
        _vacuumPanel.add(RELEASE_BUTTON_NAME, _vacuumReleasePanel);
        _vacuumPanel.addChangeListener((ChangeEvent changeEvent) ->
        {
            // Compares the selected tab's name with each tab panel's name, so picking the Grip tab
            // sends GRIP. A tab with neither name sends nothing.
            if (_vacuumPanel.getSelectedComponent().getName().equals(_vacuumGripPanel.getName()))
            {
                _presenter.onActionChange(VacuumCommandAction.GRIP);
            }
            else if (_vacuumPanel.getSelectedComponent().getName().equals(_vacuumReleasePanel.getName()))
            {
                _presenter.onActionChange(VacuumCommandAction.RELEASE);
            }
        });
    }
}
