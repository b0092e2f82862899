package com.selradex.sdk.download

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import java.util.concurrent.ConcurrentHashMap

/** The Go SDKs being downloaded in this application, offered in the SDK lists while their download runs. */
@Service(Service.Level.APP)
class GoDownloadSdkService {
  private val myDownloadingSdks: MutableSet<GoDownloadingSdk> = ConcurrentHashMap.newKeySet()

  val downloadingSdks: Collection<GoDownloadingSdk>
    get() = myDownloadingSdks.toList()

  fun addDownloadingSdk(sdk: GoDownloadingSdk) {
    myDownloadingSdks.add(sdk)
  }

  fun removeDownloadingSdk(sdk: GoDownloadingSdk) {
    myDownloadingSdks.remove(sdk)
  }

  companion object {
    @JvmStatic
    fun getInstance(): GoDownloadSdkService = ApplicationManager.getApplication().getService(GoDownloadSdkService::class.java)
  }
}
