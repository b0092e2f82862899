/*
 * Injects `GoDebugLanguage` into the settings part of a `//go:debug` comment, but only when the
 * comment sits before the package clause of a `main` or `_test` package. The injected range starts
 * after the directive prefix and any whitespace that follows, and it runs to the end of the
 * comment. If nothing is left after that, nothing is injected.
 */
package com.selradex.inspections.godebug

import com.selradex.psi.GoFile
import com.selradex.psi.impl.GoPsiUtil
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.InjectedLanguagePlaces
import com.intellij.psi.LanguageInjector
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.util.startOffset

class GoDebugLanguageInjector : LanguageInjector {
    override fun getLanguagesToInject(host: PsiLanguageInjectionHost, injectionPlacesRegistrar: InjectedLanguagePlaces) {
        if (!host.isCommentBeforeMainOrTestPackage()) return

        if (GoPsiUtil.isGoDebugDirective(host)) {
            // For example, `//go:debug  panicnil=1` has an 11-character prefix. Skipping the extra
            // space gives 12, so the range is 12 to 22 and covers `panicnil=1`.
            val valueStart = StringUtil.skipWhitespaceForward(host.text, "//go:debug ".length)
            if (valueStart < host.textLength) {
                injectionPlacesRegistrar.addPlace(GoDebugLanguage, TextRange.create(valueStart, host.textLength), StringUtil.EMPTY, StringUtil.EMPTY)
            }
        }
    }

    private fun PsiLanguageInjectionHost.isCommentBeforeMainOrTestPackage(): Boolean {
        val packageElement = (this.containingFile as? GoFile)?.`package` ?: return false
        val packageName = packageElement.name ?: return false
        // Uses the same placement and package-name rules that `GoDebugDirectiveInspection` checks,
        // so only directives it accepts get the injected language.
        return this.startOffset < packageElement.startOffset && (packageName == "main" || packageName.endsWith("_test"))
    }

}
