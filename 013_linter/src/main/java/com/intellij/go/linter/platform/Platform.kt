package com.intellij.go.linter.platform

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/**
 * Where linter executables are looked for on the machine the project runs on.
 */
open class Platform(protected val project: Project) {
  companion object {
    fun platformFactory(project: Project): Platform = Platform(project)
  }

  protected open val executableName: String
    get() = if (SystemInfo.isWindows) "golangci-lint.exe" else "golangci-lint"

  /**
   * Executable golangci-lint files on PATH and in GOPATH/bin (by default ~/go/bin), each once, in that order.
   */
  open fun findInstalledLinterExecutables(): List<Path> {
    val env = project.getEnvMap(listOf("PATH", "GOPATH"))
    val dirs = buildList {
      env["PATH"]?.split(File.pathSeparatorChar)?.filter { it.isNotBlank() }?.forEach { add(Path.of(it)) }
      val gopath = env["GOPATH"]?.split(File.pathSeparatorChar)?.filter { it.isNotBlank() }
                   ?: listOf(Path.of(System.getProperty("user.home"), "go").toString())
      gopath.forEach { add(Path.of(it, "bin")) }
    }
    return dirs.map { it.resolve(executableName).toAbsolutePath().normalize() }
      .filter { Files.isRegularFile(it) && Files.isExecutable(it) }
      .distinct()
  }
}
