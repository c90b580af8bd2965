package com.albevan.gripper.infra.gripper;

/**
 * One reply of the gripper driver. The default one stands for no reply: ERROR with empty
 * contents.
 */
public class CommandResponse {

    public enum Status {
        OK,
        ERROR
    }

    private final Status _status;
    private final String _contents;

    public CommandResponse() {
        this(Status.ERROR, "");
    }

    public CommandResponse(Status status, String contents) {
        _status = status;
        _contents = contents;
    }

    public Status getStatus() {
        return _status;
    }

    public String getContents() {
        return _contents;
    }
}
