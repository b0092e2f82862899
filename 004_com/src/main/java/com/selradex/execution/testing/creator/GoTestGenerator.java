/*
 * Builds table-driven Go test functions for selected Go functions and methods and inserts them
 * into an existing test file. The constructor records the target file's imports and top-level
 * names. generateTests then renders one Go source text for all requested functions through
 * generateTestFile. It parses that text into a temporary file, copies the imports the target
 * lacks, and appends each generated function in name order before reformatting. For each function,
 * a TestProperties instance works out every generated identifier, and the static writer helpers
 * turn it into text through GoStringBuilder, while importPackage registers imports lazily as
 * qualifiers are requested, so the imports section can only be rendered after the bodies.
 */
package com.selradex.execution.testing.creator;

import com.selradex.codeInsight.imports.GoImportPackageQuickFix;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoImportList;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameterDeclaration;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoStdlibUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * State builds up across calls. Test names chosen by one generateTests call stay in
 * myOccupiedNames, and imports it registers stay in myPackageNames. A second call on the same
 * instance therefore avoids the earlier test names and emits the earlier imports again in its
 * imports section.
 */
public class GoTestGenerator {
  /**
   * Passed to importPackage with the package name assert when testify-style assertions are
   * generated; testifyAssertQName prefixes assert symbols with the qualifier this yields.
   */
  static final String TESTIFY_ASSERT_PACKAGE = "github.com/stretchr/testify/assert";
  /**
   * The test file's package name and import path may be null. generateTestFile rejects both cases
   * before any rendering, and importPackage depends on that check because it dereferences them.
   */
  private final GoFile myTargetTestFile;
  private final String myTestPackageName;
  private final String myTestImportPath;

  /**
   * Maps each import path to its local name and alias. It starts with the target file's existing
   * imports, so qualifiers reuse their local names. importPackage adds entries for new packages,
   * and getImportsSection emits every entry.
   */
  private final Map<String, Pair<String, String>> myPackageNames = new HashMap<>();
  /**
   * Top-level names already declared in the target file. Each test name that getTestName chooses
   * is added here, so two functions that map to the same test name get TestFoo and then TestFoo1.
   */
  private final Set<String> myOccupiedNames = new HashSet<>();

  private boolean myUseTestifyAssert;

  /**
   * Reads the package name and import path once. For every import in the target file it records
   * the local name and alias keyed by path, so only one entry per path is kept.
   */
  public GoTestGenerator(@NotNull GoFile targetTestFile) {
    myTargetTestFile = targetTestFile;
    myTestPackageName = myTargetTestFile.getPackageName();
    myTestImportPath = importPath(myTargetTestFile);
    MultiMap<String, GoImportSpec> importsMap = myTargetTestFile.getImportMap();
    for (String localName : importsMap.keySet()) {
      for (GoImportSpec spec : importsMap.get(localName)) {
        myPackageNames.put(spec.getPath(), Pair.create(localName, spec.getAlias()));
      }
    }

    // Constants, vars, types and functions all reserve their names; null names are skipped.
    myTargetTestFile.getConstants().forEach(it -> ContainerUtil.addIfNotNull(myOccupiedNames, it.getName()));
    myTargetTestFile.getVars().forEach(it -> ContainerUtil.addIfNotNull(myOccupiedNames, it.getName()));
    myTargetTestFile.getTypes().forEach(it -> ContainerUtil.addIfNotNull(myOccupiedNames, it.getName()));
    myTargetTestFile.getFunctions().forEach(it -> ContainerUtil.addIfNotNull(myOccupiedNames, it.getName()));
  }

  /**
   * The flag is read both while rendering test bodies and inside the TestProperties constructor,
   * where it picks the type of the error want field, so it must be set before generateTests.
   */
  public void setUseTestifyAssert(boolean useTestifyAssert) {
    myUseTestifyAssert = useTestifyAssert;
  }

  /**
   * Returns the declarations as they were inserted into the target file. It returns an empty list
   * when no functions were requested or when the rendered text parsed to no functions. The target
   * must already have an import list, or requireNonNull throws. Only the inserted copies are
   * reformatted.
   */
  @NotNull
  public List<GoFunctionDeclaration> generateTests(@NotNull List<GoFunctionOrMethodDeclaration> functions) {
    if (functions.isEmpty()) return Collections.emptyList();

    // The rendered text carries a placeholder package clause; only its functions and imports are
    // used.
    GoFile generatedTest = GoElementFactory.createFileFromText(myTargetTestFile.getProject(), generateTestFile(functions));
    List<GoFunctionDeclaration> generatedFunctions = new ArrayList<>(generatedTest.getFunctions());
    if (generatedFunctions.isEmpty()) return Collections.emptyList();
    GoImportList targetImports = Objects.requireNonNull(myTargetTestFile.getImportList());
    Set<String> existingImportPaths = myTargetTestFile.getImportedPackagesMap().keySet();
    // An import is added only when its path is not already imported, so imports that were seeded
    // from the target file are not duplicated.
    for (GoImportSpec anImport : generatedTest.getImports()) {
      if (!existingImportPaths.contains(anImport.getPath())) {
        targetImports.addImport(anImport.getPath(), anImport.getAlias());
      }
    }
    List<GoFunctionDeclaration> result = new ArrayList<>();
    // Sorting by name makes the insertion order independent of the order of the input list.
    Collections.sort(generatedFunctions, Comparator.comparing(PsiNamedElement::getName));
    // A separator created with a count of 2, added before each function so it sits apart from what
    // precedes it.
    PsiElement newLine = GoElementFactory.createNewLine(myTargetTestFile.getProject(), 2);
    for (GoFunctionDeclaration testFunction : generatedFunctions) {
      myTargetTestFile.add(newLine);
      // add returns the inserted element, not the temporary one; only that copy, cast to a
      // function declaration, is returned and reformatted.
      PsiElement added = myTargetTestFile.add(testFunction);
      ContainerUtil.addIfNotNull(result, ObjectUtils.tryCast(added, GoFunctionDeclaration.class));
    }
    GoFormatterUtil.reformat(myTargetTestFile, result);
    return result;
  }

