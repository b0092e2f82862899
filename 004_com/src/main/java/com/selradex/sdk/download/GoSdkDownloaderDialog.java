package com.selradex.sdk.download;

import com.selradex.sdk.GoBasedSdk;
import com.intellij.openapi.progress.ProgressIndicator;

import java.util.Collection;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/** What the download dialog of an SDK kind needs: its texts, the versions offered for a platform, and the SDK it makes. */
public interface GoSdkDownloaderDialog<Sdk extends GoBasedSdk> {
  /** The SDK that stands for {@code version} while it is downloaded into {@code path}. */
  @NotNull Sdk createDownloadingSdk(@NotNull String version, @NotNull String path);

  @NotNull String getTitle();

  /** The text shown while the versions are looked up. */
  @NotNull String getProgressIconName();

  /**
   * Hands the versions for the platform to the consumer (in batches); false when they could not be looked up.
   * {@code includeAll} asks for every release rather than the recommended ones.
   */
  boolean discoverVersions(@NotNull String os, @NotNull String arch, boolean includeAll,
                           @NotNull ProgressIndicator progressIndicator, @NotNull Consumer<Collection<String>> versionsConsumer);
}
