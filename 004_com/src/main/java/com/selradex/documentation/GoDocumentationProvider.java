/*
 * Builds the HTML that the IDE shows for Go code in quick documentation, hover and quick-navigate
 * popups, and turns documentation links back into elements. The code covers declarations,
 * keywords, channel operators, type-switch guards, package directories and comment link
 * definitions. generateDoc first normalizes the target with adjustDocElement, then appends
 * fragments into one StringBuilder through start/finishOrDiscard pairs, which drop any wrapper
 * whose body stayed empty. Doc comments come from the siblings before and after a declaration,
 * with directive lines filtered out, and fall back from a definition to its spec or declaration.
 * Internal links are serialized with GoDocLink and parsed back in getDocumentationElementForLink,
 * while example links open a generated scratch file. Keyword descriptions are read from XML
 * resources and cached in a shared concurrent map.
 */
package com.selradex.documentation;

import com.selradex.GoCommentsConverter;
import com.selradex.GoLanguage;
import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.comments.GoCommentReferenceResolveContext;
import com.selradex.comments.GoCommentReferenceResolver;
import com.selradex.comments.GoDocLinkToken;
import com.selradex.comments.GoLinkDefinition;
import com.selradex.dfaApi.GoDfaApi;
import com.selradex.dfaApi.GoDfaFunctionNilInfo;
import com.selradex.dfaApi.GoDfaQuickDocPresentationImpl;
import com.selradex.dfaApi.GoDfaQuickDocumentationKt;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.formatter.GoLineCommentBlock;
import com.selradex.highlighting.GoSyntaxHighlighter;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoLiteral;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSendStatement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeAssertionExpr;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoTypeSwitchGuard;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.generics.GoSubstitution;
import com.selradex.psi.impl.generics.GoTypeInferenceKt;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedSignature;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType;
import com.selradex.psi.presentation.GoPsiPresentationBuilder;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.statistics.GoQuickDocNilabilityUsageCollector;
import com.selradex.util.GoUtil;
import com.selradex.util.Value;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.codeInsight.actions.OptimizeImportsProcessor;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.ide.scratch.ScratchRootType;
import com.intellij.lang.documentation.AbstractDocumentationProvider;
import com.intellij.lang.documentation.DocumentationMarkup;
import com.intellij.lang.documentation.ExternalDocumentationHandler;
import com.intellij.lang.documentation.QuickDocHighlightingHelper;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.CoroutinesKt;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.testIntegration.TestFinder;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlStringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.annotations.VisibleForTesting;

/**
 * Acts both as the documentation provider and as the external link handler, so example links
 * clicked in the popup come back to handleExternalLink.
 */
public final class GoDocumentationProvider extends AbstractDocumentationProvider implements ExternalDocumentationHandler {

  private static final Logger LOG = Logger.getInstance(GoDocumentationProvider.class);
  /**
   * Scheme prefix of the example links that appendExample emits; handleExternalLink and
   * findExample strip it to recover the display name, such as "Example (basic)".
   */
  private static final String EXAMPLE_URL_PREFIX = "goExample://";
  /**
   * One converter instance shared by every static call that renders comments.
   */
  private static final GoCommentsConverter COMMENTS_CONVERTER = new GoCommentsConverter();
  /**
   * Parsed keyword descriptions keyed by the element type index, filled lazily by
   * retrieveKeywordDescription. A failed load yields null, which computeIfAbsent does not store,
   * so that keyword is loaded again on the next request.
   */
  private static final Map<Short, GoKeywordDescription> GO_KEYWORD_TO_DESCRIPTION = new ConcurrentHashMap<>();
  /**
   * Classpath folder of keyword descriptions; a keyword's resource is this folder plus the element
   * type's string form plus ".xml".
   */
  private static final String KEYWORD_DESCRIPTIONS_FOLDER = "/keywordDescriptions/";
  /**
   * Classpath folder of extra HTML fragments; generateDoc reads the type-switch example from it.
   */
  private static final String ADDITIONAL_DOCUMENTATION_FOLDER = "/languageConstructsAdditionalDocumentation/";

  @NotNull
  public static String getCommentText(@NotNull List<PsiComment> comments, boolean withHtml) {
    return getCommentText(comments, withHtml, null);
  }

  @NotNull
  public static String getCommentText(@NotNull List<PsiComment> comments,
                                      boolean withHtml,
                                      @Nullable GoCommentsConverter.GoCommentLinkProvider linkProvider) {
    // In HTML mode the link provider, which may be null, lets the converter link words and doc
    // links; the plain-text path ignores it.
    String s = withHtml ? COMMENTS_CONVERTER.toHtml(comments, linkProvider)
                        : COMMENTS_CONVERTER.toText(comments);
    return s;
  }


  /**
   * With withDirectives false, directive lines are removed before the emptiness check, so a block
   * holding only directives counts as no comments and triggers the fallback to the enclosing spec
   * or declaration.
   */
  public static @NotNull @Unmodifiable List<PsiComment> getUpperCommentsForElement(@Nullable PsiElement element, boolean withDirectives) {
    return getCommentsForElementInner(element, target -> {
      List<PsiComment> comments = getUpperComments(target);
      if (withDirectives) return comments;
      return excludeDirectives(comments);
    });
  }

  /**
   * Returns the trailing same-line comments with directives removed, using the same fallback to
   * the enclosing spec or declaration when the element has none.
   */
  public static @NotNull List<PsiComment> getAfterCommentsForElement(@Nullable PsiElement element) {
    return getCommentsForElementInner(element, target -> excludeDirectives(getAfterComments(target)));
  }

  @NotNull
  public static List<PsiComment> getCommentsForElement(@Nullable PsiElement element) {
    return getCommentsForElementInner(element, false);
  }

  @Override
  public boolean handleExternalLink(PsiManager psiManager, String link, PsiElement context) {
    if (link.startsWith(EXAMPLE_URL_PREFIX)) {
      VirtualFile example = getExampleFile(link, context);
      // No example matched, or the scratch file could not be created, so the link is reported as
      // unhandled.
      if (example == null) return false;
      FileEditorManager.getInstance(context.getProject()).openFile(example, true);
      JBPopup hint = DocumentationManager.getInstance(context.getProject()).getDocInfoHint();
      if (hint != null) {
        hint.cancel();
      }
      return true;
    }
    return false;
  }


  @Nullable
  @Override
  public PsiElement getCustomDocumentationElement(@NotNull Editor editor,
                                                  @NotNull PsiFile file,
                                                  @Nullable PsiElement contextElement,
                                                  int targetOffset) {
    if (contextElement == null) return null;
    PsiElement contextElementParent = contextElement.getParent();

    // A caret on the ".(type)" part of a type switch is documented as the whole switch guard, which holds those tokens itself.
    if (contextElementParent instanceof GoTypeSwitchGuard guard && contextElement.getTextOffset() >= guard.getDot().getTextOffset()) {
      return contextElementParent;
    }
    else if (isKeyword(contextElement)) return contextElement;
    else if (contextElementParent instanceof GoChannelType) {
      // A caret anywhere in a channel type, for example on "<-" in "<-chan int", is documented
      // through that type's chan keyword.
      return ((GoChannelType)contextElementParent).getChan();
    }
    else if (isChannelOperation(contextElement) &&
             (contextElementParent instanceof GoSendStatement || contextElementParent instanceof GoUnaryExpr)) {
      return contextElement;
    }

    // A caret inside the empty parentheses of a call such as "f()" has the argument list as its
    // parent, so the callee is resolved and documented instead.
    GoArgumentList argList = ObjectUtils.tryCast(contextElementParent, GoArgumentList.class);
    if (argList != null && argList.getExpressionList().isEmpty()) {
      GoCallExpr call = ObjectUtils.tryCast(argList.getParent(), GoCallExpr.class);
      GoReferenceExpression expression = call != null ? ObjectUtils.tryCast(call.getExpression(), GoReferenceExpression.class) : null;
      // Yields null when the call target is not a plain reference or does not resolve.
      return expression != null ? expression.resolve() : null;
    }

    // Otherwise only a caret on a comment produces a custom element; null lets the platform pick
    // its default target.
    return findCommentedElement(file, contextElement, targetOffset);
  }