  /**
   * Renders a complete Go source: a placeholder package clause, the imports section, then one test
   * function per input. The package qualifier is taken from the first function only, so every call
   * is qualified with that function's package.
   */
  @NonNls
  private String generateTestFile(@NotNull List<GoFunctionOrMethodDeclaration> functions) {
    assert !functions.isEmpty();

    GoStringBuilder out = new GoStringBuilder();
    if (myTestPackageName == null) {
      throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.test.package.name"));
    }
    if (myTestImportPath == null) {
      throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.test.import.path"));
    }
    // Registers the testing import and yields its qualifier, for example testing.
    String testingDot = importPackage("testing");
    String packageQualifier = getPackageQualifier(functions.iterator().next());
    // ContainerUtil.map builds every TestProperties before any rendering starts, so test names are
    // reserved in input order and any imports their type texts need are registered early.
    List<TestProperties> testProperties = ContainerUtil.map(functions, it -> getTestProperties(it, packageQualifier));
    for (TestProperties properties : testProperties) {
      // Within each test the helper struct types come first, then the case table that refers to
      // them, then the loop that runs the cases.
      out.block("func " + properties.testName + "(" + properties.tVarName + " *" + testingDot + "T) ", () -> {
        declareFieldsType(out, properties);
        declareArgsType(out, properties);
        declareTestCaseType(out, properties);
        declareTestCases(out, properties);
        runTests(out, properties, testingDot);
      });
    }
    // The imports section is built last because importPackage calls made during rendering, such as
    // those for reflect, bytes, fmt or assert, add to myPackageNames.
    return "package pkg\n\n" + getImportsSection() + "\n\n" + out;
  }

  /**
   * Emits a range loop over the case table with one t.Run subtest per case. Inside the subtest,
   * struct receivers are built from the case fields and io.Writer arguments get fresh buffers
   * before the call. Without testify, the call gets its own line only when it cannot be placed in
   * an if statement. The error check comes next, then writer checks, then the checks of non-error
   * results.
   */
  private void runTests(@NotNull GoStringBuilder out, @NotNull TestProperties properties, @NotNull String testingDot) {
    out.block("for _, " + properties.testCaseName + " := range " + properties.testCasesName + " ", () -> {
      String testName = properties.getTestCaseField("name");
      out.block(properties.tVarName + ".Run(" + testName + ", func(" + properties.tVarName + " *" + testingDot + "T) ", () -> {
        initReceiver(out, properties);
        initWriters(out, properties);

        if (myUseTestifyAssert) {
          generateTestifyAsserts(out, properties);
        }
        else {
          if (!properties.isCallInline()) {
            out.indent(call(properties)).append("\n");
          }
          if (properties.isReturnsError()) {
            checkError(out, properties);
          }
          for (TestInOut writer : properties.writers) {
            checkWriter(out, properties, writer);
          }
          for (FunctionResult result : properties.results) {
            if (!properties.isErrorResult(result)) {
              checkResult(out, properties, result);
            }
          }
        }
      }, false).append(")\n");
    });
  }

  /**
   * Results of basic type (underlying string, bool or numeric) are compared with !=, and all
   * others with reflect.DeepEqual, which imports reflect on demand. With a single result and no
   * writers, the call goes into the if's init clause, for example if got := Foo(tt.args.a); got !=
   * tt.want {.
   */
  private void checkResult(@NotNull GoStringBuilder out, @NotNull TestProperties properties, @NotNull FunctionResult testResult) {
    out.indent("if ");
    if (properties.isCallInline()) {
      out.append(call(properties)).append("; ");
    }
    if (testResult.isBasicType) {
      out.append(testResult.gotName).append(" != ").append(properties.getTestCaseField(testResult.wantName)).append(" ");
    }
    else {
      String reflectDot = importPackage("reflect");
      out. append("!").append(reflectDot).append("DeepEqual(")
        .append(testResult.gotName)
        .append(", ")
        .append(properties.getTestCaseField(testResult.wantName))
        .append(") ");
    }

    out.block(() -> {
      out.indent(properties.tVarName).append(".Errorf(\"").append(properties.functionName).append("() ");
      // The message names the result only when there are several results, for example Foo() got1 =
      // %v, want %v.
      if (properties.results.size() > 1) {
        out.append(testResult.gotName).append(" ");
      }
      out
        .append("= %v, want %v\", ")
        .append(testResult.gotName)
        .append(", ")
        .append(properties.getTestCaseField(testResult.wantName)).append(")\n");
    });
  }

  /**
   * Derives the got name from the want name: wantW becomes gotW, want1 becomes got1, and want
   * becomes got. It then compares the buffer's String() result with the case's want field.
   */
  private static void checkWriter(@NotNull GoStringBuilder out, @NotNull TestProperties properties, @NotNull TestInOut writer) {
    String wantName = writer.wantName;
    String gotName = "got" + StringUtil.capitalize(StringUtil.trimStart(wantName, "want"));
    out.indent("if ").append(gotName).append(" := ").append(writer.inputName).append(".String(); ");
    out.append(gotName).append(" != ").append(properties.getTestCaseField(wantName)).block(() -> {
      out.indent(properties.tVarName).append(".Errorf(\"").append(properties.functionName).append("() ");
      // The got name is added to the message only when the subtest performs more than one check.
      if (properties.hasSeveralChecks()) {
        out.append(gotName).append(" ");
      }
      out.append("= %v, want %v\", ").append(gotName).append(", ").append(properties.getTestCaseField(wantName)).append(")\n");
    });
  }

  /**
   * Emits if (err != nil) != tt.wantErr, which compares whether an error occurred with the
   * expected boolean. The call is inlined when the error is the only result. When other checks
   * follow, a mismatch returns from the subtest so those checks are not run.
   */
  private static void checkError(GoStringBuilder out, TestProperties properties) {
    out.indent("if ");
    if (properties.isCallInline()) {
      out.append(call(properties)).append("; ");
    }
    String err = properties.errorName;
    String wantErr = properties.wantErrorName;
    out.indent("(" + err + " != nil) != " + properties.getTestCaseField(wantErr) + " ").block(() -> {
      out
        .indent(properties.tVarName)
        .append(".Errorf(\"").append(properties.functionName).append("() error = %v, ")
        .append(wantErr + " %v\", " + err + ", " + properties.getTestCaseField(wantErr) + ")\n");
      if (properties.hasSeveralChecks()) {
        out.indent("return\n");
      }
    });
  }

  /**
   * For a non-generic struct receiver, builds a local value from the case's fields, for example s
   * := &Server{ addr: tt.fields.addr, } for a pointer receiver; a struct without fields becomes
   * T{}. Generic receivers and non-struct receivers are stored directly in the case table, so
   * nothing is emitted for them.
   */
  private void initReceiver(@NotNull GoStringBuilder out, @NotNull TestProperties properties) {
    Receiver receiver = properties.receiver;
    if (receiver != null && receiver.isStruct && !properties.hasTypeParams()) {
      out.indent(receiver.name).append(" := ");
      if (receiver.isPointer) {
        out.append("&");
      }
      out.append(receiver.type);
      if (receiver.fields.isEmpty()) {
        out.append("{}");
      }
      else {
        out.block(() -> {
          for (ReceiverField field : receiver.fields) {
            out
              .indent(field.name)
              .append(": ")
              .append(properties.getTestCaseField("fields"))
              .append(".").append(field.name).append(",\n");
          }
        });
      }
    }
  }

