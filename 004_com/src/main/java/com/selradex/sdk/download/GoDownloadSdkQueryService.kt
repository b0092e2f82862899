/*
 * Application-wide service that fetches the Go release listing as JSON, narrows it to one OS and
 * architecture, and returns version names or archive checksums. Each listing fetch also refills a
 * shared checksum map keyed by SDK properties. Later checksum lookups for listed archives can then
 * skip the network. Requests run through QueryExecutor, which carries the project and the progress
 * indicator.
 */
package com.selradex.sdk.download

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.intellij.openapi.components.Service
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.platform.templates.github.DownloadUtil
import com.intellij.util.io.HttpRequests
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.APP)
class GoDownloadSdkQueryService {
  /**
   * A concurrent map, because all executors and threads share the one service instance.
   */
  private val checksumCache: MutableMap<GoSdkProperties, String> = ConcurrentHashMap()

  private fun fillChecksumsCache(versionsForPlatform: Collection<GoVersion>) {
    versionsForPlatform.forEach { elem ->
      val fileProperties = elem.files.firstOrNull()?.asSdkProperties() ?: return@forEach
      // Only the first matching file of each version is recorded. A version whose first file
      // yields no properties is skipped.
      checksumCache[fileProperties] = elem.files.firstOrNull()!!.sha256
    }
  }

  inner class QueryExecutor(private val project: Project?, private val progressIndicator: ProgressIndicator) {
    @Throws(IOException::class, JsonSyntaxException::class)
    fun getChecksum(properties: GoSdkProperties): String? {
      val value = checksumCache[properties]
      if (value != null) {
        return value
      }

      val versionsForPlatform = getVersionsForPlatformInner(properties.os, properties.arch, true)
      fillChecksumsCache(versionsForPlatform)
      return checksumCache[properties]
    }

    @Throws(IOException::class, JsonSyntaxException::class)
    fun getVersionsForPlatform(os: String, arch: String, includeAll: Boolean): Collection<String> {
      val versionsForPlatform = getVersionsForPlatformInner(os, arch, includeAll)
      fillChecksumsCache(versionsForPlatform)
      return versionsForPlatform.map(GoVersion::version)
    }

    private fun getVersionsForPlatformInner(os: String, arch: String, includeAll: Boolean): Collection<GoVersion> {
      // The address is the base plus /?mode=json, with &include=all added when every release is
      // requested.
      val versionsUrl = buildString {
        append(getBaseUrl(project))
        append("/")
        append("?mode=json")
        if (includeAll) {
          append("&include=all")
        }
      }

      val goVersionsFile = HttpRequests.request(versionsUrl).readString(progressIndicator)!!
      // A null parse result, as from an empty body, becomes an empty list.
      val goVersions = Gson().fromJson(goVersionsFile, Array<GoVersion>::class.java) ?: emptyArray()
      // Each version keeps only the files for the requested platform whose names end in that OS's
      // archive extension. Versions left with no files are dropped, and collecting into a set
      // removes duplicates.
      return goVersions.flatMapTo(mutableSetOf()) {
        val files = it.files.filter { fileDesc ->
          fileDesc.os == os
          && fileDesc.arch == arch
          && fileDesc.filename.endsWith(getFileExtension(fileDesc.os))
        }
        when {
          files.isNotEmpty() -> setOf(it.copy(files = files))
          else -> emptySet()
        }
      }
    }

    @Throws(IOException::class)
    internal fun downloadGoSdkArchive(fileName: String, outputFile: File) {
      // The archive is fetched from the same base address as the listing, as base/fileName.
      DownloadUtil.downloadContentToFile(progressIndicator, java.lang.String.join("/", getBaseUrl(project), fileName), outputFile)
    }
  }
}
