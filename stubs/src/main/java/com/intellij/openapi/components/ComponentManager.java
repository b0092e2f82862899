// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.components;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.messages.MessageBus;

public interface ComponentManager extends UserDataHolder, Disposable {
  <T> T getService(Class<T> serviceClass);

  /**
   * Creates the service if needed, unlike the platform, which gives null until it exists.
   */
  default <T> T getServiceIfCreated(Class<T> serviceClass) { return getService(serviceClass); }

  default <T> T getComponent(Class<T> interfaceClass) { return getService(interfaceClass); }

  MessageBus getMessageBus();

  boolean isDisposed();

  default kotlinx.coroutines.CoroutineScope getCoroutineScope() { return com.intellij.idea.ComponentContainer.scopeOf(this); }

  default com.intellij.openapi.extensions.ExtensionsArea getExtensionArea() { return new com.intellij.openapi.extensions.ExtensionsArea(); }
}
