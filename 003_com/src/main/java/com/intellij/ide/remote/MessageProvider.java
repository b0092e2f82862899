/*
 * Declares the queries a licensing view asks of a context: handles, permission checks, item lists
 * and display texts. ErrorDialogs is one implementation and gives the empty answer to each of
 * them.
 */
package com.intellij.ide.remote;

import com.intellij.ide.licensing.ActionContext;

import java.util.List;

/** Provides the texts and handles of the licensing views for a context. */
public interface MessageProvider {
  /**
   * ErrorDialogs returns null here, so callers must allow for no handle.
   */
  RemoteHandle createHandle(ActionContext context, boolean flag, boolean extraFlag, long key);

  boolean isAllowed(ActionContext context, boolean flag, boolean extraFlag, long key);

  void applyFlag(ActionContext context, boolean flag, long key, boolean extraFlag);

  void dispose(ActionContext context, long key);

  void attach(ActionContext context, MessageTarget target, long key);

  /**
   * The list is raw; ErrorDialogs returns an immutable empty one.
   */
  List collectItems(ActionContext context, ProductSource source, long key);

  String describe(long key, ActionContext context, boolean flag);

  /**
   * Takes its key as two ints, where most of the other methods take a single long.
   */
  String lookupName(int keyHigh, int keyLow, ActionContext context, boolean flag);

  String getTitle(ActionContext context, long key, boolean flag);

  String getMessage(long key, ActionContext context, boolean flag);

  String getPath(ActionContext context, boolean flag, int keyHigh, int keyLow);

  ProxyHandle getDelegate(long key);

  String getDisplayName(ActionContext context, long key);

  String getHeader(ActionContext context, int keyHigh, int keyLow);

  String getFooter(ActionContext context, long key);

  /**
   * ErrorDialogs returns the given prefix unchanged, so passing the input through is a valid
   * answer.
   */
  String getPrefix(ActionContext context, long key, String prefix);

  String getHelpText(String text, long key);
}
