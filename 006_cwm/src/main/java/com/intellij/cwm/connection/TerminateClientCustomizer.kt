/*
 * Supplies the termination action by suspending until the first value from the status service's
 * terminateClient, wrapped as a flow and mapped through TerminationActionFlow.
 */
package com.intellij.cwm.connection

import com.intellij.cwm.plugin.common.connection.CwmConnectionStatusService
import com.jetbrains.rd.util.reactive.asFlow
import com.jetbrains.thinclient.network.termination.ClientTerminationCustomizer
import com.jetbrains.thinclient.network.termination.TerminationAction

import kotlinx.coroutines.flow.first

class TerminateClientCustomizer: ClientTerminationCustomizer {
    override suspend fun getTerminationActionSuspending(): TerminationAction {
        return TerminationActionFlow(CwmConnectionStatusService.getInstance().terminateClient.asFlow()).first()
    }
}
