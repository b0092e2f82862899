/*
 * Supplies top-level keyword completions for Go module and workspace files. The base provider
 * offers the keywords shared by both files. The two nested subclasses first call the base provider
 * and then add the keywords specific to their file. Keywords that take a single argument get a
 * handler that adds a space after them. Keywords that take a block or several parts instead run a
 * live template whose id is VGO_TEMPLATE_PREFIX followed by the keyword.
 */
package com.selradex.vgo.mod.completion;

import com.selradex.completion.SingleCharInsertHandler;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import static com.selradex.completion.GoKeywordCompletionProvider.runTemplateBasedInsertHandler;
import static com.intellij.codeInsight.lookup.LookupElementBuilder.create;

public class VgoKeywordCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * Prefix used to build live-template ids; for example, "replace" maps to "vgo_lang_replace".
   */
  public static final @NonNls String VGO_TEMPLATE_PREFIX = "vgo_lang_";

  private static final @NonNls String REPLACE_KEYWORD = "replace";
  private static final @NonNls String GO_KEYWORD = "go";
  private static final @NonNls String TOOLCHAIN_KEYWORD = "toolchain";
  private static final @NonNls String GO_DEBUG_KEYWORD = "godebug";
  /**
   * One handler, built with a space character, shared by every keyword that is followed directly
   * by its argument.
   */
  private static final SingleCharInsertHandler ADD_SPACE_INSERT_HANDLER = new SingleCharInsertHandler(' ');

  /**
   * Keywords shared by both file kinds. Three of them only get a trailing space, while "replace"
   * expands through its template.
   */
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    result.addElement(create(GO_KEYWORD).withInsertHandler(ADD_SPACE_INSERT_HANDLER));
    result.addElement(create(TOOLCHAIN_KEYWORD).withInsertHandler(ADD_SPACE_INSERT_HANDLER));
    result.addElement(create(GO_DEBUG_KEYWORD).withInsertHandler(ADD_SPACE_INSERT_HANDLER));
    result.addElement(createKeywordLookupElement(REPLACE_KEYWORD));
  }

  /**
   * The keyword is captured in the lambda, so each lookup element opens its own template when the
   * user accepts it.
   */
  private static @NotNull LookupElement createKeywordLookupElement(final @NotNull String keyword) {
    return create(keyword).withInsertHandler((context, item) -> runTemplateBasedInsertHandler(getTemplateId(keyword), context));
  }

  /**
   * Concatenates the prefix and the keyword; for example, "use" gives "vgo_lang_use".
   */
  private static @NotNull String getTemplateId(@NotNull String keyword) {
    return VGO_TEMPLATE_PREFIX + keyword;
  }

  /**
   * Workspace-file keywords: the shared set plus "use", which expands through a template.
   */
  public static class WorkFileKeywordCompletionProvider extends VgoKeywordCompletionProvider {
    private static final @NonNls String USE_KEYWORD = "use";

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
      super.addCompletions(parameters, context, result);
      result.addElement(createKeywordLookupElement(USE_KEYWORD));
    }
  }

  /**
   * Module-file keywords: the shared set plus "module", "retract" and "tool", which take a
   * trailing space, and "require", "exclude" and "ignore", which expand through templates.
   */
  public static class ModFileKeywordCompletionProvider extends VgoKeywordCompletionProvider {
    private static final @NonNls String REQUIRE_KEYWORD = "require";
    private static final @NonNls String EXCLUDE_KEYWORD = "exclude";
    private static final @NonNls String MODULE_KEYWORD = "module";
    private static final @NonNls String RETRACT_KEYWORD = "retract";
    private static final @NonNls String TOOL_KEYWORD = "tool";
    private static final @NonNls String IGNORE_KEYWORD = "ignore";

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
      super.addCompletions(parameters, context, result);
      result.addElement(create(MODULE_KEYWORD)
                          .withInsertHandler(ADD_SPACE_INSERT_HANDLER));
      result.addElement(create(RETRACT_KEYWORD)
                          .withInsertHandler(ADD_SPACE_INSERT_HANDLER));
      result.addElement(create(TOOL_KEYWORD)
                          .withInsertHandler(ADD_SPACE_INSERT_HANDLER));
      result.addElement(createKeywordLookupElement(REQUIRE_KEYWORD));
      result.addElement(createKeywordLookupElement(EXCLUDE_KEYWORD));
      result.addElement(createKeywordLookupElement(IGNORE_KEYWORD));
    }
  }
}
