/*
 * Downloads an SDK as a cancellable background progress task on the IO dispatcher. It then hands
 * the result to applyDownloadedSdk on the EDT, using myNullSdk when the download gives nothing.
 */
package com.selradex.sdk.download

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoBasedSdk
import com.intellij.openapi.application.EDT
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GoSdkDownloader.downloadInBackground(project: Project, sdk: GoBasedDownloadingSdk) {
  val s = GoBundle.message(
    "go.settings.sdk.download.progress.downloading.status",
    myStrings.getSdkName(),
    sdk.version,
  )
  val downloadedSdk: GoBasedSdk = withBackgroundProgress(project, s, true) {
    withContext(Dispatchers.IO) {
      // The lambda's own indicator is ignored, and the code reads the thread's global one. The !!
      // throws if none is set.
      coroutineToIndicator { _: ProgressIndicator ->
        try {
          val indicator = ProgressManager.getGlobalProgressIndicator()!!
          wrapDownload(project, indicator, sdk)
        }
        catch (e: IOException) {
          // The failure is reported and becomes null, so myNullSdk is applied below.
          error(project, sdk, e.message, e, null)
          null
        }
      }
    }
  } ?: myNullSdk
  // This runs only after the background block has returned.
  withContext(Dispatchers.EDT) {
    applyDownloadedSdk(sdk, downloadedSdk, project)
  }
}
