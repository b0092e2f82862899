/*
 * Per-project service that holds the project and the coroutine scope given at construction,
 * returned by securityAnalysisProjectScope.
 */
package com.selradex.dfa.ui

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
internal class SecurityAnalysisProjectScopeService(val project: Project, scope: CoroutineScope) : EmptyScopeService() {
  override val scope: CoroutineScope = scope
}
