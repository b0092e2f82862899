/*
 * Offers, at the top level of a Go file, to generate a type declaration from JSON. isAvailable
 * checks the element at the caret, and invoke opens a dialog later on the UI queue. The
 * declaration the dialog produces is then inserted as a live template whose type name is an
 * editable variable. showDialogAndGenerate and runGenerateTypeTemplate are static and take an
 * optional range of text to remove; invoke passes null. Nothing is written until the dialog is
 * confirmed and yields a type.
 */
package com.selradex.intentions;

import com.selradex.GoParserDefinition;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.refactor.template.GoTemplate;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.DocumentUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.text.UniqueNameGenerator;

import java.util.LinkedHashSet;
import java.util.Objects;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoGenerateTypeFromJsonIntention extends BaseElementAtCaretIntentionAction
{
	/**
	 * Element shapes accepted at the caret: whitespace, a parse error, or an element with empty
	 * text; isAvailable combines them with OR.
	 */
	private static final ElementPattern<?>[] WHITESPACE_ERROR_EMPTY = {
			PlatformPatterns.psiElement().whitespace(),
			PlatformPatterns.psiElement(PsiErrorElement.class),
			PlatformPatterns.psiElement().withText("")
	};

	@Override
	@NotNull
	public @Nls(capitalization = Nls.Capitalization.Sentence) String getText()
	{
		return getFixName();
	}

	@Override
	@NotNull
	public @IntentionFamilyName String getFamilyName()
	{
		return getFixName();
	}

	@NotNull
	public static @Nls String getFixName()
	{
		return GoBundle.message("go.intention.generate.type.from.json");
	}

	@Override
	public boolean isAvailable(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiElement element)
	{
		// Requires the caret element to be a direct child of the file, so the action is offered
		// only between top-level declarations. It also rejects whitespace on the same line as a
		// preceding line comment, where inserted text would become part of the comment.
		return PlatformPatterns.psiElement().andOr(WHITESPACE_ERROR_EMPTY).withParent(GoFile.class).accepts(element) &&
				!isWhitespaceOnSameLineAfterLineComment(editor, element);
	}

	@Override
	public boolean startInWriteAction()
	{
		// False because invoke only schedules a modal dialog; the document change runs later in
		// its own write action.
		return false;
	}

	@Override
	public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException
	{
		showDialogAndGenerate(project, editor, (GoFile) element.getContainingFile(), null);
	}

	public static void showDialogAndGenerate(@NotNull Project project,
	                                         @NotNull Editor editor,
	                                         @NotNull GoFile file,
	                                         @Nullable TextRange rangeToRemove)
	{
		// Deferred with invokeLater so the dialog opens after the intention call returns; the
		// caret offset used for insertion is read only after the dialog closes.
		ApplicationManager.getApplication().invokeLater(() -> {
			GoGenerateTypeFromJsonDialog dialog = new GoGenerateTypeFromJsonDialog(project, file);
			// Cancelling the dialog ends the action with no change.
			if(!dialog.showAndGet())
			{
				return;
			}

			GoTypeSpec type = dialog.getGeneratedType();
			// A confirmed dialog can still yield no type, in which case nothing is inserted.
			if(type != null)
			{
				// Runs the insertion inside an undo-transparent write action.
				DocumentUtil.writeInRunUndoTransparentAction(
						() -> runGenerateTypeTemplate(editor, file, type, rangeToRemove, editor.getCaretModel().getOffset()));
			}
		});
	}

	public static void runGenerateTypeTemplate(@NotNull Editor editor,
	                                           @NotNull GoFile file,
	                                           @NotNull GoTypeSpec type,
	                                           @Nullable TextRange rangeToRemove,
	                                           int offset)
	{
		// The generated spec must sit inside a GoTypeDeclaration, otherwise requireNonNull throws;
		// the offsets below are made relative to that declaration's start.
		GoTypeDeclaration typeDecl = Objects.requireNonNull(PsiTreeUtil.getParentOfType(type, GoTypeDeclaration.class));
		int typeDeclStartOffset = typeDecl.getTextRange().getStartOffset();
		TextRange nameRange = type.getIdentifier().getTextRange();
		String typeDeclText = typeDecl.getText();

		// Names already used in the file keep the new type from clashing: "T" is used as is if
		// free, otherwise the generator picks a variant not in the set.
		LinkedHashSet<String> occupiedNames = GoNameSuggestionProvider.getNamesInContext(file);
		String typeName = UniqueNameGenerator.generateUniqueName("T", occupiedNames);

		// The template is the declaration text split around the name. For example, with a
		// declaration at offset 100 whose name spans 105..108, text [0,5) goes before the NAME
		// variable and text from index 8 onward goes after it, so the generated name is replaced
		// by the unique one.
		GoTemplate template = new GoTemplate(file);

		// Insert type start to the template.
		template.addTextSegment(typeDeclText.substring(0, nameRange.getStartOffset() - typeDeclStartOffset));

		// Insert name variable.
		template.addPrimaryVariable("NAME", new ConstantNode(typeName));

		// Allow to go to the very end of the declaration.
		template.addEndVariable();

		// Insert type end to the template.
		template.addTextSegment(typeDeclText.substring(nameRange.getEndOffset() - typeDeclStartOffset));

		// Starts the template at the given offset; rangeToRemove is handed over with it and may be
		// null.
		template.startTemplate(editor, offset, GoBundle.message("go.intention.generate.type.from.json"), rangeToRemove);
	}

	/**
	 * True only when the element is whitespace whose previous sibling is a line comment ending on
	 * the caret's line; whitespace reaching a later line after the comment is still accepted.
	 */
	private static boolean isWhitespaceOnSameLineAfterLineComment(@NotNull Editor editor,
	                                                              @NotNull PsiElement element)
	{
		if(!(element instanceof PsiWhiteSpace))
		{
			return false;
		}

		PsiElement prev = element.getPrevSibling();
		if(prev != null && prev.getNode().getElementType() == GoParserDefinition.Lazy.LINE_COMMENT)
		{
			Document document = editor.getDocument();
			return document.getLineNumber(prev.getTextRange().getEndOffset()) ==
					document.getLineNumber(editor.getCaretModel().getOffset());
		}

		return false;
	}
}
