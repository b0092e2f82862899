/*
 * Holds per-module Go settings, namely the Go support flag and the build target settings, and
 * persists them as the "Go" component state. Changes are announced on two project-level topics.
 * The service also subscribes to the build-target topic itself, so any published change
 * invalidates its cached GoTargetSystem. getTargetSystem lazily resolves placeholder values such
 * as "default" and "Any" against the host system and the module's SDK.
 */
package com.selradex.project;

import com.selradex.configuration.GoModuleSettingsConfigurable;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoTargetSystem;
import com.selradex.util.GoUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.util.ThreeState;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.messages.Topic;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "Go")
public final class GoModuleSettings implements PersistentStateComponent<GoModuleSettings.GoModuleSettingsState>, Disposable {
  /**
   * BroadcastDirection.NONE keeps messages on the bus they are published to and does not relay
   * them to parent or child buses.
   */
  @Topic.ProjectLevel
  public static final Topic<BuildTargetListener> BUILD_TARGET_TOPIC =
    new Topic<>(BuildTargetListener.class, Topic.BroadcastDirection.NONE);

  @Topic.ProjectLevel
  public static final Topic<GoSupportListener> GO_SUPPORT_TOPIC =
    new Topic<>(GoSupportListener.class, Topic.BroadcastDirection.NONE);

  public interface BuildTargetListener {
    void changed(@NotNull Module module, boolean oneTime);
  }
  
  public interface GoSupportListener {
    void changed(@NotNull Module module, boolean oneTime);
  }

  /**
   * Serialized with enabled as an attribute and the build target settings inlined without a
   * wrapping tag.
   */
  static class GoModuleSettingsState {
    @Attribute private boolean enabled;
    @Property(surroundWithTag = false) @NotNull private final GoBuildTargetSettings buildTargetSettings = new GoBuildTargetSettings();
  }

  @NotNull private final GoModuleSettingsState myState = new GoModuleSettingsState();
  @NotNull private final Module myModule;

  /**
   * A null value means "recompute". The field is volatile so that a reset made by the message-bus
   * listener is seen by threads reading it in getTargetSystem.
   */
  @Nullable
  private volatile GoTargetSystem myCachedTargetSystem;

  public static GoModuleSettings getInstance(@NotNull Module module) {
    return module.getService(GoModuleSettings.class);
  }

  public GoModuleSettings(@NotNull Module module) {
    myModule = module;
    // Connecting with this as parent disposable ends the subscription when this service is
    // disposed.
    MessageBusConnection connection = myModule.getProject().getMessageBus().connect(this);
    // The module argument is ignored, so a build-target change published for any module of the
    // project bumps this module's count and drops its cache. Only when oneTime is false are the
    // project's resolve caches also cleaned.
    connection.subscribe(BUILD_TARGET_TOPIC, (module1, oneTime) -> {
      myState.buildTargetSettings.incModificationCount();
      myCachedTargetSystem = null;
      if (!oneTime) {
        cleanResolveCaches();
      }
    });
  }

  public boolean isGoSupportEnabled() {
    return myState.enabled;
  }

  public void setGoSupportEnabled(boolean goSupportEnabled) {
    // Publishing only on an actual change keeps repeated calls with the same value silent.
    if (goSupportEnabled != myState.enabled) {
      myState.enabled = goSupportEnabled;
      myModule.getProject().getMessageBus().syncPublisher(GO_SUPPORT_TOPIC).changed(myModule, false);
    }
  }

  @NotNull
  public GoBuildTargetSettings getBuildTargetSettings() {
    //noinspection ConstantConditions
    return myState.buildTargetSettings;
  }

  @NotNull
  public GoTargetSystem getTargetSystem() {
    GoTargetSystem cache = myCachedTargetSystem;
    if (cache != null) {
      return cache;
    }

    GoBuildTargetSettings settings = myState.buildTargetSettings;

    // Each "default" placeholder falls back to a host value. For example, an os of "default"
    // becomes GoUtil.systemOS(), and an UNSURE cgo is then derived from the already-resolved os
    // and arch.
    String os = realValue(settings.os, GoUtil.systemOS());
    String arch = realValue(settings.arch, GoUtil.systemArch());
    ThreeState cgo = settings.cgo == ThreeState.UNSURE ? GoUtil.systemCgo(os, arch) : settings.cgo;
    GoSdk sdk = GoSdkService.getInstance(myModule.getProject()).getSdk(myModule);
    String[] customFlags = settings.customFlags;
    String[] experiments = settings.experiments;
    // "Any" means no specific compiler and is represented as null.
    String compiler = "Any".equals(settings.compiler) ? null : settings.compiler;
    // A goVersion of "default" takes the module SDK's version; the SDK returned here is
    // dereferenced without a null check.
    GoTargetSystem targetSystem = new GoTargetSystem(os, arch, realValue(settings.goVersion, sdk.getVersion()), compiler, cgo, customFlags,
                                                     experiments);
    // Two threads that find the cache empty at the same time may each build a GoTargetSystem, and
    // the last write wins.
    myCachedTargetSystem = targetSystem;
    return targetSystem;
  }

  /**
   * Only the exact string "default" triggers the fallback. For example, realValue("amd64",
   * "arm64") returns "amd64", while realValue("default", "arm64") returns "arm64".
   */
  @Contract("_,!null->!null")
  private static String realValue(@NotNull String value, @Nullable String defaultValue) {
    return "default".equals(value) ? defaultValue : value;
  }

  public void setBuildTargetSettings(@NotNull GoBuildTargetSettings buildTargetSettings) {
    // copyBean writes into the existing settings object, so references previously handed out by
    // getBuildTargetSettings see the new values.
    if (!buildTargetSettings.equals(myState.buildTargetSettings)) {
      XmlSerializerUtil.copyBean(buildTargetSettings, myState.buildTargetSettings);
      if (!myModule.isDisposed()) {
        // This service's own subscription receives the message, bumping the modification count,
        // clearing the cached target system and, because oneTime is false, cleaning the resolve
        // caches.
        myModule.getProject().getMessageBus().syncPublisher(BUILD_TARGET_TOPIC).changed(myModule, false);
      }
    }
  }

  private void cleanResolveCaches() {
    Project project = myModule.getProject();
    if (!project.isDisposed()) {
      GoUtil.cleanResolveCache(project);
    }
  }

  @NotNull
  @Override
  public GoModuleSettingsState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull GoModuleSettingsState state) {
    // Loading copies into the existing state object and neither clears the cached target system
    // nor publishes any event.
    XmlSerializerUtil.copyBean(state, myState);
  }

  @Override
  public void dispose() {
  }

  public static void showModulesConfigurable(@NotNull Module module) {
    // Callers must be on the event dispatch thread; the assertion enforces this before the
    // settings dialog is opened.
    ThreadingAssertions.assertEventDispatchThread();
    if (!module.isDisposed()) {
      ShowSettingsUtil.getInstance().editConfigurable(module.getProject(), new GoModuleSettingsConfigurable(module, true));
    }
  }
}
