/*
 * Project-level vgo settings, persisted in the workspace file. The setters for integration,
 * auto-vendoring and environment do nothing when the value is unchanged. Otherwise they route the
 * change through GoLibrariesUtil.updateLibraries, with the state write as the first callback and a
 * VGO_INTEGRATION_TOPIC publish as the second. The automatic-download flag is written directly,
 * with no rescan or notification. getEnvironment returns the stored variables with GOMODCACHE
 * home-expanded.
 */
package com.selradex.vgo.configuration;

import com.selradex.GoLibrariesUtil;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.RootsChangeRescanningInfo;
import com.intellij.openapi.util.io.OSAgnosticPathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.Topic;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Service(Service.Level.PROJECT)
@State(name = "VgoProject", storages = @Storage(StoragePathMacros.WORKSPACE_FILE))
public final class VgoProjectSettings implements PersistentStateComponent<VgoProjectSettings.VgoProjectSettingsState> {
  /**
   * This single state object is returned by getState and filled in place by loadState; it is never
   * replaced.
   */
  private final VgoProjectSettingsState myState = new VgoProjectSettingsState();
  private final Project myProject;

  public VgoProjectSettings(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static VgoProjectSettings getInstance(@NotNull Project project) {
    return project.getService(VgoProjectSettings.class);
  }

  /**
   * Published for each of the three rescanning setters; changed() has no arguments, so listeners
   * cannot tell which setting changed.
   */
  public static final Topic<IntegrationListener> VGO_INTEGRATION_TOPIC = Topic.create("vgo integration toggled", IntegrationListener.class);

  public boolean isIntegrationEnabled() {
    return myState.integrationEnabled;
  }

  public void setIntegrationEnabled(boolean integrationEnabled) {
    // An equal value skips both the library update and the publish.
    if (myState.integrationEnabled != integrationEnabled) {
      GoLibrariesUtil.updateLibraries(
        myProject,
        RootsChangeRescanningInfo.RESCAN_DEPENDENCIES_IF_NEEDED,
        () -> {
          myState.integrationEnabled = integrationEnabled;
        },
        () -> {
          myProject.getMessageBus().syncPublisher(VGO_INTEGRATION_TOPIC).changed();
        }
      );
    }
  }

  public boolean isAutoVendoringMode() {
    return myState.autoVendoringMode;
  }

  public void setAutoVendoringMode(boolean autoVendoringMode) {
    if (myState.autoVendoringMode != autoVendoringMode) {
      GoLibrariesUtil.updateLibraries(
        myProject,
        RootsChangeRescanningInfo.RESCAN_DEPENDENCIES_IF_NEEDED,
        () -> {
          myState.autoVendoringMode = autoVendoringMode;
        },
        () -> {
          myProject.getMessageBus().syncPublisher(VGO_INTEGRATION_TOPIC).changed();
        }
      );
    }
  }

  public void setEnvironment(@NotNull Map<String, String> environment) {
    // Map.equals compares entries, so equal contents held in a different map type count as no
    // change.
    if (!environment.equals(myState.environment)) {
      // The copy is taken now, so later changes to the caller's map affect neither the stored
      // state nor the pending update.
      Map<String, String> environmentCopy = new HashMap<>(environment);

      GoLibrariesUtil.updateLibraries(
        myProject,
        RootsChangeRescanningInfo.RESCAN_DEPENDENCIES_IF_NEEDED,
        () -> {
          myState.environment = environmentCopy;
        },
        () -> {
          myProject.getMessageBus().syncPublisher(VGO_INTEGRATION_TOPIC).changed();
        }
      );
    }
  }

  @NotNull
  public Map<String, String> getRawEnvironment() {
    // Read-only view of the stored map; GOMODCACHE here is not yet home-expanded.
    return ContainerUtil.unmodifiableOrEmptyMap(myState.environment);
  }

  @NotNull
  public Map<String, String> getEnvironment() {
    // A fresh mutable copy. A stored GOMODCACHE of "~/gomod" is overwritten with its path under
    // the user home, and when the variable is absent nothing is added.
    Map<String, String> env = new HashMap<>(myState.environment);
    Optional<String> goModCache = Optional.ofNullable(getGoModCache());
    goModCache.ifPresent(s -> env.put(VgoEnvironmentVariable.GOMODCACHE.getName(), s));
    return env;
  }

  @Nullable
  public String getGoModCache() {
    Map<String, String> env = getRawEnvironment();
    String goModCache = env.get(VgoEnvironmentVariable.GOMODCACHE.getName());
    // A null result means GOMODCACHE is not set in the stored environment.
    return goModCache != null ? OSAgnosticPathUtil.expandUserHome(goModCache) : null;
  }

  @Nullable
  public Boolean isAutomaticDependenciesDownloadEnabled() {
    // Tri-state: null is the default and differs from false.
    return myState.automaticDependenciesDownloadEnabled;
  }

  public void setAutomaticDependenciesDownloadEnabled(@Nullable Boolean automaticDependenciesDownloadEnabled) {
    // Unlike the other setters there is no equality check, no library rescan and no topic publish.
    myState.automaticDependenciesDownloadEnabled = automaticDependenciesDownloadEnabled;
  }

  @Nullable
  @Override
  public VgoProjectSettingsState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull VgoProjectSettingsState state) {
    // copyBean copies the loaded fields into the existing myState, so references to it stay valid.
    XmlSerializerUtil.copyBean(state, myState);
  }

  public interface IntegrationListener {
    void changed();
  }

  /**
   * Serialized through the public fields and their tags; the defaults are integration and
   * auto-vendoring on, an empty environment and a null download flag.
   */
  public static class VgoProjectSettingsState {
    @Tag("integration-enabled")
    public boolean integrationEnabled = true;

    @Tag("auto-vendoring-mode")
    public boolean autoVendoringMode = true;

    @Tag("environment")
    public Map<String, String> environment = new HashMap<>();

    @Tag("automatic-dependencies-download-enabled")
    public Boolean automaticDependenciesDownloadEnabled = null;
  }
}
