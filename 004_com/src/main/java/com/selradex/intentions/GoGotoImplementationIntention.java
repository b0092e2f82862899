/*
 * Intention that runs the registered "GotoImplementation" action through GoGotoIntentionBase,
 * shown with the implemented-methods icon.
 */
package com.selradex.intentions;

import com.selradex.go.GoInheritorsSearch;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoMethodSpec;
import com.intellij.codeInsight.daemon.LineMarkerSettings;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoGotoImplementationIntention extends GoGotoIntentionBase
{
	@Override
	@NotNull
	@Nls
	public String getText()
	{
		return GoBundle.message("go.intention.go.to.implementation.text");
	}

	@Override
	@NotNull
	@Nls
	public String getFamilyName()
	{
		return GoBundle.message("go.intention.go.to.implementation.name");
	}

	@Override
	@NotNull
	String getMethodName()
	{
		return "GotoImplementation";
	}

	@Override
	public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element)
	{
		// Offered only while the inheritor gutter marker is disabled in the line marker settings.
		if(LineMarkerSettings.getSettings().isEnabled(new GoInheritorsSearch.GoInheritorMarkerProvider()))
		{
			return false;
		}
		// Besides the base check for a GoSpecType parent, it is also available on an element whose
		// parent is a method spec.
		return super.isAvailable(project, editor, element) || element.getParent() instanceof GoMethodSpec;
	}

	@Override
	@NotNull
	protected Icon getIcon()
	{
		return GoInheritorsSearch.IMPLEMENTED_ICON;
	}
}
