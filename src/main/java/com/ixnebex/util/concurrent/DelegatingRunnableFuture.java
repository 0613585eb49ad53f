package com.ixnebex.util.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The Class DelegatingRunnableFuture.
 *
 * @param <T> the generic type
 */
public class DelegatingRunnableFuture<T>
        implements RunnableFuture<T>
{

    /**
     * Every call is forwarded to this delegate. It is null after the no-argument constructor until
     * setRunnableFuture is called, and any call before that throws NullPointerException.
     */
    private RunnableFuture<T> _runnable;

    /**
     * Instantiates a new delegating runnable future.
     */
    public DelegatingRunnableFuture()
    {
    }

    /**
     * Instantiates a new delegating runnable future.
     *
     * @param runnable the runnable
     */
    public DelegatingRunnableFuture(RunnableFuture<T> runnable)
    {
        this._runnable = runnable;
    }

    /**
     * Sets the runnable future.
     *
     * @param runnable the new runnable future
     */
    protected void setRunnableFuture(RunnableFuture<T> runnable)
    {
        this._runnable = runnable;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning)
    {
        return _runnable.cancel(mayInterruptIfRunning);
    }

    @Override
    public void run()
    {
        _runnable.run();
    }

    @Override
    public boolean isCancelled()
    {
        return _runnable.isCancelled();
    }

    @Override
    public boolean isDone()
    {
        return _runnable.isDone();
    }

    @Override
    public T get()
            throws
            InterruptedException,
            ExecutionException
    {
        return _runnable.get();
    }

    @Override
    public T get(long timeout,
                 TimeUnit unit)
            throws
            InterruptedException,
            ExecutionException,
            TimeoutException
    {
        return _runnable.get(timeout,
                             unit);
    }
}