  private static boolean isKeyword(@NotNull PsiElement element) {
    // Tests the token type against the parser's keyword set, so identifiers that merely read like
    // keywords do not match.
    return GoParserDefinition.Lazy.KEYWORDS.contains(PsiUtilCore.getElementType(element));
  }

  private static boolean isChannelOperation(@NotNull PsiElement element) {
    // The same arrow token serves both send and receive; callers tell the two apart by the parent
    // node.
    return PsiUtilCore.getElementType(element) == GoTypes.ARROW;
  }

  @Nullable
  private static PsiElement findCommentedElement(@NotNull PsiFile file, @NotNull PsiElement contextElement, int targetOffset) {
    PsiElement result = null;
    // For example, caret is right after comment and before line break, element at offset is whitespace and PsiManager.findElementAt
    // doesn't return comment element
    if (contextElement instanceof PsiWhiteSpace) {
      PsiElement prev = contextElement.getPrevSibling();
      if (prev != null && prev.getNode().getElementType() == GoParserDefinition.Lazy.LINE_COMMENT && prev.getTextRange().getEndOffset() == targetOffset) {
        contextElement = prev;
      }
    }
    // When the offset lies on a reference inside the comment, such as a linked word, null is
    // returned so the platform documents the referenced element rather than the commented
    // declaration.
    if (contextElement instanceof PsiComment && file.findReferenceAt(targetOffset) == null) {
      result = findCommentedElement((PsiComment)contextElement);
    }
    // adjustDocElement maps a commented declaration group to the definition it documents; a null
    // result stays null.
    return adjustDocElement(result);
  }

  @Nullable
  private static PsiElement findCommentedElement(@NotNull PsiComment comment) {
    PsiElement element = PsiTreeUtil.skipWhitespacesAndCommentsBackward(comment);
    if (element != null && getAfterComments(element).contains(comment)) {
      return element;
    }
    return findCommentedElementBelow(comment, false);
  }

  @Nullable
  public static PsiElement findCommentedElementBelow(@NotNull PsiComment comment, boolean allowEmptyLines) {
    PsiElement element = PsiTreeUtil.skipWhitespacesAndCommentsForward(comment);
    return element != null && getUpperComments(element, allowEmptyLines).contains(comment)
           ? element : null;
  }

  @Nullable
  private static VirtualFile getExampleFile(@NotNull String link, @NotNull PsiElement context) {
    GoFunctionDeclaration exampleFunction = findExample(link, context);
    String text = getExampleFileText(exampleFunction);
    VirtualFile scratchFile = text != null ? createScratchFile(context.getProject(), text) : null;
    PsiFile psiFile = scratchFile != null ? context.getManager().findFile(scratchFile) : null;
    // Any failed step, whether no example, no code, no scratch file or no PSI file, ends with
    // null.
    if (psiFile == null) return null;

    WriteCommandAction.runWriteCommandAction(context.getProject(),
                                             OptimizeImportsProcessor.getCommandName(),
                                             null,
                                             new GoImportOptimizer().processFile(psiFile),
                                             psiFile);
    return scratchFile;
  }

  @Nullable
  private static GoFunctionDeclaration findExample(@NotNull String link, @NotNull PsiElement context) {
    String exampleName = link.substring(EXAMPLE_URL_PREFIX.length());
    return ContainerUtil.find(getTestFinder().findExampleFunctions(context),
                              exampleFunction -> exampleName.equals(getExampleName(context, exampleFunction)) &&
                                                 exampleFunction.getExampleCode() != null);
  }

  @NotNull
  private static GoTestFinder getTestFinder() {
    // Throws if no GoTestFinder is registered among the TestFinder extensions.
    GoTestFinder finder = TestFinder.EP_NAME.findExtensionOrFail(GoTestFinder.class);
    return finder;
  }

  @Nullable
  private static VirtualFile createScratchFile(@NotNull Project project, @NotNull String text) {
    // create_new_always picks a fresh file name each time instead of reusing an existing
    // "example.go" scratch file.
    return ScratchRootType.getInstance().createScratchFile(project, "example.go", GoLanguage.INSTANCE, text,
                                                           ScratchFileService.Option.create_new_always);
  }

  @VisibleForTesting
  @Nullable
  public static String getExampleFileText(@Nullable GoFunctionDeclaration exampleFunction) {
    String exampleCode = exampleFunction != null ? exampleFunction.getExampleCode() : null;
    if (exampleCode == null) return null;
    StringBuilder text = new StringBuilder();
    text.append("package main\n\n");
    // The containing file is taken through GoNamedElement, whose file type is GoFile and offers
    // getImports.
    List<GoImportSpec> imports = ((GoNamedElement)exampleFunction).getContainingFile().getImports();
    // Without imports no import group is written at all, so no empty "import ()" appears.
    if (!imports.isEmpty()) {
      text.append("import (\n");
      for (GoImportSpec importSpec : imports) {
        text.append("\t");
        String name = importSpec.getName();
        if (name != null) {
          text.append(name).append(" ");
        }
        text.append("\"").append(importSpec.getPath()).append("\"\n");
      }
      text.append(")\n\n");
    }
    text.append("func main() {\n");
    // Trailing whitespace of the body is trimmed so that exactly one newline separates it from the
    // output block or the closing brace.
    text.append(StringUtil.trimTrailing(exampleCode));
    text.append("\n");
    String output = exampleFunction.getExampleOutput();
    if (output != null) {
      text.append("\n");
      text.append("\t").append(GoElementFactory.createLineCommentFromText(exampleFunction.getProject(), "Output:").getText()).append("\n");
      // Each line of the expected output becomes its own tab-indented line comment under the
      // "Output:" comment.
      for (String line : StringUtil.splitByLines(output)) {
        text.append("\t").append(GoElementFactory.createLineCommentFromText(exampleFunction.getProject(), line).getText()).append("\n");
      }
    }
    text.append("}\n");
    return text.toString();
  }

  @NotNull
  private static List<PsiComment> getCommentsForElementInner(@Nullable PsiElement element, boolean addSeparationComment) {
    return getCommentsForElementInner(element, target -> getCommentsForElementStrict(target, addSeparationComment));
  }

  private static @NotNull @Unmodifiable List<PsiComment> getCommentsForElementInner(@Nullable PsiElement element,
                                                          @NotNull Function<PsiElement, List<PsiComment>> commentsSupplier) {
    List<PsiComment> comments = commentsSupplier.apply(element);
    if (comments.isEmpty()) {
      if (element instanceof GoVarOrConstDefinition) {
        PsiElement spec = element.getParent();
        comments = commentsSupplier.apply(spec);
        if (comments.isEmpty()) {
          GoVarOrConstDeclaration<?> declaration = PsiTreeUtil.getParentOfType(spec, GoVarOrConstDeclaration.class);
          if (declaration != null) {
            return commentsSupplier.apply(declaration);
          }
        }
      }
      else if (element instanceof GoTypeSpec || GoPsiImplUtil.isFieldDefinition(element)) {
        // The parent of a type spec is its type declaration, and the parent of a named field is
        // its field declaration, so grouped fields share one comment.
        return commentsSupplier.apply(element.getParent());
      }
    }
    return comments;
  }

  @NotNull
  private static List<PsiComment> getCommentsForElementStrict(@Nullable PsiElement element, boolean addSeparationComment) {
    if (element == null) return ContainerUtil.emptyList();
    List<PsiComment> upperComments = excludeDirectives(getUpperComments(element));
    List<PsiComment> afterComments = excludeDirectives(getAfterComments(element));

    // When one group is empty the other list is returned as is, without copying.
    if (upperComments.isEmpty()) {
      return afterComments;
    }
    if (afterComments.isEmpty()) {
      return upperComments;
    }
    // Upper comments come first, matching their source order above the element.
    List<PsiComment> result = new ArrayList<>(upperComments);
    if (addSeparationComment) {
      result.add(createEmptyComment(element));
    }
    result.addAll(afterComments);
    return result;
  }

