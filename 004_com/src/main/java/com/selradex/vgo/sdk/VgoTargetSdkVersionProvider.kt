/*
 * Supplies the Go version a file targets when the module integration is on. isApplicable allows
 * every non-scratch file, but allows a scratch file only when the selected playground editor runs
 * on the local SDK. getTargetSdkVersion goes from the file to its module root's go.mod and returns
 * its go directive. Without one, it derives a version from the SDK.
 */
package com.selradex.vgo.sdk

import com.selradex.playground.GoPlaygroundRunOption
import com.selradex.playground.ui.GoPlaygroundFileEditorWithPreview
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkVersion
import com.selradex.sdk.GoTargetSdkVersionProvider
import com.selradex.util.GoUtil
import com.selradex.vgo.VgoUtil
import com.selradex.vgo.configuration.VgoProjectSettings
import com.selradex.vgo.mod.psi.VgoFile
import com.intellij.ide.scratch.ScratchUtil
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.originalFileOrSelf
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager

class VgoTargetSdkVersionProvider : GoTargetSdkVersionProvider {
    override fun isApplicable(file: PsiFile): Boolean {
        if (!VgoProjectSettings.getInstance(file.project).isIntegrationEnabled) return false
        return if (ScratchUtil.isScratch(file.virtualFile)) {
            // Only the selected editor is checked; if it is not a playground preview editor, the
            // as? cast gives null and the comparison is false.
            val selectedEditor = FileEditorManager.getInstance(file.project).selectedEditor as? GoPlaygroundFileEditorWithPreview
            selectedEditor?.runLocation == GoPlaygroundRunOption.LocalSDK
        } else {
            true
        }
    }

    override fun getTargetSdkVersion(file: PsiFile): String? {
        val project = file.project
        // Maps a derived virtual file to the file it came from, so the module lookup sees the real
        // location; returns null when there is no virtual file.
        val originalFile = file.virtualFile?.originalFileOrSelf() ?: return null
        val pair = VgoUtil.findModuleAndDependencyOfFile(project, originalFile)
        val module = pair?.first ?: return null
        // Only a go.mod directly in the module root is read; a missing file, or one whose PSI is
        // not a VgoFile, yields null.
        val moduleDescriptor = module.root.findChild("go.mod") ?: return null
        val goMod = PsiManager.getInstance(project).findFile(moduleDescriptor) as? VgoFile ?: return null
        val version = goMod.goVersion
        if (!version.isNullOrEmpty()) {
            return version
        }

        // No go directive in go.mod: fall back to the SDK's major version
        val sdk = GoSdkService.getInstance(project).getSdk(GoUtil.module(file))
        val majorVersion = sdk.getMajorVersion()
        // An SDK at 1.17 or newer gives "1.16", while an older one, such as 1.15, gives its own
        // major version string.
        return if (majorVersion.isAtLeast(GoSdkVersion.GO_1_17)) "1.16" else majorVersion.toString()
    }

}
