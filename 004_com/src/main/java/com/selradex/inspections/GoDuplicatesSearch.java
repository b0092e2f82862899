/*
 * Collects the named declarations that share one scope with a given Go element, so that clashing
 * redeclarations can be found. processDuplicates picks the scope with getContainer and hands it to
 * one of the nested search classes. Each search implements processElements to feed (name,
 * Duplicate) pairs to a PairProcessor. The base class drops empty and "_" names and, in
 * processElementsWithName, keeps only the requested name. Some searches build on others: the
 * signature-owner search runs the signature search and then the block search, and the top-level
 * search walks the package's files and then the file's imports.
 */
package com.selradex.inspections;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoRecursiveVisitor;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameterDeclaration;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoElementWithSubst;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.generics.GoTypeInstantiationKt;
import com.selradex.util.GoUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the scope searches; T is the kind of container a subclass walks, and myTitle is a fixed
 * label naming that scope kind, set by each subclass constructor.
 */
abstract public class GoDuplicatesSearch<T extends PsiElement> {
  @NotNull private final String myTitle;

  @NotNull
  public String getTitle() {
    return myTitle;
  }

  GoDuplicatesSearch(@NotNull String title) {
    myTitle = title;
  }

  /**
   * @param name name to search
   * @param element element whose scope is searched for duplicates
   */
  public static void processDuplicates(@NotNull String name, @NotNull GoNamedElement element, @NotNull Processor<? super Duplicate> processor) {
    // A null container means the element has no enclosing scope of a known kind, so nothing is
    // reported.
    PsiElement container = getContainer(element);
    if (container == null) {
      return;
    }

    if (container instanceof GoBlock) {
      new StatementsHolderScopeSearch().processElementsWithName(name, (GoStatementsHolder)container, processor);
    }
    else if (container instanceof GoStructType) {
      new StructScopeSearch().processElementsWithName(name, (GoStructType)container, processor);
    }
    else if (container instanceof GoInterfaceType) {
      new InterfaceScopeSearch().processElementsWithName(name, (GoInterfaceType)container, processor);
    }
    else if (container instanceof GoNamedSignatureOwner || container instanceof GoFunctionLit) {
      if (element instanceof GoLabelDefinition) {
        new LabelScopeSearch().processElementsWithName(name, (GoSignatureOwner)container, processor);
      }
      else {
        new SignatureOwnerScopeSearch().processElementsWithName(name, (GoSignatureOwner)container, processor);
      }
    }
    else if (container instanceof GoFunctionType) {
      // A bare function type has no body, so only the names in its signature can clash.
      new SignatureScopeSearch().processElementsWithName(name, (GoSignatureOwner)container, processor);
    }
    else if (container instanceof GoTypeSpec) {
      new TypeSpecScopeSearch().processElementsWithName(name, (GoTypeSpec)container, processor);
    }
    else if (container instanceof GoFile) {
      new TopLevelScopeSearch().processElementsWithName(name, (GoFile)container, processor);
    }
  }

  @Nullable
  private static PsiElement getContainer(@NotNull GoNamedElement element) {
    // A method's names live on its receiver's type, so it is compared with the other methods and
    // struct fields of that type spec, not with package-level names.
    if (element instanceof GoMethodDeclaration) {
      return GoPsiImplUtil.getTypeSpecFromReceiver(((GoMethodDeclaration)element).getReceiver());
    }
    PsiElement parent =
      PsiTreeUtil.getParentOfType(element, GoTypeSpec.class, GoStructType.class, GoInterfaceType.class, GoSignatureOwner.class, GoBlock.class, GoFile.class);

    if (parent == null) {
      return null;
    }

    PsiElement originParent = parent.getParent();
    // A block that is a function's own body is merged with the function, so func f(x int) { x := 1
    // } finds the parameter and the local in one search; nested blocks stay separate scopes.
    if (originParent instanceof GoSignatureOwner && parent instanceof GoBlock) {
      return originParent;
    }
    // For type S struct{...} the struct's parent is the GoSpecType, whose parent is the
    // GoTypeSpec, so fields are searched together with the methods of S.
    if (originParent instanceof GoSpecType && parent instanceof GoStructType) {
      return originParent.getParent();
    }
    return parent;
  }

