// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots;

import com.intellij.util.messages.Topic;

import java.util.EventListener;

/** Hears changes of the project's modules or their roots. */
public interface ModuleRootListener extends EventListener {
  Topic<ModuleRootListener> TOPIC = new Topic<>("project root changes", ModuleRootListener.class);

  default void beforeRootsChange(ModuleRootEvent event) { }

  default void rootsChanged(ModuleRootEvent event) { }
}
