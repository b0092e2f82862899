/*
 * BaseRefactoringProcessor drives this class: findUsages and the usage view descriptor come from
 * the model, and performRefactoring does all the edits. The order inside performRefactoring
 * matters. First the target directory and file are found or created and names are exported. Next,
 * while the originals are still in place, references in the moved code are rewritten and needed
 * imports are collected, and the references staying behind are gathered. Then the moved text is
 * appended to the target and the originals are deleted. Finally, the gathered references are
 * retargeted, imports are added and imports are optimized. myTargetFile is filled in during
 * performRefactoring for callers to read afterwards.
 */
package com.selradex.refactor.move;

import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.GoFileType;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.refactor.ui.GoDeclarationInfo;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.util.GoUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Moves the chosen top-level declarations to the target file (created when missing) of the target directory and
 * package. When the package changes, names that become cross-package are exported, the references that stay behind
 * get the target package's qualifier (and its import), and the moved code gets the source package's qualifier for
 * what it uses from there. The imports the moved code uses come along.
 */
public class GoMoveDeclarationProcessor extends BaseRefactoringProcessor {
  /**
   * Supplies the declarations to move and the dependency graph, which holds the target directory,
   * file name and package name.
   */
  private final GoMoveDeclarationInfoModel myModel;
  private final boolean myOpenInEditor;
  /**
   * Null until performRefactoring has found or created the target file.
   */
  private GoFile myTargetFile;

  public GoMoveDeclarationProcessor(@NotNull Project project, @NotNull GoMoveDeclarationInfoModel model, boolean openInEditor) {
    super(project);
    myModel = model;
    myOpenInEditor = openInEditor;
  }

  @Override
  protected @NotNull UsageViewDescriptor createUsageViewDescriptor(UsageInfo @NotNull [] usages) {
    // The elements are captured once, when the descriptor is created.
    PsiElement[] elements = myModel.getDeclarationsToMoveRefined().toArray(PsiElement.EMPTY_ARRAY);
    return new UsageViewDescriptor() {
      @Override
      public PsiElement @NotNull [] getElements() {
        return elements;
      }

      @Override
      public String getProcessedElementsHeader() {
        return "Declarations to be moved";
      }

      @Override
      public @NotNull String getCodeReferencesText(int usagesCount, int filesCount) {
        return "References to be updated (" + usagesCount + " in " + filesCount + " files)";
      }
    };
  }

  @Override
  protected UsageInfo @NotNull [] findUsages() {
    // performRefactoring asks the graph for usages a second time, after exporting renames, so the
    // elements it retargets are current.
    return myModel.getDependencyGraph().findUsages();
  }

  @Override
  protected @NotNull String getCommandName() {
    return "Move declarations";
  }

  /** The file the declarations went to, once the refactoring is done. */
  public @Nullable GoFile getTargetFile() {
    return myTargetFile;
  }

