// Stand-in for the host platform: only what this project calls.
package com.intellij.community.wintools

import java.nio.file.Path
import kotlin.jvm.optionals.getOrNull

/** A process as the Windows tools describe it; read here through the JDK's process API. */
class WinProcessInfo(val pid: Long, val commandLine: String?, val executable: Path?, val parentId: Long?) {
  companion object {
    @JvmStatic
    fun get(pid: Long): Result<WinProcessInfo> {
      val handle = ProcessHandle.of(pid).getOrNull()
        ?: return Result.failure(IllegalArgumentException("No process with pid $pid"))
      val info = handle.info()
      val command = info.command().getOrNull()
      return Result.success(WinProcessInfo(pid, info.commandLine().getOrNull() ?: command,
                                           command?.let { Path.of(it) }, handle.parent().getOrNull()?.pid()))
    }
  }
}
