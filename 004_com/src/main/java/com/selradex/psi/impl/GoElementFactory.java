package com.selradex.psi.impl;

import com.selradex.GoLanguage;
import com.selradex.psi.*;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.GoParserDefinition;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds Go PSI elements from text: each method parses a small file that holds the wanted code and
 * takes the element out of it, so the result has exactly the tree the parser gives.
 */
public final class GoElementFactory {
  private GoElementFactory() {
  }

  @NotNull
  public static GoFile createFileFromText(@NotNull Project project, @NonNls @NotNull String text) {
    return (GoFile)PsiFileFactory.getInstance(project).createFileFromText("a.go", GoLanguage.INSTANCE, text);
  }

  /** The first element of the class in a file of the given text; fails when there is none. */
  @NotNull
  public static <T extends PsiElement> T createElement(@NotNull Project project, @NonNls @NotNull String text, @NotNull Class<T> aClass) {
    T element = PsiTreeUtil.findChildOfType(createFileFromText(project, text), aClass);
    if (element == null) throw new IncorrectOperationException("No " + aClass.getSimpleName() + " in: " + text);
    return element;
  }

  /** As createElement; the context is the element the new one is meant for. */
  @NotNull
  public static <T extends PsiElement> T createElement(@NotNull Project project, @NonNls @NotNull String text, @NotNull Class<T> aClass,
                                                       @Nullable PsiElement context) {
    return createElement(project, text, aClass);
  }

  @NotNull
  public static GoExpression createExpression(@NotNull Project project, @NonNls @NotNull String text) {
    GoVarSpec spec = createElement(project, "package a; var _ = " + text, GoVarSpec.class);
    List<GoExpression> expressions = spec.getExpressionList();
    if (expressions.isEmpty()) throw new IncorrectOperationException("Not an expression: " + text);
    return expressions.get(0);
  }

  /**
   * The type written as the text, e.g. "map[string]int". The context is the element the type is
   * meant for; the type is parsed in a file of its own, so its names are those of the text.
   */
  @NotNull
  public static GoType createType(@NotNull Project project, @NonNls @NotNull String text, @Nullable PsiElement context) {
    GoTypeSpec spec = createElement(project, "package a; type _ " + text, GoTypeSpec.class);
    GoType type = spec.getSpecType().getType();
    if (type == null) throw new IncorrectOperationException("Not a type: " + text);
    return type;
  }

  /** The type name of the text, e.g. "fmt.Stringer", as createType reads it. */
  @NotNull
  public static GoTypeReferenceExpression createTypeReferenceExpression(@NotNull Project project, @NonNls @NotNull String text,
                                                                        @Nullable PsiElement context) {
    GoTypeReferenceExpression reference = createType(project, text, context).getTypeReferenceExpression();
    if (reference == null) throw new IncorrectOperationException("Not a type name: " + text);
    return reference;
  }

  /**
   * The signature "[typeParameters](parameters) result", each list joined by commas; a result of more than one word
   * (several results, named ones) is put in parentheses. The context is the element it is meant for.
   */
  @NotNull
  public static GoSignature createFunctionSignature(@NotNull Project project, @NotNull List<String> typeParameters,
                                                    @NotNull List<String> parameters, @NotNull String result,
                                                    @Nullable PsiElement context) {
    String typeParametersText = typeParameters.isEmpty() ? "" : "[" + String.join(", ", typeParameters) + "]";
    String resultText = result.isEmpty() ? "" : " " + (result.contains(",") || result.trim().contains(" ") ? "(" + result + ")" : result);
    return createElement(project, "package a\nfunc _" + typeParametersText + "(" + String.join(", ", parameters) + ")" + resultText + " {}",
                         GoSignature.class);
  }

  /** "func (receiverName receiverType) name signature block"; without a receiver name when it is null. */
  @NotNull
  public static GoMethodDeclaration createMethodDeclaration(@NotNull Project project, @Nullable String receiverName,
                                                            @NotNull String receiverType, @NotNull String name,
                                                            @NotNull String signature, @NotNull String block,
                                                            @Nullable PsiElement context) {
    String receiver = (receiverName != null ? receiverName + " " : "") + receiverType;
    return createElement(project, "package a\nfunc (" + receiver + ") " + name + signature + " " + block, GoMethodDeclaration.class);
  }

