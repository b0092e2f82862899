/*
 * Reads a GraphML string of exactly one character as a Character.
 */
package graphml.serializers.internal;

import G.K.g.input.GraphMLParseException;

/**
 * Character values as GraphML strings of one character.
 */
final class CharDataHandler extends KeyTypeHandler {
  CharDataHandler() {
    super("string");
  }

  @Override
  protected Class getValueClass(G.K.g.a.DataContext context) {
    return Character.class;
  }

  @Override
  Object parseValue(String key, String text) throws GraphMLParseException {
    // The text is not trimmed, so " " passes and "a " fails, as does a character that needs a
    // surrogate pair.
    if (text.length() != 1) throw new GraphMLParseException("Invalid content for " + key + ": " + text);
    return text.charAt(0);
  }
}
