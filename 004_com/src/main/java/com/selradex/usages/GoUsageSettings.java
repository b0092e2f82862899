/*
 * One application-wide service holds the flag; the platform saves it to go.usages.xml and, on
 * load, copies the stored values into that same instance.
 */
package com.selradex.usages;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Application-level find usages choices of the Go support: whether usages found in comments are shown.
 */
@State(name = "GoUsageSettings", storages = @Storage("go.usages.xml"))
public final class GoUsageSettings implements PersistentStateComponent<GoUsageSettings> {
  public boolean SHOW_USAGES_IN_COMMENTS = false;

  public static @NotNull GoUsageSettings getInstance() {
    return ApplicationManager.getApplication().getService(GoUsageSettings.class);
  }

  @Override
  public @NotNull GoUsageSettings getState() {
    // The component is its own state bean, so its public fields are what gets written.
    return this;
  }

  @Override
  public void loadState(@NotNull GoUsageSettings state) {
    XmlSerializerUtil.copyBean(state, this);
  }
}
