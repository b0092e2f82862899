// Stand-in for the host platform: only what this project calls.
package jetbrains.buildServer.messages.serviceMessages;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A service message {@code ##teamcity[name key='value' …]}: its name and attributes. */
public class ServiceMessage {
  public static final String SERVICE_MESSAGE_START = "##teamcity[";

  private final String myName;
  private final Map<String, String> myAttributes;

  public ServiceMessage(String name, Map<String, String> attributes) {
    myName = name;
    myAttributes = new LinkedHashMap<>(attributes);
  }

  public String getMessageName() { return myName; }

  public Map<String, String> getAttributes() { return Collections.unmodifiableMap(myAttributes); }

  public void visit(ServiceMessageVisitor visitor) { visitor.visitServiceMessage(this); }

  /** The message in the text, or null when the text is not a service message. */
  public static ServiceMessage parse(String text) {
    String s = text.strip();
    if (!s.startsWith(SERVICE_MESSAGE_START) || !s.endsWith("]")) return null;
    String body = s.substring(SERVICE_MESSAGE_START.length(), s.length() - 1);
    int i = 0;
    while (i < body.length() && !Character.isWhitespace(body.charAt(i))) i++;
    String name = body.substring(0, i);
    Map<String, String> attributes = new LinkedHashMap<>();
    while (i < body.length()) {
      while (i < body.length() && Character.isWhitespace(body.charAt(i))) i++;
      // TeamCity reads the one-value form name 'text' as the message's argument, but that form has
      // no =' here, so this stub drops its value.
      int eq = body.indexOf("='", i);
      if (eq < 0) break;
      String key = body.substring(i, eq);
      StringBuilder value = new StringBuilder();
      int j = eq + 2;
      for (; j < body.length() && body.charAt(j) != '\''; j++) {
        char c = body.charAt(j);
        if (c == '|' && j + 1 < body.length()) {
          char n = body.charAt(++j);
          // Only |n and |r map back to their characters; TeamCity also decodes |x, |l, |p and
          // |0xNNNN, which here just lose the bar.
          value.append(switch (n) { case 'n' -> '\n'; case 'r' -> '\r'; default -> n; });
        }
        else value.append(c);
      }
      attributes.put(key, value.toString());
      i = j + 1;
    }
    return new ServiceMessage(name, attributes);
  }

  public static String escape(String value) {
    StringBuilder sb = new StringBuilder();
    for (char c : value.toCharArray()) {
      switch (c) {
        case '\n' -> sb.append("|n");
        case '\r' -> sb.append("|r");
        case '\'', '|', '[', ']' -> sb.append('|').append(c);
        default -> sb.append(c);
      }
    }
    return sb.toString();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(SERVICE_MESSAGE_START).append(myName);
    myAttributes.forEach((k, v) -> sb.append(' ').append(k).append("='").append(escape(v)).append('\''));
    return sb.append(']').toString();
  }
}
