package com.intellij.go.linter

import kotlinx.coroutines.CoroutineScope
import java.nio.file.Path
import kotlin.io.path.isRegularFile

// Finds the golangci-lint config file in the project root: the first existing name of configFiles, or null.
internal class GoLinterConfigNotificationManagerFindConfigFileAndNotifyNewCustomConfigClosure1x1(
  private val manager: GoLinterConfigNotificationManager
) : suspend (CoroutineScope) -> Path? {

  override suspend fun invoke(scope: CoroutineScope): Path? {
    val basePath = manager.project.basePath ?: return null
    return configFiles.map { Path.of(basePath, it) }.firstOrNull { it.isRegularFile() }
  }
}
