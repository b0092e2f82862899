/*
 * Parses a JSON byte array with Jackson's streaming parser and walks it recursively, calling back
 * into a handler for each object, array, field and scalar value. Each step from one method to the
 * next goes through a reflective call: a Method is looked up through ReflectionAccess from a
 * constant and a 64-bit key, the arguments are packed with ReflectionAccess.buildArgs, and most
 * callees receive a key derived from their caller's key by XOR with a fixed constant, sometimes
 * split into two int halves. Two of the public entry points wrap their inputs into a FieldHolder
 * or VarargsCall, run the parse and then read a field or call a method on the object that comes
 * back. The handler can refuse an object or array to have it skipped, and a false answer from a
 * closing or value callback throws ParseAbort, which parseJson catches. Failure messages start
 * with text decoded lazily from a static table.
 */
package com.intellij.ide.remote;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Reads JSON with Jackson and hands its parts to a handler through reflective calls.
 */
@ApiStatus.Internal
public final class JsonReflectionBridge {
  /**
   * XORs the key with a constant and splits the result into high and low int halves, packing them
   * with the data and context in the order of readField's parameters, with a null string last. The
   * target Method is found from a constant plus the caller's unchanged key.
   * InvocationTargetException is unwrapped so that the invoked method's own exception reaches the
   * caller instead of the reflection wrapper.
   */
  public static Object invokeEntry(byte[] data, CallContext context, long key) throws Throwable {
    long derived = key ^ 0xb7ff6fe59d6L;
    int high = (int) (derived >>> 32);
    // Shifting left and then unsigned right by 32 keeps only the low 32 bits; for derived
    // 0x00000001_FFFFFFFF, high is 1 and low is -1 as an int.
    int low = (int) (derived << 32 >>> 32);
    Object[] args = ReflectionAccess.buildArgs(high, data, context, low, null);
    Method method = ReflectionAccess.findMethod(-6663798730175288697L, key);
    try {
      return (Object) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  public static Object readField(int keyHigh, byte[] data, CallContext context, int keyLow, String text) throws Throwable {
    // Rejoins the two int halves into a long; the low half is shifted up and back down unsigned so
    // its sign bit does not spread into the high word. With keyHigh 1 and keyLow -1 the key is
    // 0x00000001_FFFFFFFF, whereas a plain widening of -1 would set all 64 bits.
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    long argsKey = key ^ 0x7596e578dc73L;
    // The FieldHolder carries the text, the context and a further key derivative; the argument
    // order of byte array, long and holder matches parseJson's parameters.
    Object[] args = ReflectionAccess.buildArgs(data, argsKey, new FieldHolder(text, context, key ^ 0xce1c73fd980L));
    Method method = ReflectionAccess.findMethod(-176599246182398308L, key);
    FieldHolder holder;
    try {
      // The reflective result is cast to FieldHolder, so the invoked method has to return an
      // object of that type or a ClassCastException follows.
      holder = (FieldHolder) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The Field is resolved like the methods, from a constant and the rejoined key, and its value
    // on the returned holder is the result, cast to String.
    Field field = ReflectionAccess.findField(-179176452946208166L, key);
    return (String) field.get(holder);
  }

  /**
   * Works in two reflective steps: a static dispatch with the data, a derived key and a new
   * VarargsCall that wraps the extra contexts, another key and the main context, and then an
   * instance call on the VarargsCall that comes back, given the two int halves of a third key.
   * Each of the three keys is the input key XORed with its own constant. Called with no extra
   * contexts, Java passes an empty array rather than null.
   */
  public static Object invokeVarargs(byte[] data, CallContext context, long key, CallContext... extraContexts) throws Throwable {
    long callKey = key ^ 0x47ac71617808L;
    long argsKey = key ^ 0x335d8c50e3afL;
    long derived = key ^ 0x4fc78210fa17L;
    int high = (int) (derived >>> 32);
    int low = (int) (derived << 32 >>> 32);
    Object[] args = ReflectionAccess.buildArgs(data, argsKey, new VarargsCall(extraContexts, callKey, context));
    Method method = ReflectionAccess.findMethod(-4444822893647726272L, key);
    VarargsCall call;
    try {
      call = (VarargsCall) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The second call gets only the split halves of the third key; the VarargsCall already holds
    // everything else it was built with.
    Object[] callArgs = ReflectionAccess.buildArgs(high, low);
    Method callMethod = ReflectionAccess.findMethod(-4440729326583455231L, key);
    try {
      // This Method is invoked on the returned VarargsCall instance, not statically.
      return (Object) callMethod.invoke(call, callArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Creates a fresh Jackson parser over the whole array and, when the StringTable result is null
   * and the input has at least one token, hands the parser positioned on that first token to a
   * static method whose argument order matches parseObjectBody. Input without tokens therefore
   * triggers no callbacks and only closes the parser. A ParseAbort from any depth is swallowed,
   * and the same handler instance is returned in either case.
   */
  private static JsonHandler parseJson(byte[] data, long key, JsonHandler handler) throws Throwable {
    long derived = key ^ 0x5aa374517f65L;
    int high = (int) (derived >>> 32);
    int low = (int) (derived << 32 >>> 32);
    // The parse methods each read StringTable.getStrings() once at entry and take their normal
    // branches only when it returns null.
    String[] flags = StringTable.getStrings();
    try {
      JsonParser parser = new JsonFactory().createParser(data);
      try {
        if (flags == null && parser.nextToken() != null) {
          Object[] args = ReflectionAccess.buildArgs(high, low, null, parser, handler);
          Method method = ReflectionAccess.findMethod(2445664392085558331L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable e) {
        // on failure the parser is closed only for a positive key
        if (key > 0L) {
          try {
            parser.close();
          } catch (Throwable closeError) {
            // A failure in close is attached as suppressed, so the original exception stays the
            // one that is thrown.
            e.addSuppressed(closeError);
          }
        }
        throw e;
      }
      // On the normal path the parser is closed whatever the key's sign.
      parser.close();
    } catch (ParseAbort ignored) {
    }
    return handler;
  }

  /**
   * Expects the parser on START_OBJECT. The handler's enter callback, invoked on the handler with
   * a key and the name, decides between walking the fields and skipping the whole object; either
   * way the parser then sits on the matching END_OBJECT. For a negative keyLow the exit callback
   * runs next and, on true, the parser moves past END_OBJECT, while false throws ParseAbort. Any
   * other start token, or a missing END_OBJECT, goes to the token reporter.
   */
  private static void parseObjectBody(int keyHigh, int keyLow, String name, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      // The same rejoin as in readField; the raw keyLow, not the rejoined key, decides whether the
      // closing token is checked.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long enterKey = key ^ 0x242ab8d2f191L;
      long fieldsKey = key ^ 0x6ae77aca05b0L;
      long exitKey = key ^ 0x6d6555d7ad8cL;
      long reportKey = key ^ 0x4bc6d9fb34cbL;
      String[] flags = StringTable.getStrings();
      JsonToken token = parser.currentToken();
      if (flags == null && token == JsonToken.START_OBJECT) {
        Object[] enterArgs = ReflectionAccess.buildArgs(enterKey, name);
        Method enterMethod = ReflectionAccess.findMethod(6815294077690918129L, key);
        boolean descend;
        try {
          // The callback result is unboxed, so a null return would throw NullPointerException
          // here.
          descend = (Boolean) enterMethod.invoke(handler, enterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (descend) {
          // Steps off START_OBJECT so the field loop starts on the first FIELD_NAME, or on
          // END_OBJECT for an empty object.
          parser.nextToken();
          Object[] fieldsArgs = ReflectionAccess.buildArgs(fieldsKey, parser, handler);
          Method fieldsMethod = ReflectionAccess.findMethod(6815240551491236984L, key);
          try {
            fieldsMethod.invoke(null, fieldsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // skipChildren leaves the parser on the matching END_OBJECT without any callback for the
          // nested content.
          parser.skipChildren();
        }
        token = parser.currentToken();
        // a non-negative low key half ends here without checking the closing token
        if (keyLow >= 0) {
          return;
        }
        if (token == JsonToken.END_OBJECT) {
          Object[] exitArgs = ReflectionAccess.buildArgs(name, exitKey);
          Method exitMethod = ReflectionAccess.findMethod(6815988982324536538L, key);
          boolean accepted;
          try {
            accepted = (Boolean) exitMethod.invoke(handler, exitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (accepted) {
            // Moves past END_OBJECT so the caller continues on the token after this object.
            parser.nextToken();
            return;
          }
          // ParseAbort travels through the unwrapped reflective layers up to parseJson, which
          // swallows it.
          throw new ParseAbort();
        }
      }
      // Reached for a wrong start token, a wrong closing token or a non-null StringTable result;
      // the key-and-token arguments match reportToken's parameters.
      Object[] reportArgs = ReflectionAccess.buildArgs(reportKey, token);
      Method reportMethod = ReflectionAccess.findMethod(6815917568601179688L, key);
      try {
        reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow lets checked exceptions other than IOException leave unchanged despite the
      // narrower throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Loops over an object's members, starting just after START_OBJECT. For each FIELD_NAME it reads
   * the name, advances onto the value and dispatches to a method shaped like parseValue, which is
   * expected to leave the parser on the next FIELD_NAME or on END_OBJECT. With a null StringTable
   * result it returns on END_OBJECT, leaving that token for the caller to check, and for a
   * positive key also on END_ARRAY. Other tokens are reported, and if the reporter returns
   * normally the loop goes on.
   */
  private static void parseFields(long key, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      long valueKey = key ^ 0x6d370b06e585L;
      long reportKey = key ^ 0x2121a331317bL;
      String[] flags = StringTable.getStrings();
      String[] current;
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          // The name must be read before nextToken, which moves the parser onto the value.
          String fieldName = parser.currentName();
          parser.nextToken();
          Object[] valueArgs = ReflectionAccess.buildArgs(fieldName, valueKey, parser, handler);
          Method valueMethod = ReflectionAccess.findMethod(6568369536719899133L, key);
          try {
            valueMethod.invoke(null, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          current = flags;
          // After a field, a positive key with a non-null StringTable result stops the loop.
          if (key > 0L && current != null) {
            return;
          }
          // In a do-while, continue jumps to the loop test; only key 0 with a non-null StringTable
          // result falls through to the report below.
          if (key != 0L || current == null) {
            continue;
          }
        } else if (flags == null && (token == JsonToken.END_OBJECT || key > 0L && token == JsonToken.END_ARRAY)) {
          return;
        }
        Object[] reportArgs = ReflectionAccess.buildArgs(reportKey, token);
        Method reportMethod = ReflectionAccess.findMethod(6568335189571486616L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The loop test depends only on the StringTable result taken at entry, so with a null
        // result the loop is left only by a return or an exception.
        current = flags;
      } while (current == null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Dispatches on the current token: scalars go to the handler's value callback with their text,
   * START_OBJECT to a method shaped like parseObjectBody and START_ARRAY to one shaped like
   * parseArray. The object branch exists only for a positive key and a null StringTable result;
   * otherwise the single check further down compares the token with START_OBJECT and passes it to
   * the array reader. An unmatched token builds a message from decoded text plus the token's name
   * and passes it to a method with fail's single String parameter.
   */
  private static void parseValue(String name, long key, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      long valueKey = key ^ 0x19540aaf54a3L;
      long objectKey = key ^ 0x7d071cce035L;
      // objectKey is split because the object reader takes its key as two int halves.
      int objectHigh = (int) (objectKey >>> 32);
      int objectLow = (int) (objectKey << 32 >>> 32);
      // parseArray XORs its key with this same constant to form its element key, so each array
      // element gets back exactly this call's key: (key ^ C) ^ C = key.
      long arrayKey = key ^ 0x24ad09821777L;
      String[] flags = StringTable.getStrings();
      JsonToken token = parser.currentToken();
      if (flags == null && token.isScalarValue()) {
        // getText gives the scalar in its textual form, for example 42 for a number token or true
        // for a boolean.
        Object[] valueArgs = ReflectionAccess.buildArgs(name, valueKey, parser.getText());
        Method valueMethod = ReflectionAccess.findMethod(-4710596022911749902L, key);
        boolean accepted;
        try {
          accepted = (Boolean) valueMethod.invoke(handler, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          // Advancing past the scalar leaves the parser on the next FIELD_NAME, array element or
          // closing token.
          parser.nextToken();
          return;
        }
        throw new ParseAbort();
      }
      // without a positive key, a START_OBJECT token is handed to the array reader
      JsonToken expected = JsonToken.START_OBJECT;
      if (key > 0L && flags == null) {
        if (token == expected) {
          Object[] objectArgs = ReflectionAccess.buildArgs(objectHigh, objectLow, name, parser, handler);
          Method objectMethod = ReflectionAccess.findMethod(-4710514806798857365L, key);
          try {
            objectMethod.invoke(null, objectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        // With objects handled above, the check below now accepts only START_ARRAY.
        expected = JsonToken.START_ARRAY;
      }
      if (token == expected) {
        Object[] arrayArgs = ReflectionAccess.buildArgs(arrayKey, name, parser, handler);
        Method arrayMethod = ReflectionAccess.findMethod(-4710412615457674736L, key);
        try {
          arrayMethod.invoke(null, arrayArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a non-null StringTable result, the failure call below also runs after the array
        // reader returns.
        if (flags == null) {
          return;
        }
      }
      String tokenName = token.name();
      // decodeString picks its slot from the two constants and the low 32 bits of key; the decoded
      // text is joined with the token's enum name.
      Object[] failArgs = ReflectionAccess.buildArgs(decodeString(-1168095840 - -27392, 1168095840 - 29077, (int) key) + tokenName);
      Method failMethod = ReflectionAccess.findMethod(-4710480382224500257L, key);
      try {
        failMethod.invoke(null, failArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Expects START_ARRAY. The handler's enter callback takes the two halves of a derived key and
   * the name; true walks the elements one by one through a method shaped like parseValue, false
   * skips the array. For a positive key the END_ARRAY token then goes to the exit callback, which
   * moves past it on true and throws ParseAbort on false. A wrong start or closing token is
   * reported.
   */
  private static void parseArray(long key, String name, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      long enterKey = key ^ 0x5c71190c3e52L;
      int enterHigh = (int) (enterKey >>> 32);
      int enterLow = (int) (enterKey << 32 >>> 32);
      long elementKey = key ^ 0x24ad09821777L;
      long exitKey = key ^ 0x48ce37973bb4L;
      long reportKey = key ^ 0x68bba1b5c389L;
      String[] flags = StringTable.getStrings();
      JsonToken token = parser.currentToken();
      if (flags == null && token == JsonToken.START_ARRAY) {
        Object[] enterArgs = ReflectionAccess.buildArgs(enterHigh, enterLow, name);
        Method enterMethod = ReflectionAccess.findMethod(-6208856647780427203L, key);
        boolean descend;
        try {
          descend = (Boolean) enterMethod.invoke(handler, enterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (descend) {
          parser.nextToken();
          // Each element call must move the parser forward; for an empty array the token right
          // after the advance is already END_ARRAY and the loop body never runs.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            // Array elements have no field name, so null takes the place of the name argument.
            Object[] elementArgs = ReflectionAccess.buildArgs(null, elementKey, parser, handler);
            Method elementMethod = ReflectionAccess.findMethod(-6208844507393606897L, key);
            try {
              elementMethod.invoke(null, elementArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          // skipChildren leaves the parser on the matching END_ARRAY without callbacks for the
          // elements.
          parser.skipChildren();
        }
        token = parser.currentToken();
        // without a positive key the closing token is not checked
        if (key <= 0L) {
          return;
        }
        if (token == JsonToken.END_ARRAY) {
          Object[] exitArgs = ReflectionAccess.buildArgs(name, exitKey);
          Method exitMethod = ReflectionAccess.findMethod(-6209243439924182595L, key);
          boolean accepted;
          try {
            accepted = (Boolean) exitMethod.invoke(handler, exitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (accepted) {
            // Moves past END_ARRAY so the caller continues on the token after the array.
            parser.nextToken();
            return;
          }
          throw new ParseAbort();
        }
      }
      Object[] reportArgs = ReflectionAccess.buildArgs(reportKey, token);
      Method reportMethod = ReflectionAccess.findMethod(-6209017375809883798L, key);
      try {
        reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message from decoded text and the token's enum name and passes it to a method whose
   * single String parameter matches fail. A null token makes token.name() throw
   * NullPointerException before any call.
   */
  private static void reportToken(long key, JsonToken token) throws IOException {
    try {
      String tokenName = token.name();
      // Each (char) cast turns a negative literal into its unsigned 16-bit value before the
      // subtraction; (char) -5079, for example, is 65536 - 5079 = 60457.
      Object[] args = ReflectionAccess.buildArgs(decodeString(307752360 - (char) -30391, 307752360 - (char) -5079,
          (int) key) + tokenName);
      Method method = ReflectionAccess.findMethod(7664932064301952289L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void fail(String message) throws IOException {
    // Always throws, so it never returns normally to its caller.
    throw new JsonException(message);
  }

  static {
    // Splits the encoded text into chunks, unmasks each chunk, interns it into a two-slot table
    // and then allocates a two-slot cache for decodeString; each chunk fills the next slot.
    String[] strings = new String[2];
    int stringsIdx = 0;

    final String searchEnc = "";
    final int totalLen = searchEnc.length();
    // pos starts at -1 so the increment at the top of the loop makes the first chunk begin at 0;
    // that first chunk has the fixed length 17 and no length prefix.
    int pos = -1;
    int curByte = 109;
    int chunkLen = 17;
    // each chunk is prefixed by its length and xored with a 7-entry key mixed with a fixed byte
    while (true) {
      pos++;
      int end = pos + chunkLen;
      String sub = searchEnc.substring(pos, end);
      char[] chars = sub.toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask repeats every 7 characters; position 8, for example, uses case 1 because 8 % 7
        // is 1.
        switch (i % 7) {
          case 0:
            mask = 0x47;
            break;
          case 1:
            mask = 0x1a;
            break;
          case 2:
            mask = 0x6f;
            break;
          case 3:
            mask = 0x5b;
            break;
          case 4:
            mask = 0x45;
            break;
          case 5:
            mask = 0x3a;
            break;
          default:
            mask = 120;
            break;
        }
        // The mask is combined with the fixed curByte before the XOR, so both enter every
        // character.
        chars[i] = (char) (chars[i] ^ (curByte ^ mask));
        i++;
      } while (i < chars.length);
      String str = new String(chars);
      String interned = str.intern();
      strings[stringsIdx] = interned;
      stringsIdx++;

      // After a chunk, pos points at the next length char: for a first chunk ending at 17, the
      // char at 17 gives the next length n, and after the increment the next chunk covers
      // positions 18 to 17 + n.
      pos += chunkLen;
      if (pos < totalLen) {
        chunkLen = searchEnc.charAt(pos);
        continue;
      }
      break;
    }
    // These final fields are assigned here although they are declared further down; Java allows an
    // assignment by simple name before the declaration.
    stringTable = strings;
    decodedStrings = new String[2];
  }

  /**
   * Encoded entries, indexed by the slot that decodeString computes.
   */
  private static final String[] stringTable;
  /**
   * Decoded text per slot, filled on first use and returned to every later call for that slot.
   */
  private static final String[] decodedStrings;

  /**
   * Maps slot and key to a table index, then decodes that entry once and caches it. The index is
   * masked to 16 bits but both arrays hold two entries, so only 0 and 1 work and any other index
   * throws ArrayIndexOutOfBoundsException. The cache is keyed by index alone, so the mix and key
   * of the first call decide the text that all later calls for that slot receive.
   */
  private static String decodeString(int slot, int mix, int key) {
    int idx = (slot ^ key ^ 0xa88) & 0xffff;
    if (decodedStrings[idx] == null) {
      String encoded = stringTable[idx];
      char[] cs = encoded.toCharArray();
      int seedByte;
      // The seed is chosen by the low byte of the entry's first char; cases cover 0 to 254 and the
      // default takes 255.
      switch (cs[0] & 0xff) {
        case 0:
          seedByte = 0x9a;
          break;
        case 1:
          seedByte = 0xe3;
          break;
        case 2:
          seedByte = 0x7a;
          break;
        case 3:
          seedByte = 0xf5;
          break;
        case 4:
          seedByte = 0xb8;
          break;
        case 5:
          seedByte = 0x17;
          break;
        case 6:
          seedByte = 0xe4;
          break;
        case 7:
          seedByte = 0xc1;
          break;
        case 8:
          seedByte = 0x51;
          break;
        case 9:
          seedByte = 0xfa;
          break;
        case 10:
          seedByte = 0x9d;
          break;
        case 11:
          seedByte = 0xac;
          break;
        case 12:
          seedByte = 0x2f;
          break;
        case 13:
          seedByte = 13;
          break;
        case 14:
          seedByte = 0xd1;
          break;
        case 15:
          seedByte = 36;
          break;
        case 16:
          seedByte = 0xf2;
          break;
        case 17:
          seedByte = 0x3b;
          break;
        case 18:
          seedByte = 15;
          break;
        case 19:
          seedByte = 0xdb;
          break;
        case 20:
          seedByte = 0xba;
          break;
        case 21:
          seedByte = 74;
          break;
        case 22:
          seedByte = 110;
          break;
        case 23:
          seedByte = 118;
          break;
        case 24:
          seedByte = 0x8d;
          break;
        case 25:
          seedByte = 0x78;
          break;
        case 26:
          seedByte = 0xa6;
          break;
        case 27:
          seedByte = 109;
          break;
        case 28:
          seedByte = 21;
          break;
        case 29:
          seedByte = 54;
          break;
        case 30:
          seedByte = 0xb7;
          break;
        case 31:
          seedByte = 0xa5;
          break;
        case 32:
          seedByte = 0xc5;
          break;
        case 33:
          seedByte = 0xf1;
          break;
        case 34:
          seedByte = 0x8c;
          break;
        case 35:
          seedByte = 42;
          break;
        case 36:
          seedByte = 24;
          break;
        case 37:
          seedByte = 76;
          break;
        case 38:
          seedByte = 9;
          break;
        case 39:
          seedByte = 0xd9;
          break;
        case 40:
          seedByte = 0xf6;
          break;
        case 41:
          seedByte = 77;
          break;
        case 42:
          seedByte = 94;
          break;
        case 43:
          seedByte = 0x94;
          break;
        case 44:
          seedByte = 0xf8;
          break;
        case 45:
          seedByte = 0xc3;
          break;
        case 46:
          seedByte = 0xe0;
          break;
        case 47:
          seedByte = 0x79;
          break;
        case 48:
          seedByte = 102;
          break;
        case 49:
          seedByte = 0x8e;
          break;
        case 50:
          seedByte = 6;
          break;
        case 51:
          seedByte = 11;
          break;
        case 52:
          seedByte = 25;
          break;
        case 53:
          seedByte = 68;
          break;
        case 54:
          seedByte = 51;
          break;
        case 55:
          seedByte = 62;
          break;
        case 56:
          seedByte = 0x85;
          break;
        case 57:
          seedByte = 0xcf;
          break;
        case 58:
          seedByte = 0xc0;
          break;
        case 59:
          seedByte = 0xef;
          break;
        case 60:
          seedByte = 0x90;
          break;
        case 61:
          seedByte = 0x95;
          break;
        case 62:
          seedByte = 83;
          break;
        case 63:
          seedByte = 0xd0;
          break;
        case 64:
          seedByte = 112;
          break;
        case 65:
          seedByte = 0xc2;
          break;
        case 66:
          seedByte = 0xca;
          break;
        case 67:
          seedByte = 0xa8;
          break;
        case 68:
          seedByte = 0xe2;
          break;
        case 69:
          seedByte = 0xa1;
          break;
        case 70:
          seedByte = 90;
          break;
        case 71:
          seedByte = 53;
          break;
        case 72:
          seedByte = 111;
          break;
        case 73:
          seedByte = 0xb9;
          break;
        case 74:
          seedByte = 58;
          break;
        case 75:
          seedByte = 0xa2;
          break;
        case 76:
          seedByte = 0xfe;
          break;
        case 77:
          seedByte = 41;
          break;
        case 78:
          seedByte = 0x9c;
          break;
        case 79:
          seedByte = 119;
          break;
        case 80:
          seedByte = 85;
          break;
        case 81:
          seedByte = 0xdf;
          break;
        case 82:
          seedByte = 20;
          break;
        case 83:
          seedByte = 0xf3;
          break;
        case 84:
          seedByte = 31;
          break;
        case 85:
          seedByte = 29;
          break;
        case 86:
          seedByte = 19;
          break;
        case 87:
          seedByte = 95;
          break;
        case 88:
          seedByte = 200;
          break;
        case 89:
          seedByte = 0xf0;
          break;
        case 90:
          seedByte = 0xa7;
          break;
        case 91:
          seedByte = 49;
          break;
        case 92:
          seedByte = 0x93;
          break;
        case 93:
          seedByte = 0xeb;
          break;
        case 94:
          seedByte = 0xe9;
          break;
        case 95:
          seedByte = 26;
          break;
        case 96:
          seedByte = 86;
          break;
        case 97:
          seedByte = 2;
          break;
        case 98:
          seedByte = 14;
          break;
        case 99:
          seedByte = 33;
          break;
        case 100:
          seedByte = 87;
          break;
        case 101:
          seedByte = 0xe6;
          break;
        case 102:
          seedByte = 37;
          break;
        case 103:
          seedByte = 0xf7;
          break;
        case 104:
          seedByte = 100;
          break;
        case 105:
          seedByte = 0xf9;
          break;
        case 106:
          seedByte = 103;
          break;
        case 107:
          seedByte = 0x89;
          break;
        case 108:
          seedByte = 60;
          break;
        case 109:
          seedByte = 5;
          break;
        case 110:
          seedByte = 67;
          break;
        case 111:
          seedByte = 0xbc;
          break;
        case 112:
          seedByte = 0x9b;
          break;
        case 113:
          seedByte = 113;
          break;
        case 114:
          seedByte = 0x7d;
          break;
        case 115:
          seedByte = 71;
          break;
        case 116:
          seedByte = 0xaa;
          break;
        case 117:
          seedByte = 0x92;
          break;
        case 118:
          seedByte = 61;
          break;
        case 119:
          seedByte = 0xa0;
          break;
        case 120:
          seedByte = 0xc4;
          break;
        case 121:
          seedByte = 0xfb;
          break;
        case 122:
          seedByte = 75;
          break;
        case 123:
          seedByte = 0x97;
          break;
        case 124:
          seedByte = 0x87;
          break;
        case 125:
          seedByte = 88;
          break;
        case 126:
          seedByte = 0x98;
          break;
        case 127:
          seedByte = 78;
          break;
        case 128:
          seedByte = 0xfc;
          break;
        case 129:
          seedByte = 32;
          break;
        case 130:
          seedByte = 27;
          break;
        case 131:
          seedByte = 0xb5;
          break;
        case 132:
          seedByte = 82;
          break;
        case 133:
          seedByte = 0xec;
          break;
        case 134:
          seedByte = 0xda;
          break;
        case 135:
          seedByte = 0x99;
          break;
        case 136:
          seedByte = 0x75;
          break;
        case 137:
          seedByte = 0x84;
          break;
        case 138:
          seedByte = 0xea;
          break;
        case 139:
          seedByte = 0xd4;
          break;
        case 140:
          seedByte = 0x88;
          break;
        case 141:
          seedByte = 63;
          break;
        case 142:
          seedByte = 18;
          break;
        case 143:
          seedByte = 128;
          break;
        case 144:
          seedByte = 96;
          break;
        case 145:
          seedByte = 30;
          break;
        case 146:
          seedByte = 0x8b;
          break;
        case 147:
          seedByte = 50;
          break;
        case 148:
          seedByte = 107;
          break;
        case 149:
          seedByte = 0xe8;
          break;
        case 150:
          seedByte = 0xf4;
          break;
        case 151:
          seedByte = 12;
          break;
        case 152:
          seedByte = 0xab;
          break;
        case 153:
          seedByte = 3;
          break;
        case 154:
          seedByte = 0x7e;
          break;
        case 155:
          seedByte = 0xd5;
          break;
        case 156:
          seedByte = 106;
          break;
        case 157:
          seedByte = 101;
          break;
        case 158:
          seedByte = 0x7b;
          break;
        case 159:
          seedByte = 0xae;
          break;
        case 160:
          seedByte = 0xa4;
          break;
        case 161:
          seedByte = 0xcc;
          break;
        case 162:
          seedByte = 0xc6;
          break;
        case 163:
          seedByte = 0xe7;
          break;
        case 164:
          seedByte = 35;
          break;
        case 165:
          seedByte = 0xaf;
          break;
        case 166:
          seedByte = 0xcb;
          break;
        case 167:
          seedByte = 0x73;
          break;
        case 168:
          seedByte = 0xdc;
          break;
        case 169:
          seedByte = 79;
          break;
        case 170:
          seedByte = 0x8a;
          break;
        case 171:
          seedByte = 72;
          break;
        case 172:
          seedByte = 0x81;
          break;
        case 173:
          seedByte = 0xe1;
          break;
        case 174:
          seedByte = 70;
          break;
        case 175:
          seedByte = 80;
          break;
        case 176:
          seedByte = 0x7c;
          break;
        case 177:
          seedByte = 0x86;
          break;
        case 178:
          seedByte = 1;
          break;
        case 179:
          seedByte = 0xbb;
          break;
        case 180:
          seedByte = 34;
          break;
        case 181:
          seedByte = 0xbe;
          break;
        case 182:
          seedByte = 0xd6;
          break;
        case 183:
          seedByte = 0xe5;
          break;
        case 184:
          seedByte = 0xb4;
          break;
        case 185:
          seedByte = 89;
          break;
        case 186:
          seedByte = 130;
          break;
        case 187:
          seedByte = 0xee;
          break;
        case 188:
          seedByte = 0xb3;
          break;
        case 189:
          seedByte = 0xb0;
          break;
        case 190:
          seedByte = 0xb1;
          break;
        case 191:
          seedByte = 22;
          break;
        case 192:
          seedByte = 93;
          break;
        case 193:
          seedByte = 65;
          break;
        case 194:
          seedByte = 0xa3;
          break;
        case 195:
          seedByte = 0;
          break;
        case 196:
          seedByte = 0x7f;
          break;
        case 197:
          seedByte = 66;
          break;
        case 198:
          seedByte = 0x9f;
          break;
        case 199:
          seedByte = 99;
          break;
        case 200:
          seedByte = 105;
          break;
        case 201:
          seedByte = 0xbd;
          break;
        case 202:
          seedByte = 8;
          break;
        case 203:
          seedByte = 38;
          break;
        case 204:
          seedByte = 91;
          break;
        case 205:
          seedByte = 116;
          break;
        case 206:
          seedByte = 57;
          break;
        case 207:
          seedByte = 43;
          break;
        case 208:
          seedByte = 40;
          break;
        case 209:
          seedByte = 0x83;
          break;
        case 210:
          seedByte = 0xce;
          break;
        case 211:
          seedByte = 48;
          break;
        case 212:
          seedByte = 92;
          break;
        case 213:
          seedByte = 0xd8;
          break;
        case 214:
          seedByte = 69;
          break;
        case 215:
          seedByte = 0xdd;
          break;
        case 216:
          seedByte = 44;
          break;
        case 217:
          seedByte = 0xd7;
          break;
        case 218:
          seedByte = 16;
          break;
        case 219:
          seedByte = 0xb6;
          break;
        case 220:
          seedByte = 28;
          break;
        case 221:
          seedByte = 0xbf;
          break;
        case 222:
          seedByte = 45;
          break;
        case 223:
          seedByte = 39;
          break;
        case 224:
          seedByte = 17;
          break;
        case 225:
          seedByte = 0xa9;
          break;
        case 226:
          seedByte = 0xb2;
          break;
        case 227:
          seedByte = 56;
          break;
        case 228:
          seedByte = 10;
          break;
        case 229:
          seedByte = 0x9e;
          break;
        case 230:
          seedByte = 0xff;
          break;
        case 231:
          seedByte = 55;
          break;
        case 232:
          seedByte = 97;
          break;
        case 233:
          seedByte = 84;
          break;
        case 234:
          seedByte = 0xc9;
          break;
        case 235:
          seedByte = 98;
          break;
        case 236:
          seedByte = 104;
          break;
        case 237:
          seedByte = 0xfd;
          break;
        case 238:
          seedByte = 0x8f;
          break;
        case 239:
          seedByte = 0xde;
          break;
        case 240:
          seedByte = 46;
          break;
        case 241:
          seedByte = 108;
          break;
        case 242:
          seedByte = 52;
          break;
        case 243:
          seedByte = 0xd2;
          break;
        case 244:
          seedByte = 64;
          break;
        case 245:
          seedByte = 0xcd;
          break;
        case 246:
          seedByte = 4;
          break;
        case 247:
          seedByte = 114;
          break;
        case 248:
          seedByte = 7;
          break;
        case 249:
          seedByte = 73;
          break;
        case 250:
          seedByte = 0xc7;
          break;
        case 251:
          seedByte = 0x91;
          break;
        case 252:
          seedByte = 0x96;
          break;
        case 253:
          seedByte = 0xad;
          break;
        case 254:
          seedByte = 0xed;
          break;
        default:
          seedByte = 0xd3;
      }
      int seed = seedByte;
      int keyPart = mix ^ key;

      // Two starting keys come from the low and the second byte of mix ^ key, each minus the seed
      // and wrapped into 0 to 255; for keyPart 0x1234 and a seed of 0x40, k1 = 0x34 - 0x40 + 256 =
      // 0xF4 and k2 = 0x12 - 0x40 + 256 = 0xD2.
      int k = (keyPart & 0xff) - seed;
      int k1 = k;
      if (k < 0)
        k1 += 256;

      k = ((keyPart & 0xffff) >>> 8) - seed;
      int k2 = k;
      if (k < 0)
        k2 += 256;

      // even and odd positions use separate rolling keys fed by the decoded chars
      for (int ii = 0; ii < cs.length; ii++) {
        if (ii % 2 == 0) {
          cs[ii] = (char) (cs[ii] ^ k1);
          // The next key is the decoded char XORed with the old key rotated right by 3 within 8
          // bits; for k1 = 0x01 the rotation gives 0x20, since 0x01 >>> 3 is 0 and 0x01 << 5 is
          // 0x20, and the final mask keeps the result to one byte.
          k1 = ((cs[ii] ^ (k1 >>> 3 | k1 << 5)) & 0xff);
        } else {
          cs[ii] = (char) (cs[ii] ^ k2);
          k2 = ((cs[ii] ^ (k2 >>> 3 | k2 << 5)) & 0xff);
        }
      }

      String s = new String(cs);
      // Interning makes repeated decodes of equal text share one String instance.
      s = s.intern();
      decodedStrings[idx] = s;
    }
    return decodedStrings[idx];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so nothing is checked at run time and the original
    // throwable is thrown as it is; the RuntimeException return type only lets callers write throw
    // sneakyThrow(...) to end a branch.
    throw (T) thrown;
  }
}