  @Override
  protected void performRefactoring(UsageInfo @NotNull [] usages) {
    GoMoveDeclarationDependencyGraph graph = myModel.getDependencyGraph();
    List<GoCompositeElement> toMove = myModel.getDeclarationsToMoveRefined();
    // With nothing to move, no edit is made and the target file stays null.
    if (toMove.isEmpty()) return;
    // The first declaration's file serves as the source file for all of them.
    GoFile sourceFile = (GoFile)toMove.get(0).getContainingFile();
    PsiDirectory directory = graph.findTargetDirectory(sourceFile.getManager());
    if (directory == null) {
      // the dialog accepts a directory that does not exist yet: it is made here
      try {
        // Creates every missing level of the path; an IOException becomes an
        // IncorrectOperationException, which aborts the refactoring.
        VirtualFile created = VfsUtil.createDirectories(graph.getDirectoryPath());
        directory = created != null ? sourceFile.getManager().findDirectory(created) : null;
      }
      catch (IOException e) {
        throw new IncorrectOperationException(e.getMessage(), e);
      }
      if (directory == null) throw new IncorrectOperationException("No directory " + graph.getDirectoryPath());
    }
    GoFile target = findOrCreateTargetFile(directory, graph.getFileName(), graph.getPackageName());
    myTargetFile = target;
    // Moving the target file itself, or into the source file, changes nothing, although the target
    // is still recorded.
    if (toMove.contains(target) || target == sourceFile) return;

    // The move crosses packages when code in the source file cannot reach the target's
    // declarations without a qualifier.
    boolean crossPackage = !GoUtil.isDirectlyAccessible(sourceFile, target);
    String sourceImportPath = sourceFile.getImportPath(false);
    String targetImportPath = target.getImportPath(false);
    String targetPackageName = StringUtil.notNullize(target.getPackageName());

    if (crossPackage) {
      // Runs before any text is copied, so the moved text and the references found later already
      // carry the exported names.
      exportNamesBecomingCrossPackage(graph, toMove, sourceFile);
    }

    // the imports the moved code uses, by path with their alias; what it uses of the source package gets a qualifier
    Map<String, String> importsToAdd = new LinkedHashMap<>();
    // the new texts of the references in the type and value of a moved definition, which it may share with the
    // definitions staying behind: only its moved text takes them
    Map<PsiElement, String> edits = new HashMap<>();
    for (GoCompositeElement declaration : toMove) {
      List<GoReferenceExpressionBase> references =
        new ArrayList<>(PsiTreeUtil.findChildrenOfType(declaration, GoReferenceExpressionBase.class));
      // A var or const definition from a grouped spec has its type and value outside itself, so
      // those references are added separately.
      references.addAll(typeAndValueReferences(declaration));
      for (GoReferenceExpressionBase reference : references) {
        GoQualifier qualifier = reference.getQualifier();
        PsiElement resolvedQualifier = qualifier instanceof GoReferenceExpressionBase q ? q.resolve() : null;
        // the name of an unaliased import stands for its package: the import is the file's one of that name
        if (GoPackageUtil.isGoPackage(resolvedQualifier)) {
          // For example, with an unaliased import "fmt" in the source file, the qualifier "fmt"
          // maps to that import spec by its text.
          resolvedQualifier = ContainerUtil.getFirstItem(sourceFile.getImportMap().get(qualifier.getText()));
        }
        if (resolvedQualifier instanceof GoImportSpec spec) {
          // A qualified reference into the target package loses its qualifier, because after the
          // move it is in that package: for example "tp.Foo" becomes "Foo".
          if (crossPackage && spec.getPath().equals(targetImportPath)) {
            replaceReference(declaration, reference, reference.getIdentifier().getText(), edits);
          }
          else if (!spec.isForSideEffects()) {
            // Side-effect imports are left out. If a path appears more than once, the last alias
            // seen wins, and the path keeps its first position in the map.
            importsToAdd.put(spec.getPath(), spec.getAlias());
          }
        }
        else if (crossPackage && qualifier == null && sourceImportPath != null) {
          PsiElement resolved = reference.resolve();
          if (resolved != null && !(resolved instanceof GoMethodDeclaration) && GoPsiUtil.isTopLevelDeclaration(resolved) &&
              !isInside(resolved, toMove) && GoUtil.isDirectlyAccessible(resolved.getContainingFile(), sourceFile)) {
            String qualifierName = StringUtil.notNullize(sourceFile.getPackageName());
            replaceReference(declaration, reference, qualifierName + "." + reference.getIdentifier().getText(), edits);
            // Imported with a null alias, so the package name serves as the qualifier added above.
            importsToAdd.put(sourceImportPath, null);
          }
        }
      }
    }

    // the references that stay behind, found after the renames above
    List<PsiElement> referencesToRetarget = new ArrayList<>();
    if (crossPackage && targetImportPath != null) {
      for (UsageInfo usage : graph.findUsages()) {
        PsiElement element = usage.getElement();
        // Only usages outside the moved code are kept; references inside the moved code travel
        // with it and were handled above.
        if (usage instanceof GoMoveUsageInfo && element != null && !isInside(element, toMove)) {
          referencesToRetarget.add(element);
        }
      }
    }

    StringBuilder text = new StringBuilder();
    for (GoCompositeElement declaration : toMove) {
      // Puts a blank line between moved declarations.
      if (!text.isEmpty()) text.append("\n\n");
      text.append(declarationText(declaration, edits));
    }
    String targetText = target.getText();
    // For example, a target of "package p\n" gets one more newline, giving a blank line before the
    // moved code; a target without a final newline gets two.
    String separator = targetText.endsWith("\n") ? "\n" : "\n\n";
    // The text is parsed in a scratch file that starts with a package clause, giving PSI that
    // addRange can copy; starting after the clause copies only the separator and the declarations.
    GoFile copy = GoElementFactory.createFileFromText(myProject, "package " + targetPackageName + separator + text + "\n");
    PsiElement packageClause = copy.getPackage();
    PsiElement first = packageClause != null ? packageClause.getNextSibling() : copy.getFirstChild();
    target.addRange(first, copy.getLastChild());

    for (GoCompositeElement declaration : toMove) {
      // Deletion comes after the text has been built, because declarationText and editedText read
      // the originals and their offsets.
      delete(declaration);
    }

    Set<GoFile> filesToOptimize = new LinkedHashSet<>();
    // The source file is always optimized, since the moved code's imports may now be unused there.
    filesToOptimize.add(sourceFile);
    for (PsiElement reference : referencesToRetarget) {
      // Skips references that the deletions or replacements above have made invalid.
      if (!reference.isValid()) continue;
      GoFile file = updateExpression(reference, targetPackageName, targetImportPath);
      if (file != null && file != target) filesToOptimize.add(file);
    }
    for (Map.Entry<String, String> entry : importsToAdd.entrySet()) {
      // A package never imports itself, and a path the target already imports is not added twice.
      if (!entry.getKey().equals(targetImportPath) && !target.getImportedPackagesMap().containsKey(entry.getKey())) {
        target.addImport(entry.getKey(), entry.getValue());
      }
    }
    GoRefactoringUtil.optimizeImports(filesToOptimize);

    if (myOpenInEditor) {
      GoRefactoringUtil.openEditorForRefactoring(target);
    }
  }

