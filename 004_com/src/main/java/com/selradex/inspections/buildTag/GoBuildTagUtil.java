/*
 * Reads Go build constraints in two syntaxes, //go:build expressions and +build comment lines. It
 * evaluates them against a GoBuildTagEnvironment, collects the tag names they use, and rewrites a
 * //go:build expression as equivalent +build lines. Both evaluators recurse over the element
 * kinds: a tag asks the environment, a negation inverts its operand's result, and and/or nodes
 * combine their children's results through MatchingResult.and and MatchingResult.or. The rewrite
 * works in four steps: it builds a private Expr tree, pushes every negation down onto tags, and
 * flattens the result into a conjunction of disjunctions of conjunctions of leaves. It then prints
 * each disjunction as one +build line, or gives an empty list when that shape can't be reached.
 */
package com.selradex.inspections.buildTag;

import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildAndElement;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildElement;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildLanguage;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildNotElement;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildOrElement;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildTagElement;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.util.GoBuildMatcher;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Holds only static members and keeps no state between calls.
 */
public final class GoBuildTagUtil {
  /**
   * Computes the +build constraint lines equivalent to a //go:build expression.
   * Returns an empty list if the expression is missing or can't be expressed as +build lines.
   */
  @NotNull
  public static List<String> getPlusBuildConstraintsForGoBuildDirective(@Nullable GoBuildElement e) {
    return e != null ? getPlusBuildConstraints(e) : Collections.emptyList();
  }

  @Nullable
  public static GoBuildElement parseGoBuildElement(@NotNull PsiElement goBuildDirective) {
    if (!GoPsiUtil.isGoBuildDirective(goBuildDirective)) return null;
    // The prefix is cut by length alone, so this relies on the text starting with //go:build;
    // "//go:build linux && amd64" leaves "linux && amd64".
    String text = StringUtil.trim(goBuildDirective.getText().substring("//go:build".length()));
    return parseGoBuildElement(goBuildDirective.getProject(), text);
  }

  /**
   * Parses without a project into a light tree whose node offsets index into the same text, which
   * the string-based eval below needs. Syntax errors are not rejected here; they surface later as
   * SYNTAX mismatches.
   */
  @NotNull
  public static FlyweightCapableTreeStructure<LighterASTNode> parseGoBuildElement(@NotNull String text) {
    PsiBuilderFactory factory = PsiBuilderFactory.getInstance();
    ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(GoBuildLanguage.INSTANCE);

    PsiBuilder b = factory.createBuilder(parserDefinition, new GoBuildLexer(), text);
    new GoBuildParser().parseLight(parserDefinition.getFileNodeType(), b);
    return b.getLightTree();
  }

  @Nullable
  public static GoBuildElement parseGoBuildElement(@NotNull Project project, @NotNull String text) {
    PsiFileFactory factory = PsiFileFactory.getInstance(project);
    PsiFile file = factory.createFileFromText("go.build.tag", GoBuildLanguage.INSTANCE, text);
    // A syntax error anywhere yields null rather than a partial element.
    if (PsiTreeUtil.findChildOfType(file, PsiErrorElement.class) != null) return null;

    List<PsiElement> elements = PsiTreeUtil.getChildrenOfTypeAsList(file, PsiElement.class);
    // getOnlyItem gives null unless the file has exactly one child, and tryCast gives null when
    // that child isn't a GoBuildElement.
    return ObjectUtils.tryCast(ContainerUtil.getOnlyItem(elements), GoBuildElement.class);
  }

  @Nullable
  public static GoPlusBuildElement parsePlusBuildElement(@NotNull PsiElement plusBuildComment) {
    if (!GoPsiUtil.isBuildTagComment(plusBuildComment)) return null;
    // "// +build linux,amd64" becomes "+build linux,amd64" after the slashes and leading spaces
    // are stripped, and then "linux,amd64" below.
    String text = StringUtil.trimLeading(StringUtil.trimStart(plusBuildComment.getText(), "//"));
    String expression = StringUtil.trim(text.substring("+build".length()));
    return parsePlusBuildElement(plusBuildComment.getProject(), expression);
  }

