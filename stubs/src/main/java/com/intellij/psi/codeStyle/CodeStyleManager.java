// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.codeStyle;

import com.intellij.application.options.CodeStyle;
import com.intellij.formatting.FormatterEx;
import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.idea.PluginDescriptors;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageFormatting;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reformats through the formatting model the file's language registers (lang.formatter), then runs the registered
 * post-format processors; a language with no model builder is left as it is.
 */
@Service(Service.Level.PROJECT)
public final class CodeStyleManager {
  public CodeStyleManager(Project project) { }

  public static CodeStyleManager getInstance(Project project) { return project.getService(CodeStyleManager.class); }

  /**
   * Changes no indentation in this stub and returns the range as given; the platform reindents the
   * lines in the range.
   */
  public TextRange adjustLineIndent(PsiFile file, TextRange rangeToAdjust) { return rangeToAdjust; }

  public PsiElement reformat(PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null || file == element) {
      if (file != null) reformatText(file, List.of(file.getTextRange()));
      return element;
    }
    TextRange range = element.getTextRange();
    FormatterEx.Result result = format(file, List.of(range));
    if (result == null) return element;
    PsiElement formatted = PsiTreeUtil.findElementOfClassAtRange(file, result.newOffset(range.getStartOffset()),
                                                                result.newOffset(range.getEndOffset() - 1) + 1, element.getClass());
    PsiElement target = formatted != null ? formatted : element;
    if (!target.isValid()) return target;
    for (PostFormatProcessor processor : postFormatProcessors()) target = processor.processElement(target, CodeStyle.getSettings(file));
    return target;
  }

  public void reformatText(PsiFile file, Collection<? extends TextRange> ranges) {
    List<TextRange> list = new ArrayList<>(ranges);
    if (list.isEmpty()) return;
    FormatterEx.Result result = format(file, list);
    if (result == null) return;
    int start = result.newOffset(list.stream().mapToInt(TextRange::getStartOffset).min().orElse(0));
    int end = Math.min(file.getTextLength(), result.newOffset(list.stream().mapToInt(TextRange::getEndOffset).max().orElse(0) - 1) + 1);
    TextRange range = new TextRange(Math.min(start, end), end);
    for (PostFormatProcessor processor : postFormatProcessors()) range = processor.processText(file, range, CodeStyle.getSettings(file));
  }

  /**
   * An empty body here, so added elements are not formatted, unlike the platform.
   */
  public void reformatNewlyAddedElement(ASTNode parent, ASTNode addedElement) { }

  private static FormatterEx.Result format(PsiFile file, List<TextRange> ranges) {
    FormattingModelBuilder builder = LanguageFormatting.INSTANCE.forLanguage(file.getLanguage());
    if (builder == null) return null;
    FormattingModel model = builder.createModel(FormattingContext.create(file, file.getTextRange()));
    return FormatterEx.getInstance().format(model, ranges);
  }

  private static List<PostFormatProcessor> postFormatProcessors() {
    return PluginDescriptors.extensions("com.intellij.postFormatProcessor");
  }
}
