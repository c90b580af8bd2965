package com.albevan.adaptive.speedForceLimits.infra;

import com.google.inject.Singleton;
import com.albevan.adaptive.speedForceLimits.model.CommandRanges;
import com.albevan.adaptive.speedForceLimits.model.Range;

@Singleton
public class InMemoryCommandRanges implements CommandRanges {
  /**
   * Each range covers 0 to 100 until a setter replaces it.
   */
  private static final double DEFAULT_MINIMUM_VALUE = 0.0;
  private static final double DEFAULT_MAXIMUM_VALUE = 100.0;

  /*
   * Changing the reference to the Range object is thread safe
   * As long the Range object reference is not changed once inside a method, we will be OK
   */
  private volatile Range _positionRange = new Range(DEFAULT_MINIMUM_VALUE, DEFAULT_MAXIMUM_VALUE);
  private volatile Range _speedRange = new Range(DEFAULT_MINIMUM_VALUE, DEFAULT_MAXIMUM_VALUE);
  private volatile Range _forceRange = new Range(DEFAULT_MINIMUM_VALUE, DEFAULT_MAXIMUM_VALUE);

  /**
   * The caller's Range object is stored as given, with no check for null or bounds. Because the
   * field is volatile, the next get on any thread sees it.
   */
  @Override
  public void setPositionRange(Range range) {
    _positionRange = range;
  }

  @Override
  public void setSpeedRange(Range range) {
    _speedRange = range;
  }

  @Override
  public void setForceRange(Range range) {
    _forceRange = range;
  }

  @Override
  public Range getPositionRange() {
    return _positionRange;
  }

  @Override
  public Range getSpeedRange() {
    return _speedRange;
  }

  @Override
  public Range getForceRange() {
    return _forceRange;
  }
}