  @Nullable
  public static GoPlusBuildElement parsePlusBuildElement(@NotNull Project project, @NotNull String text) {
    PsiFileFactory factory = PsiFileFactory.getInstance(project);
    PsiFile file = factory.createFileFromText(GoPlusBuildLanguage.INSTANCE, text);
    if (PsiTreeUtil.findChildOfType(file, PsiErrorElement.class) != null) return null;

    List<PsiElement> elements = PsiTreeUtil.getChildrenOfTypeAsList(file, PsiElement.class);
    return ObjectUtils.tryCast(ContainerUtil.getOnlyItem(elements), GoPlusBuildElement.class);
  }


  /**
   * Removes each element in turn, takes the power set of the rest, and adds every subset both
   * without and with the removed element. For {a,b}, removing a gives {}, {b}, {a}, {a,b}, and
   * removing b gives the same four; the HashSet collapses the repeats, leaving 4 sets. An empty
   * input gives a set holding one empty set.
   */
  @NotNull
  public static Set<Set<String>> getPowerSet(@NotNull Set<String> set) {
    Set<Set<String>> result = new HashSet<>();
    if (set.isEmpty()) {
      result.add(new HashSet<>());
    }
    else {
      for (String element : set) {
        Set<String> rest = new HashSet<>(set);
        rest.remove(element);
        Set<Set<String>> subSetPs = getPowerSet(rest);
        result.addAll(subSetPs);
        for (Set<String> it : subSetPs) {
          result.add(ContainerUtil.union(it, Collections.singleton(element)));
        }
      }
    }
    return result;
  }

  /**
   * Tags are resolved by the environment from their source text. A parenthesis or negation must
   * hold exactly one GoBuildElement, or requireNonNull throws. Any other element kind raises a
   * RuntimeException.
   */
  public static GoBuildMatcher.MatchingResult eval(@NotNull GoBuildElement e, @NotNull GoBuildTagEnvironment env) {
    if (e instanceof GoBuildTagElement) {
      return env.inferMatchingResult(e.getText());
    }
    else if (e instanceof GoBuildParElement) {
      GoBuildElement nested = Objects.requireNonNull(ContainerUtil.getOnlyItem(PsiTreeUtil.getChildrenOfTypeAsList(e, GoBuildElement.class)));
      return eval(nested, env);
    }
    else if (e instanceof GoBuildNotElement) {
      GoBuildElement negated = Objects.requireNonNull(ContainerUtil.getOnlyItem(PsiTreeUtil.getChildrenOfTypeAsList(e, GoBuildElement.class)));
      return eval(negated, env).invert();
    }
    else if (e instanceof GoBuildAndElement) {
      return GoBuildMatcher.MatchingResult.and(PsiTreeUtil.getChildrenOfTypeAsList(e, GoBuildElement.class), child -> eval(child, env));
    }
    else if (e instanceof GoBuildOrElement) {
      return GoBuildMatcher.MatchingResult.or(PsiTreeUtil.getChildrenOfTypeAsList(e, GoBuildElement.class), child -> eval(child, env));
    }
    else {
      throw new RuntimeException("Unknown element type " + e.getNode().getElementType());
    }
  }

  /**
   * Drops null entries and whitespace first, then keeps only children whose token type passes the
   * predicate; callers use the predicate to strip parentheses and operator tokens.
   */
  @NotNull
  public static @Unmodifiable List<LighterASTNode> getChildren(@NotNull FlyweightCapableTreeStructure<LighterASTNode> tree,
                                                               @NotNull LighterASTNode node,
                                                               @NotNull Predicate<IElementType> tokenPredicate) {
    Ref<LighterASTNode[]> childrenRef = new Ref<>();
    tree.getChildren(node, childrenRef);

    List<LighterASTNode> elements = ContainerUtil.filter(childrenRef.get(), it -> {
      if (it == null) {
        return false;
      }
      IElementType tokenType = it.getTokenType();
      return tokenType != TokenType.WHITE_SPACE
             && tokenPredicate.test(it.getTokenType());
    });
    return elements;
  }

