/*
 * Decides whether the connected robot is a simulator by comparing its serial number against a
 * fixed list of serial numbers. The RobotModel arrives through Guice constructor injection and is
 * queried again on every call.
 */
package com.albevan.robot.ur;

import com.google.inject.Inject;
import com.ur.urcap.api.domain.robot.RobotModel;

import java.util.Arrays;
import java.util.List;

public class Polyscope5UrSimDetector implements UrSimDetector{

    private final static List<String> URSIM_SERIAL_NUMBERS = Arrays.asList("20195399999", "20195599999", "20245799999",
                                                                             "20195099999","20245199999", "20195299999",
                                                                             "20195699999","20256699999", "20256799999",
                                                                             "20256599999", "20236899999", "20236999999");

    private final RobotModel _robotModel;

    @Inject
    public Polyscope5UrSimDetector(RobotModel robotModel){
        _robotModel = robotModel;
    }

    @Override
    public boolean isUrSim() {
        // This is an exact string match through List.contains. A null serial number simply yields
        // false, because the Arrays.asList list handles null lookups.
        return URSIM_SERIAL_NUMBERS.contains(_robotModel.getSerialNumber());
    }
}
