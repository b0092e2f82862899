/*
 * Shared base for intentions that delegate to a registered IDE action. Each subclass names the
 * action ID in getMethodName, and the base looks that ID up in ActionManager both to run it on
 * invoke and to report its shortcut. It also scales the subclass icon to 16x16 and ranks the
 * intention at top priority. By default, availability requires the caret element to have a
 * GoSpecType parent.
 */
package com.selradex.intentions;

import com.selradex.psi.GoSpecType;
import com.selradex.util.SizedIcon;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ShortcutProvider;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoGotoIntentionBase extends GoBaseIntentionAction implements PriorityAction, ShortcutProvider, Iconable
{
	/**
	 * Looks only at the direct parent, not at further ancestors.
	 */
	@Nullable
	private static GoSpecType findTypeSpec(@NotNull PsiElement element)
	{
		PsiElement parent = element.getParent();
		return parent instanceof GoSpecType ? (GoSpecType) parent : null;
	}

	@Nullable
	private AnAction findImplementMethodsAction()
	{
		// Null when no action is registered under the ID; invoke then does nothing and getShortcut
		// returns null.
		return ActionManager.getInstance().getAction(getMethodName());
	}

	@NotNull
	abstract String getMethodName();

	@Override
	public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException
	{
		AnAction action = findImplementMethodsAction();
		if(action != null)
		{
			// Builds the event from the editor's data context so the action sees this editor and
			// its caret; the place is "unknown" and no presentation is given.
			action.actionPerformed(AnActionEvent.createFromDataContext("unknown", null, EditorUtil.getEditorDataContext(editor)));
		}
	}

	protected boolean checkFile(@NotNull PsiFile file)
	{
		return true;
	}

	@Override
	public boolean isAvailable(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiElement element)
	{
		return findTypeSpec(element) != null;
	}

	@Override
	public boolean startInWriteAction()
	{
		return false;
	}

	@Nullable
	public ShortcutSet getShortcut()
	{
		AnAction action = findImplementMethodsAction();
		return action != null ? action.getShortcutSet() : null;
	}

	@Override
	public Icon getIcon(int flags)
	{
		// Wraps the subclass icon at 16x16; the flags are ignored.
		return new SizedIcon(getIcon(), 16, 16);
	}

	@NotNull
	protected abstract Icon getIcon();

	@NotNull
	@Override
	public Priority getPriority()
	{
		// TOP places these entries ahead of intentions with normal priority.
		return Priority.TOP;
	}
}