  public static @NotNull @Unmodifiable List<PsiComment> excludeDirectives(@NotNull List<PsiComment> comments) {
    // Checks only line comments: the leading "//" is stripped and the rest is tested against both
    // of GoLineCommentBlock's directive checks. Block comments always pass.
    return ContainerUtil.filter(comments, comment -> {
      if (comment.getNode().getElementType() == GoParserDefinition.Lazy.LINE_COMMENT) {
        String commentText = StringUtil.trimStart(comment.getText(), "//");
        return !GoLineCommentBlock.isStandardDirectiveComment(commentText)
               && !GoLineCommentBlock.isGolandDirectiveComment(commentText);
      }
      return true;
    });
  }

  public static @NotNull List<PsiComment> getAfterComments(@NotNull PsiElement element) {
    if (element instanceof PsiComment) return Collections.emptyList();
    List<PsiComment> result = new SmartList<>();
    while ((element = element.getNextSibling()) != null) {
      if (element instanceof PsiComment) {
        result.add((PsiComment)element);
      }
      else if (!(element instanceof PsiWhiteSpace) || element.textContains('\n')) {
        break;
      }
    }
    return result;
  }

  @NotNull
  private static PsiComment createEmptyComment(@NotNull PsiElement element) {
    PsiComment comment = PsiParserFacade.getInstance(element.getProject()).createLineCommentFromText(GoLanguage.INSTANCE, "");
    return comment;
  }

  public static @NotNull List<PsiComment> getUpperComments(@NotNull PsiElement element) {
    // Uses the default rule that a blank line between a comment and the element detaches that
    // comment.
    return getUpperComments(element, false);
  }

  @NotNull
  public static List<PsiComment> getUpperComments(@NotNull PsiElement element, boolean allowEmptyLines) {
    if (element instanceof PsiComment) return Collections.emptyList();
    List<PsiComment> result = new SmartList<>();

    // A single-spec import such as import "fmt" carries its comments before the declaration, not
    // before the spec, so the walk starts from the declaration. Specs inside a grouped import keep
    // their own comments.
    if (element instanceof GoImportSpec) {
      PsiElement parent = element.getParent();
      if (parent instanceof GoImportDeclaration && ((GoImportDeclaration)parent).getImportSpecList().size() == 1) {
        element = parent;
      }
    }

    // An import declaration with no previous sibling has its comments before its parent node, so
    // the walk starts from the parent.
    if (element instanceof GoImportDeclaration && element.getPrevSibling() == null) {
      element = element.getParent();
    }

    while ((element = element.getPrevSibling()) != null) {
      if (element instanceof PsiComment && GoFormatterUtil.isFirstElementOnLine(element)) {
        result.add(0, (PsiComment)element);
      }
      else if (!(element instanceof PsiWhiteSpace) || !allowEmptyLines && element.getText().contains("\n\n")) {
        break;
      }
    }
    return result;
  }

  @Nullable
  private static GoFile findDocFileForDirectory(@Nullable PsiDirectory directory) {
    if (directory == null || !directory.isValid()) return null;
    PsiFile file = directory.findFile("doc.go");
    if (file instanceof GoFile) {
      return (GoFile)file;
    }
    PsiFile directoryFile = directory.findFile(GoUtil.suggestPackageForDirectory(directory) + ".go");
    return directoryFile instanceof GoFile ? (GoFile)directoryFile : null;
  }

  @Nullable
  public static PsiElement adjustDocElement(@Nullable PsiElement element) {
    if (element instanceof GoPackageClause) return element.getContainingFile().getContainingDirectory();
    GoPackage aPackage = GoPackageUtil.unwrapGoPackage(element);
    if (aPackage != null) return aPackage.getNavigableElement();

    // When the first spec has its own comment before it, the result is null, so a caret on the
    // comment above such a group produces no documentation element.
    if (element instanceof GoVarOrConstDeclaration) {
      return getFirstDefinitionWithoutOwnComments((GoVarOrConstDeclaration<?>)element);
    }
    else if (element instanceof GoVarOrConstSpec) {
      return ContainerUtil.getFirstItem(((GoVarOrConstSpec<?>)element).getDefinitionList());
    }
    else if (element instanceof GoTypeDeclaration && !((GoTypeDeclaration)element).getTypeSpecList().isEmpty()) {
      return getFirstTypeSpecWithoutOwnComments((GoTypeDeclaration)element);
    }
    else if (element instanceof GoFieldDeclaration) {
      GoAnonymousFieldDefinition anonymousField = ((GoFieldDeclaration)element).getAnonymousFieldDefinition();
      return anonymousField != null ? anonymousField : ContainerUtil.getFirstItem(((GoFieldDeclaration)element).getFieldDefinitionList());
    }
    // Elements of any other kind come back unchanged.
    return element instanceof GoImportSpec
           ? GoPackageUtil.getFirstNavigableDirectory(((GoImportSpec)element).resolve(ResolveState.initial()))
           : element;
  }

  @Nullable
  private static GoVarOrConstDefinition getFirstDefinitionWithoutOwnComments(@NotNull GoVarOrConstDeclaration<?> declaration) {
    GoVarOrConstSpec<?> spec = ContainerUtil.getFirstItem(declaration.getSpecList());
    return spec != null && !(PsiTreeUtil.skipWhitespacesBackward(spec) instanceof PsiComment) ? ContainerUtil.getFirstItem(spec.getDefinitionList()) : null;
  }

  @Nullable
  private static GoTypeSpec getFirstTypeSpecWithoutOwnComments(@NotNull GoTypeDeclaration declaration) {
    GoTypeSpec spec = ContainerUtil.getFirstItem(declaration.getTypeSpecList());
    return spec != null && !(PsiTreeUtil.skipWhitespacesBackward(spec) instanceof PsiComment) ? spec : null;
  }

  @NotNull
  @NlsSafe
  private static String getResolvedValueText(@NotNull GoVarOrConstDefinition definition) {
    Value<?> value = CoroutinesKt.blockingContextToIndicator(() -> definition.getValue());
    return value != null && !isLiteral(definition.findExpression()) ? StringUtil.notNullize(value.toString()) : "";
  }

  private static boolean isLiteral(@Nullable GoExpression expression) {
    // String literals, plain literals and signed numbers such as "-3" or "+0.5" count as literals.
    return expression instanceof GoStringLiteral ||
           expression instanceof GoLiteral ||
           isNumberLiteralWithSign(expression);
  }

  private static boolean isNumberLiteralWithSign(@Nullable GoExpression expression) {
    GoUnaryExpr expr = ObjectUtils.tryCast(expression, GoUnaryExpr.class);
    // Requires a literal operand, so "-x" is not a literal and its evaluated value is still shown.
    return expr != null && (expr.getMinus() != null || expr.getPlus() != null) && expr.getExpression() instanceof GoLiteral;
  }

  @NotNull
  @NlsSafe
  private static String getSignature(@NotNull GoNamedElement element,
                                     @Nullable PsiElement context) {
    final String signature = calcSignature(element, context);

    if (signature.isEmpty()) return signature;

    GoSyntaxHighlighter highlighter = new GoSyntaxHighlighter();
    Lexer lexer = highlighter.getHighlightingLexer();
    StringBuilder builder = new StringBuilder();

    lexer.start(signature);
    // The keyword style is computed once per signature rather than once per token, because it
    // requires highlighting a sample text.
    Pair<String, String> keywordStyle = getKeywordStyle(element.getProject());

    while (lexer.getTokenType() != null) {
      IElementType type = lexer.getTokenType();
      String tokenText = lexer.getTokenText();

      boolean keyword = GoParserDefinition.Lazy.KEYWORDS.contains(type);
      builder.append(keyword ? generateInternalKeywordLink(tokenText, keywordStyle) : tokenText);

      lexer.advance();
    }
    String s = builder.toString();
    return s;
  }

