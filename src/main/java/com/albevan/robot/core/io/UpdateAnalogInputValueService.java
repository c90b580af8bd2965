package com.albevan.robot.core.io;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs one update every UPDATE_PERIOD_MS on its own thread, from start until stop. A start
 * replaces the update that runs.
 */
public class UpdateAnalogInputValueService {

    private static final long UPDATE_PERIOD_MS = 500;

    private ScheduledExecutorService _executor;

    public synchronized void start(UpdateAnalogInputValueRunnable runnable) {
        stop();
        _executor = Executors.newSingleThreadScheduledExecutor();
        _executor.scheduleAtFixedRate(new UpdateIgnoringFailure(runnable), 0, UPDATE_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (_executor != null) {
            _executor.shutdownNow();
            _executor = null;
        }
    }

    public synchronized boolean isRunning() {
        return _executor != null;
    }

    /**
     * A failed read throws out of the runnable, which logs it. The next update is tried all the
     * same; the executor would drop the periodic task otherwise.
     */
    private static class UpdateIgnoringFailure implements Runnable {
        private final Runnable _update;

        UpdateIgnoringFailure(Runnable update) {
            _update = update;
        }

        @Override
        public void run() {
            try {
                _update.run();
            } catch (RuntimeException exception) {
                // Logged by the update itself.
            }
        }
    }
}
