package com.eldefen.event;

import java.util.concurrent.Executor;

import javax.annotation.Nonnull;

/**
 * An {@link Executor} implementation which runs synchronously.
 */
public class SynchronousExecutor implements Executor {

  @Override
  public void execute(@Nonnull Runnable command) {
    // Runs on the caller's thread, so broadcast delivers to receivers before it returns.
    command.run();
  }
}
