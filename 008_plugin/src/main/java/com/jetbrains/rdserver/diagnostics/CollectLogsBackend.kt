@file:JvmName("CollectLogsBackendKt")
package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.path.isRegularFile
import kotlin.io.path.name

private val LOG = Logger.getInstance("#com.jetbrains.rdserver.diagnostics.collectLogsBackend")

/**
 * Zips the host's log folder into a new file in the temporary folder and gives it; none when there is no log folder.
 * The guests' logs come over the session protocol, which this build does not carry: asking for them is logged.
 */
suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean): File? = withContext(Dispatchers.IO) {
  val logDir = Path.of(PathManager.getLogPath())
  if (!Files.isDirectory(logDir)) {
    LOG.warn("No log folder at $logDir")
    return@withContext null
  }
  if (collectClientLogs) LOG.info("The guests' logs cannot be fetched: no session protocol" + (project?.let { " for ${it.name}" } ?: ""))

  val stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"))
  val zip = Files.createTempFile("logs-$stamp-", ".zip")
  ZipOutputStream(Files.newOutputStream(zip)).use { out ->
    Files.walk(logDir).use { paths ->
      for (file in paths.filter { it.isRegularFile() }.sorted().toList()) {
        out.putNextEntry(ZipEntry(logDir.fileName.name + "/" + logDir.relativize(file).joinToString("/")))
        Files.copy(file, out)
        out.closeEntry()
      }
    }
  }
  zip.toFile()
}
