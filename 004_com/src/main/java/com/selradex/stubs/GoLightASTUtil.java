/*
 * Reads facts out of a Go light syntax tree without building PSI: node text, parameter counts, the
 * text of expression lists, example code with its expected output, and whether a declaration
 * carries a deprecation comment. Comments are assigned to the nodes they precede, plus one
 * same-line trailing comment, in a single pass over a sibling list. The resulting node-to-comments
 * map is cached on a stub acting as UserDataHolder, so later queries against the same stub reuse
 * it instead of rescanning. The deprecation checks differ only in which AST level and which stub
 * they use as the holder.
 */
package com.selradex.stubs;

import com.selradex.GoCommentsConverter;
import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.selradex.psi.impl.GoNamedElementImpl;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.LighterASTSyntaxTreeBuilderBackedNode;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.impl.source.tree.LightTreeUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoLightASTUtil {
  /**
   * Per-holder cache from a declaration node to the comments attached to it; it is filled once per
   * holder by collectComments.
   */
  private static final Key<Map<LighterASTNode, List<LighterASTNode>>> COMMENTS = Key.create("COMMENTS");

  public static @NotNull String getNodeText(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    return LightTreeUtil.toFilteredString(tree, node, null);
  }

  /**
   * Returns the first child in TYPES_SET for a pointer type, which may be null if none exists; any
   * other node is returned unchanged.
   */
  public static @Nullable LighterASTNode unwrapPointer(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    if (node.getTokenType() == GoTypes.POINTER_TYPE) {
      return LightTreeUtil.firstChildOfType(tree, node, GoTokenSets.TYPES_SET);
    }
    return node;
  }

  public static @Nullable String getChildText(@NotNull LighterAST tree, @Nullable LighterASTNode node, @NotNull IElementType type) {
    LighterASTNode child = LightTreeUtil.firstChildOfType(tree, node, type);
    return child == null ? null : getNodeText(tree, child);
  }

  /**
   * Returns -1 when there is no signature or no parameter list; otherwise sums the names of each
   * declaration, so one declaration with two definitions plus one with none gives 3.
   */
  public static int getArity(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    LighterASTNode signature = LightTreeUtil.firstChildOfType(tree, node, GoTypes.SIGNATURE);
    if (signature == null) return -1;
    LighterASTNode params = LightTreeUtil.firstChildOfType(tree, signature, GoTypes.PARAMETERS);
    if (params == null) return -1;
    int arity = 0;
    List<LighterASTNode> paramDecls = LightTreeUtil.getChildrenOfType(tree, params, GoTypes.PARAMETER_DECLARATION);
    for (int i = 0; i < paramDecls.size(); i++) {
      LighterASTNode param = paramDecls.get(i);
      List<LighterASTNode> paramDefs = LightTreeUtil.getChildrenOfType(tree, param, GoTypes.PARAM_DEFINITION);
      int size = paramDefs.size();
      // a declaration without parameter names counts as a single parameter
      arity += size == 0 ? 1 : size;
    }
    return arity;
  }

  /**
   * With several expressions, the fast path returns the source between the first and last
   * expression, separators and spacing included, while the fallback joins each expression's text
   * with a bare comma.
   */
  public static @NotNull String expressionsText(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    List<LighterASTNode> expressions = LightTreeUtil.getChildrenOfType(tree, node, GoTokenSets.EXPRESSIONS_SET);
    int size = expressions.size();
    if (size == 0) return "";
    if (size == 1) return getNodeText(tree, expressions.get(0));

    // in case of the tree with a builder, let's do a fast-path substring
    if (node instanceof LighterASTSyntaxTreeBuilderBackedNode builderBackedNode) {
      CharSequence nodeText = builderBackedNode.getText();
      if (nodeText != null) {
        int start = expressions.get(0).getStartOffset();
        int end = expressions.get(size - 1).getEndOffset();
        // Offsets are turned into positions within the node text; for a node spanning 10..30 with
        // expressions at 12..15 and 20..27, this takes substring(2, 17), since getTextLength() +
        // end - getEndOffset() equals end - getStartOffset().
        return nodeText.toString()
          .substring(start - node.getStartOffset(), node.getTextLength() + end - node.getEndOffset());
      }
    }

    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < size; i++) {
      LighterASTNode expression = expressions.get(i);
      sb.append(LightTreeUtil.toFilteredString(tree, expression, null));
      if (i != size - 1) sb.append(",");
    }
    return sb.toString();
  }

  public static boolean isDeprecated(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    assert parentStub instanceof GoFileStub : "This method should be called only for top-level element whose parent stub is a GoFileStub";

    List<LighterASTNode> comments = getCommentsForTopLevelNode(tree, node, (GoFileStub)parentStub);
    return hasDeprecatedComment(tree, comments);
  }

  public static boolean isVarOrConstDeprecated(
    @NotNull LighterAST tree,
    @NotNull LighterASTNode node,
    @NotNull StubElement<?> parentStub
  ) {
    // Checks comments at two levels and returns true at the first deprecation: first the node's
    // AST parent, looked up in the cache on the grandparent stub, then the AST grandparent, looked
    // up in the cache on the file stub.
    StubElement<?> rootParentStub = parentStub.getParentStub();
    if ((rootParentStub instanceof UserDataHolder)) {
      LighterASTNode parent = tree.getParent(node);
      if (parent == null) {
        return false;
      }
      List<LighterASTNode> comments = getComments(tree, parent, (UserDataHolder)rootParentStub);
      if (hasDeprecatedComment(tree, comments)) {
        return true;
      }

      parent = tree.getParent(parent);
      if (parent == null) {
        return false;
      }
      // A different holder is needed here because each holder's cache covers the children of just
      // one parent.
      GoFileStub fileStub = (GoFileStub)parentStub.getContainingFileStub();
      if (fileStub == null) {
        return false;
      }
      comments = getComments(tree, parent, fileStub);
      if (hasDeprecatedComment(tree, comments)) {
        return true;
      }
    }

    return false;
  }

  public static boolean isFieldDeprecated(
    @NotNull LighterAST tree,
    @NotNull LighterASTNode node,
    @NotNull StubElement<?> parentStub
  ) {
    StubElement<?> rootParentStub = parentStub.getParentStub();
    // Fields are checked only when the grandparent stub is a GoTypeStub; the node's AST parent is
    // looked up in the comment cache held on that type stub.
    if ((rootParentStub instanceof GoTypeStub typeStub)) {
      LighterASTNode parent = tree.getParent(node);
      if (parent == null) {
        return false;
      }

      List<LighterASTNode> comments = getCommentsForFields(tree, parent, typeStub);
      return hasDeprecatedComment(tree, comments);
    }

    return false;
  }

  public static @Nullable ExampleCodeAndOutput getExampleCodeAndOutput(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    LighterASTNode blockNode = LightTreeUtil.firstChildOfType(tree, node, GoTypes.BLOCK);
    if (blockNode == null) return null;

    List<LighterASTNode> blockChildren = tree.getChildren(blockNode);
    if (blockChildren.isEmpty()) return null;

    List<LighterASTNode> outputCommentNodes = new ArrayList<>();
    getOutputComments(tree, blockChildren, outputCommentNodes);
    // The scan collects comments from the end backward, so reversing restores source order and
    // puts the first output comment at index 0.
    Collections.reverse(outputCommentNodes);

    String exampleCode;
    String exampleOutput;
    StringBuilder exampleCodeBuilder = new StringBuilder();
    if (isExpectedOutputComments(tree, outputCommentNodes)) {
      LighterASTNode output = outputCommentNodes.get(0);
      // The code text stops just before the first output comment, so the comment block and the
      // closing brace are left out.
      for (LighterASTNode child : blockChildren) {
        if (child == output) break;
        exampleCodeBuilder.append(getNodeText(tree, child));
      }
      exampleOutput = GoPsiUtil.getOutput(ContainerUtil.map(outputCommentNodes, child -> getNodeText(tree, child)));
    }
    else {
      exampleCodeBuilder.append(getNodeText(tree, blockNode));
      exampleOutput = null;
    }

    // Each trim removes at most one exact prefix or suffix; "{\n\tfmt.Println(1)\n}" becomes
    // "\tfmt.Println(1)" after the four steps.
    exampleCode = StringUtil.trimStart(exampleCodeBuilder.toString(), "{");
    exampleCode = StringUtil.trimStart(exampleCode, "\n");
    exampleCode = StringUtil.trimEnd(exampleCode, "}");
    exampleCode = StringUtil.trimEnd(exampleCode, "\n");
    return new ExampleCodeAndOutput(exampleCode, exampleOutput);
  }

  private static boolean isExpectedOutputComments(@NotNull LighterAST tree, @NotNull List<LighterASTNode> nodes) {
    LighterASTNode node = ContainerUtil.getFirstItem(nodes);
    //noinspection SimplifiableIfStatement
    if (node == null) return false;
    String nodeText = getNodeText(tree, node);
    String comment = StringUtil.trimStart(nodeText, "//").trim();
    return StringUtil.startsWithIgnoreCase(comment, "Output:") || StringUtil.startsWithIgnoreCase(comment, "Unordered output:");
  }

  private static void getOutputComments(@NotNull LighterAST tree,
                                        @NotNull List<LighterASTNode> blockChildren,
                                        @NotNull List<LighterASTNode> out) {
    // Walks back from the last child, collecting comments until a blank line separates them from
    // earlier content; a non-comment token before the first collected comment, such as the closing
    // brace, is skipped, while one reached after it ends the scan.
    for (int i = blockChildren.size() - 1; i >= 0; i--) {
      LighterASTNode child = blockChildren.get(i);
      IElementType childType = child.getTokenType();
      if (isComment(childType)) {
        out.add(child);
      }
      else if (isNewLines(childType)) {
        String text = getNodeText(tree, child);
        if (text.contains("\n\n")) return;
      }
      else if (!out.isEmpty() && !isWhitespace(childType)) {
        return;
      }
    }
  }

  public static boolean hasDeprecatedComment(@NotNull LighterAST tree, @NotNull List<LighterASTNode> commentNodes) {
    // Each comment node may expand to several lines through GoCommentsConverter before the
    // deprecation test looks at them.
    return GoNamedElementImpl.hasDeprecationLine(toStringList(tree, commentNodes));
  }

  private static List<String> toStringList(@NotNull LighterAST tree, @NotNull List<LighterASTNode> commentNodes) {
    List<String> result = new ArrayList<>();
    for (LighterASTNode childNode : commentNodes) {
      String text = getNodeText(tree, childNode);
      result.addAll(GoCommentsConverter.toStringList(text, childNode.getTokenType(), true));
    }
    return result;
  }

  public static @NotNull List<LighterASTNode> getCommentsForTopLevelNode(@NotNull LighterAST tree,
                                                                         @NotNull LighterASTNode node,
                                                                         @NotNull GoFileStub fileStub) {

    return getComments(tree, node, fileStub);
  }

  public static @NotNull List<LighterASTNode> getCommentsForFields(@NotNull LighterAST tree,
                                                                   @NotNull LighterASTNode node,
                                                                   @NotNull GoTypeStub typeStub) {

    return getComments(tree, node, typeStub);
  }

  /**
   * Callers get an unmodifiable list either way: the cached lists come from List.copyOf, and a
   * miss returns the empty list.
   */
  private static @NotNull List<LighterASTNode> getComments(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull UserDataHolder holder) {
    Map<LighterASTNode, List<LighterASTNode>> commentCache = collectComments(tree, node, holder);
    IElementType type = node.getTokenType();
    /* if the given node is type spec we should return comments for type declaration node that is a node parent */
    LighterASTNode key = type == GoTypes.TYPE_SPEC ? tree.getParent(node) : node;
    List<LighterASTNode> result = commentCache.get(key);

    if (result == null) return Collections.emptyList();
    return result;
  }

  /**
   * The map is built from the children of the first queried node's parent; later calls with the
   * same holder return it unchanged, so they find only nodes from that same sibling list.
   */
  private static @NotNull Map<LighterASTNode, List<LighterASTNode>> collectComments(@NotNull LighterAST tree,
                                                                                    @NotNull LighterASTNode node,
                                                                                    @NotNull UserDataHolder holder) {
    Map<LighterASTNode, List<LighterASTNode>> stored = holder.getUserData(COMMENTS);
    if (stored != null) return stored;

    LighterASTNode parent = tree.getParent(node);
    if (parent == null) {
      return Collections.emptyMap();
    }

    List<LighterASTNode> children = tree.getChildren(parent);
    int size = children.size();

    // Keys compare by reference, so a lookup hits only when it is given the same node object that
    // getChildren returned.
    IdentityHashMap<LighterASTNode, List<LighterASTNode>> result = new IdentityHashMap<>(size);
    holder.putUserData(COMMENTS, result);

    List<LighterASTNode> commentNodes = new ArrayList<>();
    for (int i = 0; i < size; i++) {

      LighterASTNode child = children.get(i);
      IElementType childType = child.getTokenType();
      if (isComment(childType)) {
        commentNodes.add(child);

        // keep the collected comments for the node that follows them
        i += collectContinuousComments(tree, children, commentNodes, i + 1);
        continue;
      }
      else if (GoTokenSets.COMMENTS_BEFORE_SET.contains(childType)) {

        if (GoTokenSets.COMMENTS_AFTER_SET.contains(childType)) {
          if (childType == GoTypes.PACKAGE_CLAUSE) {
            // Leading comments of the package clause are discarded here, so its entry holds only a
            // trailing comment on the same line.
            commentNodes.clear();
          }
          // After collectCommentAfter, i points at the stopping comment or newline, and the loop
          // increment steps past it, so a trailing comment is not also taken as the next node's
          // leading comment.
          i++;
          i += collectCommentAfter(childType, children, commentNodes, i);
        }

        if (!commentNodes.isEmpty()) {
          result.put(child, List.copyOf(commentNodes));
        }
      }
      commentNodes.clear();
    }
    return result;
  }

  /**
   * Returns how many tokens after from were consumed: comments, whitespace, and newlines without a
   * blank line. The caller adds this count to its index.
   */
  private static int collectContinuousComments(@NotNull LighterAST tree,
                                               @NotNull List<LighterASTNode> children,
                                               @NotNull List<LighterASTNode> commentNodes,
                                               int from) {
    int skip = 0;
    for (int i = from; i < children.size(); i++) {
      LighterASTNode child = children.get(i);
      IElementType childType = child.getTokenType();

      if (isComment(childType)) {
        commentNodes.add(child);
        skip++;
      }
      else if (isWhitespace(childType)) {
        skip++;
      }
      else if (isNewLines(childType)) {
        String text = getNodeText(tree, child);
        if (!text.contains("\n\n")) {
          skip++;
        }
        else {
          break;
        }
      }
      else {
        break;
      }
    }
    return skip;
  }

  /**
   * Looks for a trailing comment on the same line, taking at most one. It stops at a newline, or
   * at a semicolon after a package clause, and returns the number of tokens skipped before the
   * stopping token.
   */
  private static int collectCommentAfter(@NotNull IElementType parent,
                                         @NotNull List<LighterASTNode> children,
                                         @NotNull List<LighterASTNode> commentNodes,
                                         int from) {
    int skip = 0;
    for (int i = from; i < children.size(); i++) {

      LighterASTNode child = children.get(i);
      IElementType childType = child.getTokenType();
      if ((parent == GoTypes.PACKAGE_CLAUSE && child.getTokenType() == GoTypes.SEMICOLON) || isNewLines(childType)) {
        break;
      }
      else if (isComment(childType)) {
        commentNodes.add(child);
        break;
      }
      else {
        skip++;
      }
    }
    return skip;
  }

  public static boolean isNewLines(@NotNull IElementType type) {
    return GoParserDefinition.Lazy.NLS == type;
  }

  public static boolean isWhitespace(@NotNull IElementType type) {
    return GoParserDefinition.Lazy.WS == type;
  }

  public static boolean isComment(@NotNull IElementType type) {
    return GoParserDefinition.Lazy.COMMENTS.contains(type);
  }

  /**
   * output is null when the block has no leading "Output:" or "Unordered output:" comment, and
   * exampleCode is then the whole block text.
   */
  public record ExampleCodeAndOutput(@NotNull String exampleCode, @Nullable String output) {
  }

}
