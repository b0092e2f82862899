/*
 * Implements AboutModel for a consent and sharing flow, keeping two collections, an
 * AccountSessionStore, a ProductFormatter and a SharingFilter per instance. Every public method
 * forwards its work to fields and methods of this object or its collaborators, looked up by key
 * from its long argument or from fixed seeds. startSession resets state, then asks the store for a
 * SessionFuture on the application pool and waits up to 1000 ms. It builds, wires and shows a
 * ConsentDialog on the Swing event thread. applyConfig runs a reflective call on this first, then
 * requests a session, wraps it in a ConsentView, wires that view and shows it. Exceptions from
 * reflective calls are unwrapped from InvocationTargetException and rethrown unchecked through
 * rethrow$.
 */
package com.intellij.ide.consent.dialog;

import com.intellij.ide.diagnostics.ProductInfo;
import com.intellij.ide.remote.AccountSessionStore;
import com.intellij.ide.remote.ProductFormatter;
import com.intellij.ide.consent.remote.SessionFuture;
import com.intellij.ide.consent.remote.SessionResult;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.crypto.ConfigItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through keyed reflection lookups; the long arguments carry the lookup keys.
public final class RemoteSessionImpl implements AboutModel {
  /**
   * SharingListener entries, created empty by the constructor; package-private, so other classes
   * in this package can reach it without the add and fire methods.
   */
  final Collection<SharingListener> listeners;
  /**
   * SharingItem entries, created empty by the constructor, package-private like the listener
   * collection.
   */
  final Collection<SharingItem> callbacks;
  /**
   * Store passed to the constructor; final, so it stays the same object for the life of the
   * instance.
   */
  private final AccountSessionStore transport;
  /**
   * The only non-final instance field; the constructor does not assign it, so it starts null and
   * any reader must allow for that.
   */
  private SharingFilter state;
  /**
   * Formatter passed to the constructor and never reassigned here.
   */
  private final ProductFormatter context;
  /**
   * Holds the four-slot array built by the static initializer; decodeString takes its entries as
   * raw input and never writes to it.
   */
  private static final String[] strings;
  /**
   * Cache parallel to strings, created with the same four slots and filled lazily by decodeString;
   * a null slot means that entry has not been produced yet.
   */
  private static final String[] internedStrings;

