/*
 * Builds the SDK download action for a Go SDK chooser combo and supplies the dialog backend that
 * lists downloadable versions for one OS and architecture. Version discovery goes through the
 * application-level query service. Results are kept in two process-wide caches, one for the full
 * list and one for the recommended list. A reopened dialog can therefore show the versions it
 * already knows before the network answer arrives.
 */
package com.selradex.sdk.download

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdk
import com.selradex.sdk.combobox.GoSdkChooserCombo
import com.google.gson.JsonSyntaxException
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.util.text.VersionComparatorUtil
import java.io.IOException
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import java.util.function.Supplier

object GoDownloadSdkActionFactory {
  @JvmStatic
  fun createGoSdkDownloadAction(projectPathSupplier: Supplier<String?>,
                                combo: GoSdkChooserCombo): GoDownloadSdkAction<GoSdk> {
    val dialog: GoSdkDownloaderDialog<GoSdk> = GoDownloadDialog(combo.getProject())
    // Reversing the comparator puts greater versions first, e.g. 1.21.3 before 1.20.10.
    val sdkVersionComparator = VersionComparatorUtil.COMPARATOR.reversed()
    return GoDownloadSdkAction(projectPathSupplier, combo, dialog, sdkVersionComparator)
  }

  /**
   * The project may be null; it is passed to the query service, which uses it to choose the
   * download base address.
   */
  private class GoDownloadDialog(private val project: Project?) : GoSdkDownloaderDialog<GoSdk> {
    override fun createDownloadingSdk(version: String, path: String): GoSdk {
      return GoDownloadingSdk(version, path)
    }

    override fun getTitle(): String {
      return GoBundle.message("go.settings.sdk.download.dialog.title")
    }

    override fun getProgressIconName(): String {
      return GoBundle.message("go.settings.sdk.download.dialog.progress.versions.status")
    }

    override fun discoverVersions(os: String,
                                  arch: String,
                                  includeAll: Boolean,
                                  progressIndicator: ProgressIndicator,
                                  versionsConsumer: Consumer<Collection<String>>): Boolean {
      // Each includeAll mode has its own cache, so a full list never fills the recommended one.
      val prevCache = (when {
        includeAll -> versionCache
        else -> recommendedVersionCache
      }).get()
      // The new set starts from the cached versions of the same platform, so versions already sent
      // to the consumer are not sent again when the fresh list arrives.
      val versions = if (prevCache.os == os && prevCache.arch == arch) HashSet(prevCache.versions) else HashSet<String>()

      // read stored versions
      if (prevCache.os == os && prevCache.arch == arch) {
        initFromCache(versions, versionsConsumer)
      }

      try {
        val elements = service<GoDownloadSdkQueryService>()
          .QueryExecutor(project, progressIndicator)
          .getVersionsForPlatform(os, arch, includeAll)

        // load downloadable versions
        val discovered = HashSet<String>()
        // Only versions not already in the set reach the consumer. For example, a cache of
        // {go1.21.0} and a fetched list of {go1.21.0, go1.21.1} sends just go1.21.1. Cancellation
        // is checked for each element.
        elements.forEach {
          progressIndicator.checkCanceled()
          if (versions.add(it)) {
            discovered.add(it)
          }
        }
        versionsConsumer.accept(discovered)
      }
      catch (ex: Exception) {
        // JSON and IO failures are logged and reported as false, and the caches are left
        // unchanged. Any other exception, including cancellation, is rethrown.
        if (ex is JsonSyntaxException || ex is IOException) {
          Logger.getInstance(GoDownloadDialog::class.java).info(ex)
          return false
        }
        throw ex
      }

      // The cache is replaced only after a successful fetch. For this platform it holds the union
      // of the cached and the fetched versions.
      val cache = Cache(os, arch, versions)
      if (includeAll) {
        versionCache.set(cache)
      }
      else {
        recommendedVersionCache.set(cache)
      }

      return true
    }
  }

  /**
   * A snapshot of the versions known for one platform. The set is wrapped read-only, so code that
   * reads it through the shared references cannot change it.
   */
  private class Cache(val os: String, val arch: String, versions: Set<String>) {
    val versions: Set<String> = Collections.unmodifiableSet(versions)
  }

  /**
   * Shared by every dialog instance for the life of the process. The atomic references let
   * concurrent discoveries swap whole snapshots.
   */
  private val versionCache = AtomicReference(Cache("", "", setOf()))
  private val recommendedVersionCache = AtomicReference(Cache("", "", setOf()))

  private fun initFromCache(cachedVersions: Set<String>, versionsConsumer: Consumer<Collection<String>>) {
    // An empty cache sends nothing, so the consumer never gets an empty first batch from the
    // cache.
    if (cachedVersions.isNotEmpty()) {
      versionsConsumer.accept(cachedVersions)
    }
  }
}
