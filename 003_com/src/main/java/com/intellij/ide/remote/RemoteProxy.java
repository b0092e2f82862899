/*
 * Implements MessageProvider by routing each public call through reflection rather than direct
 * calls. Most methods call a method of this, resolved by ReflectionAccess.findMethod from a
 * numeric id and l, with a derived key and the context to obtain a delegate; they then resolve and
 * call a second method on that delegate with the caller's arguments. getMessage, getPath,
 * getDelegate and getHelpText read the delegate from a resolved field instead. Error text comes
 * from a string table unpacked once at class load and decoded on demand by decodeString. Failures
 * inside reflective calls leave as their original cause, rethrown unchecked through rethrow.
 */
package com.intellij.ide.remote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.ide.remote.ProductSource;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.remote.ContextEntry;
import com.intellij.ide.remote.MessageProvider;
import com.intellij.ide.remote.RemoteHandle;
import com.intellij.ide.diagnostics.ErrorDialogs;
import com.intellij.ide.remote.ProxyHandle;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RemoteProxy implements MessageProvider {
  /**
   * Assigned once in the constructor from its second argument; being final, the reference never
   * changes afterward.
   */
  final ErrorDialogs defaultMessages;

  /**
   * Assigned once in the constructor from its first argument and never reassigned.
   */
  final CodeWithMeBridge bridge;

  /**
   * Filled by the static initializer. decodeString indexes it with a computed slot, so its eleven
   * slots bound every usable slot value.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings. A slot stays null until decodeString first decodes
   * that index; later calls return the cached interned string.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table that decodeString reads from.
  static {
    // Eleven slots, the same size later given to decodedStrings, so both tables share one index
    // space.
    String[] strings = new String[11];
    // count is the next free slot. Each finished chunk is stored at strings[count++], so both
    // phases fill this one array in order.
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // chunkLength is the length of the next chunk. After each chunk, the character at the new
    // offset supplies the following length, so the data is a run of length-prefixed chunks.
    char chunkLength = '*';
    // Starts one before the data because each pass of the chunks loop first steps offset past a
    // length character. The first chunk's length is given directly rather than read from the data.
    int offset = -1;
    chunks:
    while (true) {
      // Key for the first phase; the second phase uses 58, set at the end of the switch below.
      int key = 96;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // -1 marks the first phase, whose chunks go through the default case; 0 marks the second
      // phase, whose end publishes the table and leaves the block.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int currentKey = key;
        // Decides whether the end-of-chunk test runs before the next character is transformed. For
        // a chunk of one character, the transform runs once before any test.
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              // The chunk is fully transformed. It is stored, then either the next length is read
              // or, once offset passes the end of the data, the code moves to the next phase or
              // finishes.
              switch (currentMode) {
                case 0:
                  strings[count++] = value;
                  // offset now points at the length character of the next chunk, if one remains.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // Both tables are published only here, after the second phase, which is what
                  // decodeString depends on; both final static fields are assigned on this path
                  // alone.
                  encryptedStrings = strings;
                  decodedStrings = new String[11];
                  break chunks;
                default:
                  strings[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  // First phase done: reset to the second phase's data and a starting chunk length
                  // of 20, before the key and mode switch below.
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0014';
                  offset = -1;
                  break;
              }
              // The first chunk of the second phase is prepared right here, because this path
              // falls out of the switch without restarting the chunks loop. Restarting would reset
              // the key to 96.
              key = 58;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int charIndex = index;
          while (true) {
            int mask;
            // The mask repeats with period seven over the character's position in the chunk:
            // position 9 uses 9 % 7 = 2, giving mask 37.
            switch (index % 7) {
              case 0:
                mask = 37;
                break;
              case 1:
                mask = 95;
                break;
              case 2:
                mask = 37;
                break;
              case 3:
                mask = 8;
                break;
              case 4:
                mask = 109;
                break;
              case 5:
                mask = 58;
                break;
              default:
                mask = 30;
                break;
            }
            // Each character is XORed with key ^ mask. With key 96 at position 3 (mask 8), that is
            // 96 ^ 8 = 104. XOR is its own inverse, so the same formula applied to the output
            // restores the input.
            chars[charIndex] = (char) (chars[charIndex] ^ (currentKey ^ mask));
            index++;
            // Both keys used here, 96 and 58, are nonzero, so this exits after one character and
            // returns to the end test. The reassignment below runs only with a zero key.
            if (currentKey != 0) {
              checkEnd = true;
              break;
            }
            charIndex = currentKey;
          }
        }
      }
    }
  }

  /**
   * Stores both collaborators as given, with no checks, so null arguments are kept.
   */
  RemoteProxy(CodeWithMeBridge bridge, ErrorDialogs defaultMessages) {
    this.bridge = bridge;
    this.defaultMessages = defaultMessages;
  }

  /**
   * Two-step dispatch. A resolved method of this is called with a key derived from l, the context
   * and flag, and it yields a delegate. A second resolved method is then called on that delegate
   * with all four original arguments. The two ids passed to findMethod fix which methods run.
   */
  @Override
  public RemoteHandle createHandle(final ActionContext context, boolean flag, boolean extraFlag, long l) {
    try {
      // Each method XORs l with its own constant, so the delegate lookup receives a value unlike
      // the l that is passed on. XORing with the same constant again restores l.
      long innerKey = l ^ 0x30783e743dcL;
      // XOR with zero leaves l unchanged, so the delegate call receives exactly the caller's l.
      long callKey = l ^ 0L;
      Object[] args = ReflectionAccess.arguments(innerKey, context, flag);
      Method method = ReflectionAccess.findMethod(5037373154627771799L, l);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        // Reflection wraps anything thrown by the target in InvocationTargetException. Throwing
        // getTargetException instead lets callers see the original exception type.
        throw ex.getTargetException();
      }
      // The argument order follows createHandle's own parameter order, with l passed as the
      // unchanged callKey.
      Object[] callArgs = ReflectionAccess.arguments(context, flag, extraFlag, callKey);
      Method call = ReflectionAccess.findMethod(5014734028257753691L, l);
      try {
        // The cast expects the delegate method to return a RemoteHandle or null; any other type
        // fails with ClassCastException.
        return (RemoteHandle) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any throwable, checked or not, leaves through rethrow, so this method needs no throws
      // clause.
      throw rethrow(thrown);
    }
  }

  /**
   * Same two-step dispatch as createHandle, answering a boolean from the delegate.
   */
  @Override
  public boolean isAllowed(final ActionContext context, boolean flag, boolean extraFlag, long l) {
    try {
      long innerKey = l ^ 0x1ef7f1d6ae64L;
      long callKey = l ^ 0L;
      Object[] args = ReflectionAccess.arguments(innerKey, context, flag);
      Method method = ReflectionAccess.findMethod(-6318473579409395665L, l);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] callArgs = ReflectionAccess.arguments(context, flag, extraFlag, callKey);
      Method call = ReflectionAccess.findMethod(-6326307816018019893L, l);
      try {
        // The Boolean is unboxed on return, so a null from the delegate surfaces as
        // NullPointerException, which rethrow passes on.
        return (Boolean) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same dispatch for a call with no result. The delegate is found from the derived key, context
   * and flag; extraFlag goes only to the second call.
   */
  @Override
  public void applyFlag(final ActionContext context, boolean flag, long l, boolean extraFlag) {
    try {
      long innerKey = l ^ 0x2a819ad98b4aL;
      long callKey = l ^ 0L;
      Object[] args = ReflectionAccess.arguments(innerKey, context, flag);
      Method method = ReflectionAccess.findMethod(-8251032432416680703L, l);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Unlike createHandle, callKey comes third and extraFlag fourth, mirroring this method's own
      // parameter order.
      Object[] callArgs = ReflectionAccess.arguments(context, flag, callKey, extraFlag);
      Method call = ReflectionAccess.findMethod(-8279747002265358911L, l);
      try {
        call.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The delegate lookup here gets only the derived key and the context, with no flag.
   */
  @Override
  public void dispose(final ActionContext context, long l) {
    try {
      long innerKey = l ^ 0x131c5727f746L;
      long callKey = l ^ 0L;
      Object[] args = ReflectionAccess.arguments(innerKey, context);
      Method method = ReflectionAccess.findMethod(3726903452935773350L, l);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The delegate call receives the context and the unchanged l, nothing else.
      Object[] callArgs = ReflectionAccess.arguments(context, callKey);
      Method call = ReflectionAccess.findMethod(3731033027728784207L, l);
      try {
        call.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The target plays no part in finding the delegate; it is only handed to the second call,
   * together with the context and l.
   */
  @Override
  public void attach(final ActionContext context, final MessageTarget target, long l) {
    try {
      long innerKey = l ^ 0x2d750dc98c94L;
      long callKey = l ^ 0L;
      Object[] args = ReflectionAccess.arguments(innerKey, context);
      Method method = ReflectionAccess.findMethod(5218159695415977844L, l);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The order is context, target, then l, matching this method's parameters.
      Object[] callArgs = ReflectionAccess.arguments(context, target, callKey);
      Method call = ReflectionAccess.findMethod(5211666246672917528L, l);
      try {
        call.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The delegate is chosen from the derived key and the context alone; the source goes only to the
   * second call.
   */
  @Override
  public List collectItems(final ActionContext context, final ProductSource source, long l) {
    try {
      long innerKey = l ^ 0x3842419ed9aL;
      long callKey = l ^ 0L;
      Object[] args = ReflectionAccess.arguments(innerKey, context);
      Method method = ReflectionAccess.findMethod(2982665437991913082L, l);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] callArgs = ReflectionAccess.arguments(context, source, callKey);
      Method call = ReflectionAccess.findMethod(2965248724665892112L, l);
      try {
        // Raw List cast: element types are not checked here, so a wrong element type fails only
        // where the elements are later read.
        return (List) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * l is the first parameter here and is also first in the forwarded arguments. The flag does not
   * take part in finding the delegate.
   */
  @Override
  public String describe(long l, final ActionContext context, boolean flag) {
    try {
      long innerKey = l ^ 0x7a6f0854d821L;
      long callKey = l ^ 0L;
      Object[] args = ReflectionAccess.arguments(innerKey, context);
      Method method = ReflectionAccess.findMethod(2080653693121393601L, l);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The forwarded order is l, context, flag, as in this method's signature.
      Object[] callArgs = ReflectionAccess.arguments(callKey, context, flag);
      Method call = ReflectionAccess.findMethod(2063067222841260438L, l);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Receives l as two ints, rebuilds it for the delegate lookup, then splits it again for the
   * delegate call.
   */
  @Override
  public String lookupName(int keyHigh, int keyLow, final ActionContext context, boolean flag) {
    try {
      // keyLow is shifted left and then unsigned right by 32 to clear its sign extension. For
      // example, keyHigh 1 and keyLow -1 give 0x1_FFFFFFFF, not -1.
      long l = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long innerKey = l ^ 0x19e50da26cc2L;
      long callKey = l ^ 0L;
      // callKey equals l, so splitting it yields the caller's keyHigh and keyLow again: the upper
      // 32 bits, then the lower 32 bits.
      int callHigh = (int) (callKey >>> 32);
      int callLow = (int) (callKey << 32 >>> 32);
      Object[] args = ReflectionAccess.arguments(innerKey, context, flag);
      Method method = ReflectionAccess.findMethod(7707421287989670537L, l);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The delegate receives the two halves in the same two-int form the caller used.
      Object[] callArgs = ReflectionAccess.arguments(callHigh, callLow, context, flag);
      Method call = ReflectionAccess.findMethod(7679135204607933085L, l);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Here the flag is used both in finding the delegate and in the forwarded call.
   */
  @Override
  public String getTitle(final ActionContext context, long l, boolean flag) {
    try {
      long innerKey = l ^ 0x50ddbd3e3d39L;
      long callKey = l ^ 0L;
      Object[] args = ReflectionAccess.arguments(innerKey, context, flag);
      Method method = ReflectionAccess.findMethod(4255070330444587890L, l);
      Object delegate;
      try {
        delegate = method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Forwarded in this method's own order: context, l, flag.
      Object[] callArgs = ReflectionAccess.arguments(context, callKey, flag);
      Method call = ReflectionAccess.findMethod(4255234971820799691L, l);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * One step only. The delegate is the value of a resolved field of this, and no derived key is
   * made.
   */
  @Override
  public String getMessage(long l, final ActionContext context, boolean flag) {
    try {
      long callKey = l ^ 0L;
      // If that field holds null and the resolved method is an instance method, invoke throws
      // NullPointerException, which rethrow passes on.
      Object delegate = ReflectionAccess.findField(-9168846512011693759L, l).get(this);
      Object[] args = ReflectionAccess.arguments(callKey, context, flag);
      Method method = ReflectionAccess.findMethod(-9168737195171142569L, l);
      try {
        return (String) method.invoke(delegate, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same field-based dispatch as getMessage, with l rebuilt from two ints and split again as in
   * lookupName.
   */
  @Override
  public String getPath(final ActionContext context, boolean flag, int keyHigh, int keyLow) {
    try {
      long l = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long callKey = l ^ 0L;
      int callHigh = (int) (callKey >>> 32);
      int callLow = (int) (callKey << 32 >>> 32);
      // The field lookup takes the rebuilt l, while the delegate call receives the halves.
      Object delegate = ReflectionAccess.findField(-8556966996306184001L, l).get(this);
      Object[] args = ReflectionAccess.arguments(context, flag, callHigh, callLow);
      Method method = ReflectionAccess.findMethod(-8557695813100935237L, l);
      try {
        return (String) method.invoke(delegate, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Field-based dispatch that forwards only l. The cast expects a ProxyHandle or null.
   */
  @Override
  public ProxyHandle getDelegate(long l) {
    try {
      long callKey = l ^ 0L;
      Object delegate = ReflectionAccess.findField(386675178571904221L, l).get(this);
      Object[] args = ReflectionAccess.arguments(callKey);
      Method method = ReflectionAccess.findMethod(386952071101887657L, l);
      try {
        return (ProxyHandle) method.invoke(delegate, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public String getDisplayName(@Nullable final ActionContext context, long l) {
    try {
      long innerKey = l ^ 0x216997ffdb12L;
      long callKey = l ^ 0L;
      try {
        Object[] args = ReflectionAccess.arguments(innerKey, context);
        Method method = ReflectionAccess.findMethod(2300403192761020658L, l);
        Object delegate;
        try {
          delegate = method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] callArgs = ReflectionAccess.arguments(context, callKey);
        Method call = ReflectionAccess.findMethod(2301123328759349777L, l);
        String result;
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // An l of zero counts here, unlike getFooter, which requires l > 0.
        if (l >= 0L && result == null) {
          Object[] reportArgs = ReflectionAccess.arguments(0);
          Method report = ReflectionAccess.findMethod(2301191195054492108L, l);
          try {
            // Invoked with a null receiver, so the resolved method must be static to succeed.
            // throwError below takes the same numbers.
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException ex) {
        // wrapException returns the same object, so the IllegalStateException caught here is the
        // one thrown. The outer handler then passes it through rethrow unchanged.
        throw wrapException(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds l from two ints as lookupName does and otherwise follows getDisplayName, reporting
   * with number 1.
   */
  @Override
  @NotNull
  public String getHeader(@Nullable final ActionContext context, int keyHigh, int keyLow) {
    try {
      long l = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long innerKey = l ^ 0x3ae03bede2fL;
      long callKey = l ^ 0L;
      int callHigh = (int) (callKey >>> 32);
      int callLow = (int) (callKey << 32 >>> 32);
      try {
        Object[] args = ReflectionAccess.arguments(innerKey, context);
        Method method = ReflectionAccess.findMethod(1932482136165643727L, l);
        Object delegate;
        try {
          delegate = method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] callArgs = ReflectionAccess.arguments(context, callHigh, callLow);
        Method call = ReflectionAccess.findMethod(1932752294434140845L, l);
        String result;
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // keyHigh holds the sign bit of the rebuilt l, so keyHigh >= 0 matches the l >= 0 test of
        // getDisplayName.
        if (keyHigh >= 0 && result == null) {
          Object[] reportArgs = ReflectionAccess.arguments(1);
          Method report = ReflectionAccess.findMethod(1932708295927909617L, l);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException ex) {
        throw wrapException(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Follows getDisplayName, reporting with number 2.
   */
  @Override
  @NotNull
  public String getFooter(@Nullable final ActionContext context, long l) {
    try {
      long innerKey = l ^ 0x72014f1da432L;
      long callKey = l ^ 0L;
      try {
        Object[] args = ReflectionAccess.arguments(innerKey, context);
        Method method = ReflectionAccess.findMethod(6975231315462557650L, l);
        Object delegate;
        try {
          delegate = method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] callArgs = ReflectionAccess.arguments(context, callKey);
        Method call = ReflectionAccess.findMethod(6975997585726799409L, l);
        String result;
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Strict test: with l equal to 0, a null result is returned with no report call.
        if (l > 0L && result == null) {
          Object[] reportArgs = ReflectionAccess.arguments(2);
          Method report = ReflectionAccess.findMethod(6975840921465698028L, l);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException ex) {
        throw wrapException(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public String getPrefix(@Nullable final ActionContext context, @NotNull long l, @NotNull String prefix) {
    try {
      long innerKey = l ^ 0x2efaf3dea77bL;
      long callKey = l ^ 0L;
      // Read once. When non-null, the method returns prefix itself and consults no delegate.
      String[] guard = MessageGroup.guard();
      try {
        String result;
        resolved:
        {
          checked:
          {
            // Starting result at prefix is what makes the guarded path return the caller's string.
            result = prefix;
            // With a guard present, both the null-prefix report and the delegate call are skipped.
            if (guard != null) {
              break resolved;
            }
            // A non-null prefix skips the report and goes straight to the delegate.
            if (result != null) {
              break checked;
            }
            // A null prefix is reported before the delegate is asked.
            Object[] reportArgs = ReflectionAccess.arguments(3);
            Method report = ReflectionAccess.findMethod(7171549888236991909L, l);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          // With no guard, this is reached both for a non-null prefix and after a null-prefix
          // report that returned normally.
          Object[] args = ReflectionAccess.arguments(innerKey, context);
          Method method = ReflectionAccess.findMethod(7171317302658370715L, l);
          Object delegate;
          try {
            delegate = method.invoke(this, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The delegate receives the prefix argument itself, not the result variable.
          Object[] callArgs = ReflectionAccess.arguments(context, callKey, prefix);
          Method call = ReflectionAccess.findMethod(7171767436568410142L, l);
          try {
            result = (String) call.invoke(delegate, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // Shared null check for both paths: on the guarded path it tests prefix, otherwise the
        // delegate's result. It reports with number 4, while the null argument above uses 3; both
        // go through the same resolved id.
        if (l >= 0L && result == null) {
          Object[] reportArgs = ReflectionAccess.arguments(4);
          Method report = ReflectionAccess.findMethod(7171549888236991909L, l);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException ex) {
        throw wrapException(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Field-based dispatch that forwards text and l, with no context. A null result with
   * non-negative l is reported with number 5.
   */
  @Override
  @NotNull
  public String getHelpText(String text, long l) {
    try {
      long callKey = l ^ 0L;
      try {
        // The delegate is read from a resolved field of this, as in getMessage.
        Object delegate = ReflectionAccess.findField(6344358470302656907L, l).get(this);
        Object[] args = ReflectionAccess.arguments(text, callKey);
        Method method = ReflectionAccess.findMethod(6345413497371751850L, l);
        String result;
        try {
          result = (String) method.invoke(delegate, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // l of zero counts, as in getDisplayName.
        if (l >= 0L && result == null) {
          Object[] reportArgs = ReflectionAccess.arguments(5);
          Method report = ReflectionAccess.findMethod(6343617845590265386L, l);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException ex) {
        throw wrapException(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Gets a provider by calling a resolved method of this with a derived key, the context and
   * false. If the result is the very object held as the fallback, the lookup is repeated with
   * true.
   */
  private MessageProvider findParent(long l, final ActionContext context) {
    try {
      long innerKey = l ^ 0x33476e82c2caL;
      String[] guard = MessageGroup.guard();
      // The third argument is false here and true in the repeat below; the key and context stay
      // the same.
      Object[] args = ReflectionAccess.arguments(innerKey, context, false);
      Method method = ReflectionAccess.findMethod(-4251846163519972223L, l);
      MessageProvider provider;
      try {
        provider = (MessageProvider) method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // fallback starts as the guard array and is replaced by a field value only on the path
      // below.
      Object fallback = guard;
      // With positive l and a guard present, the first result is returned as it is.
      if (l > 0L) {
        if (fallback != null) {
          return provider;
        }
        // The fallback becomes the value of a resolved field of this, read only when l is positive
        // and there is no guard.
        fallback = ReflectionAccess.findField(-4251425662032087681L, l).get(this);
      }
      // Reference comparison: an equal but distinct object counts as a different provider and is
      // returned.
      if (provider != (ErrorDialogs) fallback) {
        return provider;
      }
      // Only the fallback was found, so search the group entries as well.
      Object[] deepArgs = ReflectionAccess.arguments(innerKey, context, true);
      // Same id as the first lookup; only the boolean argument changes.
      Method deepMethod = ReflectionAccess.findMethod(-4251846163519972223L, l);
      try {
        return (MessageProvider) deepMethod.invoke(this, deepArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Searches groups reachable from this for one whose context equals the given one, and returns
   * that group's provider. With positive l and no guard: groups come from a no-argument method on
   * an object reached through two fields. A shallow search compares only each group's primary
   * entry, and a deep search compares every entry. When the groups run out, a fallback field value
   * is returned.
   */
  private MessageProvider findMatchingChild(long l, final ActionContext context, boolean deep) {
    try {
      // Each derived key is l XORed with its own constant. Three of them are split into int halves
      // because the resolved calls taking them expect two ints.
      long entriesKey = l ^ 0x4935920abf86L;
      long contextKey = l ^ 0x73bc7d2826b3L;
      // Same split as in lookupName: the upper 32 bits, then the lower 32 bits.
      int contextHigh = (int) (contextKey >>> 32);
      int contextLow = (int) (contextKey << 32 >>> 32);
      long providerKey = l ^ 0x4984f261016fL;
      int providerHigh = (int) (providerKey >>> 32);
      int providerLow = (int) (providerKey << 32 >>> 32);
      long primaryKey = l ^ 0x7cb58f3a5ed6L;
      int primaryHigh = (int) (primaryKey >>> 32);
      int primaryLow = (int) (primaryKey << 32 >>> 32);
      // Read once and tested at several branch points below.
      String[] guard = MessageGroup.guard();
      // A null context never reaches the search. The fallback field value is returned at once, so
      // context.equals below always has a non-null receiver.
      if (context == null) {
        return (ErrorDialogs) ReflectionAccess.findField(447498645979936693L, l).get(this);
      }
      // Two field reads: first an object held by this, then a field of that object, from which the
      // groups are obtained.
      Object owner = ReflectionAccess.findField(447006735823761560L, l).get(this);
      Object registry = ReflectionAccess.findField(434920993478471194L, l).get(owner);
      Object[] groupsArgs = ReflectionAccess.noArguments();
      // A no-argument call on that object produces the group collection.
      Method groupsMethod = ReflectionAccess.findMethod(435021159664054529L, l);
      Object groups;
      try {
        groups = groupsMethod.invoke(registry, groupsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = ReflectionAccess.noArguments();
      // The collection's iterator is fetched reflectively. Its hasNext and next use the same two
      // ids that are later reused for each group's entry iterator.
      Method iteratorMethod = ReflectionAccess.findMethod(471313618346142204L, l);
      Iterator groupIterator;
      try {
        groupIterator = (Iterator) iteratorMethod.invoke(groups, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      nextGroup:
      while (true) {
        Object[] hasNextArgs = ReflectionAccess.noArguments();
        // Resolved and invoked again on each pass, once per group.
        Method hasNextMethod = ReflectionAccess.findMethod(468531879831997644L, l);
        boolean condition;
        try {
          condition = (Boolean) hasNextMethod.invoke(groupIterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        retry:
        while (true) {
          Object current = null;
          boolean exhausted;
          // next is called only when hasNext was true; otherwise the groups are treated as
          // exhausted.
          if (condition) {
            Object[] nextArgs = ReflectionAccess.noArguments();
            Method nextMethod = ReflectionAccess.findMethod(468600165192457989L, l);
            try {
              current = nextMethod.invoke(groupIterator, nextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            exhausted = false;
          } else {
            exhausted = true;
          }
          check:
          while (true) {
            // Exhausted groups lead to the same fallback field as a null context.
            if (exhausted) {
              current = (ErrorDialogs) ReflectionAccess.findField(447498645979936693L, l).get(this);
              // With positive l, the fallback is returned as the search result.
              if (l > 0L) {
                return (MessageProvider) current;
              }
              exhausted = false;
              continue;
            }
            // Each group element must be a MessageGroup, or the cast throws ClassCastException.
            MessageGroup group = (MessageGroup) current;
            // condition is reused. Here it holds the deep flag; later it holds the result of each
            // context comparison.
            condition = deep;
            match:
            while (true) {
              Object entry = null;
              resolved:
              {
                noMatch:
                {
                  evaluate:
                  {
                    deepSearch:
                    {
                      // Non-positive l or a present guard skips both comparisons. The test after
                      // the block then sees condition still holding the deep flag.
                      if (l <= 0L || guard != null) {
                        break evaluate;
                      }
                      // A shallow request goes straight to the primary-entry comparison.
                      if (!condition) {
                        break deepSearch;
                      }
                      // Deep search: compare the context of every entry of the group.
                      Object[] entriesArgs = ReflectionAccess.arguments(entriesKey);
                      Method entriesMethod = ReflectionAccess.findMethod(456111281533302449L, l);
                      Iterable entries;
                      try {
                        entries = (Iterable) entriesMethod.invoke(group, entriesArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      // The entries iterator is obtained directly, but its hasNext and next are
                      // still invoked reflectively.
                      Iterator entryIterator = entries.iterator();
                      entryLoop:
                      while (true) {
                        Object[] entryHasNextArgs = ReflectionAccess.noArguments();
                        Method entryHasNextMethod = ReflectionAccess.findMethod(468531879831997644L, l);
                        boolean hasEntry;
                        try {
                          hasEntry = (Boolean) entryHasNextMethod.invoke(entryIterator, entryHasNextArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        boolean entriesDone;
                        if (hasEntry) {
                          Object[] entryNextArgs = ReflectionAccess.noArguments();
                          Method entryNextMethod = ReflectionAccess.findMethod(468600165192457989L, l);
                          try {
                            entry = entryNextMethod.invoke(entryIterator, entryNextArgs);
                          } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          entriesDone = false;
                        } else {
                          entriesDone = true;
                        }
                        while (true) {
                          // All entries were checked without a match. With positive l and no
                          // guard, control leaves through noMatch to the next group, with no
                          // primary-entry check for this group.
                          if (entriesDone) {
                            entry = guard;
                            if (l >= 0L) {
                              if (l > 0L) {
                                if (entry != null) {
                                  break entryLoop;
                                }
                                break noMatch;
                              }
                              break resolved;
                            }
                            entriesDone = false;
                            continue;
                          }
                          // Each entry must be a ContextEntry.
                          ContextEntry contextEntry = (ContextEntry) entry;
                          Object[] contextArgs = ReflectionAccess.arguments(contextHigh, contextLow);
                          Method contextMethod = ReflectionAccess.findMethod(481786290050385964L, l);
                          ActionContext entryContext;
                          try {
                            entryContext = (ActionContext) contextMethod.invoke(contextEntry, contextArgs);
                          } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          // The given context is the receiver, so under the usual equals contract,
                          // a null entry context simply compares false.
                          condition = context.equals(entryContext);
                          // A guard present here restarts the group step with condition holding
                          // this comparison.
                          if (guard != null) {
                            continue retry;
                          }
                          if (l < 0L) {
                            continue match;
                          }
                          // The first matching entry wins; later entries and groups are not
                          // examined.
                          if (condition) {
                            Object[] providerArgs = ReflectionAccess.arguments(providerHigh, providerLow);
                            Method providerMethod = ReflectionAccess.findMethod(455189758023644964L, l);
                            try {
                              return (MessageProvider) providerMethod.invoke(group, providerArgs);
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                          }
                          // Without a guard, a non-matching entry goes back for the next entry.
                          if (guard == null) {
                            break;
                          }
                          entriesDone = true;
                        }
                      }
                    }
                    // Shallow search: compare the context of the group's primary entry.
                    Object[] primaryArgs = ReflectionAccess.arguments(primaryHigh, primaryLow);
                    // The primary entry comes from a resolved group method that takes the two
                    // primary-key halves.
                    Method primaryMethod = ReflectionAccess.findMethod(456339600990602060L, l);
                    Object primary;
                    try {
                      primary = primaryMethod.invoke(group, primaryArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] contextArgs = ReflectionAccess.arguments(contextHigh, contextLow);
                    // Same context getter id as in the deep search, so both searches compare the
                    // same kind of value.
                    Method contextMethod = ReflectionAccess.findMethod(481786290050385964L, l);
                    ActionContext primaryContext;
                    try {
                      primaryContext = (ActionContext) contextMethod.invoke(primary, contextArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    // Only the primary entry is compared; other entries of the group are not
                    // examined on this path.
                    condition = context.equals(primaryContext);
                  }
                  // A match returns the group's provider, using the same getter id as a deep
                  // match.
                  if (condition) {
                    Object[] providerArgs = ReflectionAccess.arguments(providerHigh, providerLow);
                    Method providerMethod = ReflectionAccess.findMethod(455189758023644964L, l);
                    try {
                      return (MessageProvider) providerMethod.invoke(group, providerArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  }
                }
                // With no guard, entry becomes null here, and the loop moves to the next group.
                entry = guard;
              }
              // A guard present here marks the groups as exhausted, which leads to the fallback.
              if (entry != null) {
                exhausted = true;
                continue check;
              }
              continue nextGroup;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds the message for the given check and throws it; check 3 is an illegal argument.
  private static void throwError(int check) {
    // Passed to decodeString as its low 32 bits through the (int) casts below. Each call pairs a
    // slot expression with a seed expression.
    long key = 134785239083345L;
    String[] guard = MessageGroup.guard();
    String format;
    // One format string serves check 3 and another serves every other value.
    if (check == 3) {
      format = decodeString(575397300 - 21034, 575397300 - 16848, (int) key);
    } else {
      format = decodeString(575397300 - 21033, -575397300 - -11951, (int) key);
    }

    int size;
    // The array gets three slots for check 3 and two otherwise; when a guard exists, check itself
    // becomes the size.
    if (guard != null) {
      size = check;
    } else if (check == 3) {
      size = 3;
    } else {
      size = 2;
    }

    Object[] args = new Object[size];
    // The first argument is filled only without a guard, and it is chosen by the same check 3 test
    // as the format.
    if (guard == null) {
      if (check == 3) {
        args[0] = decodeString(575397300 - 21036, 575397300 - 9222, (int) key);
      } else {
        args[0] = decodeString(575397300 - 21035, -575397300 - 3283, (int) key);
      }
    }

    // With a guard present every following case is applied as well.
    switch (check) {
      // Default covers check 0 and any value outside 1 to 5. Without a guard, exactly one case
      // writes the second slot.
      default:
        args[1] = decodeString(575397300 - 21029, 575397300 + 8269, (int) key);
        if (guard == null) {
          break;
        }
        // falls through
      case 1:
        args[1] = decodeString(575397300 - 21030, 575397300 - 12376, (int) key);
        if (guard == null) {
          break;
        }
        // falls through
      case 2:
        args[1] = decodeString(575397300 - 21031, -575397300 - -8130, (int) key);
        if (guard == null) {
          break;
        }
        // falls through
      case 3:
        args[1] = decodeString(575397300 - 21032, 575397300 - 10421, (int) key);
        if (guard == null) {
          break;
        }
        // falls through
      case 4:
        args[1] = decodeString(575397300 - 21041, -575397300 - -1431, (int) key);
        if (guard == null) {
          break;
        }
        // falls through
      case 5:
        args[1] = decodeString(575397300 - 21042, 575397300 - 17119, (int) key);
    }

    // Only check 3, or a present guard, fills the third slot, which exists only in the larger
    // array.
    if (check == 3 || guard != null) {
      args[2] = decodeString(575397300 - 21043, 575397300 + 2326, (int) key);
    }

    // String.format ignores arguments beyond those the format refers to.
    String message = String.format(format, args);
    RuntimeException error;
    // Check 3 becomes IllegalArgumentException, and every other value becomes
    // IllegalStateException, which the @NotNull methods pass through wrapException.
    if (check == 3) {
      error = new IllegalArgumentException(message);
    } else {
      error = new IllegalStateException(message);
    }
    throw error;
  }

  /**
   * Decodes one table entry on its first use and caches the result, so each slot is decoded at
   * most once per cached value.
   */
  private static String decodeString(int id, int seed, int key) {
    // The slot is id ^ key ^ 25306, masked to 16 bits. It must land in 0 to 10, the length of both
    // tables, or the array access throws.
    int index = (id ^ key ^ 25306) & '\uffff';
    // A cache hit returns the same interned instance as the first decode.
    if (decodedStrings[index] != null) {
      return decodedStrings[index];
    } else {
      // toCharArray gives a copy, so decoding leaves the stored table entry unchanged.
      char[] chars = encryptedStrings[index].toCharArray();
      int mask;
      // The low byte of the first character selects base from a fixed 256-entry table; the default
      // covers 255.
      switch (chars[0] & 255) {
        case 0:
          mask = 141;
          break;
        case 1:
          mask = 78;
          break;
        case 2:
          mask = 59;
          break;
        case 3:
          mask = 16;
          break;
        case 4:
          mask = 233;
          break;
        case 5:
          mask = 17;
          break;
        case 6:
          mask = 202;
          break;
        case 7:
          mask = 162;
          break;
        case 8:
          mask = 50;
          break;
        case 9:
          mask = 67;
          break;
        case 10:
          mask = 32;
          break;
        case 11:
          mask = 227;
          break;
        case 12:
          mask = 53;
          break;
        case 13:
          mask = 98;
          break;
        case 14:
          mask = 52;
          break;
        case 15:
          mask = 155;
          break;
        case 16:
          mask = 199;
          break;
        case 17:
          mask = 192;
          break;
        case 18:
          mask = 212;
          break;
        case 19:
          mask = 96;
          break;
        case 20:
          mask = 133;
          break;
        case 21:
          mask = 136;
          break;
        case 22:
          mask = 91;
          break;
        case 23:
          mask = 71;
          break;
        case 24:
          mask = 38;
          break;
        case 25:
          mask = 33;
          break;
        case 26:
          mask = 223;
          break;
        case 27:
          mask = 54;
          break;
        case 28:
          mask = 241;
          break;
        case 29:
          mask = 27;
          break;
        case 30:
          mask = 174;
          break;
        case 31:
          mask = 238;
          break;
        case 32:
          mask = 179;
          break;
        case 33:
          mask = 140;
          break;
        case 34:
          mask = 137;
          break;
        case 35:
          mask = 147;
          break;
        case 36:
          mask = 132;
          break;
        case 37:
          mask = 160;
          break;
        case 38:
          mask = 5;
          break;
        case 39:
          mask = 102;
          break;
        case 40:
          mask = 159;
          break;
        case 41:
          mask = 177;
          break;
        case 42:
          mask = 150;
          break;
        case 43:
          mask = 229;
          break;
        case 44:
          mask = 183;
          break;
        case 45:
          mask = 235;
          break;
        case 46:
          mask = 231;
          break;
        case 47:
          mask = 112;
          break;
        case 48:
          mask = 68;
          break;
        case 49:
          mask = 164;
          break;
        case 50:
          mask = 154;
          break;
        case 51:
          mask = 211;
          break;
        case 52:
          mask = 186;
          break;
        case 53:
          mask = 172;
          break;
        case 54:
          mask = 46;
          break;
        case 55:
          mask = 221;
          break;
        case 56:
          mask = 213;
          break;
        case 57:
          mask = 121;
          break;
        case 58:
          mask = 119;
          break;
        case 59:
          mask = 197;
          break;
        case 60:
          mask = 65;
          break;
        case 61:
          mask = 30;
          break;
        case 62:
          mask = 237;
          break;
        case 63:
          mask = 34;
          break;
        case 64:
          mask = 148;
          break;
        case 65:
          mask = 26;
          break;
        case 66:
          mask = 3;
          break;
        case 67:
          mask = 10;
          break;
        case 68:
          mask = 125;
          break;
        case 69:
          mask = 116;
          break;
        case 70:
          mask = 105;
          break;
        case 71:
          mask = 4;
          break;
        case 72:
          mask = 252;
          break;
        case 73:
          mask = 244;
          break;
        case 74:
          mask = 66;
          break;
        case 75:
          mask = 139;
          break;
        case 76:
          mask = 146;
          break;
        case 77:
          mask = 108;
          break;
        case 78:
          mask = 85;
          break;
        case 79:
          mask = 210;
          break;
        case 80:
          mask = 19;
          break;
        case 81:
          mask = 194;
          break;
        case 82:
          mask = 90;
          break;
        case 83:
          mask = 216;
          break;
        case 84:
          mask = 120;
          break;
        case 85:
          mask = 63;
          break;
        case 86:
          mask = 43;
          break;
        case 87:
          mask = 193;
          break;
        case 88:
          mask = 175;
          break;
        case 89:
          mask = 128;
          break;
        case 90:
          mask = 48;
          break;
        case 91:
          mask = 207;
          break;
        case 92:
          mask = 176;
          break;
        case 93:
          mask = 178;
          break;
        case 94:
          mask = 158;
          break;
        case 95:
          mask = 61;
          break;
        case 96:
          mask = 21;
          break;
        case 97:
          mask = 224;
          break;
        case 98:
          mask = 81;
          break;
        case 99:
          mask = 74;
          break;
        case 100:
          mask = 101;
          break;
        case 101:
          mask = 42;
          break;
        case 102:
          mask = 93;
          break;
        case 103:
          mask = 12;
          break;
        case 104:
          mask = 204;
          break;
        case 105:
          mask = 83;
          break;
        case 106:
          mask = 251;
          break;
        case 107:
          mask = 135;
          break;
        case 108:
          mask = 89;
          break;
        case 109:
          mask = 0;
          break;
        case 110:
          mask = 29;
          break;
        case 111:
          mask = 124;
          break;
        case 112:
          mask = 230;
          break;
        case 113:
          mask = 167;
          break;
        case 114:
          mask = 7;
          break;
        case 115:
          mask = 255;
          break;
        case 116:
          mask = 99;
          break;
        case 117:
          mask = 236;
          break;
        case 118:
          mask = 69;
          break;
        case 119:
          mask = 79;
          break;
        case 120:
          mask = 47;
          break;
        case 121:
          mask = 142;
          break;
        case 122:
          mask = 37;
          break;
        case 123:
          mask = 240;
          break;
        case 124:
          mask = 165;
          break;
        case 125:
          mask = 115;
          break;
        case 126:
          mask = 166;
          break;
        case 127:
          mask = 13;
          break;
        case 128:
          mask = 113;
          break;
        case 129:
          mask = 187;
          break;
        case 130:
          mask = 107;
          break;
        case 131:
          mask = 88;
          break;
        case 132:
          mask = 8;
          break;
        case 133:
          mask = 92;
          break;
        case 134:
          mask = 131;
          break;
        case 135:
          mask = 144;
          break;
        case 136:
          mask = 15;
          break;
        case 137:
          mask = 94;
          break;
        case 138:
          mask = 149;
          break;
        case 139:
          mask = 188;
          break;
        case 140:
          mask = 114;
          break;
        case 141:
          mask = 243;
          break;
        case 142:
          mask = 253;
          break;
        case 143:
          mask = 220;
          break;
        case 144:
          mask = 218;
          break;
        case 145:
          mask = 110;
          break;
        case 146:
          mask = 2;
          break;
        case 147:
          mask = 56;
          break;
        case 148:
          mask = 190;
          break;
        case 149:
          mask = 22;
          break;
        case 150:
          mask = 82;
          break;
        case 151:
          mask = 161;
          break;
        case 152:
          mask = 214;
          break;
        case 153:
          mask = 31;
          break;
        case 154:
          mask = 182;
          break;
        case 155:
          mask = 14;
          break;
        case 156:
          mask = 200;
          break;
        case 157:
          mask = 103;
          break;
        case 158:
          mask = 126;
          break;
        case 159:
          mask = 185;
          break;
        case 160:
          mask = 84;
          break;
        case 161:
          mask = 191;
          break;
        case 162:
          mask = 173;
          break;
        case 163:
          mask = 184;
          break;
        case 164:
          mask = 45;
          break;
        case 165:
          mask = 18;
          break;
        case 166:
          mask = 44;
          break;
        case 167:
          mask = 203;
          break;
        case 168:
          mask = 205;
          break;
        case 169:
          mask = 239;
          break;
        case 170:
          mask = 195;
          break;
        case 171:
          mask = 189;
          break;
        case 172:
          mask = 156;
          break;
        case 173:
          mask = 118;
          break;
        case 174:
          mask = 181;
          break;
        case 175:
          mask = 247;
          break;
        case 176:
          mask = 196;
          break;
        case 177:
          mask = 57;
          break;
        case 178:
          mask = 209;
          break;
        case 179:
          mask = 242;
          break;
        case 180:
          mask = 130;
          break;
        case 181:
          mask = 39;
          break;
        case 182:
          mask = 70;
          break;
        case 183:
          mask = 225;
          break;
        case 184:
          mask = 106;
          break;
        case 185:
          mask = 152;
          break;
        case 186:
          mask = 55;
          break;
        case 187:
          mask = 180;
          break;
        case 188:
          mask = 6;
          break;
        case 189:
          mask = 157;
          break;
        case 190:
          mask = 168;
          break;
        case 191:
          mask = 95;
          break;
        case 192:
          mask = 215;
          break;
        case 193:
          mask = 28;
          break;
        case 194:
          mask = 75;
          break;
        case 195:
          mask = 51;
          break;
        case 196:
          mask = 248;
          break;
        case 197:
          mask = 123;
          break;
        case 198:
          mask = 41;
          break;
        case 199:
          mask = 1;
          break;
        case 200:
          mask = 246;
          break;
        case 201:
          mask = 76;
          break;
        case 202:
          mask = 249;
          break;
        case 203:
          mask = 138;
          break;
        case 204:
          mask = 72;
          break;
        case 205:
          mask = 97;
          break;
        case 206:
          mask = 219;
          break;
        case 207:
          mask = 64;
          break;
        case 208:
          mask = 73;
          break;
        case 209:
          mask = 109;
          break;
        case 210:
          mask = 62;
          break;
        case 211:
          mask = 222;
          break;
        case 212:
          mask = 143;
          break;
        case 213:
          mask = 86;
          break;
        case 214:
          mask = 245;
          break;
        case 215:
          mask = 171;
          break;
        case 216:
          mask = 117;
          break;
        case 217:
          mask = 9;
          break;
        case 218:
          mask = 217;
          break;
        case 219:
          mask = 254;
          break;
        case 220:
          mask = 201;
          break;
        case 221:
          mask = 100;
          break;
        case 222:
          mask = 129;
          break;
        case 223:
          mask = 226;
          break;
        case 224:
          mask = 134;
          break;
        case 225:
          mask = 206;
          break;
        case 226:
          mask = 250;
          break;
        case 227:
          mask = 111;
          break;
        case 228:
          mask = 104;
          break;
        case 229:
          mask = 25;
          break;
        case 230:
          mask = 80;
          break;
        case 231:
          mask = 122;
          break;
        case 232:
          mask = 36;
          break;
        case 233:
          mask = 49;
          break;
        case 234:
          mask = 232;
          break;
        case 235:
          mask = 153;
          break;
        case 236:
          mask = 11;
          break;
        case 237:
          mask = 60;
          break;
        case 238:
          mask = 40;
          break;
        case 239:
          mask = 35;
          break;
        case 240:
          mask = 151;
          break;
        case 241:
          mask = 20;
          break;
        case 242:
          mask = 58;
          break;
        case 243:
          mask = 169;
          break;
        case 244:
          mask = 228;
          break;
        case 245:
          mask = 163;
          break;
        case 246:
          mask = 198;
          break;
        case 247:
          mask = 24;
          break;
        case 248:
          mask = 208;
          break;
        case 249:
          mask = 77;
          break;
        case 250:
          mask = 145;
          break;
        case 251:
          mask = 234;
          break;
        case 252:
          mask = 127;
          break;
        case 253:
          mask = 170;
          break;
        case 254:
          mask = 23;
          break;
        default:
          mask = 87;
      }

      // base is subtracted from both bytes of seed ^ key to form the two starting keys.
      int base = mask;
      int mixed;
      // evenKey is the low byte of seed ^ key minus base, wrapped into 0 to 255. For example, a
      // low byte of 16 with base 32 gives 16 - 32 = -16, plus 256 = 240.
      int evenKey = ((mixed = seed ^ key) & 255) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }

      // oddKey is derived the same way from the second byte of seed ^ key.
      int oddKey = ((mixed & '\uffff') >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even positions use evenKey and odd positions use oddKey, so two independent key streams
      // interleave.
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotates the key right by 3 within 8 bits and then mixes in the character just decoded.
          // For example, evenKey 3 gives 0 | 96 = 96 before the XOR. The key depends on earlier
          // output, so an entry decodes only from its start, in order.
          evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[i];
          // Drops the bits that the left shift moved above the byte.
          evenKey &= 255;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[i];
          oddKey &= 255;
        }
      }

      // Stored before returning, so a later call with the same slot takes the cached path.
      decodedStrings[index] = (new String(chars)).intern();
      return decodedStrings[index];
    }
  }

  /**
   * Returns its argument unchanged, so callers throw the exact IllegalStateException they caught.
   */
  private static IllegalStateException wrapException(IllegalStateException e) {
    return e;
  }

  // Lets checked exceptions from reflective calls pass through undeclared.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to a type variable is erased and unchecked, so no cast runs and the original
    // throwable propagates. The RuntimeException return type lets callers write throw
    // rethrow(...), so the compiler treats the call as ending the path, although it never returns.
    throw (T) thrown;
  }
}
