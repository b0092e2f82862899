package com.selradex.watchers

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the project's coroutine scope in which the watcher checks run, so they end with the project.
 */
@Service(Service.Level.PROJECT)
internal class MigrationScopeHolder(val coroutineScope: CoroutineScope)
