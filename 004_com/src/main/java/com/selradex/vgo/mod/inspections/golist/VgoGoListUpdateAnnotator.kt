/*
 * Highlights dependencies in go.mod and go.work files using update info fetched per module.
 * collectInformation resolves the IDE module and its Go module or workspace. doAnnotate waits on
 * the update service's future and indexes the results by import path. apply walks require and
 * replace specs and attaches deprecation, retraction and update-available annotations. An
 * ExecutionMode decides which of the three inspections are reported and whether profile enablement
 * and suppression are checked: OnTheFlyMode serves the editor, while BatchMode reports one named
 * inspection.
 */
package com.selradex.vgo.mod.inspections.golist

import com.selradex.highlighting.GoAnnotationHolder
import com.selradex.highlighting.errors.withFix
import com.selradex.highlighting.errors.withLocalQuickFix
import com.selradex.inspections.core.GoInspectionMessage
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.vgo.mod.psi.VgoFile
import com.selradex.vgo.mod.psi.VgoModuleSpec
import com.selradex.vgo.mod.psi.VgoReplaceDirective
import com.selradex.vgo.mod.psi.VgoReplacement
import com.selradex.vgo.mod.psi.VgoRequireDirective
import com.selradex.vgo.mod.quickfix.VgoMassUpdateIntention
import com.selradex.vgo.mod.quickfix.VgoShowDeprecationNoticePopupFix
import com.selradex.vgo.mod.quickfix.VgoShowRetractionNoticePopupFix
import com.selradex.vgo.mod.quickfix.VgoUpdateDependencyWithGoGetQuickFix
import com.selradex.vgo.mod.quickfix.VgoUpdateReplaceTargetVersionQuickFix
import com.selradex.vgo.project.VgoDependencyImpl
import com.selradex.vgo.project.VgoModuleOrWorkspace
import com.selradex.vgo.project.VgoModulesRegistry
import com.intellij.codeInsight.daemon.HighlightDisplayKey
import com.intellij.codeInsight.daemon.impl.analysis.DaemonTooltipsUtil
import com.intellij.codeInspection.ex.InspectionProfileImpl
import com.intellij.codeInspection.ex.ScopeToolState
import com.intellij.lang.annotation.AnnotationBuilder
import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.ExternalAnnotator
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profile.codeInspection.InspectionProjectProfileManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.descendants
import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.xml.util.XmlStringUtil

/**
 * File names the annotator accepts; VgoGoListUpdateAnnotatorFilter prohibits it on any other file.
 */
private val ALLOWED_FILE_NAMES: Array<String> = arrayOf("go.mod", "go.work")
/**
 * Short names of the three inspections this annotator produces results for; BatchMode accepts only
 * these, and OnTheFlyMode reports only these.
 */
private val ALL_ALLOWED_INSPECTIONS: Set<String> = setOf(
  "VgoDependencyDeprecated",
  VgoDependencyVersionRetractedInspection.SHORT_NAME,
  "VgoDependencyUpdateAvailable"
)

/**
 * Defaults to OnTheFlyMode; the batch inspection builds one with a BatchMode for its own short
 * name.
 */