  /**
   * Each io.Writer argument is bound to a new bytes.Buffer, so bytes is imported only when at
   * least one writer exists.
   */
  private void initWriters(@NotNull GoStringBuilder out, @NotNull TestProperties properties) {
    if (!properties.writers.isEmpty()) {
      String bytesDot = importPackage("bytes");
      for (TestInOut writer : properties.writers) {
        out.indent(writer.inputName).append(" := &").append(bytesDot).append("Buffer{}\n");
      }
    }
  }

  /**
   * Declares a fields struct that mirrors the receiver's fields, only for non-generic receivers
   * that have fields; generic tests store the receiver in the case struct instead.
   */
  private static void declareFieldsType(@NotNull GoStringBuilder out, @NotNull TestProperties properties) {
    Receiver receiver = properties.receiver;
    if (receiver != null && !receiver.fields.isEmpty() && !properties.hasTypeParams()) {
      out.declareStructType(properties.fieldsTypeName, () -> {
        for (ReceiverField field : receiver.fields) {
          out.indent(field.name).append(" ").append(field.type).append("\n");
        }
      });
    }
  }

  /**
   * Declares the struct that holds the non-writer inputs, with variadic inputs as slices. It
   * carries the type parameters used by the arguments, for example type args[T any] struct.
   */
  private static void declareArgsType(@NotNull GoStringBuilder out, @NotNull TestProperties properties) {
    if (!properties.inputs.isEmpty()) {
      String argsTypeDecl = properties.argsTypeName + getTypeParametersDeclaration(properties.argTypeParams);
      out.declareStructType(argsTypeDecl, () -> {
        for (TestIn input : properties.inputs) {
          out.indent(input.name).append(" ").append(input.type).append("\n");
        }
      });
    }
  }

  /**
   * Joins name and constraint, for example [K comparable, V any]; with no parameters it returns an
   * empty string so non-generic declarations stay unchanged.
   */
  private static String getTypeParametersDeclaration(@NotNull Collection<TypeParam> typeParams) {
    if (typeParams.isEmpty()) return "";
    return "[" + StringUtil.join(typeParams, tp -> tp.name + " " + tp.constraint, ", ") + "]";
  }

  /**
   * The instantiation list has names only, for example [K, V], and is used wherever the generic
   * type is referenced.
   */
  private static String getTypeParametersInstantiation(@NotNull List<TypeParam> typeParams) {
    if (typeParams.isEmpty()) return "";
    return "[" + StringUtil.join(typeParams, tp -> tp.name, ", ") + "]";
  }

  /**
   * Only generic tests get a named testCase type, because a generic anonymous struct cannot be
   * written; non-generic tests use an anonymous struct in the table.
   */
  private static void declareTestCaseType(@NotNull GoStringBuilder out, @NotNull TestProperties properties) {
    if (!properties.hasTypeParams()) return;
    out.block("type " + getTestCaseTypeDeclaration(properties) + " struct ", () -> declareTestCaseTypeFields(out, properties));
  }

  /**
   * When the receiver is generic, only its type parameters are declared. Otherwise argument and
   * return type parameters are merged by name with arguments first. A return entry that shares a
   * name with an argument entry replaces it but keeps the argument's position.
   */
  @NotNull
  private static String getTestCaseTypeDeclaration(@NotNull TestProperties properties) {
    if (properties.receiver != null && !properties.receiver.typeParams.isEmpty()) {
      return "testCase" + getTypeParametersDeclaration(properties.receiver.typeParams);
    }
    Map<String, TypeParam> allTypeParams = new LinkedHashMap<>();
    properties.argTypeParams.forEach(tp -> allTypeParams.put(tp.name, tp));
    properties.returnTypeParams.forEach(tp -> allTypeParams.put(tp.name, tp));
    return "testCase" + getTypeParametersDeclaration(allTypeParams.values());
  }

  private static void declareTestCases(@NotNull GoStringBuilder out, @NotNull TestProperties properties) {
    if (properties.hasTypeParams()) {
      out.block(
        properties.testCasesName + " := []testCase[/* TODO: Insert concrete types here */] ",
        () -> declareTodoComment(out)
      );
    } else {
      out.block(properties.testCasesName + " := []struct ", () -> declareTestCaseTypeFields(out, properties), false)
        .block(() -> declareTodoComment(out));
    }
  }

  private static void declareTodoComment(@NotNull GoStringBuilder out) {
    out.indent("// TODO: Add test cases.\n");
  }

  /**
   * Fields are written in this order: name, the receiver part, args, then every want. For generic
   * tests the receiver is stored as an instantiated value. A non-generic struct with fields uses
   * the fields struct, and a non-struct receiver is stored as a value of its type. A non-generic
   * struct without fields adds nothing, because initReceiver creates it.
   */
  private static void declareTestCaseTypeFields(@NotNull GoStringBuilder out, @NotNull TestProperties properties) {
    out.indent("name string\n");
    Receiver receiver = properties.receiver;
    if (receiver != null) {
      if (properties.hasTypeParams()) {
        String instantiatedType = receiver.type + getTypeParametersInstantiation(receiver.typeParams);
        out.indent(receiver.name).append(" ").append(instantiatedType).append("\n");
      }
      else if (!receiver.fields.isEmpty()) {
        out.indent("fields " + properties.fieldsTypeName + "\n");
      }
      else if (!receiver.isStruct){
        out.indent(receiver.name).append(" ").append(receiver.type).append("\n");
      }
    }

    if (!properties.inputs.isEmpty()) {
      out.indent("args " + properties.argsTypeName + getTypeParametersInstantiation(properties.argTypeParams) + "\n");
    }

    for (TestWant want : properties.wants) {
      out.indent(want.name).append(" ").append(want.type).append("\n");
    }
  }

  /**
   * Prefixes the call with an assignment of every got name in result order, for example got, err
   * := s.Do(tt.args.x); with no results the call is left bare.
   */
  private static String call(@NotNull TestProperties properties) {
    StringBuilder result = new StringBuilder();
    if (!properties.results.isEmpty()) {
      result.append(String.join(", ", ContainerUtil.map(properties.results, it -> it.gotName)));
      result.append(" := ");
    }
    result.append(callNoAssign(properties));
    return result.toString();
  }

