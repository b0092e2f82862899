package core.reflect;

import com.intellij.ide.g.O.sq;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassLookup {
    private static final Object[] encodedStrings;
    private static final String[] decodedStrings;
    private static final long key = sq.a(8058615092375052329L, 4469812285439008293L, null).a(99307710766600L);
    private static final String[] cipherStrings;
    private static final String[] decodedStrings2;
    /**
     * Returns the Class for a table slot, loading it by name on first use and storing the Class
     * back into the same slot. Later calls find a non-String entry and cast it directly. Any load
     * failure is rethrown as an unchecked RuntimeException carrying only the message text, so the
     * original exception type and stack are lost.
     */
    private static Class resolveClass(long methodKey, long classKey) {
        Class result = null;
        int stringKey = decode(methodKey, classKey);
        Object entry = encodedStrings[stringKey];
        try {
            if (entry instanceof String) {
                result = Class.forName(decodedStrings[stringKey]);
                // The slot is overwritten only after Class.forName succeeds, so a failed load
                // leaves the String in place and the next call retries the lookup.
                encodedStrings[stringKey] = result;
                return result;
            }
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
        // Reached only when the slot already holds a resolved Class. Any other non-String object
        // here would fail this cast with ClassCastException.
        result = (Class) entry;
        return result;
    }
    /**
     * Scans only the fields declared directly on this class. A field matches only if both the name
     * and the exact type match, and the type is compared with ==, so a subtype or a
     * boxed/primitive counterpart does not match. Returns null when nothing matches.
     */
    private static Field findDeclaredField(Class declaringClass, String fieldName, Class type) {
        Field[] fields = declaringClass.getDeclaredFields();
        Field field = null;
        for (int fieldId = 0; fieldId < fields.length; fieldId++) {
            if (fields[fieldId].getName().equals(fieldName) &&
                    fields[fieldId].getType() == type) {
                field = fields[fieldId];
                break;
            }
        }
        return field;
    }
    /**
     * Looks at the class's own fields first, then recurses depth-first through its interfaces in
     * declaration order, so the first interface that supplies a match wins. Superclasses are not
     * visited here; callers walk that chain themselves.
     */
    private static Field findField(Class declaringClass, String fieldName, Class type) {
        Field field = null;
        field = findDeclaredField(declaringClass, fieldName, type);
        if (field != null) return field;
        Class[] interfaces = declaringClass.getInterfaces();
        if (interfaces != null) {
            for (int interfaceId = 0; interfaceId < interfaces.length; interfaceId++) {
                field = findField(interfaces[interfaceId], fieldName, type);
                if (field != null) return field;
            }
        }
        return null;
    }
    /**
     * Resolves a Field from its table slot and caches the Field in that slot, so later calls skip
     * parsing and lookup. Each level of the superclass chain is checked for declared fields and
     * then interface fields before moving up. Lookup ends with a RuntimeException once
     * java.lang.Object has been checked without a match.
     */
    public static Field resolveField(long methodKey, long classKey) {
        Field result = null;
        int stringKey = decode(methodKey, classKey);
        Object entry = encodedStrings[stringKey];
        if (entry instanceof String) {
            // entry format: owner class key, field name, field type key, separated by '\b'
            String fieldKey = decodedStrings[stringKey];
            int startPos = 0, endPos = 0;
            // The owner key runs from index 0 up to the first '\b'. If the entry has no separator,
            // indexOf returns -1 and the substring call throws.
            startPos = fieldKey.indexOf('\b');
            // Class keys are stored as base-36 text and resolved with a zero second key, so every
            // nested type goes through the same cached slot table.
            Class declaringClass = resolveClass(Long.parseLong(fieldKey.substring(startPos-startPos,startPos), 36), (long) 0);
            startPos++;
            endPos = fieldKey.indexOf('\b', startPos);
            String fieldName = fieldKey.substring(startPos,endPos);
            // Everything after the second separator is the field type key. This means a field
            // entry must contain exactly two separators.
            startPos = endPos+1;
            Class type = resolveClass(Long.parseLong(fieldKey.substring(startPos),36), (long) 0);
            Class declaringClass2 = declaringClass;
            // Walks up from the owner class. The owner is kept unchanged in declaringClass so the
            // error message names the class the lookup started from, not the last class searched.
            do {
                result = findDeclaredField(declaringClass2,fieldName,type);
                if (result != null) {
                    encodedStrings[stringKey] = result;
                    break;
                } else {
                    Class[] interfaces = declaringClass2.getInterfaces();
                    if (interfaces != null) {
                        for (int interfaceId = 0; interfaceId < interfaces.length; interfaceId++) {
                            result = findField(interfaces[interfaceId], fieldName, type);
                            if (result != null) {
                                encodedStrings[stringKey] = result;
                                break;
                            }
                        }
                    }
                    // The inner break only leaves the interface loop, so this second check is what
                    // stops the superclass walk once a match has been cached.
                    if (result != null) break;
                }
                // The check runs after Object itself has been searched, so fields declared on
                // Object are still found before the exception is thrown.
                if (declaringClass2.getName().equals("java.lang.Object")) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("NoSuchFieldException in ")
                            .append(declaringClass.getName())
                            .append(' ')
                            .append(type.getName())
                            .append(' ')
                            .append(fieldName);
                    throw new RuntimeException(buf.toString());
                }
                declaringClass2 = declaringClass2.getSuperclass();
                // getSuperclass returns null for interfaces, primitives and Object. In that case
                // the walk continues from a fixed class slot, so it still reaches the Object check
                // instead of dereferencing null.
                if (declaringClass2 == null) declaringClass2 = resolveClass((long) 92188058113553L, (long) 0);
            } while (true);
        } else result = (Field) entry;
        return result;
    }
    /**
     * Finds a method declared directly on this class by name, exact return type and exact
     * parameter types in order, all compared with ==. Only the first paramCount entries of params
     * are read, so the array must be at least that long. Returns null when no method matches.
     */
    private static Method findDeclaredMethod(Class declaringClass, String methodName, Class returnType, int paramCount, Class[] params) {
        Method[] methods = declaringClass.getDeclaredMethods();
        Method method = null;
        Class[] params2 = null;
        for (int methodId = 0; methodId < methods.length; methodId++) {
            if (methods[methodId].getName().equals(methodName) &&
                    methods[methodId].getReturnType() == returnType) {
                params2 = methods[methodId].getParameterTypes();
                // Reject overloads with a different parameter count first, so the element loop
                // below never reads past the end of either array.
                if (params2.length != paramCount) continue;
                boolean foundMethod = true;
                for (int paramId = 0; paramId < paramCount; paramId++) {
                    if (params2[paramId] != params[paramId]) {
                        foundMethod = false;
                        break;
                    }
                }
                if (foundMethod) {
                    method = methods[methodId];
                    break;
                }
            }
        }
        return method;
    }
    /**
     * Checks the class's own methods, then recurses depth-first through its interfaces. The first
     * match found is returned, and superclasses are left to the caller.
     */
    private static Method findMethod(Class declaringClass, String methodName, Class returnType, int paramCount, Class[] params) {
        Method method = null;
        method = findDeclaredMethod(declaringClass, methodName, returnType, paramCount, params);
        if (method != null) return method;
        Class[] interfaces = declaringClass.getInterfaces();
        if (interfaces != null) {
            for (int interfaceId = 0; interfaceId < interfaces.length; interfaceId++) {
                method = findMethod(interfaces[interfaceId], methodName, returnType, paramCount, params);
                if (method != null) return method;
            }
        }
        return null;
    }
    /**
     * Resolves a Method from its table slot and caches it in that slot. First the superclass chain
     * is searched for declared methods. Only if that fails is each level's interfaces searched,
     * with a RuntimeException listing the full signature if nothing matches.
     */
    public static Method resolveMethod(long methodKey, long classKey) {
        Method result = null;
        int stringKey = decode(methodKey, classKey);
        Object entry = encodedStrings[stringKey];
        if (entry instanceof String) {
            // entry format: owner class key, method name, parameter type keys, return type key, separated by '\b'
            String methodKey2 = decodedStrings[stringKey];
            int startPos = 0, endPos = 0;
            int paramCount = 0, paramId = 0;
            startPos = methodKey2.indexOf('\b');
            Class declaringClass = resolveClass(Long.parseLong(methodKey2.substring(startPos-startPos,startPos), 36), (long) 0);
            startPos++;
            endPos = methodKey2.indexOf('\b', startPos);
            String methodName = methodKey2.substring(startPos,endPos);
            paramId = endPos+1;
            Class returnType = null;
            int typeId = 0;

            // Counts the separators after the method name. For example, "o\bname\bp1\bp2\br"
            // leaves "p1\bp2\br", which holds two separators. The count minus one is the number of
            // parameters, here 2-1=1. The decrement below only works if the entry does not end
            // with a separator.
            while ((typeId = methodKey2.indexOf('\b', paramId)) > -1) {
                paramId = typeId+1;
                paramCount++;
            }
            // With no parameters the count is 0 after the loop and becomes -1 here, which makes
            // the array allocation below throw. Because of that, a method entry must have at least
            // one type key after the name.
            paramCount--;
            Class[] params = new Class[paramCount];
            paramId = endPos+1;
            // Reads paramCount+1 type keys. The first paramCount go into params, and the key after
            // them, the last one, is left in returnType as the return type.
            for (int paramId2 = 0; paramId2 < paramCount+1; paramId2++) {
                typeId = methodKey2.indexOf('\b', paramId);
                // The final key has no trailing '\b', so this indexOf returns -1 on the last pass
                // and the substring call throws. Entries must therefore close the last type key
                // with a separator.
                returnType = resolveClass(Long.parseLong(methodKey2.substring(paramId,typeId), 36), (long) 0);
                if (paramId2 < params.length) {
                    params[paramId2] = returnType;
                }
                paramId = typeId+1;
            }
            Class declaringClass2 = declaringClass;
            // The first pass checks only declared methods up the superclass chain, so a class's
            // own method or an inherited one is preferred over an interface declaration with the
            // same signature.
            do {
                result = findDeclaredMethod(declaringClass2,methodName,returnType,paramCount,params);
                if (result != null) {
                    encodedStrings[stringKey] = result;
                    break;
                } else {
                    if (declaringClass2.getName().equals("java.lang.Object")) break;
                }
                declaringClass2 = declaringClass2.getSuperclass();
                // When the chain ends in null before Object is seen, this pass gives up and leaves
                // the interface pass below to search or report failure. The class returned by
                // resolveClass here is discarded.
                if (declaringClass2 == null) {
                    resolveClass((long) 92188058113553L, (long) 0);
                    break;
                }
            } while (true);
            if (result != null) return result;
            // The second pass restarts at the owner and checks the interfaces of each level.
            // Interface methods are found here even when no class in the chain declares them.
            declaringClass2 = declaringClass;
            do {
                Class[] interfaces = declaringClass2.getInterfaces();
                if (interfaces != null) {
                    for (int interfaceId = 0; interfaceId < interfaces.length; interfaceId++) {
                        result = findMethod(interfaces[interfaceId], methodName, returnType, paramCount, params);
                        if (result != null) {
                            encodedStrings[stringKey] = result;
                            break;
                        }
                    }
                }
                // Stops the superclass walk after the inner loop has cached a match, since that
                // inner break only leaves the interface loop.
                if (result != null) break;
                if (declaringClass2.getName().equals("java.lang.Object")) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("NoSuchMethodException in ")
                            .append(declaringClass.getName())
                            .append(' ')
                            .append(returnType.getName())
                            .append(' ')
                            .append(methodName)
                            .append('(');
                    // The message lists the parameter names separated by ", ". params still holds
                    // exactly the parsed types, so every slot up to paramCount is filled.
                    for (paramId = 0; paramId < paramCount; ) {
                        buf.append(params[paramId].getName());
                        if (++paramId < paramCount) buf.append(", ");
                    }
                    buf.append(')');
                    throw new RuntimeException(buf.toString());
                }
                declaringClass2 = declaringClass2.getSuperclass();
                // Same null fallback as in field lookup: the walk resumes from a fixed class slot,
                // so a chain that ends in null still reaches the Object check and the exception.
                if (declaringClass2 == null) declaringClass2 = resolveClass((long) 92188058113553L, (long) 0);
            } while (true);
        } else result = (Method) entry;
        return result;
    }
    /**
     * The packArgs overloads box primitives and collect arguments into a new Object[] in call
     * order, ready for a reflective invoke. Each array is freshly allocated, and null Object
     * arguments are passed through unchanged.
     */
    public static Object[] packArgs(int obj0) { return new Object[]{new Integer(obj0)}; }
    public static Object[] packArgs(boolean obj0) { return new Object[]{new Boolean(obj0)}; }
    public static Object[] packArgs(Object obj0, Object obj1, Object obj2, Object obj3) { return new Object[]{obj0,obj1,obj2,obj3}; }
    public static Object[] packArgs(long obj0) { return new Object[]{new Long(obj0)}; }
    public static Object[] packArgs(Object obj0, long obj1, long obj2, Object obj3) { return new Object[]{obj0,new Long(obj1),new Long(obj2),obj3}; }
    public static Object[] packArgs(boolean obj0, boolean obj1, boolean obj2, int obj3) { return new Object[]{new Boolean(obj0),new Boolean(obj1),new Boolean(obj2),new Integer(obj3)}; }
    public static Object[] packArgs(Object obj0, int obj1, Object obj2) { return new Object[]{obj0,new Integer(obj1),obj2}; }
    public static Object[] packArgs(int obj0, int obj1) { return new Object[]{new Integer(obj0),new Integer(obj1)}; }
    public static Object[] packArgs(Object obj0, Object obj1) { return new Object[]{obj0,obj1}; }
    public static Object[] packArgs(Object obj0, long obj1) { return new Object[]{obj0,new Long(obj1)}; }
    public static Object[] packArgs(int obj0, Object obj1) { return new Object[]{new Integer(obj0),obj1}; }
    public static Object[] packArgs(Object obj0, Object obj1, Object obj2, Object obj3, Object obj4, Object obj5) { return new Object[]{obj0,obj1,obj2,obj3,obj4,obj5}; }
    public static Object[] packArgs(Object obj0, boolean obj1) { return new Object[]{obj0,new Boolean(obj1)}; }
    public static Object[] packArgs(Object obj0) { return new Object[]{obj0}; }
    public static Object[] packArgs(boolean obj0, boolean obj1) { return new Object[]{new Boolean(obj0),new Boolean(obj1)}; }
    public static Object[] packArgs(long obj0, Object obj1) { return new Object[]{new Long(obj0),obj1}; }
    public static Object[] packArgs() { return new Object[]{}; }
    public static Object[] packArgs(Object obj0, Object obj1, Object obj2) { return new Object[]{obj0,obj1,obj2}; }
    public static Object[] packArgs(Object obj0, int obj1) { return new Object[]{obj0,new Integer(obj1)}; }
    public static Object[] packArgs(Object obj0, long obj1, Object obj2) { return new Object[]{obj0,new Long(obj1),obj2}; }
    /**
     * Decodes the cipher string at a 16-bit index derived from stringKey and classKey2, and caches
     * the result in decodedStrings2. Each index is decoded once, and later calls return the
     * cached, interned string.
     */
    private static String decodeString(int stringKey, int classKey1, int classKey2) {
        int value = 0;
        // The mask keeps the index in 0..65535. Both string arrays must cover every index the
        // callers can produce, or this throws ArrayIndexOutOfBoundsException.
        int si = (stringKey ^ classKey2 ^ 26919)&0xFFFF;
        String retVal = null;
        if (decodedStrings2[si] == null) {
            char[] cs = cipherStrings[si].toCharArray();
            // The first char's low byte selects a start value. An empty cipher string would fail
            // here with ArrayIndexOutOfBoundsException.
            switch (cs[0]&0xFF) {
                case 0: value = 223; break;
                case 1: value = 28; break;
                case 2: value = 203; break;
                case 3: value = 139; break;
                case 4: value = 15; break;
                case 5: value = 104; break;
                case 6: value = 152; break;
                case 7: value = 164; break;
                case 8: value = 33; break;
                case 9: value = 88; break;
                case 10: value = 148; break;
                case 11: value = 8; break;
                case 12: value = 180; break;
                case 13: value = 75; break;
                case 14: value = 173; break;
                case 15: value = 249; break;
                case 16: value = 102; break;
                case 17: value = 163; break;
                case 18: value = 133; break;
                case 19: value = 78; break;
                case 20: value = 37; break;
                case 21: value = 171; break;
                case 22: value = 182; break;
                case 23: value = 103; break;
                case 24: value = 119; break;
                case 25: value = 246; break;
                case 26: value = 170; break;
                case 27: value = 100; break;
                case 28: value = 158; break;
                case 29: value = 135; break;
                case 30: value = 226; break;
                case 31: value = 106; break;
                case 32: value = 39; break;
                case 33: value = 116; break;
                case 34: value = 83; break;
                case 35: value = 113; break;
                case 36: value = 94; break;
                case 37: value = 114; break;
                case 38: value = 91; break;
                case 39: value = 4; break;
                case 40: value = 183; break;
                case 41: value = 14; break;
                case 42: value = 10; break;
                case 43: value = 150; break;
                case 44: value = 227; break;
                case 45: value = 59; break;
                case 46: value = 211; break;
                case 47: value = 210; break;
                case 48: value = 48; break;
                case 49: value = 68; break;
                case 50: value = 189; break;
                case 51: value = 26; break;
                case 52: value = 176; break;
                case 53: value = 172; break;
                case 54: value = 6; break;
                case 55: value = 31; break;
                case 56: value = 245; break;
                case 57: value = 219; break;
                case 58: value = 131; break;
                case 59: value = 3; break;
                case 60: value = 236; break;
                case 61: value = 111; break;
                case 62: value = 25; break;
                case 63: value = 209; break;
                case 64: value = 36; break;
                case 65: value = 213; break;
                case 66: value = 243; break;
                case 67: value = 251; break;
                case 68: value = 197; break;
                case 69: value = 253; break;
                case 70: value = 254; break;
                case 71: value = 22; break;
                case 72: value = 225; break;
                case 73: value = 221; break;
                case 74: value = 240; break;
                case 75: value = 7; break;
                case 76: value = 165; break;
                case 77: value = 57; break;
                case 78: value = 74; break;
                case 79: value = 154; break;
                case 80: value = 191; break;
                case 81: value = 208; break;
                case 82: value = 89; break;
                case 83: value = 147; break;
                case 84: value = 166; break;
                case 85: value = 92; break;
                case 86: value = 159; break;
                case 87: value = 220; break;
                case 88: value = 82; break;
                case 89: value = 54; break;
                case 90: value = 41; break;
                case 91: value = 96; break;
                case 92: value = 19; break;
                case 93: value = 95; break;
                case 94: value = 52; break;
                case 95: value = 160; break;
                case 96: value = 169; break;
                case 97: value = 13; break;
                case 98: value = 2; break;
                case 99: value = 187; break;
                case 100: value = 108; break;
                case 101: value = 194; break;
                case 102: value = 186; break;
                case 103: value = 200; break;
                case 104: value = 230; break;
                case 105: value = 232; break;
                case 106: value = 214; break;
                case 107: value = 193; break;
                case 108: value = 162; break;
                case 109: value = 247; break;
                case 110: value = 107; break;
                case 111: value = 177; break;
                case 112: value = 56; break;
                case 113: value = 87; break;
                case 114: value = 190; break;
                case 115: value = 124; break;
                case 116: value = 198; break;
                case 117: value = 123; break;
                case 118: value = 149; break;
                case 119: value = 98; break;
                case 120: value = 58; break;
                case 121: value = 67; break;
                case 122: value = 128; break;
                case 123: value = 110; break;
                case 124: value = 42; break;
                case 125: value = 21; break;
                case 126: value = 79; break;
                case 127: value = 255; break;
                case 128: value = 224; break;
                case 129: value = 120; break;
                case 130: value = 16; break;
                case 131: value = 228; break;
                case 132: value = 50; break;
                case 133: value = 53; break;
                case 134: value = 101; break;
                case 135: value = 204; break;
                case 136: value = 179; break;
                case 137: value = 151; break;
                case 138: value = 188; break;
                case 139: value = 141; break;
                case 140: value = 35; break;
                case 141: value = 181; break;
                case 142: value = 125; break;
                case 143: value = 40; break;
                case 144: value = 60; break;
                case 145: value = 244; break;
                case 146: value = 66; break;
                case 147: value = 73; break;
                case 148: value = 70; break;
                case 149: value = 72; break;
                case 150: value = 174; break;
                case 151: value = 157; break;
                case 152: value = 61; break;
                case 153: value = 134; break;
                case 154: value = 62; break;
                case 155: value = 112; break;
                case 156: value = 201; break;
                case 157: value = 97; break;
                case 158: value = 130; break;
                case 159: value = 93; break;
                case 160: value = 30; break;
                case 161: value = 12; break;
                case 162: value = 252; break;
                case 163: value = 238; break;
                case 164: value = 38; break;
                case 165: value = 5; break;
                case 166: value = 144; break;
                case 167: value = 49; break;
                case 168: value = 64; break;
                case 169: value = 205; break;
                case 170: value = 65; break;
                case 171: value = 229; break;
                case 172: value = 77; break;
                case 173: value = 217; break;
                case 174: value = 196; break;
                case 175: value = 146; break;
                case 176: value = 237; break;
                case 177: value = 80; break;
                case 178: value = 142; break;
                case 179: value = 29; break;
                case 180: value = 118; break;
                case 181: value = 185; break;
                case 182: value = 168; break;
                case 183: value = 17; break;
                case 184: value = 178; break;
                case 185: value = 192; break;
                case 186: value = 63; break;
                case 187: value = 27; break;
                case 188: value = 155; break;
                case 189: value = 175; break;
                case 190: value = 69; break;
                case 191: value = 143; break;
                case 192: value = 231; break;
                case 193: value = 242; break;
                case 194: value = 46; break;
                case 195: value = 129; break;
                case 196: value = 18; break;
                case 197: value = 212; break;
                case 198: value = 81; break;
                case 199: value = 121; break;
                case 200: value = 161; break;
                case 201: value = 122; break;
                case 202: value = 47; break;
                case 203: value = 167; break;
                case 204: value = 137; break;
                case 205: value = 84; break;
                case 206: value = 235; break;
                case 207: value = 43; break;
                case 208: value = 184; break;
                case 209: value = 0; break;
                case 210: value = 71; break;
                case 211: value = 115; break;
                case 212: value = 132; break;
                case 213: value = 32; break;
                case 214: value = 199; break;
                case 215: value = 233; break;
                case 216: value = 136; break;
                case 217: value = 24; break;
                case 218: value = 109; break;
                case 219: value = 216; break;
                case 220: value = 138; break;
                case 221: value = 156; break;
                case 222: value = 23; break;
                case 223: value = 126; break;
                case 224: value = 105; break;
                case 225: value = 9; break;
                case 226: value = 90; break;
                case 227: value = 215; break;
                case 228: value = 218; break;
                case 229: value = 11; break;
                case 230: value = 127; break;
                case 231: value = 195; break;
                case 232: value = 45; break;
                case 233: value = 55; break;
                case 234: value = 248; break;
                case 235: value = 206; break;
                case 236: value = 20; break;
                case 237: value = 117; break;
                case 238: value = 239; break;
                case 239: value = 222; break;
                case 240: value = 76; break;
                case 241: value = 99; break;
                case 242: value = 241; break;
                case 243: value = 207; break;
                case 244: value = 1; break;
                case 245: value = 202; break;
                case 246: value = 51; break;
                case 247: value = 86; break;
                case 248: value = 140; break;
                case 249: value = 250; break;
                case 250: value = 145; break;
                case 251: value = 44; break;
                case 252: value = 34; break;
                case 253: value = 85; break;
                case 254: value = 234; break;
                default: value = 153;
            }
            // Two starting bytes come from the low and high bytes of the 16-bit XOR of the class
            // keys, each shifted down by the table value and wrapped into 0..255. For example,
            // with b1=10 and value=20, b3 is 10-20+256=246.
            int b1 = (classKey1^classKey2)&0xFF;
            int b2 = (classKey1^classKey2)&0xFFFF;
            int b3 = b1-value;
            if (b3 < 0) b3 += 256;
            int b4 = (b2>>>8)-value;
            if (b4 < 0) b4 += 256;
            // Even and odd positions use separate running keys. After each char, its key is
            // rotated right by 3 within 8 bits and mixed with the decoded char. Every later char
            // therefore depends on all earlier ones, so the chars must be processed in order from
            // the start.
            for (int i = 0; i < cs.length; i++) {
                if (i%2 == 0) {
                    cs[i] = (char) (cs[i] ^ b3);
                    b3 = ((b3>>>3|b3<<5)^cs[i])&0xFF;
                } else {
                    cs[i] = (char) (cs[i] ^ b4);
                    b4 = ((b4>>>3|b4<<5)^cs[i])&0xFF;
                }
            }
            // Interning makes repeated decodes of equal text share one instance. Concurrent first
            // calls may both decode, but they store equal strings.
            decodedStrings2[si] = new String(cs).intern();
        }
        retVal = decodedStrings2[si];
        return retVal;
    }
}
