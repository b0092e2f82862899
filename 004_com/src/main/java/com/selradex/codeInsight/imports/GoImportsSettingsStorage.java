/*
 * Project-level service that persists the import settings to go.imports.xml under the state name
 * GoImports. The platform serializes the object returned by getState and, on load, replaces it
 * wholesale through loadState. When nothing was saved, the default excluded packages are applied
 * to the fresh instance.
 */
package com.selradex.codeInsight.imports;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Service(Service.Level.PROJECT)
@State(name = "GoImports", storages = @Storage("go.imports.xml"))
public final class GoImportsSettingsStorage implements PersistentStateComponent<GoImportsSettings> {
  private GoImportsSettings mySettings = new GoImportsSettings();

  public static GoImportsSettingsStorage getInstance(Project project) {
    return project.getService(GoImportsSettingsStorage.class);
  }

  @Override
  @Nullable
  public GoImportsSettings getState() {
    return mySettings;
  }

  public GoImportsSettings getSettings() {
    return mySettings;
  }

  @Override
  public void loadState(@NotNull GoImportsSettings state) {
    // Swaps the instance, so a settings object fetched earlier through getSettings no longer
    // reflects the stored state.
    mySettings = state;
  }

  @Override
  public void noStateLoaded() {
    // Runs only when there is no saved state, which is the only place the defaults get filled in.
    mySettings.setExcludedPackages(GoImportsSettings.getDefaultExcludedPackages());
  }
}