class VgoGoListUpdateAnnotator(
  private val executionMode: ExecutionMode = OnTheFlyMode
) : ExternalAnnotator<Pair<Module, VgoModuleOrWorkspace>, Map<String /* = importPath */, VgoDependencyImpl>>() {

  // Compares only the file name, so a go.mod or go.work in any directory passes.
  fun isFileSupported(file: PsiFile): Boolean = file.name in ALLOWED_FILE_NAMES

  // Returns null, which stops the annotator for this file, when the mode disables it, the file has
  // no IDE module, or the registry finds no Go module or workspace for the file.
  override fun collectInformation(psiFile: PsiFile): Pair<Module, VgoModuleOrWorkspace>? {
    val profile = InspectionProjectProfileManager.getInstance(psiFile.project).currentProfile
    // In on-the-fly mode this skips all work, including the update fetch, when none of the three
    // inspections is enabled for the file.
    if (executionMode.isAnnotatorDisabled(profile, psiFile)) return null

    val module = ModuleUtilCore.findModuleForFile(psiFile) ?: return null
    val goModulesRegistry = VgoModulesRegistry.getInstance(psiFile.project)
    val goModuleOrWorkspace = goModulesRegistry.findVgoModuleOrWorkspace(module, psiFile.virtualFile) ?: return null

    return module to goModuleOrWorkspace
  }

  // Blocks on the service's future and keys the result by import path; with associateBy, if two
  // entries share a path the later one wins.
  override fun doAnnotate(collectedInfo: Pair<Module, VgoModuleOrWorkspace>?): Map<String, VgoDependencyImpl>? {
    if (collectedInfo == null) return null
    val (module, goModulesRegistry) = collectedInfo
    val goUpdateInfoService = VgoUpdateInfoService.getInstance()
    val updates = goUpdateInfoService.getUpdateInfo(module, goModulesRegistry)
    // Any throwable from the future, such as cancellation, interruption or a failed fetch, becomes
    // null, and apply then adds nothing.
    return try {
      @Suppress("BlockingMethodInNonBlockingContext")
      updates.get()
    } catch (e: Throwable) {
      null
    }?.associateBy { it.importPath }
  }

  override fun apply(psiFile: PsiFile, annotationResult: Map<String, VgoDependencyImpl>?, holder: AnnotationHolder) {
    // A null or empty map means no dependency info, so no annotations are made.
    if (annotationResult.isNullOrEmpty()) return
    val wrappedHolder = GoAnnotationHolder(holder)
    val profile = InspectionProjectProfileManager.getInstance(psiFile.project).currentProfile

    // The predicate limits descent to the file and to require and replace directives, so a
    // VgoReplacement is yielded but not entered; its source and target specs are handled only by
    // the VgoReplacement branch, never as plain specs.
    psiFile
      .descendants(true) { it is VgoFile || it is VgoRequireDirective || it is VgoReplaceDirective }
      .filter { it is VgoModuleSpec || it is VgoReplacement }
      .forEach {
        @Suppress("KotlinConstantConditions")
        when (it) {
          is VgoModuleSpec -> {
            // Specs without a version are skipped.
            val currentVersion = getDependencyVersion(it) ?: return@forEach
            // The lookup uses only the import path, so the info applies whatever version is
            // written.
            val updateInfo = annotationResult[currentVersion.importPath] ?: return@forEach
            annotateSpec(wrappedHolder, profile, it, currentVersion, updateInfo)
          }
          is VgoReplacement -> {
            // A replacement is matched by its source path, but the replace info of that entry is
            // applied to the target spec; for example, a.com/x replaced by b.com/y v1.2.0 uses the
            // entry for a.com/x and annotates the b.com/y version.
            val sourceUnquotedImportPath = it.source.getUnquotedImportPath()
            val matchingSpec = annotationResult[sourceUnquotedImportPath] ?: return@forEach
            val replacementUpdateInfo = matchingSpec.replace ?: return@forEach
            // A missing target, or a target without a version, yields no annotation.
            val targetModuleSpec = it.target ?: return@forEach
            val targetDependencyVersion = getDependencyVersion(targetModuleSpec) ?: return@forEach
            annotateSpec(wrappedHolder, profile, targetModuleSpec, targetDependencyVersion, replacementUpdateInfo)
          }
        }
      }
  }

  // Can create up to three independent annotations on one spec, in the order deprecation,
  // retraction, update available; each is dropped unless the mode targets that inspection and the
  // profile state allows it.
  private fun annotateSpec(
    holder: GoAnnotationHolder,
    inspectionProfile: InspectionProfileImpl,
    spec: VgoModuleSpec,
    currentVersion: VgoDependencyVersion,
    info: VgoDependencyImpl
  ) {
    info.deprecationNotice?.let { createDeprecationAnnotation(holder, inspectionProfile, spec, currentVersion, it) }
    info.retractionNotice?.let {
      // The update candidate is passed along so the retraction annotation can also offer the
      // update fixes.
      createRetractedVersionAnnotation(holder, inspectionProfile, spec, currentVersion, it, info.updateCandidateVersion)
    }
    info.updateCandidateVersion?.let { createUpdateAvailableAnnotation(holder, inspectionProfile, spec, currentVersion, it) }
  }

  // Unquotes the raw text of the version element, so "v1.0.0" and v1.0.0 give the same version;
  // returns null when the spec has no version element.
  private fun getDependencyVersion(spec: VgoModuleSpec): VgoDependencyVersion? {
    val version = spec.moduleVersion?.let { it.text } ?: return null
    return VgoDependencyVersion(spec.getUnquotedImportPath(), StringUtil.unquoteString(version))
  }

  // The identifier text is unquoted in the same way as the version, so quoted and bare paths match
  // the same map key.
  private fun VgoModuleSpec.getUnquotedImportPath(): String = StringUtil.unquoteString(identifier.text)

  // Highlights the version element. spec.moduleVersion is non-null here because callers only pass
  // specs for which getDependencyVersion found a version.
  private fun createUpdateAvailableAnnotation(
    holder: GoAnnotationHolder,
    currentProfile: InspectionProfileImpl,
    spec: VgoModuleSpec,
    currentVersion: VgoDependencyVersion,
    updateVersion: String,
  ) {
    // Null when the mode does not report this inspection, for example a BatchMode built for the
    // deprecation inspection.
    val highlightDisplayKey = executionMode.findDisplayKeyIfTargeted("VgoDependencyUpdateAvailable") ?: return
    val message = GoInspectionMessageWithI18n.message("vgo.inspection.dependency-update.message", currentVersion.importPath, currentVersion.version, updateVersion)
    val tooltip = GoInspectionMessageWithI18n.message("vgo.inspection.dependency-update.tooltip", updateVersion)
    val annotationBuilder = newAnnotation(holder, currentProfile, highlightDisplayKey, spec.moduleVersion!!, message, tooltip) ?: return
    annotationBuilder
      .withUpdateFixes(spec, currentVersion, updateVersion, message, highlightDisplayKey)
      .create()
  }

  // Highlights the version element with a tooltip built from the shared template: a header naming
  // the version, the option label, the escaped notice and the hex title colour.
  private fun createRetractedVersionAnnotation(
    holder: GoAnnotationHolder,
    profile: InspectionProfileImpl,
    spec: VgoModuleSpec,
    currentVersion: VgoDependencyVersion,
    retractionNotice: String,
    updateVersion: String?
  ) {
    val highlightDisplayKey = executionMode.findDisplayKeyIfTargeted("VgoDependencyVersionRetracted") ?: return
    val message = GoInspectionMessageWithI18n.message("vgo.inspection.dependency-version-retracted.message", currentVersion.importPath, currentVersion.version)

    val retractionHeader = GoInspectionMessageWithI18n.message("vgo.inspection.dependency-version-retracted.tooltip", currentVersion.version)
    val resolvedOption = GoInspectionMessageWithI18n.message("vgo.inspection.dependency-deprecated-retracted.option.retraction-notice")
    // The notice is escaped so that markup characters in it show literally inside the tooltip.
    val tooltip = GoInspectionMessageWithI18n.message("vgo.inspection.dependency-deprecated-retracted.tooltip-template",
                          retractionHeader,
                          resolvedOption,
                          XmlStringUtil.escapeString(retractionNotice),
                          getDescriptionTitleColor())

    val annotationBuilder = newAnnotation(holder, profile, highlightDisplayKey, spec.moduleVersion!!, message, tooltip) ?: return
    // The popup fix that shows the full notice is added first; if withLocalQuickFix yields null,
    // no annotation is created.
    val builderWithFixes = annotationBuilder.withLocalQuickFix(VgoShowRetractionNoticePopupFix(currentVersion, retractionNotice),
                                                               spec.moduleVersion!!,
                                                               message,
                                                               highlightDisplayKey) ?: return
    // Update fixes are added only when an update candidate exists; withUpdateFixes returns the
    // same builder, so its result is not needed.
    if (updateVersion != null) builderWithFixes.withUpdateFixes(spec, currentVersion, updateVersion, message, highlightDisplayKey)
    builderWithFixes.create()
  }

  // Unlike the other two, this annotation targets the import path identifier rather than the
  // version, and it offers only the notice popup fix.
  private fun createDeprecationAnnotation(
    holder: GoAnnotationHolder,
    profile: InspectionProfileImpl,
    spec: VgoModuleSpec,
    currentVersion: VgoDependencyVersion,
    deprecationNotice: String
  ) {
    val highlightDisplayKey = executionMode.findDisplayKeyIfTargeted("VgoDependencyDeprecated") ?: return
    val message = GoInspectionMessageWithI18n.message("vgo.inspection.dependency-deprecated.message", currentVersion.importPath)
    val resolvedOption = GoInspectionMessageWithI18n.message("vgo.inspection.dependency-deprecated-retracted.option.deprecation-notice")
    // Reuses the shared tooltip template with the main message as its header.
    val tooltip = GoInspectionMessageWithI18n.message("vgo.inspection.dependency-deprecated-retracted.tooltip-template",
                          message,
                          resolvedOption,
                          XmlStringUtil.escapeString(deprecationNotice),
                          getDescriptionTitleColor())
    val annotationBuilder = newAnnotation(holder, profile, highlightDisplayKey, spec.identifier, message, tooltip) ?: return
    annotationBuilder
      .withLocalQuickFix(VgoShowDeprecationNoticePopupFix(currentVersion.importPath, deprecationNotice), spec.identifier, message,
                         highlightDisplayKey)
      ?.create()
  }

  // Takes the theme's ToolTip.infoForeground colour, falling back to one grey for both light and
  // dark themes, and converts it to hex for the tooltip template.
  private fun getDescriptionTitleColor(): String = ColorUtil.toHex(JBColor.namedColor("ToolTip.infoForeground", JBColor(0x919191, 0x919191)))

  // Returns null when the profile has no tool for the key, or when the mode reports the tool state
  // as disabled or suppressed for the element. Otherwise it builds an annotation with that state's
  // severity and text attributes and a tooltip linking to the inspection.
  private fun newAnnotation(holder: GoAnnotationHolder,
                            profile: InspectionProfileImpl,
                            highlightDisplayKey: HighlightDisplayKey,
                            element: PsiElement,
                            message: GoInspectionMessage,
                            tooltip: GoInspectionMessage = message,
  ): AnnotationBuilder? {
    // getState(element) picks the state of the scope that contains the element, so severity and
    // enablement can differ per scope.
    val scopeToolState = profile.getToolsOrNull(highlightDisplayKey.shortName, element.project)?.getState(element) ?: return null
    val nonSuppressedToolState = scopeToolState.takeUnless { executionMode.isInspectionDisabledOrSuppressedFor(it, element) } ?: return null
    val severity = nonSuppressedToolState.level.severity
    val annotationBuilder = holder.newAnnotation(severity, element, message)
    // Text attributes are set only when the scope state defines an editor attributes key.
    nonSuppressedToolState.editorAttributesKey?.let { annotationBuilder.textAttributes(it) }
    return annotationBuilder.tooltip(tooltip.tooltipWithInspectionLink(nonSuppressedToolState))
  }

  // Wraps the message with a link to the inspection; the flag is true when the tool's static
  // description is non-empty or null.
  private fun GoInspectionMessage.tooltipWithInspectionLink(scopeToolState: ScopeToolState): String = DaemonTooltipsUtil.getWrappedTooltip(
    toString(), scopeToolState.tool.shortName, scopeToolState.tool.staticDescription?.isNotEmpty() ?: true)

  /**
   * Adds a fix updating the dependency to [updateVersion]; outside of replacements
   * the mass update intention is added as well.
   */
  private fun AnnotationBuilder.withUpdateFixes(
    spec: VgoModuleSpec,
    currentVersion: VgoDependencyVersion,
    updateVersion: String,
    message: GoInspectionMessage,
    key: HighlightDisplayKey
  ): AnnotationBuilder {
    // No fix is added when the spec has no version element.
    val versionSpec = spec.moduleVersion
    if (versionSpec != null) {
      // A spec whose parent is a VgoReplacement is a replace target, and its fix receives the
      // version element itself.
      if (spec.parent is VgoReplacement) {
        withLocalQuickFix(
          VgoUpdateReplaceTargetVersionQuickFix(versionSpec, currentVersion, updateVersion),
          versionSpec, message, key,
        )
      }
      else {
        withLocalQuickFix(
          VgoUpdateDependencyWithGoGetQuickFix(currentVersion, updateVersion),
          versionSpec, message, key,
        )
        withFix(VgoMassUpdateIntention(), key)
      }
    }
    return this
  }

  // Reports exactly the one inspection named at construction, and skips the profile enablement and
  // suppression checks that OnTheFlyMode applies.
  class BatchMode(private val inspectionShortName: String) : ExecutionMode {
    init {
      // Rejects names outside ALL_ALLOWED_INSPECTIONS when JVM assertions are enabled.
      assert(ALL_ALLOWED_INSPECTIONS.contains(inspectionShortName)) {
        "Only $ALL_ALLOWED_INSPECTIONS are allowed, but $inspectionShortName was provided"
      }
    }

    override fun isAnnotatorDisabled(profile: InspectionProfileImpl, file: PsiFile): Boolean {
      return false
    }

    override fun findDisplayKeyIfTargeted(shortName: String): HighlightDisplayKey? {
      // Annotations of the other two inspections are dropped, so one batch run reports only its
      // own problems.
      return if (inspectionShortName == shortName) HighlightDisplayKey.find(shortName) else null
    }

    override fun isInspectionDisabledOrSuppressedFor(scopeToolState: ScopeToolState, psiElement: PsiElement): Boolean {
      return false
    }
  }

  // Consulted at three points: collectInformation, at the start of each create*Annotation method,
  // and in newAnnotation.
  sealed interface ExecutionMode {
    fun isAnnotatorDisabled(profile: InspectionProfileImpl, file: PsiFile): Boolean
    fun isInspectionDisabledOrSuppressedFor(scopeToolState: ScopeToolState, psiElement: PsiElement): Boolean
    fun findDisplayKeyIfTargeted(shortName: String): HighlightDisplayKey?
  }

  object OnTheFlyMode : ExecutionMode {
    override fun isAnnotatorDisabled(profile: InspectionProfileImpl, file: PsiFile): Boolean {
      // True only when none of the three inspections is enabled for the file, so a single enabled
      // one is enough to run the fetch.
      return ALL_ALLOWED_INSPECTIONS
        .none { profile.isToolEnabled(HighlightDisplayKey.find(it), file) }
    }

    override fun findDisplayKeyIfTargeted(shortName: String): HighlightDisplayKey? {
      // Returns a key for any of the three names, leaving per-tool filtering to newAnnotation.
      return if (ALL_ALLOWED_INSPECTIONS.contains(shortName)) HighlightDisplayKey.find(shortName) else null
    }

    override fun isInspectionDisabledOrSuppressedFor(scopeToolState: ScopeToolState, psiElement: PsiElement): Boolean {
      // Drops the annotation when the scope state is off or the inspection is suppressed at the
      // element.
      return !scopeToolState.isEnabled || scopeToolState.tool.tool.isSuppressedFor(psiElement)
    }
  }
}
