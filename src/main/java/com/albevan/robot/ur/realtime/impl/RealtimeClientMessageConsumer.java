package com.albevan.robot.ur.realtime.impl;

import com.albevan.commons.collections.RingBuffer;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The consumer thread: decodes robot mode, safety mode and program state from each message that the
 * producer publishes, keeps them in the client and tells the listeners of each change.
 */
public class RealtimeClientMessageConsumer implements Runnable {

    // Big-endian doubles at fixed byte offsets of the message, the length prefix counted.
    private static final int ROBOT_MODE_OFFSET = 756;
    private static final int SAFETY_MODE_OFFSET = 812;
    private static final int PROGRAM_STATE_OFFSET = 1052;
    private static final int MINIMUM_MESSAGE_LENGTH = PROGRAM_STATE_OFFSET + Double.BYTES;

    private static final int MESSAGE_WAIT_MS = 100;

    private final RingBuffer<RealtimeClientMessage> _messageRingBuffer;
    private final UrRealtimeClient _realtimeClient;
    private final RealtimeClientListener _listeners;
    private final AtomicBoolean _keepRunning = new AtomicBoolean(true);

    // The values last told to the listeners; read and written only on the consumer thread.
    private RobotMode _robotMode;
    private SafetyMode _safetyMode;
    private ProgramState _programState;

    public RealtimeClientMessageConsumer(RingBuffer<RealtimeClientMessage> messageRingBuffer, UrRealtimeClient realtimeClient,
                                         RealtimeClientListener listeners) {
        _messageRingBuffer = messageRingBuffer;
        _realtimeClient = realtimeClient;
        _listeners = listeners;
    }

    @Override
    public void run() {
        try {
            while (_keepRunning.get()) {
                RealtimeClientMessage message = _messageRingBuffer.getNextRead(MESSAGE_WAIT_MS, TimeUnit.MILLISECONDS);
                if (message != null) {
                    consume(message);
                    _messageRingBuffer.readCompleted();
                }
            }
        } catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
        }
    }

    void stop() {
        _keepRunning.set(false);
    }

    /**
     * A message too short to hold the program state, or with a code that the controller does not
     * send, is dropped whole: the slot may still hold the bytes of an earlier, longer message.
     */
    void consume(RealtimeClientMessage message) {
        ByteBuffer buffer = message.getBuffer();
        if (buffer.getInt(0) < MINIMUM_MESSAGE_LENGTH) {
            return;
        }
        RobotMode robotMode = RobotMode.fromCode((int) buffer.getDouble(ROBOT_MODE_OFFSET));
        SafetyMode safetyMode = SafetyMode.fromCode((int) buffer.getDouble(SAFETY_MODE_OFFSET));
        ProgramState programState = ProgramState.fromCode((int) buffer.getDouble(PROGRAM_STATE_OFFSET));
        if (robotMode == null || safetyMode == null || programState == null) {
            return;
        }
        _realtimeClient.update(robotMode, safetyMode, programState);

        if (robotMode != _robotMode) {
            _robotMode = robotMode;
            _listeners.robotModeChanged(robotMode);
        }
        if (safetyMode != _safetyMode) {
            _safetyMode = safetyMode;
            _listeners.safetyModeChanged(safetyMode);
        }
        if (programState != _programState) {
            _programState = programState;
            _listeners.programStateChanged(programState);
        }
    }
}
