package com.albevan.robot.ur.polyscope;

/**
 * A node could not be put into the program tree.
 */
public class AddNodeException extends Exception {
    public AddNodeException(Throwable cause) {
        super(cause);
    }
}
