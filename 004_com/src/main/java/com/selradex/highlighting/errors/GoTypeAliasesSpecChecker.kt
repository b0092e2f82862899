/*
 * Reports errors on top-level type declarations: a type named `init`, type aliases when the
 * module's SDK lacks alias support, and generic type aliases when the SDK, the module's Go version
 * or the `aliastypeparams` experiment does not allow them. `visitTypeDeclaration` walks each spec
 * of a declaration. The `init` check always runs, while the alias checks run only for alias specs
 * in a file that belongs to a module. The generic alias check tests SDK support first, then the
 * version, then the experiment, and reports at most one error per spec.
 */
package com.selradex.highlighting.errors

import com.selradex.highlighting.GoAnnotationHolder
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.project.GoModuleSettings
import com.selradex.psi.GoFile
import com.selradex.psi.GoTypeDeclaration
import com.selradex.psi.GoTypeSpec
import com.selradex.quickfix.GoEnableGoExperimentQuickFix
import com.selradex.quickfix.GoShowSdkConfigurableFix
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.GoSdkVersion
import com.selradex.util.GoUtil
import com.selradex.vgo.mod.quickfix.VgoAddOrUpdateGoVersionFix
import com.intellij.openapi.module.Module

class GoTypeAliasesSpecChecker(private val holder: GoAnnotationHolder) : GoSpecCheckerBase(holder) {
    // whether the module's target system enables the `aliastypeparams` experiment
    val genericTypeAliasesExperimentEnabled: Boolean = GoUtil.module(holder.file)
        ?.let { GoModuleSettings.getInstance(it) }
        ?.targetSystem
        ?.supportsExperiment("aliastypeparams")
        ?: false

    override fun visitTypeDeclaration(o: GoTypeDeclaration) {
        super.visitTypeDeclaration(o)

        if (o.parent !is GoFile) return // check only top-level declarations

        // The module is looked up once per declaration; when it is null the alias checks are
        // skipped, but the `init` check still runs.
        val module = GoUtil.module(holder.file)
        for (spec in o.typeSpecList) {
            // check for name init
            checkNameForInit(spec)

            // check for type aliases
            if (module != null && spec.isTypeAlias) {
                checkTypeAliases(module, spec)
                // The generic check runs only for aliases that declare type parameters, and only
                // after the plain alias check.
                if (spec.specType.typeParameters != null) checkGenericTypeAlias(spec)
            }
        }
    }

    /**
     * The error covers the whole spec, not just its name.
     */
    private fun checkNameForInit(spec: GoTypeSpec) {
        if (spec.name == "init") {
            myHolder.newErrorAnnotation(spec, GoInspectionMessageWithI18n.message("go.error.annotator.cannot.declare.init.must.be.a.function"))
                .create()
        }
    }

    private fun checkTypeAliases(module: Module, spec: GoTypeSpec) {
        // Alias support is decided by the SDK configured for the module.
        if (!GoSdkService.getInstance(module.project).getSdk(module).supportsTypeAliases()) {
            myHolder.newErrorAnnotation(spec.specType, GoInspectionMessageWithI18n.message("go.error.annotator.type.aliases.are.available.since.go.1.9"))
                .create()
        }
    }

    private fun checkGenericTypeAlias(spec: GoTypeSpec) {
        val supported = GoSdkUtil.featureSupported(spec, false, GoSdkVersion::supportsGenericTypeAliases)
        // `NO` means the SDK itself lacks the feature, so the fix opens the SDK settings.
        if (supported == GoSdkUtil.FeatureSupported.NO) {
            val message = GoInspectionMessageWithI18n.message("go.error.annotator.needs.update.for.generic.type.aliases")
            myHolder.newErrorAnnotation(spec, message)
                .withQuickFix(GoShowSdkConfigurableFix(), spec, message)
                .create()
        }
        else if (supported == GoSdkUtil.FeatureSupported.NEED_VERSION_UPDATE) {
            // This has the same message as the `NO` branch, but the fix raises the module's Go
            // version to `GO_1_23`.
            val message = GoInspectionMessageWithI18n.message("go.error.annotator.needs.update.for.generic.type.aliases")
            myHolder.newErrorAnnotation(spec, message)
                .withQuickFix(VgoAddOrUpdateGoVersionFix(GoSdkVersion.GO_1_23), spec, message)
                .create()
        }
        else if (!genericTypeAliasesExperimentEnabled &&
                 GoSdkUtil.featureSupported(spec, false, GoSdkVersion::requiresExperimentForGenericTypeAliases)
                 == GoSdkUtil.FeatureSupported.YES) {
            // This is reached only when the feature is otherwise available, the SDK version still
            // requires the experiment, and the target system does not enable it; the fix turns on
            // `aliastypeparams`.
            val message = GoInspectionMessageWithI18n.message("go.error.annotator.needs.experiment.for.generic.type.aliases")
            myHolder.newErrorAnnotation(spec, message)
                .withQuickFix(GoEnableGoExperimentQuickFix("aliastypeparams"), spec, message)
                .create()
        }
    }
}
