/*
 * Intention that runs the registered "GotoSuperMethod" action through GoGotoIntentionBase, shown
 * with the go-to-super icon.
 */
package com.selradex.intentions;

import com.selradex.go.GoGotoSuperHandler;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoMethodDeclaration;
import com.intellij.codeInsight.daemon.LineMarkerSettings;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoGotoSuperIntention extends GoGotoIntentionBase
{
	@Override
	@NotNull
	@Nls
	public String getText()
	{
		return GoBundle.message("go.intention.go.to.super.text");
	}

	@Override
	@NotNull
	@Nls
	public String getFamilyName()
	{
		return GoBundle.message("go.intention.go.to.super.name");
	}

	@Override
	@NotNull
	public String getMethodName()
	{
		return "GotoSuperMethod";
	}

	@Override
	public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element)
	{
		// Offered only while the super-method gutter marker is disabled in the line marker
		// settings.
		if(LineMarkerSettings.getSettings().isEnabled(new GoGotoSuperHandler.GoSuperMarkerProvider()))
		{
			return false;
		}
		// Besides the base check for a GoSpecType parent, it is also available on an element whose
		// parent is a method declaration.
		return super.isAvailable(project, editor, element) || element.getParent() instanceof GoMethodDeclaration;
	}

	@Override
	@NotNull
	protected Icon getIcon()
	{
		return GoGotoSuperHandler.GO_TO_SUPER_ICON;
	}
}
