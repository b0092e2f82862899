package com.selradex.sdk.download

import com.selradex.sdk.GoBasedSdk
import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.selradex.util.GoUtil
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.util.HexFormat
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Downloads a Go SDK chosen for download: the archive of its version for this machine from the Go download site,
 * checked against the SHA-256 the site gives, unpacked into the chosen folder. While it runs the SDK is among the
 * downloading ones; then a project whose SDK it is gets the downloaded SDK, or the null SDK when the download failed.
 */
@Service(Service.Level.APP)
class GoSdkDownloader(private val cs: CoroutineScope) {
  internal val myStrings: GoDownloadUnpackSdkStrings = MyDownloadUnpackSdkStrings()
  internal val myNullSdk: GoBasedSdk = GoSdk.NULL

  /** Starts the download of the SDK for the project in the background. */
  fun download(project: Project, sdk: GoBasedDownloadingSdk): Job {
    if (sdk is GoDownloadingSdk) GoDownloadSdkService.getInstance().addDownloadingSdk(sdk)
    return cs.launch { downloadInBackground(project, sdk) }
  }

  /**
   * Downloads and unpacks the SDK into its download folder, which must not hold anything yet; the SDK made from the
   * folder, or null when the folder holds no valid SDK after all.
   */
  @Throws(IOException::class)
  internal fun wrapDownload(project: Project, indicator: ProgressIndicator, sdk: GoBasedDownloadingSdk): GoBasedSdk? {
    val target = Path.of(sdk.downloadPath)
    if (Files.exists(target) && (!Files.isDirectory(target) || Files.list(target).use { it.findAny().isPresent })) {
      throw IOException("$target is not an empty folder")
    }
    val os = GoUtil.systemOS()
    val arch = GoUtil.systemArch()
    val fileName = myStrings.getFileName(sdk.version, os, arch)
    val query = service<GoDownloadSdkQueryService>().QueryExecutor(project, indicator)
    val checksum = query.getChecksum(GoSdkProperties(os, arch, sdk.version))
                   ?: throw IOException("The Go download site lists no $fileName")
    val archive = Files.createTempFile("go-sdk", myStrings.getFileExtension(os))
    val unpacked = Files.createTempDirectory(Files.createDirectories(target.parent), "go-sdk")
    try {
      indicator.checkCanceled()
      query.downloadGoSdkArchive(fileName, archive.toFile())
      val sha256 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(archive)))
      if (!sha256.equals(checksum, ignoreCase = true)) throw IOException("The SHA-256 of $fileName is $sha256, not $checksum")
      indicator.checkCanceled()
      if (os == "windows") Files.newInputStream(archive).use { unzip(it, unpacked) } else untar(archive, unpacked)
      Files.createDirectories(target.parent)
      Files.deleteIfExists(target)
      Files.move(unpacked.resolve(myStrings.unpackedDirectoryName()), target)
    }
    finally {
      Files.deleteIfExists(archive)
      unpacked.toFile().deleteRecursively()
    }
    val downloaded = GoSdk.fromHomePath(target.toString(), true)
    return if (downloaded.isValid) downloaded else null
  }

  /** Tells of a failed download of the SDK. */
  internal fun error(project: Project, sdk: GoBasedDownloadingSdk, message: String?, e: Throwable?, details: String?) {
    LOG.warn("Cannot download ${myStrings.getSdkName()} ${sdk.version}: $message", e)
    val content = listOfNotNull(message, details).joinToString("\n")
    Notification(NOTIFICATION_GROUP, "Cannot download ${myStrings.getSdkName()} ${sdk.version}", content, NotificationType.ERROR).notify(project)
  }

  /** The download is over: a project whose SDK is still the downloading one gets the downloaded SDK. */
  internal fun applyDownloadedSdk(sdk: GoBasedDownloadingSdk, downloadedSdk: GoBasedSdk, project: Project) {
    if (sdk is GoDownloadingSdk) GoDownloadSdkService.getInstance().removeDownloadingSdk(sdk)
    if (project.isDisposed) return
    val sdkService = GoSdkService.getInstance(project)
    if (sdkService.getSdk(null) == sdk) {
      sdkService.setSdk(downloadedSdk as? GoSdk ?: GoSdk.NULL)
    }
  }

  /** Unpacks a gzipped tar archive into the folder with the system's tar, which keeps the files' permissions and links. */
  private fun untar(archive: Path, dir: Path) {
    val process = ProcessBuilder("tar", "-xzf", archive.toString(), "-C", dir.toString()).redirectErrorStream(true).start()
    val output = process.inputStream.readAllBytes().toString(StandardCharsets.UTF_8)
    if (process.waitFor() != 0) throw IOException("tar cannot unpack $archive: ${output.trim()}")
  }

  private fun unzip(input: InputStream, dir: Path) {
    ZipInputStream(input).use { zip ->
      while (true) {
        val entry = zip.nextEntry ?: break
        val file = dir.resolve(entry.name).normalize()
        if (!file.startsWith(dir)) throw IOException("${entry.name} is outside the archive's folder")
        if (entry.isDirectory) Files.createDirectories(file)
        else {
          Files.createDirectories(file.parent)
          Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING)
        }
      }
    }
  }

  companion object {
    private val LOG = logger<GoSdkDownloader>()
    private const val NOTIFICATION_GROUP = "Go SDK download"

    @JvmStatic
    fun getInstance(): GoSdkDownloader = ApplicationManager.getApplication().getService(GoSdkDownloader::class.java)
  }
}
