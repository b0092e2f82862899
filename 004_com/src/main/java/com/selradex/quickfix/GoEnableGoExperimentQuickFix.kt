/*
 * Offers a fix that turns on a named Go experiment in the build settings of the problem element's
 * module. It does nothing when the module or its settings cannot be found, or when the target
 * system already supports the experiment. Its preview is empty.
 */
package com.selradex.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.project.GoModuleSettings
import com.selradex.util.GoUtil
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.util.xmlb.XmlSerializerUtil

class GoEnableGoExperimentQuickFix(private val goExperiment: String) : LocalQuickFix {
  override fun getFamilyName(): String = GoBundle.message("go.fix.enable.go.experiment",goExperiment)

  override fun getName(): String = GoBundle.message("go.fix.enable.go.experiment",goExperiment)

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    val module = GoUtil.module(descriptor.psiElement) ?: return
    val settings = GoModuleSettings.getInstance(module) ?: return
    // do nothing if experiment already enabled
    if(settings.targetSystem.supportsExperiment(goExperiment)) return
    // Builds a copy, adds the experiment to it and assigns it back as a whole, so the settings
    // setter receives a new object instead of the stored instance being mutated.
    val newBuildTargetSettings = XmlSerializerUtil.createCopy(settings.buildTargetSettings)
    newBuildTargetSettings.experiments += goExperiment
    settings.buildTargetSettings = newBuildTargetSettings
  }

  override fun generatePreview(project: Project, previewDescriptor: ProblemDescriptor): IntentionPreviewInfo = IntentionPreviewInfo.EMPTY
}
