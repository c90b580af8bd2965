package com.albevan.robot.ur.realtime.impl.factories;

import com.albevan.commons.collections.RingBuffer;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.RealtimeClientMessage;
import com.albevan.robot.ur.realtime.impl.RealtimeClientMessageConsumer;
import com.albevan.robot.ur.realtime.impl.RealtimeClientProducer;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientService;

import javax.net.SocketFactory;

/**
 * Wires the producer and the consumer of one realtime connection around a ring of messages.
 */
public class RealtimeClientServiceFactory {

    /**
     * Messages come at up to 500 Hz; when the consumer lags, the ring drops new ones rather than
     * holding up the producer.
     */
    private static final int MESSAGE_RING_CAPACITY = 16;

    private final UrRealtimeClient _realtimeClient;
    private final RealtimeClientListenersTracking _realtimeClientListenersTracking;

    public RealtimeClientServiceFactory(UrRealtimeClient realtimeClient, RealtimeClientListenersTracking realtimeClientListenersTracking) {
        _realtimeClient = realtimeClient;
        _realtimeClientListenersTracking = realtimeClientListenersTracking;
    }

    public UrRealtimeClientService createRealtimeClientService(String host) {
        RingBuffer<RealtimeClientMessage> messageRingBuffer = new RingBuffer<>(MESSAGE_RING_CAPACITY, RealtimeClientMessage::new);
        RealtimeClientProducer producer = new RealtimeClientProducer(SocketFactory.getDefault(),
                new RealtimeClientProducerInputStreamFactory(), messageRingBuffer, host);
        RealtimeClientMessageConsumer consumer = new RealtimeClientMessageConsumer(messageRingBuffer, _realtimeClient,
                _realtimeClientListenersTracking);
        return new UrRealtimeClientService(producer, consumer);
    }
}
