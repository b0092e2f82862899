package com.jetbrains.crypto;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class BeanReflector {
    private static final ConcurrentHashMap<Class, List<FieldDescriptor>> propertyCache = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache = new ConcurrentHashMap<>();

    // property names that collectProperties leaves out
    private static Set<String> knownNames;

    private static final String[] stringData;
    private static final String[] stringCache;

    private static final int[] KEY_TABLE = {
            81, 206, 35, 77, 145, 193, 166, 34, 168, 95,
            158, 126, 3, 231, 117, 101, 68, 71, 91, 213,
            204, 207, 154, 10, 162, 17, 51, 185, 76, 167,
            202, 230, 157, 128, 53, 151, 60, 121, 197, 16,
            140, 107, 100, 192, 108, 36, 144, 189, 130, 239,
            169, 48, 184, 216, 85, 106, 201, 20, 161, 104,
            232, 90, 105, 74, 4, 30, 125, 86, 9, 196,
            12, 246, 183, 79, 247, 113, 220, 132, 22, 195,
            88, 15, 156, 211, 171, 122, 37, 46, 190, 5,
            39, 219, 222, 40, 93, 133, 218, 254, 235, 59,
            139, 6, 214, 173, 41, 52, 26, 2, 237, 0,
            182, 14, 234, 236, 159, 233, 129, 142, 249, 227,
            111, 50, 92, 82, 200, 38, 186, 13, 224, 29,
            215, 143, 127, 175, 110, 73, 229, 191, 136, 25,
            89, 109, 65, 153, 240, 208, 123, 7, 178, 56,
            172, 205, 54, 43, 96, 250, 253, 152, 226, 19,
            138, 112, 160, 245, 137, 149, 27, 21, 242, 45,
            217, 44, 165, 181, 146, 97, 244, 170, 58, 147,
            179, 187, 72, 57, 120, 69, 83, 115, 24, 150,
            212, 84, 102, 8, 99, 163, 116, 248, 47, 31,
            23, 75, 164, 141, 33, 18, 210, 11, 32, 198,
            134, 80, 64, 174, 98, 188, 223, 177, 155, 225,
            180, 135, 114, 241, 94, 203, 61, 42, 49, 63,
            67, 194, 243, 199, 28, 55, 62, 1, 228, 70,
            176, 103, 209, 252, 131, 78, 66, 87, 238, 221,
            119, 118, 124, 255, 148, 251
    };

    // decrypts the string table, then fills the set of left-out names
    static {
        long key = 2967942665259L;
        String[] data = new String[10];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        char chunkLength = '\u0016';
        int index = -1;
        decrypt:
        while (true) {
            int mask = 31;
            index++;
            String chunk = blob.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                final char[] chars = chunk.toCharArray();
                int pos = 0;
                do {
                    int salt;
                    switch (pos % 7) {
                        case 0:
                            salt = 35;
                            break;
                        case 1:
                            salt = 12;
                            break;
                        case 2:
                            salt = 31;
                            break;
                        case 3:
                            salt = 108;
                            break;
                        case 4:
                            salt = 38;
                            break;
                        case 5:
                            salt = 77;
                            break;
                        default:
                            salt = 39;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ (mask ^ salt));
                    pos++;
                } while (pos < chars.length);
                final String value = new String(chars).intern();
                if (stage == 0) {
                    data[count++] = value;
                    if ((index += chunkLength) < blobLength) {
                        chunkLength = blob.charAt(index);
                    } else {
                        break decrypt;
                    }
                } else {
                    data[count++] = value;
                    if ((index += chunkLength) < blobLength) {
                        chunkLength = blob.charAt(index);
                        continue decrypt;
                    }
                    blob = "";
                    blobLength = blob.length();
                    chunkLength = '\u0007';
                    index = -1;
                }
                mask = 39;
                index++;
                chunk = blob.substring(index, index + chunkLength);
                stage = 0;
            }
        }
        stringData = data;
        stringCache = new String[10];
        knownNames = new HashSet<>(Arrays.asList(new String[]{
                decode(-120322260 - -(char) -13272, 120322260 - (char) -5811, (int) key),
                decode(-120322260 - -(char) -13271, -120322260 - -(char) -32624, (int) key),
                decode(-120322260 - -(char) -13270, 120322260 - (char) -32074, (int) key),
                decode(-120322260 - -(char) -13269, -120322260 - -(char) -26453, (int) key),
                decode(-120322260 - -(char) -13268, 120322260 - 31619, (int) key),
                decode(-120322260 - -(char) -13267, -120322260 - -(char) -6795, (int) key)
        }));
    }

    public static boolean containsName(String name, long key) {
        return knownNames.contains(name);
    }

    public static List<FieldDescriptor> getProperties(long key, Class beanClass) {
        List<FieldDescriptor> result = propertyCache.get(beanClass);
        if (result != null) {
            return result;
        }
        result = collectProperties(key ^ 0xd976cb98106L, beanClass);
        propertyCache.put(beanClass, result);
        return result;
    }

    private static List<FieldDescriptor> collectProperties(long key, Class beanClass) {
        final long nameKey = key ^ 0x6690c6264559L;
        final long descriptorKey = key ^ 0x220a4d29b28dL;
        try {
            final List<FieldDescriptor> result = new ArrayList<FieldDescriptor>();
            final BeanInfo beanInfo = Introspector.getBeanInfo(beanClass);
            for (final PropertyDescriptor desc : beanInfo.getPropertyDescriptors()) {
                final String name = desc.getName();
                if (containsName(name, nameKey)) {
                    continue;
                }
                result.add(new FieldDescriptor(name, descriptorKey, desc.getPropertyType(), desc.getReadMethod(), desc.getWriteMethod()));
            }
            return result;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    private static MethodHandle getMethodHandle(Class cls, long key) throws NoSuchMethodException, IllegalAccessException {
        MethodHandle h = null;
        if (!handleCache.containsKey(cls)) {
            final MethodHandles.Lookup lookup = MethodHandles.lookup();
            try {
                final String name = decode(-469754880 - -28420, -469754880 - -(char) -22924, (int) key) + "";
                h = lookup.findVirtual(cls, name, MethodType.methodType(String.class, String.class, new Class[]{}));
                handleCache.put(cls, h);
            }
            catch (ReflectiveOperationException e) {
                // the class has no such method; nothing is cached
                return null;
            }
        }
        else {
            h = handleCache.get(cls);
        }
        return h;
    }

    public static String describe(long key, Object obj) {
        final long propertiesKey = key ^ 0x5ee6298c5ab6L;
        final long nameKey = key ^ 0x655499049915L;
        final long readMethodKey = key ^ 0x4fb18ab9e19cL;
        final long handleKey = key ^ 0x1a3ab24228beL;
        final StringBuilder sb = new StringBuilder();
        final Class cls = obj.getClass();
        sb.append(cls.getSimpleName()).append("");
        boolean first = true;
        for (final FieldDescriptor p : getProperties(propertiesKey, cls)) {
            try {
                final String name = p.getFieldName(nameKey);
                final Method readMethod = p.getReadMethod(readMethodKey);
                Object value = readMethod.invoke(obj);
                String s;
                if (readMethod.getAnnotation(DescribeSkip.class) != null) {
                    // a non-empty annotated value is replaced by a fixed string
                    s = (value != null) ? value.toString() : "";
                    if (!s.isEmpty()) {
                        s = decode(1447143870 + (char) -1539, -1447274940 - -(char) -20177, (int) key);
                    }
                }
                else {
                    final MethodHandle h = getMethodHandle(cls, handleKey);
                    if (h != null) {
                        s = (String) h.bindTo(obj).invokeWithArguments(Arrays.asList(name, value));
                    }
                    else {
                        s = obj.toString();
                    }
                }
                if (first) {
                    first = false;
                }
                else {
                    sb.append(decode(1447143870 + (char) -1542, 1447274940 - (char) -15644, (int) key));
                }
                sb.append(name).append(decode(1447143870 + (char) -1541, 1447274940 - (char) -16888, (int) key)).append(s).append("");
            }
            catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
            catch (Throwable throwable) {
                throw new RuntimeException(throwable);
            }
        }
        sb.append("");
        return sb.toString();
    }

    private static String decode(int key1, int key2, int key3) {
        final int hash = (key1 ^ key3 ^ 0xffffc77b) & 0xFFFF;
        String result = BeanReflector.stringCache[hash];
        if (result == null) {
            final char[] chars = BeanReflector.stringData[hash].toCharArray();
            final int k = getKey(chars[0]);
            int mixed = key2 ^ key3;
            int evenKey = (mixed & 0xFF) - k;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - k;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] ^= evenKey;
                    evenKey = ((evenKey >>> 3) ^ (evenKey << 5) ^ chars[i]) & 0xFF;
                }
                else {
                    chars[i] ^= oddKey;
                    oddKey = ((oddKey >>> 3) ^ (oddKey << 5) ^ chars[i]) & 0xFF;
                }
            }
            result = new String(chars).intern();
            BeanReflector.stringCache[hash] = result;
        }
        return result;
    }

    private static int getKey(char first) {
        return KEY_TABLE[first & 0xFF];
    }
}
