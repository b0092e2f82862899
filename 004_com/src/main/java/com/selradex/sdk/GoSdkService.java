package com.selradex.sdk;

import com.selradex.sdk.download.GoBasedDownloadingSdk;
import com.selradex.sdk.download.GoSdkDownloader;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The Go SDK a project is set up with, kept as the SDK's home URL; {@link GoSdk#NULL} until one is set.
 * Counts its changes, so caches built on the SDK can depend on it.
 */
@Service(Service.Level.PROJECT)
@State(name = "GoSdk", storages = @Storage("go.sdk.xml"))
public final class GoSdkService implements PersistentStateComponent<GoSdkService.SdkState>, ModificationTracker {
  /** The SDK a project had before a command-line start set it up anew. */
  public static final Key<GoSdk> CLI_ORIGINAL_SDK = Key.create("GO_CLI_ORIGINAL_SDK");

  /** Told when the project's SDK is set to another one. */
  public static final Topic<SdkListener> SDK_TOPIC = Topic.create("go sdk changes", SdkListener.class);

  public interface SdkListener {
    void sdkChanged();
  }

  public static final class SdkState {
    public String sdkUrl;
  }

  private final Project myProject;
  private final AtomicLong myModificationCount = new AtomicLong();
  private volatile SdkState myState = new SdkState();
  private volatile GoSdk mySdk;

  public GoSdkService(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull GoSdkService getInstance(@NotNull Project project) {
    return project.getService(GoSdkService.class);
  }

  /** The project's SDK; every module of the project uses the same one. */
  public @NotNull GoSdk getSdk(@Nullable Module module) {
    GoSdk sdk = mySdk;
    if (sdk == null) {
      String url = myState.sdkUrl;
      sdk = url == null || url.isEmpty() ? GoSdk.NULL : GoSdk.fromUrl(url, false);
      mySdk = sdk;
    }
    return sdk;
  }

  /** Whether the module has Go support. */
  public boolean isGoModule(@Nullable Module module) {
    return module != null && !module.isDisposed() && com.selradex.project.GoModuleSettings.getInstance(module).isGoSupportEnabled();
  }

  public void setSdk(@NotNull GoSdk sdk) {
    boolean changed = !sdk.equals(getSdk(null));
    SdkState state = new SdkState();
    state.sdkUrl = sdk == GoSdk.NULL ? null : sdk.getHomeUrl();
    myState = state;
    mySdk = sdk;
    incModificationCount();
    // an SDK chosen for download is downloaded now; the project gets the SDK once it is on disk
    if (sdk instanceof GoBasedDownloadingSdk downloading) GoSdkDownloader.getInstance().download(myProject, downloading);
    if (changed) myProject.getMessageBus().syncPublisher(SDK_TOPIC).sdkChanged();
  }

  public void incModificationCount() {
    myModificationCount.incrementAndGet();
  }

  @Override
  public long getModificationCount() {
    return myModificationCount.get();
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public @NotNull SdkState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull SdkState state) {
    myState = state;
    mySdk = null;
    incModificationCount();
  }
}
