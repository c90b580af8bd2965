/*
 * Mutable holder for one device's latest readings, filled in through setters. Only the device id
 * is fixed at construction; every other field can be overwritten at any time.
 */
package com.albevan.vacuum.model.status;

/**
 * The last known state of one vacuum device (1 to 4); levels in percent, the current in device
 * units.
 */
public class VacuumState {

    private final int _deviceId;
    /**
     * Until a setter runs, a new state reads as no fault, unknown object status and standby.
     */
    private Fault _fault = Fault.NO_FAULT;
    private ObjectStatus _objectStatus = ObjectStatus.UNKNOWN;
    private VacuumStatus _vacuumStatus = VacuumStatus.STANDBY;
    /**
     * The three numeric readings start at 0.0, and the pump and valve flags start false, until the
     * first update sets them.
     */
    private double _currentVacuum;
    private double _requestedVacuum;
    private double _actualCurrent;
    private boolean _pumpEnabled;
    private boolean _valvesClosed;

    /**
     * The id is stored without a range check.
     */
    public VacuumState(int deviceId) {
        _deviceId = deviceId;
    }

    public int getDeviceId() {
        return _deviceId;
    }

    public Fault getFault() {
        return _fault;
    }

    public void setFault(Fault fault) {
        _fault = fault;
    }

    public ObjectStatus getObjectStatus() {
        return _objectStatus;
    }

    public void setObjectStatus(ObjectStatus objectStatus) {
        _objectStatus = objectStatus;
    }

    public VacuumStatus getVacuumStatus() {
        return _vacuumStatus;
    }

    public void setVacuumStatus(VacuumStatus vacuumStatus) {
        _vacuumStatus = vacuumStatus;
    }

    public double getCurrentVacuum() {
        return _currentVacuum;
    }

    public void setCurrentVacuum(double currentVacuum) {
        _currentVacuum = currentVacuum;
    }

    public double getRequestedVacuum() {
        return _requestedVacuum;
    }

    public void setRequestedVacuum(double requestedVacuum) {
        _requestedVacuum = requestedVacuum;
    }

    public double getActualCurrent() {
        return _actualCurrent;
    }

    public void setActualCurrent(double actualCurrent) {
        _actualCurrent = actualCurrent;
    }

    public boolean isPumpEnabled() {
        return _pumpEnabled;
    }

    public void setPumpEnabled(boolean pumpEnabled) {
        _pumpEnabled = pumpEnabled;
    }

    /**
     * Returns the valve flag, which starts false, so a new state reports valves not closed.
     */
    public boolean areValvesClosed() {
        return _valvesClosed;
    }

    public void setValvesClosed(boolean valvesClosed) {
        _valvesClosed = valvesClosed;
    }
}
