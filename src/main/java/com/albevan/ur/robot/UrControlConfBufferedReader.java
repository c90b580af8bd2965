/*
 * Line reader for the robot controller configuration, either opened from a fixed relative path or
 * wrapped around any supplied Reader.
 */
package com.albevan.ur.robot;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;

public  class UrControlConfBufferedReader extends BufferedReader {

    private static final String UR_CONTROL_CONF_FILE_PATH = "../.urcontrol/urcontrol.conf";

    /**
     * The relative path resolves against the process working directory, and a missing file throws
     * FileNotFoundException here.
     */
    public UrControlConfBufferedReader() throws FileNotFoundException {
        super(new FileReader(new File(UR_CONTROL_CONF_FILE_PATH)));
    }
    
    public UrControlConfBufferedReader(Reader configurationFile) {
        super(configurationFile);
    }
}
