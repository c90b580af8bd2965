/*
 * Runs UrRealtimeClient against a StandInController and checks what its listeners hear and what
 * the client reports. The first two tests start the service as the factory builds it. One follows
 * a program play and an emergency stop; the other follows a loss and return of the stream. The
 * third drives a RealtimeClientProducer over a stream whose reads always fail, showing it
 * reconnects and can still stop. The last feeds hand-built messages to
 * RealtimeClientMessageConsumer, showing that short or unknown ones change nothing. _events
 * gathers every change heard, in order.
 */
package com.albevan.robot.ur.realtime.impl;

import static com.albevan.gui.Components.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.commons.collections.RingBuffer;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientProducerInputStreamFactory;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientServiceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.SocketFactory;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.controller.StandInController;

class RealtimeClientTest {

    private final StandInController _controller = new StandInController();
    private final UrRealtimeClient _client = new UrRealtimeClient();
    private final RealtimeClientListenersTracking _tracking = new RealtimeClientListenersTracking();
    /**
     * Written by the listeners and read by the test thread through waitFor, so a list that allows
     * both at once.
     */
    private final List<Object> _events = new CopyOnWriteArrayList<>();
    /**
     * Set only by startClient; tests that never call it leave it null, and stop() then skips it.
     */
    private UrRealtimeClientService _service;

    /** Records each change, and null for one heard off the Swing event thread. */
    private class RecordingListener implements RealtimeClientListener {
        @Override
        public void robotModeChanged(RobotMode robotMode) {
            record(robotMode);
        }

        @Override
        public void safetyModeChanged(SafetyMode safetyMode) {
            record(safetyMode);
        }

        @Override
        public void programStateChanged(ProgramState programState) {
            record(programState);
        }

        private void record(Object event) {
            // A change heard off the Swing event thread is stored as the text "off the event
            // thread" in place of the value, so the list comparisons catch it.
            _events.add(SwingUtilities.isEventDispatchThread() ? event : "off the event thread");
        }
    }

    /**
     * The listener is added to _tracking before the service is built from it and started, so the
     * first changes the client reports reach it.
     */
    private void startClient() throws Exception {
        _controller.start();
        _tracking.addListener(new RecordingListener());
        // As GripperActivator starts it.
        _service = new RealtimeClientServiceFactory(_client, _tracking).createRealtimeClientService("localhost");
        _service.start();
    }

    @AfterEach
    void stop() throws Exception {
        if (_service != null) {
            _service.stop(5000);
        }
        _controller.stop();
    }

    @Test
    void listenersHearTheProgramPlayAndTheEmergencyStopOnceEach() throws Exception {
        startClient();
        waitFor(() -> _events.contains(ProgramState.PROGRAM_STATE_STOPPED));
        _controller.play();
        waitFor(() -> _events.contains(ProgramState.PROGRAM_STATE_PLAYING));
        _controller.emergencyStop();
        // Waits for seven events in all: three at start, one for the play and three for the
        // emergency stop.
        waitFor(() -> _events.contains(SafetyMode.SAFETY_MODE_ROBOT_EMERGENCY_STOP) && _events.size() >= 7);
        // A short pause, so that any extra repeated event arrives before the exact list is
        // compared.
        Thread.sleep(100);

        assertEquals(List.of(RobotMode.ROBOT_MODE_RUNNING, SafetyMode.SAFETY_MODE_NORMAL, ProgramState.PROGRAM_STATE_STOPPED,
                ProgramState.PROGRAM_STATE_PLAYING,
                RobotMode.ROBOT_MODE_POWER_OFF, SafetyMode.SAFETY_MODE_ROBOT_EMERGENCY_STOP, ProgramState.PROGRAM_STATE_STOPPED),
                _events);
        assertEquals(SafetyMode.SAFETY_MODE_ROBOT_EMERGENCY_STOP, _client.getSafetyMode());
    }

    @Test
    void clientReportsNoDataWhileTheStreamIsGoneAndReconnects() throws Exception {
        startClient();
        waitFor(() -> readsProgramState());
        _controller.stop();
        waitFor(() -> !readsProgramState());
        _controller.start();
        waitFor(() -> readsProgramState());
        assertEquals(ProgramState.PROGRAM_STATE_STOPPED, _client.getProgramState());
    }

    @Test
    void aReadFailureWithNoMessageReconnectsAndTheProducerStillStops() throws Exception {
        _controller.start();
        AtomicInteger connects = new AtomicInteger();
        // Each connection asks this factory for its stream, so connects counts connection
        // attempts. A count of 2 means at least one reconnect after a failed read.
        RealtimeClientProducer producer = new RealtimeClientProducer(SocketFactory.getDefault(), new RealtimeClientProducerInputStreamFactory() {
            @Override
            public InputStream getBufferedInputStream(InputStream inputStream) {
                connects.incrementAndGet();
                return new InputStream() {
                    @Override
                    public int read() throws IOException {
                        // Both read and available throw an IOException that carries no message.
                        throw new IOException();
                    }

                    @Override
                    public int available() throws IOException {
                        throw new IOException();
                    }
                };
            }
        }, new RingBuffer<>(2, RealtimeClientMessage::new), StandInController.HOST);
        Thread thread = new Thread(producer);
        thread.start();
        waitFor(() -> connects.get() >= 2);
        producer.stop();
        thread.join(5000);
        // join waits at most 5 s. isRunning being false shows that stop took effect even while
        // every read kept failing.
        assertFalse(producer.isRunning());
    }

    @Test
    void shortOrUnknownMessagesAreDroppedWhole() throws Exception {
        RealtimeClientMessageConsumer consumer = new RealtimeClientMessageConsumer(new RingBuffer<>(2, RealtimeClientMessage::new),
                _client, new RecordingListener());
        RealtimeClientMessage message = new RealtimeClientMessage();

        // A short message in a slot that still holds a full one's bytes.
        fill(message, 1116, 7, 1, 2);
        message.getBuffer().putInt(0, 1000);
        consumer.consume(message);
        // A safety mode code that the controller does not send.
        fill(message, 1116, 7, 99, 2);
        // A message is judged as a whole. A bad safety mode leaves robot mode and program state
        // unset too, as the empty _events and the throwing getProgramState show.
        consumer.consume(message);

        assertTrue(_events.isEmpty());
        assertThrows(RealtimeClientException.class, _client::getProgramState);

        // Length 1060 with program state 2 is accepted: the client reports PROGRAM_STATE_PLAYING
        // and the listener hears three changes.
        fill(message, 1060, 7, 1, 2);
        consumer.consume(message);
        assertEquals(ProgramState.PROGRAM_STATE_PLAYING, _client.getProgramState());
        assertEquals(3, _events.size());
    }

    private static void fill(RealtimeClientMessage message, int length, int robotMode, int safetyMode, int programState) {
        // Writes at absolute positions, so the buffer's position and all its other bytes stay as
        // they were. Each mode code is stored as a double.
        ByteBuffer buffer = message.getBuffer();
        buffer.putInt(0, length);
        buffer.putDouble(756, robotMode);
        buffer.putDouble(812, safetyMode);
        buffer.putDouble(1052, programState);
    }

    /**
     * True while the client has a program state to report and false while getProgramState throws;
     * the reconnect test reads the false case as no data.
     */
    private boolean readsProgramState() {
        try {
            _client.getProgramState();
            return true;
        } catch (RealtimeClientException exception) {
            return false;
        }
    }
}
