// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options;

/** A named settings page. */
public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();

  default String getHelpTopic() { return null; }

  /** A page that shows a component of its own at the top of the settings dialog. */
  interface TopComponentProvider {
    default boolean isAvailable() { return true; }

    java.awt.Component getCenterComponent(TopComponentController controller);
  }

  /** The settings dialog's top area, as a page may change it. */
  interface TopComponentController {
    void setLeftComponent(java.awt.Component component);

    void showProgress(boolean start);

    void showProject(boolean hasProject);
  }

  /** A page that is of the project or of the application depending on its state. */
  interface VariableProjectAppLevel {
    boolean isProjectLevel();
  }

  /** A page with child pages. */
  interface Composite {
    Configurable[] getConfigurables();
  }

  /** A page that scrolls itself. */
  interface NoScroll { }

  /** A page that sets its own margins. */
  interface NoMargin { }

  /** A page that stands for a page of another class, and tells whether it may be cast to it. */
  interface ClassCastChecker {
    <T> boolean tryToCast(Class<T> type);
  }
}
