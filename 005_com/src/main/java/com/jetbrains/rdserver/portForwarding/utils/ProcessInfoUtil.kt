/*
 * Looks up a process by id and returns its command line, executable path and parent id. The getter
 * below picks the implementation for the running OS, and a shared all-null result stands for a
 * failed lookup.
 */
package com.jetbrains.rdserver.portForwarding.utils

import com.intellij.openapi.util.SystemInfo

import java.nio.file.Path

interface ProcessInfoUtil {

  fun get(pid: Long): ProcessInfo

  class ProcessInfo(val pid: Long?, val commandLine: String?, val executable: Path?, val parentPid: Long?)

  companion object {
    private val errorPrefix = ""

    /**
     * Shared result with every field null, returned by a lookup that could not read the process.
     */
    val missingProcessInfo = ProcessInfo(null, null, null, null)

    /**
     * Evaluated on each access; on any OS other than Linux, macOS or Windows it throws
     * IllegalStateException naming the OS.
     */
    val forCurrentOs: ProcessInfoUtil
      get() = when {
        SystemInfo.isLinux -> LinuxProcessInfoUtil
        SystemInfo.isMac -> MacOSProcessInfoUtil
        SystemInfo.isWindows -> WindowsProcessInfoUtil
        else -> error(errorPrefix + "${SystemInfo.OS_NAME}")
      }
  }
}