  /**
   * Method calls go through the local variable for non-generic struct receivers and through the
   * case field otherwise. Plain functions use the package qualifier, which is empty when the
   * function shares the test's import path and package name.
   */
  private static String callNoAssign(@NotNull TestProperties properties) {
    StringBuilder result = new StringBuilder();
    Receiver receiver = properties.receiver;
    if (receiver != null) {
      String receiverExpression = receiver.isStruct && !properties.hasTypeParams()
                                  ? receiver.name
                                  : properties.getTestCaseField(receiver.name);
      result.append(receiverExpression).append(".");
    }
    else {
      result.append(properties.packageQualifier);
    }
    result
      .append(properties.functionName)
      .append("(")
      .append(String.join(", ", properties.getArgExpressions()))
      .append(")");
    return result.toString();
  }

  /**
   * Rejects a function without a signature before TestProperties is built, since its constructor
   * requires one.
   */
  @NotNull
  private TestProperties getTestProperties(@NotNull GoFunctionOrMethodDeclaration function, @NotNull String packageQualifier) {
    GoSignature signature = function.getSignature();
    if (signature == null) {
      throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.function.signature"));
    }
    return new TestProperties(function, packageQualifier);
  }

  /**
   * Produces one of three shapes. With no results and no writers, the call stands alone. With
   * exactly one result and no writers, the bare call is passed straight into Equalf or into the
   * error assertion function. Otherwise every result is assigned, then the error, the writers and
   * the remaining results are asserted in that order.
   */
  private void generateTestifyAsserts(@NotNull GoStringBuilder out, @NotNull TestProperties properties) {
    if (properties.writers.isEmpty() && properties.results.isEmpty()) {
      out.indent(call(properties)).append("\n");
    }
    else if (properties.writers.isEmpty() && properties.results.size() == 1) {
      FunctionResult result = properties.results.get(0);
      if (properties.isReturnsError()) {
        testifyCheckError(out, properties, callNoAssign(properties));
      } else {
        out.indent(testifyAssertEqualf(properties, properties.getTestCaseField(result.wantName), callNoAssign(properties))).append("\n");
      }
    }
    else {
      out.indent(call(properties)).append("\n");
      if (properties.isReturnsError()) {
        testifyCheckError(out, properties, properties.errorName);
      }
      for (TestInOut writer : properties.writers) {
        out.indent(testifyAssertEqualf(properties, properties.getTestCaseField(writer.wantName), writer.inputName + ".String()")).append(
          "\n");
      }
      for (FunctionResult result : properties.results) {
        if (!properties.isErrorResult(result)) {
          out.indent(testifyAssertEqualf(properties, properties.getTestCaseField(result.wantName), result.gotName)).append("\n");
        }
      }
    }
  }

  /**
   * Builds assert.Equalf(t, want, got, "Foo(%v, %v)", tt.args.a, tt.args.b), with one %v per
   * argument expression, writer buffers included, so the format and its arguments stay matched.
   */
  @NotNull
  private String testifyAssertEqualf(@NotNull TestProperties properties, @NotNull String want, @NotNull String got) {
    List<String> args = new ArrayList<>();
    args.add(properties.tVarName);
    args.add(want);
    args.add(got);
    args.add("\"" + properties.functionName + "(" + Strings.join(Collections.nCopies(properties.argExpressions.size(), "%v"), ", ") + ")\"");
    args.addAll(properties.getArgExpressions());
    return testifyAssertQName("Equalf") + "(" + StringUtil.join(args, ", ") + ")";
  }

  /**
   * The wantErr field holds an assertion function and is called directly, for example
   * tt.wantErr(t, err, fmt.Sprintf("Foo(%v)", tt.args.a)). With several checks its boolean result
   * guards an early return; otherwise that result is discarded.
   */
  private void testifyCheckError(@NotNull GoStringBuilder out, @NotNull TestProperties properties, @NotNull String gotErr) {
    out.indent();
    if (properties.hasSeveralChecks()) {
      out.append("if !");
    }

    out.append(properties.getTestCaseField(properties.wantErrorName));
    out.append("(");
    out.append(properties.tVarName).append(", ");
    out.append(gotErr).append(", ");
    out.append(importPackage("fmt") +  "Sprintf(");
    out.append("\"" + properties.functionName + "(" + Strings.join(Collections.nCopies(properties.argExpressions.size(), "%v"), ", ") + ")\", ");
    out.append(String.join(", ", properties.getArgExpressions()));
    out.append("))");

    if (properties.hasSeveralChecks()) {
      out.block(() -> out.indent("return\n"));
    }
    else {
      out.append("\n");
    }
  }

  /**
   * Registers the testify assert import on first use and returns the qualified symbol, for example
   * assert.Equalf.
   */
  private String testifyAssertQName(@NotNull String symbolName) {
    String assertDot = importPackage(TESTIFY_ASSERT_PACKAGE, "assert");
    return assertDot + symbolName;
  }

  /**
   * Variadic parameters become slices, so ...int is stored as []int in the args struct and spread
   * back with ... at the call.
   */
  @NotNull
  public String getTypeExpression(@NotNull GoType type, boolean variadic) {
    String typeText = getTypeText(type);
    return variadic ? "[]" + typeText : typeText;
  }

  /**
   * Unnamed or blank parameters get in plus their position, skipping names that are already used.
   * For example, func(a int, _ string) yields a and in1, and the chosen name is reserved in
   * usedNames.
   */
  @NotNull
  public static String getInputName(@NotNull Set<String> usedNames, @Nullable String name, int index) {
    if (name != null) return name;
    return chooseNameWithSuffix(usedNames, "in", index);
  }

  /**
   * Named results become got plus the capitalized name. Unnamed results become got at index 0 and
   * got1, got2 after that. The index is the outputIndex shared with wants and unnamed writers.
   */
  @NotNull
  @NonNls
  private static String getResultName(@Nullable String returnName, int index) {
    if (returnName != null) return "got" + StringUtil.capitalize(returnName);
    return index == 0 ? "got" : "got" + index;
  }

  /**
   * Follows the same pattern as getResultName, so each want matches its got, for example wantCount
   * with gotCount, or want1 with got1.
   */
  @NotNull
  @NonNls
  private static String getWantName(@Nullable String name, int index) {
    if (name != null) return "want" + StringUtil.capitalize(name);
    return index == 0 ? "want" : "want" + index;
  }

  /**
   * Returns the qualifier used to call the function from the test file, empty when both files
   * share the import path and package name.
   */
  @NotNull
  private String getPackageQualifier(@NotNull GoFunctionOrMethodDeclaration function) {
    GoFile file = function.getContainingFile();
    String packageName = file.getPackageName();
    String importPath = importPath(file);
    return importPackage(importPath, packageName);
  }

