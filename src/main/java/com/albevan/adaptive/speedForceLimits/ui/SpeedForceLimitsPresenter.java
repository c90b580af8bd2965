/*
 * Presenter between a speed/force limits view and the shared CommandRanges: activation shows the
 * current upper speed and force limits, range edits from the view are written straight into
 * CommandRanges, and program stop and play toggle whether the user may edit. setView must be
 * called before the activation, deactivation, program or setUserControlEnabled handlers, which all
 * use the view.
 */
package com.albevan.adaptive.speedForceLimits.ui;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.adaptive.speedForceLimits.model.CommandRanges;
import com.albevan.adaptive.speedForceLimits.model.Range;

@Singleton
public class SpeedForceLimitsPresenter {
  private final CommandRanges _ranges;
  private SpeedForceLimitsView _view;

  @Inject
  public SpeedForceLimitsPresenter(CommandRanges ranges) {
    _ranges = ranges;
  }

  public void setView(SpeedForceLimitsView view) {
    _view = view;
  }

  public void onActivated() {
    // Editing starts disabled here; a later onProgramStop is what enables it.
    _view.setUserControlEnabled(false);
    _view.setMaximumSpeed(_ranges.getSpeedRange().getHigherLimit());
    _view.setMaximumForce(_ranges.getForceRange().getHigherLimit());
  }

  public void onDeactivated() {
    _view.setUserControlEnabled(false);
  }

  public void onSpeedRangeChange(Range speedRange) {
    _ranges.setSpeedRange(speedRange);
  }

  public void onForceRangeChange(Range forceRange) {
    _ranges.setForceRange(forceRange);
  }

  public void onProgramStop() {
    _view.setUserControlEnabled(true);
  }

  public void onProgramPlay() {
    _view.setUserControlEnabled(false);
  }

  public void setUserControlEnabled(boolean enabled) {
    _view.setUserControlEnabled(enabled);
  }
}
