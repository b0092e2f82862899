/*
 * Defines the element types that tag composite nodes and the token types that tag leaves in a
 * parser for Go module and workspace directive files, and maps each composite node to its PSI
 * implementation. The parser marks AST nodes with these shared constants, and
 * Factory.createElement later picks the implementation class by comparing a node's type against
 * them by identity. Each constant is a single object, so identity comparison is enough to tell
 * types apart. Any node type the factory does not list, including every token type below, ends in
 * an AssertionError.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.psi.impl.VgoExcludeDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoGoDebugDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoGoVersionDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoIgnoreDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoKeyImpl;
import com.selradex.vgo.mod.psi.impl.VgoKeyValueImpl;
import com.selradex.vgo.mod.psi.impl.VgoModuleDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoModuleSpecImpl;
import com.selradex.vgo.mod.psi.impl.VgoRelativeFilePathImpl;
import com.selradex.vgo.mod.psi.impl.VgoReplaceDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoReplacementImpl;
import com.selradex.vgo.mod.psi.impl.VgoRequireDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoRetractDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoRetractSpecImpl;
import com.selradex.vgo.mod.psi.impl.VgoToolDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoToolchainDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoUseDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoValueImpl;
import com.selradex.vgo.mod.psi.impl.VgoVersionRangeImpl;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public interface VgoTypes {

  /**
   * Composite element types: each one has a matching branch in Factory.createElement that builds
   * its implementation class.
   */
  IElementType EXCLUDE_DIRECTIVE = new VgoElementType("EXCLUDE_DIRECTIVE");
  IElementType GO_DEBUG_DIRECTIVE = new VgoElementType("GO_DEBUG_DIRECTIVE");
  /**
   * Built through VgoElementTypeFactory.stubFactory rather than the VgoElementType constructor;
   * MODULE_DIRECTIVE and TOOLCHAIN_DIRECTIVE are the only other two created this way here.
   */
  IElementType GO_VERSION_DIRECTIVE = VgoElementTypeFactory.stubFactory("GO_VERSION_DIRECTIVE");
  IElementType IGNORE_DIRECTIVE = new VgoElementType("IGNORE_DIRECTIVE");
  IElementType KEY = new VgoElementType("KEY");
  IElementType KEY_VALUE = new VgoElementType("KEY_VALUE");
  IElementType MODULE_DIRECTIVE = VgoElementTypeFactory.stubFactory("MODULE_DIRECTIVE");
  IElementType MODULE_SPEC = new VgoElementType("MODULE_SPEC");
  IElementType RELATIVE_FILE_PATH = new VgoElementType("RELATIVE_FILE_PATH");
  IElementType REPLACEMENT = new VgoElementType("REPLACEMENT");
  IElementType REPLACE_DIRECTIVE = new VgoElementType("REPLACE_DIRECTIVE");
  IElementType REQUIRE_DIRECTIVE = new VgoElementType("REQUIRE_DIRECTIVE");
  IElementType RETRACT_DIRECTIVE = new VgoElementType("RETRACT_DIRECTIVE");
  IElementType RETRACT_SPEC = new VgoElementType("RETRACT_SPEC");
  IElementType TOOLCHAIN_DIRECTIVE = VgoElementTypeFactory.stubFactory("TOOLCHAIN_DIRECTIVE");
  IElementType TOOL_DIRECTIVE = new VgoElementType("TOOL_DIRECTIVE");
  IElementType USE_DIRECTIVE = new VgoElementType("USE_DIRECTIVE");
  IElementType VALUE = new VgoElementType("VALUE");
  IElementType VERSION_RANGE = new VgoElementType("VERSION_RANGE");

  /**
   * Leaf token types: the argument is the literal spelling for keywords and punctuation, or a
   * descriptive label such as "identifier" or "line break" for tokens whose text varies.
   */
  IElementType COMMA = new VgoTokenType(",");
  IElementType DEFAULT = new VgoTokenType("default");
  IElementType EQ = new VgoTokenType("=");
  IElementType EXCLUDE = new VgoTokenType("exclude");
  IElementType GO = new VgoTokenType("go");
  IElementType GODEBUG = new VgoTokenType("godebug");
  /**
   * Kept separate from GO, so the "go" keyword and the version that follows it are distinct
   * tokens.
   */
  IElementType GO_VERSION = new VgoTokenType("go version");
  IElementType IDENTIFIER = new VgoTokenType("identifier");
  IElementType IGNORE = new VgoTokenType("ignore");
  IElementType LBRACK = new VgoTokenType("[");
  IElementType LINE_BREAK = new VgoTokenType("line break");
  IElementType LPAREN = new VgoTokenType("(");
  IElementType MODULE = new VgoTokenType("module");
  IElementType RAW_STRING = new VgoTokenType("raw string");
  IElementType RBRACK = new VgoTokenType("]");
  IElementType REPLACE = new VgoTokenType("replace");
  IElementType REPLACE_OPERATOR = new VgoTokenType("=>");
  IElementType REQUIRE = new VgoTokenType("require");
  IElementType RETRACT = new VgoTokenType("retract");
  IElementType RPAREN = new VgoTokenType(")");
  IElementType STRING = new VgoTokenType("string");
  IElementType TOOL = new VgoTokenType("tool");
  IElementType TOOLCHAIN = new VgoTokenType("toolchain");
  /**
   * The token that VgoValue.getToolchainVersion returns when a value holds one.
   */
  IElementType TOOLCHAIN_VERSION = new VgoTokenType("toolchain version");
  IElementType USE = new VgoTokenType("use");

  class Factory {
    /**
     * Walks an if/else chain of identity checks on the node's type and returns a new
     * implementation that wraps the same node, so a node tagged REQUIRE_DIRECTIVE yields a
     * VgoRequireDirectiveImpl over that node. Branch order does not change the result because no
     * two constants are the same object.
     */
    public static PsiElement createElement(ASTNode node) {
      IElementType type = node.getElementType();
      if (type == EXCLUDE_DIRECTIVE) {
        return new VgoExcludeDirectiveImpl(node);
      }
      else if (type == GO_DEBUG_DIRECTIVE) {
        return new VgoGoDebugDirectiveImpl(node);
      }
      else if (type == GO_VERSION_DIRECTIVE) {
        return new VgoGoVersionDirectiveImpl(node);
      }
      else if (type == IGNORE_DIRECTIVE) {
        return new VgoIgnoreDirectiveImpl(node);
      }
      else if (type == KEY) {
        return new VgoKeyImpl(node);
      }
      else if (type == KEY_VALUE) {
        return new VgoKeyValueImpl(node);
      }
      else if (type == MODULE_DIRECTIVE) {
        return new VgoModuleDirectiveImpl(node);
      }
      else if (type == MODULE_SPEC) {
        return new VgoModuleSpecImpl(node);
      }
      else if (type == RELATIVE_FILE_PATH) {
        return new VgoRelativeFilePathImpl(node);
      }
      else if (type == REPLACEMENT) {
        return new VgoReplacementImpl(node);
      }
      else if (type == REPLACE_DIRECTIVE) {
        return new VgoReplaceDirectiveImpl(node);
      }
      else if (type == REQUIRE_DIRECTIVE) {
        return new VgoRequireDirectiveImpl(node);
      }
      else if (type == RETRACT_DIRECTIVE) {
        return new VgoRetractDirectiveImpl(node);
      }
      else if (type == RETRACT_SPEC) {
        return new VgoRetractSpecImpl(node);
      }
      else if (type == TOOLCHAIN_DIRECTIVE) {
        return new VgoToolchainDirectiveImpl(node);
      }
      else if (type == TOOL_DIRECTIVE) {
        return new VgoToolDirectiveImpl(node);
      }
      else if (type == USE_DIRECTIVE) {
        return new VgoUseDirectiveImpl(node);
      }
      else if (type == VALUE) {
        return new VgoValueImpl(node);
      }
      else if (type == VERSION_RANGE) {
        return new VgoVersionRangeImpl(node);
      }
      // Reached for token types such as COMMA and for any composite type declared above without a
      // branch here, so a new composite constant needs a matching branch.
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}
