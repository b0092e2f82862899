/*
 * Local inspection for deprecated Vgo dependencies whose short name comes from its companion
 * constant.
 */
package com.selradex.vgo.mod.inspections.golist

import com.intellij.codeInspection.LocalInspectionTool

class VgoDependencyDeprecatedInspection : LocalInspectionTool(), VgoGoListUpdateAnnotatorNoBatchInspection {

  override fun getShortName(): String = SHORT_NAME


  companion object {
    const val SHORT_NAME = "VgoDependencyDeprecated"
  }
}
