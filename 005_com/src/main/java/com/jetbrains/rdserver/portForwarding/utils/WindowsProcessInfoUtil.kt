/*
 * Answers process lookups on Windows through WinProcessInfo, copying its pid, command line,
 * executable and parent id into a ProcessInfo.
 */
package com.jetbrains.rdserver.portForwarding.utils

import com.intellij.community.wintools.WinProcessInfo
import com.intellij.openapi.diagnostic.Logger

object WindowsProcessInfoUtil : ProcessInfoUtil  {

  override fun get(pid: Long): ProcessInfoUtil.ProcessInfo {
    // If the lookup fails, the error is logged as a warning and the shared all-null info is
    // returned instead of an exception.
    val info = WinProcessInfo.get(pid).getOrElse {
      Logger.getInstance(WindowsProcessInfoUtil::class.java).warn(it)
      return ProcessInfoUtil.missingProcessInfo
    }
    return ProcessInfoUtil.ProcessInfo(info.pid, info.commandLine, info.executable, info.parentId)
  }
}
