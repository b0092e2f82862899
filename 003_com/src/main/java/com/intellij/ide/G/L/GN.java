package com.intellij.ide.G.L;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GN extends com.intellij.ide.G.I {
  public static final Key<String> K;
  private com.intellij.ide.G.e b;
  private com.intellij.ide.G.S p;
  private com.intellij.ide.G.G.M L;
  private final ConcurrentMap<String, G5> Z;
  // encrypted string table
  private static final String[] c;
  // decrypted strings, filled lazily by b(int, int, int)
  private static final String[] e;

  // unpacks the encrypted string table and creates the key
  static {
    long seed = 62712989331019L;
    String[] decoded = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0005';
    int offset = -1;
    outer:
    while (true) {
      int mask = 88;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int activeMask = mask;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = activeMask;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitSnapshot = limit;
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  c = decoded;
                  e = new String[16];
                  K = Key.create(b(-2123071860 + -(char) -32530, -2123071860 + -(char) -31307,
                      (int) seed));
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u001c';
                  offset = -1;
                  break;
              }
              mask = 107;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorBase = activeMask;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetRef = target;
            int positionRef = position;
            int base = xorBase;
            char original = target[position];
            int salt;
            switch (index % 7) {
              case 0: salt = 17; break;
              case 1: salt = 62; break;
              case 2: salt = 91; break;
              case 3: salt = 112; break;
              case 4: salt = 36; break;
              case 5: salt = 114; break;
              default: salt = 84; break;
            }
            targetRef[positionRef] = (char) (original ^ (base ^ salt));
            index++;
            if (activeMask != 0) {
              pending = 1;
              break;
            }
            xorBase = activeMask;
            target = buffer;
            position = activeMask;
          }
        }
      }
    }
  }

  public GN() {
    super();
    long key = 108866038138408L;
    long productKey = key ^ 0xa754e786644L;
    long configKey = key ^ 0x5a33eca567a3L;
    int configHigh = (int) (configKey >>> 32);
    int configLow = (int) (configKey << 32 >>> 32);
    long settingsKey = key ^ 0x72ebb4af6b7L;
    int settingsHigh = (int) (settingsKey >>> 32);
    int settingsLow = (int) (settingsKey << 32 >>> 32);
    long productCodeKey = key ^ 0x555513689781L;
    long innerKey = key ^ 0x7c13a44a4d1fL;
    long listenerKey = key ^ 0x59e6fecaf68aL;
    try {
      String[] guard = G5.G_20();
      Z = new ConcurrentHashMap<>();
      String[] guardCopy = guard;
      G_ callback = new G_();
      com.jetbrains.codeWithMe.model.s.c(544271224110752620L, key).set(null, callback);
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.s.a(ApplicationNamesInfo.getInstance()
          .getLowercaseProductName(), productKey);
      Method lookup = com.jetbrains.codeWithMe.model.s.d(573599515465036168L, key);
      com.intellij.ide.G.Z pluginNode;
      try {
        pluginNode = (com.intellij.ide.G.Z) lookup.invoke(null, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      resolved: {
        try {
          if (guardCopy != null) {
            return;
          }
          if (pluginNode != null) {
            break resolved;
          }
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
        pluginNode = (com.intellij.ide.G.Z) com.jetbrains.codeWithMe.model.s.c(573531440359759844L, key).get(null);
      }
      p = new K(configHigh, pluginNode, configLow);
      b = new com.intellij.ide.G.e(settingsHigh, pluginNode, settingsLow);
      com.intellij.ide.G.Z source = pluginNode;
      Object[] productCodeArgs = com.jetbrains.codeWithMe.model.s.a(productCodeKey);
      Method productCodeMethod = com.jetbrains.codeWithMe.model.s.d(552743113620293214L, key);
      String productCode;
      try {
        productCode = (String) productCodeMethod.invoke(source, productCodeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      L = new com.intellij.ide.G.G.M(listenerKey, new com.intellij.ide.G.a.Z(innerKey, productCode));
      com.jetbrains.codeWithMe.model.s.c(554267117623273616L, key).setBoolean(this, true);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public static synchronized GN G_11(long key) {
    try {
      long checkKey = key ^ 0x5bb5b77bf20eL;
      long existingKey = key ^ 0x76425309b7c8L;
      int existingHigh = (int) (existingKey >>> 32);
      int existingLow = (int) (existingKey << 32 >>> 32);
      long createKey = key ^ 0x1e174bf53a85L;
      int createHigh = (int) (createKey >>> 32);
      int createLow = (int) (createKey << 32 >>> 32);
      String[] guard = G5.G_20();
      com.intellij.ide.G.I instance;
      resolved: {
        try {
          Object[] checkArgs = com.jetbrains.codeWithMe.model.s.a(checkKey);
          Method check = com.jetbrains.codeWithMe.model.s.d(-5575116640087454466L, key);
          boolean result;
          try {
            result = (Boolean) check.invoke(null, checkArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (result) {
            Object[] existingArgs = com.jetbrains.codeWithMe.model.s.a(existingHigh, existingLow);
            Method existing = com.jetbrains.codeWithMe.model.s.d(-5617192488515797594L, key);
            try {
              instance = (com.intellij.ide.G.I) existing.invoke(null, existingArgs);
              break resolved;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
        Object[] createArgs = com.jetbrains.codeWithMe.model.s.a(createHigh, createLow, new GN());
        Method create = com.jetbrains.codeWithMe.model.s.d(-5575092141394358793L, key);
        try {
          instance = (com.intellij.ide.G.I) create.invoke(null, createArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      com.intellij.ide.G.I found = instance;
      com.intellij.ide.G.I checked;
      verified: {
        IllegalStateException failure;
        try {
          checked = found;
          if (guard != null) {
            break verified;
          }
          if (!(checked instanceof GN)) {
            return null;
          }
        } catch (IllegalStateException ex) {
          try {
            throw a(ex);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          checked = found;
          break verified;
        } catch (IllegalStateException ex) {
          failure = ex;
        }
        throw a(failure);
      }
      return (GN) checked;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public G5 G(String name, int keyHigh, Function factory, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      Object holder = com.jetbrains.codeWithMe.model.s.c(-8679475271029067873L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(name, factory);
      Method compute = com.jetbrains.codeWithMe.model.s.d(-8678614453690630545L, key);
      Object result;
      try {
        result = compute.invoke(holder, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (G5) result;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public G5 G_12(String name, long key) {
    try {
      Object holder = com.jetbrains.codeWithMe.model.s.c(1434152856682560500L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(name);
      Method lookup = com.jetbrains.codeWithMe.model.s.d(1433378029767794272L, key);
      Object result;
      try {
        result = lookup.invoke(holder, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (G5) result;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public G5 g(int keyHigh, String name, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long updateKey = key ^ 0x36cfc992c60cL;
      String[] guard = G5.G_20();
      Object holder = com.jetbrains.codeWithMe.model.s.c(-3743235119110806498L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(name);
      Method lookup = com.jetbrains.codeWithMe.model.s.d(-3742793339191153311L, key);
      Object result;
      try {
        result = lookup.invoke(holder, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      G5 descriptor = (G5) result;
      String[] guardCopy = guard;
      G5 existingVersion;
      IllegalStateException failure;
      try {
        existingVersion = descriptor;
        if (guardCopy != null) {
          return existingVersion;
        }
        if (existingVersion == null) {
          existingVersion = descriptor;
          return existingVersion;
        }
      } catch (IllegalStateException ex) {
        try {
          throw a(ex);
        } catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw a(failure);
        }
      }
      try {
        Object[] updateArgs = com.jetbrains.codeWithMe.model.s.a(updateKey);
        Method update = com.jetbrains.codeWithMe.model.s.d(-3742878570747037089L, key);
        try {
          update.invoke(descriptor, updateArgs);
          existingVersion = descriptor;
          return existingVersion;
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (IllegalStateException ex) {
        failure = ex;
      }
      throw a(failure);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  @NotNull
  public Iterable G_4(long key) {
    try {
      try {
        Object[] noArgs = com.jetbrains.codeWithMe.model.s.d();
        Method load = com.jetbrains.codeWithMe.model.s.d(-5048511581720701840L, key);
        List plugins;
        try {
          plugins = (List) load.invoke(null, noArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key >= 0L && plugins == null) {
          Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(0);
          Method fail = com.jetbrains.codeWithMe.model.s.d(-5075817280176760999L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return plugins;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public boolean b(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      String[] guard = G5.G_20();
      try {
        Object holder = com.jetbrains.codeWithMe.model.s.c(1198825566076795056L, key).get(this);
        Object[] noArgs = com.jetbrains.codeWithMe.model.s.d();
        Method query = com.jetbrains.codeWithMe.model.s.d(1197737808533514130L, key);
        boolean result;
        try {
          result = (Boolean) query.invoke(holder, noArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (guard == null) {
          result = !result;
        }
        return result;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void G(@Nullable long key, @Nullable String first, @Nullable String second, com.intellij.ide.G.E event) {}

  @Override
  public void G(@NotNull long key, @NotNull com.intellij.ide.G.W listener) {
    try {
      try {
        if (key > 0L && listener == null) {
          Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(1);
          Method fail = com.jetbrains.codeWithMe.model.s.d(-7011174009397546907L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public com.intellij.ide.G.R G_5(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      Object[] args = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(529803923419726062L, key)
          .get(this));
      Method create = com.jetbrains.codeWithMe.model.s.d(529987949780774264L, key);
      try {
        return (com.intellij.ide.G.R) create.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private com.intellij.ide.G.R G(com.intellij.ide.G.G.M delegate) {
    return new _o(this, delegate);
  }

  @Override
  @NotNull
  public com.intellij.ide.G.e G_3(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long entryKey = key ^ 0L;
      int entryHigh = (int) (entryKey >>> 32);
      int entryLow = (int) (entryKey << 32 >>> 32);
      String[] guard = G5.G_20();
      Object holder = com.jetbrains.codeWithMe.model.s.c(6403937127601451212L, key).get(this);
      Object[] valuesArgs = com.jetbrains.codeWithMe.model.s.d();
      Method values = com.jetbrains.codeWithMe.model.s.d(6404116218042101719L, key);
      Object entries;
      try {
        entries = values.invoke(holder, valuesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.s.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.s.d(6366978853384566570L, key);
      Iterator iterator;
      String[] guardCopy;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
        guardCopy = guard;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object current;
      found: {
        fallback: {
          IllegalStateException failure;
          try {
            current = iterator;
            Object[] hasNextArgs = guardCopy;
            if (keyHigh >= 0) {
              if (hasNextArgs != null) {
                break found;
              }
              hasNextArgs = com.jetbrains.codeWithMe.model.s.d();
            }
            Method hasNext = com.jetbrains.codeWithMe.model.s.d(6365543364048146970L, key);
            Object receiver = current;
            Object[] receiverArgs = hasNextArgs;
            boolean hasMore;
            try {
              hasMore = (Boolean) hasNext.invoke(receiver, receiverArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!hasMore) {
              break fallback;
            }
          } catch (IllegalStateException ex) {
            try {
              throw a(ex);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object[] nextArgs = com.jetbrains.codeWithMe.model.s.d();
            Method next = com.jetbrains.codeWithMe.model.s.d(6365470748840427987L, key);
            try {
              current = next.invoke(iterator, nextArgs);
              break found;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            failure = ex;
          }
          throw a(failure);
        }
        try {
          com.intellij.ide.G.e defaultValue = (com.intellij.ide.G.e) com.jetbrains.codeWithMe.model.s.c(6403994303535757825L,
              key).get(this);
          if (keyLow > 0 && defaultValue == null) {
            Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(3);
            Method fail = com.jetbrains.codeWithMe.model.s.d(6403879610285995529L, key);
            try {
              fail.invoke(null, failArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return defaultValue;
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
      }
      G5 descriptor = (G5) current;
      try {
        Object[] entryArgs = com.jetbrains.codeWithMe.model.s.a(entryHigh, entryLow);
        Method resolve = com.jetbrains.codeWithMe.model.s.d(6378014917786033562L, key);
        com.intellij.ide.G.e resolved;
        try {
          resolved = (com.intellij.ide.G.e) resolve.invoke(descriptor, entryArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (keyHigh >= 0 && resolved == null) {
          Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(2);
          Method fail = com.jetbrains.codeWithMe.model.s.d(6403879610285995529L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return resolved;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public String G_6(long key) {
    try {
      long projectKey = key ^ 0x58e363f2adc4L;
      long buildInfoKey = key ^ 0x7802f517faaaL;
      long versionKey = key ^ 0x1f8083659775L;
      Object[] projectArgs = com.jetbrains.codeWithMe.model.s.a(projectKey);
      Method projectMethod = com.jetbrains.codeWithMe.model.s.d(505189801775897444L, key);
      Object project;
      try {
        project = projectMethod.invoke(this, projectArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildInfoArgs = com.jetbrains.codeWithMe.model.s.a(buildInfoKey);
      Method buildInfoMethod = com.jetbrains.codeWithMe.model.s.d(551976358854606865L, key);
      Object buildInfo;
      try {
        buildInfo = buildInfoMethod.invoke(project, buildInfoArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] versionArgs = com.jetbrains.codeWithMe.model.s.a(versionKey);
      Method versionMethod = com.jetbrains.codeWithMe.model.s.d(531414016387221162L, key);
      String version;
      try {
        version = (String) versionMethod.invoke(buildInfo, versionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return version + b(-913951110 + -(char) -7822, 914082180 - (char) -395, (int) key);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.G.S G_8(long key) {
    try {
      long entryKey = key ^ 0L;
      String[] guard = G5.G_20();
      Object holder = com.jetbrains.codeWithMe.model.s.c(-6141664176799268137L, key).get(this);
      Object[] valuesArgs = com.jetbrains.codeWithMe.model.s.d();
      Method values = com.jetbrains.codeWithMe.model.s.d(-6141559833758114356L, key);
      Object entries;
      try {
        entries = values.invoke(holder, valuesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.s.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.s.d(-6176902859845221071L, key);
      Iterator iterator;
      String[] guardCopy;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
        guardCopy = guard;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object current;
      found: {
        fallback: {
          IllegalStateException failure;
          try {
            current = iterator;
            Object[] hasNextArgs = guardCopy;
            if (key >= 0L) {
              if (hasNextArgs != null) {
                break found;
              }
              hasNextArgs = com.jetbrains.codeWithMe.model.s.d();
            }
            Method hasNext = com.jetbrains.codeWithMe.model.s.d(-6175061890699190271L, key);
            Object receiver = current;
            Object[] receiverArgs = hasNextArgs;
            boolean hasMore;
            try {
              hasMore = (Boolean) hasNext.invoke(receiver, receiverArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!hasMore) {
              break fallback;
            }
          } catch (IllegalStateException ex) {
            try {
              throw a(ex);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object[] nextArgs = com.jetbrains.codeWithMe.model.s.d();
            Method next = com.jetbrains.codeWithMe.model.s.d(-6175130047742217272L, key);
            try {
              current = next.invoke(iterator, nextArgs);
              break found;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            failure = ex;
          }
          throw a(failure);
        }
        try {
          com.intellij.ide.G.S defaultValue = (com.intellij.ide.G.S) com.jetbrains.codeWithMe.model.s.c(-6141430202915648533L,
              key).get(this);
          if (key >= 0L && defaultValue == null) {
            Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(5);
            Method fail = com.jetbrains.codeWithMe.model.s.d(-6141765814421076974L, key);
            try {
              fail.invoke(null, failArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return defaultValue;
        } catch (IllegalStateException ex) {
          throw a(ex);
        }
      }
      G5 descriptor = (G5) current;
      try {
        Object[] entryArgs = com.jetbrains.codeWithMe.model.s.a(entryKey);
        Method resolve = com.jetbrains.codeWithMe.model.s.d(-6166311180594105288L, key);
        com.intellij.ide.G.S resolved;
        try {
          resolved = (com.intellij.ide.G.S) resolve.invoke(descriptor, entryArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key >= 0L && resolved == null) {
          Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(4);
          Method fail = com.jetbrains.codeWithMe.model.s.d(-6141765814421076974L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return resolved;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  @NotNull
  public Deferred G_9(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long asyncKey = key ^ 0x145d1100a98fL;
      try {
        Object[] asyncArgs = com.jetbrains.codeWithMe.model.s.a(GlobalScope.INSTANCE, asyncKey, (Supplier<List>) () -> {
          try {
            long innerKey = 90701368878736L;
            long loadKey = innerKey ^ 0x1ce263935af6L;
            int loadHigh = (int) (loadKey >>> 32);
            int loadLow = (int) (loadKey << 32 >>> 32);
            long awaitKey = innerKey ^ 0x7779664cfb1eL;
            SmartList list = new SmartList();
            String[] stringTable = G5.G_20();
            Object holder = com.jetbrains.codeWithMe.model.s.c(7443411915302997855L, innerKey).get(this);
            Object[] valuesArgs = com.jetbrains.codeWithMe.model.s.d();
            Method values = com.jetbrains.codeWithMe.model.s.d(7443580012841832516L, innerKey);
            Object entries;
            try {
              entries = values.invoke(holder, valuesArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.s.d();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.s.d(7480224826347227321L, innerKey);
            Iterator iterator;
            String[] guardCopy;
            try {
              iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
              guardCopy = stringTable;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            SmartList result;
            while (true) {
              Object[] hasNextArgs = com.jetbrains.codeWithMe.model.s.d();
              Method hasNext = com.jetbrains.codeWithMe.model.s.d(7477636360287448457L, innerKey);
              boolean hasMore;
              try {
                hasMore = (Boolean) hasNext.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!hasMore) {
                break;
              }
              Object[] nextArgs = com.jetbrains.codeWithMe.model.s.d();
              Method next = com.jetbrains.codeWithMe.model.s.d(7477563883458346560L, innerKey);
              Object nextValue;
              try {
                nextValue = next.invoke(iterator, nextArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              G5 idx = (G5) nextValue;
              Object[] loadArgs = com.jetbrains.codeWithMe.model.s.a(loadHigh, loadLow);
              Method load = com.jetbrains.codeWithMe.model.s.d(7437909743746772098L, innerKey);
              Deferred deferred;
              try {
                deferred = (Deferred) load.invoke(idx, loadArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              try {
                Object[] awaitArgs = com.jetbrains.codeWithMe.model.s.a(deferred, awaitKey);
                Method await = com.jetbrains.codeWithMe.model.s.d(7445825053027987456L, innerKey);
                try {
                  await.invoke(null, awaitArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                result = list;
                if (guardCopy != null) {
                  return result;
                }
                Object[] addArgs = com.jetbrains.codeWithMe.model.s.a(deferred.getCompleted());
                Method add = com.jetbrains.codeWithMe.model.s.d(7439712894365409192L, innerKey);
                SmartList target = result;
                try {
                  add.invoke(target, addArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (guardCopy == null) {
                  continue;
                }
              } catch (IllegalStateException ex) {
                throw a(ex);
              }
              break;
            }
            result = list;
            return result;
          } catch (Throwable throwable) {
            throw rethrow(throwable);
          }
        });
        Method async = com.jetbrains.codeWithMe.model.s.d(4447563065128337285L, key);
        Deferred deferred;
        try {
          deferred = (Deferred) async.invoke(null, asyncArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (keyLow >= 0 && deferred == null) {
          Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(6);
          Method fail = com.jetbrains.codeWithMe.model.s.d(4447919403026142060L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return deferred;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public static void G(long key, @NotNull Future future, @NotNull com.intellij.ide.G.G.Gm callback) {
    try {
      try {
        if (key <= 0L) {
          return;
        }
        if (callback == null) {
          Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(7);
          Method fail = com.jetbrains.codeWithMe.model.s.d(3093413320791934008L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
      SwingUtilities.invokeLater(new gW(future, callback));
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @NotNull
  static Iterator G(@NotNull long key, @NotNull Collection collection) {
    try {
      String[] guard = G5.G_20();
      Object loaded;
      fetched: {
        checked: {
          IllegalStateException failure;
          try {
            loaded = collection;
            if (guard != null) {
              break fetched;
            }
            if (loaded != null) {
              break checked;
            }
          } catch (IllegalStateException ex) {
            try {
              throw a(ex);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(8);
            Method fail = com.jetbrains.codeWithMe.model.s.d(-5333946087311910100L, key);
            try {
              fail.invoke(null, failArgs);
              break checked;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            failure = ex;
          }
          throw a(failure);
        }
        CompletableFuture rawListFuture = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] joinArgs = com.jetbrains.codeWithMe.model.s.d();
        Method join = com.jetbrains.codeWithMe.model.s.d(-5334840096782792983L, key);
        try {
          loaded = join.invoke(rawListFuture, joinArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      List enabledPluginRawList = (List) loaded;
      Object[] streamArgs = com.jetbrains.codeWithMe.model.s.d();
      Method streamMethod = com.jetbrains.codeWithMe.model.s.d(-5336726967546807563L, key);
      Object source;
      try {
        source = streamMethod.invoke(collection, streamArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] mapArgs = com.jetbrains.codeWithMe.model.s.a((Function<com.intellij.ide.G.a.b, PluginId>) entry -> {
        try {
          long entryKey = 6898948849064L;
          Object[] idArgs = com.jetbrains.codeWithMe.model.s.a(entryKey ^ 0x1bf1dc0a8dafL);
          Method pluginIdMethod = com.jetbrains.codeWithMe.model.s.d(4353680543970652709L, entryKey);
          try {
            return (PluginId) pluginIdMethod.invoke(entry, idArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      });
      Method mapMethod = com.jetbrains.codeWithMe.model.s.d(-5340718163611167663L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(source, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] collectorArgs = com.jetbrains.codeWithMe.model.s.d();
      Method collectorMethod = com.jetbrains.codeWithMe.model.s.d(-5333626544700028899L, key);
      Object collector;
      try {
        collector = collectorMethod.invoke(null, collectorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] collectArgs = com.jetbrains.codeWithMe.model.s.a(collector);
      Method collectMethod = com.jetbrains.codeWithMe.model.s.d(-5337210737713271542L, key);
      Object collected;
      try {
        collected = collectMethod.invoke(mapped, collectArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Set pluginIds = (Set) collected;
      ArrayList combined = new ArrayList<>(collection);
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.s.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.s.d(-5372759939088878460L, key);
      Iterator it;
      try {
        it = (Iterator) iteratorMethod.invoke(enabledPluginRawList, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.s.d();
        Method hasNext = com.jetbrains.codeWithMe.model.s.d(-5371719933318545601L, key);
        boolean hasMore;
        try {
          hasMore = (Boolean) hasNext.invoke(it, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Iterator current = null;
        int state;
        if (hasMore) {
          current = it;
          state = 0;
        } else {
          state = 1;
        }
        while (true) {
          if (state != 0) {
            Object[] resultIteratorArgs = com.jetbrains.codeWithMe.model.s.d();
            Method resultIteratorMethod = com.jetbrains.codeWithMe.model.s.d(-5372759939088878460L, key);
            try {
              current = (Iterator) resultIteratorMethod.invoke(combined, resultIteratorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (key <= 0L) {
              state = 0;
              continue;
            }
          } else if (key > 0L && guard == null) {
            Object[] nextArgs = com.jetbrains.codeWithMe.model.s.d();
            Method next = com.jetbrains.codeWithMe.model.s.d(-5371788081911239434L, key);
            Iterator receiver = current;
            Object nextValue;
            try {
              nextValue = next.invoke(receiver, nextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) nextValue;
            Object[] containsArgs = com.jetbrains.codeWithMe.model.s.a(descriptor.getPluginId());
            Method contains = com.jetbrains.codeWithMe.model.s.d(-5339988554583818323L, key);
            boolean known;
            try {
              known = (Boolean) contains.invoke(pluginIds, containsArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!known) {
              String productCode = descriptor.getProductCode();
              try {
                if (productCode != null) {
                  Object[] wrapArgs = com.jetbrains.codeWithMe.model.s.a(descriptor);
                  Method wrapMethod = com.jetbrains.codeWithMe.model.s.d(-5337866069333572582L, key);
                  Object dep;
                  try {
                    dep = wrapMethod.invoke(null, wrapArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] addArgs = com.jetbrains.codeWithMe.model.s.a(dep);
                  Method addMethod = com.jetbrains.codeWithMe.model.s.d(-5365725606332281570L, key);
                  try {
                    addMethod.invoke(combined, addArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                }
              } catch (IllegalStateException ex) {
                throw a(ex);
              }
            }
            if (guard != null) {
              state = 1;
              continue;
            }
            break;
          }
          try {
            if (key >= 0L && current == null) {
              Object[] failArgs = com.jetbrains.codeWithMe.model.s.a(9);
              Method fail = com.jetbrains.codeWithMe.model.s.d(-5333946087311910100L, key);
              try {
                fail.invoke(null, failArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            return current;
          } catch (IllegalStateException ex) {
            throw a(ex);
          }
        }
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // builds and throws the argument/state error for the given check number
  private static void g(int code) {
    long seed = 88448597708418L;
    String[] guard = G5.G_20();
    String pattern;
    patternChosen: {
      try {
        switch (code) {
          case 1:
          case 7:
          case 8:
            break;
          default:
            pattern = b(-1958841150 - -(char) -22382, -1958841150 - -(char) -15182, (int) seed);
            break patternChosen;
        }
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
      pattern = b(-1958841150 - -(char) -22381, -1958841150 - -(char) -25806, (int) seed);
    }
    int argCount;
    sizeChosen: {
      IllegalStateException failure;
      try {
        argCount = code;
        if (guard != null) {
          break sizeChosen;
        }
        switch (argCount) {
          case 1:
          case 7:
          case 8:
            argCount = 3;
            break sizeChosen;
          default:
            break;
        }
      } catch (IllegalStateException ex) {
        try {
          throw a(ex);
        } catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw a(failure);
        }
      }
      try {
        argCount = 2;
        break sizeChosen;
      } catch (IllegalStateException ex) {
        failure = ex;
      }
      throw a(failure);
    }
    Object[] args;
    firstArgDone: {
      IllegalStateException outerFailure;
      firstArgForEight: {
        IllegalStateException middleFailure;
        firstArgRethrow: {
          firstArgForOneSeven: {
            IllegalStateException innerFailure;
            firstArgSwitchFailed: {
              try {
                args = new Object[argCount];
                if (guard != null) {
                  break firstArgDone;
                }
                switch (code) {
                  case 1:
                  case 7:
                    break firstArgForOneSeven;
                  case 8:
                    break firstArgForEight;
                  default:
                    break;
                }
              } catch (IllegalStateException ex) {
                try {
                  throw a(ex);
                } catch (IllegalStateException rethrown) {
                  innerFailure = rethrown;
                  break firstArgSwitchFailed;
                }
              }
              try {
                try {
                  args[0] = b(-1958841150 - -(char) -22384, 1958841150 - (char) -11601, (int) seed);
                  if (guard != null) {
                    break firstArgForOneSeven;
                  }
                  break firstArgDone;
                } catch (IllegalStateException ex) {
                  innerFailure = ex;
                }
              } catch (IllegalStateException ex) {
                middleFailure = ex;
                break firstArgRethrow;
              }
            }
            try {
              throw a(innerFailure);
            } catch (IllegalStateException ex) {
              middleFailure = ex;
              break firstArgRethrow;
            }
          }
          try {
            try {
              args[0] = b(-1958841150 - -(char) -22383, 1958841150 - (char) -13223, (int) seed);
              if (guard != null) {
                break firstArgForEight;
              }
              break firstArgDone;
            } catch (IllegalStateException ex) {
              middleFailure = ex;
            }
          } catch (IllegalStateException ex) {
            outerFailure = ex;
            throw a(outerFailure);
          }
        }
        try {
          throw a(middleFailure);
        } catch (IllegalStateException ex) {
          outerFailure = ex;
          throw a(outerFailure);
        }
      }
      try {
        args[0] = b(-1958841150 - -(char) -22386, -1958841150 - -(char) -11720, (int) seed);
        break firstArgDone;
      } catch (IllegalStateException ex) {
        outerFailure = ex;
      }
      throw a(outerFailure);
    }
    secondArgDone: {
      IllegalStateException outerFailure;
      secondArgForNine: {
        IllegalStateException upperFailure;
        secondArgRethrowOuter: {
          secondArgForSix: {
            IllegalStateException middleFailure;
            secondArgRethrowMiddle: {
              secondArgForFourFive: {
                IllegalStateException lowerFailure;
                secondArgRethrowInner: {
                  secondArgForTwoThree: {
                    IllegalStateException innerFailure;
                    secondArgSwitchFailed: {
                      try {
                        switch (code) {
                          case 1:
                          case 7:
                          case 8:
                            break;
                          case 2:
                          case 3:
                            break secondArgForTwoThree;
                          case 4:
                          case 5:
                            break secondArgForFourFive;
                          case 6:
                            break secondArgForSix;
                          case 9:
                            break secondArgForNine;
                          default:
                            args[1] = b(-1958841150 - -(char) -22385,
                                -1958841150 - -(char) -15907, (int) seed);
                            if (guard != null) {
                              break;
                            }
                            break secondArgDone;
                        }
                      } catch (IllegalStateException ex) {
                        try {
                          throw a(ex);
                        } catch (IllegalStateException rethrown) {
                          innerFailure = rethrown;
                          break secondArgSwitchFailed;
                        }
                      }
                      try {
                        try {
                          args[1] = b(-1958841150 - -(char) -22372,
                              -1958841150 - -(char) -25809, (int) seed);
                          if (guard != null) {
                            break secondArgForTwoThree;
                          }
                          break secondArgDone;
                        } catch (IllegalStateException ex) {
                          innerFailure = ex;
                        }
                      } catch (IllegalStateException ex) {
                        lowerFailure = ex;
                        break secondArgRethrowInner;
                      }
                    }
                    try {
                      throw a(innerFailure);
                    } catch (IllegalStateException ex) {
                      lowerFailure = ex;
                      break secondArgRethrowInner;
                    }
                  }
                  try {
                    try {
                      args[1] = b(-1958841150 - -(char) -22371, -1958841150 - -(char) -12457,
                          (int) seed);
                      if (guard != null) {
                        break secondArgForFourFive;
                      }
                      break secondArgDone;
                    } catch (IllegalStateException ex) {
                      lowerFailure = ex;
                    }
                  } catch (IllegalStateException ex) {
                    middleFailure = ex;
                    break secondArgRethrowMiddle;
                  }
                }
                try {
                  throw a(lowerFailure);
                } catch (IllegalStateException ex) {
                  middleFailure = ex;
                  break secondArgRethrowMiddle;
                }
              }
              try {
                try {
                  args[1] = b(-1958841150 - -(char) -22374, 1958841150 - (char) -5006, (int) seed);
                  if (guard != null) {
                    break secondArgForSix;
                  }
                  break secondArgDone;
                } catch (IllegalStateException ex) {
                  middleFailure = ex;
                }
              } catch (IllegalStateException ex) {
                upperFailure = ex;
                break secondArgRethrowOuter;
              }
            }
            try {
              throw a(middleFailure);
            } catch (IllegalStateException ex) {
              upperFailure = ex;
              break secondArgRethrowOuter;
            }
          }
          try {
            try {
              args[1] = b(-1958841150 - -(char) -22373, 1958710080 + (char) -5, (int) seed);
              if (guard != null) {
                break secondArgForNine;
              }
              break secondArgDone;
            } catch (IllegalStateException ex) {
              upperFailure = ex;
            }
          } catch (IllegalStateException ex) {
            outerFailure = ex;
            throw a(outerFailure);
          }
        }
        try {
          throw a(upperFailure);
        } catch (IllegalStateException ex) {
          outerFailure = ex;
          throw a(outerFailure);
        }
      }
      try {
        args[1] = b(-1958841150 - -(char) -22376, 1958841150 - (char) -19560, (int) seed);
        break secondArgDone;
      } catch (IllegalStateException ex) {
        outerFailure = ex;
      }
      throw a(outerFailure);
    }
    thirdArgDone: {
      IllegalStateException outerFailure;
      thirdArgForEight: {
        IllegalStateException middleFailure;
        thirdArgRethrow: {
          thirdArgForSeven: {
            IllegalStateException innerFailure;
            thirdArgSwitchFailed: {
              try {
                switch (code) {
                  case 1:
                    break;
                  case 7:
                    break thirdArgForSeven;
                  case 8:
                    break thirdArgForEight;
                  default:
                    if (guard != null) {
                      break;
                    }
                    break thirdArgDone;
                }
              } catch (IllegalStateException ex) {
                try {
                  throw a(ex);
                } catch (IllegalStateException rethrown) {
                  innerFailure = rethrown;
                  break thirdArgSwitchFailed;
                }
              }
              try {
                try {
                  args[2] = b(-1958841150 - -(char) -22375, -1958841150 - -(char) -14772, (int) seed);
                  if (guard != null) {
                    break thirdArgForSeven;
                  }
                  break thirdArgDone;
                } catch (IllegalStateException ex) {
                  innerFailure = ex;
                }
              } catch (IllegalStateException ex) {
                middleFailure = ex;
                break thirdArgRethrow;
              }
            }
            try {
              throw a(innerFailure);
            } catch (IllegalStateException ex) {
              middleFailure = ex;
              break thirdArgRethrow;
            }
          }
          try {
            try {
              args[2] = b(-1958841150 - -(char) -22378, -1958841150 - -(char) -19846, (int) seed);
              if (guard != null) {
                break thirdArgForEight;
              }
              break thirdArgDone;
            } catch (IllegalStateException ex) {
              middleFailure = ex;
            }
          } catch (IllegalStateException ex) {
            outerFailure = ex;
            throw a(outerFailure);
          }
        }
        try {
          throw a(middleFailure);
        } catch (IllegalStateException ex) {
          outerFailure = ex;
          throw a(outerFailure);
        }
      }
      try {
        args[2] = b(-1958841150 - -(char) -22377, 1958841150 - (char) -16367, (int) seed);
        break thirdArgDone;
      } catch (IllegalStateException ex) {
        outerFailure = ex;
      }
      throw a(outerFailure);
    }
    RuntimeException error;
    errorChosen: {
      String message;
      try {
        message = String.format(pattern, args);
        switch (code) {
          case 1:
          case 7:
          case 8:
            break;
          default:
            error = new IllegalStateException(message);
            break errorChosen;
        }
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
      error = new IllegalArgumentException(message);
    }
    throw error;
  }

  private static IllegalStateException a(IllegalStateException exception) {
    return exception;
  }

  // decrypts and caches the string at the slot derived from id and key
  private static String b(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x53d4) & 0xffff;
    if (e[slot] == null) {
      char[] charArray = GN.c[slot].toCharArray();
      int shift;
      switch (charArray[0] & 0xff) {
        case 0: shift = 71; break;
        case 1: shift = 181; break;
        case 2: shift = 91; break;
        case 3: shift = 226; break;
        case 4: shift = 38; break;
        case 5: shift = 62; break;
        case 6: shift = 47; break;
        case 7: shift = 237; break;
        case 8: shift = 115; break;
        case 9: shift = 122; break;
        case 10: shift = 93; break;
        case 11: shift = 107; break;
        case 12: shift = 89; break;
        case 13: shift = 14; break;
        case 14: shift = 231; break;
        case 15: shift = 144; break;
        case 16: shift = 134; break;
        case 17: shift = 198; break;
        case 18: shift = 99; break;
        case 19: shift = 6; break;
        case 20: shift = 0; break;
        case 21: shift = 171; break;
        case 22: shift = 75; break;
        case 23: shift = 32; break;
        case 24: shift = 54; break;
        case 25: shift = 193; break;
        case 26: shift = 85; break;
        case 27: shift = 95; break;
        case 28: shift = 156; break;
        case 29: shift = 80; break;
        case 30: shift = 253; break;
        case 31: shift = 145; break;
        case 32: shift = 86; break;
        case 33: shift = 23; break;
        case 34: shift = 157; break;
        case 35: shift = 55; break;
        case 36: shift = 118; break;
        case 37: shift = 58; break;
        case 38: shift = 221; break;
        case 39: shift = 5; break;
        case 40: shift = 111; break;
        case 41: shift = 9; break;
        case 42: shift = 24; break;
        case 43: shift = 213; break;
        case 44: shift = 120; break;
        case 45: shift = 155; break;
        case 46: shift = 87; break;
        case 47: shift = 8; break;
        case 48: shift = 123; break;
        case 49: shift = 194; break;
        case 50: shift = 44; break;
        case 51: shift = 97; break;
        case 52: shift = 241; break;
        case 53: shift = 68; break;
        case 54: shift = 25; break;
        case 55: shift = 102; break;
        case 56: shift = 174; break;
        case 57: shift = 238; break;
        case 58: shift = 142; break;
        case 59: shift = 190; break;
        case 60: shift = 108; break;
        case 61: shift = 195; break;
        case 62: shift = 70; break;
        case 63: shift = 64; break;
        case 64: shift = 208; break;
        case 65: shift = 178; break;
        case 66: shift = 184; break;
        case 67: shift = 92; break;
        case 68: shift = 94; break;
        case 69: shift = 196; break;
        case 70: shift = 66; break;
        case 71: shift = 113; break;
        case 72: shift = 161; break;
        case 73: shift = 218; break;
        case 74: shift = 140; break;
        case 75: shift = 169; break;
        case 76: shift = 141; break;
        case 77: shift = 77; break;
        case 78: shift = 225; break;
        case 79: shift = 159; break;
        case 80: shift = 243; break;
        case 81: shift = 30; break;
        case 82: shift = 27; break;
        case 83: shift = 28; break;
        case 84: shift = 223; break;
        case 85: shift = 105; break;
        case 86: shift = 73; break;
        case 87: shift = 240; break;
        case 88: shift = 232; break;
        case 89: shift = 117; break;
        case 90: shift = 74; break;
        case 91: shift = 197; break;
        case 92: shift = 36; break;
        case 93: shift = 153; break;
        case 94: shift = 154; break;
        case 95: shift = 103; break;
        case 96: shift = 110; break;
        case 97: shift = 165; break;
        case 98: shift = 219; break;
        case 99: shift = 101; break;
        case 100: shift = 201; break;
        case 101: shift = 211; break;
        case 102: shift = 216; break;
        case 103: shift = 127; break;
        case 104: shift = 152; break;
        case 105: shift = 90; break;
        case 106: shift = 172; break;
        case 107: shift = 19; break;
        case 108: shift = 128; break;
        case 109: shift = 210; break;
        case 110: shift = 72; break;
        case 111: shift = 51; break;
        case 112: shift = 202; break;
        case 113: shift = 65; break;
        case 114: shift = 81; break;
        case 115: shift = 214; break;
        case 116: shift = 207; break;
        case 117: shift = 106; break;
        case 118: shift = 76; break;
        case 119: shift = 16; break;
        case 120: shift = 78; break;
        case 121: shift = 251; break;
        case 122: shift = 175; break;
        case 123: shift = 138; break;
        case 124: shift = 22; break;
        case 125: shift = 98; break;
        case 126: shift = 131; break;
        case 127: shift = 20; break;
        case 128: shift = 3; break;
        case 129: shift = 69; break;
        case 130: shift = 48; break;
        case 131: shift = 167; break;
        case 132: shift = 212; break;
        case 133: shift = 188; break;
        case 134: shift = 79; break;
        case 135: shift = 143; break;
        case 136: shift = 10; break;
        case 137: shift = 112; break;
        case 138: shift = 236; break;
        case 139: shift = 82; break;
        case 140: shift = 250; break;
        case 141: shift = 12; break;
        case 142: shift = 130; break;
        case 143: shift = 121; break;
        case 144: shift = 147; break;
        case 145: shift = 26; break;
        case 146: shift = 116; break;
        case 147: shift = 7; break;
        case 148: shift = 40; break;
        case 149: shift = 83; break;
        case 150: shift = 104; break;
        case 151: shift = 41; break;
        case 152: shift = 185; break;
        case 153: shift = 15; break;
        case 154: shift = 235; break;
        case 155: shift = 42; break;
        case 156: shift = 96; break;
        case 157: shift = 180; break;
        case 158: shift = 228; break;
        case 159: shift = 39; break;
        case 160: shift = 255; break;
        case 161: shift = 67; break;
        case 162: shift = 133; break;
        case 163: shift = 148; break;
        case 164: shift = 244; break;
        case 165: shift = 57; break;
        case 166: shift = 203; break;
        case 167: shift = 215; break;
        case 168: shift = 192; break;
        case 169: shift = 209; break;
        case 170: shift = 246; break;
        case 171: shift = 35; break;
        case 172: shift = 176; break;
        case 173: shift = 206; break;
        case 174: shift = 199; break;
        case 175: shift = 53; break;
        case 176: shift = 45; break;
        case 177: shift = 29; break;
        case 178: shift = 84; break;
        case 179: shift = 224; break;
        case 180: shift = 4; break;
        case 181: shift = 247; break;
        case 182: shift = 252; break;
        case 183: shift = 126; break;
        case 184: shift = 233; break;
        case 185: shift = 56; break;
        case 186: shift = 151; break;
        case 187: shift = 52; break;
        case 188: shift = 100; break;
        case 189: shift = 160; break;
        case 190: shift = 60; break;
        case 191: shift = 168; break;
        case 192: shift = 239; break;
        case 193: shift = 177; break;
        case 194: shift = 135; break;
        case 195: shift = 162; break;
        case 196: shift = 170; break;
        case 197: shift = 1; break;
        case 198: shift = 21; break;
        case 199: shift = 229; break;
        case 200: shift = 242; break;
        case 201: shift = 139; break;
        case 202: shift = 230; break;
        case 203: shift = 146; break;
        case 204: shift = 187; break;
        case 205: shift = 33; break;
        case 206: shift = 124; break;
        case 207: shift = 220; break;
        case 208: shift = 166; break;
        case 209: shift = 173; break;
        case 210: shift = 13; break;
        case 211: shift = 17; break;
        case 212: shift = 37; break;
        case 213: shift = 189; break;
        case 214: shift = 11; break;
        case 215: shift = 164; break;
        case 216: shift = 150; break;
        case 217: shift = 43; break;
        case 218: shift = 186; break;
        case 219: shift = 191; break;
        case 220: shift = 18; break;
        case 221: shift = 254; break;
        case 222: shift = 132; break;
        case 223: shift = 249; break;
        case 224: shift = 222; break;
        case 225: shift = 163; break;
        case 226: shift = 34; break;
        case 227: shift = 114; break;
        case 228: shift = 137; break;
        case 229: shift = 204; break;
        case 230: shift = 182; break;
        case 231: shift = 245; break;
        case 232: shift = 158; break;
        case 233: shift = 50; break;
        case 234: shift = 217; break;
        case 235: shift = 183; break;
        case 236: shift = 149; break;
        case 237: shift = 46; break;
        case 238: shift = 227; break;
        case 239: shift = 109; break;
        case 240: shift = 119; break;
        case 241: shift = 129; break;
        case 242: shift = 205; break;
        case 243: shift = 88; break;
        case 244: shift = 179; break;
        case 245: shift = 31; break;
        case 246: shift = 248; break;
        case 247: shift = 63; break;
        case 248: shift = 234; break;
        case 249: shift = 136; break;
        case 250: shift = 49; break;
        case 251: shift = 125; break;
        case 252: shift = 61; break;
        case 253: shift = 2; break;
        case 254: shift = 200; break;
        default: shift = 59; break;
      }
      int shiftValue = shift;
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - shiftValue;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shiftValue;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < charArray.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = charArray[at];
        if (parity == 0) {
          charArray[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[pos]) & 0xff;
        } else {
          charArray[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[pos]) & 0xff;
        }
      }
      e[slot] = new String(charArray).intern();
    }
    return e[slot];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