  /**
   * Works on the light tree from the string parser, so text must be the very string that tree was
   * built from, because tag names are cut out by node offsets. Unlike the PSI variant, malformed
   * or unknown nodes yield a SYNTAX mismatch instead of throwing.
   */
  @NotNull
  public static GoBuildMatcher.MatchingResult eval(@NotNull String text,
                                                   @NotNull FlyweightCapableTreeStructure<LighterASTNode> tree,
                                                   @NotNull LighterASTNode node,
                                                   @NotNull GoBuildTagEnvironment env) {
    IElementType tokenType = node.getTokenType();
    if (tokenType == GoBuildElementType.TAG) {
      return env.inferMatchingResult(text.substring(node.getStartOffset(),
                                                    node.getEndOffset()));
    }
    else if (tokenType == GoBuildElementType.PAR) {
      // With the parentheses filtered out, a well-formed group leaves exactly one operand;
      // "(linux)" evaluates as "linux".
      List<LighterASTNode> children = getChildren(tree, node, type -> type != GoBuildToken.LPAREN && type != GoBuildToken.RPAREN);

      if (children.size() == 1) {
        return eval(text, tree, children.get(0), env);
      }

      return GoBuildMatcher.MatchingResult.mismatch(GoBuildMatcher.MatchingReason.SYNTAX);
    }
    else if (tokenType == GoBuildElementType.NOT) {
      // Nothing is filtered here, so a well-formed negation has two children, the operator token
      // and its operand, and the operand is at index 1.
      List<LighterASTNode> children = getChildren(tree, node, type -> true);

      if (children.size() == 2) {
        return eval(text, tree, children.get(1), env).invert();
      }

      return GoBuildMatcher.MatchingResult.mismatch(GoBuildMatcher.MatchingReason.SYNTAX);
    }
    else if (tokenType == GoBuildElementType.AND) {
      // Operator tokens are removed so that only the operands reach MatchingResult.and.
      List<LighterASTNode> children = getChildren(tree, node, type -> type != GoBuildToken.AND);
      return GoBuildMatcher.MatchingResult.and(children, child -> eval(text, tree, child, env));
    }
    else if (tokenType == GoBuildElementType.OR) {
      List<LighterASTNode> children = getChildren(tree, node, type -> type != GoBuildToken.OR);
      return GoBuildMatcher.MatchingResult.or(children, child -> eval(text, tree, child, env));
    }
    else {
      return GoBuildMatcher.MatchingResult.mismatch(GoBuildMatcher.MatchingReason.SYNTAX);
    }
  }

  /**
   * Separate +build lines must all hold, so the list is combined with and.
   */
  public static GoBuildMatcher.MatchingResult eval(@NotNull List<GoPlusBuildElement> constraints,
                                                   @NotNull GoBuildTagEnvironment env) {
    return GoBuildMatcher.MatchingResult.and(constraints, constraint -> eval(constraint, env));
  }

  private static GoBuildMatcher.MatchingResult eval(@NotNull GoPlusBuildElement e,
                                                    @NotNull GoBuildTagEnvironment env) {
    // Uses getTagText rather than the element's raw text to name the tag.
    if (e instanceof GoPlusBuildTagElement tagElement) {
      return env.inferMatchingResult(tagElement.getTagText());
    }
    else if (e instanceof GoPlusBuildNotElement) {
      GoPlusBuildElement negated = Objects.requireNonNull(ContainerUtil.getOnlyItem(PsiTreeUtil.getChildrenOfTypeAsList(e, GoPlusBuildElement.class)));
      return eval(negated, env).invert();
    }
    else if (e instanceof GoPlusBuildAndElement) {
      return GoBuildMatcher.MatchingResult.and(PsiTreeUtil.getChildrenOfTypeAsList(e, GoPlusBuildElement.class), child -> eval(child, env));
    }
    else if (e instanceof GoPlusBuildOrElement) {
      return GoBuildMatcher.MatchingResult.or(PsiTreeUtil.getChildrenOfTypeAsList(e, GoPlusBuildElement.class), child -> eval(child, env));
    }
    else {
      throw new RuntimeException("Unknown element type " + e.getNode().getElementType());
    }
  }


  @NotNull
  public static Set<String> getTags(@NotNull GoBuildElement element) {
    // Walks every descendant tag of the expression; the set drops tags named more than once.
    return SyntaxTraverser.psiTraverser(element).filter(GoBuildTagElement.class).map(GoBuildTagElement::getText).toSet();
  }

  @NotNull
  public static Set<String> getTags(@NotNull List<GoPlusBuildElement> elements) {
    Set<String> result = new HashSet<>();
    for (GoPlusBuildElement element : elements) {
      result.addAll(SyntaxTraverser.psiTraverser(element).filter(GoPlusBuildTagElement.class).map(it -> it.getTagText()).toList());
    }
    return result;
  }

