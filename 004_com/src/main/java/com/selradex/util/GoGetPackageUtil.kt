/*
 * Helpers that build a GoGetRequest and queue it on the project's GoGetService. The file also has
 * a Flow operator that drops repeated values while a mutex is locked.
 */
package com.selradex.util

import com.selradex.vgo.project.VgoModule
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex

/**
 * workDirectory may be null and is passed on unchanged. The single import path is the only target.
 */
fun addDependency(importPath: String, project: Project, workDirectory: String?) {
    val request =
        GoGetRequest(
            project,
            workDirectory,
            "go get $importPath",
            emptyList(),
            listOf(importPath)
        )
    project.service<GoGetService>().requestGoGetExecution(request)
}

fun updateAllDependencies(
    project: Project,
    vgoModule: VgoModule,
    updateType: GoGetUpdateType
) {
    // Passes "all" with no import paths, so every dependency of the module is targeted from the
    // module root.
    val request =
        GoGetRequest(
            project,
            vgoModule.root.path,
            "go get ${updateType.cliArgument} all (${vgoModule.importPath})",
            listOf(updateType.cliArgument, "all"),
            emptyList()
        )
    project.service<GoGetService>().requestGoGetExecution(request)
}

fun updateDependencies(
    importPaths: Collection<String>,
    project: Project,
    vgoModule: VgoModule,
    updateType: GoGetUpdateType
) {
    // The update flag is the only extra argument, and the chosen import paths are passed
    // separately.
    val request =
        GoGetRequest(
            project,
            vgoModule.root.path,
            "go get ${updateType.cliArgument} (${vgoModule.importPath})",
            listOf(updateType.cliArgument),
            importPaths
        )
    project.service<GoGetService>().requestGoGetExecution(request)
}

// While the mutex is held, a value equal to the last emitted one is dropped
internal fun <T> Flow<T>.debounceWhileLocked(mutex: Mutex): Flow<T> = flow {
    // This starts as null, so the first value is emitted unless it is null and the mutex is
    // locked.
    var lastEmitted: T? = null
    collect {
        // Each value is compared only with the last emitted one. With the mutex locked, A, A, B
        // gives A, B. Unlocked, A, A gives A, A.
        if (mutex.isLocked && it == lastEmitted) return@collect
        lastEmitted = it
        emit(it)
    }
}
