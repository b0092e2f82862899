package com.jetbrains.rdserver.portForwarding.utils

import java.nio.file.Path
import kotlin.jvm.optionals.getOrNull

/** Asks the JDK's process API for the command line, executable and parent of a process. */
object MacOSProcessInfoUtil : ProcessInfoUtil {
  override fun get(pid: Long): ProcessInfoUtil.ProcessInfo {
    val handle = ProcessHandle.of(pid).getOrNull() ?: return ProcessInfoUtil.missingProcessInfo
    val info = handle.info()
    val command = info.command().getOrNull()
    val commandLine = info.commandLine().getOrNull() ?: command
    return ProcessInfoUtil.ProcessInfo(pid, commandLine, command?.let { Path.of(it) }, handle.parent().getOrNull()?.pid())
  }
}