  public static boolean hasEmptyTags(@NotNull GoPlusBuildElement root) {
    // Checks raw text of tag elements nested under root, so one blank tag makes this true.
    return ContainerUtil.exists(PsiTreeUtil.findChildrenOfType(root, GoPlusBuildTagElement.class), it -> it.getText().isEmpty());
  }


  /**
   * For "!(a || b) && c": pushNot gives And(And(!a, !b), c), and splitAnd flattens that to [!a,
   * !b, c], three single-leaf lines merged below into "!a,!b,c". For "(a && b) || c" the single
   * group yields "a,b c". In "(a || b) && c || d", the first alternative still contains an or
   * nested under an and, so the loop at 264 meets a non-leaf and the method returns an empty list.
   */
  @NotNull
  private static @Unmodifiable List<String> getPlusBuildConstraints(@NotNull GoBuildElement element) {
    Expr expr = convertToExpr(element);
    if (expr == null) {
      return Collections.emptyList();
    }

    // After this call NotExpr wraps only TagExpr, which is what lets NotExpr count as a Leaf in
    // the loop below.
    expr = pushNot(expr, false);

    // Convert to a form of "(a || b) && (c || d) && ...", or to list of lines "a || b", "c || d", ...
    List<PlusBuildOrExpr> split = new ArrayList<>();
    // Each top-level conjunct becomes one +build line; its alternatives become space-separated
    // groups and each alternative's conjuncts become comma-joined leaves.
    for (Expr or : splitAnd(new ArrayList<>(), expr)) {
      PlusBuildOrExpr orGroup = new PlusBuildOrExpr();
      for (Expr and : splitOr(new ArrayList<>(), or)) {
        PlusBuildAndExpr andGroup = new PlusBuildAndExpr();
        for (Expr leaf : splitAnd(new ArrayList<>(), and)) {
          if (leaf instanceof Leaf) {
            andGroup.addLeaf((Leaf)leaf);
          }
          else {
            // An or still nested under an and cannot be written in +build form, so the whole
            // conversion gives up.
            return Collections.emptyList();
          }
        }
        orGroup.addAnd(andGroup);
      }
      split.add(orGroup);
    }

    int maxOrSize = Collections.max(ContainerUtil.map(split, expr1 -> expr1.size()));
    // When every line holds a single alternative, the lines are merged into one comma-joined line.
    // That keeps the meaning, since separate lines are ANDed and a comma also means and.
    if (split.size() > 1 && maxOrSize == 1) {
      PlusBuildAndExpr combinedAnd = new PlusBuildAndExpr();
      for (PlusBuildOrExpr orExpr : split) {
        for (PlusBuildAndExpr and : orExpr.myAnds) {
          combinedAnd.myLeaves.addAll(and.myLeaves);
        }
      }
      PlusBuildOrExpr combined = new PlusBuildOrExpr();
      combined.addAnd(combinedAnd);
      split = Collections.singletonList(combined);
    }
    // Each line renders through PlusBuildOrExpr.toString.
    return ContainerUtil.map(split, expr1 -> expr1.toString());
  }

  // Convert Go build expression to a logical expression.
  @Nullable
  private static Expr convertToExpr(@Nullable PsiElement e) {
    if (e instanceof GoBuildTagElement) {
      return new TagExpr(e.getText());
    }
    else if (e instanceof GoBuildParElement) {
      // The parenthesis must have exactly one child that is a GoBuildElement; otherwise the
      // conversion fails with null.
      GoBuildElement inner = ObjectUtils.tryCast(ContainerUtil.getOnlyItem(Arrays.asList(e.getChildren())), GoBuildElement.class);
      return inner != null ? convertToExpr(inner) : null;
    }
    else if (e instanceof GoBuildNotElement) {
      GoBuildElement negated = ObjectUtils.tryCast(ContainerUtil.getOnlyItem(Arrays.asList(e.getChildren())), GoBuildElement.class);
      Expr child = convertToExpr(negated);
      return child != null ? new NotExpr(child) : null;
    }
    else if (e instanceof GoBuildAndElement) {
      List<Expr> children = convertToExpressions(e);
      return children != null ? new AndExpr(children) : null;
    }
    else if (e instanceof GoBuildOrElement) {
      List<Expr> children = convertToExpressions(e);
      return children != null ? new OrExpr(children) : null;
    }
    else {
      return null;
    }
  }

