/*
 * Serves as a licensing session's problem reporter and as its fallback message provider, keeping
 * only the licence configuration it was built with. It answers every query with an empty result:
 * null for objects and texts, false for the permission check, and an empty list for items. The two
 * methods that receive a text hand it back unchanged. The action callbacks do nothing, so they may
 * be called in any order or repeatedly.
 */
package com.intellij.ide.diagnostics;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ServiceHost;
import com.intellij.ide.licensing.state.LicenseConfig;
import com.intellij.ide.remote.MessageProvider;
import com.intellij.ide.remote.MessageTarget;
import com.intellij.ide.remote.ProductSource;
import com.intellij.ide.remote.ProxyHandle;
import com.intellij.ide.remote.RemoteHandle;

import java.util.List;

/**
 * Reports a licensing session's problems by its licence configuration. As the session's default message provider it
 * has no texts or handles of its own: each question gets the empty answer, so the caller's own text stands.
 */
public final class ErrorDialogs implements ServiceHost, MessageProvider {
  private final LicenseConfig config;

  /**
   * The key argument is not stored; only the configuration is kept.
   */
  public ErrorDialogs(long key, LicenseConfig config) {
    this.config = config;
  }

  @Override public RemoteHandle createHandle(ActionContext context, boolean flag, boolean extraFlag, long key) { return null; }

  /**
   * Refuses for every context and flag combination, so a caller gated on this check always takes
   * its refused branch.
   */
  @Override public boolean isAllowed(ActionContext context, boolean flag, boolean extraFlag, long key) { return false; }

  @Override public void applyFlag(ActionContext context, boolean flag, long key, boolean extraFlag) { }

  @Override public void dispose(ActionContext context, long key) { }

  @Override public void attach(ActionContext context, MessageTarget target, long key) { }

  /**
   * List.of() is immutable, so a caller that tries to add to this result gets
   * UnsupportedOperationException.
   */
  @Override public List collectItems(ActionContext context, ProductSource source, long key) { return List.of(); }

  @Override public String describe(long key, ActionContext context, boolean flag) { return null; }

  @Override public String lookupName(int keyHigh, int keyLow, ActionContext context, boolean flag) { return null; }

  @Override public String getTitle(ActionContext context, long key, boolean flag) { return null; }

  @Override public String getMessage(long key, ActionContext context, boolean flag) { return null; }

  @Override public String getPath(ActionContext context, boolean flag, int keyHigh, int keyLow) { return null; }

  @Override public ProxyHandle getDelegate(long key) { return null; }

  @Override public String getDisplayName(ActionContext context, long key) { return null; }

  @Override public String getHeader(ActionContext context, int keyHigh, int keyLow) { return null; }

  @Override public String getFooter(ActionContext context, long key) { return null; }

  /**
   * Passes the caller's prefix through as given; for example "Licence: " comes back as "Licence:
   * ", and null comes back as null.
   */
  @Override public String getPrefix(ActionContext context, long key, String prefix) { return prefix; }

  /**
   * Like getPrefix, this returns its input unchanged, so the caller's own help text is what gets
   * shown.
   */
  @Override public String getHelpText(String text, long key) { return text; }
}
