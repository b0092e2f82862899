package com.jetbrains.rdserver.lang

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.startup.StartupManager
import com.jetbrains.codeWithMe.model.projectExtrasModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rdserver.core.protocolModel

/** Keeps a guest's project extras in step: once its project session is initialized, the language of each file it shows. */
class BackendProjectExtrasSynchronizer(private val session: ClientProjectSession) : LifetimedService() {
  init {
    StartupManager.getInstance(session.project).runWhenProjectIsInitialized {
      serviceLifetime.launch(block = BackendProjectExtrasSynchronizerProjectSessionInitializedClosure(session, session.protocolModel.projectExtrasModel))
    }
  }
}