  /**
   * Functions already named Test... keep their name. Methods get Test, the receiver type, an
   * underscore and the method name, with an extra leading underscore for unexported types, for
   * example Test_server_Start. Plain functions get TestFoo, or Test_foo when unexported. Every
   * result passes through chooseName, so it is reserved in myOccupiedNames.
   */
  @NotNull
  private String getTestName(@NotNull GoFunctionOrMethodDeclaration function) {
    @NonNls String name = function.getName();
    if ((name != null && name.startsWith("Test"))) return chooseName(myOccupiedNames, name);

    if (function instanceof GoMethodDeclaration) {
      GoType type = ((GoMethodDeclaration)function).getReceiverType();
      if (type == null) throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.method.receiver.type", function.getName()));
      PsiElement resolve = GoTypeUtil.unwrapPointerAndParTypes(type).resolve((PsiElement)null);
      if (resolve instanceof GoNamedElement) {
        // Methods of unexported receiver types are named Test_type_Method
        String receiverTypeName = ((GoNamedElement)resolve).getName();
        if (!((GoNamedElement)resolve).isPublic()) receiverTypeName = "_" + receiverTypeName;
        return chooseName(myOccupiedNames, "Test" + receiverTypeName + "_" + name);
      }
      throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.method.receiver.type", function.getName()));
    }
    @NonNls String testName = function.isPublic() ? "Test" + name : "Test_" + name;
    return chooseName(myOccupiedNames, testName);
  }

  /**
   * Uses the underlying type, so named types over string, bool or numerics are still compared with
   * !=.
   */
  private static boolean isBasicType(@NotNull GoType type, @NotNull GoFunctionOrMethodDeclaration context) {
    GoType underlyingType = type.getUnderlyingType(context);
    return GoTypeUtil.isString(underlyingType, context)
           || GoTypeUtil.isBoolean(underlyingType, context)
           || GoTypeUtil.isNumericType(underlyingType, context);
  }

  /**
   * Tries the preferred name, then each alternative in order, then the preferred name with 1, 2
   * and so on appended. The winner is added to usedNames, so if t is taken and no alternative is
   * given, the result is t1.
   */
  @NotNull
  private static String chooseName(@NotNull Set<String> usedNames, @NotNull @NonNls String preferredName, @NonNls String... otherPreferredNames) {
    if (usedNames.add(preferredName)) return preferredName;
    for (String name : otherPreferredNames) {
      if (usedNames.add(name)) return name;
    }
    return chooseNameWithSuffix(usedNames, preferredName, 1);
  }

  /**
   * Adds each candidate as it is tried, so the first free suffix is reserved and returned.
   */
  private static String chooseNameWithSuffix(@NotNull Set<String> usedNames, @NotNull String prefix, int suffix) {
    while (true) {
      String name = prefix + suffix;
      if (usedNames.add(name)) return name;
      suffix++;
    }
  }

