/*
 * Static helpers for Go refactorings. They find equivalent occurrences of an expression, pick a
 * statement to insert before, collect in-file usages of a named element, render types to text
 * together with the imports that text needs, and build conflict and validation messages from
 * declarations. The extract-style path is getLocalOccurrences, then findLocalAnchor, then
 * addStatementBefore. For types, generateTypeTexts fills caller-owned lists, and
 * getTypeTextMakingImports then writes the needed imports into the file. Editor helpers cover
 * highlighting, keeping the scroll position and opening a file. No mutable static state is held;
 * the only static fields are the logger and the TypeTextWithImports.INTERFACE constant.
 */
package com.selradex.refactor.util;

import com.selradex.GoLanguage;
import com.selradex.codeInsight.imports.GoImport;
import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.go.GoGotoUtil;
import com.selradex.go.GoInheritorsSearch;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoDuplicatesSearch;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCallLikeExpr;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoRecursiveVisitor;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.presentation.GoContextAwarePresentationFunction;
import com.selradex.psi.presentation.GoPsiPresentationBuilder;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.refactor.changeSignature.GoChangeSignatureHandler;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.sdk.GoSdkVersion;
import com.intellij.codeInsight.CodeInsightUtilCore;
import com.intellij.codeInsight.PsiEquivalenceUtil;
import com.intellij.codeInsight.highlighting.HighlightManager;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.codeInsight.intention.preview.IntentionPreviewUtils;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.TextOccurenceProcessor;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.RenameHandlerRegistry;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.refactoring.util.MoveRenameUsageInfo;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.IndexingBundle;
import com.intellij.util.text.UniqueNameGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class GoRefactoringUtil {
  /**
   * Used only by createFile, to report a template that could not be instantiated.
   */
  private static final Logger LOG = Logger.getInstance(GoRefactoringUtil.class);

  /**
   * Not instantiable; every member of this class is static.
   */
  private GoRefactoringUtil() {}

  /**
   * The search scope is the topmost GoBlock enclosing the element, so the result also contains the
   * element itself. An element outside any block gives a null context and therefore an empty list.
   */
  public static @NotNull List<PsiElement> getLocalOccurrences(@NotNull PsiElement element) {
    return getOccurrences(element, PsiTreeUtil.getTopmostParentOfType(element, GoBlock.class));
  }
  
  /**
   * Walks the descendants of context depth-first in document order; context itself is never
   * compared because acceptChildren starts at its children. A null context returns an immutable
   * empty list; otherwise a fresh mutable list is returned.
   */
  public static @NotNull List<PsiElement> getOccurrences(@NotNull final PsiElement pattern, @Nullable PsiElement context) {
    if (context == null) return Collections.emptyList();

    final List<PsiElement> occurrences = new ArrayList<>();
    PsiRecursiveElementVisitor visitor = new PsiRecursiveElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        // Equivalence is structural, not identity, so every textually and structurally equal copy
        // of pattern matches, including pattern itself.
        if (PsiEquivalenceUtil.areElementsEquivalent(element, pattern)) {
          occurrences.add(element);
          // Skipping super.visitElement means the subtree of a match is not searched, so a match
          // nested inside another match is never reported separately.
          return;
        }
        super.visitElement(element);
      }
    };
    context.acceptChildren(visitor);
    return occurrences;
  }

  /**
   * The context is the nearest GoStatementsHolder that contains, or is, the common parent of all
   * occurrences. The anchor is then derived from the first occurrence only.
   */
  public static @Nullable PsiElement findLocalAnchor(@NotNull List<PsiElement> occurrences) {
    return findAnchor(occurrences, PsiTreeUtil.getNonStrictParentOfType(PsiTreeUtil.findCommonParent(occurrences), GoStatementsHolder.class));
  }

  /**
   * Finds the statement that holds the first occurrence and is a direct child of context. For
   * example, if the first occurrence sits in a statement nested inside an if statement that is a
   * direct child of context, the if statement is returned. If the statement is not strictly inside
   * context, it is returned unchanged.
   */
  private static @Nullable PsiElement findAnchor(@NotNull List<PsiElement> occurrences, @Nullable PsiElement context) {
    PsiElement first = ContainerUtil.getFirstItem(occurrences);
    GoStatement statement = PsiTreeUtil.getNonStrictParentOfType(first, GoStatement.class);
    if (statement != null && PsiTreeUtil.isAncestor(context, statement, true)) {
      // climb up to the statement that is a direct child of the context
      while (statement != null && statement.getParent() != context) {
        // If no ancestor statement has context as its direct parent, this loop ends with null and
        // the top-level declaration fallback below is used.
        statement = PsiTreeUtil.getParentOfType(statement, GoStatement.class);
      }
    }
    // An occurrence that is not inside any statement, such as one in a package-level var
    // initializer, anchors on its enclosing top-level declaration.
    return statement == null ? GoPsiImplUtil.getTopLevelDeclaration(first) : statement;
  }

  /**
   * Runs a word search for name in code within the single file only, so name must be the element's
   * current text. Each hit that carries a reference is kept if it resolves to namedElement or
   * refers to one of the modifiable inheritors. Every kept hit records namedElement as its target,
   * including inheritor hits. The LinkedHashSet keeps encounter order and drops equal usages.
   */
  public static @NotNull Set<UsageInfo> findLocalUsages(@NotNull PsiNamedElement namedElement, @NotNull String name, @NotNull PsiFile file) {
    Set<UsageInfo> references = new LinkedHashSet<>();
    List<? extends PsiElement> inherits = namedElement instanceof GoMethodSpec spec 
                                          ? getModifiableInheritors(spec) : Collections.emptyList();
    TextOccurenceProcessor processor = (element, offsetInElement) -> {
      PsiReference reference = element.findReferenceAt(offsetInElement);
      if (reference != null) {
        // A reference that points neither to the element nor to an inheritor is skipped; returning
        // true keeps the search going.
        if (reference.resolve() != namedElement && !ContainerUtil.exists(inherits, inherit -> reference.isReferenceTo(inherit))) return true;
        references.add(new MoveRenameUsageInfo(reference, namedElement));
      }
      // The processor always returns true, so the search never stops early.
      return true;
    };
    PsiSearchHelper.getInstance(namedElement.getProject())
      .processElementsWithWord(processor, GlobalSearchScope.fileScope(file), name, UsageSearchContext.IN_CODE, true);
    return references;
  }

  /**
   * Collects every inheritor reported by the method-inheritors search, then keeps only those whose
   * containing file GoChangeSignatureHandler.canBeModified accepts. The returned list is
   * unmodifiable.
   */
  private static @Unmodifiable @NotNull List<GoNamedSignatureOwner> getModifiableInheritors(GoMethodSpec methodSpec) {
    CommonProcessors.CollectProcessor<GoNamedSignatureOwner> collectProcessor = new CommonProcessors.CollectProcessor<>();
    GoInheritorsSearch.METHOD_INHERITORS_SEARCH.processQuery(GoGotoUtil.param(methodSpec), collectProcessor);
    return ContainerUtil.filter(collectProcessor.getResults(), owner -> GoChangeSignatureHandler.canBeModified(owner.getContainingFile()));
  }

  /**
   * Same as the four-argument overload with unexported types not exposed.
   */
  public static @NotNull TypeTextWithImports getTypeTextWithImports(@NotNull GoFile file, @Nullable GoType type, boolean multiline) {
    return getTypeTextWithImports(file, type, multiline, false);
  }

  /**
   * Wraps the single type in a list. texts.get(0) cannot fail, because generateTypeTexts appends
   * exactly one text per type, including a null type.
   */
  public static @NotNull TypeTextWithImports getTypeTextWithImports(@NotNull GoFile file,
                                                                    @Nullable GoType type,
                                                                    boolean multiline,
                                                                    boolean exposePrivateTypes) {
    List<String> texts = new ArrayList<>();
    List<GoImport> imports = new ArrayList<>();
    generateTypeTexts(file, multiline, exposePrivateTypes, Collections.singletonList(type), texts, imports);
    return new TypeTextWithImports(texts.get(0), imports);
  }

  /**
   * Same as the full overload with exposePrivateTypes set to false.
   */
  public static void generateTypeTexts(@NotNull GoFile file, boolean multiline, 
                                       @NotNull List<GoType> types,
                                       @NotNull List<String> typeTexts,
                                       @NotNull List<GoImport> imports) {
    generateTypeTexts(file, multiline, false, types, typeTexts, imports);
  }

  /**
   * Appends one text per input type, in input order, so index i of typeTexts belongs to types[i].
   * Neither output list is cleared first. A single presentation function renders every type and
   * accumulates the packages those texts refer to. Its collected paths are appended to imports
   * once, after the loop.
   */
  public static void generateTypeTexts(@NotNull GoFile file, 
                                       boolean multiline, boolean exposePrivateTypes, @NotNull List<GoType> types,
                                       @NotNull List<String> typeTexts, @NotNull List<GoImport> imports) {
    String anyTypeText;
    // The empty-interface spelling is "any" only when generics support for the file is definitely
    // YES. Any other answer falls back to "interface{}".
    if(GoSdkUtil.featureSupported(file, true, GoSdkVersion::supportsGenerics) == GoSdkUtil.FeatureSupported.YES) {
      anyTypeText = "any";
    }
    else {
      anyTypeText = "interface{}";
    }
    GoContextAwarePresentationFunction presentationFunction = new GoContextAwarePresentationFunction(file, exposePrivateTypes);
    for (GoType type : types) {
      String typeText;
      // Void types and null types both become the empty-interface text, so every input always
      // yields some text.
      if (GoTypeUtil.isVoid(type)) {
        typeText = anyTypeText;
      } else {
        typeText = type == null ? anyTypeText : GoPsiPresentationBuilder.create()
          .withPresentationFunction(presentationFunction)
          .withMultiline(multiline)
          .build(type); 
      }
      typeTexts.add(typeText);
    }
    // This runs after the loop so the paths gathered while rendering all the types are added
    // together.
    imports.addAll(presentationFunction.getPathsToImport().values());
  }

  /**
   * Single-line rendering with unexported types not exposed.
   */
  public static @NotNull TypeTextWithImports getTypeTextWithImports(@NotNull GoFile file, @Nullable GoType type) {
    return getTypeTextWithImports(file, type, false);
  }

  /**
   * Parenthesized expressions are left out in this overload.
   */
  public static @NotNull List<GoExpression> collectExtractableExpressions(@Nullable PsiElement element) {
    return collectExtractableExpressions(element, false);
  }

  /**
   * Returns nothing unless the element lies inside a statement. Otherwise it returns the element
   * and its ancestors that are expressions, innermost first, stopping before the enclosing
   * top-level declaration. For example, an element inside a parenthesized sum yields the inner
   * operands, then the sum, and the parenthesized sum itself only when includeParenExpressions is
   * set.
   */
  public static @NotNull List<GoExpression> collectExtractableExpressions(@Nullable PsiElement element,
                                                                          boolean includeParenExpressions) {
    if (element != null && PsiTreeUtil.getParentOfType(element, GoStatement.class) != null) {
      return SyntaxTraverser.psiApi()
        .parents(element)
        .takeWhile(Conditions.notInstanceOf(GoTopLevelDeclaration.class))
        .filter(GoExpression.class)
        .filter(includeParenExpressions ? Conditions.alwaysTrue() : Conditions.notInstanceOf(GoParenthesesExpr.class))
        .toList();
    }
    return Collections.emptyList();
  }

  /**
   * The selection must map to a Go expression element found in that range, and
   * GoPsiUtil.isExpression must also accept it; otherwise the result is null.
   */
  public static @Nullable GoExpression findExpressionInSelection(@NotNull PsiFile file,
                                                                 int selectionStart,
                                                                 int selectionEnd) {
    GoExpression expression = CodeInsightUtilCore.findElementInRange(file, selectionStart, selectionEnd, GoExpression.class, GoLanguage.INSTANCE);
    return GoPsiUtil.isExpression(expression) ? expression : null;
  }

  /**
   * Looks at the expression covering offset and at the one covering offset - 1, so a caret placed
   * just after an expression still finds it. The expression at offset wins unless the one at
   * offset - 1 lies inside it, in which case the inner one is returned. For example, in f(foo)
   * with the caret between foo and the closing parenthesis, the offset gives the call while offset
   * - 1 gives foo, which is inside the call, so foo is returned. If expr is null, preExpr is
   * returned, and it may also be null.
   */
  public static @Nullable GoExpression findExpressionAtOffset(@NotNull PsiFile file, int offset) {
    GoExpression expr = (GoExpression)PsiTreeUtil.findFirstParent(file.findElementAt(offset), GoPsiUtil::isExpression);
    GoExpression preExpr = (GoExpression)PsiTreeUtil.findFirstParent(file.findElementAt(offset - 1), GoPsiUtil::isExpression);
    return expr != null && (preExpr == null || !PsiTreeUtil.isAncestor(expr, preExpr, false)) ? expr : preExpr;
  }

  @RequiresEdt
  public static void runRenameRefactoring(@NotNull Project project,
                                          @NotNull PsiElement startElement,
                                          @NotNull DataContext dataContext) {
    // Must run on the event dispatch thread. A data context with no rename handler fails here with
    // a NullPointerException from requireNonNull.
    ThreadingAssertions.assertEventDispatchThread();
    Objects.requireNonNull(RenameHandlerRegistry.getInstance().getRenameHandler(dataContext))
      .invoke(project, new PsiElement[]{startElement}, dataContext);
  }
  
  /**
   * Uses the names already visible in the file, so a newly added alias does not clash with them.
   */
  public static @NotNull String importPackageIfNeeded(@NotNull GoFile file, @NotNull String path) {
    return importPackageIfNeeded(file, path, GoNameSuggestionProvider.getNamesInContext(file));
  }

  @NotNull
  static String importPackageIfNeeded(@NotNull GoFile file, @NotNull String path,  Collection<String> existingNames) {
    if (StringUtil.isEmpty(path)) {
      return "";
    }
    GoImportSpec alreadyImportedPackage = file.getImportedPackagesMap().get(path);
    if (alreadyImportedPackage != null) {
      Collection<String> qualifiersToUseInFile = GoPsiImplUtil.getImportQualifiersToUseInFile(alreadyImportedPackage);
      return ContainerUtil.getFirstItem(qualifiersToUseInFile, path);
    }
    String item = getQualifierToUseInFile(file, path);
    // A path that yields no qualifier is not imported at all.
    if (StringUtil.isEmpty(item)) return "";
    String localName = UniqueNameGenerator.generateUniqueName(item, existingNames);
    file.addImport(path, !item.equals(localName) ? localName : null);
    return localName;
  }

  /**
   * Builds an unaliased import spec for path and returns the first qualifier it would give in
   * file, or null if there is none.
   */
  public static @Nullable String getQualifierToUseInFile(@NotNull GoFile file, @NotNull String path) {
    Collection<String> qualifiersToUseInFile = GoPsiImplUtil.getImportQualifiersToUseInFile(GoElementFactory.createImportSpec(file, path, null));
    return ContainerUtil.getFirstItem(qualifiersToUseInFile);
  }

  /**
   * Returns null when there is no file, when the rendered text is empty, or when the text is
   * either empty-interface spelling and interface types are not allowed. Both spellings are
   * checked because generateTypeTexts picks one depending on the SDK. The check also rejects types
   * that render literally as an empty interface.
   */
  public static @Nullable @NlsSafe String getTypeTextMakingImports(@NotNull GoType type,
                                                                   @Nullable GoFile currentFile,
                                                                   boolean allowInterfaceType,
                                                                   boolean multiline) {
    if (currentFile == null) return null;
    TypeTextWithImports textWithImports = getTypeTextWithImports(currentFile, type, multiline);
    if (StringUtil.isEmpty(textWithImports.typeText) ||
        (!allowInterfaceType && ("interface{}".equals(textWithImports.typeText) || "any".equals(textWithImports.typeText)))) {
      return null;
    }
    // Imports are added only after the text has been accepted, so a rejected type leaves the file
    // untouched.
    Runnable action = () -> textWithImports.imports.forEach(i -> currentFile.addImport(i.getImportPath(), i.getAlias()));
    // A physical file is changed inside a named write command so the import addition can be
    // undone. A non-physical file is edited directly.
    if (currentFile.isPhysical()) {
      WriteCommandAction.runWriteCommandAction(currentFile.getProject(), GoBundle.message("go.add.import.command.name"), null, action, currentFile);
    }
    else {
      action.run();
    }
    return textWithImports.typeText;
  }

  /**
   * Adds the statement before the anchor, which goes to the next line with the same indentation; the statement as
   * added.
   */
  public static @NotNull PsiElement addStatementBefore(@NotNull PsiElement anchor, @NotNull GoStatement statement) {
    PsiElement parent = anchor.getParent();
    // The whitespace before the anchor is reused as the statement's indentation.
    PsiElement indent = anchor.getPrevSibling() instanceof PsiWhiteSpace space ? space : null;
    PsiElement added = parent.addBefore(statement, anchor);
    // A newline is needed when the anchor has no leading whitespace or its whitespace stays on one
    // line. Without it the statement and the anchor would share a line.
    if (indent == null || !indent.textContains('\n')) parent.addBefore(GoElementFactory.createNewLine(anchor.getProject()), anchor);
    // For an anchor preceded by newline-plus-four-spaces, the result is newline, four spaces, the
    // statement, then a copy of that whitespace and the anchor, so both start at the same column.
    if (indent != null) parent.addBefore(indent, anchor);
    // The result is the inserted copy, not the statement argument, so callers must keep working
    // with this return value.
    return added;
  }

  /**
   * Only GoReferenceExpression usages count, and a null range means the whole list. The result is
   * true as soon as one such usage inside the range has Write or ReadWrite access.
   */
  public static boolean hasAssignToVarInRange(@NotNull List<PsiElement> usages, @Nullable TextRange range) {
    return usages.stream()
      .filter(GoReferenceExpression.class::isInstance)
      .filter(usage -> range == null || range.contains(usage.getTextRange()))
      .anyMatch(usage -> ((GoReferenceExpression)usage).getReadWriteAccess() != ReadWriteAccessDetector.Access.Read);
  }

  /**
   * Every reference found in the element's use scope is rebound first, while the declaration still
   * carries its old name. Only then is the declaration itself renamed.
   */
  public static void renameInPsiTree(@NotNull GoNamedElement namedElement, @NotNull String newName) {
    GoReferencesSearch.search(namedElement, namedElement.getUseScope())
      .asIterable()
      .forEach(reference -> reference.handleElementRename(newName));
    namedElement.setName(newName);
  }

  public static void highlightSearchResults(@Nullable Project project, @Nullable Editor editor, @NotNull List<PsiElement> elements) {
    // Nothing is highlighted without a project or editor, or when any element belongs to an
    // intention preview.
    if (project == null || editor == null || ContainerUtil.exists(elements, elem -> IntentionPreviewUtils.isPreviewElement(elem))) {
      return;
    }
    HighlightManager highlightManager = HighlightManager.getInstance(project);
    for (PsiElement element : elements) {
      TextRange textRange = element.getTextRange();
      // Each element's whole text range gets search-result attributes. No collection of
      // highlighters is returned, so the caller cannot remove them directly.
      highlightManager.addRangeHighlight(editor, textRange.getStartOffset(), textRange.getEndOffset(),
                                         EditorColors.SEARCH_RESULT_ATTRIBUTES, false, true, null);
    }
  }

  /**
   * Records the vertical scroll offset before the action and restores it afterwards, so edits that
   * move the viewport leave the visible area where it was. With no editor the action simply runs.
   */
  public static void withVerticalScrollingSaved(@Nullable Editor editor, @NotNull Runnable action) {
    if (editor == null) {
      action.run();
      return;
    }
    int offset = editor.getScrollingModel().getVerticalScrollOffset();
    action.run();
    editor.getScrollingModel().scrollVertically(offset);
  }

  /**
   * Returns null when the file has no virtual file or no text editor could be opened. The editor
   * is opened with focus, and its document is committed so the PSI and the document agree before
   * any edits.
   */
  public static @Nullable Editor openEditorForRefactoring(@NotNull PsiFile targetFile) {
    Project project = targetFile.getProject();
    VirtualFile virtualFile = targetFile.getVirtualFile();
    if (virtualFile == null) return null;
    Editor editor = FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, virtualFile), true);
    if (editor == null) return null;
    PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
    return editor;
  }

  /**
   * Visits the whole subtree under element and resolves each reference expression. It keeps those
   * that resolve to a named Go element other than an import spec. Descent continues after a match,
   * so references nested inside a kept reference are collected as well. The order follows the
   * traversal.
   */
  public static @NotNull Collection<GoReferenceExpressionBase> collectReferencesToNamedElements(@NotNull PsiElement element) {
    List<GoReferenceExpressionBase> references = new SmartList<>();
    element.accept(new GoRecursiveVisitor() {
      @Override
      public void visitCompositeElement(@NotNull GoCompositeElement element) {
        if (element instanceof GoReferenceExpressionBase reference) {
          PsiElement resolve = reference.resolve();
          if (resolve instanceof GoNamedElement && !(resolve instanceof GoImportSpec)) {
            references.add(reference);
          }
        }
        super.visitCompositeElement(element);
      }
    });
    return references;
  }

  public static @Nullable GoFile createFile(@NotNull PsiDirectory targetDirectory,
                                            @NotNull String fileName,
                                            @Nullable String packageName,
                                            @NotNull Project project) {
    // Layering the properties over the template defaults means GO_PACKAGE_NAME overrides a default
    // only when a package name is given.
    Properties properties = new Properties(FileTemplateManager.getInstance(project).getDefaultProperties());
    if (packageName != null) {
      properties.setProperty("GO_PACKAGE_NAME", packageName);
    }
    FileTemplate template = FileTemplateManager.getInstance(project).getInternalTemplate("Go File");
    try {
      // The cast is inside the try block, so a template that does not produce a GoFile is also
      // logged and turned into null, like any other failure.
      return (GoFile)FileTemplateUtil.createFromTemplate(template, fileName, properties, targetDirectory);
    }
    catch (Exception e) {
      LOG.warn("Failed to create a new file from a template", e);
      return null;
    }
  }

  /**
   * The declaration is described without a file fallback, so its part may be empty. The usage
   * falls back to naming its file.
   */
  public static @Nls @NotNull String getUnexportedMessage(@NotNull PsiElement declaration, @NotNull PsiElement usage) {
    String declarationDesc = getDescription(declaration, false);
    String usageDesc = getDescription(usage, true);
    return GoBundle.message("go.refactoring.unexported.validation.message", declarationDesc, usageDesc);
  }

  /**
   * Builds "<kind> <names>" from the nearest declaration, with the names emphasized and joined by
   * ", ". For an element inside type T struct{}, the declaration is the type spec, which is itself
   * named, so the text is its usage kind followed by an emphasized T. Without a declaration, the
   * result is either the file term plus the emphasized file name, or "".
   */
  public static @Nls @NotNull String getDescription(@NotNull PsiElement element, boolean fallbackToFile) {
    GoCompositeElement declaration = findDeclarationForElement(element);
    if (declaration != null) {
      Collection<GoNamedElement> usageNamedElements = collectNamedElements(declaration);
      String usageKind = UsageViewUtil.getType(declaration);
      String usageNames = StringUtil.join(usageNamedElements, GoRefactoringUtil::htmlEmphasize, ", ");
      return usageKind + " " + usageNames;
    }
    else if (fallbackToFile) {
      String name = element.getContainingFile().getName();
      return IndexingBundle.message("terms.file") + " " + CommonRefactoringUtil.htmlEmphasize(name);
    }
    return "";
  }

  /**
   * Takes the nearest ancestor, or the element itself, of any of the listed kinds. For a var or
   * const spec it narrows to the single definition whose initializer contains the element. For
   * example, in var a, b = f(), g(), an element inside g() maps to b. An element outside every
   * initializer keeps the whole spec.
   */
  public static @Nullable GoCompositeElement findDeclarationForElement(@NotNull PsiElement element) {
    GoCompositeElement declaration =
      PsiTreeUtil.getNonStrictParentOfType(element, GoTopLevelDeclaration.class, GoFieldDefinition.class, GoVarOrConstSpec.class,
                                           GoVarOrConstDefinition.class, GoTypeSpec.class, GoMethodSpec.class);
    if (declaration instanceof GoVarOrConstSpec) {
      for (GoVarOrConstDefinition definition : ((GoVarOrConstSpec<?>)declaration).getDefinitionList()) {
        if (PsiTreeUtil.isAncestor(definition.findExpression(), element, false)) {
          return definition;
        }
      }
    }
    return declaration;
  }

  /**
   * Flattens a declaration into the names it declares, in source order. A named declaration yields
   * just itself, and any kind not handled below yields an empty list.
   */
  public static @NotNull Collection<GoNamedElement> collectNamedElements(@NotNull GoCompositeElement declaration) {
    List<GoNamedElement> namedElements = new SmartList<>();
    if (declaration instanceof GoNamedElement) {
      namedElements.add((GoNamedElement)declaration);
    }
    else if (declaration instanceof GoTypeDeclaration) {
      namedElements.addAll(((GoTypeDeclaration)declaration).getTypeSpecList());
    }
    else if (declaration instanceof GoVarSpec) {
      namedElements.addAll(((GoVarSpec)declaration).getVarDefinitionList());
    }
    else if (declaration instanceof GoConstSpec) {
      namedElements.addAll(((GoConstSpec)declaration).getConstDefinitionList());
    }
    else if (declaration instanceof GoVarOrConstDeclaration) {
      // The spec list is iterated as Object and each spec is type-checked. A grouped declaration
      // therefore yields the names of all its var and const specs in order.
      for (Object spec : ((GoVarOrConstDeclaration)declaration).getSpecList()) {
        if (spec instanceof GoVarSpec) {
          namedElements.addAll(((GoVarSpec)spec).getVarDefinitionList());
        }
        else if (spec instanceof GoConstSpec) {
          namedElements.addAll(((GoConstSpec)spec).getConstDefinitionList());
        }
      }
    }
    return namedElements;
  }

  public static @Nls @NotNull String getRedeclareMessage(@NotNull @NlsSafe String declarationType,
                                                   @NotNull @NlsSafe String name,
                                                   @NotNull GoNamedElement duplicate) {
    // The kind is capitalized to start the sentence and the new name is emphasized. The second
    // argument describes the kind of the existing duplicate.
    String declarationDesc = StringUtil.capitalize(declarationType) + " " + CommonRefactoringUtil.htmlEmphasize(name);
    String type = UsageViewUtil.getType(duplicate);

    return GoBundle.message("go.refactoring.redeclare.validation.message", declarationDesc, type);
  }

  public static @NotNull String htmlEmphasize(@NotNull GoNamedElement namedElement) {
    String name = namedElement.getName();

    // An empty or null name becomes "" rather than emphasis around nothing.
    return StringUtil.isEmpty(name) ? "" : CommonRefactoringUtil.htmlEmphasize(name);
  }

  public static void findDuplicateConflicts(final @NotNull GoNamedElement element,
                                            final @NotNull @NlsSafe String name,
                                            final @NotNull MultiMap<PsiElement, @Nls String> conflicts) {
    // Every duplicate found for name is visited, because the processor always returns true. The
    // element itself is skipped, and each other duplicate gets a redeclare message keyed by that
    // duplicate. The caller owns conflicts, which can collect several messages per element.
    GoDuplicatesSearch.processDuplicates(name, element, holder -> {
      GoNamedElement duplicate = holder.duplicatedElement;
      if (duplicate != element) {
        conflicts.putValue(duplicate, getRedeclareMessage(UsageViewUtil.getType(element), name, duplicate));
      }
      return true;
    });
  }

  public static void optimizeImports(@NotNull Set<GoFile> filesToOptimizeImports) {
    for (GoFile file : filesToOptimizeImports) {
      // Cancellation is checked before each file, so a long batch can be interrupted between
      // files.
      ProgressManager.checkCanceled();
      // processFile returns a runnable, and it is run right away for this file.
      new GoImportOptimizer().processFile(file).run();
    }
  }

  public static void addImports(@NotNull GoFile file, @NotNull Collection<GoImport> imports) {
    // An empty collection returns early, so the file is not optimized at all.
    if (imports.isEmpty()) return;
    for (GoImport anImport : imports) {
      file.addImport(anImport.getImportPath(), anImport.getAlias());
    }
    // After the imports are added, the import optimizer runs over the whole file.
    optimizeImports(Set.of(file));
  }

  public static boolean isCall(final @NotNull PsiElement element) {
    return getCall(element) != null;
  }

  /**
   * The element counts as a callee when its parent is a call-like expression. One index or slice
   * level in between is skipped, so for fns[i](x) the element fns, whose parent is fns[i], still
   * finds the call. Deeper nesting yields null.
   */
  public static @Nullable GoCallLikeExpr getCall(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    if (parent instanceof GoIndexOrSliceExpr) {
      parent = parent.getParent();
    }
    return ObjectUtils.tryCast(parent, GoCallLikeExpr.class);
  }

  public static void runUndoTransparentActionPreviewAware(@NotNull Runnable action) {
    // In an intention preview the action runs directly. Otherwise it runs undo-transparently, so
    // it merges into the surrounding undoable step instead of creating its own.
    if (IntentionPreviewUtils.isIntentionPreviewActive()) {
      action.run();
    }
    else {
      CommandProcessor.getInstance().runUndoTransparentAction(action);
    }
  }

  /**
   * Immutable pair of a rendered type text and the imports that text needs. INTERFACE is a
   * ready-made empty-interface value with no imports.
   */
  public static class TypeTextWithImports {
    public static final TypeTextWithImports INTERFACE = new TypeTextWithImports("interface{}", ContainerUtil.emptyList());
    public final @NlsSafe @NotNull String typeText;
    public final @NotNull Collection<GoImport> imports;

    TypeTextWithImports(@NlsSafe @NotNull String typeText, @NotNull Collection<GoImport> imports) {
      this.typeText = typeText;
      // The field is an unmodifiable view of the given collection, not a copy. Callers in this
      // class pass a local list that they never touch again.
      this.imports = Collections.unmodifiableCollection(imports);
    }
  }
}
