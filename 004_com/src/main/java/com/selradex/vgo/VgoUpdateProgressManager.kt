package com.selradex.vgo

import com.intellij.openapi.externalSystem.autoimport.ExternalSystemRefreshStatus
import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase
import com.intellij.openapi.wm.ex.ProgressIndicatorEx
import java.util.concurrent.ConcurrentHashMap

/**
 * The updates of the Go modules of one IDE module, by task key: each runs under an indicator of its own (cancelling
 * it stops the update), and how the last one of a key ended is kept.
 */
class VgoUpdateProgressManager {
  private val running = ConcurrentHashMap<String, ProgressIndicatorEx>()
  private val lastStatus = ConcurrentHashMap<String, ExternalSystemRefreshStatus>()

  fun startUpdate(taskKey: String): ProgressIndicatorEx {
    val indicator = AbstractProgressIndicatorExBase()
    running[taskKey] = indicator
    lastStatus.remove(taskKey)
    return indicator
  }

  fun finishUpdate(taskKey: String, indicator: ProgressIndicatorEx, status: ExternalSystemRefreshStatus) {
    running.remove(taskKey, indicator)
    lastStatus[taskKey] = status
  }

  /** Whether an update of the key is running now. */
  fun isUpdating(taskKey: String): Boolean = running.containsKey(taskKey)

  /** How the last finished update of the key ended; null while none has. */
  fun getLastStatus(taskKey: String): ExternalSystemRefreshStatus? = lastStatus[taskKey]
}
