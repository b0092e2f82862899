package com.selradex.template.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.psi.tree.IElementType;

import static com.selradex.template.psi.GoTemplateTypes.*;

/**
 * Parser of Go templates: the file is a statement list of template data, comments, actions and
 * blocks; a block (if, range, with, define, block) holds a statement list after its opening action
 * and after each {{else …}}, up to its {{end}}.
 */
public class GoTemplateParser implements PsiParser {
  @Override
  public ASTNode parse(IElementType root, PsiBuilder b) {
    Marker file = b.mark();
    statementList(b, false);
    file.done(root);
    return b.getTreeBuilt();
  }

  /** Parses up to the end of the text, or in a block up to its {{else …}} or {{end}}. */
  private static void statementList(PsiBuilder b, boolean inBlock) {
    Marker list = b.mark();
    while (!b.eof()) {
      if (b.getTokenType() != LDOUBLE_BRACE) {
        b.advanceLexer();
        continue;
      }
      IElementType keyword = b.lookAhead(1);
      if (inBlock && (keyword == ELSE || keyword == END)) break;
      if (BLOCK_KEYWORDS.contains(keyword)) block(b);
      else {
        Marker action = b.mark();
        action(b);
        if (keyword == ELSE || keyword == END) action.error("{{" + keyword + "}} outside a block");
        else action.done(ACTION);
      }
    }
    list.done(STATEMENT_LIST);
    // comments at either edge of the list are its own, so its type hint is found among its children
    list.setCustomEdgeTokenBinders(WhitespacesBinders.GREEDY_LEFT_BINDER, WhitespacesBinders.GREEDY_RIGHT_BINDER);
  }

  private static void block(PsiBuilder b) {
    Marker block = b.mark();
    action(b);
    statementList(b, true);
    while (!b.eof() && b.lookAhead(1) == ELSE) {
      action(b);
      statementList(b, true);
    }
    if (b.eof()) block.error("missing {{end}}");
    else {
      action(b);
      block.done(BLOCK_STATEMENT);
    }
  }

  /** From "{{" through "}}", or to the end of the text when it is missing. */
  private static void action(PsiBuilder b) {
    b.advanceLexer();
    while (!b.eof() && b.getTokenType() != RDOUBLE_BRACE) b.advanceLexer();
    if (b.eof()) b.error("missing }}");
    else b.advanceLexer();
  }
}