  @Nullable
  private static List<Expr> convertToExpressions(@NotNull PsiElement e) {
    List<Expr> children = new ArrayList<>();
    for (PsiElement childElement : e.getChildren()) {
      Expr child = convertToExpr(childElement);
      if (child == null) return null;
      children.add(child);
    }
    return children;
  }

  @NotNull
  private static List<Expr> splitAnd(@NotNull List<Expr> list, @NotNull Expr expr) {
    if (expr instanceof AndExpr) {
      for (Expr child : ((AndExpr)expr).myChildren) {
        splitAnd(list, child);
      }
    }
    else {
      list.add(expr);
    }
    return list;
  }

  @NotNull
  private static List<Expr> splitOr(@NotNull List<Expr> list, @NotNull Expr expr) {
    if (expr instanceof OrExpr) {
      for (Expr child : ((OrExpr)expr).myChildren) {
        splitOr(list, child);
      }
    }
    else {
      list.add(expr);
    }
    return list;
  }

  @NotNull
  private static Expr pushNot(@NotNull Expr expr, boolean not) {
    if (expr instanceof TagExpr) {
      // Only here is a NotExpr built, always around a tag.
      return (not ? new NotExpr(expr) : expr);
    }
    else if (expr instanceof NotExpr) {
      return pushNot(((NotExpr)expr).myChild, !not);
    }
    else if (expr instanceof AndExpr) {
      List<Expr> children = ContainerUtil.map(((AndExpr)expr).myChildren, child -> pushNot(child, not));
      return not ? new OrExpr(children) : new AndExpr(children);
    }
    else if (expr instanceof OrExpr) {
      List<Expr> children = ContainerUtil.map(((OrExpr)expr).myChildren, child -> pushNot(child, not));
      return not ? new AndExpr(children) : new OrExpr(children);
    }
    else {
      // Reached only for Expr kinds other than the four handled above.
      throw new RuntimeException("Unknown expr type " + expr.getClass());
    }
  }

  /**
   * Node of the intermediate logic tree built by convertToExpr.
   */
  private abstract static class Expr {
  }

  private static class AndExpr extends Expr {
    private final List<Expr> myChildren;

    private AndExpr(@NotNull List<Expr> children) {
      myChildren = children;
    }

    @Override
    public String toString() {
      return myChildren.stream().map(it -> it.toString()).collect(Collectors.joining(" && "));
    }
  }

  private static class OrExpr extends Expr {
    private final List<Expr> myChildren;

    private OrExpr(@NotNull List<Expr> children) {
      myChildren = children;
    }

    @Override
    public String toString() {
      return myChildren.stream().map(it -> it.toString()).collect(Collectors.joining(" || "));
    }
  }

  /**
   * Prints the tag name exactly as written in the source.
   */
  private static class TagExpr extends Leaf {
    private final String myName;

    private TagExpr(@NotNull String name) {
      myName = name;
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  private static class NotExpr extends Leaf {
    private final Expr myChild;

    private NotExpr(@NotNull Expr child) {
      myChild = child;
    }

    @Override
    public String toString() {
      // Prints as "!" plus the operand, e.g. "!windows".
      return "!" + myChild;
    }
  }

  /**
   * Marks the nodes allowed inside a +build and-group: tags and, after pushNot, negated tags.
   */
  private abstract static class Leaf extends Expr {
  }

  /**
   * One alternative in a +build line; leaves join with commas, e.g. "linux,amd64".
   */
  private static class PlusBuildAndExpr {
    private final List<Leaf> myLeaves = new ArrayList<>();

    void addLeaf(@NotNull Leaf leaf) {
      myLeaves.add(leaf);
    }

    @Override
    public String toString() {
      return myLeaves.stream().map(it -> it.toString()).collect(Collectors.joining(","));
    }
  }

  /**
   * One +build line; alternatives join with spaces, e.g. "linux,amd64 darwin".
   */
  private static class PlusBuildOrExpr {
    private final List<PlusBuildAndExpr> myAnds = new ArrayList<>();

    void addAnd(@NotNull PlusBuildAndExpr and) {
      myAnds.add(and);
    }

    @Override
    public String toString() {
      return myAnds.stream().map(it -> it.toString()).collect(Collectors.joining(" "));
    }

    /**
     * Counts alternatives; getPlusBuildConstraints merges lines only when every line has one.
     */
    int size() {
      return myAnds.size();
    }
  }
}
