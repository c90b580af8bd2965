package com.albevan.commons.threading.tasks;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;

/**
 * Runs tasks off the calling thread (for example off the Swing event thread).
 */
public interface AsyncTaskService {

    <T> ListenableFuture<T> submit(Callable<T> task);
}
