// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;

/** Shows settings pages; there is no IDE frame to show a dialog in, so the page is only loaded from the settings. */
@com.intellij.openapi.components.Service(com.intellij.openapi.components.Service.Level.APP)
public class ShowSettingsUtil {
  public static ShowSettingsUtil getInstance() {
    return com.intellij.openapi.application.ApplicationManager.getApplication().getService(ShowSettingsUtil.class);
  }

  /** Loads the page from the settings; no dialog is shown, so nothing is changed and false is returned. */
  public boolean editConfigurable(Project project, Configurable configurable) {
    configurable.reset();
    return false;
  }

  /** As {@link #editConfigurable(Project, Configurable)}, with what to do to the page once it is loaded. */
  public boolean editConfigurable(Project project, Configurable configurable, Runnable advancedInitialization) {
    configurable.reset();
    advancedInitialization.run();
    return false;
  }

  /** There is no IDE frame to show the page of this class in: nothing is shown. */
  public <T> void showSettingsDialog(Project project, Class<T> configurableClass) { }

  /** There is no IDE frame to show the page of this class in: nothing is shown. */
  public <T extends Configurable> void showSettingsDialog(Project project, Class<T> configurableClass,
                                                          java.util.function.Consumer<? super T> additionalConfiguration) { }

  /** There is no IDE frame to show the page the predicate picks in: nothing is shown. */
  public void showSettingsDialog(Project project, java.util.function.Predicate<? super Configurable> predicate,
                                 java.util.function.Consumer<? super Configurable> additionalConfiguration) { }
}
