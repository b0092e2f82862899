// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;

public interface Project extends ComponentManager {
  String DIRECTORY_STORE_FOLDER = ".idea";

  String getName();

  String getBasePath();

  default String getProjectFilePath() { return getBasePath() == null ? null : getBasePath() + "/.idea/misc.xml"; }

  default String getPresentableUrl() { return getBasePath(); }

  default String getLocationHash() { return getName() + Integer.toHexString(String.valueOf(getBasePath()).hashCode()); }

  default boolean isOpen() { return !isDisposed(); }

  default boolean isInitialized() { return !isDisposed(); }

  default boolean isDefault() { return false; }

  /**
   * Does nothing here, whereas the platform's save writes the project's settings to disk.
   */
  default void save() { }
}
