/*
 * Shows consent dialogs and settles consent requests for a remote account session, tying Swing
 * dialogs, the startup splash and CompletableFutures together. Most steps are calls through a
 * java.lang.reflect.Method returned by ReflectionAccess for a numeric id plus a long key. Each
 * method derives the keys for its own calls by XOR-ing its key with fixed constants.
 * showConsentAsync posts session and dialog setup to the Swing event thread and returns a future
 * that it hands to a ConsentCallback. The private builders funnel into buildDialog, which sets
 * size, colors, title and close handling. Text comes from a string table packed at class load and
 * decoded on demand by decodeString.
 */
package com.intellij.ide.consent.dialog;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.model.ConsentInfo;
import com.intellij.ide.remote.AccountSessionStore;
import com.intellij.ide.remote.ConsentResult;
import com.intellij.ide.remote.ConsentTask;
import com.intellij.ide.remote.ProductFormatter;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declares only static members. Most methods share one pattern: resolve a Method from
 * ReflectionAccess using an id and the caller's key, invoke it, unwrap InvocationTargetException
 * so the callee's own throwable surfaces, and rethrow anything caught through sneakyThrow so
 * checked exceptions leave without a throws clause.
 */
public final class ConsentDialogs {
  /**
   * Holds the interned chunks produced by the static initializer, in the order they were read.
   * decodeString reads entries from it by index and never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings. A slot stays null until decodeString first computes
   * that index, then keeps the interned result for later calls.
   */
  private static final String[] decodedStrings;
  /**
   * Fixed size in pixels applied by buildDialog together with setResizable(false), so each dialog
   * built there is 600 by 500 and stays that size.
   */
  private static final int DIALOG_WIDTH = 600;
  private static final int DIALOG_HEIGHT = 500;

