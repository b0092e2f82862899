/*
 * Turns XML text into objects and objects back into element markup by walking field descriptors,
 * and pulls single named values out of response text. Parsing borrows a DocumentBuilder through a
 * pool handle, parses, returns the handle, and then maps the document element. Mapping and writing
 * call themselves again for nested and collection fields. Calls between these methods go through
 * ReflectionAccess lookups keyed by a 64-bit value, and each step derives the key for its next
 * call by XOR with a fixed constant. Text constants are unscrambled from a table on first use and
 * then cached, and checked exceptions leave undeclared through rethrow.
 */
package com.jetbrains.crypto.xml;

import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.crypto.FieldDescriptor;
import com.jetbrains.ls.DateFormats;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * All members are static, and the only state shared between calls lives in the four static fields
 * set by the static initialiser, so every method depends on that initialiser having completed.
 */
public class ProxyLoader {
  /**
   * Built on first use rather than at class load; the LazyValue receives the combined key computed
   * in the static initialiser and a new ValueFactory.
   */
  private static final LazyValue<DocumentBuilder> documentBuilder;

  /**
   * Keyed by Class.getSimpleName(), so the sixteen entries stay distinct ("long" against "Long",
   * "int" against "Integer"); Collectors.toMap throws IllegalStateException on a duplicate key, so
   * adding another class whose simple name repeats one here, such as a second class named Date,
   * would make class initialisation fail.
   */
  private static final Map<String, Class<?>> primitiveTypes;

  /**
   * Scrambled entries written once by the static initialiser; decryptString reads an entry by slot
   * and never writes here.
   */
  private static final String[] stringTable;

  /**
   * Same length as stringTable; slot i stays null until decryptString first unscrambles
   * stringTable[i], then holds that interned result, so each entry is worked out at most once.
   */
  private static final String[] safeValues;

