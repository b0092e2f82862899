package com.selradex.template.psi;

import com.selradex.template.GoTemplateLanguage;
import com.selradex.template.psi.impl.GoTemplateStatementListImpl;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Token and node types of the Go template language.
 */
public interface GoTemplateTypes {
  /** Template data between actions. */
  IElementType TEXT = type("TEXT");
  /** A whole comment action, delimiters included. */
  IElementType COMMENT = type("COMMENT");
  /** "{{", or "{{-" with its trim marker. */
  IElementType LDOUBLE_BRACE = type("{{");
  /** "}}", or "-}}" with its trim marker. */
  IElementType RDOUBLE_BRACE = type("}}");
  IElementType STRING = type("STRING");
  IElementType IDENTIFIER = type("IDENTIFIER");
  /** Any other character of a pipeline: '.', '$', '|', '(', ':', '=', ... */
  IElementType SYMBOL = type("SYMBOL");
  IElementType IF = type("if");
  IElementType ELSE = type("else");
  IElementType END = type("end");
  IElementType RANGE = type("range");
  IElementType WITH = type("with");
  IElementType DEFINE = type("define");
  IElementType BLOCK = type("block");

  /** Keywords whose action opens a statement list closed by {{end}}. */
  TokenSet BLOCK_KEYWORDS = TokenSet.create(IF, RANGE, WITH, DEFINE, BLOCK);

  IElementType STATEMENT_LIST = type("STATEMENT_LIST");
  /** A single action: {{ pipeline }}, {{template …}}, {{break}}, ... */
  IElementType ACTION = type("ACTION");
  /** if, range, with, define or block: its actions and the statement lists between them, up to {{end}}. */
  IElementType BLOCK_STATEMENT = type("BLOCK_STATEMENT");

  private static IElementType type(String debugName) {
    return new IElementType(debugName, GoTemplateLanguage.INSTANCE);
  }

  final class Factory {
    public static PsiElement createElement(ASTNode node) {
      return node.getElementType() == STATEMENT_LIST ? new GoTemplateStatementListImpl(node) : new ASTWrapperPsiElement(node);
    }
  }
}
