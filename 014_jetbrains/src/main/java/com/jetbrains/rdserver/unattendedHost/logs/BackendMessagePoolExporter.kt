package com.jetbrains.rdserver.unattendedHost.logs

import com.intellij.diagnostic.AbstractMessage
import com.intellij.diagnostic.MessagePool
import com.intellij.diagnostic.MessagePoolListener
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.ide.model.loggers.LoggerModel
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

private val logger = Logger.getInstance(BackendMessagePoolExporter::class.java)

/**
 * Hands the errors that reach the backend's message pool on to the clients: each new entry goes into [messageFlow],
 * which every client's logger model collects while it lives.
 */
@Service(Service.Level.APP)
class BackendMessagePoolExporter {
  private val mutableMessageFlow = MutableSharedFlow<String>(extraBufferCapacity = 100, onBufferOverflow = BufferOverflow.DROP_OLDEST)
  val messageFlow: SharedFlow<String> = mutableMessageFlow

  init {
    MessagePool.getInstance().addListener(object : MessagePoolListener {
      override fun newEntryAdded() {
        val last = MessagePool.getInstance().getFatalErrors(true, true).lastOrNull() ?: return
        mutableMessageFlow.tryEmit(textOf(last))
      }
    })
  }

  private fun textOf(message: AbstractMessage): String =
    listOfNotNull(message.message, message.throwableText).joinToString("\n")

  /** Starts the export into a client's logger model when the model is created, for the model's lifetime. */
  internal class MyLoggerExtListener {
    fun extensionCreated(lifetime: Lifetime, model: LoggerModel) {
      logger.debug("Exporting the backend message pool into a logger model")
      lifetime.coroutineScope.launch {
        BackendMessagePoolExporterMyLoggerExtListenerExtensionCreatedClosure(model).invoke(this)
      }
    }
  }

  companion object {
    fun getInstance(): BackendMessagePoolExporter = service()
  }
}