  /**
   * Walks every declaration in the container and passes on only those whose name equals the
   * requested one; others return true so the walk continues.
   */
  public void processElementsWithName(@NotNull String name, @NotNull T container, @NotNull Processor<? super Duplicate> processor) {
    processAllElements(container, (s, element) -> {
      if (StringUtil.equals(name, s)) {
        return processor.process(element);
      }
      return true;
    });
  }

  public void processAllElements(@Nullable T container, @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
    if (container == null) {
      return;
    }
    processElements(container, (name, duplicate) -> {
      // Empty names and the blank identifier are skipped because "_" may be declared any number of
      // times in one scope.
      if (StringUtil.isEmpty(name) || "_".equals(name)) {
        return true;
      }
      return processor.process(name, duplicate);
    });
  }

  /**
   * Subclasses report each declaration in the container with its name; filtering is left to
   * processAllElements.
   */
  protected abstract void processElements(@NotNull T container, @NotNull PairProcessor<? super String, ? super Duplicate> processor);

  /**
   * One found declaration: duplicatedElement is the declaration itself, sourceElement is where it
   * enters the scope (the import spec for a dot import, the embedded type reference for an
   * interface embedding), and substitutionSource carries generic type arguments.
   */
  public static final class Duplicate {
    public final GoNamedElement duplicatedElement;
    public final PsiElement sourceElement;
    public final GoType substitutionSource;

    /**
     * A plain declaration enters the scope at its own position, so it is its own source.
     */
    private Duplicate(@NotNull GoNamedElement duplicatedElement) {
      this(duplicatedElement, duplicatedElement);
    }

    private Duplicate(@NotNull GoNamedElement duplicatedElement, @NotNull PsiElement sourceElement) {
      this(duplicatedElement, sourceElement, null);
    }

    private Duplicate(@NotNull GoNamedElement duplicatedElement, @NotNull PsiElement sourceElement, @Nullable GoType substitutionSource) {
      this.duplicatedElement = duplicatedElement;
      this.sourceElement = sourceElement;
      this.substitutionSource = substitutionSource;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof Duplicate)) return false;

      Duplicate duplicate = (Duplicate)o;

