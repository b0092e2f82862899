// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.impl;

import com.intellij.lang.*;
import com.intellij.lexer.Lexer;
import com.intellij.util.diff.FlyweightCapableTreeStructure;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.ILeafElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.AbstractList;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Lexes the whole text up front, then records the parser's markers as a flat list of productions; the tree is built
 * from that list when asked for, with whitespace and comments bound to marker edges by their binders.
 */
public class PsiBuilderImpl extends UserDataHolderBase implements PsiBuilder {
  private final Project myProject;
  private final CharSequence myText;
  private final Lexer myLexer;
  private TokenSet myWhitespaces;
  private TokenSet myComments;
  private IElementType[] myLexTypes;
  private int[] myLexStarts;
  private int myLexemeCount;
  private int myCurrentLexeme;
  private boolean myTokenTypeChecked;
  private IElementType myCachedTokenType;
  private ITokenTypeRemapper myRemapper;
  private WhitespaceSkippedCallback myWhitespaceSkippedCallback;
  private final List<ProductionMarker> myProduction = new ArrayList<>();
  private ASTNode myBuiltTree;
  private LighterASTNode myLatestDone;

  public PsiBuilderImpl(@Nullable Project project, @NotNull ParserDefinition parserDefinition, @NotNull Lexer lexer, @NotNull CharSequence text) {
    this(project, parserDefinition.getWhitespaceTokens(), parserDefinition.getCommentTokens(), lexer, text);
  }

  public PsiBuilderImpl(@Nullable Project project, @NotNull TokenSet whitespaces, @NotNull TokenSet comments, @NotNull Lexer lexer, @NotNull CharSequence text) {
    myProject = project;
    myText = text;
    myLexer = lexer;
    myWhitespaces = whitespaces;
    myComments = comments;
    cacheLexemes();
  }

