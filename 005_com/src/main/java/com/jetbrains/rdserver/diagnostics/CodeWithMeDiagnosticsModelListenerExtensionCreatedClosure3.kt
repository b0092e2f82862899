package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.util.lifetime.Lifetime

// Answers a log request for the given project with the logs collected on the backend for this session
internal class CodeWithMeDiagnosticsModelListenerExtensionCreatedClosure3(
  private val session: ClientAppSession
) : suspend (Lifetime, RdProjectId) -> LogFileData {
  override suspend fun invoke(lifetime: Lifetime, id: RdProjectId): LogFileData {
    return getLogsFromBackend(id, session)
  }
}
