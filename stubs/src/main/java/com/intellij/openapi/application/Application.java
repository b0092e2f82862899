// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.ThrowableComputable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface Application extends ComponentManager {
  boolean isUnitTestMode();
  boolean isHeadlessEnvironment();
  boolean isCommandLine();
  boolean isInternal();
  boolean isEAP();

  void invokeLater(Runnable runnable);
  void invokeLater(Runnable runnable, ModalityState state);
  void invokeLater(Runnable runnable, Condition<?> expired);
  void invokeLater(Runnable runnable, ModalityState state, Condition<?> expired);
  void invokeAndWait(Runnable runnable);
  void invokeAndWait(Runnable runnable, ModalityState state);
  default void invokeLaterOnWriteThread(Runnable runnable) { invokeLater(runnable); }
  default void invokeLaterOnWriteThread(Runnable runnable, ModalityState state) { invokeLater(runnable, state); }

  Future<?> executeOnPooledThread(Runnable runnable);
  <T> Future<T> executeOnPooledThread(Callable<T> callable);

  void runReadAction(Runnable runnable);
  <T> T runReadAction(Computable<T> computable);
  <T, E extends Throwable> T runReadAction(ThrowableComputable<T, E> computable) throws E;
  void runWriteAction(Runnable runnable);
  <T> T runWriteAction(Computable<T> computable);
  <T, E extends Throwable> T runWriteAction(ThrowableComputable<T, E> computable) throws E;
  /**
   * Runs the work without taking any lock, unlike the platform, which holds the write-intent lock
   * meanwhile.
   */
  default void runWriteIntentReadAction(Runnable runnable) { runnable.run(); }
  default <T> T runWriteIntentReadAction(ThrowableComputable<T, RuntimeException> computable) { return computable.compute(); }

  boolean isDispatchThread();
  /**
   * These checks always pass and the asserts below never throw, unlike the platform, which checks
   * the calling thread and the lock held.
   */
  default boolean isReadAccessAllowed() { return true; }
  default boolean isWriteAccessAllowed() { return true; }
  default boolean isWriteIntentLockAcquired() { return true; }
  default void assertIsDispatchThread() { }
  default void assertIsNonDispatchThread() { }
  default void assertReadAccessAllowed() { }
  default void assertWriteAccessAllowed() { }
  default void assertWriteIntentLockAcquired() { }

  /**
   * Modality is always non-modal except for the any state, unlike the platform, where it follows
   * the open modal dialogs.
   */
  default ModalityState getDefaultModalityState() { return ModalityState.NON_MODAL; }
  default ModalityState getCurrentModalityState() { return ModalityState.NON_MODAL; }
  default ModalityState getNoneModalityState() { return ModalityState.NON_MODAL; }
  default ModalityState getAnyModalityState() { return ModalityState.any(); }
  default ModalityState getModalityStateForComponent(java.awt.Component c) { return ModalityState.NON_MODAL; }

  void exit();
  default void exit(boolean force, boolean exitConfirmed, boolean restart) { exit(); }
  default void restart() { exit(); }
  default void saveAll() { }
  default void saveSettings() { }
  default boolean isActive() { return true; }

  /** Adds a listener of the write actions until [parent] is disposed; the running application tells them through {@link #fireWriteActionStarted}. */
  default void addApplicationListener(ApplicationListener listener, com.intellij.openapi.Disposable parent) { ApplicationListeners.add(listener, parent); }

  /** Tells the listeners that a write action has taken the lock. */
  default void fireWriteActionStarted(Object action) { for (ApplicationListener l : ApplicationListeners.LISTENERS) l.writeActionStarted(action); }
  default boolean isStarted() { return true; }
}
