package com.jetbrains.thinclient.connection

import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

/** Facts about this client installation. */
object ClientInfo {
  /** The id of this installation, made once and kept in the system folder. */
  fun fingerprintId(): String {
    val file = Path.of(PathManager.getSystemPath(), "thinclient.id")
    if (Files.exists(file)) return Files.readString(file).trim()
    val id = UUID.randomUUID().toString()
    Files.createDirectories(file.parent)
    Files.writeString(file, id)
    return id
  }
}
