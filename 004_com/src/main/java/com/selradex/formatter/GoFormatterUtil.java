/*
 * Helpers for the Go formatter. They count line breaks between elements, decide whether an element
 * must be laid out over several lines, work out expression depth for child blocks, and compute
 * operator-precedence cutoffs for binary expressions. They also build plain sub-blocks and
 * reformat chosen elements. isMultiline first scans leaves for line breaks and only then runs the
 * MultilineChecker visitor. The depth and cutoff methods share getPrecedence, and walkBinary
 * stores its results in the formatting context. Reformatting commits the document before handing
 * text ranges to the code style manager.
 */
package com.selradex.formatter;

import com.selradex.GoTypes;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoIncDecStatement;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoLiteral;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoRecursiveVisitor;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSwitchStatement;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.formatting.Block;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.TokenType;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.TreeTraversal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class GoFormatterUtil {
  /**
   * Walks up the parent chain of o, stops before ancestor, then appends ancestor itself and counts
   * the entries that satisfy condition. If ancestor is not really above o, the walk runs to the
   * root and ancestor is still appended.
   */
  private static int countParents(@NotNull PsiElement o, @NotNull PsiElement ancestor, @NotNull Condition<PsiElement> condition) {
    return GoPsiTreeUtil.goTraverser().api.parents(o).takeWhile(element -> element != ancestor).append(ancestor).filter(condition).size();
  }

  /**
   * Checks if given element consists only from whitespaces and comments.
   * If it has any other elements, including empty nodes, it would return false
   */
  public static boolean consistsOfCommentsAndWhitespaces(@NotNull PsiElement e) {
    // The answer is cached on e and depends only on e, so it is recomputed when e changes. An
    // element with no children yields true.
    return CachedValuesManager.getCachedValue(e, () -> {
      for (PsiElement element : e.getChildren()) {
        if (!(element instanceof PsiWhiteSpace) && !(element instanceof PsiComment)) {
          return CachedValueProvider.Result.create(false, e);
        }
      }
      return CachedValueProvider.Result.create(true, e);
    });
  }

  /**
   * Returns -1 for null and for any other element kind, so a check such as "count > allowed" is
   * false for them.
   */
  private static int countEssentialChildren(@Nullable PsiElement o) {
    return o instanceof GoInterfaceType ? ((GoInterfaceType)o).getMethodSpecList().size() :
           o instanceof GoStructType  ? ((GoStructType)o).getFieldDeclarationList().size() :
           o instanceof GoBlock  ? ((GoBlock)o).getStatementList().size() : -1;
  }

  /**
   * The visitor's flag only ever turns from false to true, so the result is true as soon as any
   * nested rule fires.
   */
  private static boolean isMultilineHeavy(@NotNull PsiElement element, @NotNull GoFormattingRules formattingRules) {
    MultilineChecker checker = new MultilineChecker(element, formattingRules);
    element.accept(checker);
    return checker.isMultiline;
  }

  /**
   * Counts line breaks in the whitespace and comments strictly between two siblings of one parent.
   * It returns 0 when the parents differ or when secondSibling is not reached going forward. For
   * "a\n\n// c\nb" the count is 2 + 0 + 1 = 3.
   */
  static int countNewLinesBetween(@NotNull PsiElement firstSibling, @NotNull PsiElement secondSibling) {
    PsiElement parent = firstSibling.getParent();
    if (parent == null || !parent.equals(secondSibling.getParent())) return 0;

    int newLineCount = 0;
    PsiElement e = firstSibling.getNextSibling();
    while (e != secondSibling) {
      if (e == null) return 0;
      if (e instanceof PsiWhiteSpace || e instanceof PsiComment) {
        newLineCount += StringUtil.countNewLines(e.getText());
      }
      e = e.getNextSibling();
    }
    return newLineCount;
  }

  /**
   * Unlike countNewLinesBetween there is no parent check. If element2 never follows element1,
   * every newline up to the last leaf of the file is counted.
   */
  static int countNewLinesBetweenLeafs(@NotNull PsiElement element1, @NotNull PsiElement element2) {
    if (element1 == element2) return 0;

    int newLineCount = 0;
    PsiElement element = PsiTreeUtil.nextLeaf(element1);
    while (element != null && element != element2) {
      if (element instanceof PsiWhiteSpace || element instanceof PsiComment) {
        newLineCount += StringUtil.countNewLines(element.getText());
      }
      element = PsiTreeUtil.nextLeaf(element);
    }
    return newLineCount;
  }

  public static boolean isMultiline(@Nullable PsiElement e, @NotNull GoFormattingRules formattingRules) {
    if (e == null) return false;

    // any leaf containing a line break makes the element multiline
    for (ASTNode node : SyntaxTraverser.astTraverser(e.getNode()).traverse(TreeTraversal.LEAVES_BFS)) {
      // Only real leaves are tested. Composite nodes would contain their leaves' text and repeat
      // the same check.
      if (node instanceof LeafElement && node.textContains('\n')) return true;
    }
    return isMultilineHeavy(e, formattingRules);
  }

  /**
   * Steps back over non-empty leaves. Any non-whitespace leaf means something precedes the element
   * on its line. Whitespace holding a newline, or reaching the start of the file, means it is
   * first. Whitespace without a newline, such as spaces, keeps the search going.
   */
  public static boolean isFirstElementOnLine(@Nullable PsiElement element) {
    if (element == null) return false;
    element = PsiTreeUtil.prevLeaf(element, true);
    while (element != null) {
      if (!(element instanceof PsiWhiteSpace)) return false;
      if (element.textContains('\n')) return true;
      element = PsiTreeUtil.prevLeaf(element, true);
    }
    return true;
  }

  /**
   * Mirror of isFirstElementOnLine, walking forward instead of back.
   */
  public static boolean isLastElementOnLine(@Nullable PsiElement element) {
    if (element == null) return false;
    element = PsiTreeUtil.nextLeaf(element, true);
    while (element != null) {
      if (!(element instanceof PsiWhiteSpace)) return false;
      if (element.textContains('\n')) return true;
      element = PsiTreeUtil.nextLeaf(element, true);
    }
    return true;
  }

  /*
   * A one-line function body is considered too long when it holds more than 5 statements
   * or when the header plus the statements (joined by 2-char separators) exceed 100 chars.
   */
  static boolean isLongOneLineFunctionBlock(@Nullable PsiElement element) {
    // Only a GoBlock that is the direct body of a function or method declaration is considered. A
    // block already spanning several lines returns false. The header is the declaration text
    // before the block, trimmed: for "func f() { a(); b() }" the header "func f()" gives 8, the
    // statements give 3 + 2 + 3 = 8, and 16 is not over 100.
    GoBlock block = ObjectUtils.tryCast(element, GoBlock.class);
    PsiElement parent = block != null ? block.getParent() : null;
    GoFunctionOrMethodDeclaration declaration = ObjectUtils.tryCast(parent, GoFunctionOrMethodDeclaration.class);
    if (declaration == null) return false;

    final String blockText = block.getText();
    if (StringUtil.containsLineBreak(blockText)) return false;
    final var children = block.getStatementList();
    if (children.size() > 5) return true;
    String header = TextRange.create(0, block.getStartOffsetInParent()).substring(declaration.getText());
    int headerSize = header.trim().length();
    int blockSize = 0;
    for (int i = 0; i < children.size(); i++) {
      var child = children.get(i);
      if (i > 0) blockSize += 2;
      blockSize += child.getText().length();
    }
    return headerSize + blockSize > 100;
  }

  /**
   * Adds one child formatting block per sibling from start up to but excluding stop, skipping
   * empty and whitespace nodes. A null start adds nothing, and a stop that is never met means the
   * walk runs to the last sibling.
   */
  static void addSubBlocks(@NotNull GoFormattingBlock parent, ASTNode start, @NotNull ASTNode stop, @NotNull List<Block> blocks) {
    ASTNode node = start;
    while (node != null && node != stop) {
      if (!isEmptyOrWhitespace(node)) {
        blocks.add(new GoFormattingBlock(parent, node, null, null, null, null));
      }
      node = node.getTreeNext();
    }
  }

  static boolean isEmptyOrWhitespace(@NotNull ASTNode node) {
    return node.getTextLength() == 0 || node.getElementType() == TokenType.WHITE_SPACE || node.getPsi() instanceof PsiWhiteSpace;
  }

  /**
   * Returns the expression depth to give childElement inside block, starting from the block's own
   * depth. Several node kinds reset the depth to a fixed 1 or 2, and the checks are ordered so the
   * more specific kinds are tested first.
   */
  static int getChildExprDepth(@NotNull GoFormattingBlock block, @NotNull PsiElement childElement) {
    PsiElement psi = block.getNode().getPsi();
    int parentDepth = block.getExprDepth();

    GoBinaryExpr binaryExpr = ObjectUtils.tryCast(psi, GoBinaryExpr.class);
    if (binaryExpr != null) {
      if (childElement == binaryExpr.getLeft()) {
        PsiElement operator = binaryExpr.getOperator();
        // The left operand keeps the parent's depth only when it is itself a binary expression of
        // the same precedence. For "a*b + c" at depth 1, the left "a*b" uses precedence 5 against
        // 4, so it gets depth 2. In "a + b - c" the left "a + b" stays at 1, and a non-binary left
        // operand also gets +1.
        int diff = operator != null ? diffPrecedence(binaryExpr.getLeft(), getPrecedence(operator.getNode().getElementType())) : 0;
        return parentDepth + diff;
      }
      if (childElement == binaryExpr.getRight()) return parentDepth + 1;
    }
    GoElement elementExpr = ObjectUtils.tryCast(psi, GoElement.class);
    // Keys and values of composite literal elements start again at depth 1.
    if (elementExpr != null && (childElement == elementExpr.getKey() || childElement == elementExpr.getValue())) return 1;

    GoUnaryExpr unaryExpr = ObjectUtils.tryCast(psi, GoUnaryExpr.class);
    if (unaryExpr != null) {
      // A unary expression with a '*' operator resets to 1, while other unary operators pass the
      // parent depth through.
      if (unaryExpr.getMul() != null) return 1;
      return parentDepth;
    }

    if (psi instanceof GoLiteral) return 1;
    // Parentheses lower the depth by one, but never below 1.
    if (psi instanceof GoParenthesesExpr) return reduceDepth(parentDepth);

    GoIndexOrSliceExpr indexExpr = ObjectUtils.tryCast(psi, GoIndexOrSliceExpr.class);
    if (indexExpr != null) {
      // The indexed operand restarts at 1, and the index or slice bounds go one level deeper.
      if (childElement == indexExpr.getExpression()) return 1;
      return parentDepth + 1;
    }

    GoCallExpr callExpr = ObjectUtils.tryCast(psi, GoCallExpr.class);
    if (callExpr != null) {
      // A call with two or more arguments pushes its children one level deeper, while a call with
      // zero or one argument keeps the parent depth.
      return callExpr.getArgumentList().getExpressionList().size() > 1 ? parentDepth + 1 : parentDepth;
    }

    GoBuiltinCallExpr builtinCallExpr = ObjectUtils.tryCast(psi, GoBuiltinCallExpr.class);
    if (builtinCallExpr != null) {
      int argCount = builtinCallExpr.getBuiltinArgumentList().getExpressionList().size();
      // A type argument counts as an argument here, so a type plus one expression already makes
      // two.
      if (builtinCallExpr.getBuiltinArgumentList().getType() != null) argCount++;
      return argCount > 1 ? parentDepth + 1 : parentDepth;
    }

    GoCompositeLit compositeLit = ObjectUtils.tryCast(psi, GoCompositeLit.class);
    if (compositeLit != null) {
      // The literal's type keeps the parent depth, and everything else in the literal restarts at
      // 1.
      return childElement == compositeLit.getType() ? parentDepth : 1;
    }

    if (psi instanceof GoType) return 1;

    // The depth is 2 only when both sides list several expressions, as in "a, b = c, d". Otherwise
    // it is 1.
    if (psi instanceof GoAssignmentStatement assignment) {
      return assignment.getLeftHandExprList().getExpressionList().size() > 1 &&
             assignment.getExpressionList().size() > 1 ? 2 : 1;
    }

    if (psi instanceof GoShortVarDeclaration declaration) {
      return declaration.getDefinitionList().size() > 1 &&
             declaration.getRightExpressionsList().size() > 1 ? 2 : 1;
    }

    if (psi instanceof GoConstSpec || psi instanceof GoVarSpec) return 1;

    // Checked ahead of the general statement case, which returns 1.
    if (psi instanceof GoIncDecStatement) return 2;
    if (psi instanceof GoStatement) return 1;
    // Any other node passes the parent depth on unchanged.
    return parentDepth;
  }

  /**
   * For example 3 becomes 2, while 1 and 0 both become 1.
   */
  private static int reduceDepth(int depth) {
    return Math.max(depth - 1, 1);
  }

  /**
   * Yields 0 when expr is a binary expression whose operator has the given precedence or whose
   * operator is missing. Any other expression, binary or not, yields 1.
   */
  static int diffPrecedence(@NotNull GoExpression expr, int precedence) {
    GoBinaryExpr binaryExpr = ObjectUtils.tryCast(expr, GoBinaryExpr.class);
    PsiElement operator = binaryExpr != null ? binaryExpr.getOperator() : null;
    return binaryExpr != null && (operator == null || getPrecedence(operator.getNode().getElementType()) == precedence) ? 0 : 1;
  }

  /**
   * Returns a precedence cutoff for the expression. A recorded problem pushes the cutoff just
   * above it, so problem 5 gives 6 and problem 4 gives 5. Otherwise "a*b + c" has both levels 4
   * and 5 and gets 5 at depth 1, while an expression using only one of those levels gets 6 at
   * depth 1. Any deeper level gets 4.
   */
  public static int cutoff(@NotNull GoFormattingContext context, @NotNull GoBinaryExpr expr, int depth) {
    WalkBinaryResult walk = walkBinary(context, expr);
    if (walk.maxProblem > 0) return walk.maxProblem + 1;
    if (walk.has4 && walk.has5) return depth == 1 ? 5 : 4;
    return depth == 1 ? 6 : 4;
  }

  @NotNull
  private static WalkBinaryResult walkBinary(@NotNull GoFormattingContext context, @NotNull GoBinaryExpr expr) {
    // Results are memoized per expression in the formatting context, so repeated cutoff calls over
    // a chain do not walk it again.
    WalkBinaryResult result = context.getCachedWalkBinaryResult(expr);
    if (result != null) return result;
    boolean has4 = false;
    boolean has5 = false;
    int maxProblem = 0;
    PsiElement operator = expr.getOperator();
    if (operator != null) {
      int precedence = getPrecedence(operator.getNode().getElementType());
      has4 = precedence == 4;
      has5 = precedence == 5;
    }
    // The flags and the problem value gather over the whole run of directly nested binary
    // operands. A parenthesized operand is not a GoBinaryExpr, so the walk stops there.
    if (expr.getLeft() instanceof GoBinaryExpr) {
      WalkBinaryResult leftWalk = walkBinary(context, (GoBinaryExpr)expr.getLeft());
      has4 = has4 || leftWalk.has4;
      has5 = has5 || leftWalk.has5;
      maxProblem = Math.max(maxProblem, leftWalk.maxProblem);
    }
    GoExpression right = expr.getRight();
    if (right instanceof GoBinaryExpr) {
      WalkBinaryResult rightWalk = walkBinary(context, (GoBinaryExpr)right);
      has4 = has4 || rightWalk.has4;
      has5 = has5 || rightWalk.has5;
      maxProblem = Math.max(maxProblem, rightWalk.maxProblem);
    }
    // Joins the binary operator with a unary operator on the right operand. Each listed pair
    // spells another Go token, or a comment opener, when written without a space: "a - -b" gives
    // "--" and a problem of 4. The "5" case overwrites rather than takes a max, but 5 is already
    // the largest value produced.
    if (right instanceof GoUnaryExpr) {
      PsiElement unaryOperator = ((GoUnaryExpr)right).getOperator();
      if (operator != null && unaryOperator != null) {
        String concat = operator.getText() + unaryOperator.getText();
        maxProblem =
          switch (concat) {
            case "&&", "&^", "/*" -> 5;
            case "++", "--" -> Math.max(maxProblem, 4);
            default -> maxProblem;
          };
      }
    }
    result = new WalkBinaryResult(has4, has5, maxProblem);
    context.setCachedWalkBinaryResult(expr, result);
    return result;
  }

  /**
   * Precedence of operations:
   * <p>
   * 5.	* / % << >> & &^
   * 4.	+ - | ^
   * 3.	== != < <= > >=
   * 2.	&&
   * 1.	||
   */
  static int getPrecedence(@NotNull IElementType token) {
    if (token == GoTypes.COND_OR) return 1;
    if (token == GoTypes.COND_AND) return 2;
    // relOp
    if (token == GoTypes.EQ || token == GoTypes.NOT_EQ || token == GoTypes.LESS || token == GoTypes.LESS_OR_EQUAL || token == GoTypes.GREATER || token == GoTypes.GREATER_OR_EQUAL) {
      return 3;
    }
    // addOp
    if (token == GoTypes.PLUS || token == GoTypes.MINUS || token == GoTypes.BIT_OR || token == GoTypes.BIT_XOR) return 4;
    // mulOp
    if (token == GoTypes.MUL || token == GoTypes.QUOTIENT || token == GoTypes.REMAINDER
        || token == GoTypes.SHIFT_LEFT || token == GoTypes.SHIFT_RIGHT || token == GoTypes.BIT_AND || token == GoTypes.BIT_CLEAR) {
      return 5;
    }
    return 0;
  }
  /**
   * Does nothing for a null element or one without a containing file.
   */
  public static void reformat(@Nullable PsiElement element) {
    PsiFile file = element != null ? element.getContainingFile() : null;
    if (file != null) reformat(file, Collections.singletonList(element));
  }

  public static void reformat(@NotNull PsiFile file, @NotNull Collection<? extends PsiElement> elements) {
    // Smart pointers are taken before the document is committed, so elements rebuilt by the commit
    // can still be found. Any that become invalid are skipped, and ranges are read only after the
    // commit.
    List<SmartPsiElementPointer<PsiElement>> pointers = ContainerUtil.map(elements, it -> SmartPointerManager.createPointer(it));
    prepareFormatter(file);
    List<TextRange> ranges = new ArrayList<>();
    for (SmartPsiElementPointer<PsiElement> pointer : pointers) {
      PsiElement element = pointer.getElement();
      if (element != null && element.isValid()) {
        ranges.add(element.getTextRange());
      }
    }
    CodeStyleManager.getInstance(file.getProject()).reformatText(file, ranges);
  }

  /**
   * Commits pending document edits so the PSI matches the text, then finishes postponed operations
   * so the formatter can change the document.
   */
  private static void prepareFormatter(@NotNull PsiFile file) {
    Document document = file.getViewProvider().getDocument();
    if (document != null) {
      PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);
      PsiDocumentManager.getInstance(file.getProject()).doPostponedOperationsAndUnblockDocument(document);
    }
  }

  @NotNull
  public static @Unmodifiable List<PsiElement> collectProblems(@NotNull Function<Consumer<PsiElement>, GoVisitor> visitorFactory,
                                                               @NotNull PsiElement root,
                                                               @NotNull TextRange range) {
    // The factory receives a consumer that appends to this list. Every element reached by the
    // recursive walk is also fed to the problem visitor, and only problems lying wholly inside
    // range are returned.
    List<PsiElement> problemElements = new ArrayList<>();
    GoVisitor visitor = visitorFactory.apply(problemElements::add);
    GoRecursiveVisitor recursiveVisitor = new GoRecursiveVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        element.accept(visitor);
        // the walk into the children is GoRecursiveVisitor's visitElement
        super.visitElement(element);
      }
    };
    root.accept(recursiveVisitor);
    return ContainerUtil.filter(problemElements, element -> range.contains(element.getTextRange()));
  }

  /**
   * Immutable summary of a binary chain. has4 means some operator of precedence 4 appears, has5
   * means one of precedence 5 appears, and maxProblem is 0, 4 or 5.
   */
  static class WalkBinaryResult {
    final boolean has4;
    final boolean has5;
    final int maxProblem;

    WalkBinaryResult(boolean has4, boolean has5, int maxProblem) {
      this.has4 = has4;
      this.has5 = has5;
      this.maxProblem = maxProblem;
    }
  }

  /**
   * Sets isMultiline when any rule below fires and never clears it. myAncestor is the element the
   * check started from and bounds the count of nested signature owners.
   */
  private static final class MultilineChecker extends GoRecursiveVisitor {
    private static final TokenSet MULTILINE_STATEMENTS = TokenSet.create(
      GoTypes.BLOCK, GoTypes.SWITCH, GoTypes.IF_STATEMENT, GoTypes.LABELED_STATEMENT, GoTypes.FOR_STATEMENT
    );

    private boolean isMultiline;
    /**
     * Upper limit on signature owners counted between a signature's owner and the starting
     * element.
     */
    private final static int ONE_LINE_FUNC_DEPTH = 6;
    /**
     * Used both as the statement limit for a function body and as a width added to an interface
     * method signature.
     */
    private final static int ONE_LINE_BLOCK_WIDTH = 5;
    private final PsiElement myAncestor;
    @NotNull private final GoFormattingRules myFormattingRules;

    private MultilineChecker(@NotNull PsiElement element, @NotNull GoFormattingRules formattingRules) {
      myAncestor = element;
      myFormattingRules = formattingRules;
    }

    @Override
    public void visitCompositeElement(@NotNull GoCompositeElement o) {
      // Once the flag is set, further subtrees are skipped.
      if (isMultiline) return;
      // Children are visited first, so nested rules can set the flag before this node is tested.
      super.visitCompositeElement(o);
      ASTNode node = o.getNode();
      IElementType type = node == null ? null : node.getElementType();
      // A block that directly belongs to a function or method signature owner does not count here.
      // Its size is judged in checkSignatureOwner.
      if (MULTILINE_STATEMENTS.contains(type) && !(o.getParent() instanceof GoSignatureOwner)) {
        isMultiline = true;
      }
    }

    @Override
    public void visitInterfaceType(@NotNull GoInterfaceType o) {
      super.visitInterfaceType(o);
      // With one-line interfaces allowed, a single method may stay on one line. Otherwise any
      // method makes the interface multiline.
      checkForMultiline(o, myFormattingRules.allowOnelineInterfaces() ? 1 : 0);
    }

    @Override
    public void visitStructType(@NotNull GoStructType o) {
      super.visitStructType(o);
      checkForMultiline(o, 1);
    }

    /**
     * More children than allowed always means multiline. Within the limit, a single struct field
     * goes multiline if it has a tag, if the struct has a comment child, or if 1 for its names (0
     * if unnamed) plus the type's length exceeds 30. For a single interface method, the signature
     * length plus 5 must not exceed 30, so "(a int) error" at 13 stays on one line.
     */
    private void checkForMultiline(@NotNull GoType o, int allowedChildrenCount) {
      if (countEssentialChildren(o) > allowedChildrenCount) {
        isMultiline = true;
      }
      else {
        int maxSize = 30;
        if (o instanceof GoStructType) {
          GoFieldDeclaration field = ContainerUtil.getOnlyItem(((GoStructType)o).getFieldDeclarationList());
          if (field != null) {
            int namesSize = field.getFieldDefinitionList().isEmpty() ? 0 : 1;
            GoType type = field.getType();
            if (field.getTag() != null || PsiTreeUtil.getChildOfType(o, PsiComment.class) != null ||
                type != null && namesSize + type.getTextLength() > maxSize) {
              isMultiline = true;
            }
          }
        }
        if (o instanceof GoInterfaceType) {
          GoMethodSpec method = ContainerUtil.getOnlyItem(((GoInterfaceType)o).getMethodSpecList());
          GoSignature signature = method != null ? method.getSignature() : null;
          if (PsiTreeUtil.getChildOfType(o, PsiComment.class) != null ||
              signature != null && ONE_LINE_BLOCK_WIDTH + signature.getTextLength() > maxSize) {
            isMultiline = true;
          }
        }
      }
    }

    @Override
    public void visitSignature(@NotNull GoSignature o) {
      // Each signature belonging to a function, method or literal triggers the body and nesting
      // check on its owner.
      super.visitSignature(o);
      PsiElement parent = o.getParent();
      if (parent instanceof GoSignatureOwner) checkSignatureOwner((GoSignatureOwner)parent);
    }

    @Override
    public void visitTopLevelDeclaration(@NotNull GoTopLevelDeclaration o) {
      // A non-function top-level declaration whose own node has a direct "(" and ")" pair and has
      // any PSI children, such as a grouped const or var list, is multiline.
      super.visitTopLevelDeclaration(o);
      if (o instanceof GoFunctionOrMethodDeclaration) return;
      ASTNode node = o.getNode();
      if (node == null) return;
      ASTNode[] parens = node.getChildren(TokenSet.create(GoTypes.LPAREN, GoTypes.RPAREN));
      boolean hasOneParen = parens.length == 2;
      if (hasOneParen && o.getChildren().length != 0) {
        isMultiline = true;
      }
    }

    private void checkSignatureOwner(@NotNull GoSignatureOwner o) {
      // An owner without a block gives -1 and passes the size test. The nesting count includes
      // myAncestor itself when that is a signature owner.
      if (countEssentialChildren(o.getBlockIfExists()) > ONE_LINE_BLOCK_WIDTH ||
          countParents(o, myAncestor, GoSignatureOwner.class::isInstance) > ONE_LINE_FUNC_DEPTH) {
        isMultiline = true;
      }
    }

    @Override
    public void visitExprSwitchStatement(@NotNull GoExprSwitchStatement o) {
      // Switch statements are always multiline, so their children need no visit.
      isMultiline = true;
    }

    @Override
    public void visitTypeSwitchStatement(@NotNull GoTypeSwitchStatement o) {
      isMultiline = true;
    }
  }
}
