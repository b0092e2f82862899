/*
 * One helper zips every regular file under the log folder into memory on the IO dispatcher. The
 * other reads the session fingerprints from a JSON file in that folder and gives none when the
 * file is absent.
 */
@file:JvmName("BackendLogs")
package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.path.isRegularFile

/** The backend's log folder zipped, for a guest that collects the logs of [projectId]. */
internal suspend fun getLogsFromBackend(projectId: RdProjectId, session: ClientAppSession): LogFileData = withContext(Dispatchers.IO) {
  val logDir = Path.of(PathManager.getLogPath())
  val bytes = ByteArrayOutputStream()
  ZipOutputStream(bytes).use { zip ->
    if (Files.isDirectory(logDir)) {
      Files.walk(logDir).use { paths ->
        for (file in paths.filter { it.isRegularFile() }.sorted().toList()) {
          // Entry names use forward slashes, so a\b.log written on Windows becomes a/b.log.
          zip.putNextEntry(ZipEntry(logDir.relativize(file).toString().replace('\\', '/')))
          Files.copy(file, zip)
          zip.closeEntry()
        }
      }
    }
  }
  // The zip has already been closed, so the bytes include its closing directory.
  LogFileData("backend-logs-${projectId.value}.zip", bytes.toByteArray())
}

/** The fingerprints of the sessions this backend has run, kept in its log folder. */
internal fun getFingerprints(): FingerprintsData {
  val sessions = Path.of(PathManager.getLogPath(), FingerprintJsonManager.SESSIONS_JSON)
  val fingerprints = if (Files.exists(sessions)) FingerprintJsonManager().getFingerprints(sessions, false) else emptyList()
  return FingerprintsData(fingerprints)
}
