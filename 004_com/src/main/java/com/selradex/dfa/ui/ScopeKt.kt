/*
 * Shortcuts that fetch the application-level or a project's scope service and return its coroutine
 * scope for launching work.
 */
package com.selradex.dfa.ui

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import kotlinx.coroutines.CoroutineScope

val securityAnalysisApplicationScope: CoroutineScope
  get() = service<SecurityAnalysisApplicationScopeService>().scope

val Project.securityAnalysisProjectScope: CoroutineScope
  get() = service<SecurityAnalysisProjectScopeService>().scope
