package com.jetbrains.rdserver.portForwarding.utils

import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Files
import java.nio.file.Path

/** Reads the command line, executable and parent of a process from /proc. */
object LinuxProcessInfoUtil : ProcessInfoUtil {
  override fun get(pid: Long): ProcessInfoUtil.ProcessInfo {
    val dir = Path.of("/proc", pid.toString())
    if (!Files.isDirectory(dir)) return ProcessInfoUtil.missingProcessInfo
    val commandLine = runCatching {
      Files.readAllBytes(dir.resolve("cmdline")).toString(Charsets.UTF_8).trimEnd('\u0000').replace('\u0000', ' ')
    }.getOrNull()
    val executable = runCatching { Files.readSymbolicLink(dir.resolve("exe")) }.getOrNull()
    // /proc/<pid>/stat: "pid (comm) state ppid ..."; comm may hold spaces, so read after the last ')'
    val parentPid = runCatching {
      val stat = Files.readString(dir.resolve("stat"))
      stat.substring(stat.lastIndexOf(')') + 2).split(' ')[1].toLong()
    }.onFailure { Logger.getInstance(LinuxProcessInfoUtil::class.java).debug(it) }.getOrNull()
    return ProcessInfoUtil.ProcessInfo(pid, commandLine, executable, parentPid)
  }
}
