/*
 * Supplies basic completion inside Go comments, offering names of Go declarations and then plain
 * words. The provider runs only on explicit invocation and never in directive comments. When the
 * comment sits directly above a top-level declaration and is one of its upper doc comments, that
 * declaration's own names come first. Its parameters, results and receiver follow. Top-level names
 * from every file of the package come last. Every name offered is collected in a shared set, which
 * keeps word completion from repeating it.
 */
package com.selradex.completion;

import com.selradex.GoIcons;
import com.selradex.directiveComment.GoDirectiveComment;
import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.WordCompletionContributor;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoCommentCompletionContributor extends CompletionContributor implements DumbAware {
  /**
   * Wraps GoDirectiveComment::isDirectiveComment as a pattern condition so the constructor can
   * exclude directive comments with without().
   */
  private static final PatternCondition<PsiComment> IS_DIRECTIVE_COMMENT = GoCompletionUtil
    .condition("directive comment", GoDirectiveComment::isDirectiveComment);

  // Comments that may precede a top-level declaration
  private static final PsiElementPattern.Capture<PsiComment> DECLARATION_COMMENT =
    PlatformPatterns.psiComment()
      .andOr(
        PlatformPatterns.psiElement().withParent(PlatformPatterns.psiFile()),
        PlatformPatterns.psiElement().withParent(PlatformPatterns.psiElement(GoVarOrConstDeclaration.class)).withSuperParent(2, PlatformPatterns.psiFile()),
        PlatformPatterns.psiElement().withParent(PlatformPatterns.psiElement(GoTypeDeclaration.class)).withSuperParent(2, PlatformPatterns.psiFile())
      );

  /**
   * Registers one provider for BASIC completion at any comment position that is not a directive
   * comment.
   */
  public GoCommentCompletionContributor() {
    extend(CompletionType.BASIC, PlatformPatterns.psiComment().without(IS_DIRECTIVE_COMMENT), new GoCommentsCompletionProvider());
  }

  /**
   * Adds the names the comment can document. The declaration's own names get priority 15 and
   * parameters, results and receiver get 10. The instanceof checks are separate ifs rather than
   * else branches, so an owner matching several kinds is handled by each matching branch.
   */
  private static void addCommentOwnerNames(@NotNull CompletionResultSet result, @NotNull PsiElement owner, @NotNull Set<String> names) {
    if (owner instanceof GoFunctionOrMethodDeclaration) {
      GoFunctionOrMethodDeclaration func = (GoFunctionOrMethodDeclaration)owner;
      addElement(result, func, 15, names);

      GoSignature signature = func.getSignature();
      if (signature != null) {
        // Parameters are added before named results; unnamed results produce no definitions here.
        for (GoParamDefinition param : signature.getParameters().getDefinitionList()) {
          addElement(result, param, 10, names);
        }
        GoResult funcResult = signature.getResult();
        if (funcResult != null) {
          GoParameters resultParameters = funcResult.getParameters();
          if (resultParameters != null) {
            for (GoParamDefinition resultParam : resultParameters.getDefinitionList()) {
              addElement(result, resultParam, 10, names);
            }
          }
        }
      }

      if (func instanceof GoMethodDeclaration) {
        GoReceiver receiver = ((GoMethodDeclaration)func).getReceiver();
        if (receiver != null) {
          addElement(result, receiver, 10, names);
        }
      }
    }

    if (owner instanceof GoVarOrConstDeclaration) {
      // The processor returns true so every definition in the declaration is visited.
      GoPsiUtil.processDefinitions((GoVarOrConstDeclaration)owner, definition -> {
        addElement(result, definition, 15, names);
        return true;
      });
    }

    if (owner instanceof GoVarOrConstSpec) {
      List<GoVarOrConstDefinition> definitionList = ((GoVarOrConstSpec)owner).getDefinitionList();
      for (GoVarOrConstDefinition definition : definitionList) {
        addElement(result, definition, 15, names);
      }
    }

    if (owner instanceof GoTypeDeclaration) {
      for (GoTypeSpec spec : ((GoTypeDeclaration)owner).getTypeSpecList()) {
        addElement(result, spec, 15, names);
      }
    }

    if (owner instanceof GoTypeSpec) {
      addElement(result, (GoTypeSpec)owner, 15, names);
    }
  }

  /**
   * Only a GoFile gets package names; any other file adds nothing. With a known package every file
   * of it is scanned, otherwise only the current file.
   */
  private static void addPackageNames(@NotNull CompletionResultSet result,
                                      @NotNull PsiFile originalFile,
                                      @Nullable PsiElement declaration,
                                      @NotNull Set<String> names) {
    if (originalFile instanceof GoFile) {
      GoPackage goPackage = GoPackage.of((GoFile)originalFile);
      if (goPackage != null) {
        goPackage.processFiles(file -> {
          addFileDefinitions(file, result, declaration, names);
          return true;
        });
      } else {
        addFileDefinitions(originalFile, result, declaration, names);
      }
    }
  }

  /**
   * Offers top-level vars, constants, functions, methods and types of one file, skipping any
   * element identical to exclude. Non-Go files are ignored.
   */
  private static void addFileDefinitions(@NotNull PsiFile file,
                                         @NotNull CompletionResultSet result,
                                         @Nullable PsiElement exclude,
                                         @NotNull Set<String> names) {
    GoFile goFile = ObjectUtils.tryCast(file, GoFile.class);
    if (goFile == null) return;

    // Priority 5 ranks package-wide names below the owner's own names (15) and its parameters
    // (10).
    int priority = 5;
    goFile.getVars().forEach(it -> {
      if (it != exclude) addElement(result, it, priority, names);
    });
    goFile.getConstants().forEach(it -> {
      if (it != exclude) addElement(result, it, priority, names);
    });
    goFile.getFunctions().forEach(it -> {
      if (it != exclude) addElement(result, it, priority, names);
    });
    goFile.getMethods().forEach(it -> {
      if (it != exclude) addElement(result, it, priority, names);
    });
    goFile.getTypes().forEach(it -> {
      if (it != exclude) addElement(result, it, priority, names);
    });
  }

  /**
   * Only elements for which getIcon returns an icon and that have a non-empty, non-blank name are
   * added. NEVER_AUTOCOMPLETE keeps a single match from being inserted without the user choosing
   * it. Each added name is recorded in names, even if it was already added.
   */
  private static void addElement(@NotNull CompletionResultSet result,
                                 @NotNull GoNamedElement element,
                                 int priority,
                                 @NotNull Set<String> names) {
    Icon icon = getIcon(element);
    if (icon == null) return;

    // A blank element gets a null name, which isNotEmpty rejects, so it is never offered.
    String name = element.isBlank() ? null  : element.getName();
    if (StringUtil.isNotEmpty(name)) {
      LookupElement lookupElement = LookupElementBuilder.create(name)
        .withPsiElement(element)
        .withIcon(icon)
        .withAutoCompletionPolicy(AutoCompletionPolicy.NEVER_AUTOCOMPLETE);

      result.addElement(PrioritizedLookupElement.withPriority(lookupElement, priority));
      names.add(name);
    }
  }

  /**
   * Picks the icon by element kind in the order checked. Any other kind yields null, and
   * addElement then drops the element.
   */
  @Nullable
  private static Icon getIcon(@NotNull GoNamedElement element) {
    if (element instanceof GoVarDefinition) return GoIcons.VARIABLE;
    if (element instanceof GoConstDefinition) return GoIcons.CONSTANT;
    if (element instanceof GoFunctionDeclaration) return GoIcons.FUNCTION;
    if (element instanceof GoMethodDeclaration) return GoIcons.METHOD;
    // A type spec whose underlying type is an interface gets the interface icon; every other type
    // spec gets the plain type icon.
    if (element instanceof GoTypeSpec) return ((GoTypeSpec)element).getSpecType() instanceof GoInterfaceType ? GoIcons.INTERFACE : GoIcons.TYPE;
    if (element instanceof GoParamDefinition) return GoIcons.PARAMETER;
    if (element instanceof GoReceiver) return GoIcons.RECEIVER;
    return null;
  }

  private static class GoCommentsCompletionProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      // An invocation count of zero means automatic popup, so nothing is offered unless the user
      // asked for completion explicitly.
      PsiComment commentAtCursor = ObjectUtils.tryCast(parameters.getPosition(), PsiComment.class);
      if (commentAtCursor != null && parameters.getInvocationCount() > 0) {
        Set<String> names = new HashSet<>();
        // Go names are matched case-insensitively, while word variants below still use the
        // original result set.
        CompletionResultSet caseInsensitiveResult = result.caseInsensitive();

        // The declaration is the first element after the comment that is neither whitespace nor a
        // comment, and is looked for only when the comment matches DECLARATION_COMMENT.
        PsiElement declaration = DECLARATION_COMMENT.accepts(commentAtCursor)
                                ? PsiTreeUtil.skipWhitespacesAndCommentsForward(commentAtCursor)
                                : null;
        List<PsiComment> upperDocs = declaration != null ? GoDocumentationProvider.getUpperComments(declaration) : Collections.emptyList();
        // Owner names are offered only if the comment at the cursor really is one of the
        // declaration's upper doc comments, not merely a comment somewhere before it.
        if (declaration != null && upperDocs.contains(commentAtCursor)) {
          addCommentOwnerNames(caseInsensitiveResult, declaration, names);
        }

        addPackageNames(caseInsensitiveResult, parameters.getOriginalFile(), declaration, names);
        // The collected names are passed as exclusions, so word completion does not offer a word
        // already present as a declaration name.
        WordCompletionContributor.addWordCompletionVariants(result, parameters, names);
      }
    }
  }
}