  @NotNull
  private static String calcSignature(@NotNull GoNamedElement element,
                                      @Nullable PsiElement context) {
    GoNavigatablePsiPresentationFunction presentationFunction = new GoNavigatablePsiPresentationFunction(element);
    GoPsiPresentationBuilder builder = GoPsiPresentationBuilder.create()
      .withPresentationFunction(presentationFunction).html();
    String name = element.getName();
    if (element instanceof GoTypeSpec){
      GoType type = ((GoTypeSpec)element).getSpecType().getType();
      String typePresentationPrefix = ((GoTypeSpec)element).isTypeAlias() ? " = " : " ";
      String typePresentation = builder.build(type);
      String typeParamsPresentation = builder.build(((GoTypeSpec)element).getSpecType().getTypeParameters());
      // An unnamed type spec yields "", which makes getSignature skip the definition block.
      return StringUtil.isNotEmpty(name) ? "type " + name + typeParamsPresentation + typePresentationPrefix + typePresentation : "";
    }
    if (StringUtil.isNotEmpty(name)) {
      // Non-constant types are resolved relative to the use site given by the context; constants,
      // and calls with no context, resolve with no state.
      ResolveState resolveState = !(element instanceof GoConstDefinition) && context != null
                                  ? GoPsiImplUtil.createContextOnElement(context)
                                  : null;
      String type = builder.build(element.getGoType(resolveState));
      // The name "x" with type "int" gives "x int"; an empty type leaves only the name.
      String text = name + (!type.isEmpty() ? " " + type : "");
      if (element instanceof GoVarOrConstDefinition) {
        GoExpression expression = ((GoVarOrConstDefinition)element).findExpression();
        String kindOfElement = element instanceof GoConstDefinition ? "const " : "var ";
        String s = kindOfElement + text + getExpressionHtml(expression);
        return s;
      }
      else if (element instanceof GoParamDefinition || element instanceof GoReceiver) {
        String s = "var " + text;
        return s;
      }
      else if (GoPsiImplUtil.isFieldDefinition(element)) {
        // The enclosing spec type supplies the " of Parent type" suffix, for example "field Name
        // string of Person type"; without a parent type the suffix is empty.
        GoSpecType specType = PsiTreeUtil.getStubOrPsiParentOfType(element, GoSpecType.class);
        String parentTypeText = builder.build(specType);
        String typeParamsPresentation = builder.build(specType != null ? specType.getTypeParameters() : null);
        String textAndLinkToParentStruct = !parentTypeText.isEmpty() ? " of " + parentTypeText + typeParamsPresentation + " type" : "";
        PsiElement parent = PsiTreeUtil.getStubOrPsiParent(element);
        String tagText = parent instanceof GoFieldDeclaration ? ((GoFieldDeclaration)parent).getTagText() : null;

        // The struct tag is syntax-highlighted through calcTagMarkup; a field without a tag
        // contributes "".
        String suffix = calcTagMarkup(element.getProject(), tagText) + textAndLinkToParentStruct;

        // Anonymous fields have no separate name, so only the embedded type is shown after the
        // label.
        String s = element instanceof GoAnonymousFieldDefinition
                 ? "<b>anonymous field</b> " + type + suffix
                 : "<b>field</b> " + text + suffix;
        return s;
      }
    }
    // Unnamed elements also reach this line; they render only if they own a signature.
    return element instanceof GoSignatureOwner ? builder.build((GoSignatureOwner)element, true) : "";
  }

  @Nullable
  private static GoSubstitution getElementSubstitution(@Nullable PsiElement element) {
    GoReferenceExpression reference = PsiTreeUtil.getParentOfType(element, GoReferenceExpression.class);
    if (reference != null && GoTypeInferenceKt.isReverseTypeInferenceEnabled(reference)) {
      ResolveState state = GoPsiImplUtil.createContextOnElement(reference);
      GoType type = GoPsiImplUtil.getGoType(reference, state);
      if (type instanceof GoInstantiatedType) {
        return ((GoInstantiatedType<?>)type).getSubstitution();
      }
    }
    GoCallExpr callExpr = PsiTreeUtil.getParentOfType(element, GoCallExpr.class);
    if (callExpr != null) {
      GoSignature signature = callExpr.resolveSignature();
      if (signature instanceof GoInstantiatedSignature) {
        return ((GoInstantiatedSignature)signature).getSubstitution();
      }
    }
    return null;
  }

  @NlsSafe
  private static String generateInternalKeywordLink(@NlsSafe @NotNull String keyword, @NotNull Pair<String, String> keywordStyle) {
    StringBuilder builder = new StringBuilder();
    @NlsSafe String keywordOpeningTag = keywordStyle.first;
    @NlsSafe String keywordClosingTag = keywordStyle.second;
    HtmlChunk.tag("a")
      .attr("href", "psi_element://" + GoDocLink.getKeywordLink(keyword))
      .addRaw(String.format("%s%s%s", keywordOpeningTag, keyword, keywordClosingTag))
      .appendTo(builder);
    return builder.toString();
  }

  public static @NotNull String calcTagMarkup(@NotNull Project project, @Nullable String tagText) {
    // A null or empty tag gives "", so fields without tags add nothing to the signature.
    if (StringUtil.isEmpty(tagText)) return "";
    return convertToHtml(project, tagText);
  }

  @NotNull
  private static String getExpressionHtml(@Nullable GoExpression expression) {
    if (expression == null) {
      return "";
    }
    String expressionText = expression.getText();
    // Large initializers are not highlighted. More than 1000 characters or more than 200 line
    // breaks renders a placeholder instead. "&#32;" is an encoded space that keeps the " = "
    // separator in the HTML.
    if (expressionText.length() <= 1000 && StringUtil.countNewLines(expressionText) <= 200) {
      String html = convertToHtml(expression.getProject(), expressionText);
      String s = "&#32;=&#32;" + html;
      return s;
    }

    // The placeholder text comes from the message bundle and is wrapped in escaped angle brackets
    // so it shows literally in the HTML.
    String message = GoBundle.message("go.quick.doc.too.large.to.render");
    String s = "&#32;=&#32;&lt;" + message + "&gt;";
    return s;
  }

  @Nullable
  public static String getLocalUrlToElement(@NotNull PsiElement element) {
    return hasUrl(element) ? getReferenceText(element, true) : null;
  }

