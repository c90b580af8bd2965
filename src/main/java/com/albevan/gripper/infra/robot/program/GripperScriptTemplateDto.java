/*
 * Immutable bundle of the values the template script path renders for one gripper node:
 * GripperProgramNodeContribution gets one from its DTO factory for the current command and hands
 * it to the script template writer. The slave ids, blocking and compliance values arrive as
 * strings, speed, force and position as doubles, alongside the popup texts.
 */
package com.albevan.gripper.infra.robot.program;

import com.google.common.base.Objects;

public class GripperScriptTemplateDto {

  /**
   * The only field left out of equals and hashCode.
   */
  private final int _id;
  private final String _slaveIds;
  private final String _popupErrorGripperWord;
  private final String _popupErrorNoConnection1;
  private final String _popupErrorNoConnection2;
  private final String _popupErrorNotActivated1;
  private final String _popupErrorNotActivated2;
  private final double _speed;
  private final double _force;
  private final double _position;
  private final String _blocking;
  private final String _robotCompliant;

  /**
   * Stores every value as given; nothing is checked or converted here.
   */
  public GripperScriptTemplateDto(int id, String slaveIds, String popupErrorGripperWord, String popupErrorNoConnection1,
      String popupErrorNoConnection2, String popupErrorNotActivated1, String popupErrorNotActivated2, double speed,
      double force, double position, String blocking, String robotCompliant) {

    _id = id;
    _slaveIds = slaveIds;
    _popupErrorGripperWord = popupErrorGripperWord;
    _popupErrorNoConnection1 = popupErrorNoConnection1;
    _popupErrorNoConnection2 = popupErrorNoConnection2;
    _popupErrorNotActivated1 = popupErrorNotActivated1;
    _popupErrorNotActivated2 = popupErrorNotActivated2;
    _speed = speed;
    _force = force;
    _position = position;
    _blocking = blocking;
    _robotCompliant = robotCompliant;
  }

  public int getId() {
    return _id;
  }

  public String getSlaveIds() {
    return _slaveIds;
  }

  public String getPopupErrorGripperWord() {
    return _popupErrorGripperWord;
  }

  public String getPopupErrorNoConnection1() {
    return _popupErrorNoConnection1;
  }

  public String getPopupErrorNoConnection2() {
    return _popupErrorNoConnection2;
  }

  public String getPopupErrorNotActivated1() {
    return _popupErrorNotActivated1;
  }

  public String getPopupErrorNotActivated2() {
    return _popupErrorNotActivated2;
  }

  public double getSpeed() {
    return _speed;
  }

  public double getForce() {
    return _force;
  }

  public double getPosition() {
    return _position;
  }

  public String getBlocking() {
    return _blocking;
  }

  public String getRobotCompliant() {
    return _robotCompliant;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }

    GripperScriptTemplateDto that = (GripperScriptTemplateDto) o;

    // Equality covers every field except _id, so two DTOs that differ only in id are equal.
    // Doubles go through Double.compare, under which NaN equals NaN and 0.0 differs from -0.0;
    // strings go through the null-tolerant Objects.equal.
    return Double.compare(that.getSpeed(), getSpeed()) == 0 && Double.compare(that.getForce(),
        getForce()) == 0 && Double.compare(that.getPosition(), getPosition()) == 0 && Objects
        .equal(getSlaveIds(), that.getSlaveIds()) && Objects
        .equal(getPopupErrorGripperWord(), that.getPopupErrorGripperWord()) && Objects
        .equal(getPopupErrorNoConnection1(), that.getPopupErrorNoConnection1()) && Objects
        .equal(getPopupErrorNoConnection2(), that.getPopupErrorNoConnection2()) && Objects
        .equal(getPopupErrorNotActivated1(), that.getPopupErrorNotActivated1()) && Objects
        .equal(getPopupErrorNotActivated2(), that.getPopupErrorNotActivated2()) && Objects
        .equal(getBlocking(), that.getBlocking()) && Objects.equal(getRobotCompliant(), that.getRobotCompliant());
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, leaving out _id, so equal objects always hash
    // alike.
    return Objects
        .hashCode(getSlaveIds(), getPopupErrorGripperWord(), getPopupErrorNoConnection1(), getPopupErrorNoConnection2(),
            getPopupErrorNotActivated1(), getPopupErrorNotActivated2(), getSpeed(), getForce(), getPosition(),
            getBlocking(), getRobotCompliant());
  }
}
