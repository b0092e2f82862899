package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.openapi.util.SystemInfoRt
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/** Finds the folder that holds ssh-agent and ssh-add (on Windows, the MSYS build that comes with Git). */
object MsysSshAgentBinariesLocator {
  private val agentName = if (SystemInfoRt.isWindows) "ssh-agent.exe" else "ssh-agent"

  /** The first folder on the PATH with an ssh-agent, else the system's binary folder. */
  val msysSshAgentDirectory: Path
    get() = System.getenv("PATH").orEmpty().split(File.pathSeparatorChar)
              .filter { it.isNotBlank() }
              .map { Path.of(it) }
              .firstOrNull { Files.isExecutable(it.resolve(agentName)) }
            ?: Path.of("/usr/bin")
}
