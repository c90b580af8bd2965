/*
 * Listens to a tabbed pane and starts the statistics service when the about view becomes the
 * selected tab. It stops the service when another tab is selected.
 */
package com.albevan.vacuum.gui.installation;

import com.albevan.vacuum.service.VacuumStatisticsService;
import com.albevan.vacuum.ui.installation.VacuumAboutView;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The grippers' statistics are read only while the about tab is shown.
 */
public class ControlStatisticsServiceOnTabChange implements ChangeListener {

    private final VacuumStatisticsService _vacuumStatisticsService;
    /**
     * Starts false, so events before the about tab is first shown never call stop.
     */
    private boolean _started;

    public ControlStatisticsServiceOnTabChange(VacuumStatisticsService vacuumStatisticsService) {
        _vacuumStatisticsService = vacuumStatisticsService;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // instanceof is false when no tab is selected and getSelectedComponent returns null, so
        // that counts as leaving the about tab.
        boolean aboutShown = ((JTabbedPane) event.getSource()).getSelectedComponent() instanceof VacuumAboutView;
        if (aboutShown && !_started) {
            _vacuumStatisticsService.start();
        } else if (!aboutShown && _started) {
            _vacuumStatisticsService.stop();
        }
        // Updated on every event, so repeated events for the same tab call neither start nor stop
        // again.
        _started = aboutShown;
    }
}