  /**
   * Exports the moved declarations that code staying behind refers to (or that were chosen to be exported), and the
   * declarations staying behind that the moved code refers to; "init" and "main" keep their names.
   */
  private static void exportNamesBecomingCrossPackage(@NotNull GoMoveDeclarationDependencyGraph graph,
                                                      @NotNull List<GoCompositeElement> toMove,
                                                      @NotNull GoFile sourceFile) {
    // A set, so a declaration reached both ways is renamed once, in a stable order.
    Set<GoNamedElement> toExport = new LinkedHashSet<>();
    for (GoDeclarationInfo info : graph.getInfosToRefactor().toList()) {
      GoNamedElement declaration = info.getDeclaration();
      if (declaration.isPublic()) continue;
      // A moved declaration is exported when the user chose to change its visibility, or when any
      // reference to it lies outside the moved code.
      if (info.isToChangeVisibility() ||
          info.findReferences().stream().anyMatch(reference -> !isInside(reference.getElement(), toMove))) {
        toExport.add(declaration);
      }
    }
    for (GoCompositeElement declaration : toMove) {
      List<GoReferenceExpressionBase> references = new ArrayList<>();
      for (GoReferenceExpressionBase reference : GoRefactoringUtil.collectReferencesToNamedElements(declaration)) {
        references.add(reference);
      }
      references.addAll(typeAndValueReferences(declaration));
      for (GoReferenceExpressionBase reference : references) {
        // A qualified reference already points into another package, so its target needs no
        // export.
        if (reference.getQualifier() != null) continue;
        PsiElement resolved = reference.resolve();
        // Only unexported, non-method top-level declarations of the source package that stay
        // behind are exported.
        if (resolved instanceof GoNamedElement named && !named.isPublic() && !(resolved instanceof GoMethodDeclaration) &&
            GoPsiUtil.isTopLevelDeclaration(resolved) && !isInside(resolved, toMove) &&
            GoUtil.isDirectlyAccessible(resolved.getContainingFile(), sourceFile)) {
          toExport.add(named);
        }
      }
    }
    for (GoNamedElement element : toExport) {
      String name = element.getName();
      // "init" and "main" have special roles in Go and "_" is the blank identifier, so none of
      // them is renamed; null names are skipped.
      if (name == null || "init".equals(name) || "main".equals(name) || "_".equals(name)) continue;
      // For example "helper" becomes "Helper", and the rename also updates the references to it.
      GoRefactoringUtil.renameInPsiTree(element, StringUtil.capitalize(name));
    }
  }

