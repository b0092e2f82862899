/*
 * Declares an inspection with the short name "GoLinter"; implementing
 * ExternalAnnotatorBatchInspection lets the external annotator's results also appear in batch
 * inspection runs.
 */
package com.intellij.go.linter

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ex.ExternalAnnotatorBatchInspection
import org.jetbrains.annotations.NonNls

class GoLinterInspection : LocalInspectionTool(), ExternalAnnotatorBatchInspection {
  companion object {
    @NonNls
    const val SHORT_NAME = "GoLinter"
  }

  override fun getShortName(): String {
    return SHORT_NAME
  }
}
