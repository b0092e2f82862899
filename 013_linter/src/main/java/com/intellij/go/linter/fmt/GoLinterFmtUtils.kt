/*
 * Decides whether the golangci-lint binary configured for the project can run the fmt command.
 */
package com.intellij.go.linter.fmt

import com.intellij.go.linter.GoLinterExecutableService
import com.intellij.go.linter.isAtLeastV2
import com.intellij.go.linter.form.GoLinterList
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

fun isFmtCommandSupportedIn(project: Project): Boolean {
  // A missing path, or a path that is not in the known list, returns false rather than raising an
  // error; otherwise the version must pass isAtLeastV2.
  val golangciPath = project.service<GoLinterExecutableService>().path ?: return false
  val golangciLint = service<GoLinterList>().findByPath(golangciPath) ?: return false

  return golangciLint.isAtLeastV2()
}
