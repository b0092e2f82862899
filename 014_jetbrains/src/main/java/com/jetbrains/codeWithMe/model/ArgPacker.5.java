package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ArgPacker {
    private static final Object[] objectCache;
    private static final String[] names;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    /**
     * Returns the Class for a cache slot, loading it by name on first use and storing it back so
     * later calls skip Class.forName.
     */
    private static Class resolveClass(long encodedNameKey,long encryptionKey) {
        int index=decryptCachedString(encodedNameKey,encryptionKey);
        Object cached=objectCache[index];
        try{
            // A String in the slot means it is not resolved yet; any other value is taken to be
            // the Class stored by an earlier call.
            if(cached instanceof String) {
                String name=names[index];
                Class clazz=Class.forName(name);
                objectCache[index]=clazz;
                return clazz;

            }
        }catch (Exception e){
            // Only the text of the loading failure is kept, so callers catch a plain
            // RuntimeException rather than ClassNotFoundException.
            throw new RuntimeException(e.toString());
        }
        Class clazz=(Class)cached;
        return clazz;
    }


    /**
     * Matches on both name and exact field type (==), so a field whose type is a subtype or
     * supertype of fieldType is not found.
     */
    private static Field findDeclaredField(Class clazz,String fieldName,Class fieldType) {
        Field[] fields=clazz.getDeclaredFields();
        for(int i=0;i<fields.length;i++) {
            Field field=fields[i];
            if(field.getName().equals(fieldName) && field.getType()==fieldType) return field;
        }
        return null;
    }

    /**
     * Searches the class's own fields first, then each interface depth-first in getInterfaces()
     * order; the first match wins.
     */
    private static Field findField(Class clazz, String fieldName, Class fieldType) {
        Field field=findDeclaredField(clazz,fieldName,fieldType);
        if(null!=field) return field;
        Class[] interfaces= clazz.getInterfaces();
        if(null!=interfaces) for(int i=0;i<interfaces.length;i++) {
            field=findField(interfaces[i],fieldName,fieldType);
            if(null!=field) return field;
        }
        return null;
    }

    /**
     * Resolves a field once and caches it in its slot; later calls return the cached Field without
     * parsing anything.
     */
    public static Field resolveField(long encodedNameKey, long encodedTypeKey) {
        int index=decryptCachedString(encodedNameKey,encodedTypeKey);
        Object cached=objectCache[index];
        if(cached instanceof String) {
            // Descriptor: owner class key, field name and field type key, separated by '\b'
            String fieldRaw=names[index];
            String fieldName;
            int pos1=fieldRaw.indexOf('\b');
            // Type keys are base-36 longs, for example "zz" parses to 35*36+35 = 1295, and are
            // resolved through the same cache as any other class.
            Class clazz=resolveClass(Long.parseLong(fieldRaw.substring(0,pos1),36),0);
            int pos2=fieldRaw.indexOf('\b',pos1+1);
            fieldName=fieldRaw.substring(pos1+1,pos2);
            // The field type key runs to the end of the descriptor, so unlike method descriptors
            // it has no trailing separator.
            Class fieldType=resolveClass(Long.parseLong(fieldRaw.substring(pos2+1),36),0);
            Class clazz2=clazz;
            Field field;
            // Walks the class chain; at each level declared fields are checked before that level's
            // interfaces, so a field in a subclass shadows an inherited one.
            do{
                if((field=findDeclaredField(clazz2,fieldName,fieldType))!=null) {
                    objectCache[index]=field;
                    return field;
                };
                Class[] interfaces= clazz2.getInterfaces();
                if(null!=interfaces) for(int i=0;i<interfaces.length;i++) {
                    if((field=findField(interfaces[i],fieldName,fieldType))!=null) {
                        objectCache[index]=field;
                        return field;
                    }
                }
                // Compared by name, so the walk stops at java.lang.Object even if another class
                // object with that name is reached.
                if(clazz2.getName().equals("java.lang.Object")) break;
                clazz2=clazz2.getSuperclass();
                // getSuperclass() is null for interfaces and primitives; the walk then continues
                // from the class resolved from this fixed key instead of stopping.
                if(null==clazz2) clazz2=resolveClass(92188058113553L,0);
            }while(true);
            StringBuffer stringBuffer=new StringBuffer();
            // The message reads "NoSuchFieldException in Owner Type name" and is thrown as a
            // RuntimeException, not a checked exception.
            stringBuffer.append("NoSuchFieldException in ").append(clazz.getName()).append((char)0x20).append(fieldType.getName()).append((char)0x20).append(fieldName);
            throw new RuntimeException(stringBuffer.toString());
        }
        return (Field)cached;
    }


    /**
     * Return type and every parameter type must be identical (==), so overloads are told apart but
     * widening or boxing is never applied.
     */
    private static Method findDeclaredMethod(Class clazz, String methodName, Class retType, int argCount, Class[] argTypes) {
        Method[] methods=clazz.getDeclaredMethods();
        for(int i=0;i<methods.length;i++) {
            Method method=methods[i];
            if(!method.getName().equals(methodName) || method.getReturnType()!=retType) continue;
            Class[] paramTypes=method.getParameterTypes();
            if(paramTypes.length!=argCount) continue;
            int p=0;
            while(p<argCount && paramTypes[p]==argTypes[p]) p++;
            // p reaches argCount only when every parameter matched; with argCount 0 any same-named
            // method with the right return type and no parameters matches.
            if(p>=argCount) return method;
        }
        return null;
    }


    /**
     * Own declared methods first, then each interface depth-first; the first match wins.
     */
    private static Method findMethod(Class clazz, String methodName, Class retType, int argCount, Class[] argTypes) {
        Method method=findDeclaredMethod(clazz,methodName,retType,argCount,argTypes);
        if(null!=method) return method;
        Class[] interfaces= clazz.getInterfaces();
        if(null!=interfaces) for(int i=0;i<interfaces.length;i++) {
            method=findMethod(interfaces[i],methodName,retType,argCount,argTypes);
            if(null!=method) return method;

        }
        return null;
    }

    /**
     * Resolves a method once and caches the Method in its slot; later calls return it directly.
     */
    public static Method resolveMethod(long encodedNameKey, long encodedTypeKey) {
        int index=decryptCachedString(encodedNameKey,encodedTypeKey);
        Object cached=objectCache[index];
        if(cached instanceof String) {
            // Descriptor: owner class key, method name, parameter type keys and return type key, separated by '\b'
            String methodRaw=names[index];
            String methodName;
            int pos1=methodRaw.indexOf('\b');
            Class clazz=resolveClass(Long.parseLong(methodRaw.substring(0,pos1),36),0);
            int pos2=methodRaw.indexOf('\b',pos1+1);
            methodName=methodRaw.substring(pos1+1,pos2);
            // Every type key after the name, the return key included, ends with '\b'. For
            // "C\bm\bA\bB\bR\b" three separators follow the name: the loop leaves argCount at 3
            // and the decrement below gives 2 parameters, A and B.
            int argCount=-1;
            int pos3=pos2;
            do{
                argCount++;
            }while(-1<(pos3=methodRaw.indexOf('\b',pos3+1)));
            argCount--;
            Class[] argTypes=new Class[argCount];
            Class retType=null;
            int oldPos=pos2+1;
            // The bound is argCount+1: one pass per parameter key plus one for the return key,
            // which is read last and stays in retType.
            for(int p=0;p<argCount+(0x0EADBDFF - 0x0EADBDFE);p++) {
                // Needs the trailing '\b' after each key; without it indexOf returns -1 and
                // substring throws.
                int pos=methodRaw.indexOf('\b',oldPos);
                retType=resolveClass(Long.parseLong(methodRaw.substring(oldPos,pos),36),0);
                if(p<argCount) argTypes[p]=retType;
                oldPos=pos+(0x0ED257EE - 0x0ED257ED);
            }
            // First pass looks only at declared methods up the class chain, so any class method
            // wins over an interface method with the same signature.
            Class superClass=clazz;
            do{
                Method method=findDeclaredMethod(superClass,methodName,retType,argCount,argTypes);
                if(null!=method) {
                    objectCache[index]=method;
                    return method;
                }
                if(superClass.getName().equals("java.lang.Object")) break;
                superClass=superClass.getSuperclass();
                // Here the key is resolved only for its side effect on the cache, and the first
                // pass ends.
                if(superClass==null) {
                    resolveClass(92188058113553L,0);
                    break;
                }
            }while(true);
            // Second pass checks the interfaces of every class in the chain, starting again from
            // the owner class.
            superClass=clazz;
            do{
                Class[] interfaces= superClass.getInterfaces();
                if(interfaces!=null) for(int i=0;i<interfaces.length;i++) {
                    Method method=findMethod(interfaces[i],methodName,retType,argCount,argTypes);
                    if(null!=method) {
                        objectCache[index]=method;
                        return method;
                    }
                }
                if(superClass.getName().equals("java.lang.Object")) break;
                superClass=superClass.getSuperclass();
                // Unlike the first pass, a null superclass is replaced by the class resolved from
                // this fixed key and the walk continues.
                if(superClass==null) superClass=resolveClass(92188058113553L,0);
            }while(true);
            StringBuffer stringBuffer=new StringBuffer();
            // The message reads "NoSuchMethodException in Owner Ret name(A, B)", with ", " between
            // parameter names.
            stringBuffer.append("NoSuchMethodException in ").append(clazz.getName()).append((char)0x20).append(retType.getName()).append((char) 0x20).append(methodName).append((char)0x28);
            for(int p=0;p<argCount;){
                stringBuffer.append(argTypes[p].getName());
                p++;
                if(p<argCount) stringBuffer.append((char)0x2C).append((char)0x20);
            }
            stringBuffer.append((char)0x29);
            throw new RuntimeException(stringBuffer.toString());
        }
        return (Method)cached;
    }

    // Box the given values into an argument array for reflective calls
    public static Object[] packO(Object v1) {
        Object args[]={v1};
        return args;
    }
    public static Object[] packJO(long v1, Object v2) {
        Object args[]={v1,v2};
        return args;
    }
    public static Object[] packII(int v1, int v2) {
        Object args[]={v1,v2};
        return args;
    }


    /**
     * Returns a new zero-length array, for calls that take no arguments.
     */
    public static Object[] packNone() {
        Object args[]={};
        return args;
    }

    public static Object[] packOO(Object v1, Object v2) {
        Object args[]={v1,v2};
        return args;
    }

    public static Object[] packI(int v1) {
        Object args[]={v1};
        return args;
    }
    public static Object[] packZ(boolean v1) {
        Object args[]={v1};
        return args;
    }

    public static Object[] packIIO(int v1,int v2,Object v3) {
        Object args[]={v1,v2,v3};
        return args;
    }


    public static Object[] packIOIOOOO(int v1, Object v2, int v3, Object v4, Object v5, Object v6, Object v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }




    public static Object[] packOJOO(Object v1, long v2, Object v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }


    public static Object[] packOOII(Object v1, Object v2, int v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }



    public static Object[] packJJ(long v1, long v2) {
      Object args[]={v1,v2};
      return args;
    }




    public static Object[] packIOOI(int v1, Object v2, Object v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }


    public static Object[] packOII(Object v1, int v2, int v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOJO(Object v1, long v2, Object v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packJ(long v1) {
        Object args[]={v1};
        return args;
    }

    public static Object[] packOOOII(Object v1, Object v2, Object v3, int v4, int v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packIOI(int v1, Object v2, int v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packIOIO(int v1, Object v2, int v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }


    public static Object[] packOOJ(Object v1, Object v2, long v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOJ(Object v1, long v2) {
        Object args[]={v1,v2};
        return args;
    }


    public static Object[] packJZ(long v1, boolean v2) {
        Object args[]={v1,v2};
        return args;
    }

    public static Object[] packOZ(Object v1, boolean v2) {
        Object args[]={v1,v2};
        return args;
    }


    public static Object[] packOOOJ(Object v1, Object v2, Object v3, long v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOIO(Object v1, int v2, Object v3) {
        Object args[]={v1,v2,v3};
        return args;
    }


    public static Object[] packJOO(long v1, Object v2, Object v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packIOOIO(int v1, Object v2, Object v3, int v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOJOOO(Object v1, long v2, Object v3, Object v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }


    public static Object[] packOOJO(Object v1, Object v2, long v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packJOJ(long v1, Object v2, long v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packZII(boolean v1, int v2, int v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packIOOOOI(int v1, Object v2, Object v3, Object v4, Object v5, int v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOZZJ(Object v1, boolean v2, boolean v3, long v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packIIOZ(int v1, int v2, Object v3, boolean v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }


    public static Object[] packIZI(int v1, boolean v2, int v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOZJZ(Object v1, boolean v2, long v3, boolean v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packZJ(boolean v1, long v2) {
        Object args[]={v1,v2};
        return args;
    }

    public static Object[] packJOZ(long v1, Object v2, boolean v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packIIZ(int v1, int v2, boolean v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOOOOOOJ(Object v1, Object v2, Object v3, Object v4, Object v5, Object v6, long v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packOOOO(Object v1, Object v2, Object v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOOJOO(Object v1, Object v2, long v3, Object v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packIIOO(int v1, int v2, Object v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }


    public static Object[] packOOZOOOJ(Object v1, Object v2, boolean v3, Object v4, Object v5, Object v6, long v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packOOOZ(Object v1, Object v2, Object v3, boolean v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOOOOZOOOIOIO(Object v1, Object v2, Object v3, Object v4, boolean v5, Object v6, Object v7, Object v8, int v9, Object v10, int v11, Object v12) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8,v9,v10,v11,v12};
        return args;
    }

    public static Object[] packIIOOO(int v1, int v2, Object v3, Object v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

public static Object[] packZZ(boolean v1, boolean v2) {
  Object args[]={v1,v2};
  return args;
}

    public static Object[] packJZZ(long v1, boolean v2, boolean v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packZZJ(boolean v1, boolean v2, long v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packJOZO(long v1, Object v2, boolean v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }





    public static Object[] packOIOI(Object v1, int v2, Object v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }


    public static Object[] packOOOOJ(Object v1, Object v2, Object v3, Object v4, long v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }


    public static Object[] packOOJZO(Object v1, Object v2, long v3, boolean v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOZO(Object v1, boolean v2, Object v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOOZ(Object v1, Object v2, boolean v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOOZJO(Object v1, Object v2, boolean v3, long v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOOOJO(Object v1, Object v2, Object v3, long v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOOIIO(Object v1, Object v2, int v3, int v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOOOJOZ(Object v1, Object v2, Object v3, long v4, Object v5, boolean v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOIIO(Object v1, int v2, int v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOOOIIOIOJ(Object v1, Object v2, Object v3, int v4, int v5, Object v6, int v7, Object v8, long v9) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8,v9};
        return args;
    }

    public static Object[] packOOOIIO(Object v1, Object v2, Object v3, int v4, int v5, Object v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packZZZI(boolean v1, boolean v2, boolean v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOJZ(Object v1, long v2, boolean v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOJOOOOO(Object v1, long v2, Object v3, Object v4, Object v5, Object v6, Object v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packIJJI(int v1, long v2, long v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packJJJ(long v1, long v2, long v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOOOOJO(Object v1, Object v2, Object v3, Object v4, long v5, Object v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packZJO(boolean v1, long v2, Object v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOZII(Object v1, boolean v2, int v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packJOIOJ(long v1, Object v2, int v3, Object v4, long v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOIIOO(Object v1, int v2, int v3, Object v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOOJOOOOJZ(Object v1, Object v2, long v3, Object v4, Object v5, Object v6, Object v7, long v8, boolean v9) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8,v9};
        return args;
    }

    public static Object[] packOIOIIOJO(Object v1, int v2, Object v3, int v4, int v5, Object v6, long v7, Object v8) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8};
        return args;
    }

    public static Object[] packOOIOJOJO(Object v1, Object v2, int v3, Object v4, long v5, Object v6, long v7, Object v8) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8};
        return args;
    }

    public static Object[] packOOOIII(Object v1, Object v2, Object v3, int v4, int v5, int v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOIOOIOOO(Object v1, int v2, Object v3, Object v4, int v5, Object v6, Object v7, Object v8) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8};
        return args;
    }

    public static Object[] packIOIOO(int v1, Object v2, int v3, Object v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packJOOI(long v1, Object v2, Object v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOOOOIJ(Object v1, Object v2, Object v3, Object v4, int v5, long v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOIII(Object v1, int v2, int v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packJOOIOJI(long v1, Object v2, Object v3, int v4, Object v5, long v6, int v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packIIOOIOJO(int v1, int v2, Object v3, Object v4, int v5, Object v6, long v7, Object v8) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8};
        return args;
    }

    public static Object[] packOIOIJOO(Object v1, int v2, Object v3, int v4, long v5, Object v6, Object v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packOOJJOJOO(Object v1, Object v2, long v3, long v4, Object v5, long v6, Object v7, Object v8) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8};
        return args;
    }

    public static Object[] packOJOOJIOOO(Object v1, long v2, Object v3, Object v4, long v5, int v6, Object v7, Object v8, Object v9) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8,v9};
        return args;
    }

    public static Object[] packOI(Object v1, int v2) {
        Object args[]={v1,v2};
        return args;
    }

    public static Object[] packOJJO(Object v1, long v2, long v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packJOOO(long v1, Object v2, Object v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOOOIOOI(Object v1, Object v2, Object v3, int v4, Object v5, Object v6, int v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packZOJ(boolean v1, Object v2, long v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOZOJO(Object v1, boolean v2, Object v3, long v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packJI(long v1, int v2) {
        Object args[]={v1,v2};
        return args;
    }

    public static Object[] packOOIIZZI(Object v1, Object v2, int v3, int v4, boolean v5, boolean v6, int v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packJOII(long v1, Object v2, int v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packIO(int v1, Object v2) {
        Object args[]={v1,v2};
        return args;
    }

    public static Object[] packOOZJ(Object v1, Object v2, boolean v3, long v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packJOOOO(long v1, Object v2, Object v3, Object v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOJOOJZ(Object v1, long v2, Object v3, Object v4, long v5, boolean v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOIIZ(Object v1, int v2, int v3, boolean v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packIOOOI(int v1, Object v2, Object v3, Object v4, int v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packIJ(int v1, long v2) {
        Object args[]={v1,v2};
        return args;
    }

    public static Object[] packOZJ(Object v1, boolean v2, long v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOOOJZ(Object v1, Object v2, Object v3, long v4, boolean v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOOO(Object v1, Object v2, Object v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOOIOI(Object v1, Object v2, int v3, Object v4, int v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOIOOIO(Object v1, int v2, Object v3, Object v4, int v5, Object v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOOJOZOZOZ(Object v1, Object v2, long v3, Object v4, boolean v5, Object v6, boolean v7, Object v8, boolean v9) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8,v9};
        return args;
    }

    public static Object[] packIOOZOI(int v1, Object v2, Object v3, boolean v4, Object v5, int v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOOOZJ(Object v1, Object v2, Object v3, boolean v4, long v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOOZOJO(Object v1, Object v2, boolean v3, Object v4, long v5, Object v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packJOZOZO(long v1, Object v2, boolean v3, Object v4, boolean v5, Object v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOIZIO(Object v1, int v2, boolean v3, int v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOZOOZOJ(Object v1, boolean v2, Object v3, Object v4, boolean v5, Object v6, long v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packZJZO(boolean v1, long v2, boolean v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packZZJZ(boolean v1, boolean v2, long v3, boolean v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packJZOOO(long v1, boolean v2, Object v3, Object v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOIIOOIOJ(Object v1, int v2, int v3, Object v4, Object v5, int v6, Object v7, long v8) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8};
        return args;
    }

    public static Object[] packJIOI(long v1, int v2, Object v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOJOZ(Object v1, long v2, Object v3, boolean v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOIJ(Object v1, int v2, long v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packJOI(long v1, Object v2, int v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

}
