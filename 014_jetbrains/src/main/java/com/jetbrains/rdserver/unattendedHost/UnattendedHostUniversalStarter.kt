/*
 * Starts the IDE as an unattended remote-development host, then hands control to another
 * application starter chosen by the first remaining argument. Each entry point drops the first
 * argument and strips remote-dev arguments before passing the list on. start runs the shared host
 * setup with defaultPort and calls the subclass hook. It then either awaits a modern delegate's
 * start or runs the legacy main in a coroutine context matching its required modality.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rdserver.ports.PortConfig
import com.jetbrains.rdserver.ports.RemoteDefaults
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext

internal open class UnattendedHostUniversalStarter : ModernApplicationStarter() {

    /**
     * Drops the first argument before filtering: for [a, b, c], only [b, c] reaches
     * stripRemoteDevArguments.
     */
    private fun getCleanedArguments(args: List<String>) =
        UnattendedStarterUtil.stripRemoteDevArguments(args.drop(1)).toList()

    /**
     * Falls back to IdeStarter when the list is empty or no starter matches the first element.
     */
    private fun getDelegateStarter(args: List<String>) =
        args.getOrNull(0)?.let {
            ApplicationStarter.findStarter(it) ?: IdeStarter()
        } ?: IdeStarter()

    open val defaultPort: PortConfig = RemoteDefaults.DEFAULT_PORT

    final override var isHeadless: Boolean = false
        private set

    override fun premain(args: List<String>) {
        UnattendedStarterUtil.premain()
        val cleanedArgs = getCleanedArguments(args)
        getDelegateStarter(cleanedArgs).premain(cleanedArgs)
    }

    open suspend fun beforeDelegatingInStart(args: List<String>) {
    }

    override suspend fun start(args: List<String>) {
        // Host setup receives the arguments with only the first one dropped, so remote-dev
        // arguments are still present here.
        UnattendedStarterUtil.start(defaultPort, args.drop(1))

        val cleanedArgs = getCleanedArguments(args)
        // Open hook that does nothing by default; it runs after host setup and before the delegate
        // is looked up.
        beforeDelegatingInStart(cleanedArgs)
        val delegateStarter = getDelegateStarter(cleanedArgs)
        if (delegateStarter is ModernApplicationStarter) {
            delegateStarter.start(cleanedArgs)
        }
        else {
            // NOT_IN_EDT keeps the caller's context, ANY_MODALITY uses the EDT with any modality,
            // and every other value uses the plain EDT dispatcher.
            val context =
                when (delegateStarter.requiredModality) {
                    ApplicationStarter.NOT_IN_EDT ->
                        EmptyCoroutineContext

                    ApplicationStarter.ANY_MODALITY ->
                        Dispatchers.EDT + ModalityState.any().asContextElement()

                    else ->
                        Dispatchers.EDT
                }

            withContext(context) {
                delegateStarter.main(cleanedArgs)
            }
        }
    }

    override fun canProcessExternalCommandLine(): Boolean = true

    override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
        val cleanedArgs = getCleanedArguments(args)
        // Suspends until the processor's future completes, then returns its CliResult.
        return CommandLineProcessor.processExternalCommandLine(cleanedArgs, currentDirectory).future.await()
    }
}
