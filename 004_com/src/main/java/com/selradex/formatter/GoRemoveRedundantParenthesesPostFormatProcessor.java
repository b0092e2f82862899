/*
 * Strips redundant parentheses from a Go file after formatting. It collects the parenthesized
 * expressions and types that the redundant-parentheses inspection's visitor flags inside the
 * reformatted range, sorts them by end offset and replaces each with its unwrapped form.
 * processElement delegates to processText on the element's own range. The returned range is
 * shortened by the total number of characters removed, so the caller's range still covers the
 * edited text.
 */
package com.selradex.formatter;

import com.selradex.inspections.GoRedundantParensInspection;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GoRemoveRedundantParenthesesPostFormatProcessor implements PostFormatProcessor {
	@Override
	public @NotNull
	PsiElement processElement(@NotNull PsiElement source,
			@NotNull CodeStyleSettings settings) {
		// The element itself is returned; the replacements are made in its containing file.
		processText(source.getContainingFile(), source.getTextRange(), settings);
		return source;
	}

	@Override
	public @NotNull
	TextRange processText(@NotNull PsiFile file,
			@NotNull TextRange rangeToReformat, @NotNull CodeStyleSettings settings) {
		// Files that are not Go files are left untouched, and their range is returned as it was.
		if (!(file instanceof GoFile)) return rangeToReformat;
		// Counts the characters removed; for example, replacing "(a+b)" (5 characters) with "a+b"
		// (3 characters) adds 2.
		int delta = 0;
		List<PsiElement> parentheses = findRedundantParentheses(file,
				rangeToReformat);
		// sorted by end offset so that nested parentheses are replaced before enclosing ones
		parentheses = ContainerUtil.sorted(parentheses,
				Comparator.comparingInt(
						el -> el.getTextRange().getEndOffset()));
		for (PsiElement p : parentheses) {
			PsiElement parent = p.getParent();
			PsiElement newElement = null;
			if (p instanceof GoParenthesesExpr) {
				GoExpression expression = ((GoParenthesesExpr) p).unwrapParentheses();
				// Inside a control element header, the replacement is built by the inspection's
				// stripParens instead of being taken from the unwrapped expression.
				if (GoPsiUtil.isInControlElementHeader(p)) {
					newElement = GoRedundantParensInspection.stripParens(p);
				} else if (expression != null) {
					newElement = parent instanceof GoParenthesesExpr
							? expression
							: expression.getParent();
				}
			} else if (p instanceof GoParType) {
				GoType typeDecl = ((GoParType) p).getType();
				// Inside parameter declarations and results the inner type replaces p directly;
				// elsewhere the type's parent is used.
				newElement = (parent instanceof GoParameterDeclaration) ||
						(parent instanceof GoResult) ? typeDecl : typeDecl.getParent();
			}
			// Skips cases with no replacement, or where the replacement is p itself, so that delta
			// counts only real edits.
			if (newElement != null && newElement != p) {
				delta += p.getTextLength() - newElement.getTextLength();
				p.replace(newElement);
			}
		}
		// grown with a negative value moves the end offset back by delta and keeps the start
		// offset.
		return rangeToReformat.grown(-delta);
	}

	private static @NotNull
	List<PsiElement> findRedundantParentheses(@NotNull PsiFile file,
			@NotNull TextRange range) {
		return GoFormatterUtil.collectProblems(GoRedundantParensInspection.Visitor::new, file,
				range);
	}
}
