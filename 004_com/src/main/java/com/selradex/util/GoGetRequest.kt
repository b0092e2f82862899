/*
 * Bundles a project, an optional work directory, a display name, extra flags and packages as one
 * value.
 */
package com.selradex.util

import com.intellij.openapi.project.Project

/**
 * workDirectory may be null, and equality compares every field.
 */
data class GoGetRequest(val project: Project, val workDirectory: String?, val presentableName: String, val extraFlags: Collection<String>, val packages: Collection<String>)
