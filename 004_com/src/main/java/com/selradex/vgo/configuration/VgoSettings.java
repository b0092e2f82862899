/*
 * Keeps one state object that the platform saves to go.vgo.xml. getState hands out that same
 * object for saving, and loadState copies loaded values into it instead of replacing it, so the
 * field never changes identity. The environment variable suggestions are read and written under
 * the instance lock, while the download flag is read and written without it.
 */
package com.selradex.vgo.configuration;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Application-wide Go modules settings: whether dependencies are downloaded automatically (a project may override it
 * in VgoProjectSettings), and the values once entered for each environment variable, offered again as suggestions.
 */
@Service(Service.Level.APP)
@State(name = "VgoSettings", storages = @Storage("go.vgo.xml"))
public final class VgoSettings implements PersistentStateComponent<VgoSettings.VgoSettingsState> {
  /**
   * Final and never reassigned, because loadState copies into it; so getState always returns the
   * object the setters changed.
   */
  private final VgoSettingsState myState = new VgoSettingsState();

  @NotNull
  public static VgoSettings getInstance() {
    // Fetched from the application's service container, matching the application-level @Service
    // registration above.
    return ApplicationManager.getApplication().getService(VgoSettings.class);
  }

  public boolean isAutomaticDependenciesDownloadGloballyEnabled() {
    return myState.automaticDependenciesDownloadGloballyEnabled;
  }

  public void setAutomaticDependenciesDownloadGloballyEnabled(boolean enabled) {
    myState.automaticDependenciesDownloadGloballyEnabled = enabled;
  }

  /** Remembers each value of the given variables; empty values are not kept. */
  public synchronized void addEnvironmentVars(@NotNull Map<String, String> envs) {
    for (Map.Entry<String, String> entry : envs.entrySet()) {
      String value = entry.getValue();
      if (value == null || value.isEmpty()) continue;
      // A key gets its list with its first non-empty value, and a repeated value keeps its first
      // place: for FOO given "a", then "b", then "a" again, the list is [a, b].
      List<String> values = myState.environmentVariableValues.computeIfAbsent(entry.getKey(), k -> new ArrayList<>());
      if (!values.contains(value)) values.add(value);
    }
  }

  /** The values once entered for the variable, oldest first. */
  @NotNull
  public synchronized Collection<String> getEnvironmentVariableValues(@NotNull String name) {
    List<String> values = myState.environmentVariableValues.get(name);
    // Copies into a new set, so callers never hold the stored list; a name never seen gives an
    // empty set, not null.
    Set<String> result = new LinkedHashSet<>();
    if (values != null) result.addAll(values);
    return result;
  }

  @NotNull
  @Override
  public VgoSettingsState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull VgoSettingsState state) {
    // Copies the deserialized bean's fields onto the existing state instead of swapping objects,
    // which keeps myState final.
    XmlSerializerUtil.copyBean(state, myState);
  }

  public static class VgoSettingsState {
    /**
     * Defaults to true until a loaded state says otherwise.
     */
    @Tag("automatic-dependencies-download-globally-enabled")
    public boolean automaticDependenciesDownloadGloballyEnabled = true;

    @Tag("environment-variable-values")
    public Map<String, List<String>> environmentVariableValues = new LinkedHashMap<>();
  }
}
