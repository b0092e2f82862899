package com.intellij.ide.consent.dialog;

import com.intellij.ide.diagnostics.ProductInfo;
import com.jetbrains.crypto.ConfigItem;

import java.util.concurrent.CompletableFuture;

/**
 * The state behind the about, consent and licence dialogs: the sharing session, its configuration and status, and
 * the listeners and callbacks told of changes.
 */
public interface AboutModel {
  CompletableFuture dispatchFuture(long packed);

  void applyConfig(ConfigItem item, long packed);

  void startSession(boolean flag, String text, long packed);

  void notifyChanged(int high, int low);

  CardId getDefaultHandler(long packed);

  ProductInfo getStatus(long packed);

  void addListener(long packed, SharingListener listener);

  void fireEvent(SharingListener listener, int high, int low);

  void addCallback(long packed, SharingItem item);

  void removeCallback(long packed, SharingItem item);
}
