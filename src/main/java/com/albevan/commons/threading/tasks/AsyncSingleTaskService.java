/*
 * Keeps the last submitted future and refuses new work until that future is done. submit is
 * synchronized, so two threads cannot both pass the check and start tasks together. Work runs on
 * one daemon thread, which does not keep the JVM running on its own.
 */
package com.albevan.commons.threading.tasks;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs one task at a time on its own thread. A task submitted while another still runs is not
 * started: its future comes back cancelled.
 */
public class AsyncSingleTaskService implements AsyncTaskService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AsyncSingleTaskService.class);

    private final ListeningExecutorService _executorService = MoreExecutors.listeningDecorator(
            Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat("async-single-task-%d").setDaemon(true).build()));

    /**
     * Starts as an already completed future, so the first submit always starts its task.
     */
    private ListenableFuture<?> _runningTask = Futures.immediateFuture(null);

    @Override
    public synchronized <T> ListenableFuture<T> submit(Callable<T> task) {
        // isDone is also true for a task that failed or was cancelled, so such a task no longer
        // holds back new ones.
        if (!_runningTask.isDone()) {
            LOGGER.warn("A task is already running; the new one is not started.");
            return Futures.immediateCancelledFuture();
        }
        ListenableFuture<T> future = _executorService.submit(task);
        _runningTask = future;
        return future;
    }
}
