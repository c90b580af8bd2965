/*
 * Hands each task straight to the injected executor, so the number of tasks running at once and
 * the threads they use depend entirely on that executor. This class adds no check of its own.
 */
package com.albevan.commons.threading.tasks;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.inject.Inject;

import java.util.concurrent.Callable;

public class AsyncTaskServiceImpl implements AsyncTaskService {

    private final ListeningExecutorService _executorService;

    @Inject
    public AsyncTaskServiceImpl(ListeningExecutorService executorService) {
        _executorService = executorService;
    }

    @Override
    public <T> ListenableFuture<T> submit(Callable<T> task) {
        return _executorService.submit(task);
    }
}