  private void cacheLexemes() {
    int approx = Math.max(10, myText.length() / 5);
    myLexTypes = new IElementType[approx];
    myLexStarts = new int[approx + 1];
    myLexer.start(myText);
    int i = 0;
    int offset = 0;
    while (true) {
      IElementType type = myLexer.getTokenType();
      if (type == null) break;
      if (i >= myLexTypes.length - 1) {
        int newSize = myLexTypes.length * 2;
        myLexTypes = java.util.Arrays.copyOf(myLexTypes, newSize);
        myLexStarts = java.util.Arrays.copyOf(myLexStarts, newSize + 1);
      }
      int start = myLexer.getTokenStart();
      if (start < offset) throw new IllegalStateException("lexer went back: " + start + " < " + offset + " at " + type);
      myLexStarts[i] = start;
      myLexTypes[i] = type;
      offset = myLexer.getTokenEnd();
      i++;
      myLexer.advance();
    }
    if (offset < myText.length()) {
      // text the lexer did not cover becomes one bad character token
      if (i >= myLexTypes.length - 1) {
        myLexTypes = java.util.Arrays.copyOf(myLexTypes, i + 2);
        myLexStarts = java.util.Arrays.copyOf(myLexStarts, i + 3);
      }
      myLexStarts[i] = offset;
      myLexTypes[i] = TokenType.BAD_CHARACTER;
      i++;
    }
    myLexemeCount = i;
    myLexStarts[i] = myText.length();
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public @NotNull CharSequence getOriginalText() {
    return myText;
  }

  private boolean whitespaceOrComment(IElementType type) {
    return myWhitespaces.contains(type) || myComments.contains(type);
  }

  private void skipWhitespace() {
    while (myCurrentLexeme < myLexemeCount && whitespaceOrComment(remapAt(myCurrentLexeme))) {
      if (myWhitespaceSkippedCallback != null) {
        myWhitespaceSkippedCallback.onSkip(myLexTypes[myCurrentLexeme], myLexStarts[myCurrentLexeme], myLexStarts[myCurrentLexeme + 1]);
      }
      myCurrentLexeme++;
      clearCachedTokenType();
    }
  }

  private IElementType remapAt(int index) {
    IElementType type = myLexTypes[index];
    if (myRemapper != null) {
      type = myRemapper.filter(type, myLexStarts[index], myLexStarts[index + 1], myText);
      myLexTypes[index] = type;
    }
    return type;
  }

  private void clearCachedTokenType() {
    myCachedTokenType = null;
  }

  @Override
  public void advanceLexer() {
    if (eof()) return;
    myTokenTypeChecked = false;
    myCurrentLexeme++;
    clearCachedTokenType();
  }

  @Override
  public void rawAdvanceLexer(int steps) {
    myCurrentLexeme = Math.min(myLexemeCount, Math.max(0, myCurrentLexeme + steps));
    myTokenTypeChecked = false;
    clearCachedTokenType();
  }

  @Override
  public IElementType getTokenType() {
    IElementType cached = myCachedTokenType;
    if (cached == null) {
      if (eof()) return null;
      cached = remapAt(myCurrentLexeme);
      if (myRemapper != null && whitespaceOrComment(cached)) {
        skipWhitespace();
        if (eof()) return null;
        cached = myLexTypes[myCurrentLexeme];
      }
      myCachedTokenType = cached;
    }
    return cached;
  }

  @Override
  public void setTokenTypeRemapper(ITokenTypeRemapper remapper) {
    myRemapper = remapper;
    myTokenTypeChecked = false;
    clearCachedTokenType();
  }

  @Override
  public void remapCurrentToken(IElementType type) {
    myLexTypes[myCurrentLexeme] = type;
    clearCachedTokenType();
  }

  @Override
  public void setWhitespaceSkippedCallback(WhitespaceSkippedCallback callback) {
    myWhitespaceSkippedCallback = callback;
  }

  @Override
  public IElementType lookAhead(int steps) {
    int cur = myCurrentLexeme;
    while (steps > 0) {
      cur++;
      while (cur < myLexemeCount && whitespaceOrComment(myLexTypes[cur])) cur++;
      steps--;
    }
    return cur < myLexemeCount ? myLexTypes[cur] : null;
  }

  @Override
  public IElementType rawLookup(int steps) {
    int cur = myCurrentLexeme + steps;
    return cur < myLexemeCount && cur >= 0 ? myLexTypes[cur] : null;
  }

  @Override
  public int rawTokenTypeStart(int steps) {
    int cur = myCurrentLexeme + steps;
    if (cur < 0) return -1;
    if (cur >= myLexemeCount) return myText.length();
    return myLexStarts[cur];
  }

  @Override
  public int rawTokenIndex() {
    return myCurrentLexeme;
  }

  @Override
  public String getTokenText() {
    if (eof()) return null;
    getTokenType();
    // The platform's builder returns the wrapped value when the current type is a token wrapper;
    // this stub always returns the covered text.
    return myText.subSequence(myLexStarts[myCurrentLexeme], myLexStarts[myCurrentLexeme + 1]).toString();
  }

  @Override
  public int getCurrentOffset() {
    if (eof()) return myText.length();
    return myLexStarts[myCurrentLexeme];
  }

  @Override
  public boolean eof() {
    if (!myTokenTypeChecked) {
      myTokenTypeChecked = true;
      skipWhitespace();
    }
    return myCurrentLexeme >= myLexemeCount;
  }

  @Override
  public @NotNull Marker mark() {
    if (!myProduction.isEmpty()) skipWhitespace();
    StartMarker marker = new StartMarker(myCurrentLexeme);
    myProduction.add(marker);
    return marker;
  }

  @Override
  public void error(@NotNull String messageText) {
    if (!myProduction.isEmpty()) {
      ProductionMarker last = myProduction.get(myProduction.size() - 1);
      if (last instanceof ErrorItem && last.myLexemeIndex == myCurrentLexeme) return;
    }
    myProduction.add(new ErrorItem(messageText, myCurrentLexeme));
  }

  /**
   * Ignored in this stub. The platform's builder uses debug mode to check marker nesting and order
   * as each marker is completed; here nesting problems surface only when the tree is built.
   */
  @Override
  public void setDebugMode(boolean dbgMode) {
  }

  @Override
  public void enforceCommentTokens(@NotNull TokenSet tokens) {
    myComments = tokens;
  }

  @Override
  public LighterASTNode getLatestDoneMarker() {
    return myLatestDone;
  }

  // ---- markers

  private int indexOf(ProductionMarker marker) {
    int idx = myProduction.lastIndexOf(marker);
    if (idx < 0) throw new IllegalStateException("marker already dropped or rolled back: " + marker);
    return idx;
  }

  private void done(StartMarker marker, IElementType type, String error, int lexemeIndex, int insertAt) {
    if (marker.myDoneMarker != null) throw new IllegalStateException("marker already done: " + marker);
    marker.myType = type;
    marker.myErrorMessage = error;
    DoneMarker done = new DoneMarker(marker, lexemeIndex);
    if (marker.myPendingRightBinder != null) done.myEdgeTokenBinder = marker.myPendingRightBinder;
    marker.myDoneMarker = done;
    if (insertAt < 0) myProduction.add(done); else myProduction.add(insertAt, done);
    myLatestDone = marker;
  }

  private class ProductionMarker {
    int myLexemeIndex;
    WhitespacesAndCommentsBinder myEdgeTokenBinder;

    ProductionMarker(int lexemeIndex, WhitespacesAndCommentsBinder binder) {
      myLexemeIndex = lexemeIndex;
      myEdgeTokenBinder = binder;
    }
  }

  private final class StartMarker extends ProductionMarker implements Marker, LighterASTNode {
    IElementType myType;
    DoneMarker myDoneMarker;
    String myErrorMessage;
    boolean myCollapse;
    WhitespacesAndCommentsBinder myPendingRightBinder;

    StartMarker(int lexemeIndex) {
      super(lexemeIndex, WhitespacesBinders.DEFAULT_LEFT_BINDER);
    }

    @Override
    public @NotNull Marker precede() {
      int idx = indexOf(this);
      StartMarker pre = new StartMarker(myLexemeIndex);
      myProduction.add(idx, pre);
      return pre;
    }

    @Override
    public void drop() {
      myProduction.remove(indexOf(this));
    }

    @Override
    public void rollbackTo() {
      int idx = indexOf(this);
      myCurrentLexeme = myLexemeIndex;
      myTokenTypeChecked = false;
      clearCachedTokenType();
      myProduction.subList(idx, myProduction.size()).clear();
    }

    @Override
    public void done(@NotNull IElementType type) {
      PsiBuilderImpl.this.done(this, type, null, myCurrentLexeme, -1);
    }

    @Override
    public void collapse(@NotNull IElementType type) {
      done(type);
      myCollapse = true;
    }

    @Override
    public void doneBefore(@NotNull IElementType type, @NotNull Marker before) {
      StartMarker b = (StartMarker)before;
      PsiBuilderImpl.this.done(this, type, null, b.myLexemeIndex, indexOf(b));
    }

    @Override
    public void doneBefore(@NotNull IElementType type, @NotNull Marker before, @NotNull String errorMessage) {
      StartMarker b = (StartMarker)before;
      myProduction.add(indexOf(b), new ErrorItem(errorMessage, b.myLexemeIndex));
      doneBefore(type, before);
    }

    @Override
    public void error(@NotNull String message) {
      PsiBuilderImpl.this.done(this, TokenType.ERROR_ELEMENT, message, myCurrentLexeme, -1);
    }

    @Override
    public void errorBefore(@NotNull String message, @NotNull Marker before) {
      StartMarker b = (StartMarker)before;
      PsiBuilderImpl.this.done(this, TokenType.ERROR_ELEMENT, message, b.myLexemeIndex, indexOf(b));
    }

    @Override
    public void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right) {
      if (left != null) myEdgeTokenBinder = left;
      if (right != null) {
        if (myDoneMarker != null) myDoneMarker.myEdgeTokenBinder = right;
        else myPendingRightBinder = right;
      }
    }

    @Override
    public IElementType getTokenType() {
      return myType;
    }

    @Override
    public int getStartOffset() {
      return myLexStarts[Math.min(myLexemeIndex, myLexemeCount)];
    }

    @Override
    public int getEndOffset() {
      return myDoneMarker == null ? getStartOffset() : myLexStarts[Math.min(myDoneMarker.myLexemeIndex, myLexemeCount)];
    }

    @Override
    public String toString() {
      return "Marker(" + myType + ", lexeme " + myLexemeIndex + ")";
    }
  }