  /**
   * The interface type, in a type spec of its own in the package of the left-out spec, of the method specs but the
   * one left out ("interface { A(); B() }" of A, B and C less C).
   */
  @NotNull
  public static GoInterfaceType createInterfaceType(@NotNull Project project, @NotNull List<GoMethodSpec> methodSpecs,
                                                    @Nullable GoMethodSpec leftOut) {
    String packageName = leftOut != null && leftOut.getContainingFile() instanceof GoFile file ? file.getPackageName() : null;
    StringBuilder text = new StringBuilder("package ").append(packageName != null ? packageName : "a").append("\ntype I interface {\n");
    for (GoMethodSpec spec : methodSpecs) {
      if (spec != leftOut) text.append(spec.getText()).append('\n');
    }
    return createElement(project, text.append("}\n").toString(), GoInterfaceType.class);
  }

  /** "func name signature block". */
  @NotNull
  public static GoFunctionDeclaration createFunctionDeclaration(@NotNull Project project, @NotNull String name,
                                                                @NotNull String signature, @NotNull String block,
                                                                @Nullable PsiElement context) {
    return createElement(project, "package a\nfunc " + name + signature + " " + block, GoFunctionDeclaration.class);
  }

  /** As createType, for text that comes from another type, so it is known to parse. */
  @NotNull
  public static GoType createTypeCheap(@NotNull Project project, @NonNls @NotNull String text) {
    return createType(project, text, null);
  }

  @NotNull
  public static GoType createTypeCheap(@NotNull Project project, @NonNls @NotNull String text, @Nullable PsiElement context) {
    return createType(project, text, context);
  }

  /** As createExpression; the context is the element the expression is meant for. */
  @NotNull
  public static GoExpression createExpression(@NotNull Project project, @NonNls @NotNull String text, @Nullable PsiElement context) {
    return createExpression(project, text);
  }

  /** "if condition { thenBranch } else { elseBranch }"; without else when elseBranch is null. The branches are statement texts. */
  @NotNull
  public static GoIfStatement createIfStatement(@NotNull Project project, @NonNls @NotNull String condition, @NonNls @NotNull String thenBranch,
                                                @NonNls @Nullable String elseBranch) {
    String text = "if " + condition + " {\n" + thenBranch + "\n}" + (elseBranch != null ? " else {\n" + elseBranch + "\n}" : "");
    return createElement(project, "package a; func _() {\n" + text + "\n}", GoIfStatement.class);
  }

  /** The statement "if condition { thenBranch } elseIfBranch", the last written out from its "else" on ("else if …"). */
  @NotNull
  public static GoIfStatement createIfElseIfStatement(@NotNull Project project, @NonNls @NotNull String condition,
                                                      @NonNls @NotNull String thenBranch, @NonNls @NotNull String elseIfBranch) {
    String text = "if " + condition + " {\n" + thenBranch + "\n} " + elseIfBranch;
    return createElement(project, "package a; func _() {\n" + text + "\n}", GoIfStatement.class);
  }

  /** The operator token of a unary expression, such as "^" or "-". */
  @NotNull
  public static PsiElement createUnaryOperatorFromText(@NotNull Project project, @NonNls @NotNull String operator) {
    GoExpression expression = createExpression(project, operator + "a");
    PsiElement result = expression instanceof GoUnaryExpr ? ((GoUnaryExpr)expression).getOperator() : null;
    if (result == null) throw new IncorrectOperationException("Not a unary operator: " + operator);
    return result;
  }

  @NotNull
  public static GoReferenceExpression createReferenceExpression(@NotNull Project project, @NonNls @NotNull String name) {
    return (GoReferenceExpression)createExpression(project, name);
  }

  /** The call written as the text, e.g. "f(a, b)". */
  @NotNull
  public static GoCallExpr createCallExpression(@NotNull Project project, @NonNls @NotNull String text) {
    return (GoCallExpr)createExpression(project, text);
  }

  @NotNull
  public static GoCallExpr createCallExpression(@NotNull Project project, @NonNls @NotNull String function,
                                                @NotNull List<String> arguments) {
    return (GoCallExpr)createExpression(project, function + "(" + String.join(", ", arguments) + ")");
  }

  @NotNull
  public static GoStringLiteral createStringLiteral(@NotNull Project project, @NonNls @NotNull String text) {
    return (GoStringLiteral)createExpression(project, text);
  }

