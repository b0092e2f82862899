package com.intellij.go.linter.form

import com.intellij.openapi.components.Service
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The golangci-lint executables known on this machine, each with its version, in the order they were found.
 */
@Service(Service.Level.APP)
class GoLinterList {
  private val list = CopyOnWriteArrayList<VersionedLinter>()

  val linters: List<VersionedLinter>
    get() = list.toList()

  /** Adds the executable, or updates its version when it is already known. */
  fun add(path: Path, version: String) {
    val linter = VersionedLinter(path, version)
    val index = list.indexOfFirst { it.path == path }
    if (index >= 0) list[index] = linter else list.add(linter)
  }

  fun findByPath(path: Path): VersionedLinter? = list.firstOrNull { it.path == path }
}
