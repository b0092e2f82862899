package com.selradex.sdk.download

import com.intellij.openapi.progress.ProgressIndicator
import com.selradex.sdk.GoBasedSdk
import java.util.function.Consumer

/** What the download dialog of an SDK kind needs: its texts, the versions offered for a platform, and the SDK it makes. */
interface GoSdkDownloaderDialog<Sdk : GoBasedSdk> {
  /** The SDK that stands for [version] while it is downloaded into [path]. */
  fun createDownloadingSdk(version: String, path: String): Sdk

  fun getTitle(): String

  /** The text shown while the versions are looked up. */
  fun getProgressIconName(): String

  /**
   * Hands the versions for the platform to the consumer (in batches); false when they could not be looked up.
   * [includeAll] asks for every release rather than the recommended ones.
   */
  fun discoverVersions(os: String, arch: String, includeAll: Boolean,
                       progressIndicator: ProgressIndicator, versionsConsumer: Consumer<Collection<String>>): Boolean
}
