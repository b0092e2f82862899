/*
 * Reports Go methods and interface method specs that carry the name of a well-known
 * standard-library method but whose signature differs from the standard one, and offers a quick
 * fix that rewrites the signature. For each method declaration or interface method spec, the
 * visitor's checkSignature filters by name, by whether the owner type implements error, and by
 * first-parameter type. It then gets the expected signature from a StandardMethod in KNOWN_METHODS
 * or UNWRAP_METHODS. ExistingSignature resolves the expected method from a named type in an SDK
 * package through StandardType. AnonymousSignature parses a synthetic function declaration from
 * text.
 */
package com.selradex.inspections.vet;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.presentation.GoContextAwarePresentationFunction;
import com.selradex.psi.presentation.GoPsiPresentationBuilder;
import com.selradex.quickfix.GoChangeSignatureFromStandardMethodQuickFix;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdkService;
import com.selradex.stubs.index.GoTypesIndex;
import com.selradex.util.GoStdlibUtil;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoStandardMethodsInspection extends GoInspectionBase {

  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    // The super calls keep the visitor's default handling before each element's own signature
    // check.
    return new GoVisitor() {
      @Override
      public void visitMethodDeclaration(@NotNull GoMethodDeclaration method) {
        super.visitMethodDeclaration(method);
        checkSignature(method);
      }

      @Override
      public void visitMethodSpec(@NotNull GoMethodSpec spec) {
        super.visitMethodSpec(spec);
        checkSignature(spec);
      }

      // Returns early on incomplete PSI: a missing name, name identifier or signature means
      // nothing is reported, since the problem is anchored on the name identifier.
      private void checkSignature(@NotNull GoNamedSignatureOwner signatureOwner) {
        String name = signatureOwner.getName();
        if (name == null) return;
        PsiElement nameIdentifier = signatureOwner.getNameIdentifier();
        if (nameIdentifier == null) return;
        GoSignature signature = signatureOwner.getSignature();
        if (signature == null) return;

        // A WriteTo with more than one parameter is not treated as io.WriterTo's method
        if ("WriteTo".equals(name) && signature.getParameters().getDefinitionList().size() > 1) {
          return;
        }

        // Is, As and Unwrap are only checked when the owner type implements error, so a plain type
        // with Unwrap() int is left alone.
        if (isErrorsMethod(name) && !implementsErrorInterface(signatureOwner)) {
          return;
        }

        // When the SDK supports multi-errors, Unwrap passes if it is identical to either variant,
        // so Unwrap() []error is accepted there. On an older SDK the code falls through to the
        // single KNOWN_METHODS entry, where Unwrap() []error is flagged.
        if ("Unwrap".equals(name) && multiErrorSupportedBySdk(signatureOwner)) {
          // mapNotNull drops variants whose synthetic declaration could not be built. If both
          // drop, the list is empty, exists yields false, and the problem is registered with no
          // quick fixes.
          List<GoSignature> unwrapSignatures = ContainerUtil.mapNotNull(UNWRAP_METHODS, unwrapVariant -> {
            GoNamedSignatureOwner unwrapMethod = unwrapVariant.findMethod(signatureOwner);
            return unwrapMethod != null ? unwrapMethod.getSignature() : null;
          });
          boolean isCorrectSignature = ContainerUtil.exists(
            unwrapSignatures,
            unwrapSignature -> GoTypeUtil.areSignaturesIdentical(unwrapSignature, signature, false, false, null)
          );
          if (!isCorrectSignature) {
            GoPsiPresentationBuilder builder = getPresentationBuilder(signatureOwner.getContainingFile());
            // Builds one quick fix per accepted variant, in UNWRAP_METHODS order, so the user can
            // choose between error and []error.
            GoChangeSignatureFromStandardMethodQuickFix[] unwrapSignatureQuickFixes = ContainerUtil.map(
              unwrapSignatures,
              unwrapSignature -> new GoChangeSignatureFromStandardMethodQuickFix(signatureOwner, unwrapSignature)
            ).toArray(new GoChangeSignatureFromStandardMethodQuickFix[0]);
            holder.registerProblem(
              nameIdentifier,
              message(
                "go.inspection.problem.method.has.non.standard.signature.unwrap",
                code(builder.build(signatureOwner, false))
              ),
              unwrapSignatureQuickFixes
            );
          }
          // This return stops the general check below from comparing against the KNOWN_METHODS
          // Unwrap entry, which would flag the valid []error form.
          return;
        }

        // Method names absent from KNOWN_METHODS are never inspected.
        StandardMethod knownMethod = KNOWN_METHODS.get(name);
        if (knownMethod == null) return;
        // The first-parameter gate separates unrelated methods that share a name. For example,
        // Seek is only compared when its first parameter is int64, so Seek(string) is not
        // reported.
        if (!firstParametersMatch(knownMethod, signature, signatureOwner)) return;

        GoNamedSignatureOwner expectedMethod = knownMethod.findMethod(signatureOwner);
        GoSignature expectedSignature = expectedMethod != null ? expectedMethod.getSignature() : null;
        // If the expected method cannot be resolved, for example because its package is not found,
        // the check is skipped silently.
        if (expectedSignature == null) return;
        if (!GoTypeUtil.areSignaturesIdentical(expectedSignature, signature, false, false, null)) {
          // The message shows both the actual and the expected signature, each rendered on one
          // line without parameter names.
          GoPsiPresentationBuilder builder = getPresentationBuilder(signatureOwner.getContainingFile());
          holder.registerProblem(
            nameIdentifier,
            message(
              "go.inspection.problem.method.has.non.standard.signature",
              code(builder.build(signatureOwner, false)),
              code(builder.build(expectedMethod, false))
            ),
            new GoChangeSignatureFromStandardMethodQuickFix(signatureOwner, expectedSignature)
          );
        }
      }

      private static boolean isErrorsMethod(@NotNull String name) {
        return ERRORS_METHODS.contains(name);
      }

      // The owner type is passed as both arguments to GoStdlibUtil.implementsError. A null owner
      // type counts as not implementing error.
      private boolean implementsErrorInterface(@NotNull GoNamedSignatureOwner signatureOwner) {
        GoType type = getMethodOwnerType(signatureOwner);
        return type != null && GoStdlibUtil.implementsError(type, type);
      }

      @Nullable
      private static GoType getMethodOwnerType(GoNamedSignatureOwner signatureOwner) {
        // A declaration uses its receiver type. A spec's parent is tried as a GoType, which is the
        // enclosing interface. Any other owner yields null.
        if (signatureOwner instanceof GoMethodDeclaration) {
          return ((GoMethodDeclaration)signatureOwner).getReceiverType();
        }
        else if (signatureOwner instanceof GoMethodSpec) {
          return ObjectUtils.tryCast(signatureOwner.getParent(), GoType.class);
        }
        return null;
      }

      private boolean firstParametersMatch(@NotNull StandardMethod knownMethod,
                                           @NotNull GoSignature signature,
                                           @NotNull GoNamedSignatureOwner context) {
        // A null condition means any first parameter is acceptable, including none.
        StandardType firstParameterCondition = knownMethod.getFirstParameterCondition();
        if (firstParameterCondition != null) {
          GoType signatureFirstParameterType = getFirstParameterType(signature);
          // When a condition exists but the method has no first parameter, the method is treated
          // as unrelated and not reported.
          if (signatureFirstParameterType == null) return false;
          GoType knownMethodFirstParameterType = firstParameterCondition.findType(context);
          return knownMethodFirstParameterType != null &&
                 GoTypeUtil.identical(knownMethodFirstParameterType, signatureFirstParameterType, true, context);
        }
        else {
          return true;
        }
      }

      @Nullable
      private static GoType getFirstParameterType(@NotNull GoSignature signature) {
        // Index 0 is the first declared parameter. A parameterless signature yields null.
        GoParamDefinition paramDefinition = signature.getParameters().getDefinitionByIndex(0);
        return paramDefinition != null ? paramDefinition.getGoType(null) : null;
      }

      @NotNull
      private static GoPsiPresentationBuilder getPresentationBuilder(@NotNull GoFile containingFile) {
        //noinspection ConstantConditions
        return GoPsiPresentationBuilder
          .create()
          .oneline()
          .withoutStructureAndInterfaceContent()
          .withoutParameterNames()
          .withPresentationFunction(new GoContextAwarePresentationFunction(containingFile))
          .html();
      }

      private static boolean multiErrorSupportedBySdk(@NotNull PsiElement context) {
        Project project = context.getProject();
        Module module = GoUtil.module(context);
        // Resolves the SDK for the element's module and asks its major version whether multiple
        // wrapped errors are supported.
        return GoSdkService.getInstance(project).getSdk(module).getMajorVersion().supportsMultiErrors();
      }
    };
  }

  /**
   * Describes where an expected standard method comes from: findMethod returns its declaration or
   * null, and getFirstParameterCondition optionally restricts which user methods are compared.
   */
  private interface StandardMethod {
    @Nullable
    GoNamedSignatureOwner findMethod(@NotNull PsiElement context);

    @NotNull
    String getName();

    @Nullable
    StandardType getFirstParameterCondition();
  }

  /**
   * Expects the method to be declared on a named type in a package, for example Seek on io.Seeker.
   */
  private static final class ExistingSignature implements StandardMethod {
    @NotNull final String name;
    @NotNull final StandardType type;
    @Nullable final StandardType firstParameterCondition;

    private ExistingSignature(@NotNull String name,
                              @NotNull String type,
                              @NotNull String importPath,
                              @Nullable StandardType firstParameterCondition) {
      this.name = name;
      this.type = new StandardType(type, importPath);
      this.firstParameterCondition = firstParameterCondition;
    }

    @Override
    @Nullable
    public GoNamedSignatureOwner findMethod(@NotNull PsiElement context) {
      // Only a GoSpecType with a type spec is searched. The first method from getAllMethods whose
      // name matches is returned, and null is returned when none match.
      GoType type = this.type.findType(context);
      if (type == null) return null;
      GoTypeSpec typeSpec = type instanceof GoSpecType ? ((GoSpecType)type).getTypeSpec() : null;
      if (typeSpec != null) {
        for (GoNamedSignatureOwner method : typeSpec.getAllMethods()) {
          if (name.equals(method.getName())) {
            return method;
          }
        }
      }
      return null;
    }

    @Nullable
    @Override
    public StandardType getFirstParameterCondition() {
      return firstParameterCondition;
    }

    @NotNull
    @Override
    public String getName() {
      return name;
    }
  }

  /**
   * Names a type either in a package given by import path or, when importPath is null, among the
   * builtin types, as with int64 for Seek.
   */
  private static final class StandardType {
    @NotNull final String name;
    @Nullable final String importPath;

    private StandardType(@NotNull String name, @Nullable String importPath) {
      this.name = name;
      this.importPath = importPath;
    }

    @Nullable
    public GoType findType(@NotNull PsiElement context) {
      if (importPath == null) {
        return GoPsiImplUtil.getBuiltinType(name, context);
      }
      else {
        // Visits each package found for the import path in the project and module, and returns the
        // first type spec whose type resolves. If several packages match, iteration order decides
        // which one is used.
        for (GoPackage aPackage : GoPackageUtil.findByImportPath(importPath, context.getProject(), GoUtil.module(context), ResolveState.initial())) {
          for (GoTypeSpec spec : GoTypesIndex.find(name, context.getProject(), aPackage.getScope(), null)) {
            GoType type = spec.getGoType(null);
            if (type != null) return type;
          }
        }
        return null;
      }
    }
  }

  /**
   * Produces the expected method by parsing a standalone function declaration, for methods that
   * are not tied to a package type.
   */
  private static final class AnonymousSignature implements StandardMethod {

    private final String name;
    private final String functionSpec;

    private AnonymousSignature(@NotNull String name, @NotNull String functionSpec) {
      this.name = name;
      this.functionSpec = functionSpec;
    }

    @Override
    @Nullable
    public GoNamedSignatureOwner findMethod(@NotNull PsiElement context) {
      // For "Is(error) bool" the text becomes "package a\nfunc Is(error) bool {}". The parsed
      // function declaration supplies the signature, and a new element is created on every call.
      String text = String.format("package a\nfunc %s {}", functionSpec);
      return GoElementFactory.createElement(context.getProject(), text, GoFunctionDeclaration.class);
    }

    @Override
    @NotNull
    public String getName() {
      return name;
    }

    @Nullable
    @Override
    public StandardType getFirstParameterCondition() {
      // Null, so Is, As and Unwrap get no first-parameter filtering and any same-named method on
      // an error type is compared.
      return null;
    }
  }

  /**
   * Keyed by method name, and each value carries the same name. The first-parameter conditions
   * (fmt.State, io.Reader, fmt.ScanState, int64, io.Writer) limit comparison to methods that
   * already look like the standard one.
   */
  private static final Map<String, StandardMethod> KNOWN_METHODS = Map.ofEntries(
    Map.entry("Format", new ExistingSignature("Format", "Formatter", "fmt", new StandardType("State", "fmt"))),
    Map.entry("GobDecode", new ExistingSignature("GobDecode", "GobDecoder", "encoding/gob", null)),
    Map.entry("GobEncode", new ExistingSignature("GobEncode", "GobEncoder", "encoding/gob", null)),
    Map.entry("MarshalJSON", new ExistingSignature("MarshalJSON", "Marshaler", "encoding/json", null)),
    Map.entry("MarshalXML", new ExistingSignature("MarshalXML", "Marshaler", "encoding/xml", null)),
    Map.entry("ReadByte", new ExistingSignature("ReadByte", "ByteReader", "io", null)),
    Map.entry("ReadFrom", new ExistingSignature("ReadFrom", "ReaderFrom", "io", new StandardType("Reader", "io"))),
    Map.entry("ReadRune", new ExistingSignature("ReadRune", "RuneReader", "io", null)),
    Map.entry("Scan", new ExistingSignature("Scan", "Scanner", "fmt", new StandardType("ScanState", "fmt"))),
    Map.entry("Seek", new ExistingSignature("Seek", "Seeker", "io", new StandardType("int64", null))),
    Map.entry("UnmarshalJSON", new ExistingSignature("UnmarshalJSON", "Unmarshaler", "encoding/json", null)),
    Map.entry("UnmarshalXML", new ExistingSignature("UnmarshalXML", "Unmarshaler", "encoding/xml", null)),
    Map.entry("UnreadByte", new ExistingSignature("UnreadByte", "ByteScanner", "io", null)),
    Map.entry("UnreadRune", new ExistingSignature("UnreadRune", "RuneScanner", "io", null)),
    Map.entry("WriteByte", new ExistingSignature("WriteByte", "ByteWriter", "io", null)),
    Map.entry("WriteTo", new ExistingSignature("WriteTo", "WriterTo", "io", new StandardType("Writer", "io"))),
    Map.entry("Is", new AnonymousSignature("Is", "Is(error) bool")),
    Map.entry("As", new AnonymousSignature("As", "As(interface{}) bool")),
    Map.entry("Unwrap", new AnonymousSignature("Unwrap", "Unwrap() error"))
  );

  /**
   * Names that are checked only on types implementing error; the set matches the
   * AnonymousSignature entries above.
   */
  private static final Set<String> ERRORS_METHODS = Set.of("Is", "As", "Unwrap");


  /**
   * The two Unwrap forms accepted when the SDK supports multi-errors. Their order is the order in
   * which quick fixes are offered.
   */
  private static final List<StandardMethod> UNWRAP_METHODS = List.of(
    new AnonymousSignature("Unwrap", "Unwrap() error"),
    new AnonymousSignature("Unwrap", "Unwrap() []error")
  );
}
