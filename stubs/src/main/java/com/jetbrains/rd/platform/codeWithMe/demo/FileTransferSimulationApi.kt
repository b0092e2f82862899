// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.demo

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.jetbrains.rd.framework.impl.RdCall

/** Asks the other side of the connection to take its part in a simulated file transfer. */
@Service(Service.Level.APP)
class FileTransferSimulationApi {
  /** The other side's handler, bound by the connection. */
  val launchTransferCall: RdCall<FileTransferSimulation, Unit> = RdCall()

  /** Tells the other side to receive ([front2Back]) or send a file of [fileSize] bytes named [fileName]. */
  suspend fun launchTransfer(front2Back: Boolean, fileName: String, fileSize: Long) {
    launchTransferCall.startSuspending(FileTransferSimulation(front2Back, fileName, fileSize))
  }

  /** One simulated transfer: its direction, file name and size. */
  data class FileTransferSimulation(val front2Back: Boolean, val fileName: String, val fileSize: Long)

  companion object {
    @JvmStatic
    fun getInstance(): FileTransferSimulationApi =
      ApplicationManager.getApplication().getService(FileTransferSimulationApi::class.java)
  }
}
