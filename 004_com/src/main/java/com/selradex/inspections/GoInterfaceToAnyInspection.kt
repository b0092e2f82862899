/*
 * Flags each empty interface type in a Go file and offers a quick fix that changes it to the type
 * any, but only when the SDK check reports that the file's Go version supports generics.
 */
package com.selradex.inspections

import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoFile
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoType
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.quickfix.GoChangeTypeQuickFix
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.GoSdkVersion
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.psi.PsiElementVisitor

class GoInterfaceToAnyInspection : GoInspectionBase() {
    override fun isEnabledOnFile(file: GoFile): Boolean {
        // The inspection turns on only when the SDK check returns YES; every other
        // FeatureSupported value disables it, even if the base class allows the file.
        return super.isEnabledOnFile(file) && GoSdkUtil.featureSupported(file, false, GoSdkVersion::supportsGenerics) == GoSdkUtil.FeatureSupported.YES
    }

    override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor {
        return object : GoVisitor() {
            override fun visitType(o: GoType) {
                super.visitType(o)
                if (o is GoInterfaceType && GoTypeUtil.isEmptyInterface(o)) {
                    val quickfix = GoChangeTypeQuickFix(o, "any")
                    holder.registerProblem(o, message("go.inspection.problem.empty.interface.usage"), quickfix)
                }
            }
        }
    }
}