  private final class DoneMarker extends ProductionMarker {
    final StartMarker myStart;

    DoneMarker(StartMarker start, int lexemeIndex) {
      super(lexemeIndex, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
      myStart = start;
    }
  }

  private final class ErrorItem extends ProductionMarker {
    final String myMessage;

    ErrorItem(String message, int lexemeIndex) {
      super(lexemeIndex, WhitespacesBinders.DEFAULT_LEFT_BINDER);
      myMessage = message;
    }
  }

  // ---- tree

  @Override
  public @NotNull ASTNode getTreeBuilt() {
    if (myBuiltTree == null) myBuiltTree = buildTree();
    return myBuiltTree;
  }

  @Override
  public @NotNull FlyweightCapableTreeStructure<LighterASTNode> getLightTree() {
    // The light tree here is a view over the full AST, which is built first. The platform's
    // builder instead produces its light tree straight from the markers, without building AST
    // nodes.
    ASTNode root = getTreeBuilt();
    return new FlyweightCapableTreeStructure<>() {
      @Override
      public @NotNull LighterASTNode getRoot() {
        return TreeBackedLighterAST.wrap(root);
      }

      @Override
      public LighterASTNode getParent(@NotNull LighterASTNode node) {
        ASTNode parent = TreeBackedLighterAST.unwrap(node).getTreeParent();
        return parent == null ? null : TreeBackedLighterAST.wrap(parent);
      }

      @Override
      public int getChildren(@NotNull LighterASTNode parent, @NotNull com.intellij.openapi.util.Ref<LighterASTNode[]> into) {
        List<LighterASTNode> result = new ArrayList<>();
        for (ASTNode c = TreeBackedLighterAST.unwrap(parent).getFirstChildNode(); c != null; c = c.getTreeNext()) {
          result.add(TreeBackedLighterAST.wrap(c));
        }
        into.set(result.toArray(new LighterASTNode[0]));
        return result.size();
      }
    };
  }