  @NotNull
  public static PsiElement createIdentifierFromText(@NotNull Project project, @NonNls @NotNull String name) {
    GoVarDefinition definition = createElement(project, "package a; var " + name + " int", GoVarDefinition.class);
    return definition.getIdentifier();
  }

  /** An import of the path under the alias (none when null); the context gives the project. */
  @NotNull
  public static GoImportSpec createImportSpec(@NotNull PsiElement context, @NonNls @NotNull String path, @Nullable String alias) {
    return createImportDeclaration(context.getProject(), path, alias, false).getImportSpecList().get(0);
  }

  @NotNull
  public static GoImportDeclaration createImportDeclaration(@NotNull PsiElement context, @NonNls @NotNull String path,
                                                            @Nullable String alias, boolean withParens) {
    return createImportDeclaration(context.getProject(), path, alias, withParens);
  }

  @NotNull
  public static GoImportDeclaration createImportDeclaration(@NotNull Project project, @NonNls @NotNull String path,
                                                            @Nullable String alias, boolean withParens) {
    // Callers hand either the bare path or the text of a path literal (quotes and all).
    String literal = path.startsWith("\"") || path.startsWith("`") ? path : "\"" + path + "\"";
    String spec = (alias != null ? alias + " " : "") + literal;
    return createImportDeclaration(project, withParens ? "(\n" + spec + "\n)" : spec);
  }

  @NotNull
  /** The declaration "import " + text: one spec, or specs in parentheses. */
  public static GoImportDeclaration createImportDeclaration(@NotNull Project project, @NonNls @NotNull String text) {
    return createElement(project, "package a\nimport " + text, GoImportDeclaration.class);
  }

  @NotNull
  public static PsiElement createNewLine(@NotNull Project project) {
    return createNewLine(project, 1);
  }

  @NotNull
  public static PsiElement createNewLine(@NotNull Project project, int count) {
    GoFile file = createFileFromText(project, "package a" + "\n".repeat(count) + "var b int");
    PsiElement newLine = file.getPackage().getNextSibling();
    while (newLine != null && !newLine.getText().contains("\n")) newLine = newLine.getNextSibling();
    if (newLine == null) throw new IncorrectOperationException("No line break");
    return newLine;
  }

  @NotNull
  public static PsiElement createComma(@NotNull Project project) {
    GoArgumentList list = createElement(project, "package a; var _ = f(a, b)", GoArgumentList.class);
    return list.getExpressionList().get(0).getNextSibling();
  }

  @NotNull
  public static PsiComment createComment(@NotNull Project project, @NonNls @NotNull String text) {
    return createElement(project, "package a\n" + text + "\n", PsiComment.class);
  }

  /**
   * A leaf of the keyword (in a small file that uses every Go keyword once), so that documentation can be shown for a
   * keyword; null when the text is no keyword.
   */
  @Nullable
  public static PsiElement createKeywordElement(@NotNull Project project, @NonNls @NotNull String keyword) {
    GoFile file = createFileFromText(project, """
      package a
      import "fmt"
      type T struct{}
      type I interface{}
      const C = 1
      var V map[int]chan int
      func F() {
      	go F()
      	defer F()
      	for range V {
      		continue
      	}
      	if true {
      	} else {
      	}
      	switch {
      	case true:
      		fallthrough
      	default:
      		break
      	}
      	select {}
      	goto L
      L:
      	return
      }
      """);
    for (PsiElement leaf = PsiTreeUtil.firstChild(file); leaf != null; leaf = PsiTreeUtil.nextLeaf(leaf)) {
      if (keyword.equals(leaf.getText()) && GoParserDefinition.Lazy.KEYWORDS.contains(leaf.getNode().getElementType())) return leaf;
    }
    return null;
  }

  @NotNull
  public static PsiComment createLineCommentFromText(@NotNull Project project, @NonNls @NotNull String text) {
    return createComment(project, "// " + text);
  }

  @NotNull
  public static GoStatement createStatement(@NotNull Project project, @NonNls @NotNull String text) {
    GoBlock block = createBlock(project, text);
    List<GoStatement> statements = block.getStatementList();
    if (statements.isEmpty()) throw new IncorrectOperationException("Not a statement: " + text);
    return statements.get(0);
  }

  @NotNull
  public static GoBlock createBlock(@NotNull Project project) {
    return createBlock(project, "");
  }