      // All three fields take part, so the same declaration reached through two different source
      // elements gives two unequal Duplicates.
      return Objects.equals(duplicatedElement, duplicate.duplicatedElement) &&
             Objects.equals(sourceElement, duplicate.sourceElement) &&
             Objects.equals(substitutionSource, duplicate.substitutionSource);
    }

    @Override
    public int hashCode() {
      return Objects.hash(duplicatedElement, sourceElement, substitutionSource);
    }

    @NotNull
    public GoElementWithSubst<GoNamedElement> getSubstElement() {
      // substitutionSource is non-null only for methods that InterfaceScopeSearch collects from an
      // embedded interface; every other Duplicate is built without one.
      GoElementWithSubst<GoNamedElement> elementWithSubst = GoElementWithSubst.create(duplicatedElement, substitutionSource);
      return elementWithSubst;
    }
  }

  /**
   * Reports a package's functions, vars, types and constants file by file, in that order,
   * optionally restricted to exported names and to files passing filesFilter.
   */
  private static boolean processPackage(@NotNull GoFile contextFile,
                                        @NotNull GoPackage aPackage,
                                        @Nullable Module module,
                                        @Nullable final Condition<GoFile> filesFilter,
                                        final boolean exportedOnly,
                                        @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
    // init is skipped since Go allows many init functions per package; main counts only when it is
    // declared in the context file itself.
    Condition<? super GoFunctionDeclaration> funcFilter = function -> {
      String functionName = function.getName();
      return !"init".equals(functionName) && (!"main".equals(functionName) || contextFile.equals(function.getContainingFile()));
    };
    PsiFile originalFile = contextFile.getOriginalFile();
    aPackage.processBuildableFiles(contextFile, module, file -> {
      // When the context file is a copy, the package yields its original; swapping in contextFile
      // makes the walk see the copy's current declarations.
      if (file == originalFile) file = contextFile;
      if (!(file instanceof GoFile)) return true;
      if (filesFilter != null && !filesFilter.value((GoFile)file)) return true;
      // The && chain stops the remaining categories of this file once the processor returns false,
      // and that false is handed back to processBuildableFiles.
      return processNamedElements(ContainerUtil.filter(((GoFile)file).getFunctions(), funcFilter), exportedOnly, processor) &&
             processNamedElements(((GoFile)file).getVars(), exportedOnly, processor) &&
             processNamedElements(((GoFile)file).getTypes(), exportedOnly, processor) &&
             processNamedElements(((GoFile)file).getConstants(), exportedOnly, processor);
    });
    return true;
  }

  /**
   * Import map keys are the names imports bind in this file; imports that resolve to no package
   * are skipped.
   */
  private static void processImports(@NotNull final GoFile file,
                                     @Nullable final GoPackage contextPackage,
                                     @NotNull final String contextPackageName,
                                     @Nullable final Module module,
                                     @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
    for (Map.Entry<String, Collection<GoImportSpec>> entry : file.getImportMap().entrySet()) {
      for (GoImportSpec spec : entry.getValue()) {
        Collection<GoPackage> packages = spec.resolve(ResolveState.initial());
        if (packages.isEmpty()) continue;
        // Ordinary imports report their bound name with the spec itself; dot and side-effect
        // imports bind no package name, so they are not reported this way.
        if (!spec.isDot() && !spec.isForSideEffects() && !processor.process(entry.getKey(), new Duplicate(spec))) return;
        // A dot import puts the imported package's exported members into file scope, each reported
        // with the import spec as its source element.
        if (spec.isDot()) {
          for (GoPackage aPackage : packages) {
            // When the dot-imported package is the file's own package, this file and files with
            // the same package name are excluded, as TopLevelScopeSearch has already walked them.
            Condition<GoFile> condition = aPackage.equals(contextPackage)
                                          ? f -> f != file && !StringUtil.equals(f.getPackageName(), contextPackageName)
                                          : null;
            if (!processPackage(file, aPackage, module, condition, true, (s, duplicate) -> processor.process(s, new Duplicate(duplicate.duplicatedElement, spec)))) {
              return;
            }
          }
        }
      }
    }
  }

  /**
   * Returns false as soon as the processor does, which lets callers chain several calls with &&.
   */
  private static boolean processNamedElements(@NotNull Collection<? extends GoNamedElement>namedElements,
                                              final boolean exportedOnly,
                                              @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
    for (GoNamedElement namedElement : namedElements) {
      if (!exportedOnly || namedElement.isPublic()) {
        if (!processor.process(namedElement.getName(), new Duplicate(namedElement))) return false;
      }
    }
    return true;
  }

  /**
   * Reports every type parameter in declaration order; a null list reports nothing.
   */
  private static void processTypeParameters(@Nullable GoTypeParameters typeParameters, @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
    if (typeParameters == null) return;

    for (GoTypeParameterDeclaration decl : typeParameters.getTypeParameterDeclarationList()) {
      for (GoTypeParamDefinition parameter : decl.getTypeParamDefinitionList()) {
        if (!processor.process(parameter.getName(), new Duplicate(parameter))) return;
      }
    }
  }

  public static class TypeSpecScopeSearch extends GoDuplicatesSearch<GoTypeSpec> {
    public TypeSpecScopeSearch() {
      super("type spec");
    }

    @Override
    protected void processElements(@NotNull GoTypeSpec container, @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
      // The struct check below uses the contextless underlying type of the spec.
      GoType underlyingType = container.getSpecType().getContextlessUnderlyingType();
      GoFile file = container.getContainingFile();
      Module module = GoUtil.module(file);
      for (GoMethodDeclaration method : container.getMethods()) {
        // Methods that are no longer valid, or whose file is not allowed together with this file
        // in the module, cannot clash and are skipped.
        if (!method.isValid() || !GoPsiImplUtil.allowed(method.getContainingFile(), file, module)) continue;
        if (!processor.process(method.getName(), new Duplicate(method))) return;
      }
      // Go forbids a field and a method of the same name on one type, so struct fields are
      // reported after the methods.
      if (underlyingType instanceof GoStructType) {
        new StructScopeSearch().processElements((GoStructType)underlyingType, processor);
      }
    }
  }

  public static class TypeSpecTypeParametersScopeSearch extends GoDuplicatesSearch<GoTypeParameters> {
    public TypeSpecTypeParametersScopeSearch() {
      super("type parameter");
    }

    /**
     * Only the names in the given type parameter list are reported.
     */
    @Override
    protected void processElements(@NotNull GoTypeParameters container,
                                   @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
      processTypeParameters(container, processor);
    }
  }

  public static class SignatureScopeSearch extends GoDuplicatesSearch<GoSignatureOwner> {
    public SignatureScopeSearch() {
      super("function or method signature");
    }

    /**
     * Receiver, type parameters, parameters and named results share one namespace and are reported
     * in that order, so func (r T) f(r int) yields two Duplicates named r.
     */
    @Override
    protected void processElements(@NotNull GoSignatureOwner container, @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
      if (container instanceof GoMethodDeclaration) {
        GoReceiver receiver = ((GoMethodDeclaration)container).getReceiver();
        if (receiver != null && !processor.process(receiver.getName(), new Duplicate(receiver))) return;
      }
      GoSignature signature = container.getSignature();
      // Without a signature only the receiver could be reported.
      if (signature == null) return;
      processTypeParameters(signature.getTypeParameters(), processor);

      processParameters(signature.getParameters(), processor);
      GoResult result = signature.getResult();
      GoParameters parameters = result != null ? result.getParameters() : null;
      if (parameters != null) {
        processParameters(parameters, processor);
      }
    }

    /**
     * Reports each name of each parameter declaration, so a, b int gives a then b.
     */
    private static void processParameters(@NotNull GoParameters parameters,
                                          @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
      for (GoParameterDeclaration fp : parameters.getParameterDeclarationList()) {
        for (GoParamDefinition parameter : fp.getParamDefinitionList()) {
          if (!processor.process(parameter.getName(), new Duplicate(parameter))) return;
        }
      }
    }
  }

  public static class SignatureOwnerScopeSearch extends GoDuplicatesSearch<GoSignatureOwner> {
    public SignatureOwnerScopeSearch() {
      super("function or method");
    }

    /**
     * Signature names and the body's top-level declarations are reported together, which is what
     * getContainer relies on when it maps a function body to its function.
     */
    @Override
    protected void processElements(@NotNull GoSignatureOwner container,
                                   @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
      new SignatureScopeSearch().processElements(container, processor);
      GoBlock block = container.getBlockIfExists();
      if (block != null) {
        new StatementsHolderScopeSearch().processElements(block, processor);
      }
    }
  }

  public static class LabelScopeSearch extends GoDuplicatesSearch<GoSignatureOwner> {
    public LabelScopeSearch() {
      super("label");
    }

    @Override
    protected void processElements(@NotNull GoSignatureOwner container, @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
      // Labels are function-scoped whatever block they sit in, so the whole body is visited
      // recursively.
      container.acceptChildren(new GoRecursiveVisitor() {
        @Override
        public void visitFunctionLit(@NotNull GoFunctionLit o) {
          // labels inside nested function literals are not visited
        }

        @Override
        public void visitLabelDefinition(@NotNull GoLabelDefinition o) {
          // Calling super keeps the visitor descending into the labelled statement before the
          // label itself is reported.
          super.visitLabelDefinition(o);
          processor.process(o.getName(), new Duplicate(o));
        }
      });
    }
  }

  public static class InterfaceScopeSearch extends GoDuplicatesSearch<GoInterfaceType> {
    public InterfaceScopeSearch() {
      super("interface");
    }

    @Override
    protected void processElements(@NotNull GoInterfaceType container, @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
      // The interface's own methods come first, then the methods of each embedded interface.
      processNamedElements(container.getMethods(), false, processor);

      for (GoTypeReferenceExpression reference : container.getBaseTypesReferences()) {
        PsiElement resolve = reference == null ? null : reference.resolve();
        if (resolve instanceof GoTypeSpec) {
          // An embedding such as Base[int] sits in a method spec, whose type arguments are taken;
          // a non-generic embedding gets an empty list.
          GoMethodSpec method = PsiTreeUtil.getStubOrPsiParentOfType(reference, GoMethodSpec.class);
          GoTypeArguments typeArgumentsElem = method != null ? method.getTypeArguments() : null;
          List<GoType> typeArgs = typeArgumentsElem != null ? typeArgumentsElem.getTypes() : Collections.emptyList();

          GoSpecType specType = ((GoTypeSpec)resolve).getSpecType();
          GoType innerInterface = specType.getUnderlyingType(reference);
          if (innerInterface instanceof GoInterfaceType) {
            // Instantiating the embedded spec type with those arguments gives the substitution
            // source that maps its type parameters.
            GoType instantiatedSpecType = GoTypeInstantiationKt.getInstantiatedSpecType(specType, typeArgs);
            List<GoElementWithSubst<GoMethodSpec>> methodSpecs = GoPsiImplUtil.calcAllMethodsWithSubstitutionSource((GoInterfaceType)innerInterface, instantiatedSpecType, container);
            for (GoElementWithSubst<GoMethodSpec> spec : methodSpecs) {
              // The embedded reference is the source element, so a clash with an inherited method
              // is tied to the embedding line.
              if (!processor.process(spec.getElement().getName(), new Duplicate(spec.getElement(), reference, spec.getSubstitutionSource()))) {
                break;
              }
            }
          }
        }
      }
    }
  }

  public static class StructScopeSearch extends GoDuplicatesSearch<GoStructType> {
    public StructScopeSearch() {
      super("struct");
    }

    @Override
    protected void processElements(@NotNull GoStructType container, @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
      // Only this struct's own field definitions are compared with each other.
      processNamedElements(container.getFieldDefinitions(), false, processor);
    }
  }

  public static class StatementsHolderScopeSearch extends GoDuplicatesSearch<GoStatementsHolder> {
    public StatementsHolderScopeSearch() {
      super("switch case, select case or block");
    }

    @Override
    protected void processElements(@NotNull GoStatementsHolder container,
                                   @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
      // Only direct statements of the holder are scanned; declarations in nested blocks belong to
      // those blocks' own scopes.
      for (GoStatement statement : container.getStatementList()) {
        // processDefinitions returns false once the processor does, which ends the statement loop.
        if (!GoPsiUtil.processDefinitions(statement, element -> processor.process(element.getName(), new Duplicate(element)))) {
          break;
        }
      }
    }
  }

  public static class TopLevelScopeSearch extends GoDuplicatesSearch<GoFile> {
    public TopLevelScopeSearch() {
      super("package");
    }

    @Override
    public void processElements(@NotNull GoFile container, @NotNull PairProcessor<? super String, ? super Duplicate> processor) {
      Module module = GoUtil.module(container);
      String packageName = container.getPackageName();
      // A file without a package clause has no package scope to search.
      if (packageName == null) return;
      GoPackage contextPackage = GoPackage.of(container);
      if (contextPackage != null) {
        // Only files declaring the same package name take part, since a directory may also hold
        // files of another package, such as an external test package.
        boolean completed = processPackage(container, contextPackage, module, f -> StringUtil.equals(f.getPackageName(), packageName), false, processor);
        if (!completed) return;
      }
      // Import names live in file scope but clash with package-level names, so they are reported
      // after the package members.
      processImports(container, contextPackage, packageName, module, processor);
    }
  }
}