  // Decodes the string table; the encoded data is split into two blocks with their own salt
  static {
    // Combined key handed to the lazy builder below; the XOR of the two constants is done once at
    // class load.
    long key = 0x238c5a0c2cb1L ^ 0x768ece8a9012L;
    // Thirteen slots, the same count as safeValues, which is indexed by the same slot numbers.
    String[] table = new String[13];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    // Length of the first chunk only; every later chunk length is read from the encoded text
    // itself.
    int chunkLength = '\u001a';
    // Starts at -1 because each pass increments first: on later passes position sits on the length
    // character of the next chunk, and the increment steps over it to the chunk's first character.
    int position = -1;
    int salt = 2;
    boolean lastBlock = false;
    while (true) {
      position++;
      // Takes exactly chunkLength characters from position; with position 0 and length 26 these
      // are characters 0 to 25.
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        // The mask cycles through seven values by offset within the chunk and is combined with the
        // block's salt, so character j is XORed with salt ^ mask(j % 7); the same encoded
        // character therefore decodes differently at different offsets and in different blocks.
        switch (j % 7) {
          case 0:
            mask = 109;
            break;
          case 1:
            mask = 36;
            break;
          case 2:
            mask = 107;
            break;
          case 3:
            mask = 111;
            break;
          case 4:
            mask = 7;
            break;
          case 5:
            mask = 59;
            break;
          default:
            mask = 10;
            break;
        }
        chars[j] = (char)(chars[j] ^ (salt ^ mask));
      }
      // Chunks are stored in reading order across both blocks, so a chunk's table slot is its
      // running count.
      table[count++] = new String(chars).intern();
      // After a chunk, position points just past it; if that is still inside the text, the
      // character there gives the next chunk's length. With a 26-character chunk at 0, position
      // becomes 26, the character at 26 is the next length, and the next pass reads from 27.
      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      // Reaching the end of the second block stops the loop; reaching the end of the first block
      // switches state below instead.
      if (lastBlock) {
        break;
      }
      // Resets for the second block with its own text, first-chunk length and salt, and marks it
      // as the last so the loop ends when its text runs out.
      encoded = "";
      encodedLength = "".length();
      chunkLength = '4';
      position = -1;
      salt = 63;
      lastBlock = true;
    }
    // Assigned only after both blocks are read, so the table is complete before any method can
    // look strings up.
    stringTable = table;
    safeValues = new String[13];
    documentBuilder = new LazyValue<>(1, key, new ValueFactory());
    // Primitive and wrapper types are listed separately because field types may be either; both
    // map to their own simple name.
    primitiveTypes = Stream.<Class<?>>of(String.class, long.class, Long.class, int.class, Integer.class,
                                         short.class, Short.class, float.class, Float.class,
                                         double.class, Double.class, byte.class, Byte.class, boolean.class,
                                         Boolean.class, Date.class)
      .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  // Members are resolved through ReflectionAccess by numeric keys derived from the call key
  public static Object invokeStatic(int keyHigh, String xml, int keyLow) {
    try {
      // Joins the two ints into one 64-bit key with keyLow zero-extended: keyHigh 1 and keyLow -1
      // give 0x00000001FFFFFFFF, whereas a plain OR of the sign-extended low half would give -1.
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      // The derived key is split back into high and low ints for the call, so the callee can
      // rebuild it with the same shift-and-mask expression.
      long targetKey = key ^ 0x461d9c7bdf69L;
      // The argument list is the xml text, a string from the table and the two key halves, the
      // same shape as parseXml's parameters.
      Object[] args = ReflectionAccess.args(xml,
                                            decryptString(931645560 - (char)-3855, -931645560 - -(char)-9057, (int)key),
                                            (int)(targetKey >>> 32), (int)(targetKey << 32 >>> 32));
      // The member is looked up on every call from a fixed constant and the caller's key rather
      // than being held in a field.
      Method method = ReflectionAccess.method(-644227261049803515L, key);
      try {
        return method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      // rethrow lets a checked Throwable leave a method that declares none; the leading throw only
      // satisfies the compiler's flow analysis, since rethrow never returns normally.
      throw rethrow(undeclared);
    }
  }

  /**
   * The steps must run in order: take a handle from the pool, get a builder from it, parse, give
   * the handle back, then map; rootElement is passed through untouched to the mapping step.
   */
  public static Object parseXml(String xml, String rootElement, int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      // Each step gets its own key by XOR with a different constant; keys that travel as two ints
      // are split here so the callee can rebuild them.
      long acquireKey = key ^ 0x254aafea7a4eL;
      long getKey = key ^ 0x218498da9891L;
      int getKeyHigh = (int)(getKey >>> 32);
      int getKeyLow = (int)(getKey << 32 >>> 32);
      long releaseKey = key ^ 0x35e1396442a6L;
      int releaseKeyHigh = (int)(releaseKey >>> 32);
      int releaseKeyLow = (int)(releaseKey << 32 >>> 32);
      long mapKey = key ^ 0x142db351cad6L;
      try {
        // The pool object is read from a static field, and the handle obtained from it is given
        // back in the finally block below whether or not parsing works.
        Object pool = ReflectionAccess.field(2911192477113501132L, key).get(null);
        Object[] acquireArgs = ReflectionAccess.args(acquireKey);
        Method acquire = ReflectionAccess.method(2911281346447664029L, key);
        ValueHandle handle;
        try {
          // The result is cast to ValueHandle; a ClassCastException here is an Exception and so is
          // wrapped by the outer catch.
          handle = (ValueHandle)acquire.invoke(pool, acquireArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document document;
        try {
          Object[] getArgs = ReflectionAccess.args(getKeyHigh, getKeyLow);
          Method get = ReflectionAccess.method(2910761056694470610L, key);
          Object builder;
          try {
            builder = get.invoke(handle, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The XML is supplied as a character stream, so the parser reads the characters as given
          // and does no byte-level encoding detection.
          document = ((DocumentBuilder)builder).parse(new InputSource(new StringReader(xml)));
        }
        finally {
          Object[] releaseArgs = ReflectionAccess.args(releaseKeyHigh, releaseKeyLow);
          Method release = ReflectionAccess.method(2910848422576650897L, key);
          try {
            release.invoke(handle, releaseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Only the document element goes on to mapping, together with rootElement and a key
        // derived for that step.
        Object[] mapArgs = ReflectionAccess.args(document.getDocumentElement(), rootElement, mapKey);
        Method map = ReflectionAccess.method(2909942291350430031L, key);
        try {
          return map.invoke(null, mapArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds one value from one element: the element name picks a class, simple classes are parsed
   * from text, and other classes are instantiated and filled from child elements named after each
   * field descriptor.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object mapElement(Element rootTag, String rootElement, long key) throws ClassNotFoundException, InstantiationException,
                                                                                         IllegalAccessException, InvocationTargetException {
    try {
      long primitiveKey = key ^ 0x198849a8775eL;
      long textKey = key ^ 0x1a0d25908395L;
      long parseKey = key ^ 0x1055022c89e9L;
      long fieldsKey = key ^ 0x6a19989dd88aL;
      long nameKey = key ^ 0x51ab28151b29L;
      long collectionKey = key ^ 0x7c3a4fbda582L;
      // XOR with zero leaves the key unchanged, so recursive calls receive this call's key and
      // derive identical per-step keys at every depth.
      long childKey = key ^ 0L;
      long typeKey = key ^ 0xdb36dad4da9L;
      long setterKey = key ^ 0x14ef8075004eL;
      String nodeName = rootTag.getNodeName();

      // A node name found in the substitution map read from a static field selects its class
      // directly; any other name is combined with rootElement into a class name and loaded with
      // Class.forName, which throws ClassNotFoundException when no such class exists.
      Map rootSubstitutions = (Map)ReflectionAccess.field(-2110974507421135401L, key).get(null);
      Class rootClass;
      if (rootSubstitutions.containsKey(nodeName)) {
        rootSubstitutions = (Map)ReflectionAccess.field(-2110974507421135401L, key).get(null);
        rootClass = (Class)rootSubstitutions.get(nodeName);
      }
      else {
        Object[] nameArgs = ReflectionAccess.args(nodeName, rootElement);
        Method qualify = ReflectionAccess.method(-2110881070947917872L, key);
        String qualifiedName;
        try {
          qualifiedName = (String)qualify.invoke(null, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        rootClass = Class.forName(qualifiedName);
      }

      Object[] primitiveArgs = ReflectionAccess.args(primitiveKey, rootClass);
      Method isPrimitive = ReflectionAccess.method(-2110795094028896287L, key);
      boolean primitive;
      try {
        primitive = (Boolean)isPrimitive.invoke(null, primitiveArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the check accepts the class, the element's whole text content, including the text of
      // any descendants, goes through a text step and is parsed to that class; no instance is
      // created and child elements are not mapped.
      if (primitive) {
        Object[] textArgs = ReflectionAccess.args(textKey, rootTag.getTextContent());
        Method readText = ReflectionAccess.method(-2110189265385619683L, key);
        Object text;
        try {
          text = readText.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArgs = ReflectionAccess.args(text, rootClass, parseKey);
        Method parse = ReflectionAccess.method(-2110110272903282107L, key);
        try {
          return parse.invoke(null, parseArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Class.newInstance needs an accessible no-argument constructor and passes on whatever that
      // constructor throws.
      Object rootObject = rootClass.newInstance();

      // Descriptors come from a lookup on rootClass and are handled one at a time in list order;
      // each is independent of the others.
      Object[] fieldsArgs = ReflectionAccess.args(fieldsKey, rootClass);
      Method listFields = ReflectionAccess.method(-2007981026213336184L, key);
      List declaredFields;
      try {
        declaredFields = (List)listFields.invoke(null, fieldsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator iterator = declaredFields.iterator();
      while (iterator.hasNext()) {
        FieldDescriptor field = (FieldDescriptor)iterator.next();

        // find the child element named after the field
        Node firstChild = null;
        // Children are scanned in document order, and the first whose node name equals the field
        // name wins; later children with the same name are ignored. The field name is fetched
        // again for every child and gives the same result each time.
        Node childNode = rootTag.getFirstChild();
        while (childNode != null) {
          String nodeName1 = childNode.getNodeName();
          Object[] nameArgs = ReflectionAccess.args(nameKey);
          Method getName = ReflectionAccess.method(-2007920942926911156L, key);
          String fieldName;
          try {
            fieldName = (String)getName.invoke(field, nameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (nodeName1.equals(fieldName)) {
            firstChild = childNode;
            break;
          }
          childNode = childNode.getNextSibling();
        }
        // A field with no matching child is skipped, so it keeps whatever the constructor left in
        // it.
        if (firstChild == null) {
          continue;
        }

        Object[] collectionArgs = ReflectionAccess.args(collectionKey, field);
        Method isCollection = ReflectionAccess.method(-2110013025539087067L, key);
        boolean isCollectionType;
        try {
          isCollectionType = (Boolean)isCollection.invoke(null, collectionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object value;
        // Each element child of the matching element is mapped on its own and collected into an
        // ArrayList in document order; text, comment and other non-element children are skipped,
        // so whitespace between items adds no entries, and an element with no element children
        // yields an empty list.
        if (isCollectionType) {
          ArrayList array = new ArrayList<>();
          Node firstItem = firstChild.getFirstChild();
          while (firstItem != null) {
            if (firstItem instanceof Element) {
              Object[] itemArgs = ReflectionAccess.args((Element)firstItem, rootElement, childKey);
              Method mapItem = ReflectionAccess.method(-2111021415707317351L, key);
              Object o;
              try {
                o = mapItem.invoke(null, itemArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              array.add(o);
            }
            firstItem = firstItem.getNextSibling();
          }
          value = array;
        }
        else {
          // The field type is fetched twice with the same arguments, once for the simple-type test
          // and again for parsing.
          Object[] typeArgs = ReflectionAccess.args(typeKey);
          Method getType = ReflectionAccess.method(-2109939398963396415L, key);
          Object fieldType;
          try {
            fieldType = getType.invoke(field, typeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] primitiveFieldArgs = ReflectionAccess.args(primitiveKey, fieldType);
          Method isPrimitiveField = ReflectionAccess.method(-2110795094028896287L, key);
          boolean primitiveField;
          try {
            primitiveField = (Boolean)isPrimitiveField.invoke(null, primitiveFieldArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A simple field takes the matching element's text content, passed through the same text
          // step as a simple root, and parses it against the field's own type rather than the
          // element's name.
          if (primitiveField) {
            Object[] textArgs = ReflectionAccess.args(textKey, firstChild.getTextContent());
            Method readText = ReflectionAccess.method(-2110189265385619683L, key);
            String text;
            try {
              text = (String)readText.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueTypeArgs = ReflectionAccess.args(typeKey);
            Method getValueType = ReflectionAccess.method(-2109939398963396415L, key);
            Object valueType;
            try {
              valueType = getValueType.invoke(field, valueTypeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] parseArgs = ReflectionAccess.args(text, valueType, parseKey);
            Method parse = ReflectionAccess.method(-2110110272903282107L, key);
            try {
              value = parse.invoke(null, parseArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            // resolve a complex type from the single nested element
            Object nested = firstChild.getChildNodes().item(0);
            // Only the first child node is used and it is cast to Element, so it must be an
            // element rather than text; if there is no child at all, a RuntimeException naming the
            // matching element is thrown.
            if (nested == null) {
              throw new RuntimeException(decryptString(413919060 + (char)-9499, -413919060 + -(char)-4114, (int)key) + firstChild);
            }
            Object[] nestedArgs = ReflectionAccess.args((Element)firstChild.getChildNodes().item(0), rootElement, childKey);
            Method mapNested = ReflectionAccess.method(-2111021415707317351L, key);
            try {
              value = mapNested.invoke(null, nestedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        // The setter object comes from the descriptor and is invoked with rootObject and the empty
        // argument array built here.
        Object[] setterArgs = ReflectionAccess.args(setterKey);
        Method getSetter = ReflectionAccess.method(-2110473161610830621L, key);
        Object setter;
        try {
          setter = getSetter.invoke(field, setterArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] invokeArgs = ReflectionAccess.args(rootObject, new Object[]{});
        Method invokeSetter = ReflectionAccess.method(-1950016059973477223L, key);
        try {
          invokeSetter.invoke(setter, invokeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Returned once every descriptor has been handled; fields skipped above keep their
      // constructor values.
      return rootObject;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Forwards the object with a derived key and a value read from a static field to a static method
   * resolved under the caller's key, and returns its string unchanged.
   */
  public static String format(Object object, long key) {
    try {
      Object[] args = ReflectionAccess.args(key ^ 0x56841178fa32L, object,
                                            ReflectionAccess.field(-5685857799266479444L, key).get(null));
      Method method = ReflectionAccess.method(-5685931878512978472L, key);
      try {
        return (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Converts an object into its string representation based on the types of its fields.
   */
  public static String formatObject(long key, Object object, ValueSpec allValues) {
    // Forwards object and allValues with a derived key; the argument list has the same shape as
    // describeObject's parameters, (Object, ValueSpec, long).
    try {
      Object[] args = ReflectionAccess.args(object, allValues, key ^ 0x23488f3ef186L);
      Method method = ReflectionAccess.method(5413444518719858267L, key);
      try {
        return (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Writes an object as markup: a tag from its class name, then either its own formatted value or
   * one child per accepted, non-null field, then the closing tag. Nested and collection values are
   * written by the same kind of call with the unchanged key, because childKey equals key.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static String describeObject(Object object, ValueSpec allValues, long key) {
    try {
      long primitiveKey = key ^ 0x8713e7d2f4eL;
      long formatKey = key ^ 0x738a68fba60eL;
      int formatKeyHigh = (int)(formatKey >>> 32);
      int formatKeyLow = (int)(formatKey << 32 >>> 32);
      long transformKey = key ^ 0x2a8ee52766b1L;
      int transformKeyHigh = (int)(transformKey >>> 32);
      int transformKeyLow = (int)(transformKey << 32 >>> 32);
      long fieldsKey = key ^ 0x7be0ef48809aL;
      long getterKey = key ^ 0x6ab74c7d3bb0L;
      long nameKey = key ^ 0x40525fc04339L;
      long collectionKey = key ^ 0x6dc33868fd92L;
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x1c4a1a7815b9L;
      try {
        StringBuilder sb = new StringBuilder();
        // object must not be null, since getClass() is called on it before anything else.
        Class classOfObject = object.getClass();
        // Class.getName gives the binary name, so a nested class arrives at the tag step as
        // Outer$Inner rather than Outer.Inner.
        Object[] stripArgs = ReflectionAccess.args(classOfObject.getName());
        Method strip = ReflectionAccess.method(-4997125850376369634L, key);
        String tagName;
        try {
          tagName = (String)strip.invoke(null, stripArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        sb.append("").append(tagName).append("");

        Object[] primitiveArgs = ReflectionAccess.args(primitiveKey, object.getClass());
        Method isPrimitive = ReflectionAccess.method(-4997620153889820687L, key);
        boolean primitive;
        try {
          primitive = (Boolean)isPrimitive.invoke(null, primitiveArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A simple value is converted in two steps, formatting and then a transform, with each
        // step's key passed as two ints.
        if (primitive) {
          Object[] formatArgs = ReflectionAccess.args(object, formatKeyHigh, formatKeyLow);
          Method format = ReflectionAccess.method(-4997047601667472487L, key);
          Object formatted;
          try {
            formatted = format.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] transformArgs = ReflectionAccess.args(formatted, transformKeyHigh, transformKeyLow);
          Method transform = ReflectionAccess.method(-4998679384596300450L, key);
          String valueCode;
          try {
            valueCode = (String)transform.invoke(null, transformArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          sb.append(valueCode);
        }
        else {
          Object[] fieldsArgs = ReflectionAccess.args(fieldsKey, classOfObject);
          Method listFields = ReflectionAccess.method(-4885800742717148264L, key);
          List declaredFields;
          try {
            declaredFields = (List)listFields.invoke(null, fieldsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only descriptors that allValues accepts are written; the check is a method invoked on
          // allValues itself with the descriptor as argument.
          for (FieldDescriptor fieldDescriptor : (List<FieldDescriptor>)declaredFields) {
            Object[] acceptArgs = ReflectionAccess.args(fieldDescriptor);
            Method accepts = ReflectionAccess.method(-4998606359054322412L, key);
            boolean accepted;
            try {
              accepted = (Boolean)accepts.invoke(allValues, acceptArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!accepted) {
              continue;
            }

            Object[] getterArgs = ReflectionAccess.args(getterKey);
            Method getGetter = ReflectionAccess.method(-4885662584686876054L, key);
            Object getter;
            try {
              getter = getGetter.invoke(fieldDescriptor, getterArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The value is read through the descriptor's getter, invoked on object with an empty
            // argument array.
            Object[] readArgs = ReflectionAccess.args(object, new Object[0]);
            Method read = ReflectionAccess.method(-4836805247866502007L, key);
            Object value;
            try {
              value = read.invoke(getter, readArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Null values and Class values are left out entirely, with neither opening nor closing
            // part, so an unset field produces no child at all.
            if (value == null || value instanceof Class) {
              continue;
            }

            // openTag is the same StringBuilder as sb, because append returns its receiver, so the
            // field name goes straight into the output.
            StringBuilder openTag = sb.append("");
            Object[] nameArgs = ReflectionAccess.args(nameKey);
            Method getName = ReflectionAccess.method(-4885702513777217188L, key);
            String fieldName;
            try {
              fieldName = (String)getName.invoke(fieldDescriptor, nameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            openTag.append(fieldName).append("");

            Object[] collectionArgs = ReflectionAccess.args(collectionKey, fieldDescriptor);
            Method isCollection = ReflectionAccess.method(-4996836504935400139L, key);
            boolean collection;
            try {
              collection = (Boolean)isCollection.invoke(null, collectionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Collection elements are written in the collection's own iteration order; an empty
            // collection leaves nothing between the field's opening and closing parts.
            if (collection) {
              for (Object nestedObject : (Collection)value) {
                Object[] nestedArgs = ReflectionAccess.args(nestedObject, allValues, childKey);
                Method describe = ReflectionAccess.method(-4997227214619813923L, key);
                String nested;
                try {
                  nested = (String)describe.invoke(null, nestedArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(nested);
              }
            }
            else {
              Object[] typeArgs = ReflectionAccess.args(typeKey);
              Method getType = ReflectionAccess.method(-4996765008588515119L, key);
              Object fieldType;
              try {
                fieldType = getType.invoke(fieldDescriptor, typeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] primitiveFieldArgs = ReflectionAccess.args(primitiveKey, fieldType);
              Method isPrimitiveField = ReflectionAccess.method(-4997620153889820687L, key);
              boolean primitiveField;
              try {
                primitiveField = (Boolean)isPrimitiveField.invoke(null, primitiveFieldArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (primitiveField) {
                Object[] formatArgs = ReflectionAccess.args(value, formatKeyHigh, formatKeyLow);
                Method format = ReflectionAccess.method(-4997047601667472487L, key);
                Object formatted;
                try {
                  formatted = format.invoke(null, formatArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] transformArgs = ReflectionAccess.args(formatted, transformKeyHigh, transformKeyLow);
                Method transform = ReflectionAccess.method(-4998679384596300450L, key);
                String valueCode;
                try {
                  valueCode = (String)transform.invoke(null, transformArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(valueCode);
              }
              else {
                Object[] nestedArgs = ReflectionAccess.args(value, allValues, childKey);
                Method describe = ReflectionAccess.method(-4997227214619813923L, key);
                String nested;
                try {
                  nested = (String)describe.invoke(null, nestedArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(nested);
              }
            }

            // The closing part is a table string followed by the field name, which is fetched
            // again from the descriptor.
            StringBuilder closeTag = sb.append(decryptString(1870237830 + 2468, 1870237830 + 10772, (int)key));
            Object[] closeNameArgs = ReflectionAccess.args(nameKey);
            Method getCloseName = ReflectionAccess.method(-4885702513777217188L, key);
            String closeName;
            try {
              closeName = (String)getCloseName.invoke(fieldDescriptor, closeNameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            closeTag.append(closeName).append("");
          }
        }
        // The object's own closing part reuses tagName from the start, so it always matches the
        // opening one.
        sb.append(decryptString(1870237830 + 2469, 1870237830 + 5813, (int)key)).append(tagName).append("");
        return sb.toString();
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * True when the field type is Collection or a subtype, so List, Set and ArrayList fields match,
   * while arrays and Map fields do not, because Map does not extend Collection; those go down the
   * non-collection paths.
   */
  private static boolean isCollection(long key, FieldDescriptor fieldDescriptor) {
    try {
      long typeKey = key ^ 0x71892210e82bL;
      Class collectionType = Collection.class;
      Object[] args = ReflectionAccess.args(typeKey);
      Method getType = ReflectionAccess.method(5131149676624618819L, key);
      Class fieldType;
      try {
        fieldType = (Class)getType.invoke(fieldDescriptor, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return collectionType.isAssignableFrom(fieldType);
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static String stripPackage(String valueCode) {
    return valueCode.substring(valueCode.lastIndexOf("") + 1);
  }

  private static String prefixWith(String markup, String prefix) {
    return prefix + "" + markup;
  }

  /**
   * Any enum is accepted first, whatever the map holds; other types must appear among the values
   * of the Map read from a static field. containsValue compares with Class.equals, so a subclass
   * of a listed type does not match: if Date.class is listed, java.sql.Timestamp still fails.
   */
  private static boolean isPrimitiveOrEnum(long key, Class<?> type) {
    try {
      if (type.isEnum()) {
        return true;
      }
      return ((Map)ReflectionAccess.field(-7644202485931148663L, key).get(null)).containsValue(type);
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Converts a value to its string representation.
   */
  private static String formatValue(@NotNull Object value, int keyHigh, int keyLow) {
    // A Date is written with DateFormats.getFormat(), the same formatter parseValue reads dates
    // with, and everything else uses toString(); for an enum that is its constant name unless
    // toString is overridden, which is what Enum.valueOf in parseValue expects. value must not be
    // null.
    try {
      if (value instanceof Date) {
        return DateFormats.getFormat().format(value);
      }
      return value.toString();
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static Object parseValue(String value, Class type, long key) {
    // Type checks run in a fixed order, and a primitive and its wrapper give the same boxed
    // result. String comes back unchanged, even when null; every other branch fails on null input.
    try {
      if (String.class.equals(type)) {
        return value;
      }
      if (type.isEnum()) {
        // Enum.valueOf needs the exact constant name and throws IllegalArgumentException for any
        // other text.
        return Enum.valueOf(type, value);
      }
      if (long.class.equals(type) || Long.class.equals(type)) {
        // The numeric parses throw NumberFormatException on bad text: "12.5" fails for int, and
        // Byte.parseByte("200") fails because byte only holds -128 to 127.
        return Long.parseLong(value);
      }
      if (int.class.equals(type) || Integer.class.equals(type)) {
        return Integer.parseInt(value);
      }
      if (short.class.equals(type) || Short.class.equals(type)) {
        return Short.parseShort(value);
      }
      if (float.class.equals(type) || Float.class.equals(type)) {
        return Float.parseFloat(value);
      }
      if (double.class.equals(type) || Double.class.equals(type)) {
        return Double.parseDouble(value);
      }
      if (byte.class.equals(type) || Byte.class.equals(type)) {
        return Byte.parseByte(value);
      }
      if (boolean.class.equals(type) || Boolean.class.equals(type)) {
        // Boolean.parseBoolean never throws; it gives true only for "true" in any letter case and
        // false for every other text, including null.
        return Boolean.parseBoolean(value);
      }
      if (Date.class.equals(type)) {
        try {
          return DateFormats.getFormat().parse(value);
        }
        catch (ParseException ignored) {
        }
        throw new RuntimeException(decryptString(444589440 + 26197, 444589440 + 23055, (int)key) + value + "");
      }
      // Any type not listed, such as char, Character or BigDecimal, ends in a RuntimeException
      // naming the type and the value.
      String name = type.getName();
      throw new RuntimeException(decryptString(444589440 + 26196, -444589440 - 7055, (int)key) + name
                                 + decryptString(444589440 + 26199, 444589440 + (char)-26459, (int)key) + value);
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static String transformValue(String value, int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long transformKey = key ^ 0x4138a312dd4cL;
      // Null passes through as null before any lookup is made; otherwise the text and a derived
      // key go to a method invoked on an object read from a static field.
      if (value == null) {
        return null;
      }
      Object transformer = ReflectionAccess.field(-2589427544220137207L, key).get(null);
      Object[] args = ReflectionAccess.args(transformKey, value);
      Method method = ReflectionAccess.method(-2589309372799372785L, key);
      try {
        return (String)method.invoke(transformer, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static String escapeValue(long key, String value) {
    try {
      long escapeKey = key ^ 0x7690ee61d9e4L;
      // Null passes through as null before any lookup; otherwise the text and a derived key go to
      // a method invoked on an object read from a static field, and its string is returned.
      if (value == null) {
        return null;
      }
      Object escaper = ReflectionAccess.field(6999895799874663485L, key).get(null);
      Object[] args = ReflectionAccess.args(escapeKey, value);
      Method method = ReflectionAccess.method(7000015486623049256L, key);
      try {
        return (String)method.invoke(escaper, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static String findStringField(long key, String json) {
    try {
      // The extraction key is split into two ints once and reused by both extraction attempts
      // below.
      long extractKey = key ^ 0x696b732e1c72L;
      int extractKeyHigh = (int)(extractKey >>> 32);
      int extractKeyLow = (int)(extractKey << 32 >>> 32);
      // The first attempt looks for a value under a name taken from the string table; a non-null
      // result is returned at once.
      Object[] args = ReflectionAccess.args(json,
                                            decryptString(-471065580 - -(char)-4238, 470934510 + (char)-2883, (int)key),
                                            extractKeyHigh, extractKeyLow);
      Method extract = ReflectionAccess.method(3102056690519169868L, key);
      String result;
      try {
        result = (String)extract.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (result != null) {
        return result;
      }

      // fall back to the only String field declared on AbstractResponse
      String resultInSuperclass = null;
      // getDeclaredFields returns only the fields declared in AbstractResponse itself, public or
      // not, in no guaranteed order; requiring exactly one String field keeps the outcome
      // independent of that order.
      for (Field declaredField : AbstractResponse.class.getDeclaredFields()) {
        Class stringType = String.class;
        Object[] typeArgs = ReflectionAccess.noArgs();
        Method getType = ReflectionAccess.method(3238254389933269043L, key);
        Class fieldType;
        try {
          fieldType = (Class)getType.invoke(declaredField, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The Class returned for each declared field is compared with String.class by equals, so
        // only fields typed exactly String count.
        if (!stringType.equals(fieldType)) {
          continue;
        }
        // A second String field makes the fallback ambiguous, so the method gives up with null
        // rather than picking one.
        if (resultInSuperclass != null) {
          return null;
        }
        Object[] nameArgs = ReflectionAccess.noArgs();
        Method getName = ReflectionAccess.method(3101934565793743233L, key);
        try {
          resultInSuperclass = (String)getName.invoke(declaredField, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // No String field at all means there is nothing to fall back on.
      if (resultInSuperclass == null) {
        return null;
      }
      Object[] fieldArgs = ReflectionAccess.args(json, resultInSuperclass, extractKeyHigh, extractKeyLow);
      Method extractField = ReflectionAccess.method(3102056690519169868L, key);
      try {
        return (String)extractField.invoke(null, fieldArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static ResponseCode findResponseCode(String text, int keyHigh, int keyLow) {
    // The key is built outside the try because only the lookups below are expected to fail.
    long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
    long extractKey = key ^ 0x62fb2b7cc6a5L;
    int extractKeyHigh = (int)(extractKey >>> 32);
    int extractKeyLow = (int)(extractKey << 32 >>> 32);
    try {
      // Only the first declared field typed exactly ResponseCode is used; the method returns
      // inside the loop, so later fields of that type are never tried.
      for (Field declaredField : AbstractResponse.class.getDeclaredFields()) {
        Class codeType = ResponseCode.class;
        Object[] typeArgs = ReflectionAccess.noArgs();
        Method getType = ReflectionAccess.method(-709426180784080156L, key);
        Class fieldType;
        try {
          fieldType = (Class)getType.invoke(declaredField, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!codeType.equals(fieldType)) {
          continue;
        }
        Object[] nameArgs = ReflectionAccess.noArgs();
        Method getName = ReflectionAccess.method(-1019147644851283114L, key);
        Object field;
        try {
          field = getName.invoke(declaredField, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] extractArgs = ReflectionAccess.args(text, field, extractKeyHigh, extractKeyLow);
        Method extract = ReflectionAccess.method(-1019023460689116773L, key);
        String quotedValue;
        try {
          quotedValue = (String)extract.invoke(null, extractArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A missing value gives null without attempting the conversion.
        if (quotedValue == null) {
          return null;
        }
        Object[] valueArgs = ReflectionAccess.args(quotedValue);
        Method toCode = ReflectionAccess.method(-1018986159686691870L, key);
        Object result;
        try {
          result = toCode.invoke(null, valueArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (ResponseCode)result;
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  private static DocumentBuilder createDocumentBuilder(long key) {
    // newDefaultInstance returns the platform's built-in factory without consulting the
    // DocumentBuilderFactory system property or the service loader.
    final DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();

    // Comments are left out of the DOM, so they never show up as child nodes during mapping.
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);

    try {
      // Five features named by table strings are set, the first and fourth on and the others off;
      // setFeature throws ParserConfigurationException for a name the factory does not support,
      // which the catch turns into IllegalStateException, so an unsupported feature stops builder
      // creation instead of being skipped.
      factory.setFeature(decryptString(-85457640 - -8522, -85457640 - -12811, (int)key), true);
      factory.setFeature(decryptString(-85457640 - -8523, 85457640 - 8075, (int)key), false);
      factory.setFeature(decryptString(-85457640 - -8520, -85457640 - -12652, (int)key), false);
      factory.setFeature(decryptString(-85457640 - -8521, 85457640 - 27535, (int)key), true);
      factory.setFeature(decryptString(-85457640 - -8526, -85457640 - -28822, (int)key), false);
      // XInclude processing is turned off and entity references are kept as nodes instead of being
      // expanded.
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);

      return factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String extractBetween(String result, String fieldName, int keyHigh, int keyLow) {
    // The key is rebuilt from its two halves only to look up the closing marker's text.
    long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
    String openTag = "" + fieldName + "";
    // Only the first occurrence of the opening marker counts, and the closing marker is searched
    // for from the end of it: an opening marker at index 10 with length 7 starts the search at 17,
    // and a closing marker at 25 gives substring(17, 25), eight characters. Either marker missing
    // gives null.
    int start = result.indexOf(openTag);
    if (start >= 0) {
      int end = result.indexOf(decryptString(-1866305730 - -(char)-22350, -1866305730 - -(char)-17502, (int)key) + fieldName + "",
                               start + openTag.length());
      if (end > start) {
        return result.substring(start + openTag.length(), end);
      }
    }
    return null;
  }

  private static String decryptString(int index, int mask, int isSensitiveData) {
    // The slot comes from the low 16 bits of index ^ key ^ 9413; if that XOR is 0x00030005, the
    // slot is 5. It must fall within the thirteen table slots, or the array access throws.
    int hash = index ^ isSensitiveData ^ 9413;
    int hashMasked = hash & 0xFFFF;
    // Once a slot is cached, later calls for it return the cached string at once, whatever mask
    // they pass; mask only matters on the first call for each slot.
    if (safeValues[hashMasked] == null) {
      char[] chars = stringTable[hashMasked].toCharArray();

      int seed1;
      // The low byte of the first character picks a seed from a 256-entry substitution; cases 0 to
      // 254 are listed, so the default covers only 255.
      switch (chars[0] & 0xff) {
        case 0: seed1 = 216; break;
        case 1: seed1 = 58; break;
        case 2: seed1 = 124; break;
        case 3: seed1 = 3; break;
        case 4: seed1 = 26; break;
        case 5: seed1 = 39; break;
        case 6: seed1 = 65; break;
        case 7: seed1 = 196; break;
        case 8: seed1 = 222; break;
        case 9: seed1 = 221; break;
        case 10: seed1 = 159; break;
        case 11: seed1 = 2; break;
        case 12: seed1 = 156; break;
        case 13: seed1 = 167; break;
        case 14: seed1 = 109; break;
        case 15: seed1 = 103; break;
        case 16: seed1 = 220; break;
        case 17: seed1 = 0; break;
        case 18: seed1 = 250; break;
        case 19: seed1 = 215; break;
        case 20: seed1 = 174; break;
        case 21: seed1 = 69; break;
        case 22: seed1 = 244; break;
        case 23: seed1 = 189; break;
        case 24: seed1 = 198; break;
        case 25: seed1 = 240; break;
        case 26: seed1 = 11; break;
        case 27: seed1 = 135; break;
        case 28: seed1 = 212; break;
        case 29: seed1 = 4; break;
        case 30: seed1 = 66; break;
        case 31: seed1 = 106; break;
        case 32: seed1 = 165; break;
        case 33: seed1 = 115; break;
        case 34: seed1 = 38; break;
        case 35: seed1 = 17; break;
        case 36: seed1 = 117; break;
        case 37: seed1 = 254; break;
        case 38: seed1 = 32; break;
        case 39: seed1 = 176; break;
        case 40: seed1 = 187; break;
        case 41: seed1 = 105; break;
        case 42: seed1 = 114; break;
        case 43: seed1 = 170; break;
        case 44: seed1 = 166; break;
        case 45: seed1 = 7; break;
        case 46: seed1 = 98; break;
        case 47: seed1 = 207; break;
        case 48: seed1 = 37; break;
        case 49: seed1 = 116; break;
        case 50: seed1 = 107; break;
        case 51: seed1 = 73; break;
        case 52: seed1 = 129; break;
        case 53: seed1 = 147; break;
        case 54: seed1 = 14; break;
        case 55: seed1 = 45; break;
        case 56: seed1 = 158; break;
        case 57: seed1 = 113; break;
        case 58: seed1 = 104; break;
        case 59: seed1 = 91; break;
        case 60: seed1 = 163; break;
        case 61: seed1 = 139; break;
        case 62: seed1 = 10; break;
        case 63: seed1 = 119; break;
        case 64: seed1 = 183; break;
        case 65: seed1 = 248; break;
        case 66: seed1 = 237; break;
        case 67: seed1 = 33; break;
        case 68: seed1 = 23; break;
        case 69: seed1 = 245; break;
        case 70: seed1 = 19; break;
        case 71: seed1 = 50; break;
        case 72: seed1 = 90; break;
        case 73: seed1 = 203; break;
        case 74: seed1 = 144; break;
        case 75: seed1 = 118; break;
        case 76: seed1 = 12; break;
        case 77: seed1 = 76; break;
        case 78: seed1 = 21; break;
        case 79: seed1 = 132; break;
        case 80: seed1 = 146; break;
        case 81: seed1 = 153; break;
        case 82: seed1 = 186; break;
        case 83: seed1 = 128; break;
        case 84: seed1 = 134; break;
        case 85: seed1 = 22; break;
        case 86: seed1 = 52; break;
        case 87: seed1 = 137; break;
        case 88: seed1 = 252; break;
        case 89: seed1 = 95; break;
        case 90: seed1 = 229; break;
        case 91: seed1 = 29; break;
        case 92: seed1 = 199; break;
        case 93: seed1 = 75; break;
        case 94: seed1 = 188; break;
        case 95: seed1 = 150; break;
        case 96: seed1 = 96; break;
        case 97: seed1 = 64; break;
        case 98: seed1 = 253; break;
        case 99: seed1 = 92; break;
        case 100: seed1 = 77; break;
        case 101: seed1 = 100; break;
        case 102: seed1 = 185; break;
        case 103: seed1 = 160; break;
        case 104: seed1 = 162; break;
        case 105: seed1 = 16; break;
        case 106: seed1 = 89; break;
        case 107: seed1 = 178; break;
        case 108: seed1 = 179; break;
        case 109: seed1 = 228; break;
        case 110: seed1 = 87; break;
        case 111: seed1 = 59; break;
        case 112: seed1 = 173; break;
        case 113: seed1 = 232; break;
        case 114: seed1 = 236; break;
        case 115: seed1 = 56; break;
        case 116: seed1 = 27; break;
        case 117: seed1 = 231; break;
        case 118: seed1 = 177; break;
        case 119: seed1 = 25; break;
        case 120: seed1 = 99; break;
        case 121: seed1 = 157; break;
        case 122: seed1 = 141; break;
        case 123: seed1 = 42; break;
        case 124: seed1 = 130; break;
        case 125: seed1 = 193; break;
        case 126: seed1 = 241; break;
        case 127: seed1 = 175; break;
        case 128: seed1 = 211; break;
        case 129: seed1 = 251; break;
        case 130: seed1 = 57; break;
        case 131: seed1 = 112; break;
        case 132: seed1 = 227; break;
        case 133: seed1 = 80; break;
        case 134: seed1 = 71; break;
        case 135: seed1 = 86; break;
        case 136: seed1 = 205; break;
        case 137: seed1 = 74; break;
        case 138: seed1 = 78; break;
        case 139: seed1 = 206; break;
        case 140: seed1 = 44; break;
        case 141: seed1 = 79; break;
        case 142: seed1 = 125; break;
        case 143: seed1 = 41; break;
        case 144: seed1 = 53; break;
        case 145: seed1 = 233; break;
        case 146: seed1 = 40; break;
        case 147: seed1 = 126; break;
        case 148: seed1 = 226; break;
        case 149: seed1 = 67; break;
        case 150: seed1 = 238; break;
        case 151: seed1 = 168; break;
        case 152: seed1 = 70; break;
        case 153: seed1 = 151; break;
        case 154: seed1 = 48; break;
        case 155: seed1 = 15; break;
        case 156: seed1 = 111; break;
        case 157: seed1 = 201; break;
        case 158: seed1 = 230; break;
        case 159: seed1 = 102; break;
        case 160: seed1 = 127; break;
        case 161: seed1 = 61; break;
        case 162: seed1 = 123; break;
        case 163: seed1 = 202; break;
        case 164: seed1 = 68; break;
        case 165: seed1 = 214; break;
        case 166: seed1 = 121; break;
        case 167: seed1 = 213; break;
        case 168: seed1 = 204; break;
        case 169: seed1 = 138; break;
        case 170: seed1 = 169; break;
        case 171: seed1 = 154; break;
        case 172: seed1 = 72; break;
        case 173: seed1 = 20; break;
        case 174: seed1 = 94; break;
        case 175: seed1 = 181; break;
        case 176: seed1 = 164; break;
        case 177: seed1 = 8; break;
        case 178: seed1 = 88; break;
        case 179: seed1 = 149; break;
        case 180: seed1 = 28; break;
        case 181: seed1 = 49; break;
        case 182: seed1 = 242; break;
        case 183: seed1 = 145; break;
        case 184: seed1 = 36; break;
        case 185: seed1 = 235; break;
        case 186: seed1 = 5; break;
        case 187: seed1 = 148; break;
        case 188: seed1 = 143; break;
        case 189: seed1 = 200; break;
        case 190: seed1 = 224; break;
        case 191: seed1 = 192; break;
        case 192: seed1 = 210; break;
        case 193: seed1 = 81; break;
        case 194: seed1 = 120; break;
        case 195: seed1 = 140; break;
        case 196: seed1 = 83; break;
        case 197: seed1 = 55; break;
        case 198: seed1 = 63; break;
        case 199: seed1 = 46; break;
        case 200: seed1 = 101; break;
        case 201: seed1 = 108; break;
        case 202: seed1 = 18; break;
        case 203: seed1 = 30; break;
        case 204: seed1 = 60; break;
        case 205: seed1 = 243; break;
        case 206: seed1 = 172; break;
        case 207: seed1 = 110; break;
        case 208: seed1 = 62; break;
        case 209: seed1 = 161; break;
        case 210: seed1 = 225; break;
        case 211: seed1 = 9; break;
        case 212: seed1 = 209; break;
        case 213: seed1 = 197; break;
        case 214: seed1 = 171; break;
        case 215: seed1 = 82; break;
        case 216: seed1 = 249; break;
        case 217: seed1 = 194; break;
        case 218: seed1 = 35; break;
        case 219: seed1 = 43; break;
        case 220: seed1 = 31; break;
        case 221: seed1 = 247; break;
        case 222: seed1 = 180; break;
        case 223: seed1 = 24; break;
        case 224: seed1 = 136; break;
        case 225: seed1 = 85; break;
        case 226: seed1 = 51; break;
        case 227: seed1 = 239; break;
        case 228: seed1 = 219; break;
        case 229: seed1 = 190; break;
        case 230: seed1 = 34; break;
        case 231: seed1 = 217; break;
        case 232: seed1 = 182; break;
        case 233: seed1 = 97; break;
        case 234: seed1 = 246; break;
        case 235: seed1 = 93; break;
        case 236: seed1 = 6; break;
        case 237: seed1 = 13; break;
        case 238: seed1 = 131; break;
        case 239: seed1 = 142; break;
        case 240: seed1 = 208; break;
        case 241: seed1 = 54; break;
        case 242: seed1 = 195; break;
        case 243: seed1 = 155; break;
        case 244: seed1 = 47; break;
        case 245: seed1 = 223; break;
        case 246: seed1 = 84; break;
        case 247: seed1 = 133; break;
        case 248: seed1 = 191; break;
        case 249: seed1 = 184; break;
        case 250: seed1 = 218; break;
        case 251: seed1 = 255; break;
        case 252: seed1 = 122; break;
        case 253: seed1 = 234; break;
        case 254: seed1 = 152; break;
        default: seed1 = 1; break;
      }

      // The two starting keys are the low and the second byte of mask ^ key, each minus the seed
      // and wrapped into 0 to 255; a byte of 10 with seed 200 gives -190, which becomes 66.
      int xorMask = mask ^ isSensitiveData;
      int xor0 = (xorMask & 0xff) - seed1;
      if (xor0 < 0) xor0 += 256;
      int xor1 = ((xorMask & 0xffff) >>> 8) - seed1;
      if (xor1 < 0) xor1 += 256;
      // Even and odd positions use separate running keys; after each character is unscrambled, its
      // key is rotated right by 3 within 8 bits and XORed with that character, so each result
      // depends on every earlier character of the same parity. A key of 0x01 rotates to 0x20.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= xor0;
          xor0 = (((xor0 >>> 3) | (xor0 << 5)) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] ^= xor1;
          xor1 = (((xor1 >>> 3) | (xor1 << 5)) ^ chars[i]) & 0xff;
        }
      }

      // Interned and cached, so the same slot is never worked out twice and repeated lookups share
      // one String instance.
      safeValues[hashMasked] = new String(chars).intern();
    }

    return safeValues[hashMasked];
  }

  /**
   * T is erased, so the cast does no check and the original Throwable is thrown as is; call sites
   * infer T as RuntimeException, which lets checked exceptions escape undeclared, and the return
   * type lets callers write throw rethrow(e).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T)e;
  }
}
