package com.albevan.robot.ur.realtime.impl;

/**
 * Runs the producer, which reads the controller's realtime stream, and the consumer, which decodes
 * it, each on its own thread.
 */
public class UrRealtimeClientService {

    private final RealtimeClientProducer _producer;
    private final RealtimeClientMessageConsumer _consumer;
    private final Thread _producerThread;
    private final Thread _consumerThread;

    public UrRealtimeClientService(RealtimeClientProducer producer, RealtimeClientMessageConsumer consumer) {
        _producer = producer;
        _consumer = consumer;
        _producerThread = new Thread(producer, "RealtimeClientProducer");
        _consumerThread = new Thread(consumer, "RealtimeClientConsumer");
        _producerThread.setDaemon(true);
        _consumerThread.setDaemon(true);
    }

    public void start() {
        _consumerThread.start();
        _producerThread.start();
    }

    /**
     * Asks both threads to end and waits for them, at most timeoutMs in all.
     */
    public void stop(int timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        _producer.stop();
        _consumer.stop();
        _producerThread.join(timeoutMs);
        _consumerThread.join(Math.max(1, deadline - System.currentTimeMillis()));
    }
}