  // Decodes the packed string table.
  static {
    // Chunk results are stored here in order through count, so the combined data can supply at
    // most four chunks before the array overflows.
    String[] decoded = new String[4];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first chunk only; each later length is read from the data itself, one char
    // before its chunk.
    char chunkLength = '*';
    int offset = -1;
    nextChunk: while(true) {
      // Key for chunks of the first source; every chunk of the second source uses 72 instead, and
      // mode 0 instead of -1.
      int key = 67;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int mode = -1;
      while(true) {
        int currentMode = mode;
        int modeAlias = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keyCopy = key;
        int pending;
        // Both branches reach the step for character 0: with more than one char the limit check
        // runs first, finds index 0 below the limit and clears pending; with one char the step
        // runs at once and the next limit check ends the chunk.
        if(charCount <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while(true) {
          if(pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyAlias = keyCopy;
            limit = limitCopy;
            // The chunk is finished once index reaches the limit; the finished buffer is interned
            // and filed according to the current mode.
            if(limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitAlias = limit;
              // Mode -1 marks chunks of the first source and falls to the default branch; mode 0
              // marks chunks of the second source.
              switch(currentMode) {
                case 0: {
                  decoded[count++] = value;
                  // After storing, the offset moves past the chunk; if data remains, the next char
                  // there is the next chunk length.
                  if((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // The second source is exhausted, so the table is published and the cache array
                  // created, with the same four slots, before leaving every loop.
                  strings = decoded;
                  internedStrings = new String[4];
                  break nextChunk;
                }
                // More first-source data restarts the outer loop, which resets key to 67 and mode
                // to -1 and skips the length char.
                default: {
                  decoded[count++] = value;
                  if((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue nextChunk;
                  }
                  // The first source is exhausted, so the second one is loaded with a first chunk
                  // length of 27 and offset -1, which the increment below turns into 0, so that
                  // chunk has no length prefix.
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u001b';
                  offset = -1;
                  break;
                }
              }
              // Reached from mode 0 with data left or from the source switch; both set up the next
              // chunk with key 72 and mode 0, then go back to the loop that reloads chars from
              // chunk.
              key = 72;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int keyValue = keyCopy;
          char[] source = buffer;
          int position = index;
          while(true) {
            char[] target = source;
            int targetIndex = position;
            int xorKey = keyValue;
            char original = source[position];
            int mask;
            // The mask cycles through seven values by position; for example position 9 gives 9 % 7
            // = 2 and mask 19, so with key 67 that char is XORed with 67 ^ 19 = 80.
            switch(index % 7) {
              case 0: {
                mask = 53;
                break;
              }
              case 1: {
                mask = 126;
                break;
              }
              case 2: {
                mask = 19;
                break;
              }
              case 3: {
                mask = 4;
                break;
              }
              case 4: {
                mask = 60;
                break;
              }
              case 5: {
                mask = 9;
                break;
              }
              default: {
                mask = 57;
                break;
              }
            }
            target[targetIndex] = (char)(original ^ (xorKey ^ mask));
            index++;
            // keyCopy holds 67 or 72 here, never zero, so after each char control returns to the
            // limit check above.
            if(keyCopy != 0) {
              pending = 1;
              break;
            }
            keyValue = keyCopy;
            source = buffer;
            position = keyCopy;
          }
        }
      }
    }
  }

  /**
   * Both collections start empty and belong to this instance; the SharingFilter field is not
   * touched and stays null.
   */
  public RemoteSessionImpl(AccountSessionStore transportIn, ProductFormatter contextIn) {
    super();
    this.listeners = new ArrayList<>();
    this.callbacks = new ArrayList<>();
    this.transport = transportIn;
    this.context = contextIn;
  }

  /**
   * XORs packed with a constant and splits the 64-bit result into its high and low ints, for
   * example 0x0000000500000007 into high 5 and low 7. These two ints are passed to a method called
   * on a field of this, and that method's future is returned.
   */
  @NotNull
  @Override  // com.intellij.ide.consent.dialog.AboutModel
  public CompletableFuture dispatchFuture(long packed) {
    try {
      long mixedKey = packed ^ 0x263f19060119L;
      int keyHigh = (int)(mixedKey >>> 32);
      int keyLow = (int)(mixedKey << 32 >>> 32);
      try {
        Object store = ReflectionAccess.field(2561767236583376571L, packed).get(this);
        Object[] arguments = ReflectionAccess.args(keyHigh, keyLow);
        Method method = ReflectionAccess.method(2562971013214292710L, packed);
        CompletableFuture future;
        try {
          future = (CompletableFuture)method.invoke(store, arguments);
        }
        catch(InvocationTargetException e) {
          // Rethrowing the target instead of the wrapper lets callers see the exception the
          // invoked method raised.
          throw e.getTargetException();
        }
        // Only a positive packed triggers this check; a null future then leads to a static
        // reflective call with the int 0, and if that call returns normally the null is still
        // returned.
        if(packed > 0L && future == null) {
          Object[] failArgs = ReflectionAccess.args(0);
          Method failMethod = ReflectionAccess.method(2561922581014126482L, packed);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return future;
      }
      catch(IllegalStateException ex) {
        // unwrap returns its argument, so the same IllegalStateException leaves the method
        // unchanged.
        throw unwrap(ex);
      }
    }
    catch(Throwable undeclared) {
      // rethrow$ never returns; the throw keyword is only there for the compiler, and checked
      // Throwables escape without a throws clause.
      throw rethrow$(undeclared);
    }
  }

  /**
   * The steps run in a fixed order: a reflective call on this with a key from packed, then text
   * resolved from the ConfigItem, then a SessionFuture requested from a field of this, which is
   * wrapped in a new ConsentView, stored, wired and shown last.
   */
  @Override  // com.intellij.ide.consent.dialog.AboutModel
  public void applyConfig(ConfigItem item, long packed) {
    try {
      long disposeKey = packed ^ 0x998f7498b46L;
      long messageKey = packed ^ 0x36a3210f3046L;
      long requestKey = packed ^ 0x51cc9cc568efL;
      long showKey = packed ^ 0x219339f3e265L;
      // showKey is split like every other key here: high 32 bits first, then the low 32 bits.
      int showHigh = (int)(showKey >>> 32);
      int showLow = (int)(showKey << 32 >>> 32);
      // Whether guards is null decides several branches below, both for the argument array and for
      // whether the ConfigItem is checked.
      String[] guards = CardId.getGuards();
      Object[] disposeArgs = ReflectionAccess.args(disposeKey);
      Method disposeMethod = ReflectionAccess.method(-8398661494677117577L, packed);
      String[] guardsCopy;
      try {
        // This call on this runs before the new view is created and written to its field below.
        disposeMethod.invoke(this, disposeArgs);
        guardsCopy = guards;
      }
      catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      String message;
      // With packed negative, the guards array itself becomes the argument array. With packed zero
      // or positive, guards null and item null, message becomes null and no call is made. In every
      // other case the argument array holds messageKey and the call is made on item.
      resolved: {
        ConfigItem target;
        Object[] messageArgs;
        argsReady: {
          try {
            target = item;
            messageArgs = guardsCopy;
            if(packed < 0L) {
              break argsReady;
            }
            if(messageArgs == null) {
              if(target == null) {
                message = null;
                break resolved;
              }
              target = item;
            }
          }
          catch(IllegalStateException ex) {
            throw unwrap(ex);
          }
          // Reached when packed is zero or positive and either guards is non-null or item is
          // non-null.
          messageArgs = ReflectionAccess.args(messageKey);
        }
        Method messageMethod = ReflectionAccess.method(-8397070231172994166L, packed);
        ConfigItem receiver = target;
        Object[] invokeArgs = messageArgs;
        try {
          message = (String)messageMethod.invoke(receiver, invokeArgs);
        }
        catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // text may be null, from the skipped call or from the call's result, and is passed on to the
      // request unchanged.
      String text = message;
      Object store = ReflectionAccess.field(-8397412921278927296L, packed).get(this);
      Object contextValue = ReflectionAccess.field(-8397456570033802301L, packed).get(this);
      // The callback comes from a static call with no arguments, so it does not depend on this
      // instance.
      Object[] callbackArgs = ReflectionAccess.emptyArgs();
      Method callbackMethod = ReflectionAccess.method(-8398772143666356863L, packed);
      Object callback;
      try {
        callback = callbackMethod.invoke(null, callbackArgs);
      }
      catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Method.invoke takes arguments in declared parameter order, so these four stay in this
      // order: key, text, context value, callback.
      Object[] requestArgs = ReflectionAccess.args(requestKey, text, contextValue, callback);
      Method requestMethod = ReflectionAccess.method(-8471577500577387672L, packed);
      SessionFuture sessionFuture;
      try {
        sessionFuture = (SessionFuture)requestMethod.invoke(store, requestArgs);
      }
      catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The view receives this model and the new future. It is written to the field first because
      // each later step reads it back from that field, not from the local.
      ConsentView consentView = new ConsentView(this, sessionFuture);
      ReflectionAccess.field(-8398011627848646877L, packed).set(this, consentView);
      Object currentView = ReflectionAccess.field(-8398011627848646877L, packed).get(this);
      // Two dispatchers taken from the view each receive a field value of this through the same
      // method key, and both calls happen before the show call.
      Object firstDispatcher = ReflectionAccess.field(-8396990290423616423L, packed).get(currentView);
      Object[] firstArgs = ReflectionAccess.args(ReflectionAccess.field(-8398900667011549135L,
          packed).get(this));
      Method firstMethod = ReflectionAccess.method(-8398066925048585449L, packed);
      try {
        firstMethod.invoke(firstDispatcher, firstArgs);
      }
      catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object viewAgain = ReflectionAccess.field(-8398011627848646877L, packed).get(this);
      Object secondDispatcher = ReflectionAccess.field(-8397217793810915323L, packed).get(viewAgain);
      Object[] secondArgs = ReflectionAccess.args(ReflectionAccess.field(-8398835616332915738L,
          packed).get(this));
      Method secondMethod = ReflectionAccess.method(-8398066925048585449L, packed);
      try {
        secondMethod.invoke(secondDispatcher, secondArgs);
      }
      catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object viewToShow = ReflectionAccess.field(-8398011627848646877L, packed).get(this);
      Object[] showArgs = ReflectionAccess.args(showHigh, showLow);
      // Showing comes last and uses the high and low halves of showKey.
      Method showMethod = ReflectionAccess.method(-8397836518945552022L, packed);
      try {
        showMethod.invoke(viewToShow, showArgs);
        return;
      }
      catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch(Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * A reflective reset on this runs on the calling thread; everything after it is queued, so the
   * method returns before any session is requested or any dialog exists.
   */
  @Override  // com.intellij.ide.consent.dialog.AboutModel
  public void startSession(boolean flag, @Nullable String text, long packed) {
    try {
      Object[] resetArgs = ReflectionAccess.args(packed ^ 0xd8897470120L);
      Method resetMethod = ReflectionAccess.method(78797386591923985L, packed);
      try {
        resetMethod.invoke(this, resetArgs);
      }
      catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The task takes no input from packed, and its own lookups use fixed seeds. Only this, flag
      // and text are captured from the outer call.
      Object[] taskArgs = ReflectionAccess.args((Runnable)() -> {
        try {
          long requestSeed = 6928318914399L;
          // Same request shape as in applyConfig, keyed from the fixed seed, except that the text
          // argument is always null here.
          long requestKey = requestSeed ^ 0x4b3e1415233bL;
          Object store = ReflectionAccess.field(-2570682538705766043L, requestSeed).get(this);
          Object contextValue = ReflectionAccess.field(-2570639404408429338L, requestSeed).get(this);
          Object[] callbackArgs = ReflectionAccess.emptyArgs();
          Method callbackMethod = ReflectionAccess.method(-2570168273793299804L, requestSeed);
          Object callback;
          try {
            callback = callbackMethod.invoke(null, callbackArgs);
          }
          catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] requestArgs = ReflectionAccess.args(requestKey, null, contextValue, callback);
          Method requestMethod = ReflectionAccess.method(-2570525024991001898L, requestSeed);
          SessionFuture future;
          try {
            future = (SessionFuture)requestMethod.invoke(store, requestArgs);
          }
          catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
          SessionFuture awaited = future;
          // The wait runs on the pool thread with a 1000 ms limit, so the Swing event thread is
          // not held. What happens when the limit passes is decided by the invoked method.
          Object[] waitArgs = ReflectionAccess.args(1000L, TimeUnit.MILLISECONDS);
          Method waitMethod = ReflectionAccess.method(-2435733085774649248L, requestSeed);
          Object outcome;
          try {
            outcome = waitMethod.invoke(awaited, waitArgs);
          }
          catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The cast throws ClassCastException for an outcome of another type; a null outcome
          // passes through.
          SessionResult result = (SessionResult)outcome;
          // Swing components belong on the event dispatch thread, so the dialog is built inside
          // invokeLater with the result, flag and text captured from the surrounding code.
          SwingUtilities.invokeLater(() -> {
            try {
              long dialogSeed = 135101603055607L;
              long firstKey = dialogSeed ^ 0x61197d94bb37L;
              int firstHigh = (int)(firstKey >>> 32);
              int firstLow = (int)(firstKey << 32 >>> 32);
              long secondKey = dialogSeed ^ 0x21a88dc06de8L;
              int secondHigh = (int)(secondKey >>> 32);
              int secondLow = (int)(secondKey << 32 >>> 32);
              long showKey = dialogSeed ^ 0x784d89285162L;
              // The constructor gets the two halves of firstKey on either side of flag, in the
              // order high, flag, low, then text.
              ConsentDialog dialog = new ConsentDialog(this, result, firstHigh, flag, firstLow, text);
              // Same two-dispatcher wiring as in applyConfig: each dispatcher read from the dialog
              // gets a field value of this through one shared method key.
              Object firstDispatcher = ReflectionAccess.field(358851915004961748L, dialogSeed).get(dialog);
              Object[] firstArgs = ReflectionAccess.args(ReflectionAccess.field(359193320512010172L,
                  dialogSeed).get(this));
              Method firstMethod = ReflectionAccess.method(358338105783495834L, dialogSeed);
              try {
                firstMethod.invoke(firstDispatcher, firstArgs);
              }
              catch(InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object secondDispatcher = ReflectionAccess.field(358624218482225032L, dialogSeed).get(dialog);
              Object[] secondArgs = ReflectionAccess.args(ReflectionAccess.field(359258527558030443L,
                  dialogSeed).get(this));
              Method secondMethod = ReflectionAccess.method(358338105783495834L, dialogSeed);
              try {
                secondMethod.invoke(secondDispatcher, secondArgs);
              }
              catch(InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Initialization with the halves of secondKey runs after wiring and before the show
              // call.
              Object[] initArgs = ReflectionAccess.args(secondHigh, secondLow);
              Method initMethod = ReflectionAccess.method(358313116106015376L, dialogSeed);
              try {
                initMethod.invoke(dialog, initArgs);
              }
              catch(InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] showArgs = ReflectionAccess.args(showKey);
              Method showMethod = ReflectionAccess.method(358180310286931496L, dialogSeed);
              try {
                showMethod.invoke(dialog, showArgs);
              }
              catch(InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The dialog is written to a field of this only after it is shown, so code reading
              // that field earlier sees the previous value.
              ReflectionAccess.field(358393309561401518L, dialogSeed).set(this, dialog);
            }
            catch(Throwable undeclared) {
              throw rethrow$(undeclared);
            }
          });
        }
        catch(Throwable undeclared) {
          throw rethrow$(undeclared);
        }
      });
      // Submission goes through a reflective call on the executor, with the runnable as its only
      // argument.
      Method submitMethod = ReflectionAccess.method(277391224287518975L, packed);
      try {
        submitMethod.invoke(appExecutorService, taskArgs);
        return;
      }
      catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch(Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Reads the current SharingFilter from a field, optionally unhooks it, and then either skips or
   * runs a final release call on it, depending on guards, packed and a Boolean check.
   */
  private void disposeSession(long packed) {
    try {
      // All three keys are derived up front from packed: the check key split into halves and the
      // release key kept whole.
      long checkKey = packed ^ 0x240dd535e853L;
      int checkHigh = (int)(checkKey >>> 32);
      int checkLow = (int)(checkKey << 32 >>> 32);
      long releaseKey = packed ^ 0x59d98c7e6ae0L;
      String[] guards = CardId.getGuards();
      SharingFilter filter;
      // With guards non-null the filter is read and used as it is. Otherwise a null filter ends
      // the method with nothing done; a non-null one has two of its dispatchers each given a field
      // value of this through the same method key, and then the field is read again.
      loaded: {
        IllegalStateException failure;
        try {
          filter = (SharingFilter)ReflectionAccess.field(14158908125000805L, packed).get(this);
          if(guards != null) {
            break loaded;
          }
          if(filter == null) {
            return;
          }
        }
        catch(IllegalStateException ex) {
          // The nested catch only passes the same exception on; unwrap returns its argument
          // unchanged.
          try {
            throw unwrap(ex);
          }
          catch(IllegalStateException inner) {
            failure = inner;
            throw unwrap(failure);
          }
        }
        try {
          Object current = ReflectionAccess.field(14158908125000805L, packed).get(this);
          Object localDispatcher = ReflectionAccess.field(14052072599906079L, packed).get(current);
          Object[] localArgs = ReflectionAccess.args(ReflectionAccess.field(15505103623926647L,
              packed).get(this));
          Method localMethod = ReflectionAccess.method(14229905282914568L, packed);
          try {
            localMethod.invoke(localDispatcher, localArgs);
          }
          catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object currentAgain = ReflectionAccess.field(14158908125000805L, packed).get(this);
          Object remoteDispatcher = ReflectionAccess.field(13826843463789379L, packed).get(currentAgain);
          Object[] remoteArgs = ReflectionAccess.args(ReflectionAccess.field(15584587180298400L,
              packed).get(this));
          Method remoteMethod = ReflectionAccess.method(14229905282914568L, packed);
          try {
            remoteMethod.invoke(remoteDispatcher, remoteArgs);
          }
          catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
          filter = (SharingFilter)ReflectionAccess.field(14158908125000805L, packed).get(this);
          break loaded;
        }
        catch(IllegalStateException ex) {
          failure = ex;
        }
        throw unwrap(failure);
      }
      Object[] releaseArgs;
      // Choosing the release arguments: with packed negative the guards array is used directly,
      // and with guards non-null releaseKey is used. Otherwise a Boolean check on the filter with
      // the check-key halves runs first, and true ends the method without a release.
      argsReady: {
        useKey: {
          IllegalStateException failure;
          try {
            releaseArgs = guards;
            if(packed < 0L) {
              break argsReady;
            }
            if(releaseArgs != null) {
              break useKey;
            }
            Object[] checkArgs = ReflectionAccess.args(checkHigh, checkLow);
            Method checkMethod = ReflectionAccess.method(14436171393191031L, packed);
            SharingFilter checked = filter;
            boolean disposed;
            try {
              // Unboxing the Boolean throws NullPointerException if the check returns null.
              disposed = (Boolean)checkMethod.invoke(checked, checkArgs);
            }
            catch(InvocationTargetException e) {
              throw e.getTargetException();
            }
            if(disposed) {
              return;
            }
          }
          catch(IllegalStateException ex) {
            try {
              throw unwrap(ex);
            }
            catch(IllegalStateException inner) {
              failure = inner;
              throw unwrap(failure);
            }
          }
          try {
            // After a false check the field is read again, so the release acts on its current
            // value.
            filter = (SharingFilter)ReflectionAccess.field(14158908125000805L, packed).get(this);
            break useKey;
          }
          catch(IllegalStateException ex) {
            failure = ex;
          }
          throw unwrap(failure);
        }
        releaseArgs = ReflectionAccess.args(releaseKey);
      }
      // Release is always the final step and runs on whatever filter the branches above left in
      // hand.
      Method releaseMethod = ReflectionAccess.method(14402821318726941L, packed);
      SharingFilter released = filter;
      Object[] finalArgs = releaseArgs;
      try {
        releaseMethod.invoke(released, finalArgs);
        return;
      }
      catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch(Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Rebuilds a long from two ints: the low int is shifted left and back so its sign bit does not
   * spill into the high half. For example, high 1 and low -1 give 0x00000001FFFFFFFF.
   */
  @Override  // com.intellij.ide.consent.dialog.AboutModel
  public void notifyChanged(int high, int low) {
    try {
      long packed = (long)high << 32 | (long)low << 32 >>> 32;
      long notifyKey = packed ^ 0x6e750551f9a6L;
      // A method on a field of this receives notifyKey first; only then does each entry of a
      // collection field receive a value.
      Object target = ReflectionAccess.field(6680623990382672256L, packed).get(this);
      Object[] notifyArgs = ReflectionAccess.args(notifyKey);
      Method notifyMethod = ReflectionAccess.method(6737267002570033128L, packed);
      try {
        notifyMethod.invoke(target, notifyArgs);
      }
      catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((Collection)ReflectionAccess.field(6679156248995098609L, packed).get(this))
          .forEach((Consumer<SharingItem>)callback -> {
        try {
          // The fixed seed keeps these lookups independent of high and low. The value is computed
          // by a call on this once per entry, so an empty collection means no such call.
          long itemSeed = 13401356325259L;
          Object[] valueArgs = ReflectionAccess.args(itemSeed ^ 0xa7eae46486fL);
          Method valueMethod = ReflectionAccess.method(5952483776168078842L, itemSeed);
          Object value;
          try {
            value = valueMethod.invoke(this, valueArgs);
          }
          catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] updateArgs = ReflectionAccess.args(value);
          Method updateMethod = ReflectionAccess.method(5952371416832926296L, itemSeed);
          try {
            updateMethod.invoke(callback, updateArgs);
            return;
          }
          catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch(Throwable undeclared) {
          // An exception from one entry leaves forEach at once, so later entries receive nothing.
          throw rethrow$(undeclared);
        }
      });
    }
    catch(Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Picks one of two static CardId fields: the string from a no-argument call on an intermediate
   * object decides, with null giving one field and any other string the other.
   */
  @Override  // com.intellij.ide.consent.dialog.AboutModel
  public CardId getDefaultHandler(long packed) {
    try {
      long supportKey = packed ^ 0x54e5dad98f5fL;
      try {
        Object[] supportArgs = ReflectionAccess.args(supportKey);
        Method supportMethod = ReflectionAccess.method(1939086898214685545L, packed);
        Object support;
        try {
          // The intermediate object comes from a call on this with supportKey; the name call below
          // is then made on it.
          support = supportMethod.invoke(this, supportArgs);
        }
        catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = ReflectionAccess.emptyArgs();
        Method nameMethod = ReflectionAccess.method(1762067309282322761L, packed);
        String string;
        try {
          string = (String)nameMethod.invoke(support, nameArgs);
        }
        catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
        if(string == null) {
          return (CardId)ReflectionAccess.field(1990757904071833909L, packed).get(null);
        }
      }
      catch(IllegalStateException ex) {
        throw unwrap(ex);
      }
      return (CardId)ReflectionAccess.field(1990838355782028214L, packed).get(null);
    }
    catch(Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Same shape as dispatchFuture: the halves of stateKey go to a method called on a field of this,
   * and with packed positive a null result triggers a static reflective call with the int 1 before
   * the null is returned.
   */
  @Override  // com.intellij.ide.consent.dialog.AboutModel
  @NotNull
  public ProductInfo getStatus(long packed) {
    try {
      long stateKey = packed ^ 0x410ae35e7199L;
      int stateHigh = (int)(stateKey >>> 32);
      int stateLow = (int)(stateKey << 32 >>> 32);
      try {
        Object store = ReflectionAccess.field(-7658567705283071871L, packed).get(this);
        Object[] stateArgs = ReflectionAccess.args(stateHigh, stateLow);
        Method stateMethod = ReflectionAccess.method(-7551223211247232010L, packed);
        ProductInfo info;
        try {
          info = (ProductInfo)stateMethod.invoke(store, stateArgs);
        }
        catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
        if(packed > 0L && info == null) {
          Object[] failArgs = ReflectionAccess.args(1);
          Method failMethod = ReflectionAccess.method(-7658455250445162072L, packed);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return info;
      }
      catch(IllegalStateException ex) {
        throw unwrap(ex);
      }
    }
    catch(Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Passes the listener as the only argument to a method called on a field value of this; how null
   * or duplicate listeners are handled is up to that method.
   */
  @Override  // com.intellij.ide.consent.dialog.AboutModel
  public void addListener(long packed, SharingListener listener) {
    try {
      Object sessionListeners = ReflectionAccess.field(-3298822958192033105L, packed).get(this);
      Object[] listenerArgs = ReflectionAccess.args(listener);
      Method addMethod = ReflectionAccess.method(-3234363728803183967L, packed);
      try {
        addMethod.invoke(sessionListeners, listenerArgs);
        return;
      }
      catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch(Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Rebuilds packed from high and low as notifyChanged does, then passes the listener to a method
   * called on a field value of this.
   */
  @Override  // com.intellij.ide.consent.dialog.AboutModel
  public void fireEvent(SharingListener listener, int high, int low) {
    try {
      long packed = (long)high << 32 | (long)low << 32 >>> 32;
      Object sessionListeners = ReflectionAccess.field(9109094415247159037L, packed).get(this);
      Object[] listenerArgs = ReflectionAccess.args(listener);
      Method eventMethod = ReflectionAccess.method(9185523281410215649L, packed);
      try {
        eventMethod.invoke(sessionListeners, listenerArgs);
        return;
      }
      catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch(Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Passes the item as the only argument to a method called on a field value of this; duplicates
   * and nulls are handled by that method.
   */
  @Override  // com.intellij.ide.consent.dialog.AboutModel
  public void addCallback(long packed, SharingItem item) {
    try {
      Object sharingItems = ReflectionAccess.field(-5332755056404986178L, packed).get(this);
      Object[] itemArgs = ReflectionAccess.args(item);
      Method addMethod = ReflectionAccess.method(-5414603295333866137L, packed);
      try {
        addMethod.invoke(sharingItems, itemArgs);
        return;
      }
      catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch(Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Mirrors addCallback with a different field and method key; removing an item that is not
   * present is up to the invoked method.
   */
  @Override  // com.intellij.ide.consent.dialog.AboutModel
  public void removeCallback(long packed, SharingItem item) {
    try {
      Object sharingItems = ReflectionAccess.field(-5204996905909418876L, packed).get(this);
      Object[] itemArgs = ReflectionAccess.args(item);
      Method removeMethod = ReflectionAccess.method(-5271497550704638129L, packed);
      try {
        removeMethod.invoke(sharingItems, itemArgs);
        return;
      }
      catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch(Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  // Builds the failure message for the given kind and throws it.
  private static void failWith(int kind) {
    // The seed's low 32 bits are passed to every decodeString call, so the calls differ only in
    // their index and key values.
    long seed = 87464731389016L;
    String[] guards = CardId.getGuards();
    String format;
    Object[] formatArgs;
    done: {
      IllegalStateException failure;
      secondCase: {
        IllegalStateException pending;
        handled: {
          try {
            format = decodeString(-2017429440 - -(char) -14388, -2017429440 - -(char) -11474, (int)seed);
            formatArgs = new Object[2];
            formatArgs[0] = decodeString(-2017429440 - -(char) -14387, -2017429440 - -(char) -7547, (int)seed);
            // With guards non-null the message is formatted at once and formatArgs[1] stays null,
            // which String.format writes as the text null.
            if(guards != null) {
              break done;
            }
            // kind 1 takes a different second format argument; any other kind, including 0 and
            // negative values, uses the entry set after this block.
            switch(kind) {
              case 1: {
                break secondCase;
              }
              default: {
                break;
              }
            }
          }
          catch(IllegalStateException ex) {
            try {
              throw unwrap(ex);
            }
            catch(IllegalStateException inner) {
              // The exception is kept in pending and rethrown after the labeled block, unchanged,
              // since unwrap returns its argument.
              pending = inner;
              break handled;
            }
          }
          try {
            try {
              formatArgs[1] = decodeString(-2017429440 - -(char) -14386, -2017298370 + -(char) -394, (int)seed);
              // guards is null on this path, so control goes straight to formatting with both
              // arguments set.
              if(guards != null) {
                break secondCase;
              }
              break done;
            }
            catch(IllegalStateException ex) {
              pending = ex;
            }
          }
          catch(IllegalStateException ex) {
            failure = ex;
            throw unwrap(failure);
          }
        }
        try {
          throw unwrap(pending);
        }
        catch(IllegalStateException ex) {
          failure = ex;
          throw unwrap(failure);
        }
      }
      try {
        formatArgs[1] = decodeString(-2017429440 - -(char) -14385, -2017429440 - -(char) -4300, (int)seed);
        break done;
      }
      catch(IllegalStateException ex) {
        failure = ex;
      }
      throw unwrap(failure);
    }
    // Every path either throws earlier or ends here, so the method never returns normally.
    String content = String.format(format, formatArgs);
    throw new IllegalStateException(content);
  }

  /**
   * Identity: throw unwrap(ex) rethrows the same exception object with its stack trace untouched.
   */
  private static IllegalStateException unwrap(IllegalStateException arg0) {
    return arg0;
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int index, int key, int seed) {
    // The slot is the low 16 bits of index ^ seed ^ a constant. A cached slot is returned without
    // looking at key again, so key affects only the first call for each slot.
    int slot = (index ^ seed ^ 0xffffec54) & 0xffff;
    if(RemoteSessionImpl.internedStrings[slot] == null) {
      char[] chars = RemoteSessionImpl.strings[slot].toCharArray();
      int keyByte;
      // The low byte of the stored first char selects the base from a 256-entry table; the default
      // branch covers 255.
      switch(chars[0] & 0xff) {
        case 0: {
          keyByte = 91;
          break;
        }
        case 1: {
          keyByte = 25;
          break;
        }
        case 2: {
          keyByte = 99;
          break;
        }
        case 3: {
          keyByte = 70;
          break;
        }
        case 4: {
          keyByte = 201;
          break;
        }
        case 5: {
          keyByte = 144;
          break;
        }
        case 6: {
          keyByte = 120;
          break;
        }
        case 7: {
          keyByte = 48;
          break;
        }
        case 8: {
          keyByte = 248;
          break;
        }
        case 9: {
          keyByte = 116;
          break;
        }
        case 10: {
          keyByte = 217;
          break;
        }
        case 11: {
          keyByte = 89;
          break;
        }
        case 12: {
          keyByte = 20;
          break;
        }
        case 13: {
          keyByte = 149;
          break;
        }
        case 14: {
          keyByte = 0;
          break;
        }
        case 15: {
          keyByte = 2;
          break;
        }
        case 16: {
          keyByte = 72;
          break;
        }
        case 17: {
          keyByte = 169;
          break;
        }
        case 18: {
          keyByte = 239;
          break;
        }
        case 19: {
          keyByte = 174;
          break;
        }
        case 20: {
          keyByte = 112;
          break;
        }
        case 21: {
          keyByte = 104;
          break;
        }
        case 22: {
          keyByte = 32;
          break;
        }
        case 23: {
          keyByte = 44;
          break;
        }
        case 24: {
          keyByte = 84;
          break;
        }
        case 25: {
          keyByte = 212;
          break;
        }
        case 26: {
          keyByte = 36;
          break;
        }
        case 27: {
          keyByte = 121;
          break;
        }
        case 28: {
          keyByte = 119;
          break;
        }
        case 29: {
          keyByte = 252;
          break;
        }
        case 30: {
          keyByte = 170;
          break;
        }
        case 31: {
          keyByte = 215;
          break;
        }
        case 32: {
          keyByte = 113;
          break;
        }
        case 33: {
          keyByte = 49;
          break;
        }
        case 34: {
          keyByte = 220;
          break;
        }
        case 35: {
          keyByte = 216;
          break;
        }
        case 36: {
          keyByte = 158;
          break;
        }
        case 37: {
          keyByte = 198;
          break;
        }
        case 38: {
          keyByte = 160;
          break;
        }
        case 39: {
          keyByte = 251;
          break;
        }
        case 40: {
          keyByte = 114;
          break;
        }
        case 41: {
          keyByte = 237;
          break;
        }
        case 42: {
          keyByte = 117;
          break;
        }
        case 43: {
          keyByte = 92;
          break;
        }
        case 44: {
          keyByte = 235;
          break;
        }
        case 45: {
          keyByte = 10;
          break;
        }
        case 46: {
          keyByte = 249;
          break;
        }
        case 47: {
          keyByte = 40;
          break;
        }
        case 48: {
          keyByte = 224;
          break;
        }
        case 49: {
          keyByte = 148;
          break;
        }
        case 50: {
          keyByte = 150;
          break;
        }
        case 51: {
          keyByte = 15;
          break;
        }
        case 52: {
          keyByte = 207;
          break;
        }
        case 53: {
          keyByte = 55;
          break;
        }
        case 54: {
          keyByte = 219;
          break;
        }
        case 55: {
          keyByte = 12;
          break;
        }
        case 56: {
          keyByte = 7;
          break;
        }
        case 57: {
          keyByte = 88;
          break;
        }
        case 58: {
          keyByte = 54;
          break;
        }
        case 59: {
          keyByte = 108;
          break;
        }
        case 60: {
          keyByte = 193;
          break;
        }
        case 61: {
          keyByte = 161;
          break;
        }
        case 62: {
          keyByte = 209;
          break;
        }
        case 63: {
          keyByte = 124;
          break;
        }
        case 64: {
          keyByte = 255;
          break;
        }
        case 65: {
          keyByte = 250;
          break;
        }
        case 66: {
          keyByte = 19;
          break;
        }
        case 67: {
          keyByte = 153;
          break;
        }
        case 68: {
          keyByte = 183;
          break;
        }
        case 69: {
          keyByte = 106;
          break;
        }
        case 70: {
          keyByte = 67;
          break;
        }
        case 71: {
          keyByte = 14;
          break;
        }
        case 72: {
          keyByte = 59;
          break;
        }
        case 73: {
          keyByte = 238;
          break;
        }
        case 74: {
          keyByte = 102;
          break;
        }
        case 75: {
          keyByte = 230;
          break;
        }
        case 76: {
          keyByte = 151;
          break;
        }
        case 77: {
          keyByte = 240;
          break;
        }
        case 78: {
          keyByte = 65;
          break;
        }
        case 79: {
          keyByte = 210;
          break;
        }
        case 80: {
          keyByte = 100;
          break;
        }
        case 81: {
          keyByte = 4;
          break;
        }
        case 82: {
          keyByte = 247;
          break;
        }
        case 83: {
          keyByte = 45;
          break;
        }
        case 84: {
          keyByte = 128;
          break;
        }
        case 85: {
          keyByte = 173;
          break;
        }
        case 86: {
          keyByte = 56;
          break;
        }
        case 87: {
          keyByte = 109;
          break;
        }
        case 88: {
          keyByte = 61;
          break;
        }
        case 89: {
          keyByte = 103;
          break;
        }
        case 90: {
          keyByte = 63;
          break;
        }
        case 91: {
          keyByte = 51;
          break;
        }
        case 92: {
          keyByte = 77;
          break;
        }
        case 93: {
          keyByte = 46;
          break;
        }
        case 94: {
          keyByte = 52;
          break;
        }
        case 95: {
          keyByte = 123;
          break;
        }
        case 96: {
          keyByte = 163;
          break;
        }
        case 97: {
          keyByte = 33;
          break;
        }
        case 98: {
          keyByte = 96;
          break;
        }
        case 99: {
          keyByte = 87;
          break;
        }
        case 100: {
          keyByte = 147;
          break;
        }
        case 101: {
          keyByte = 74;
          break;
        }
        case 102: {
          keyByte = 38;
          break;
        }
        case 103: {
          keyByte = 223;
          break;
        }
        case 104: {
          keyByte = 184;
          break;
        }
        case 105: {
          keyByte = 122;
          break;
        }
        case 106: {
          keyByte = 204;
          break;
        }
        case 107: {
          keyByte = 35;
          break;
        }
        case 108: {
          keyByte = 27;
          break;
        }
        case 109: {
          keyByte = 23;
          break;
        }
        case 110: {
          keyByte = 152;
          break;
        }
        case 111: {
          keyByte = 83;
          break;
        }
        case 112: {
          keyByte = 30;
          break;
        }
        case 113: {
          keyByte = 9;
          break;
        }
        case 114: {
          keyByte = 190;
          break;
        }
        case 115: {
          keyByte = 171;
          break;
        }
        case 116: {
          keyByte = 85;
          break;
        }
        case 117: {
          keyByte = 125;
          break;
        }
        case 118: {
          keyByte = 242;
          break;
        }
        case 119: {
          keyByte = 162;
          break;
        }
        case 120: {
          keyByte = 155;
          break;
        }
        case 121: {
          keyByte = 126;
          break;
        }
        case 122: {
          keyByte = 199;
          break;
        }
        case 123: {
          keyByte = 50;
          break;
        }
        case 124: {
          keyByte = 136;
          break;
        }
        case 125: {
          keyByte = 236;
          break;
        }
        case 126: {
          keyByte = 86;
          break;
        }
        case 127: {
          keyByte = 1;
          break;
        }
        case 128: {
          keyByte = 241;
          break;
        }
        case 129: {
          keyByte = 228;
          break;
        }
        case 130: {
          keyByte = 189;
          break;
        }
        case 131: {
          keyByte = 166;
          break;
        }
        case 132: {
          keyByte = 93;
          break;
        }
        case 133: {
          keyByte = 185;
          break;
        }
        case 134: {
          keyByte = 138;
          break;
        }
        case 135: {
          keyByte = 172;
          break;
        }
        case 136: {
          keyByte = 79;
          break;
        }
        case 137: {
          keyByte = 57;
          break;
        }
        case 138: {
          keyByte = 156;
          break;
        }
        case 139: {
          keyByte = 191;
          break;
        }
        case 140: {
          keyByte = 231;
          break;
        }
        case 141: {
          keyByte = 3;
          break;
        }
        case 142: {
          keyByte = 244;
          break;
        }
        case 143: {
          keyByte = 101;
          break;
        }
        case 144: {
          keyByte = 34;
          break;
        }
        case 145: {
          keyByte = 47;
          break;
        }
        case 146: {
          keyByte = 53;
          break;
        }
        case 147: {
          keyByte = 129;
          break;
        }
        case 148: {
          keyByte = 127;
          break;
        }
        case 149: {
          keyByte = 81;
          break;
        }
        case 150: {
          keyByte = 254;
          break;
        }
        case 151: {
          keyByte = 179;
          break;
        }
        case 152: {
          keyByte = 211;
          break;
        }
        case 153: {
          keyByte = 6;
          break;
        }
        case 154: {
          keyByte = 186;
          break;
        }
        case 155: {
          keyByte = 145;
          break;
        }
        case 156: {
          keyByte = 246;
          break;
        }
        case 157: {
          keyByte = 16;
          break;
        }
        case 158: {
          keyByte = 154;
          break;
        }
        case 159: {
          keyByte = 205;
          break;
        }
        case 160: {
          keyByte = 94;
          break;
        }
        case 161: {
          keyByte = 146;
          break;
        }
        case 162: {
          keyByte = 253;
          break;
        }
        case 163: {
          keyByte = 221;
          break;
        }
        case 164: {
          keyByte = 21;
          break;
        }
        case 165: {
          keyByte = 229;
          break;
        }
        case 166: {
          keyByte = 192;
          break;
        }
        case 167: {
          keyByte = 98;
          break;
        }
        case 168: {
          keyByte = 11;
          break;
        }
        case 169: {
          keyByte = 225;
          break;
        }
        case 170: {
          keyByte = 31;
          break;
        }
        case 171: {
          keyByte = 164;
          break;
        }
        case 172: {
          keyByte = 13;
          break;
        }
        case 173: {
          keyByte = 42;
          break;
        }
        case 174: {
          keyByte = 195;
          break;
        }
        case 175: {
          keyByte = 75;
          break;
        }
        case 176: {
          keyByte = 8;
          break;
        }
        case 177: {
          keyByte = 222;
          break;
        }
        case 178: {
          keyByte = 141;
          break;
        }
        case 179: {
          keyByte = 208;
          break;
        }
        case 180: {
          keyByte = 234;
          break;
        }
        case 181: {
          keyByte = 137;
          break;
        }
        case 182: {
          keyByte = 196;
          break;
        }
        case 183: {
          keyByte = 71;
          break;
        }
        case 184: {
          keyByte = 26;
          break;
        }
        case 185: {
          keyByte = 131;
          break;
        }
        case 186: {
          keyByte = 197;
          break;
        }
        case 187: {
          keyByte = 28;
          break;
        }
        case 188: {
          keyByte = 37;
          break;
        }
        case 189: {
          keyByte = 202;
          break;
        }
        case 190: {
          keyByte = 203;
          break;
        }
        case 191: {
          keyByte = 132;
          break;
        }
        case 192: {
          keyByte = 39;
          break;
        }
        case 193: {
          keyByte = 135;
          break;
        }
        case 194: {
          keyByte = 180;
          break;
        }
        case 195: {
          keyByte = 140;
          break;
        }
        case 196: {
          keyByte = 175;
          break;
        }
        case 197: {
          keyByte = 226;
          break;
        }
        case 198: {
          keyByte = 182;
          break;
        }
        case 199: {
          keyByte = 188;
          break;
        }
        case 200: {
          keyByte = 200;
          break;
        }
        case 201: {
          keyByte = 227;
          break;
        }
        case 202: {
          keyByte = 78;
          break;
        }
        case 203: {
          keyByte = 165;
          break;
        }
        case 204: {
          keyByte = 232;
          break;
        }
        case 205: {
          keyByte = 73;
          break;
        }
        case 206: {
          keyByte = 181;
          break;
        }
        case 207: {
          keyByte = 111;
          break;
        }
        case 208: {
          keyByte = 218;
          break;
        }
        case 209: {
          keyByte = 130;
          break;
        }
        case 210: {
          keyByte = 177;
          break;
        }
        case 211: {
          keyByte = 139;
          break;
        }
        case 212: {
          keyByte = 18;
          break;
        }
        case 213: {
          keyByte = 157;
          break;
        }
        case 214: {
          keyByte = 29;
          break;
        }
        case 215: {
          keyByte = 187;
          break;
        }
        case 216: {
          keyByte = 178;
          break;
        }
        case 217: {
          keyByte = 142;
          break;
        }
        case 218: {
          keyByte = 5;
          break;
        }
        case 219: {
          keyByte = 82;
          break;
        }
        case 220: {
          keyByte = 90;
          break;
        }
        case 221: {
          keyByte = 66;
          break;
        }
        case 222: {
          keyByte = 176;
          break;
        }
        case 223: {
          keyByte = 133;
          break;
        }
        case 224: {
          keyByte = 214;
          break;
        }
        case 225: {
          keyByte = 58;
          break;
        }
        case 226: {
          keyByte = 62;
          break;
        }
        case 227: {
          keyByte = 76;
          break;
        }
        case 228: {
          keyByte = 168;
          break;
        }
        case 229: {
          keyByte = 95;
          break;
        }
        case 230: {
          keyByte = 107;
          break;
        }
        case 231: {
          keyByte = 233;
          break;
        }
        case 232: {
          keyByte = 213;
          break;
        }
        case 233: {
          keyByte = 22;
          break;
        }
        case 234: {
          keyByte = 243;
          break;
        }
        case 235: {
          keyByte = 143;
          break;
        }
        case 236: {
          keyByte = 68;
          break;
        }
        case 237: {
          keyByte = 105;
          break;
        }
        case 238: {
          keyByte = 118;
          break;
        }
        case 239: {
          keyByte = 159;
          break;
        }
        case 240: {
          keyByte = 69;
          break;
        }
        case 241: {
          keyByte = 17;
          break;
        }
        case 242: {
          keyByte = 97;
          break;
        }
        case 243: {
          keyByte = 80;
          break;
        }
        case 244: {
          keyByte = 167;
          break;
        }
        case 245: {
          keyByte = 110;
          break;
        }
        case 246: {
          keyByte = 24;
          break;
        }
        case 247: {
          keyByte = 245;
          break;
        }
        case 248: {
          keyByte = 206;
          break;
        }
        case 249: {
          keyByte = 43;
          break;
        }
        case 250: {
          keyByte = 134;
          break;
        }
        case 251: {
          keyByte = 60;
          break;
        }
        case 252: {
          keyByte = 64;
          break;
        }
        case 253: {
          keyByte = 41;
          break;
        }
        case 254: {
          keyByte = 194;
          break;
        }
        default: {
          keyByte = 115;
          break;
        }
      }

      int base = keyByte;
      int mixed;
      // Two running keys come from key ^ seed, the even one from its low byte and the odd one from
      // its second byte, each minus base and wrapped into 0..255; for example byte 10 with base 20
      // gives -10 + 256 = 246.
      int evenKey = ((mixed = key ^ seed) & 0xff) - base;
      if(evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if(oddKey < 0) {
        oddKey += 256;
      }

      // Each char is XORed with the key for its parity. That key then becomes itself rotated right
      // by 3 within 8 bits, XORed with the char just produced; for example key 9 rotates to 33
      // before that XOR. Every char therefore depends on all earlier chars of the same parity, and
      // the loop must run front to back.
      for(int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int current = pos;
        char ch = chars[current];
        if(parity == 0) {
          chars[current] = (char)(ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[current] = (char)(ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }

      // The result is interned, so equal strings share one instance, and it is stored only after
      // the whole array has been processed.
      RemoteSessionImpl.internedStrings[slot] = new String(chars).intern();
    }

    return RemoteSessionImpl.internedStrings[slot];
  }

  /**
   * The cast to T is erased at run time, so the Throwable is thrown as it is while call sites
   * infer T as RuntimeException and need no throws clause. The return type only lets callers write
   * throw rethrow$(t).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
    throw (T) t;
  }
}
