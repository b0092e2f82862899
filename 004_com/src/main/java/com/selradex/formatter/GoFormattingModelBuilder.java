package com.selradex.formatter;

import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.formatting.Indent;
import com.intellij.application.options.CodeStyle;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

/** The formatting model of a Go file: one block per node of its tree, laid out as gofmt lays it out. */
public final class GoFormattingModelBuilder implements FormattingModelBuilder {
  @Override
  public @NotNull FormattingModel createModel(@NotNull FormattingContext formattingContext) {
    PsiFile file = formattingContext.getContainingFile();
    CodeStyleSettings settings = CodeStyle.getSettings(file);
    GoFormattingBlock root = new GoFormattingBlock(null, file.getNode(), Indent.getNoneIndent(), null, null,
                                                   new GoFormattingContext(settings));
    return FormattingModelProvider.createFormattingModelForPsiFile(file, root, settings);
  }
}