  private ASTNode buildTree() {
    if (myProduction.isEmpty()) throw new IllegalStateException("parser placed no root marker");
    StartMarker root = (StartMarker)myProduction.get(0);
    if (root.myDoneMarker == null) throw new IllegalStateException("root marker is not done");
    for (ProductionMarker m : myProduction) {
      if (m instanceof StartMarker s && s.myDoneMarker == null) throw new IllegalStateException("marker not done: " + s);
    }
    if (myProduction.get(myProduction.size() - 1) != root.myDoneMarker) {
      throw new IllegalStateException("another marker is done after the root marker");
    }
    root.myLexemeIndex = 0;
    root.myDoneMarker.myLexemeIndex = myLexemeCount;
    balanceWhiteSpaces();

    CompositeElement rootNode = createComposite(root);
    Deque<CompositeElement> stack = new ArrayDeque<>();
    stack.push(rootNode);
    int curLexeme = 0;
    int size = myProduction.size();
    for (int i = 1; i < size - 1; i++) {
      ProductionMarker item = myProduction.get(i);
      CompositeElement top = stack.peek();
      curLexeme = insertLeaves(top, curLexeme, item.myLexemeIndex);
      if (item instanceof StartMarker s) {
        if (s.myCollapse) {
          int end = Math.max(s.myDoneMarker.myLexemeIndex, curLexeme);
          int startOffset = myLexStarts[curLexeme];
          int endOffset = myLexStarts[end];
          top.rawAddChildrenWithoutNotifications(createLeaf(s.myType, myText.subSequence(startOffset, endOffset)));
          curLexeme = end;
          while (myProduction.get(i) != s.myDoneMarker) i++;
          continue;
        }
        CompositeElement node = createComposite(s);
        top.rawAddChildrenWithoutNotifications(node);
        stack.push(node);
      }
      else if (item instanceof DoneMarker) {
        stack.pop();
      }
      else if (item instanceof ErrorItem e) {
        top.rawAddChildrenWithoutNotifications(new PsiErrorElementImpl(e.myMessage));
      }
    }
    insertLeaves(rootNode, curLexeme, myLexemeCount);
    return rootNode;
  }

