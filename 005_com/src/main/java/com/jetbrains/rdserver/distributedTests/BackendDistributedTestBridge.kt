/*
 * Syncs protocol events for distributed tests by asking the test host of each remote client
 * session to sync.
 */
package com.jetbrains.rdserver.distributedTests

import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.remoteDev.tests.DistributedTestBridge
import com.intellij.util.application
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class BackendDistributedTestBridge : DistributedTestBridge {
  override suspend fun syncProtocolEvents() {
    // Only REMOTE sessions are visited, and the host is looked up per session.
    ClientSessionsUtil.forEachSessionSuspending(application, ClientKind.REMOTE) { session ->
      BackendDistributedTestHost.getInstance(session).syncProtocolEvents()
    }
  }
}
