/*
 * Offers an intention that adds a method to a Go interface when the caret is inside an interface
 * type. isAvailable filters the caret position, generatePreview hands the element at the caret
 * offset to generateInterfacePreview, and invoke passes the element and family name to
 * addMethodToInterface, which also serves as the shown text.
 */
package com.selradex.intentions

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFile
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoTypeSpec
import com.selradex.refactor.addInterfaceMethod.addMethodToInterface
import com.selradex.refactor.addInterfaceMethod.generateInterfacePreview
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

class GoAddMethodToInterfaceIntention : GoBaseIntentionAction(), GoBulbCustomizerIntentionAction {

	override fun getFamilyName(): String {
		return GoBundle.message("go.intention.add.method.to.interface")
	}

	override fun getText(): String {
		return familyName
	}

	/**
	 * The caret must be inside an interface type spec but not inside a method spec or directly
	 * beside one, so whitespace between two method specs does not qualify.
	 */
	override fun isAvailable(project: Project, editor: Editor, element: PsiElement): Boolean =
		element.containingFile is GoFile &&
				PsiTreeUtil.getParentOfType(element, GoMethodSpec::class.java, true) == null &&
				element.prevSibling !is GoMethodSpec &&
				element.nextSibling !is GoMethodSpec &&
				PsiTreeUtil.getParentOfType(element, GoTypeSpec::class.java, false)?.specType?.type is GoInterfaceType

	/**
	 * The platform does not wrap invoke in a write action when this returns false.
	 */
	override fun startInWriteAction(): Boolean = false

	override fun generatePreview(project: Project, editor: Editor, psiFile: PsiFile): IntentionPreviewInfo {
		val element = psiFile.findElementAt(editor.caretModel.offset) ?: return IntentionPreviewInfo.EMPTY
		return generateInterfacePreview(project, element)
	}

	override fun invoke(project: Project, editor: Editor, element: PsiElement) {
		addMethodToInterface(project, editor, element, familyName)
	}

}
