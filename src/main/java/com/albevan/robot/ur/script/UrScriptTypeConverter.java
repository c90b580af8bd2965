/*
 * Static helpers that turn Java lists, arrays and booleans into URScript literal text and parse
 * some of that text back. Vectors are written as "[a, b, c]" with comma-space separators, poses as
 * the same vector prefixed by "p", and booleans as True/False. Pose conversions in either
 * direction demand exactly six values, while the joint, string and int vector writers take any
 * length. Parsing relies on one regex that accepts six decimal numbers, so the writer and parser
 * agree on Double.toString output such as "1.0" or "1.0E-4".
 */
package com.albevan.robot.ur.script;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class UrScriptTypeConverter {

    private static final int POSE_AXIS_COUNT = 6;
    // In UR API, booleans are not 'true' and 'false', but 'True' and 'False'
    private static final String UR_TRUE_VARIABLE = "True";
    private static final String UR_FALSE_VARIABLE = "False";


    /**
     * For example [0.1, 0.2, 0.3, 0.0, 0.0, 1.57] yields "p[0.1, 0.2, 0.3, 0.0, 0.0, 1.57]"; any
     * size other than six throws IllegalArgumentException.
     */
    public static String convertPoseListToUrPose(List<Double> pose) {
        validatePoseListSize(pose);
        return "p" + convertPoseListToVector(pose);
    }

    /**
     * Only the leading 'p' is checked here, then stripped; everything after it has to satisfy the
     * vector regex. An empty string fails in charAt before any message is built.
     */
    public static List<Double> convertUrPoseToPoseList(String urPose) {
        validateUrPose(urPose);
        return convertVectorToPoseList(urPose.substring(1));
    }

    public static List<Double> convertVectorToPoseList(String vector) {
        List<Double> poseList = new ArrayList<>();

        // A dot followed by at least one digit is required, so ".5", "-0.25" and "1.0E-4" match
        // but "1" and "1." do not.
        String doublePattern = "([+-]?\\d*\\.\\d+(?:[eE][+-]?\\d+)?)";
        // Whitespace is allowed after '[', after each comma and before ']', but not before a
        // comma; matches() spans the whole string, so leading spaces fail too.
        String pattern = "\\[\\s*" + doublePattern + ",\\s*" + doublePattern + ",\\s*" + doublePattern + ",\\s*" + doublePattern + ",\\s*" + doublePattern + ",\\s*" + doublePattern + "\\s*]$";
        Matcher matcher = Pattern.compile(pattern).matcher(vector);

        boolean matches = matcher.matches();
        if(!matches) {
            throw new IllegalArgumentException("Invalid vector format");
        }

        // The exponent group is non-capturing, so there are exactly six groups and the list keeps
        // input order.
        for (int i = 1; i <= matcher.groupCount(); i++) {
            String value = matcher.group(i);
            poseList.add(Double.parseDouble(value));
        }

        return poseList;
    }

    /**
     * Same output format as the list variant, including the six-element check.
     */
    public static String convertPoseArrayToVector(double[] array) {
        validatePoseArraySize(array);
        StringBuilder vector = new StringBuilder("[");
        for (int index = 0; index < array.length; index++) {
            vector.append(array[index]);
            if (index != array.length - 1) {
                vector.append(", ");
            }
        }
        vector.append("]");
        return vector.toString();
    }

    /**
     * Elements are appended verbatim with no quoting or size check; ["a", "b"] gives "[a, b]" and
     * an empty list gives "[]".
     */
    public static String convertStringListToVector(List<String> list) {
        StringBuilder vector = new StringBuilder("[");
        for (int index = 0; index < list.size(); index++) {
            vector.append(list.get(index));
            if (index != list.size() - 1) {
                vector.append(", ");
            }
        }
        vector.append("]");
        return vector.toString();
    }

    /**
     * For example {true, false} gives "[True, False]"; an empty array gives "[]".
     */
    public static String convertBooleanArrayToString(boolean[] array) {
        StringBuilder booleanString = new StringBuilder("[");
        for (int index = 0; index < array.length; index++) {
            if (array[index]) {
                booleanString.append(UR_TRUE_VARIABLE);
            } else {
                booleanString.append(UR_FALSE_VARIABLE);
            }
            if (index != array.length - 1) {
                booleanString.append(", ");
            }
        }
        booleanString.append("]");
        return booleanString.toString();
    }

    /**
     * Matches the other writers' format; an empty list gives "[]".
     */
    public static String convertIntListToVector(List<Integer> list) {
        return list.stream()
                .map(Object::toString)
                .collect(Collectors.joining(", ", "[", "]"));
    }

    /**
     * Unlike convertPoseListToUrPose, no length check is made and no "p" prefix is added.
     */
    public static String convertJointsToVector(List<Double> jointPositions) {
        return convertPoseListToVector(jointPositions);
    }

    public static boolean convertUrBooleanToBoolean(String urBooleanString) {
        // Comparison is case-sensitive, so "true" or any other text maps to false.
        return urBooleanString.equals(UR_TRUE_VARIABLE);
    }

    public static String convertBooleanToUrBoolean(boolean booleanValue) {
        return booleanValue ? UR_TRUE_VARIABLE : UR_FALSE_VARIABLE;
    }

    private static String convertPoseListToVector(List<Double> pose) {
        StringBuilder vector = new StringBuilder("[");
        for (int i = 0; i < pose.size(); i++) {
            vector.append(pose.get(i));
            if (i != pose.size() - 1) {
                vector.append(", ");
            }
        }
        vector.append("]");
        return vector.toString();
    }

    private static void validatePoseListSize(List<Double> pose) {
        if (pose.size() != POSE_AXIS_COUNT) {
            throw new IllegalArgumentException(String.format("List length (%d) doesn't correspond to pose axis count (%d) {}", pose.size(), POSE_AXIS_COUNT));
        }
    }

    private static void validatePoseArraySize(double[] array) {
        if (array.length != POSE_AXIS_COUNT) {
            throw new IllegalArgumentException(String.format("Array length (%d) doesn't correspond to pose axis count (%d) {}", array.length, POSE_AXIS_COUNT));
        }
    }

    private static void validateUrPose(String urPose) {
        if (urPose.charAt(0) != 'p') {
            throw new IllegalArgumentException("Invalid UR pose : p character not found at the start of pose {}");
        }
    }
}
