package com.albevan.gripper.domain.service.units;

/**
 * The range of finger positions in one unit, closed end first, and the unit's symbol.
 */
public class UnitProvider {

    private final double _closedOrMin;
    private final double _openOrMax;
    private final String _symbol;

    public UnitProvider(double closedOrMin, double openOrMax, String symbol) {
        _closedOrMin = closedOrMin;
        _openOrMax = openOrMax;
        _symbol = symbol;
    }
}