  private int insertLeaves(CompositeElement parent, int from, int to) {
    to = Math.min(to, myLexemeCount);
    for (int i = from; i < to; i++) {
      int start = myLexStarts[i];
      int end = myLexStarts[i + 1];
      if (start >= end) continue;
      parent.rawAddChildrenWithoutNotifications(createLeaf(myLexTypes[i], myText.subSequence(start, end)));
    }
    return Math.max(from, to);
  }

  private TreeElement createLeaf(IElementType type, CharSequence text) {
    if (type instanceof ILazyParseableElementType lazy) return (TreeElement)ASTFactory.lazy(lazy, text);
    if (type instanceof ILeafElementType leaf) return (TreeElement)leaf.createLeafNode(text);
    if (myComments.contains(type)) {
      // the language's AST factory may make its own comment leaves
      LeafElement leaf = ASTFactory.leaf(type, text);
      return leaf instanceof com.intellij.psi.PsiComment ? leaf : new PsiCommentImpl(type, text);
    }
    if (myWhitespaces.contains(type)) return new PsiWhiteSpaceImpl(type, text);
    return (TreeElement)ASTFactory.leaf(type, text);
  }

  private CompositeElement createComposite(StartMarker marker) {
    IElementType type = marker.myType;
    if (type == TokenType.ERROR_ELEMENT) return new PsiErrorElementImpl(marker.myErrorMessage == null ? "" : marker.myErrorMessage);
    if (type instanceof IFileElementType) return new FileElement(type, null);
    return (CompositeElement)ASTFactory.composite(type);
  }

  private void balanceWhiteSpaces() {
    int lastIndex = 0;
    for (int i = 1, size = myProduction.size() - 1; i < size; i++) {
      ProductionMarker item = myProduction.get(i);
      boolean recursive = item.myEdgeTokenBinder instanceof WhitespacesAndCommentsBinder.RecursiveBinder;
      int prevProductionLexIndex = recursive ? 0 : myProduction.get(i - 1).myLexemeIndex;
      int wsStartIndex = Math.max(item.myLexemeIndex, lastIndex);
      while (wsStartIndex > prevProductionLexIndex && whitespaceOrComment(myLexTypes[wsStartIndex - 1])) wsStartIndex--;
      int wsEndIndex = wsStartIndex;
      while (wsEndIndex < myLexemeCount && whitespaceOrComment(myLexTypes[wsEndIndex])) wsEndIndex++;

      if (wsStartIndex != wsEndIndex) {
        int from = wsStartIndex;
        int to = wsEndIndex;
        List<IElementType> tokens = new AbstractList<>() {
          @Override public IElementType get(int index) { return myLexTypes[from + index]; }
          @Override public int size() { return to - from; }
        };
        WhitespacesAndCommentsBinder.TokenTextGetter getter =
          index -> myText.subSequence(myLexStarts[from + index], myLexStarts[from + index + 1]);
        boolean atEnd = wsStartIndex == 0 || wsEndIndex == myLexemeCount;
        item.myLexemeIndex = wsStartIndex + item.myEdgeTokenBinder.getEdgePosition(tokens, atEnd, getter);
        if (recursive) {
          for (int k = i - 1; k > 1 && myProduction.get(k).myLexemeIndex > item.myLexemeIndex; k--) {
            myProduction.get(k).myLexemeIndex = item.myLexemeIndex;
          }
        }
      }
      else if (item.myLexemeIndex < wsStartIndex) {
        item.myLexemeIndex = wsStartIndex;
      }
      lastIndex = item.myLexemeIndex;
    }
  }
}
