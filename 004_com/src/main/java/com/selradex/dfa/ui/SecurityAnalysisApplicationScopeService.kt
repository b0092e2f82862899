/*
 * Application service that keeps the coroutine scope the platform passes to its constructor.
 */
package com.selradex.dfa.ui

import com.intellij.openapi.components.Service

import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.APP)
internal class SecurityAnalysisApplicationScopeService(scope: CoroutineScope) : EmptyScopeService() {
  override val scope: CoroutineScope = scope
}