  /**
   * Flattens parameter declarations into one Arg per name, so (a, b int) yields two int Args. A
   * declaration with only a type yields one unnamed Arg, and blank identifiers become unnamed.
   * Declarations without a type are skipped.
   */
  @NotNull
  private static List<Arg> getArgs(@NotNull GoParameters parameters) {
    List<Arg> result = new ArrayList<>();
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      GoType paramType = declaration.getType();
      if (paramType == null) continue;
      List<GoParamDefinition> definitions = declaration.getParamDefinitionList();
      if (definitions.isEmpty()) {
        result.add(new Arg(null, paramType, declaration.isVariadic()));
        continue;
      }
      for (GoParamDefinition definition : definitions) {
        result.add(new Arg(definition.isBlank() ? null : definition.getName(), paramType, declaration.isVariadic()));
      }
    }
    return result;
  }

  /**
   * Handles both a single bare result type and a parenthesized result list, which is flattened the
   * same way as getArgs. A function with no result yields an empty list.
   */
  @NotNull
  private static List<Return> getReturns(@NotNull GoFunctionOrMethodDeclaration function) {
    List<Return> result = new ArrayList<>();
    GoResult functionResult = function.getResult();
    if (functionResult != null) {
      GoParameters resultParams = functionResult.getParameters();
      List<GoParameterDeclaration> resultDecl = resultParams != null ? resultParams.getParameterDeclarationList() : Collections.emptyList();
      if (resultDecl.isEmpty()) {
        GoType type = functionResult.getType();
        if (type != null) {
          result.add(new Return(null, type));
        }
      }
      else {
        for (GoParameterDeclaration declaration : resultDecl) {
          GoType type = declaration.getType();
          if (type == null) continue;
          List<GoParamDefinition> definitions = declaration.getParamDefinitionList();
          if (definitions.isEmpty()) {
            result.add(new Return(null, type));
            continue;
          }
          for (GoParamDefinition definition : definitions) {
            result.add(new Return(definition.isBlank() ? null : definition.getName(), type));
          }
        }
      }
    }
    return result;
  }

  /**
   * Uses the path itself as the package name, which fits single-segment paths such as testing,
   * bytes or reflect.
   */
  @NotNull
  private String importPackage(@NotNull @NonNls String importPath) {
    return importPackage(importPath, importPath);
  }

  // Returns the qualifier ("pkg.") to use for the package, registering an import if needed
  @NotNull
  private String importPackage(@Nullable String importPath, @Nullable String packageName) {
    // The test's own package, or an unknown path or name, needs no qualifier. The check relies on
    // generateTestFile having verified that both test fields are non-null.
    if (myTestImportPath.equals(importPath) && myTestPackageName.equals(packageName) || importPath == null || packageName == null) {
      return "";
    }

    // The first request for a path resolves it. An unresolvable path gets a sanitized local name.
    // A resolvable one uses the alias from GoImportPackageQuickFix when it provides one, and
    // otherwise the package name. The entry is cached so that later qualifiers and
    // getImportsSection agree.
    Pair<String, String> localNameAndAlias = myPackageNames.get(importPath);
    if (localNameAndAlias == null) {
      GoImportSpec spec = GoElementFactory.createImportSpec(myTargetTestFile, importPath, null);
      ResolveState state = GoPsiImplUtil.createContextOnElement(myTargetTestFile);
      Collection<GoPackage> packages = spec.resolve(state);
      if (packages.isEmpty()) {
        String localName = GoPsiImplUtil.sanitizePackageName(importPath);
        localNameAndAlias = Pair.create(localName, null);
      }
      else {
        String alias = GoImportPackageQuickFix.getImportAlias(importPath, packageName);
        localNameAndAlias = alias != null ? Pair.create(alias, alias) : Pair.create(packageName, null);
      }
      myPackageNames.put(importPath, localNameAndAlias);
    }

    // A dot import exposes names without qualification, so no prefix is returned.
    String qualifier = ".".equals(localNameAndAlias.first) ? "" : localNameAndAlias.first + ".";
    return qualifier;
  }

  /**
   * When the type has no reference expression, or it resolves into the builtin file, its source
   * text is used unchanged. Otherwise only the identifier is kept and re-qualified for the test
   * file, for example User from package model becomes model.User, and the import is registered.
   */
  @NotNull
  private String getTypeText(@NotNull GoType type) {
    GoTypeReferenceExpression expression = type.getTypeReferenceExpression();
    if (expression == null) return type.getText();

    PsiElement resolved = type.resolve((PsiElement)null);
    GoFile typeFile = ObjectUtils.tryCast(resolved != null ? resolved.getContainingFile() : null, GoFile.class);
    if (GoPsiImplUtil.isBuiltinFile(typeFile)) return type.getText();

    String importPath = importPath(typeFile);
    String packageName = typeFile != null ? typeFile.getPackageName() : null;
    String qualifiedName = importPackage(importPath, packageName) + expression.getIdentifier().getText();
    return qualifiedName;
  }

  /**
   * Computes the path according to the target file's vendoring setting. Falls back to the package
   * name when no import path is known, and returns null when the file or package is unknown.
   */
  @Nullable
  private String importPath(@Nullable GoFile file) {
    GoPackage pkg = file != null ? GoPackage.of(file) : null;
    String importPath = pkg != null ? pkg.getImportPath(GoVendoringUtil.isVendoringEnabled(myTargetTestFile)) : null;
    if (importPath != null) return importPath;
    return pkg != null ? pkg.getName() : null;
  }

  /**
   * Writes one import line per path, sorted alphabetically for stable output, with the alias first
   * when one is set, for example import x "a/b".
   */
  @NotNull
  private String getImportsSection() {
    StringBuilder result = new StringBuilder();
    List<String> importPaths = new ArrayList<>(myPackageNames.keySet());
    Collections.sort(importPaths);

    for (String importPath : importPaths) {
      result.append("import ");
      String alias = myPackageNames.get(importPath).second;
      if (alias != null) result.append(alias).append(" ");
      result.append("\"").append(importPath).append("\"\n");
    }

    return result.toString();
  }

  /**
   * Receiver details for the test. The type is the qualified type text without any pointer, and
   * isPointer records whether the method takes a pointer receiver.
   */
  private static final class Receiver {
    final String name;
    final String type;
    final boolean isStruct;
    final boolean isPointer;

    final List<ReceiverField> fields;
    final List<TypeParam> typeParams;

    private Receiver(@NotNull String name,
                     @NotNull String type, boolean isStruct, boolean isPointer,
                     @NotNull List<ReceiverField> fields,
                     @NotNull List<TypeParam> typeParams) {
      this.name = name;
      this.type = type;
      this.isStruct = isStruct;
      this.isPointer = isPointer;
      this.fields = fields;
      this.typeParams = typeParams;
    }
  }

  /**
   * Name and constraint are source text, for example T and any.
   */
  private static final class TypeParam {
    final String name;
    final String constraint;

    private TypeParam(@NotNull String name, @NotNull String constraint) {
      this.name = name;
      this.constraint = constraint;
    }
  }

  /**
   * A struct field of the receiver, with its type already qualified for the test file.
   */
  private static final class ReceiverField {
    final String name;
    final String type;

    private ReceiverField(@NotNull String name, @NotNull String type) {
      this.name = name;
      this.type = type;
    }
  }

  /**
   * The name is null for unnamed or blank parameters, which makes getInputName generate one.
   */
  private static final class Arg {
    @Nullable
    final String name;
    final GoType type;
    final boolean variadic;

    private Arg(@Nullable String name, @NotNull GoType type, boolean variadic) {
      this.name = name;
      this.type = type;
      this.variadic = variadic;
    }
  }

  /**
   * The name is null for unnamed or blank results, which makes the want and got names use the
   * output index.
   */
  private static final class Return {
    @Nullable
    final String name;
    final GoType type;

    private Return(@Nullable String name, @NotNull GoType type) {
      this.name = name;
      this.type = type;
    }
  }

  /**
   * Unchecked, so it passes through the rendering lambdas and carries a localized message
   * explaining why generation stopped.
   */
  static class TestGenerationException extends RuntimeException {
    TestGenerationException(@NotNull String message) {
      super(message);
    }
  }

  /**
   * Per-function naming plan, computed fully in the constructor and read by every rendering
   * helper. It is an inner class so it can reach the generator's name registry, import state and
   * testify flag.
   */
  private final class TestProperties {
    private final String functionName;
    private final String packageQualifier;
    private final String testName;
    /**
     * Null unless the last result is an error and no earlier result is one; wantErrorName follows
     * the same rule.
     */
    private final String errorName;
    private final String wantErrorName;

    private final String tVarName;
    private final String fieldsTypeName;
    private final String argsTypeName;
    private final String testCasesName;
    private final String testCaseName;

    /**
     * In parameter order: writer buffer names as they are, and other inputs as args.x, with ...
     * for variadic ones. getArgExpressions prefixes the args entries with the case variable.
     */
    private final List<String> argExpressions = new ArrayList<>();
    private final List<TestIn> inputs = new ArrayList<>();
    private final List<TestInOut> writers = new ArrayList<>();
    private final List<TestWant> wants = new ArrayList<>();

    /**
     * In result order. When errorName is set, the error entry is last.
     */
    private final List<FunctionResult> results = new ArrayList<>();

    private final Receiver receiver;

    private final List<TypeParam> argTypeParams;
    private final List<TypeParam> returnTypeParams;

    private TestProperties(@NotNull GoFunctionOrMethodDeclaration function, @NotNull String packageQualifier) {
      functionName = function.getName();
      this.packageQualifier = packageQualifier;
      testName = getTestName(function);

      // outputIndex numbers unnamed wants and gots across writers and results. For example,
      // f(io.Writer) int gives the unnamed writer the want name want, and the int result gets
      // want1 and got1.
      int inputIndex = 0;
      int outputIndex = 0;

      GoSignature signature = Objects.requireNonNull(function.getSignature());
      List<Arg> args = getArgs(signature.getParameters());
      // Named parameters are reserved first so that generated in names never collide with them.
      Set<String> usedInputNames = new HashSet<>(ContainerUtil.filter(ContainerUtil.map(args, it -> it.name), Objects::nonNull));
      for (Arg arg : args) {
        String inputName = getInputName(usedInputNames, arg.name, inputIndex++);

        // io.Writer parameters are replaced with buffers whose content is checked
        boolean isWriter = !arg.variadic && GoStdlibUtil.isStdLibType(arg.type, function, "io", "Writer", false);
        // A writer's want is a string compared with the buffer's contents. A named writer takes
        // want plus its name, and an unnamed one uses and advances outputIndex.
        if (isWriter) {
          argExpressions.add(inputName);
          String wantName = getWantName(arg.name, outputIndex);
          if (arg.name == null) outputIndex++;
          writers.add(new TestInOut(inputName, wantName));
          wants.add(new TestWant(wantName, "string"));
        }
        else {
          String typeExpression = getTypeExpression(arg.type, arg.variadic);
          argExpressions.add("args." + inputName + (arg.variadic ? "..." : ""));
          inputs.add(new TestIn(inputName, typeExpression));
        }
      }

      String errName = null;
      String wantErrName = null;
      boolean errFound = false;
      List<Return> returns = getReturns(function);
      // Every result except the last becomes an ordinary want and got. An error among them sets
      // errFound, so a trailing error is then treated as an ordinary value.
      for (int i = 0; i < returns.size() - 1; i++) {
        Return functionReturn = returns.get(i);
        String typeExpression = getTypeExpression(functionReturn.type, false);
        String wantName = getWantName(functionReturn.name, outputIndex);
        wants.add(new TestWant(wantName, typeExpression));
        String resultName = getResultName(functionReturn.name, outputIndex);
        results.add(new FunctionResult(resultName, wantName, isBasicType(functionReturn.type, function)));
        errFound |= GoTypeUtil.isError(functionReturn.type, function);
        outputIndex++;
      }
      Return lastReturn = ContainerUtil.getLastItem(returns);
      if (lastReturn != null) {
        // A trailing error with no earlier error becomes errorName with a wantErr field: bool for
        // plain checks, or assert.ErrorAssertionFunc for testify. Its name avoids writer names and
        // the names of earlier results, so a result named err makes it err1 and wantErr1.
        if (!errFound && GoTypeUtil.isError(lastReturn.type, function)) {
          Set<String> usedNames = new HashSet<>(ContainerUtil.map(writers, it -> it.inputName));
          for (int i = 0; i < returns.size() - 1; i++) {
            ContainerUtil.addIfNotNull(usedNames, returns.get(i).name);
          }
          errName = chooseName(usedNames, "err");
          wantErrName = "want" + StringUtil.capitalize(errName);
          if (myUseTestifyAssert) {
            wants.add(new TestWant(wantErrName, testifyAssertQName("ErrorAssertionFunc")));
            results.add(new FunctionResult(errName, wantErrName, false));
          }
          else {
            wants.add(new TestWant(wantErrName, "bool"));
            results.add(new FunctionResult(errName, wantErrName, true));
          }
        }
        else {
          // Otherwise the last result is an ordinary want. A lone unnamed result gets want and got
          // at index 0.
          String typeExpression = getTypeExpression(lastReturn.type, false);
          String wantName = getWantName(lastReturn.name, outputIndex);
          wants.add(new TestWant(wantName, typeExpression));
          results.add(new FunctionResult(getResultName(lastReturn.name, outputIndex), wantName, isBasicType(lastReturn.type, function)));
        }
      }

      errorName = errName;
      wantErrorName = wantErrName;
      // The receiver is resolved after the results so its name can avoid the got and want names.
      receiver = getReceiver(function);
      // Helper identifiers avoid writer names and a struct receiver's local name, because those
      // are locals in the same subtest. For example, a struct receiver named t makes the testing
      // variable t1.
      Set<String> usedNames = new HashSet<>(ContainerUtil.map(writers, it -> it.inputName));
      if (receiver != null && receiver.isStruct) {
        usedNames.add(receiver.name);
      }
      tVarName = chooseName(usedNames, "t");
      testCaseName = chooseName(usedNames, "tt", "tc", "test", "testCase");
      fieldsTypeName = chooseName(usedNames, "fields");
      argsTypeName = chooseName(usedNames, "args", "arguments");
      testCasesName = chooseName(usedNames, "tests", "testCases");
      // Type parameters referenced in the parameters and the result; along with the receiver's,
      // they decide whether the test is generic.
      argTypeParams = collectUsedTypeParameters(signature.getParameters());
      returnTypeParams = collectUsedTypeParameters(signature.getResult());
    }

    /**
     * Walks every type reference under the element and keeps each distinct type parameter
     * definition once, in order of first reference, with its constraint text. Definitions without
     * a constraint type are skipped, and the name is taken from the reference text.
     */
    @NotNull
    private static List<TypeParam> collectUsedTypeParameters(@Nullable PsiElement element) {
      if (element == null) return Collections.emptyList();
      List<TypeParam> typeParams = new SmartList<>();
      Set<GoTypeParamDefinition> seen = new HashSet<>();
      SyntaxTraverser.psiTraverser(element)
        .filter(it -> it instanceof GoTypeReferenceExpression)
        .forEach(e -> {
          GoTypeReferenceExpression typeRef = (GoTypeReferenceExpression) e;
          PsiElement resolve = typeRef.resolve();
          if (resolve instanceof GoTypeParamDefinition typeParamDefinition) {
            if (seen.add(typeParamDefinition)) {
              GoType constraintType = typeParamDefinition.getTypeParameter().getConstraintType();
              if (constraintType == null) return;
              typeParams.add(new TypeParam(typeRef.getText(), constraintType.getText()));
            }
          }
        });
      return typeParams;
    }

    /**
     * Returns null for plain functions. An unnamed or blank receiver gets the first two letters of
     * its type name in lower case, for example se for Server, or x when no type name is available.
     * For struct receivers each field is recorded with its qualified type, and a field without a
     * name or type stops generation.
     */
    @Nullable
    private Receiver getReceiver(@NotNull GoFunctionOrMethodDeclaration function) {
      GoMethodDeclaration method = ObjectUtils.tryCast(function, GoMethodDeclaration.class);
      if (method == null) return null;

      GoReceiver goReceiver = method.getReceiver();
      if (goReceiver == null) {
        throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.method.receiver", function.getName()));
      }
      boolean isPointer = goReceiver.getType() instanceof GoPointerType;
      GoType unwrappedType = GoTypeUtil.unwrapPointerAndParTypes(goReceiver.getType());
      if (unwrappedType == null) {
        throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.method.receiver.type", function.getName()));
      }
      PsiElement resolvedType = unwrappedType.resolve((PsiElement)null);
      String receiverType = getTypeExpression(unwrappedType, false);
      String preferredReceiverName = goReceiver.getName();
      if (preferredReceiverName == null || "_".equals(preferredReceiverName)) {
        GoTypeSpec typeSpec = ObjectUtils.tryCast(resolvedType, GoTypeSpec.class);
        if (typeSpec != null) {
          String typeName = typeSpec.getName();
          preferredReceiverName = !StringUtil.isEmpty(typeName) ? StringUtil.toLowerCase(typeName.substring(0, Math.min(typeName.length(), 2))) : "x";
        }
        else {
          preferredReceiverName = "x";
        }
      }

      List<ReceiverField> receiverFields = new ArrayList<>();
      boolean isStruct = false;
      GoTypeSpec typeSpec = ObjectUtils.tryCast(resolvedType, GoTypeSpec.class);
      GoStructType struct = typeSpec != null ? ObjectUtils.tryCast(typeSpec.getSpecType().getType(), GoStructType.class) : null;
      if (struct != null) {
        isStruct = true;
        for (GoNamedElement field : struct.getFieldDefinitions()) {
          GoType type = field.getGoType(GoPsiImplUtil.createContextOnElement(function));
          String fieldName = field.getName();
          if (type == null || fieldName == null) {
            throw new TestGenerationException(GoBundle.message("go.test.creator.cannot.find.field.type", field.getName()));
          }

          receiverFields.add(new ReceiverField(fieldName, getTypeExpression(type, false)));
        }
      }
      List<TypeParam> receiverTypeParams = getReceiverTypeParams(typeSpec);
      String receiverName;
      // A struct receiver becomes a local in the subtest, so it avoids writer and got names. Other
      // receivers become case fields, so they avoid name, args and the want field names.
      if (isStruct) {
        Set<String> names = new HashSet<>();
        names.addAll(ContainerUtil.map(writers, it -> it.inputName));
        names.addAll(ContainerUtil.map(results, it -> it.gotName));
        receiverName = chooseName(names, preferredReceiverName);
      }
      else {
        @NonNls Set<String> names = new HashSet<>();
        names.add("name");
        names.add("args");
        names.addAll(ContainerUtil.map(wants, it -> it.name));
        receiverName = chooseName(names, preferredReceiverName);
      }
      return new Receiver(receiverName, receiverType, isStruct, isPointer, receiverFields, receiverTypeParams);
    }

    /**
     * Returns the type parameters declared on the receiver's type, in declaration order, skipping
     * any that lack a name or a constraint.
     */
    private static List<TypeParam> getReceiverTypeParams(@Nullable GoTypeSpec spec) {
      if (spec == null) return Collections.emptyList();
      GoTypeParameters typeParameters = spec.getSpecType().getTypeParameters();
      if(typeParameters == null) return Collections.emptyList();

      List<TypeParam> typeParams = new ArrayList<>();
      for (GoTypeParameterDeclaration typeParamDeclaration : typeParameters.getTypeParameterDeclarationList()) {
        for (GoTypeParamDefinition typeParamDefinition : typeParamDeclaration.getTypeParamDefinitionList()) {
          if (typeParamDefinition == null) continue;
          GoType constraintType = typeParamDefinition.getTypeParameter().getConstraintType();
          if (constraintType == null) continue;
          String name = typeParamDefinition.getName();
          if (name == null) continue;
          typeParams.add(new TypeParam(name, constraintType.getText()));
        }
      }
      return typeParams;
    }

    /**
     * True only when a trailing error result was recognized in the constructor.
     */
    boolean isReturnsError() {
      return errorName != null;
    }

    /**
     * An identity check against the last result, which is the error entry whenever errorName is
     * set.
     */
    boolean isErrorResult(@NotNull FunctionResult result) {
      return errorName != null && result == ContainerUtil.getLastItem(results);
    }

    /**
     * With exactly one result and no writers, the call can sit in the init clause of the single
     * if.
     */
    boolean isCallInline() {
      return writers.isEmpty() && results.size() == 1;
    }

    /**
     * True when the subtest compares more than one value. It drives the early return after an
     * error mismatch and the naming of the got value in messages.
     */
    boolean hasSeveralChecks() {
      return writers.size() + results.size() > 1;
    }

    /**
     * Rewrites args.x entries to the case field, for example tt.args.x, and leaves writer buffer
     * names unchanged.
     */
    @NotNull
    public List<String> getArgExpressions() {
      List<String> result = new ArrayList<>();
      for (String expression : argExpressions) {
        if (expression.startsWith("args.")) {
          result.add(getTestCaseField(expression));
          continue;
        }
        result.add(expression);
      }
      return result;
    }

    /**
     * Qualifies a case struct field with the loop variable, for example tt.name.
     */
    @NotNull
    public String getTestCaseField(@NotNull @NonNls String fieldName) {
      return testCaseName + "." + fieldName;
    }

    /**
     * A test is generic when an argument, a result or the receiver has type parameters. Generic
     * tests switch to a named testCase type and store the receiver inside it.
     */
    public boolean hasTypeParams() {
      return !argTypeParams.isEmpty() || !returnTypeParams.isEmpty() || (receiver != null && !receiver.typeParams.isEmpty());
    }
  }

  /**
   * A field of the args struct: the input name and its qualified type text.
   */
  private static final class TestIn {
    final String name;
    final String type;

    private TestIn(@NotNull String name, @NotNull String type) {
      this.name = name;
      this.type = type;
    }
  }

  /**
   * The buffer variable passed for an io.Writer argument, and the want field its contents are
   * compared with.
   */
  private static final class TestInOut {
    final String inputName;
    final String wantName;

    private TestInOut(@NotNull String inputName, @NotNull String wantName) {
      this.inputName = inputName;
      this.wantName = wantName;
    }
  }

  /**
   * A field of the case struct that holds an expected value, together with its Go type text.
   */
  private static final class TestWant {
    final String name;
    final String type;

    private TestWant(@NotNull @NonNls String wantName, @NotNull @NonNls String wantType) {
      name = wantName;
      type = wantType;
    }
  }

  /**
   * gotName is the local that receives the result, and isBasicType chooses between != and
   * reflect.DeepEqual in checkResult.
   */
  private static final class FunctionResult {
    final String gotName;
    final String wantName;
    final boolean isBasicType;

    private FunctionResult(@NotNull String gotName, @NotNull String wantName, boolean isBasicType) {
      this.gotName = gotName;
      this.wantName = wantName;
      this.isBasicType = isBasicType;
    }
  }
}
