/*
 * Builds Go source that declares a type T describing the shape of a JSON value. It works in two
 * passes. First, buildJsonOutline walks the JSON PSI tree and merges every value found at the same
 * position into one JsonNode tree, unifying their types and counting how often each appears. Then
 * generate walks that tree and writes Go type syntax into a GoStringBuilder. All elements of an
 * array share one child node, and each object property gets a FIELD node whose child holds the
 * merged value type.
 */
package com.selradex.intentions;

import com.selradex.execution.testing.creator.GoStringBuilder;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.intellij.json.psi.JsonArray;
import com.intellij.json.psi.JsonBooleanLiteral;
import com.intellij.json.psi.JsonNullLiteral;
import com.intellij.json.psi.JsonNumberLiteral;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.json.psi.JsonValue;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoJsonTypeGenerator {
  @Nullable private final GoFile myFile;
  @Nullable private String myTimeQualifier;
  /**
   * Only strings that match this whole pattern, through matches() rather than find(), are
   * classified as TIME.
   */
  private static final Pattern RFC3339 =
    Pattern.compile("\\d\\d\\d\\d-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d(\\.\\d+)?(Z|[+-]\\d\\d:\\d\\d)");

  public GoJsonTypeGenerator(@NotNull PsiElement context) {
    // tryCast yields null when the containing file is not a GoFile, and the time qualifier then
    // falls back to "time".
    myFile = ObjectUtils.tryCast(context.getContainingFile(), GoFile.class);
  }

  public GoJsonTypeGenerator() {
    myFile = null;
  }

  /**
   * Returns the alias under which the file imports the time package, or "time". Only a usable
   * import is cached in myTimeQualifier; the fallbacks are recomputed on each call.
   */
  private String getTimePackageQualifier() {
    if (myFile == null) return "time";
    if (myTimeQualifier != null) return myTimeQualifier;
    GoImportSpec ispec = myFile.getImportedPackagesMap().get("time");
    if (ispec != null && !ispec.isForSideEffects()) {
      String alias = ispec.getAlias();
      myTimeQualifier = alias != null? alias : "time";
      return myTimeQualifier;
    }
    return "time";
  }

  /**
   * FIELD marks an object property slot, and ANY stands for conflicting or unknown value types.
   */
  private enum JsonNodeType {
    ARRAY, OBJECT, FIELD, BOOL, STRING, TIME, INT, LONG, FLOAT, NULL, ANY
  }

  /**
   * Describes one position in the JSON shape. myChild is the merged value node for the root, for
   * array elements and for fields, and myFields holds an object's properties. myCount counts
   * non-null values merged into a value node, or occurrences for a field node.
   */
  private static class JsonNode {
    @Nullable private final JsonNode myParent;
    @Nullable private JsonNodeType myType;
    private boolean myNullable;
    @Nullable private JsonNode myChild;
    @NotNull private final Map<String, JsonNode> myFields = new LinkedHashMap<>();
    private int myCount = 0;

    private JsonNode() {
      myParent = null;
      myType = JsonNodeType.ANY;
    }

    private JsonNode(@NotNull JsonNode parent, @NotNull JsonNodeType type) {
      myParent = parent;
      myType = type;
    }

    /**
     * Classifies val and merges it into the single child. For example, merging 1 and then null
     * gives INT, then unify(INT, NULL) = INT with myNullable set, and myCount stays 1.
     */
    JsonNode addValue(@NotNull JsonValue val) {
      JsonNodeType childType = JsonNodeType.ANY;
      if (val instanceof JsonArray) {
        childType = JsonNodeType.ARRAY;
      } else if (val instanceof JsonObject) {
        childType = JsonNodeType.OBJECT;
      } else if (val instanceof JsonBooleanLiteral) {
        childType = JsonNodeType.BOOL;
      } else if (val instanceof JsonNumberLiteral) {
        childType = getNumericType((JsonNumberLiteral) val);
      } else if (val instanceof JsonStringLiteral) {
        String v = ((JsonStringLiteral) val).getValue();
        childType = RFC3339.matcher(v).matches()? JsonNodeType.TIME : JsonNodeType.STRING;
      } else if (val instanceof JsonNullLiteral) {
        childType = JsonNodeType.NULL;
      }
      if (myChild == null) {
        myChild = new JsonNode(this, childType);
      } else {
        JsonNodeType unifiedType = unify(myChild.myType, childType);
        // The node is marked nullable only when exactly one side is NULL, so a position that has
        // only ever held null stays plain NULL.
        if (unifiedType != JsonNodeType.NULL && (childType == JsonNodeType.NULL || myChild.myType == JsonNodeType.NULL)) {
          myChild.myNullable = true;
        }
        myChild.myType = unifiedType;
      }
      // Nulls are not counted, so a node's count equals the number of real values, and wasOmitted
      // compares fields against it.
      if (childType != JsonNodeType.NULL) ++myChild.myCount;
      return myChild;
    }

    /**
     * These types already render as a slice or interface{}, so they never get a pointer.
     */
    boolean isRefType() {
      return myType == JsonNodeType.ANY || myType == JsonNodeType.NULL || myType == JsonNodeType.ARRAY;
    }

    /**
     * Numbers widen along INT, LONG, FLOAT; TIME mixed with STRING gives STRING; NULL yields the
     * other type; any other mismatch, such as OBJECT and STRING, gives ANY.
     */
    JsonNodeType unify(JsonNodeType t1, JsonNodeType t2) {
      if (t1 == t2) return t1;
      List<JsonNodeType> types = Arrays.asList(t1, t2);
      if (types.contains(JsonNodeType.INT) && types.contains(JsonNodeType.LONG)) return JsonNodeType.LONG;
      if (types.contains(JsonNodeType.INT) && types.contains(JsonNodeType.FLOAT)) return JsonNodeType.FLOAT;
      if (types.contains(JsonNodeType.LONG) && types.contains(JsonNodeType.FLOAT)) return JsonNodeType.FLOAT;
      if (types.contains(JsonNodeType.TIME) && types.contains(JsonNodeType.STRING)) return JsonNodeType.STRING;
      if (t1 == JsonNodeType.NULL) return t2;
      if (t2 == JsonNodeType.NULL) return t1;
      return JsonNodeType.ANY;
    }

    /**
     * Parses the literal text. For example, 3000000000 fails Integer but passes Long, giving LONG,
     * while 1.5, 1e3 or anything beyond the long range gives FLOAT.
     */
    private static JsonNodeType getNumericType(JsonNumberLiteral literal) {
      String numText = literal.getText();
      try {
        Integer.parseInt(numText);
        return JsonNodeType.INT;
      } catch(NumberFormatException nfe1) {
        try {
          Long.parseLong(numText);
          return JsonNodeType.LONG;
        } catch(NumberFormatException nfe2) {
          return JsonNodeType.FLOAT;
        }
      }
    }

    JsonNode addField(@NotNull String name) {
      // The LinkedHashMap keeps first-seen property order, which becomes the struct field order.
      JsonNode result = myFields.computeIfAbsent(name, __ -> new JsonNode(this, JsonNodeType.FIELD));
      ++result.myCount;
      return result;
    }

    // A field is omitted if it appeared in fewer objects than its parent node was seen
    private boolean wasOmitted() {
      return myParent != null && myCount < myParent.getCount();
    }

    private int getCount() {
      return myCount;
    }

    @NotNull
    Map<String, JsonNode> getFields() {
      return myFields;
    }

    @Nullable
    private JsonNode getChild() {
      return myChild;
    }
  }

  @NotNull
  public String generate(@NotNull JsonValue val) {
    GoStringBuilder text = new GoStringBuilder();
    text.append("package main\n\n");
    text.append("type T ");
    JsonNode rootNode = new JsonNode();
    buildJsonOutline(rootNode, val);
    JsonNode topLevelNode = rootNode.getChild();
    // a top-level array is described by its element type
    if (topLevelNode != null && topLevelNode.myType == JsonNodeType.ARRAY) {
      JsonNode sliceElement = topLevelNode.getChild();
      // An empty array has no element node, so the array node itself is kept and renders as
      // []interface{}.
      topLevelNode = sliceElement != null? sliceElement : topLevelNode;
    }
    generate(text, topLevelNode);
    return text.toString();
  }

  private static void buildJsonOutline(@NotNull JsonNode node, @NotNull JsonValue val) {
    // node is reassigned to the merged child, so every element of an array recurses into the same
    // element node.
    node = node.addValue(val);
    if (val instanceof JsonArray) {
      for (JsonValue v : ((JsonArray) val).getValueList()) {
        buildJsonOutline(node, v);
      }
    } else if (val instanceof JsonObject) {
      for (JsonProperty prop : ((JsonObject) val).getPropertyList()) {
        String propName = prop.getName();
        JsonValue propVal = prop.getValue();
        // A property without a value is skipped before addField, so it does not count as present.
        if (propVal != null) {
          buildJsonOutline(node.addField(propName), propVal);
        }
      }
    }
  }

  private void generate(@NotNull GoStringBuilder text, @Nullable JsonNode node) {
    // A missing node, such as the element of an empty array, renders as interface{}.
    JsonNodeType type = node != null? node.myType : JsonNodeType.ANY;
    if (type == JsonNodeType.ARRAY) {
      text.append("[]");
      generate(text, node.getChild());
    } else if (type == JsonNodeType.OBJECT) {
      text.append("struct ");
      text.block("", () -> {
        int fieldNum = 1;
        Set<String> fieldNames = new HashSet<>();
        for (Map.Entry<String, JsonNode> entry : node.getFields().entrySet()) {
          String jsonPropName = entry.getKey();
          JsonNode fieldNode = entry.getValue();
          JsonNode fieldValueNode = fieldNode.getChild();
          // For example, from {"a":1} and {} the object node count is 2 but field a has count 1,
          // so a gets omitempty. Fields that were only ever null never do.
          boolean omitted = fieldNode.wasOmitted() && fieldValueNode != null && fieldValueNode.myType != JsonNodeType.NULL;
          String structFieldName = getStructFieldName(fieldNames, jsonPropName, fieldNum);
          text.indent(structFieldName).append(" ");
          // A scalar or struct that was null in some objects and set in others becomes a pointer,
          // as in *int.
          if (fieldValueNode != null && !fieldValueNode.isRefType() && fieldValueNode.myNullable) text.append("*");
          generate(text, fieldValueNode);
          // The tag holds the JSON property name exactly as it was read.
          text.append(" `json:\"" + jsonPropName + (omitted? ",omitempty" : "") + "\"`\n");
          ++fieldNum;
        }
      }, false);
    } else if (type == JsonNodeType.STRING) {
      text.append("string");
    } else if (type == JsonNodeType.BOOL) {
      text.append("bool");
    } else if (type == JsonNodeType.INT) {
      text.append("int");
    } else if (type == JsonNodeType.LONG) {
      text.append("int64");
    } else if (type == JsonNodeType.FLOAT) {
      text.append("float64");
    } else if (type == JsonNodeType.TIME) {
      String timeQualifier = getTimePackageQualifier();
      // An empty alias gives an unqualified Time.
      text.append(StringUtil.isEmpty(timeQualifier)? "Time" : timeQualifier + ".Time");
    } else if (type == JsonNodeType.ANY || type == JsonNodeType.NULL) {
      text.append("interface{}");
    }
  }

  @NotNull
  private static String getStructFieldName(@NotNull Set<String> occupiedNames, @NotNull String jsonName, int fieldNum) {
    if (jsonName.isEmpty()) return getUniqueName(occupiedNames, "Field", fieldNum);
    StringBuilder result = new StringBuilder();
    boolean upper = true;
    for (int i = 0; i < jsonName.length(); ++i) {
      char c = jsonName.charAt(i);
      if (Character.isAlphabetic(c)) {
        if (upper) {
          result.append(Character.toUpperCase(c));
          upper = false;
        } else {
          result.append(c);
        }
      } else if (Character.isDigit(c) && !result.isEmpty()) {
        result.append(c);
        upper = true;
      } else {
        upper = true;
      }
    }
    if (result.isEmpty()) return getUniqueName(occupiedNames, "Field", fieldNum);
    String generatedName = result.toString();
    return occupiedNames.add(generatedName)? generatedName : getUniqueName(occupiedNames, generatedName, 1);
  }

  @NotNull
  private static String getUniqueName(@NotNull Set<String> names, @NotNull String prefix, int num) {
    String result = prefix + num;
    while (!names.add(result)) {
      result = prefix + (++num);
    }
    return result;
  }
}
