package com.jetbrains.rdserver.unattendedHost.logs

import com.jetbrains.ide.model.loggers.LoggerModel
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the backend message flow for a newly created logger extension model.
 * The shared flow never completes, so this suspends until cancelled.
 */
internal class BackendMessagePoolExporterMyLoggerExtListenerExtensionCreatedClosure(
    private val model: LoggerModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        BackendMessagePoolExporter.getInstance().messageFlow.collect(
            BackendMessagePoolExporterMyLoggerExtListenerExtensionCreatedClosure1x1(model)
        )
    }
}