  // Unpacks the string table: each chunk is preceded by its length and xor-masked per position.
  static {
    // Capacity 15 matches decodedStrings; count is the next free slot and grows by one for each
    // chunk read across both blocks.
    String[] strings = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Only the first chunk of each block has a fixed length, 18 here; every later length is read
    // from the packed text, from the character that follows the previous chunk.
    char chunkLength = '\u0012';
    int position = -1;
    // Combined with a per-position salt to form the XOR mask; the first block uses 100 and the
    // second uses 62.
    int chunkKey = 100;
    boolean lastBlock = false;
    while (true) {
      // Steps past the length character, or on the first pass moves from -1 to 0, so the substring
      // starts at the chunk's first character.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period 7 over the position inside the chunk. Example: index 9 gives
        // 9 % 7 = 2, so the salt is 97, and in the first block that character is XOR-ed with 100 ^
        // 97 = 5.
        switch (index % 7) {
          case 0 -> salt = 42;
          case 1 -> salt = 47;
          case 2 -> salt = 97;
          case 3 -> salt = 80;
          case 4 -> salt = 85;
          case 5 -> salt = 107;
          default -> salt = 20;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ salt));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // position now points at the character holding the next chunk's length, if the block has one
      // left.
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Reached when the current block is used up: after the first block the loop switches to the
      // second, and after the second it stops.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = ""
        .length();
      // Second block starts with chunk length 20 and key 62, so the mask at index 0 is 62 ^ 42 =
      // 20. lastBlock makes the next exhaustion end the loop.
      chunkLength = '\u0014';
      position = -1;
      chunkKey = 62;
      lastBlock = true;
    }
    encodedStrings = strings;
    // Same length as encodedStrings so decodeString can use one index for both arrays.
    decodedStrings = new String[15];
  }

  public static void applyConsent(AccountSessionStore sessionStore,
                                  @NotNull @NlsSafe long key,
                                  @NotNull @NlsSafe String title) {
    try {
      // Key for the forwarded call: the caller's key XOR a fixed constant, so the callee receives
      // a key of its own rather than the caller's.
      long showKey = key ^ 0x5a4bde6a577cL;
      // Although the parameter is annotated @NotNull, a null title still leads to an error call
      // with code 0 before anything else. Execution stops here only if that call throws.
      if (title == null) {
        Object[] errorArgs = ReflectionAccess.args(0);
        Method errorMethod = ReflectionAccess.method(-5189362470075019915L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so callers see the callee's own exception instead of
          // InvocationTargetException.
          throw e.getTargetException();
        }
      }
      // The argument order (session store, a value read from a resolved static field, title,
      // derived key) lines up with showDialog's parameters (sessionStore, eventPayload, title,
      // key).
      Object[] args = ReflectionAccess.args(sessionStore,
                                            ReflectionAccess.field(-5189659276098259875L, key).get(null), title, showKey);
      Method method = ReflectionAccess.method(-5190044273779129095L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Checked and unchecked throwables alike leave this method unchanged and undeclared.
      throw sneakyThrow(t);
    }
  }

  public static void showConsentDialog(@NotNull @NlsSafe String title, int keyHigh, int keyLow) {
    try {
      // Reassembles a 64-bit key from two ints. keyHigh fills the upper 32 bits, and keyLow is
      // shifted up and back with >>> so its sign bit is not copied. Example: keyHigh 1 and keyLow
      // -1 give 0x00000001FFFFFFFF, not -1.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      // consentKey goes to the call that yields a Consent, and buildKey goes to the dialog builder
      // further down.
      long consentKey = key ^ 0x13acf4a0f1L;
      long buildKey = key ^ 0x3e8447851b5dL;
      if (title == null) {
        Object[] errorArgs = ReflectionAccess.args(1);
        Method errorMethod = ReflectionAccess.method(4259173258872537493L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The single long argument matches findEapConsent(long key), which can return null when
      // nothing is found.
      Object[] consentArgs = ReflectionAccess.args(consentKey);
      Method consentMethod = ReflectionAccess.method(4258583935549150502L, key);
      Consent consent;
      try {
        consent = (Consent) consentMethod.invoke(null, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialog = consent;
      // With a nonnegative keyLow, a null Consent ends the call with no dialog shown and the
      // splash left as it was. Otherwise the Consent goes to a builder with title and buildKey,
      // laid out like buildMeetMyEapDialog's parameters.
      if (keyLow >= 0) {
        if (dialog == null) {
          return;
        }
        Object[] buildArgs = ReflectionAccess.args(title, buildKey, consent);
        Method buildMethod = ReflectionAccess.method(4258245634141105543L, key);
        try {
          dialog = buildMethod.invoke(null, buildArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // The splash is hidden before show(), so it is already gone when the dialog is displayed.
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void handleConsent(AccountSessionStore sessionStore, EventPayload eventPayload, long key) {
    try {
      // Derived key for the forwarded call, passed last in the argument list.
      long showKey = key ^ 0x3f579d2dd99aL;
      Object[] versionArgs = ReflectionAccess.noArgs();
      // The third forwarded argument comes from this no-argument static call, so this call must
      // succeed before anything is forwarded.
      Method versionMethod = ReflectionAccess.method(4112182192077483821L, key);
      Object version;
      try {
        version = versionMethod.invoke(null, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Laid out like showDialog's parameters (sessionStore, eventPayload, title, key), with the
      // fetched value in the title position.
      Object[] args = ReflectionAccess.args(sessionStore, eventPayload, version, showKey);
      Method method = ReflectionAccess.method(4116051634635655711L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void showDialog(AccountSessionStore sessionStore,
                                EventPayload eventPayload,
                                @NotNull @NlsSafe String title,
                                long key) {
    try {
      // Key handed to the factory call, in the second position.
      long createKey = key ^ 0x57922bc9aedfL;
      // A null title leads to an error call with code 2 before the factory is reached.
      if (title == null) {
        Object[] errorArgs = ReflectionAccess.args(2);
        Method errorMethod = ReflectionAccess.method(-2267575502669276663L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Order (sessionStore, createKey, eventPayload, title) matches createDialog's parameters.
      // The cast below requires the factory to return a DialogWrapper.
      Object[] args = ReflectionAccess.args(sessionStore, createKey, eventPayload, title);
      Method method = ReflectionAccess.method(-2268463938959204843L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same order as in showConsentDialog: the splash is hidden first, then show() is called.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void updateConsent(long key,
                                   RemoteSession remoteSession,
                                   @Nullable boolean explicitRequest,
                                   @Nullable String previousValue) {
    try {
      // Derived key, forwarded in the fourth position next to the fetched value.
      long showKey = key ^ 0xa99f4420e97L;
      Object[] versionArgs = ReflectionAccess.noArgs();
      // A no-argument static call supplies the last forwarded argument and must complete first.
      Method versionMethod = ReflectionAccess.method(6590819617345457483L, key);
      Object version;
      try {
        version = versionMethod.invoke(null, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Order (remoteSession, explicitRequest, previousValue, key, fetched value) lines up with
      // showConsentWindow's parameters, with the fetched value as title.
      Object[] args = ReflectionAccess.args(remoteSession, explicitRequest, previousValue, showKey, version);
      Method method = ReflectionAccess.method(6591159184756782976L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void showConsentWindow(RemoteSession remoteSession,
                                       boolean explicitRequest,
                                       @Nullable String previousValue,
                                       @NotNull @NlsSafe long key,
                                       @NotNull @NlsSafe String title) {
    try {
      // createKey is split into two ints for a callee that takes its key as halves. Example:
      // createKey 0x0000000180000000 yields high 1 and low (int) 0x80000000 = -2147483648, which
      // the >>> reassembly in the callee turns back into the same long.
      long createKey = key ^ 0x58e5c86baba2L;
      int createKeyHigh = (int) (createKey >>> 32);
      int createKeyLow = (int) (createKey << 32 >>> 32);
      long sessionKey = key ^ 0x541577df55e4L;
      // A null title leads to an error call with code 3.
      if (title == null) {
        Object[] errorArgs = ReflectionAccess.args(3);
        Method errorMethod = ReflectionAccess.method(6191584968356966242L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Arguments (remoteSession, a resolved static field value, high half, low half, title) line
      // up with createConsentDialog's parameters.
      Object[] createArgs = ReflectionAccess.args(remoteSession,
                                                  ReflectionAccess.field(6191964706175527136L, key).get(null),
                                                  createKeyHigh, createKeyLow, title);
      Method createMethod = ReflectionAccess.method(6191638856762524638L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Runs after the dialog exists but before show(): an instance method on remoteSession
      // receives explicitRequest, previousValue and sessionKey, so the session is updated before
      // the dialog is displayed.
      Object[] sessionArgs = ReflectionAccess.args(explicitRequest, previousValue, sessionKey);
      Method sessionMethod = ReflectionAccess.method(6192073719601869966L, key);
      try {
        sessionMethod.invoke(remoteSession, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static CompletableFuture requestConsentAsync(@Nullable String requestValue,
                                                      AccountSessionStore sessionStore,
                                                      ProductFormatter productFormatter,
                                                      Map openParameters,
                                                      long key) {
    try {
      // An instance method on sessionStore builds the ConsentTask from a derived key, the request
      // value, the formatter and the open parameters.
      Object[] taskArgs = ReflectionAccess.args(key ^ 0x40c8b2c71386L, requestValue, productFormatter, openParameters);
      Method taskMethod = ReflectionAccess.method(-1078620761206894591L, key);
      ConsentTask consentTask;
      try {
        consentTask = (ConsentTask) taskMethod.invoke(sessionStore, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier does no work when it is created. When it is called, it invokes a no-argument
      // method on the captured task and casts the outcome to ConsentResult.
      Object[] futureArgs = ReflectionAccess.args((Supplier<ConsentResult>) () -> {
        try {
          // The lambda uses this fixed key rather than the caller's key to resolve its Method.
          long resultKey = 104157946749764L;
          Object[] resultArgs = ReflectionAccess.noArgs();
          Method resultMethod = ReflectionAccess.method(-6761830629834015932L, resultKey);
          Object result;
          try {
            result = resultMethod.invoke(consentTask, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (ConsentResult) result;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      // The resolved static method receives the supplier and the application executor service, and
      // whatever it returns is cast to CompletableFuture and given back to the caller.
      Method futureMethod = ReflectionAccess.method(-972808393275188832L, key);
      try {
        return (CompletableFuture) futureMethod.invoke(null, futureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static CompletableFuture requestConsent(int keyHigh,
                                                 AccountSessionStore sessionStore,
                                                 @NotNull @NlsSafe ProductFormatter productFormatter,
                                                 @NotNull @NlsSafe String title,
                                                 int keyLow,
                                                 Map openParameters) {
    try {
      // Same two-int reassembly as showConsentDialog. Example: keyHigh 0 and keyLow 7 give key 7.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long showKey = key ^ 0x63ce6c245d09L;
      // A null title leads to an error call with code 5.
      if (title == null) {
        Object[] errorArgs = ReflectionAccess.args(5);
        Method errorMethod = ReflectionAccess.method(-7931472729629627549L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Fixes explicitRequest to true and previousValue to null. The order matches
      // showConsentAsync's parameters (sessionStore, productFormatter, explicitRequest,
      // previousValue, title, openParameters, key).
      Object[] args = ReflectionAccess.args(sessionStore, productFormatter, true, null, title, openParameters, showKey);
      Method method = ReflectionAccess.method(-7931604896116789577L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static CompletableFuture showConsentAsync(AccountSessionStore sessionStore,
                                                    ProductFormatter productFormatter,
                                                    boolean explicitRequest,
                                                    @Nullable String previousValue,
                                                    @NotNull @NlsSafe String title,
                                                    Map openParameters,
                                                    long key) {
    try {
      // The null-title check runs only for a nonnegative key; it uses code 6.
      if (key >= 0L && title == null) {
        Object[] errorArgs = ReflectionAccess.args(6);
        Method errorMethod = ReflectionAccess.method(-3682576301939607958L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Created incomplete and returned at once. This method never completes it; it only passes it
      // to the ConsentCallback built on the event thread.
      CompletableFuture completableFuture = new CompletableFuture<>();

      // Everything inside runs later on the Swing event dispatch thread, so the RemoteSessionImpl
      // and the dialog are created there. A throwable raised inside is rethrown on that thread,
      // not into the returned future.
      SwingUtilities.invokeLater(() -> {
        try {
          // Fixed base key inside the runnable; the three keys below come from it by XOR.
          long sessionKey = 18612894491883L;
          long callbackKey = sessionKey ^ 0x2d140858128aL;
          long setCallbackKey = sessionKey ^ 0x477005635d8L;
          long showKey = sessionKey ^ 0x3a0cce1bb313L;
          RemoteSessionImpl remoteSession = new RemoteSessionImpl(sessionStore, productFormatter);
          // The callback is registered on the session before the show call below, so it is in
          // place by the time the dialog can produce a result.
          Object[] callbackArgs = ReflectionAccess.args(setCallbackKey, new ConsentCallback(callbackKey, completableFuture));
          Method callbackMethod = ReflectionAccess.method(-1802489163483411884L, sessionKey);
          try {
            callbackMethod.invoke(remoteSession, callbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Order (remoteSession, explicitRequest, previousValue, key, title) matches
          // showConsentWindow's parameters.
          Object[] showArgs = ReflectionAccess.args(remoteSession, explicitRequest, previousValue, showKey, title);
          Method showMethod = ReflectionAccess.method(-1802371350650516988L, sessionKey);
          try {
            showMethod.invoke(null, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      return completableFuture;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsSafe
  private static String getAppVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Answers true whenever something needed for the check is null: the consentResult, the info
   * object taken from it, or that object's text. Only when text is present does it ask
   * consentResult itself, passing the split checkKey, and return that Boolean.
   */
  private static boolean checkConsentNeeded(long key, ConsentResult consentResult) {
    try {
      long checkKey = key ^ 0xa809a058993L;
      // checkKey travels as two ints, split the same way as in showConsentWindow.
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyLow = (int) (checkKey << 32 >>> 32);
      // The branches below depend on whether ControlFlags.flags() returns null.
      String[] flags = ControlFlags.flags();
      Object value = consentResult;
      if (flags == null) {
        // A null consentResult is reported as needing consent, without any call on it.
        if (value == null) {
          return true;
        }
        Object[] infoArgs = ReflectionAccess.noArgs();
        Method infoMethod = ReflectionAccess.method(-7997203570164365725L, key);
        try {
          value = infoMethod.invoke(consentResult, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L) {
        if (flags == null) {
          if (value == null) {
            return true;
          }
          Object[] infoArgs = ReflectionAccess.noArgs();
          Method infoMethod = ReflectionAccess.method(-7997203570164365725L, key);
          try {
            value = infoMethod.invoke(consentResult, infoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ConsentInfo consentInfo = (ConsentInfo) value;
        Object[] textArgs = ReflectionAccess.noArgs();
        // A no-argument call on the ConsentInfo yields the text checked for null below.
        Method textMethod = ReflectionAccess.method(-7889943916532767812L, key);
        try {
          value = textMethod.invoke(consentInfo, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String infoText = (String) value;
      // Missing text short-circuits to true, the same answer as a missing result or info object.
      if (infoText == null) {
        return true;
      }
      Object[] checkArgs = ReflectionAccess.args(checkKeyHigh, checkKeyLow);
      Method checkMethod = ReflectionAccess.method(-7996995586488550057L, key);
      boolean needed;
      try {
        // Unboxing a null Boolean here would throw NullPointerException, which then leaves through
        // sneakyThrow like any other failure.
        needed = (Boolean) checkMethod.invoke(consentResult, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return needed;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  static Consent findEapConsent(long key) {
    try {
      String[] flags = ControlFlags.flags();
      // Takes getFirst() of the EAP feedback consent lookup from ConsentOptions; a resolved call
      // then produces an Iterator over it.
      var eapFeedbackConsents = ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] iteratorArgs = ReflectionAccess.noArgs();
      Method iteratorMethod = ReflectionAccess.method(-7446664104823137956L, key);
      Iterator consentIterator;
      try {
        consentIterator = (Iterator) iteratorMethod.invoke(eapFeedbackConsents, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object consentFound = consentIterator;
      if (key <= 0L || flags == null) {
        Object[] hasNextArgs = flags;
        if (key > 0L) {
          hasNextArgs = ReflectionAccess.noArgs();
        }
        Method hasNextMethod = ReflectionAccess.method(-7445598004710698265L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(consentFound, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An empty iteration returns null rather than throwing, so callers must handle a missing
        // Consent.
        if (!hasNext) {
          return null;
        }
        Object[] nextArgs = ReflectionAccess.noArgs();
        Method nextMethod = ReflectionAccess.method(-7445666187658804946L, key);
        try {
          // Only the first element the iterator yields is taken; any further elements are ignored.
          consentFound = nextMethod.invoke(consentIterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Consent) consentFound;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static DialogWrapper createConsentDialog(RemoteSession remoteSession,
                                                   EventPayload eventPayload,
                                                   @NotNull @NlsSafe int keyHigh,
                                                   int keyLow,
                                                   @NotNull @NlsSafe String title) {
    try {
      // Same reassembly as showConsentDialog: the upper half comes from keyHigh and the lower half
      // is zero-extended from keyLow.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long buildKey = key ^ 0x9b6504823e7L;
      String[] flags = ControlFlags.flags();
      // The null-title check, with code 8, runs only when ControlFlags.flags() returns null.
      if (flags == null && title == null) {
        Object[] errorArgs = ReflectionAccess.args(8);
        Method errorMethod = ReflectionAccess.method(-121960730399669056L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The supplier defers building ConsentWrapperDialog until the builder calls it. Its key is
      // computed from two literals and does not depend on this method's key. The builder gets
      // (title, buildKey, supplier), the order of buildDialog's parameters.
      Object[] args = ReflectionAccess.args(title, buildKey, (Supplier<DialogWrapper>) () ->
        new ConsentWrapperDialog(remoteSession, eventPayload, title, 0x23620ca92bf2L ^ 0x3f31ae738b49L)
      );
      Method method = ReflectionAccess.method(-125435582907366327L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static DialogWrapper createDialog(AccountSessionStore sessionStore,
                                            long key,
                                            @NotNull @NlsSafe EventPayload eventPayload,
                                            @NotNull @NlsSafe String title) {
    try {
      // createKey is split into halves below for a callee that reassembles it with the same shift
      // pattern.
      long createKey = key ^ 0x16d6a637b016L;
      int createKeyHigh = (int) (createKey >>> 32);
      int createKeyLow = (int) (createKey << 32 >>> 32);
      // A null title leads to an error call with code 7.
      if (title == null) {
        Object[] errorArgs = ReflectionAccess.args(7);
        Method errorMethod = ReflectionAccess.method(5645441946107032790L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Builds a new RemoteSessionImpl on each call from the session store and a ProductFormatter
      // read from a resolved static field. The arguments then follow createConsentDialog's
      // parameter order.
      Object[] args = ReflectionAccess.args(
        new RemoteSessionImpl(sessionStore, (ProductFormatter) ReflectionAccess.field(5559736922766863726L, key).get(null)),
        eventPayload, createKeyHigh, createKeyLow, title);
      Method method = ReflectionAccess.method(5645632183609202794L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static DialogWrapper buildMeetMyEapDialog(@NotNull @NlsSafe String title, long key, Consent consent) {
    try {
      long buildKey = key ^ 0x1dedffc6fdefL;
      String[] flags = ControlFlags.flags();
      // The null-title check, with code 9, runs only when ControlFlags.flags() returns null.
      if (flags == null && title == null) {
        Object[] errorArgs = ReflectionAccess.args(9);
        Method errorMethod = ReflectionAccess.method(2325723309229333192L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Same deferral as createConsentDialog, but the supplier builds a ConsentDialog around the
      // given Consent. The lambda captures title and consent and reads them only when get() is
      // called.
      Object[] args = ReflectionAccess.args(title, buildKey, (Supplier<DialogWrapper>) () ->
        new ConsentDialog(0x632ba90dc793L ^ 0x6e3c116027e1L, title, consent)
      );
      Method method = ReflectionAccess.method(2326752816188758593L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static DialogWrapper buildDialog(@NotNull @NlsSafe String title,
                                           @NotNull long key,
                                           @NotNull Supplier wrapperDialog) {
    try {
      String[] flags = ControlFlags.flags();
      // The null-title check runs only for a nonnegative key; it uses code 10.
      if (key >= 0L && title == null) {
        Object[] errorArgs = ReflectionAccess.args(10);
        Method errorMethod = ReflectionAccess.method(-2474238802966403289L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object created = wrapperDialog;
      // When ControlFlags.flags() returns null, a null supplier first leads to an error call with
      // code 11. Then a no-argument call on the supplier, the shape of Supplier.get(), produces
      // the dialog.
      if (flags == null) {
        if (created == null) {
          Object[] errorArgs = ReflectionAccess.args(11);
          Method errorMethod = ReflectionAccess.method(-2474238802966403289L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] getArgs = ReflectionAccess.noArgs();
        Method getMethod = ReflectionAccess.method(-2395193553815259208L, key);
        try {
          created = getMethod.invoke(wrapperDialog, getArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The cast requires the supplier to yield a DialogWrapper. The setup below runs after
      // construction, so the window and panes already exist.
      DialogWrapper dialog = (DialogWrapper) created;

      // Sets a fixed 600 by 500 size, the theme background on both the content and root panes, and
      // disables resizing.
      dialog.setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The window title is an IdeBundle message whose key is taken from the string table through
      // decodeString, with the caller's title as its argument. The int cast keeps only the low 32
      // bits of key.
      dialog.setTitle(IdeBundle.message(decodeString(-254931150 - -(char) -8430, -254931150 - -(char) -28528, (int) key), title));
      // A DialogCloseListener, built around this same dialog, is attached to the dialog's window.
      dialog.getWindow().addWindowListener(new DialogCloseListener(dialog));

      return dialog;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Waits on the task through a resolved call that takes (long, TimeUnit), the shape of Future.get
   * with a timeout. The wait is 30000 milliseconds, that is 30 seconds, on the calling thread.
   */
  private static ConsentResult getWithTimeout(ConsentTask consentTask) {
    try {
      long key = 59480172069478L;
      Object[] args = ReflectionAccess.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionAccess.method(219473499105244505L, key);
      Object result;
      try {
        result = method.invoke(consentTask, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ConsentResult) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Given a ConsentResult, either restarts the consent flow or wraps the result in a completed
   * stage for the caller.
   */
  private static CompletionStage chainConsent(AccountSessionStore sessionStore,
                                              ProductFormatter productFormatter,
                                              String title,
                                              Map openParameters,
                                              ConsentResult consentResult) {
    try {
      long key = 111148839539612L;
      long checkKey = key ^ 0x3476071c808dL;
      long showKey = key ^ 0x7e1388fadd6cL;
      String[] flags = ControlFlags.flags();
      // The consent check runs only when ControlFlags.flags() returns null; otherwise the result
      // goes straight to the pass-through at the end.
      if (flags == null) {
        // Arguments (checkKey, consentResult) follow checkConsentNeeded's parameters.
        Object[] checkArgs = ReflectionAccess.args(checkKey, consentResult);
        Method checkMethod = ReflectionAccess.method(1263302439170342077L, key);
        boolean needed;
        try {
          needed = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When consent is needed, the result's own value becomes previousValue, and the flow
        // restarts with explicitRequest false, unlike requestConsent, which passes true.
        if (needed) {
          Object[] valueArgs = ReflectionAccess.noArgs();
          Method valueMethod = ReflectionAccess.method(1265425055332472880L, key);
          Object previousValue;
          try {
            previousValue = valueMethod.invoke(consentResult, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] showArgs = ReflectionAccess.args(sessionStore, productFormatter, false, previousValue, title,
                                                    openParameters, showKey);
          Method showMethod = ReflectionAccess.method(1263359214985359058L, key);
          try {
            return (CompletableFuture) showMethod.invoke(null, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Otherwise the result goes to a one-argument static call, the shape of
      // CompletableFuture.completedFuture, so both paths return a CompletableFuture.
      Object[] args = ReflectionAccess.args(consentResult);
      Method method = ReflectionAccess.method(1265452484450104146L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void reportError(int errorCode) {
    // Fixed key whose low 32 bits select the string table entries below.
    long key = 80409522918060L;
    String[] flags = ControlFlags.flags();
    // The message is a format template from the string table, filled by the three arguments built
    // below.
    String message = decodeString(-854838540 - -(char) -20384, 854838540 - (char) -20632, (int) key);
    Object[] args = new Object[3];

    // Argument 0 depends only on whether the code is 11. When ControlFlags.flags() does not return
    // null, arguments 0 and 2 stay null.
    if (flags == null) {
      switch (errorCode) {
        case 11 -> args[0] = decodeString(-854838540 - -(char) -20382, 854838540 - (char) -16310, (int) key);
        default -> args[0] = decodeString(-854838540 - -(char) -20381, -854838540 - -(char) -29933, (int) key);
      }
    }
    // Argument 1 is the same for every code.
    args[1] = decodeString(-854838540 - -(char) -20387, -854838540 - -(char) -27270, (int) key);
    if (flags == null) {
      // Argument 2 picks a text per code. Codes 7 and 8 share one text, 10 and 11 share another,
      // and any unlisted code, including 0, gets the default.
      switch (errorCode) {
        case 1 -> args[2] = decodeString(-854838540 - -(char) -20385, -854838540 - -(char) -32558, (int) key);
        case 2 -> args[2] = decodeString(-854838540 - -(char) -20386, 854838540 - 32647, (int) key);
        case 3 -> args[2] = decodeString(-854838540 - -(char) -20375, 854838540 - (char) -19344, (int) key);
        case 4 -> args[2] = decodeString(-854838540 - -(char) -20376, -854838540 - -(char) -17086, (int) key);
        case 5 -> args[2] = decodeString(-854838540 - -(char) -20373, -854838540 - -(char) -25954, (int) key);
        case 6 -> args[2] = decodeString(-854838540 - -(char) -20374, 854838540 - 23082, (int) key);
        case 7, 8 -> args[2] = decodeString(-854838540 - -(char) -20379, 854838540 - (char) -15838, (int) key);
        case 9 -> args[2] = decodeString(-854838540 - -(char) -20380, -854838540 - -(char) -24717, (int) key);
        case 10, 11 -> args[2] = decodeString(-854838540 - -(char) -20377, -854838540 - -(char) -30673, (int) key);
        default -> args[2] = decodeString(-854838540 - -(char) -20388, 854838540 - (char) -14164, (int) key);
      }
    }
    // Passing the Object[] directly to String.format spreads its three entries as separate format
    // arguments.
    message = String.format(message, args);

    // wrapException returns the same instance, so the thrown type is always
    // IllegalArgumentException and this method never returns normally.
    throw wrapException(new IllegalArgumentException(message));
  }

  private static IllegalArgumentException wrapException(IllegalArgumentException exception) {
    // Identity: returns the exception it receives, unchanged.
    return exception;
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int mask, int key, int stringIndex) {
    // Working variables are reused: v1 is first the table index and later the character position,
    // and v2 holds the table byte and then each decoded character.
    int v1, v2, k1, k2, v4;
    char[] str;

    // The slot index mixes all three arguments as (stringIndex ^ mask ^ 0x31f9) & 0xffff, kept to
    // 16 bits. The cache is keyed only by this index, so a later call that lands on the same slot
    // gets the stored string whatever key it passes.
    if (decodedStrings[v1 = ((stringIndex ^ mask ^ 0x31f9) & 0xffff)] == null) {
      str = encodedStrings[v1].toCharArray();

      // The low byte of the entry's first character selects a byte from a fixed table. After &
      // 0xff only 0 to 255 are possible, so the default branch covers just 255.
      switch (str[0] & 0xff) {
        case 0 -> k1 = 58;

        case 1 -> k1 = 216;

        case 2 -> k1 = 145;

        case 3 -> k1 = 26;

        case 4 -> k1 = 37;

        case 5 -> k1 = 19;

        case 6 -> k1 = 68;

        case 7 -> k1 = 228;

        case 8 -> k1 = 57;

        case 9 -> k1 = 31;

        case 10 -> k1 = 218;

        case 11 -> k1 = 39;

        case 12 -> k1 = 102;

        case 13 -> k1 = 94;

        case 14 -> k1 = 51;

        case 15 -> k1 = 215;

        case 16 -> k1 = 138;

        case 17 -> k1 = 178;

        case 18 -> k1 = 200;

        case 19 -> k1 = 55;

        case 20 -> k1 = 108;

        case 21 -> k1 = 241;

        case 22 -> k1 = 73;

        case 23 -> k1 = 109;

        case 24 -> k1 = 237;

        case 25 -> k1 = 12;

        case 26 -> k1 = 253;

        case 27 -> k1 = 78;

        case 28 -> k1 = 10;

        case 29 -> k1 = 6;

        case 30 -> k1 = 249;

        case 31 -> k1 = 189;

        case 32 -> k1 = 226;

        case 33 -> k1 = 50;

        case 34 -> k1 = 1;

        case 35 -> k1 = 115;

        case 36 -> k1 = 152;

        case 37 -> k1 = 56;

        case 38 -> k1 = 153;

        case 39 -> k1 = 110;

        case 40 -> k1 = 202;

        case 41 -> k1 = 233;

        case 42 -> k1 = 41;

        case 43 -> k1 = 89;

        case 44 -> k1 = 99;

        case 45 -> k1 = 196;

        case 46 -> k1 = 47;

        case 47 -> k1 = 0;

        case 48 -> k1 = 136;

        case 49 -> k1 = 121;

        case 50 -> k1 = 201;

        case 51 -> k1 = 206;

        case 52 -> k1 = 159;

        case 53 -> k1 = 107;

        case 54 -> k1 = 97;

        case 55 -> k1 = 43;

        case 56 -> k1 = 149;

        case 57 -> k1 = 172;

        case 58 -> k1 = 131;

        case 59 -> k1 = 93;

        case 60 -> k1 = 101;

        case 61 -> k1 = 28;

        case 62 -> k1 = 18;

        case 63 -> k1 = 187;

        case 64 -> k1 = 86;

        case 65 -> k1 = 62;

        case 66 -> k1 = 207;

        case 67 -> k1 = 122;

        case 68 -> k1 = 60;

        case 69 -> k1 = 156;

        case 70 -> k1 = 179;

        case 71 -> k1 = 114;

        case 72 -> k1 = 176;

        case 73 -> k1 = 119;

        case 74 -> k1 = 160;

        case 75 -> k1 = 231;

        case 76 -> k1 = 181;

        case 77 -> k1 = 185;

        case 78 -> k1 = 29;

        case 79 -> k1 = 155;

        case 80 -> k1 = 14;

        case 81 -> k1 = 240;

        case 82 -> k1 = 77;

        case 83 -> k1 = 227;

        case 84 -> k1 = 48;

        case 85 -> k1 = 82;

        case 86 -> k1 = 204;

        case 87 -> k1 = 144;

        case 88 -> k1 = 23;

        case 89 -> k1 = 223;

        case 90 -> k1 = 21;

        case 91 -> k1 = 65;

        case 92 -> k1 = 214;

        case 93 -> k1 = 245;

        case 94 -> k1 = 169;

        case 95 -> k1 = 49;

        case 96 -> k1 = 81;

        case 97 -> k1 = 40;

        case 98 -> k1 = 193;

        case 99 -> k1 = 52;

        case 100 -> k1 = 84;

        case 101 -> k1 = 123;

        case 102 -> k1 = 38;

        case 103 -> k1 = 221;

        case 104 -> k1 = 98;

        case 105 -> k1 = 154;

        case 106 -> k1 = 242;

        case 107 -> k1 = 222;

        case 108 -> k1 = 2;

        case 109 -> k1 = 75;

        case 110 -> k1 = 175;

        case 111 -> k1 = 211;

        case 112 -> k1 = 129;

        case 113 -> k1 = 71;

        case 114 -> k1 = 95;

        case 115 -> k1 = 69;

        case 116 -> k1 = 147;

        case 117 -> k1 = 234;

        case 118 -> k1 = 195;

        case 119 -> k1 = 166;

        case 120 -> k1 = 141;

        case 121 -> k1 = 32;

        case 122 -> k1 = 27;

        case 123 -> k1 = 120;

        case 124 -> k1 = 192;

        case 125 -> k1 = 163;

        case 126 -> k1 = 3;

        case 127 -> k1 = 232;

        case 128 -> k1 = 238;

        case 129 -> k1 = 199;

        case 130 -> k1 = 173;

        case 131 -> k1 = 64;

        case 132 -> k1 = 213;

        case 133 -> k1 = 252;

        case 134 -> k1 = 135;

        case 135 -> k1 = 158;

        case 136 -> k1 = 255;

        case 137 -> k1 = 132;

        case 138 -> k1 = 164;

        case 139 -> k1 = 74;

        case 140 -> k1 = 112;

        case 141 -> k1 = 133;

        case 142 -> k1 = 177;

        case 143 -> k1 = 165;

        case 144 -> k1 = 87;

        case 145 -> k1 = 92;

        case 146 -> k1 = 111;

        case 147 -> k1 = 118;

        case 148 -> k1 = 184;

        case 149 -> k1 = 80;

        case 150 -> k1 = 171;

        case 151 -> k1 = 76;

        case 152 -> k1 = 186;

        case 153 -> k1 = 45;

        case 154 -> k1 = 25;

        case 155 -> k1 = 146;

        case 156 -> k1 = 198;

        case 157 -> k1 = 246;

        case 158 -> k1 = 127;

        case 159 -> k1 = 191;

        case 160 -> k1 = 44;

        case 161 -> k1 = 17;

        case 162 -> k1 = 113;

        case 163 -> k1 = 217;

        case 164 -> k1 = 148;

        case 165 -> k1 = 59;

        case 166 -> k1 = 105;

        case 167 -> k1 = 53;

        case 168 -> k1 = 13;

        case 169 -> k1 = 174;

        case 170 -> k1 = 124;

        case 171 -> k1 = 22;

        case 172 -> k1 = 85;

        case 173 -> k1 = 239;

        case 174 -> k1 = 219;

        case 175 -> k1 = 229;

        case 176 -> k1 = 235;

        case 177 -> k1 = 90;

        case 178 -> k1 = 183;

        case 179 -> k1 = 36;

        case 180 -> k1 = 203;

        case 181 -> k1 = 230;

        case 182 -> k1 = 9;

        case 183 -> k1 = 54;

        case 184 -> k1 = 210;

        case 185 -> k1 = 117;

        case 186 -> k1 = 116;

        case 187 -> k1 = 4;

        case 188 -> k1 = 46;

        case 189 -> k1 = 194;

        case 190 -> k1 = 197;

        case 191 -> k1 = 188;

        case 192 -> k1 = 212;

        case 193 -> k1 = 161;

        case 194 -> k1 = 137;

        case 195 -> k1 = 134;

        case 196 -> k1 = 251;

        case 197 -> k1 = 91;

        case 198 -> k1 = 247;

        case 199 -> k1 = 142;

        case 200 -> k1 = 72;

        case 201 -> k1 = 236;

        case 202 -> k1 = 33;

        case 203 -> k1 = 104;

        case 204 -> k1 = 67;

        case 205 -> k1 = 88;

        case 206 -> k1 = 83;

        case 207 -> k1 = 162;

        case 208 -> k1 = 139;

        case 209 -> k1 = 42;

        case 210 -> k1 = 209;

        case 211 -> k1 = 244;

        case 212 -> k1 = 130;

        case 213 -> k1 = 220;

        case 214 -> k1 = 30;

        case 215 -> k1 = 66;

        case 216 -> k1 = 7;

        case 217 -> k1 = 224;

        case 218 -> k1 = 16;

        case 219 -> k1 = 225;

        case 220 -> k1 = 208;

        case 221 -> k1 = 140;

        case 222 -> k1 = 79;

        case 223 -> k1 = 250;

        case 224 -> k1 = 34;

        case 225 -> k1 = 157;

        case 226 -> k1 = 11;

        case 227 -> k1 = 8;

        case 228 -> k1 = 96;

        case 229 -> k1 = 15;

        case 230 -> k1 = 125;

        case 231 -> k1 = 151;

        case 232 -> k1 = 170;

        case 233 -> k1 = 248;

        case 234 -> k1 = 103;

        case 235 -> k1 = 35;

        case 236 -> k1 = 70;

        case 237 -> k1 = 63;

        case 238 -> k1 = 167;

        case 239 -> k1 = 128;

        case 240 -> k1 = 20;

        case 241 -> k1 = 182;

        case 242 -> k1 = 100;

        case 243 -> k1 = 168;

        case 244 -> k1 = 106;

        case 245 -> k1 = 150;

        case 246 -> k1 = 5;

        case 247 -> k1 = 243;

        case 248 -> k1 = 126;

        case 249 -> k1 = 61;

        case 250 -> k1 = 143;

        case 251 -> k1 = 205;

        case 252 -> k1 = 24;

        case 253 -> k1 = 190;

        case 254 -> k1 = 180;

        default -> k1 = 254;
      }
      // The two starting keys come from the low two bytes of key ^ stringIndex, each reduced by
      // the table byte modulo 256. Example: a low byte of 16 with table byte 58 gives 16 - 58 =
      // -42, plus 256 = 214.
      v4 = key ^ stringIndex;
      v2 = k1;
      k1 = (v4 & 0xff) - v2;
      if (k1 < 0) k1 += 256;
      k2 = ((v4 & 0xffff) >>> 8) - v2;
      if (k2 < 0) k2 += 256;
      // Even positions use k1 and odd positions use k2, so the two key streams alternate character
      // by character.
      for (v1 = 0; v1 < str.length; ++v1) {
        if ((v1 % 2) == 0) {
          str[v1] ^= k1;
          v2 = str[v1];
          // After each character, the key just used is rotated right by 3 within a byte and XOR-ed
          // with the decoded character, then masked to 8 bits. Example: k1 = 1 becomes (1 >>> 3) |
          // (1 << 5) = 32 before the XOR.
          k1 = (((k1 >>> 3) | (k1 << 5)) ^ v2) & 0xff;
        } else {
          str[v1] ^= k2;
          v2 = str[v1];
          k2 = (((k2 >>> 3) | (k2 << 5)) ^ v2) & 0xff;
        }
      }
      // The slot index is computed again because v1 now holds the string length; the interned
      // result is cached for later calls.
      decodedStrings[v1 = ((stringIndex ^ mask ^ 0x31f9) & 0xffff)] = new String(str).intern();
    }
    return decodedStrings[v1];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so no check runs and the original throwable
    // propagates as it is. The declared RuntimeException return type lets callers write throw
    // sneakyThrow(t) to end a path, though the method never actually returns.
    throw (T) thrown;
  }
}
