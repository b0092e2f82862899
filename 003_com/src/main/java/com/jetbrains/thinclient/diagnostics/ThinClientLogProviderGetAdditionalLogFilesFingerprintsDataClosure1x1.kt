/*
 * Implements a suspending function of a coroutine scope that reads the diagnostics model of the
 * project's frontend session and calls the host's fingerprints endpoint.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds

/** Asks the host for the fingerprints of its sessions; null when it does not answer in time. */
internal class ThinClientLogProviderGetAdditionalLogFilesFingerprintsDataClosure1x1(
  private val project: Project,
) : suspend (CoroutineScope) -> FingerprintsData? {
  override suspend fun invoke(scope: CoroutineScope): FingerprintsData? {
    val model = project.frontendProjectSession.protocolModel.codeWithMeDiagnosticsModel
    // withTimeoutOrNull cancels the pending call and yields null once the timeout runs out, with
    // the timeout taken as a count of seconds; the scope argument is not used.
    return withTimeoutOrNull(ThinClientLogProvider.GET_FINGERPRINTS_TIMEOUT.seconds) {
      model.getFingerprints.startSuspending(Unit)
    }
  }
}
