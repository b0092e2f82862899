// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.openapi.application.ApplicationManager;

import java.util.List;

/** The languages the IDE is mainly for; an application service a product registers. */
public abstract class IdeLanguageCustomization {
  public static IdeLanguageCustomization getInstance() {
    return ApplicationManager.getApplication().getService(IdeLanguageCustomization.class);
  }

  public abstract List<Language> getPrimaryIdeLanguages();
}
