/*
 * Coroutine body that makes sure the user-provided distribution directory exists and returns its
 * path.
 */
package com.jetbrains.rdserver.unattendedHost

import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

internal class UnattendedRegisterBackendLocationStarterProcessExternalCommandLineClosure2(
  private val userProvidedDist: Path
) : suspend (CoroutineScope) -> Path {
  override suspend fun invoke(scope: CoroutineScope): Path {
    // Missing parent directories are created too, and a directory that already exists is not an
    // error.
    return Files.createDirectories(userProvidedDist)
  }
}
