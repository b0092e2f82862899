/*
 * Registers the retracted-version check as a local inspection that never runs in batch, exposing
 * its short name for the annotator.
 */
package com.selradex.vgo.mod.inspections.golist

import com.intellij.codeInspection.LocalInspectionTool

class VgoDependencyVersionRetractedInspection : LocalInspectionTool(), VgoGoListUpdateAnnotatorNoBatchInspection {
  override fun getShortName(): String = SHORT_NAME

  companion object {
    const val SHORT_NAME = "VgoDependencyVersionRetracted"
  }
}