  /**
   * True when the element lies in a moved declaration or, for a var or const definition, in its
   * value expression, which sits in the spec outside the definition; null is never inside.
   */
  private static boolean isInside(@Nullable PsiElement element, @NotNull List<GoCompositeElement> declarations) {
    if (element == null) return false;
    for (GoCompositeElement declaration : declarations) {
      if (PsiTreeUtil.isAncestor(declaration, element, false)) return true;
      if (declaration instanceof GoVarOrConstDefinition definition &&
          PsiTreeUtil.isAncestor(definition.findExpression(), element, false)) {
        return true;
      }
    }
    return false;
  }

  /** The references in the type and value of a var or const definition, which lie outside the definition itself. */
  private static @NotNull List<GoReferenceExpressionBase> typeAndValueReferences(@NotNull GoCompositeElement declaration) {
    List<GoReferenceExpressionBase> references = new ArrayList<>();
    if (declaration instanceof GoVarOrConstDefinition definition) {
      // The type belongs to the whole spec and is shared by all its definitions, as in "var a, b
      // int = 1, 2".
      GoType type = ((GoVarOrConstSpec<?>)definition.getParent()).getType();
      references.addAll(PsiTreeUtil.collectElementsOfType(type, GoReferenceExpressionBase.class));
      references.addAll(PsiTreeUtil.collectElementsOfType(definition.findExpression(), GoReferenceExpressionBase.class));
    }
    return references;
  }

  private static @NotNull GoFile findOrCreateTargetFile(@NotNull PsiDirectory directory,
                                                        @NotNull String fileName,
                                                        @NotNull String packageName) {
    // For example "util" becomes "util.go".
    String name = fileName.endsWith(".go") ? fileName : fileName + ".go";
    PsiFile existing = directory.findFile(name);
    if (existing instanceof GoFile goFile) return goFile;
    // A file of that name that is not Go code stops the refactoring rather than being overwritten.
    if (existing != null) throw new IncorrectOperationException(name + " is not a Go file");
    PsiFile file = PsiFileFactory.getInstance(directory.getProject())
      .createFileFromText(name, GoFileType.INSTANCE, "package " + packageName + "\n");
    // The file created from text is not in the directory yet; add places it there and returns the
    // added file.
    return (GoFile)directory.add(file);
  }

  /** The text of the declaration as a top-level declaration of its own, with the comments just above it. */
  private static @NotNull String declarationText(@NotNull GoCompositeElement declaration, @NotNull Map<PsiElement, String> edits) {
    // A definition taken from a grouped spec is rebuilt as its own declaration: moving b out of
    // "var a, b int = 1, 2" gives "var b int = 2", with any recorded reference edits applied.
    if (declaration instanceof GoVarOrConstDefinition definition) {
      GoVarOrConstSpec<?> spec = (GoVarOrConstSpec<?>)definition.getParent();
      GoType type = spec.getType();
      PsiElement value = definition.findExpression();
      return (definition instanceof GoConstDefinition ? "const " : "var ") + definition.getText() +
             (type != null ? " " + editedText(type, edits) : "") + (value != null ? " = " + editedText(value, edits) : "");
    }
    // Spec text lacks its keyword, so var, const and type specs get it back; functions and methods
    // already start with "func".
    String keyword = declaration instanceof GoVarSpec ? "var " :
                     declaration instanceof GoConstSpec ? "const " :
                     declaration instanceof GoTypeSpec ? "type " : "";
    PsiElement start = commentsStart(declaration);
    // The comments are cut from the file text, so the spacing between them and the declaration is
    // kept as written.
    String comments = start == declaration ? "" :
                      declaration.getContainingFile().getText().substring(start.getTextRange().getStartOffset(),
                                                                          declaration.getTextRange().getStartOffset());
    return comments + keyword + declaration.getText();
  }

  /** The first of the comments right above the declaration (no blank line between), or the declaration itself. */
  private static @NotNull PsiElement commentsStart(@NotNull PsiElement declaration) {
    List<PsiComment> comments = GoDocumentationProvider.getUpperComments(declaration);
    return comments.isEmpty() ? declaration : comments.get(0);
  }