  @NotNull
  public static GoBlock createBlock(@NotNull Project project, @NonNls @NotNull String statements) {
    return createElement(project, "package a\nfunc _() {\n" + statements + "\n}", GoBlock.class);
  }

  @NotNull
  public static GoReturnStatement createReturnStatement(@NotNull Project project, @NonNls @NotNull String values) {
    return (GoReturnStatement)createStatement(project, values.isEmpty() ? "return" : "return " + values);
  }

  @NotNull
  public static GoVarDeclaration createVarDeclaration(@NotNull Project project, @NonNls @NotNull String text) {
    return createElement(project, "package a\nvar " + text, GoVarDeclaration.class);
  }

  @NotNull
  public static GoSimpleStatement createShortVarDeclarationStatement(@NotNull Project project, @NonNls @NotNull String left,
                                                                     @NonNls @NotNull String right) {
    GoStatement statement = createStatement(project, left + " := " + right);
    if (statement instanceof GoSimpleStatement simple && simple.getShortVarDeclaration() != null) return simple;
    // the left side of a var spec with its type ("q, r int"): its names alone go before ":="
    List<String> names = ContainerUtil.map(createVarDeclaration(project, left + " = " + right).getVarSpecList().get(0).getVarDefinitionList(),
                                           PsiElement::getText);
    return (GoSimpleStatement)createStatement(project, String.join(", ", names) + " := " + right);
  }

  @NotNull
  public static GoAssignmentStatement createAssignmentStatement(@NotNull Project project, @NonNls @NotNull String left,
                                                                @NonNls @NotNull String right) {
    return (GoAssignmentStatement)createStatement(project, left + " = " + right);
  }

  /** The signature "(parameters) result" of a function; the parameters and the result as written between and after the parentheses. */
  @NotNull
  public static GoSignature createFunctionSignatureFromText(@NotNull Project project, @NonNls @NotNull String parameters,
                                                            @NonNls @NotNull String result) {
    return createFunctionSignatureFromText(project, "", parameters, result);
  }

  /**
   * The signature "[typeParameters](parameters) result" of a function. A result of several or named parameters is put in
   * parentheses where it is written without them.
   */
  @NotNull
  public static GoSignature createFunctionSignatureFromText(@NotNull Project project, @NonNls @NotNull String typeParameters,
                                                            @NonNls @NotNull String parameters, @NonNls @NotNull String result) {
    String head = "package a; func _" + (typeParameters.isEmpty() ? "" : "[" + typeParameters + "]") + "(" + parameters + ") ";
    if (!result.isEmpty()) {
      GoFunctionDeclaration bare = createElement(project, head + result + " {}", GoFunctionDeclaration.class);
      GoSignature signature = bare.getSignature();
      if (signature != null && signature.getResult() != null && result.trim().equals(signature.getResult().getText().trim())) {
        return signature;
      }
      result = "(" + result + ")";
    }
    GoSignature signature = createElement(project, head + result + " {}", GoFunctionDeclaration.class).getSignature();
    if (signature == null) throw new IllegalArgumentException("not a signature: " + parameters + " " + result);
    return signature;
  }

  /**
   * The switch statement "switch init; tag { case …: … default: … }": each entry of the cases is a case expression
   * list with the statements (one per line) of its clause; the init statement, the tag and the default clause are
   * left out where null.
   */
  @NotNull
  public static GoSwitchStatement createSwitchStatement(@NotNull Project project, @NonNls @Nullable String initStatement,
                                                        @NonNls @Nullable String tag, @NotNull java.util.Map<String, String> cases,
                                                        @NonNls @Nullable String defaultClause) {
    StringBuilder text = new StringBuilder("switch ");
    if (initStatement != null) text.append(initStatement).append("; ");
    if (tag != null) text.append(tag).append(' ');
    text.append("{\n");
    for (java.util.Map.Entry<String, String> entry : cases.entrySet()) {
      text.append("case ").append(entry.getKey()).append(":\n").append(entry.getValue()).append('\n');
    }
    if (defaultClause != null) text.append("default:\n").append(defaultClause).append('\n');
    text.append('}');
    return (GoSwitchStatement)createStatement(project, text.toString());
  }

  @NotNull
  public static GoTag createTag(@NotNull Project project, @NonNls @NotNull String content) {
    return createElement(project, "package a\ntype _ struct { a int `" + content + "` }", GoTag.class);
  }
}
