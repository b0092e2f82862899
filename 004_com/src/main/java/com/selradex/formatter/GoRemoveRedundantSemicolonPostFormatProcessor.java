/*
 * Deletes the semicolons that the redundant-semicolon inspection's visitor flags within the
 * reformatted range of a Go file. It returns the range shortened by one character per deleted
 * semicolon. processElement delegates to processText on the element's own range and returns the
 * element.
 */
package com.selradex.formatter;

import com.selradex.inspections.GoRedundantSemicolonInspection;
import com.selradex.psi.GoFile;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GoRemoveRedundantSemicolonPostFormatProcessor implements PostFormatProcessor {
	@Override
	public @NotNull
	PsiElement processElement(@NotNull PsiElement source,
			@NotNull CodeStyleSettings settings) {
		processText(source.getContainingFile(), source.getTextRange(), settings);
		return source;
	}

	@Override
	public @NotNull
	TextRange processText(@NotNull PsiFile file,
			@NotNull TextRange rangeToReformat, @NotNull CodeStyleSettings settings) {
		// Files that are not Go files are returned unchanged, with no deletions.
		if (!(file instanceof GoFile)) return rangeToReformat;
		List<PsiElement> semicolons = findRedundantSemicolons(file,
				rangeToReformat);
		for (PsiElement se : semicolons) {
			se.delete();
		}
		// Each deleted element is counted as one character; for example, three deleted semicolons
		// pull the range end back by 3.
		return rangeToReformat.grown(-semicolons.size());
	}

	private static @NotNull
	List<PsiElement> findRedundantSemicolons(@NotNull PsiFile file,
			@NotNull TextRange range) {
		return GoFormatterUtil.collectProblems(GoRedundantSemicolonInspection.Visitor::new, file,
				range);
	}
}
