package com.intellij.ide.remote;

import com.intellij.ide.licensing.BuildInfoSource;
import com.intellij.ide.licensing.LicensingCallback;
import com.intellij.ide.licensing.ServiceHost;
import com.intellij.util.concurrency.AppExecutorUtil;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;

/**
 * A licensing session on the remote side: it runs the licensing of its project and completes with the result.
 * Its class also keeps the sessions' guard flags: unset (null) unless something sets them.
 */
public abstract class ProxyHandle {
  private static volatile String[] flags;

  private final ProxySupplier supplier;

  protected ProxyHandle() {
    this(new ProxySupplier(() -> null), 0, 0);
  }

  protected ProxyHandle(ProxySupplier supplier, int keyHigh, int keyLow) {
    this.supplier = supplier;
  }

  static String[] flags() {
    return flags;
  }

  static String[] controlFlags() {
    return flags;
  }

  static void setFlags(String[] value) {
    flags = value;
  }

  protected abstract boolean isDisposed(long key);

  public abstract ServiceHost getServiceHost(int keyHigh, int keyLow);

  public abstract ConnectionInfo getProjectHandle(int keyHigh, int keyLow);

  public abstract String getClientId(long key);

  public abstract BuildInfoSource getLicensingState(long key);

  protected abstract boolean isLicensed(int keyHigh, int keyLow);

  public abstract void startLicensing(long key, LicensingCallback callback);

  protected void onActivated(long key) {
  }

  protected void onDeactivated(long key) {
  }

  /** Runs the licensing on a pooled thread; the result completes with what the licensing reports, or its failure. */
  public Deferred launchLicensingAsync(int keyHigh, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    CompletableDeferred<Object> result = CompletableDeferredKt.CompletableDeferred(null);
    AppExecutorUtil.getAppExecutorService().execute(() -> {
      try {
        startLicensing(key, new LicensingCallback() {
          @Override
          public void started() {
          }

          @Override
          public void finished(Object outcome) {
            result.complete(outcome);
          }
        });
      }
      catch (Throwable t) {
        result.completeExceptionally(t);
      }
    });
    return result;
  }

  protected void disposeSession(long key) {
  }

  /** The first text a notification shows of this session; a session that has none gives null. */
  public String getPrimaryText() {
    return null;
  }

  /** The second text a notification shows of this session; a session that has none gives null. */
  public String getSecondaryText() {
    return null;
  }
}