  private static void delete(@NotNull GoCompositeElement declaration) {
    // A declaration already deleted together with its parent is skipped.
    if (!declaration.isValid()) return;
    if (declaration instanceof GoVarOrConstDefinition definition) {
      ((GoVarOrConstSpec<?>)definition.getParent()).deleteDefinition(definition);
      return;
    }
    PsiElement parent = declaration.getParent();
    // A spec that is alone in its declaration takes the whole declaration with it, through the
    // recursive call, so the keyword and comments go too.
    if (declaration instanceof GoVarOrConstSpec<?> && parent instanceof GoVarOrConstDeclaration<?> owner &&
        owner.getSpecList().size() == 1 ||
        declaration instanceof GoTypeSpec && parent instanceof GoTypeDeclaration typeDeclaration && typeDeclaration.getTypeSpecList().size() == 1) {
      delete((GoCompositeElement)parent);
      return;
    }
    // A spec that shares its declaration with other specs is deleted alone.
    if (!(parent instanceof PsiFile)) {
      declaration.delete();
      return;
    }
    PsiElement start = commentsStart(declaration);
    PsiElement before = start.getPrevSibling();
    // The whitespace before the comments goes too, so no stray blank lines are left behind.
    if (before instanceof PsiWhiteSpace) start = before;
    parent.deleteChildRange(start, declaration);
  }

  /** The element's text with the new texts of the references in it. */
  private static @NotNull String editedText(@NotNull PsiElement element, @NotNull Map<PsiElement, String> edits) {
    int start = element.getTextRange().getStartOffset();
    StringBuilder text = new StringBuilder(element.getText());
    // Edits are applied from the last offset to the first, so earlier offsets stay valid: for an
    // element starting at 100, an edit spanning 100 to 103 replaces characters 0 to 3 of the text.
    edits.keySet().stream().filter(reference -> PsiTreeUtil.isAncestor(element, reference, false))
      .sorted(Comparator.comparingInt((PsiElement reference) -> reference.getTextRange().getStartOffset()).reversed())
      .forEach(reference -> text.replace(reference.getTextRange().getStartOffset() - start, reference.getTextRange().getEndOffset() - start,
                                         edits.get(reference)));
    return text.toString();
  }

  /** Replaces the reference where it lies in the moved declaration, else notes its new text for the moved text. */
  private static void replaceReference(@NotNull GoCompositeElement declaration,
                                       @NotNull GoReferenceExpressionBase reference,
                                       @NotNull String text,
                                       @NotNull Map<PsiElement, String> edits) {
    // A reference inside the declaration is edited in the tree, which the moved text is later read
    // from. A reference in a type or value shared with definitions that stay behind is only
    // recorded, so those definitions keep their text.
    if (PsiTreeUtil.isAncestor(declaration, reference, false)) {
      replaceReference(reference, text);
    }
    else {
      edits.put(reference, text);
    }
  }

  private static void replaceReference(@NotNull GoReferenceExpressionBase reference, @NotNull String text) {
    // A type reference is built with the type factory so it fits its position as a type.
    PsiElement replacement = reference instanceof GoTypeReferenceExpression
                             ? GoElementFactory.createTypeReferenceExpression(reference.getProject(), text, reference)
                             : GoElementFactory.createReferenceExpression(reference.getProject(), text);
    reference.replace(replacement);
  }

  /**
   * Points the reference (qualified or not) at the package of the import path: unqualified in a file of that
   * package, else qualified with the package's qualifier in the file, importing the package where needed. The file
   * of the reference, or null when the element is no reference.
   */
  public static @Nullable GoFile updateExpression(@NotNull PsiElement element, @NotNull String packageName, @NotNull String importPath) {
    if (!(element instanceof GoReferenceExpressionBase reference) || !(element.getContainingFile() instanceof GoFile file)) return null;
    PsiElement identifier = reference.getIdentifier();
    if (identifier == null) return null;
    String name = identifier.getText();
    // The file counts as the same package only when both the import path and the package name
    // match.
    boolean samePackage = importPath.equals(file.getImportPath(false)) && packageName.equals(file.getPackageName());
    String qualifier = samePackage ? "" : GoRefactoringUtil.importPackageIfNeeded(file, importPath);
    // An empty qualifier or a dot import gives the bare name; otherwise the result is, for
    // example, "pkg.Name".
    replaceReference(reference, StringUtil.isEmpty(qualifier) || ".".equals(qualifier) ? name : qualifier + "." + name);
    return file;
  }
}