  private static boolean hasUrl(@Nullable PsiElement element) {
    // Directories always qualify. Interface methods and struct fields qualify only when the
    // enclosing type spec is exported and top level, and fields must also be direct fields of that
    // type. Type specs, functions, methods and var/const definitions qualify only at top level.
    if (element instanceof PsiDirectory) return true;
    if (element instanceof GoMethodSpec) {
      GoTypeSpec typeSpec = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTypeSpec.class);
      return typeSpec != null && typeSpec.isPublic() && GoPsiUtil.isTopLevelDeclaration(typeSpec);
    }
    if (element instanceof GoFieldDefinition) {
      GoTypeSpec typeSpec = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTypeSpec.class);
      return typeSpec != null && typeSpec.isPublic() && GoPsiUtil.isTopLevelDeclaration(typeSpec)
             && hasFieldDefinition(typeSpec, element);
    }
    return (element instanceof GoTypeSpec ||
            element instanceof GoFunctionOrMethodDeclaration ||
            element instanceof GoVarOrConstDefinition) && GoPsiUtil.isTopLevelDeclaration(element);
  }

  private static boolean hasFieldDefinition(@NotNull GoTypeSpec typeSpec, @NotNull PsiElement field) {
    // Checks only the direct child field declarations of the type, so a field nested more deeply
    // inside the type, such as in an inner struct, is not found.
    GoType type = typeSpec.getSpecType().getType();
    PsiElement[] children = type != null ? type.getChildren() : PsiElement.EMPTY_ARRAY;
    return ContainerUtil.find(children, child -> {
      GoFieldDeclaration declaration = ObjectUtils.tryCast(child, GoFieldDeclaration.class);
      return declaration != null && declaration.getFieldDefinitionList().contains(field);
    }) != null;
  }

  public static @Nullable String getReferenceText(@Nullable PsiElement element, boolean includePackageName) {
    // Serializes an element as a GoDocLink from its file's vendoring-aware import path and a
    // qualified name. Functions, types and var/const definitions become "pkg.Name", or "Name"
    // without the package; methods become "pkg.Recv.Method"; interface methods and fields become
    // "pkg.Type.Member". Directories carry only their import path. Embedded interface entries and
    // unnamed elements give null.
    if (element instanceof GoNamedElement) {
      GoNamedElement goNamedElement = (GoNamedElement)element;
      GoFile file = ((GoNamedElement)element).getContainingFile();
      String importPath = file.getImportPath(GoVendoringUtil.isVendoringEnabled(element));
      if (element instanceof GoFunctionDeclaration ||
          element instanceof GoTypeSpec ||
          element instanceof GoVarOrConstDefinition) {
        String name = ((GoNamedElement)element).getName();
        if (StringUtil.isNotEmpty(name)) {
          String fqn = getElementFqn(goNamedElement, name, includePackageName);
          return GoDocLink.serialize(element, importPath, fqn);
        }
      }
      else if (element instanceof GoMethodDeclaration) {
        GoType receiverType = ((GoMethodDeclaration)element).getReceiverType();
        String receiver = GoTypeUtil.getReceiverTypeName(receiverType);
        String name = ((GoMethodDeclaration)element).getName();
        if (StringUtil.isNotEmpty(receiver) && StringUtil.isNotEmpty(name)) {
          // The receiver type name is qualified first and the method name appended, so the package
          // prefix appears once.
          String fqn = getElementFqn(goNamedElement, receiver, includePackageName);
          return GoDocLink.serialize(element, importPath, fqn + "." + name);
        }
      }
      else if (element instanceof GoMethodSpec ||
               element instanceof GoFieldDefinition) {
        // A method spec with a type reference is an embedded interface entry rather than a named
        // method, so it gets no link.
        if (element instanceof GoMethodSpec && ((GoMethodSpec)element).getTypeReferenceExpression() != null) {
          return null;
        }
        return getReferenceToTypeMember(element, importPath, includePackageName);
      }
    }
    else if (element instanceof PsiDirectory) {
      // A directory takes the first import path found for it, and the link carries no member name.
      String importPath = GoPackageUtil.findFirstImportPath((PsiDirectory)element, GoVendoringUtil.isVendoringEnabled(element));
      return GoDocLink.serialize(element, importPath, null);
    }
    return null;
  }

  @Nullable
  private static String getReferenceToTypeMember(@NotNull PsiElement element,
                                                 @Nullable String importPath,
                                                 boolean includePackageName) {
    if (!(element instanceof GoMethodSpec) && !(element instanceof GoFieldDefinition)) return null;
    GoTypeSpec typeSpec = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTypeSpec.class);
    String name = ((GoNamedElement)element).getName();
    String typeName = typeSpec != null ? typeSpec.getName() : null;
    if (StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(typeName)) {
      String fqn = getElementFqn((GoNamedElement)element, typeName, includePackageName);
      return GoDocLink.serialize(element, importPath, fqn + "." + name);
    }
    return null;
  }

  @NotNull
  private static String getElementFqn(@NotNull GoNamedElement element,
                                      @NotNull String name, boolean includePackageName) {
    if (includePackageName) {
      String packageName = element.getContainingFile().getPackageName();
      if (!StringUtil.isEmpty(packageName)) {
        String s = packageName + "." + name;
        return s;
      }
    }
    return name;
  }

  @Nls
  @Nullable
  @Override
  public String generateHoverDoc(@NotNull PsiElement element, @Nullable PsiElement originalElement) {
    if (originalElement instanceof PsiComment && element == findCommentedElement((PsiComment)originalElement)) return null;
    return generateDoc(element, originalElement);
  }

  @Nls
  @Nullable
  @Override
  public String generateDoc(@Nullable PsiElement element, @Nullable PsiElement originalElement) {
    element = adjustDocElement(element);
    if (element == null) return null;
    @NlsSafe StringBuilder builder = new StringBuilder();
    if (isKeyword(element)) {
      generateKeywordDocumentation(builder, element);
    }
    else if (isChannelOperation(element)) {
      @Nls String channelOpLabel = null;
      PsiElement parent = element.getParent();
      if (parent instanceof GoSendStatement) channelOpLabel = GoBundle.message("go.quick.doc.channel.send.label");
      if (parent instanceof GoUnaryExpr) channelOpLabel = GoBundle.message("go.quick.doc.channel.receive.label");
      // An arrow outside a send statement or unary expression gets no label and produces no block.
      if (channelOpLabel != null) {
        int length = start(builder, "<div class='definition'><pre>");
        builder.append(convertToHtml(element.getProject(), parent.getText()));
        finishOrDiscard(builder, length, "<div class='definition'><pre>", "</pre></div>");

        length = start(builder, "<div class='content'>");
        builder.append(channelOpLabel);
        finishOrDiscard(builder, length, "<div class='content'>", "</div>");
      }
    }
    else if (element instanceof GoTypeSwitchGuard) {
      int length = start(builder, "<div class='content'>");
      builder.append(GoBundle.message("go.quick.doc.keyword.type.switch"));
      finishOrDiscard(builder, length, "<div class='content'>", "</div>");

      String resourcePath = ADDITIONAL_DOCUMENTATION_FOLDER + "GoTypeSwitchExample.html";
      // A missing resource throws NullPointerException here; only read failures are caught and
      // logged.
      try (InputStream is = Objects.requireNonNull(GoDocumentationProvider.class.getResourceAsStream(resourcePath))) {
        String exampleHTML = new String(is.readAllBytes(), StandardCharsets.UTF_8);
        // The example HTML is inserted raw inside a content element.
        builder.append(DocumentationMarkup.CONTENT_ELEMENT.addRaw(exampleHTML));
      }
      catch (IOException e) {
        LOG.info(e);
      }
    }
    else if (element instanceof GoNamedElement) {
      int length = start(builder, "<table class='sections'>");

      // The package row appears only for top-level declarations; for local elements the table has
      // no rows and is discarded.
      if (GoPsiUtil.isTopLevelDeclaration(element)) {
        addSection(builder, GoBundle.message("go.quick.doc.package.label"), getPackageHeader(element));
      }
      finishOrDiscard(builder, length, "<table class='sections'>", "</table>");

      length = start(builder, "<div class='definition'><pre>");
      builder.append(getSignature(((GoNamedElement)element), originalElement));
      finishOrDiscard(builder, length, "<div class='definition'><pre>", "</pre></div>");

      // The nilability section depends on a registry flag and is built only for functions and
      // methods. It appears only when the analysis reports useful information, and each display is
      // counted in the usage statistics.
      if (Registry.is("go.dfa.global.nilability.quick.doc.enabled") && element instanceof GoFunctionOrMethodDeclaration decl) {
        ResolveState state = GoPsiImplUtil.createContextOnElement(element);
        GoDfaFunctionNilInfo dfaFunctionInfo = GoDfaApi.Companion.getFunctionInfo(decl);
        if (dfaFunctionInfo != null && dfaFunctionInfo.isUseful()) {
          GoQuickDocNilabilityUsageCollector.INSTANCE.logNilabilityShown(element.getProject());
          GoDfaQuickDocPresentationImpl dfaDocBuilder = new GoDfaQuickDocPresentationImpl();
          String nilabilityInfo = GoDfaQuickDocumentationKt.build(dfaFunctionInfo, dfaDocBuilder, state);
          LOG.info(nilabilityInfo);
          length = start(builder, "<table class='sections'>");
          addSection(builder, GoBundle.message("go.dfa.quickdoc.section.nilability.info.name"), nilabilityInfo);
          finishOrDiscard(builder, length, "<table class='sections'>", "</table>");
        }
      }

      // A substitution section is shown for signature owners when the use site, taken from
      // originalElement, fixes the type arguments.
      if (element instanceof GoSignatureOwner) {
        GoSubstitution substitution = getElementSubstitution(originalElement);
        if (substitution != null) {
          length = start(builder, "<table class='sections'>");
          GoNavigatablePsiPresentationFunction presentationFunction = new GoNavigatablePsiPresentationFunction(element);
          GoPsiPresentationBuilder psiPresentationBuilder = GoPsiPresentationBuilder.create().withPresentationFunction(presentationFunction).html();
          addSection(builder, GoBundle.message("go.quick.doc.substitution.label"), formatSubstitution(substitution, psiPresentationBuilder));
          finishOrDiscard(builder, length, "<table class='sections'>", "</table>");
        }
      }

      // Named var and const definitions get a resolved-value row; addSection skips it when the
      // text is empty, as it is for literal initializers, and the table then collapses.
      if (StringUtil.isNotEmpty(((GoNamedElement)element).getName())) {
        if (element instanceof GoVarOrConstDefinition) {
          length = start(builder, "<table class='sections'>");
          addSection(builder, GoBundle.message("go.quick.doc.resolved.value.label"), getResolvedValueText(((GoVarOrConstDefinition)element)));
          finishOrDiscard(builder, length, "<table class='sections'>", "</table>");
        }
      }

      length = start(builder, "<div class='content'>");
      DocCommentLinkProvider provider = getCommentLinkProvider(element);
      // Comments are rendered with the empty separator between the upper and trailing groups,
      // followed by the examples in name order.
      builder.append(getCommentText(getCommentsForElementInner(element, true), true, provider));
      for (Example example : getExamples(element)) {
        appendExample(element, builder, example);
      }
      finishOrDiscard(builder, length, "<div class='content'>", "</div>");

      // Method lists are added only for type specs, and only when the type has methods.
      if (element instanceof GoTypeSpec) {
        appendMethodSections(builder, (GoTypeSpec)element, originalElement);
      }

      // When the element's underlying type, resolved without context, is a channel, a direction
      // row is added; this covers both named channel types and channel-typed variables.
      GoType type = ((GoNamedElement)element).getGoUnderlyingType(null);
      if (type instanceof GoChannelType) {
        generateChannelDoc(builder, ((GoChannelType)type));
      }
    }
    else if (element instanceof PsiDirectory) {
      // A directory with no doc file yields no package content, so only extension output can
      // appear for it.
      GoFile file = findDocFileForDirectory((PsiDirectory)element);
      if (file != null) {
        int length = start(builder, "<table class='sections'>");
        addSection(builder, GoBundle.message("go.quick.doc.package.label"), "<b>" + GoUtil.suggestPackageForDirectory(file.getParent()) + "</b>");
        finishOrDiscard(builder, length, "<table class='sections'>", "</table>");

        length = start(builder, "<div class='definition'><pre>");
        // A null import path renders as empty quotes instead of failing.
        builder.append("import \"").append(StringUtil.notNullize(file.getImportPath(GoVendoringUtil.isVendoringEnabled(file)))).append("\"");
        finishOrDiscard(builder, length, "<div class='definition'><pre>", "</pre></div>");

        length = start(builder, "<div class='content'>");
        // Package docs are the comments above the package clause of the doc file.
        GoPackageClause pack = PsiTreeUtil.findChildOfType(file, GoPackageClause.class);
        DocCommentLinkProvider provider = getCommentLinkProvider(pack);
        builder.append(getCommentText(getCommentsForElementInner(pack, true), true, provider));
        finishOrDiscard(builder, length, "<div class='content'>", "</div>");
      }
    }
    else if (element instanceof GoLinkDefinition) {
      GoLinkDefinition linkDef = (GoLinkDefinition)element;
      int length = start(builder, "<div class='content'>");
      // A link definition renders as "[text]: url", with the escaped URL as the href of a
      // clickable anchor.
      builder.append(String.format("<p>[%s]: <a href=\"%s\">%s</a></p>\n",  linkDef.getLinkText(),
                                   XmlStringUtil.escapeString(linkDef.getUrl()), linkDef.getUrl()));
      finishOrDiscard(builder, length, "<div class='content'>", "</div>");
    }

    // Every registered extension appends its content, even when the branches above produced
    // nothing.
    for (GoAdditionalDocumentationProvider additionalDocumentationProvider : GoAdditionalDocumentationProvider.EP_NAME.getExtensionList()) {
      builder.append(additionalDocumentationProvider.provideAdditionalDocumentation(element, originalElement));
    }
    return !builder.isEmpty() ? builder.toString() : null;
  }

  private static void generateKeywordDocumentation(@NotNull StringBuilder builder, @NotNull PsiElement keywordElement) {
    // The interface keyword in a type assertion or in an empty interface produces no output.
    // Otherwise the method writes the highlighted keyword, a direction row for a chan keyword,
    // then the description, the specification link and the further-reading links. When no
    // description can be loaded, it stops after the keyword and the channel row.
    IElementType keyword = keywordElement.getNode().getElementType();
    if (keyword == GoTypes.INTERFACE && (PsiTreeUtil.getParentOfType(keywordElement, GoTypeAssertionExpr.class) != null
                                         || isKeywordElementEmptyInterface(keywordElement))) {
      return;
    }

    int length = start(builder, "<div class='definition'><pre>");
    builder.append(convertToHtml(keywordElement.getProject(), keywordElement.getText()));
    finishOrDiscard(builder, length, "<div class='definition'><pre>", "</pre></div>");

    if (keywordElement.getParent() instanceof GoChannelType) {
      generateChannelDoc(builder, (GoChannelType)keywordElement.getParent());
    }

    GoKeywordDescription keywordDescription = retrieveKeywordDescription(keyword);
    if (keywordDescription == null) return;

    length = start(builder, "<div class='content'>");
    // The description text is appended raw, as HTML taken from the resource.
    builder.append(keywordDescription.getDescriptionText());
    finishOrDiscard(builder, length, "<div class='content'>", "</div>");

    length = start(builder, "<div class='content'>");
    String linkFormatted = String.format("<p><a href=\"%s\">%s</a></p>\n", keywordDescription.getSpecificationLink(),
                                         GoBundle.message("go.quick.doc.keyword.resource.language.spec.label"));
    builder.append(linkFormatted);
    finishOrDiscard(builder, length, "<div class='content'>", "</div>");

    length = start(builder, "<div class='content'>");
    // Each further-reading link is titled by generateFurtherReadingTitle; with no links the
    // content div is discarded.
    for (String furtherReadingLink : keywordDescription.getFurtherReadingLinks()) {
      linkFormatted = String.format("<a href=\"%s\">%s</a>\n", furtherReadingLink, generateFurtherReadingTitle(furtherReadingLink));
      builder.append(linkFormatted);
    }
    finishOrDiscard(builder, length, "<div class='content'>", "</div>");
  }

  private static void generateChannelDoc(@NotNull StringBuilder builder, @NotNull GoChannelType element) {
    // Writes one table row with the ChannelDirection constant name, lowercased with a fixed
    // English locale so the text does not depend on the default locale.
    int length = start(builder, "<table class='sections'>");
    GoPsiImplUtil.ChannelDirection direction = element.getDirection();
    String directionFormatted = String.format("<p>%s</p>", direction.name().toLowerCase(Locale.ENGLISH));
    addSection(builder, GoBundle.message("go.quick.doc.channel.direction.label"), directionFormatted);
    finishOrDiscard(builder, length, "<table class='sections'>", "</table>");
  }

  public static boolean isKeywordElementEmptyInterface(@NotNull PsiElement element) {
    // True only when the keyword's direct parent is an interface type that GoTypeUtil considers
    // empty.
    PsiElement parent = PsiTreeUtil.getStubOrPsiParent(element);
    return parent instanceof GoInterfaceType && GoTypeUtil.isEmptyInterface(((GoInterfaceType)parent));
  }

  @Nullable
  private static GoKeywordDescription retrieveKeywordDescription(@NotNull IElementType keyword) {
    return GO_KEYWORD_TO_DESCRIPTION.computeIfAbsent(keyword.getIndex(), k -> {
      String resourcePath = KEYWORD_DESCRIPTIONS_FOLDER + keyword + ".xml";
      try (InputStream is = GoDocumentationProvider.class.getResourceAsStream(resourcePath)) {
        JAXBContext context = JAXBContext.newInstance(GoKeywordDescription.class);
        GoKeywordDescription keywordDescription = (GoKeywordDescription)context.createUnmarshaller().unmarshal(is);
        return keywordDescription;
      }
      catch (IOException | JAXBException | ClassCastException e) {
        LOG.error("Unable to read documentation for keyword from disc", e);
        return null;
      }
    });
  }

  @NotNull
  private static String generateFurtherReadingTitle(@NotNull String href) {
    if (href.contains("go.dev/doc/effective_go")) {
      String s = GoBundle.message("go.quick.doc.keyword.resource.effective.go.label");
      return s;
    }
    else if (href.contains("go.dev/blog")) {
      String s = GoBundle.message("go.quick.doc.keyword.resource.go.blog.label");
      return s;
    }
    String s = href.split("#")[0];
    return s;
  }

  private static int start(StringBuilder builder, String start) {
    // Returns the length before the opening tag, so finishOrDiscard can tell whether anything was
    // appended after it.
    int initialLength = builder.length();
    builder.append(start);
    return initialLength;
  }

  private static void finishOrDiscard(StringBuilder builder, int initialLength, String start, String end) {
    // Pairs with start, using the same start string. If nothing followed the opening tag, the
    // builder is cut back and the tag disappears; otherwise the end tag and a newline are
    // appended. With a length of 40 and the 21-character "<div class='content'>", a builder still
    // at 61 is cut back to 40.
    if (builder.length() == initialLength + start.length()) {
      builder.setLength(initialLength);
    }
    else {
      builder.append(end).append('\n');
    }
  }

  private static void addSection(@NotNull StringBuilder builder, @Nls @NotNull String name, @Nullable String content) {
    // A null or empty content appends nothing, which lets an enclosing table with no rows be
    // discarded. Each row holds a name cell and a content cell, both aligned to the top.
    if (StringUtil.isNotEmpty(content)) {
      builder.append("<tr><td valign='top' class='section'><p>");
      builder.append(name);
      builder.append("</td><td valign='top'>");
      builder.append(content);
      builder.append("</td>");
      builder.append('\n');
    }
  }

  @NotNull
  private static String getPackageHeader(PsiElement element) {
    GoFile file = element != null ? ObjectUtils.tryCast(element.getContainingFile(), GoFile.class) : null;
    String packageName = file != null ? file.getPackageName() : null;
    PsiDirectory directory = file != null ? file.getContainingDirectory() : null;
    String url = directory != null ? getLocalUrlToElement(directory) : null;
    return url != null ? String.format("<p><a href=\"%s%s\">%s</a></p>\n", "psi_element://", url, packageName) : "";
  }

  private static void appendExample(@NotNull PsiElement element, @NotNull StringBuilder result, @NotNull Example example) {
    // The link carries the example's display name, so a click comes back to handleExternalLink.
    // The "Code:" label appears only when there is expected output to set apart.
    result.append("\n<br/><div><a href='" + EXAMPLE_URL_PREFIX).append(example.myName).append("'>").append(example.myName).append("</a></div>\n");
    if (example.myOutput != null) result.append("<div>Code:</div>\n");
    result.append("<div style='padding-left: 10px;'>");
    String html = convertToHtml(element.getProject(), example.myCode);
    result.append(html);
    result.append("</div>\n");
    if (example.myOutput != null) {
      result.append("<div>Output:</div>\n");
      // Expected output is XML-escaped and kept in a pre block, so its whitespace and angle
      // brackets show literally.
      result.append("<div style='padding-left: 10px;'><pre>").append(StringUtil.escapeXmlEntities(example.myOutput)).append("</pre></div>\n");
    }
  }

  @NotNull
  private static List<Example> getExamples(@NotNull PsiElement element) {
    List<Example> result = new SmartList<>();
    String name = element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
    if (name == null) return result;
    for (GoFunctionDeclaration exampleFunction : getTestFinder().findExampleFunctions(element)) {
      String exampleName = getExampleName(element, exampleFunction);
      // The null chaining skips the code and output lookups for functions whose names do not
      // match.
      String exampleCode = exampleName != null ? exampleFunction.getExampleCode() : null;
      String exampleOutput = exampleCode != null ? exampleFunction.getExampleOutput() : null;
      if (exampleName != null && exampleCode != null) {
        result.add(new Example(exampleName, exampleCode, exampleOutput));
      }
    }
    ContainerUtil.sort(result, Comparator.comparing(it -> it.myName));
    return result;
  }

  @Nullable
  private static String getExampleName(@NotNull PsiElement element, @NotNull GoFunctionDeclaration exampleFunction) {
    String exampleName = exampleFunction.getName();
    if (exampleName == null) {
      return null;
    }
    String examplePrefix = GoTestFinder.getExamplePrefix(element);
    if (examplePrefix == null) {
      return null;
    }
    if (exampleName.equals(examplePrefix)) {
      return "Example";
    }
    else if (exampleName.startsWith(examplePrefix + "_")) {
      String details = exampleName.substring(examplePrefix.length() + 1);
      return "Example (" + details + ")";
    }
    return null;
  }

  private static void appendMethodSections(@NotNull StringBuilder builder,
                                           @NotNull GoTypeSpec typeSpec,
                                           @Nullable PsiElement context) {
    // Skipped in dumb mode, while indexes are being built. Pointer-receiver methods are listed
    // first under "(*T):", then value-receiver methods under "(T):", as two rows of one table.
    if (DumbService.isDumb(typeSpec.getProject())) return;
    List<GoMethodDeclaration> methods = typeSpec.getMethods();
    if (methods.isEmpty()) return;

    // The presentation function is built from the use-site context here, whereas calcSignature
    // builds it from the element itself.
    GoNavigatablePsiPresentationFunction presentationFunction = new GoNavigatablePsiPresentationFunction(context);
    GoPsiPresentationBuilder goPsiPresentationBuilder = GoPsiPresentationBuilder.create()
      .withPresentationFunction(presentationFunction).html();

    int length = start(builder, "<table class='sections'>");
    List<GoMethodDeclaration> definedOnPointerType = ContainerUtil.filter(methods, m -> m.getReceiverType() instanceof GoPointerType);
    if (!definedOnPointerType.isEmpty()) {
      String methodListHeader = GoBundle.message("go.quick.doc.methods.on.label") + " (*" + typeSpec.getName() + "):";
      String methodList = formatMethodList(definedOnPointerType, goPsiPresentationBuilder);
      addSection(builder, methodListHeader, methodList);
    }

    List<GoMethodDeclaration> definedOnValueType = ContainerUtil.filter(methods, m -> !(m.getReceiverType() instanceof GoPointerType));
    if (!definedOnValueType.isEmpty()) {
      String methodListHeader = GoBundle.message("go.quick.doc.methods.on.label") + " (" + typeSpec.getName() + "):";
      String methodList = formatMethodList(definedOnValueType, goPsiPresentationBuilder);
      addSection(builder, methodListHeader, methodList);
    }

    finishOrDiscard(builder, length, "<table class='sections'>", "</table>");
  }

  @NotNull
  private static String formatMethodList(@NotNull List<GoMethodDeclaration> methodDeclarations,
                                         @NotNull GoPsiPresentationBuilder psiPresentationBuilder) {
    if (methodDeclarations.isEmpty()) return "";
    // Lists one method per line inside a single pre block.
    String s =
      "<pre>" + StringUtil.join(methodDeclarations, method -> psiPresentationBuilder.build(method, false, true), "\n") + "</pre>";
    return s;
  }

  @NotNull
  private static String formatSubstitution(@NotNull GoSubstitution substitution,
                                           @NotNull GoPsiPresentationBuilder psiPresentationBuilder) {
    // The substitution is rendered inside a pre block.
    String s = "<pre>" + psiPresentationBuilder.build(substitution) + "</pre>";
    return s;
  }

  @Override
  public List<String> getUrlFor(PsiElement element, PsiElement originalElement) {
    PsiElement docElement = adjustDocElement(element);
    if (hasUrl(docElement) &&
        (!(docElement instanceof GoNamedElement) ||
         ((GoNamedElement)docElement).isPublic() ||
         GoPsiImplUtil.isBuiltinFile(docElement.getContainingFile()))) {
      String externalLink = getExternalLink(docElement, GoVendoringUtil.isVendoringEnabled(docElement));
      if (StringUtil.isNotEmpty(externalLink)) {
        return Collections.singletonList(externalLink);
      }
    }
    return super.getUrlFor(element, originalElement);
  }

  @NonNls
  @Nullable
  private static String getExternalLink(@Nullable PsiElement element, boolean vendoring) {
    String anchor = null;
    GoPackage pkg = null;
    if (element instanceof GoNamedElement) {
      anchor = getExternalLinkAnchor(element);
      GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
      pkg = file != null ? GoPackage.of(file) : null;
    }
    else if (element instanceof PsiDirectory && findDocFileForDirectory(((PsiDirectory)element)) != null) {
      // An empty anchor still allows a directory link, just without a fragment; a null anchor
      // means no link at all.
      anchor = "";
      pkg = ContainerUtil.find(GoPackage.in(((PsiDirectory)element)), candidate -> candidate.getImportPath(vendoring) != null);
    }

    String importPath = pkg != null ? pkg.getImportPath(vendoring) : null;
    if (anchor != null && importPath != null) {
      String version = GoDocumentationPackageVersionProvider.getPackageVersion(pkg);
      return "https://pkg.go.dev/" + importPath
             + (StringUtil.isNotEmpty(version) ? "@" + version : "")
             + (StringUtil.isNotEmpty(anchor) ? "#" + anchor : "");
    }
    return null;
  }

  @Nullable
  private static String getExternalLinkAnchor(@Nullable PsiElement element) {
    if (element instanceof GoFunctionDeclaration || element instanceof GoTypeSpec || element instanceof GoVarOrConstDefinition) {
      return StringUtil.nullize(((GoNamedElement)element).getName());
    }
    if (element instanceof GoMethodDeclaration) {
      GoType receiverType = ((GoMethodDeclaration)element).getReceiverType();
      String receiver = GoTypeUtil.getReceiverTypeName(receiverType);
      String methodName = ((GoMethodDeclaration)element).getName();
      if (StringUtil.isNotEmpty(receiver) && StringUtil.isNotEmpty(methodName)) {
        return receiver + "." + methodName;
      }
    }
    // Embedded interface entries, which have a type reference, are excluded, as in
    // getReferenceText.
    if (element instanceof GoMethodSpec && ((GoMethodSpec)element).getTypeReferenceExpression() == null
        || element instanceof GoFieldDefinition) {
      GoTypeSpec typeSpec = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTypeSpec.class);
      String typeName = typeSpec != null ? typeSpec.getName() : null;
      String memberName = ((GoNamedElement)element).getName();
      if (StringUtil.isNotEmpty(memberName) && StringUtil.isNotEmpty(typeName)) {
        return typeName + "." + memberName;
      }
    }
    return null;
  }

  @Nullable
  @Override
  public @Nls String getQuickNavigateInfo(PsiElement element, @Nullable PsiElement originalElement) {
    if (element instanceof GoNamedElement) {
      HtmlBuilder builder = new HtmlBuilder();
      String signature = getSignature((GoNamedElement)element, originalElement);
      if (!signature.isEmpty()) {
        builder.append(HtmlChunk.raw(signature).code());
      }

      if (StringUtil.isNotEmpty(((GoNamedElement)element).getName())) {
        if (element instanceof GoVarOrConstDefinition) {
          String value = getResolvedValueText((GoVarOrConstDefinition)element);
          if (StringUtil.isNotEmpty(value)) {
            builder.append(HtmlChunk.br())
              .append(GoBundle.message("go.quick.doc.resolved.value.label")).append(" ").append(value);
          }
        }
      }

      if (!builder.isEmpty()) {
        return builder.wrapWith(HtmlChunk.div()).toString();
      }
    }

    if (element instanceof GoLinkDefinition) {
      GoLinkDefinition linkDef = (GoLinkDefinition)element;
      HtmlBuilder builder = new HtmlBuilder();
      builder.append("[").append(linkDef.getLinkText()).append("]: ").append(linkDef.getUrl());
      return builder.wrapWith(HtmlChunk.div()).toString();
    }

    return null;
  }

  @Override
  public PsiElement getDocumentationElementForLink(@NotNull PsiManager psiManager, @NotNull String link, @Nullable PsiElement context) {
    if (!DumbService.isDumb(psiManager.getProject())) {
      GoDocLink docLink = GoDocLink.parseLink(link);
      Project project = psiManager.getProject();
      ResolveState state = GoPsiImplUtil.createContextOnElement(context);
      Collection<GoPackage> packages = GoPackageUtil.findByImportPath(docLink.getImportPath(), project, GoUtil.module(context), state);
      if (docLink.canFindElement()) {
        return docLink.findElement(project, packages);
      }
      return GoPackageUtil.getFirstNavigableDirectory(packages);
    }
    return super.getDocumentationElementForLink(psiManager, link, context);
  }

  @NotNull
  private static Pair<String, String> getKeywordStyle(@NotNull Project project) {
    Pair<String, String> defaultKeywordStyle = Pair.create("<b>", "</b>");
    String text = "package";
    String html = convertToHtml(project, text);
    int idx = html.indexOf(text);
    Pair<String, String> pair = idx < 0 ? defaultKeywordStyle : Pair.create(html.substring(0, idx), html.substring(idx + text.length()));
    return pair;
  }

  @VisibleForTesting
  public static @NotNull String convertToHtml(@NotNull Project project, @NotNull String code) {
    String styledCodeFragment = QuickDocHighlightingHelper.getStyledCodeFragment(project, GoLanguage.INSTANCE, code);
    return styledCodeFragment;
  }

  @Nullable
  public static DocCommentLinkProvider getCommentLinkProvider(@Nullable PsiElement element) {
    if (!Registry.is("go.comment.references.enabled")) {
      return null;
    }
    GoCommentReferenceResolver resolver = GoCommentReferenceResolver.getResolver(element);
    if (resolver == null) {
      return null;
    }
    GoNamedElement commentTarget = ObjectUtils.tryCast(element, GoNamedElement.class);
    return new DocCommentLinkProvider(resolver, commentTarget);
  }

  /**
   * Resolves identifiers in doc comments relative to the documented element and turns them into
   * psi_element links. The resolve context is built once in the constructor and reused for every
   * word.
   */
  public static final class DocCommentLinkProvider implements GoCommentsConverter.GoCommentLinkProvider {
    private final GoCommentReferenceResolver myResolver;
    private final GoNamedElement myCommentTarget;
    private final GoCommentReferenceResolveContext myResolveContext;

    private DocCommentLinkProvider(@NotNull GoCommentReferenceResolver resolver, @Nullable GoNamedElement commentTarget) {
      myResolver = resolver;
      myCommentTarget = commentTarget;
      myResolveContext = GoCommentReferenceResolver.createResolveContext(myCommentTarget);
    }

    @Nullable
    @Override
    public String getWordLink(@NotNull String word) {
      PsiElement element = myResolver.resolveWord(myResolveContext, word);
      // A word that resolves to the documented element itself gets no link.
      if (element == myCommentTarget) return null;
      return getLink(element);
    }

    @Override
    public @NotNull @Unmodifiable List<String> getWordChainLinks(@NotNull List<String> wordChainParts) {
      // Returns one entry per resolved element; an entry is null when that element has no local
      // link text.
      List<PsiElement> elements = myResolver.resolveWordChain(myResolveContext, wordChainParts);
      return ContainerUtil.map(elements, element -> getLink(element));
    }

    @Override
    public @NotNull @Unmodifiable List<Pair<String, String>> getDocLinkLinks(@NotNull GoDocLinkToken docLink, @NotNull String docLinkText) {
      // Each resolved range is cut out of the doc link text to give the displayed part, which is
      // paired with its link.
      List<Pair<TextRange, PsiElement>> links = myResolver.resolveDocLink(myResolveContext, docLink);
      return ContainerUtil.map(links, link -> {
        TextRange linkRange = link.first;
        String linkText = linkRange.substring(docLinkText);
        String linkDescription = getLink(link.second);
        return Pair.create(linkText, linkDescription);
      });
    }

    @Nullable
    private static String getLink(@Nullable PsiElement element) {
      String url = element != null ? getLocalUrlToElement(element) : null;
      return url != null ? "psi_element://" + url : null;
    }
  }

  /**
   * Holds one example: its display name, the example body and the optional expected output.
   */
  private static final class Example {
    private final String myName;
    private final String myCode;
    private final String myOutput;

    Example(@NotNull String name, @NotNull String code, @Nullable String output) {
      myName = name;
      myCode = code;
      myOutput = output;
    }
  }
}
