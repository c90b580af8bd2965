#!/bin/sh
# The gripper driver daemon that GripperDaemonService hands to PolyScope. Here it starts the
# driver stand-in, standin.driver.GripperDriverStandIn, which listens on the GRIPPER_DRIVER_*
# host and port of config.properties.
#
# GRIPPER_DRIVER_CLASSPATH must hold the classpath with the stand-in and config.properties; the
# host stand-in sets it to its own JVM's classpath. JAVA_HOME, when set, picks the java to run.
# Arguments go to the stand-in: [port] [slaveId=firmwareVersion ...], e.g. 9=GC-1.0.0 2=GU-1.0.0.
if [ -z "$GRIPPER_DRIVER_CLASSPATH" ]; then
    echo "GRIPPER_DRIVER_CLASSPATH is not set" >&2
    exit 1
fi
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "$GRIPPER_DRIVER_CLASSPATH" standin.driver.GripperDriverStandIn "$@"
