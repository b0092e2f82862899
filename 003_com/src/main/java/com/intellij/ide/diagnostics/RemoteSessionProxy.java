/*
 * Wraps a remote product session behind asynchronous calls, each returning a CompletableFuture.
 * The constructor asks the gateway once for a collection of items and keeps the first
 * ProductItemSet, RecentProjectStore, NavigationHandle and ToolHandle it finds. Each public call
 * checks that the handle it relies on is present, unless NotificationHelper.getFlags() returns a
 * non-null array. A missing handle is logged as an error and the call returns a future built from
 * an EmptyResult. Otherwise the work is wrapped in a ThrowableComputable and passed, with a
 * derived key, to a reflected method shaped like runAsync, which completes the future on an
 * executor. Almost every call goes through ReflectionAccess lookups keyed by long constants XOR-ed
 * with the caller's key, and log and error messages come from an encoded table unpacked in the
 * static initializer and decoded on demand.
 */
package com.intellij.ide.diagnostics;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.connect.AbortSignal;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.remote.ConnectionInfo;
import com.intellij.ide.connect.FailureException;
import com.intellij.ide.diagnostics.Item;
import com.intellij.ide.connect.NotFoundException;
import com.intellij.ide.connect.SessionException;
import com.intellij.ide.consent.dialog.AboutModel;
import com.intellij.ide.consent.dialog.CardId;
import com.intellij.ide.remote.AssetDescriptor;
import com.intellij.ide.remote.AssetLink;
import com.intellij.ide.connect.model.CallRequest;
import com.intellij.ide.remote.CheckFlag;
import com.intellij.ide.remote.EntryKind;
import com.intellij.ide.remote.NavigationHandle;
import com.intellij.ide.remote.ProductItemSet;
import com.intellij.ide.remote.ProductPresenter;
import com.intellij.ide.remote.RecentProjectStore;
import com.intellij.ide.connect.model.Subscription;
import com.intellij.ide.connect.model.SubscriptionUpdate;
import com.intellij.ide.remote.ToolHandle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.ide.remote.ProductSource;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every instance field is final and set once in the constructor. The four handles found there stay
 * fixed for the life of the proxy, so every later call sees the same presence or absence of each
 * handle as the first one did.
 */
public class RemoteSessionProxy {
  /**
   * Assigned as the last step of the static initializer, after both string tables exist. The error
   * paths in the public methods get their Logger from a static field read reflectively with a null
   * receiver.
   */
  private static final Logger LOG;
  @NotNull
  private final ExecutorService executor;
  @NotNull
  private final AboutModel session;
  @NotNull
  private final ProductContext gateway;
  @NotNull
  private final ActionContext context;
  @Nullable
  private final RecentProjectStore documentHandle;
  @Nullable
  private final ProductItemSet projectHandle;
  @Nullable
  private final NavigationHandle navigationHandle;
  @Nullable
  private final ToolHandle toolHandle;
  /**
   * Holds the eighteen packed entries produced by the static initializer. decodeString indexes
   * into this array and transforms an entry only the first time that index is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Cache that runs parallel to encodedStrings and has the same eighteen slots. A null slot means
   * that entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table and creates the logger.
  static {
    // Collects the unpacked entries in order, with count as the next free slot. The packed sources
    // can hold at most eighteen chunks in total, or storing one more would overrun this array.
    String[] decoded = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Each chunk in the packed text is preceded by one character whose numeric value gives that
    // chunk's length. Only this first length comes from a literal rather than from the text.
    char chunkLength = '0';
    // Starts at -1 because the loop increments the offset past the length character before it
    // slices each chunk.
    int offset = -1;
    outer: while (true) {
      // Per-chunk key for the first packed source. Each character of a chunk is combined with this
      // key and with a salt that depends on its position.
      int xorKey = 111;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // Stage -1 marks chunks of the first packed source and stage 0 marks chunks of the second.
      // The switch below uses the stage to decide whether running out of chunks means moving on to
      // the second source or finishing.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int unusedStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentKey = xorKey;
        int pending;
        // A chunk of at most one character starts directly in mixing mode. Longer chunks first
        // test whether every character has been processed; after that the flag alternates between
        // mixing one character and checking for the end.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = currentKey;
            limit = limitCopy;
            // Once position reaches the chunk length, every character has been transformed, and
            // the buffer becomes an interned string.
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int limitSnapshot = limit;
              // Stage 0 finishes the whole initializer once the second source is exhausted. Any
              // other stage either moves on to the next chunk of the first source or, when that
              // source is exhausted, switches to the second.
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // Advancing the offset by the chunk length lands on the next length character.
                  // If that character is still inside the text, its value becomes the next chunk
                  // length.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // The two tables and the logger are assigned only after the final chunk has been
                  // stored, so nothing in the class sees a partly filled table.
                  encodedStrings = decoded;
                  decodedStrings = new String[18];
                  LOG = Logger.getInstance(RemoteSessionProxy.class);
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    // Jumping back to the outer loop resets the key to the first source's value
                    // and steps past the length character before the next slice is taken.
                    continue outer;
                  }
                  // Switches to the second packed source. The offset goes back to -1 and the chunk
                  // length becomes sixteen characters; the key becomes 19 just below.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              // Reached in two cases: from stage 0 while more chunks remain, or right after
              // switching sources. Both cases slice the next chunk of the second source and
              // transform it with key 19.
              xorKey = 19;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mixKey = currentKey;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] targetCopy = target;
            int indexCopy = targetIndex;
            int mixCopy = mixKey;
            char ch = target[targetIndex];
            int salt;
            // The salt cycles through seven fixed values according to the character's position in
            // the chunk, so position 7 reuses the salt of position 0.
            switch (position % 7) {
              case 0:
                salt = 48;
                break;
              case 1:
                salt = 124;
                break;
              case 2:
                salt = 81;
                break;
              case 3:
                salt = 68;
                break;
              case 4:
                salt = 77;
                break;
              case 5:
                salt = 105;
                break;
              default:
                salt = 52;
                break;
            }
            // Each character is XOR-ed with key ^ salt. For example, with key 111 at position 0
            // the mask is 111 ^ 48 = 95, so a stored value of 120 becomes 120 ^ 95 = 39.
            targetCopy[indexCopy] = (char) (ch ^ (mixCopy ^ salt));
            position++;
            // Both per-source keys are nonzero, so control returns to the end check after each
            // single character is transformed.
            if (currentKey != 0) {
              pending = 1;
              break;
            }
            mixKey = currentKey;
            target = buffer;
            targetIndex = currentKey;
          }
        }
      }
    }
  }

  /**
   * A null session, gateway or context is rejected through throwFormattedError with index 0, 1 or
   * 2 before any field is assigned. Any checked exception raised later in the constructor leaves
   * through rethrow, undeclared and unwrapped.
   */
  public RemoteSessionProxy(@NotNull AboutModel session, @NotNull ProductContext gateway, @NotNull long key, @NotNull ActionContext context) {
    try {
      // The gateway query receives key ^ 0x5438bae9f7e9 instead of the raw key. XOR with a fixed
      // constant is reversible and deterministic: a given key always yields the same derived
      // value, and key 0 yields the constant itself.
      long fetchKey = key ^ 0x5438bae9f7e9L;
      if (session == null) {
        throwFormattedError(0);
      }
      if (gateway == null) {
        throwFormattedError(1);
      }
      if (context == null) {
        throwFormattedError(2);
      }
      executor = AppExecutorUtil.getAppExecutorService();
      this.session = session;
      this.gateway = gateway;
      this.context = context;
      // Asks the gateway, through a reflected method, for its items, using the derived key and the
      // action context. An InvocationTargetException is unwrapped so that callers see the
      // gateway's own exception rather than the reflection wrapper.
      Object[] args = ReflectionAccess.args(fetchKey, context);
      Method method = ReflectionAccess.method(-1351278911393811600L, key);
      Collection items;
      try {
        items = (Collection) method.invoke(gateway, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection collection = items;
      // ContainerUtil.find returns the first element the predicate accepts, or null. When several
      // items share a type, only the first is kept, and an empty collection leaves all four
      // handles null. Each predicate casts its element to Item before the instanceof test.
      projectHandle = (ProductItemSet) ContainerUtil.find(collection,
          given -> isProductItemSet((Item) given));
      documentHandle = (RecentProjectStore) ContainerUtil.find(collection,
          given -> isRecentProjectStore((Item) given));
      navigationHandle = (NavigationHandle) ContainerUtil.find(collection,
          given -> isNavigationHandle((Item) given));
      toolHandle = (ToolHandle) ContainerUtil.find(collection,
          given -> isToolHandle((Item) given));
    } catch (Throwable undeclared) {
      // rethrow hands any Throwable back unchanged, including checked ones, so the constructor
      // needs no throws clause.
      throw rethrow(undeclared);
    }
  }

  /**
   * Sends the list as a request only after two gates. The first is a Boolean produced by a
   * reflected call on the list itself. The second requires that a CardId obtained through a
   * reflected field be the same object as a reflected static constant. Failing either gate returns
   * a future created from an IllegalStateException with a formatted message. A missing
   * RecentProjectStore or a non-null guard returns the EmptyResult future instead.
   */
  public CompletableFuture fetchWithList(List list, long key) {
    try {
      // Each stage gets its own key by XOR-ing the caller's key with a distinct constant. The
      // format key is also split into its upper and lower 32 bits, the same split that the
      // int-pair methods of this class undo with (long) high << 32 | (long) low << 32 >>> 32.
      long formatKey = key ^ 0x4db5491c48d4L;
      int formatKeyHigh = (int) (formatKey >>> 32);
      int formatKeyLow = (int) (formatKey << 32 >>> 32);
      long cardKey = key ^ 0x4c65a519240bL;
      long transportKey = key ^ 0x18807fc0ab54L;
      long requestKey = key ^ 0x347632d29e3cL;
      long runKey = key ^ 0x6abcdbee45d9L;
      // A non-null result from NotificationHelper.getFlags() skips every check and the request
      // itself, and jumps to the EmptyResult future at the end of the method.
      String[] guard = NotificationHelper.getFlags();
      unavailable: {
        InvocationTargetException invocationFailure;
        IllegalStateException stateFailure;
        failed: {
          Object value;
          checked: {
            present: {
              IllegalStateException caught;
              try {
                if (guard != null) {
                  break unavailable;
                }
                // The RecentProjectStore value is read reflectively from this instance. A null
                // value is logged as an error and produces the same EmptyResult future as the
                // guard case.
                value = (RecentProjectStore) ReflectionAccess.field(4565791888365751737L,
                    key).get(this);
                if (key <= 0L) {
                  break checked;
                }
                if (value != null) {
                  break present;
                }
              } catch (IllegalStateException e) {
                try {
                  throw passThrough(e);
                } catch (IllegalStateException rethrown) {
                  caught = rethrown;
                  throw passThrough(caught);
                }
              }
              try {
                ((Logger) ReflectionAccess.field(4565732560947467167L, key).get(null))
                    .error(new IllegalStateException(decodeString(877251510 + (char) -21916, 877251510 + 14806,
                    (int) key)));
                break unavailable;
              } catch (IllegalStateException e) {
                caught = e;
              }
              throw passThrough(caught);
            }
            try {
              // With a store present, a reflected method is invoked on the list with one decoded
              // string argument. Its result is later unboxed as the Boolean permission flag.
              Object[] args = ReflectionAccess.args(decodeString(877251510 + (char) -21915,
                  -877251510 - 32731, (int) key));
              Method method = ReflectionAccess.method(4604323279795399803L, key);
              try {
                value = method.invoke(list, args);
              } catch (InvocationTargetException e) {
                // A failure inside that call is routed to the failed block near the end of the
                // method, which rethrows the underlying target exception whether or not it is an
                // IllegalStateException.
                invocationFailure = e;
                break failed;
              }
            } catch (IllegalStateException e) {
              stateFailure = e;
              throw passThrough(stateFailure);
            }
          }
          try {
            boolean allowed;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              // The unboxing cast requires the reflected call to have produced a Boolean; a null
              // result would raise a NullPointerException when it is unboxed here.
              allowed = (Boolean) value;
            } catch (InvocationTargetException e) {
              invocationFailure = e;
              break failed;
            }
            if (!allowed) {
              // A false flag builds a message through a reflected static formatter. The formatter
              // receives the two key halves, a decoded template and an empty argument array. The
              // method then returns a future created from an IllegalStateException carrying that
              // message, and no request is sent.
              Object[] args = ReflectionAccess.args(formatKeyHigh,
                  decodeString(877251510 + (char) -21918, 877251510 + (char) -30668, (int) key), formatKeyLow,
                  new Object[0]);
              Method method = ReflectionAccess.method(4362682471291366397L, key);
              String message;
              try {
                message = (String) method.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] failArgs = ReflectionAccess.args(new IllegalStateException(message));
              Method failMethod = ReflectionAccess.method(4574999983337904706L, key);
              try {
                return (CompletableFuture) failMethod.invoke(null, failArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalStateException e) {
            stateFailure = e;
            throw passThrough(stateFailure);
          }
          try {
            // The second gate compares two CardId values by reference: one returned by a method
            // called on a reflected field, one read from a static field. Because != is used rather
            // than equals, only that exact constant instance passes.
            Object client = ReflectionAccess.field(4565892241177296056L, key).get(this);
            Object[] args = ReflectionAccess.args(cardKey);
            Method method = ReflectionAccess.method(4584887048438353293L, key);
            CardId card;
            try {
              card = (CardId) method.invoke(client, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (card != (CardId) ReflectionAccess.field(4587950355933130685L, key)
                .get(null)) {
              // A mismatch fails the future the same way the permission gate does, but with a
              // different decoded template.
              Object[] formatArgs = ReflectionAccess.args(formatKeyHigh,
                  decodeString(877251510 + (char) -21917, 877251510 + 21230, (int) key), formatKeyLow, new Object[0]);
              Method formatMethod = ReflectionAccess.method(4362682471291366397L, key);
              String message;
              try {
                message = (String) formatMethod.invoke(null, formatArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] failArgs = ReflectionAccess.args(new IllegalStateException(message));
              Method failMethod = ReflectionAccess.method(4574999983337904706L, key);
              try {
                return (CompletableFuture) failMethod.invoke(null, failArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalStateException e) {
            throw passThrough(e);
          }
          // The transport comes from the same reflected field that produced the CardId, called
          // with its own derived key.
          Object client = ReflectionAccess.field(4565892241177296056L, key).get(this);
          Object[] args = ReflectionAccess.args(transportKey);
          Method method = ReflectionAccess.method(4593891089077785151L, key);
          ClientTransport transport;
          try {
            transport = (ClientTransport) method.invoke(client, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The request bundles the transport, a static EntryKind constant, the request key and
          // the caller's list, passed through without copying here.
          CallRequest request = new CallRequest(transport,
              (EntryKind) ReflectionAccess.field(4585096948264552215L, key)
              .get(null), requestKey, list);
          // Runs later. It hands the request to a reflected target with a send key, then resolves
          // a ProductSource by calling a method of this class with a field value and a result key,
          // the (Item, long) shape of lookupSource. The lambda uses fixed keys of its own,
          // independent of the caller's key.
          Object[] runArgs = ReflectionAccess.args(runKey, (ThrowableComputable) () -> {
            long lambdaKey = 78513789138277L;
            long sendKey = lambdaKey ^ 0x727f7e76e1bfL;
            long resultKey = lambdaKey ^ 0x70357cef342bL;
            Object target = ReflectionAccess.field(-588002551502322381L, lambdaKey).get(this);
            Object[] sendArgs = ReflectionAccess.args(request, sendKey);
            Method sendMethod = ReflectionAccess.method(-795922149044823860L, lambdaKey);
            try {
              sendMethod.invoke(target, sendArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            Object[] resultArgs = ReflectionAccess.args(ReflectionAccess.field(-588002551502322381L,
                lambdaKey).get(this), resultKey);
            Method resultMethod = ReflectionAccess.method(-588172457991925097L, lambdaKey);
            try {
              return (ProductSource) resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
          });
          // The run key and computable go to a reflected instance method with runAsync's (long,
          // ThrowableComputable) shape, and the future it returns is passed straight back to the
          // caller.
          Method runMethod = ReflectionAccess.method(4566045722131339679L, key);
          try {
            return (CompletableFuture) runMethod.invoke(this, runArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Entered only after a reflected invocation has failed. The target exception is thrown
        // directly; if it is an IllegalStateException, it is caught and rethrown unchanged through
        // passThrough.
        try {
          throw invocationFailure.getTargetException();
        } catch (IllegalStateException e) {
          stateFailure = e;
        }
        throw passThrough(stateFailure);
      }
      // Reached for a non-null guard or a missing store. The same reflected static factory that
      // wraps the IllegalStateException in the gate failures wraps an EmptyResult here.
      Object[] args = ReflectionAccess.args(new EmptyResult());
      Method method = ReflectionAccess.method(4574999983337904706L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Loads items into a reflected target and returns the resulting ProductSource asynchronously. A
   * missing ProductItemSet logs an error and yields the EmptyResult future; a non-null guard skips
   * that check and schedules the work anyway.
   */
  public CompletableFuture fetchItems(long key) {
    try {
      long runKey = key ^ 0x19a651f2cdb6L;
      String[] guard = NotificationHelper.getFlags();
      RemoteSessionProxy owner;
      ready: {
        present: {
          IllegalStateException caught;
          try {
            owner = this;
            if (guard != null) {
              break ready;
            }
            // The ProductItemSet value is read reflectively from owner, which is always this
            // instance here.
            if ((ProductItemSet) ReflectionAccess.field(-5245859803423550255L, key)
                .get(owner) != null) {
              break present;
            }
          } catch (IllegalStateException e) {
            try {
              throw passThrough(e);
            } catch (IllegalStateException rethrown) {
              caught = rethrown;
              throw passThrough(caught);
            }
          }
          try {
            ((Logger) ReflectionAccess.field(-5245622055823877136L, key).get(null))
                .error(new IllegalStateException(decodeString(-1101643350 - -(char) -17209, -1101643350 - -29641,
                (int) key)));
            // Unlike fetchWithList, the EmptyResult future is returned directly from this block
            // instead of from a shared tail.
            Object[] args = ReflectionAccess.args(new EmptyResult());
            Method method = ReflectionAccess.method(-5254899064996457939L, key);
            try {
              return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            caught = e;
          }
          throw passThrough(caught);
        }
        owner = this;
      }
      // The computable reads the same reflected field four times. One read is the receiver of a
      // list call made with the split list key. Another is the target that loads that list with
      // the load key. The other two are the arguments for the resolve step and the open step.
      Object[] args = ReflectionAccess.args(runKey, (ThrowableComputable) () -> {
        long lambdaKey = 76829190718375L;
        long listKey = lambdaKey ^ 0x724943fba044L;
        int listKeyHigh = (int) (listKey >>> 32);
        int listKeyLow = (int) (listKey << 32 >>> 32);
        long loadKey = lambdaKey ^ 0x7f92a21baf48L;
        long resultKey = lambdaKey ^ 0x72bd26f2c2e9L;
        long openKey = lambdaKey ^ 0x624f721d4906L;
        int openKeyHigh = (int) (openKey >>> 32);
        int openKeyLow = (int) (openKey << 32 >>> 32);
        Object target = ReflectionAccess.field(78120975425200886L, lambdaKey).get(this);
        Object source = ReflectionAccess.field(78120975425200886L, lambdaKey).get(this);
        // The list key is passed as its upper and lower 32-bit halves rather than as one long.
        Object[] listArgs = ReflectionAccess.args(listKeyHigh, listKeyLow);
        Method listMethod = ReflectionAccess.method(156495419809140670L, lambdaKey);
        Object items;
        try {
          items = listMethod.invoke(source, listArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        Object[] loadArgs = ReflectionAccess.args(items, loadKey);
        Method loadMethod = ReflectionAccess.method(156381651655518880L, lambdaKey);
        try {
          loadMethod.invoke(target, loadArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        Object[] resultArgs = ReflectionAccess.args(ReflectionAccess.field(78120975425200886L,
            lambdaKey).get(this), resultKey);
        Method resultMethod = ReflectionAccess.method(77800121485812821L, lambdaKey);
        ProductSource found;
        try {
          // The ProductSource is resolved before the open step runs, so if the open step throws,
          // the resolved value is discarded and the exception leaves compute instead.
          found = (ProductSource) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        ProductSource result = found;
        // The open step places the field value between the two halves of the open key, the (int,
        // ProductItemSet, int) shape of openLink. The resolved result is returned only after that
        // step completes.
        Object[] openArgs = ReflectionAccess.args(openKeyHigh,
            ReflectionAccess.field(78120975425200886L, lambdaKey).get(this), openKeyLow);
        Method openMethod = ReflectionAccess.method(77664162418107654L, lambdaKey);
        try {
          openMethod.invoke(this, openArgs);
          return result;
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
      });
      Method method = ReflectionAccess.method(-5245944253447138832L, key);
      RemoteSessionProxy receiver = owner;
      try {
        return (CompletableFuture) method.invoke(receiver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds a chain from the project handle, maps it to ProductSource values and keeps only
   * qualifying ones. For each value kept, it opens a browser on a URL assembled from the handle's
   * descriptor and from reflected settings. Nothing is returned, and any failure leaves through
   * rethrow.
   */
  private void openLink(int keyHigh, ProductItemSet projectHandle, int keyLow) {
    try {
      // Rebuilds the long key from two ints. For example, keyHigh 1 and keyLow -1 give
      // 0x1FFFFFFFF. The << 32 >>> 32 on the low half clears the sign extension that would
      // otherwise fill the upper 32 bits with ones.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      // A reflected static call turns the handle into the first object of the chain. The map,
      // filter and action steps are then each invoked on the previous step's result.
      Object[] args = ReflectionAccess.args(projectHandle);
      Method method = ReflectionAccess.method(5257457656668316352L, key);
      Object chain;
      try {
        chain = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The mapping step asks each ProductItemSet for its ProductSource through a reflected method
      // that takes no arguments.
      Object[] mapArgs = ReflectionAccess.args((Function<ProductItemSet, ProductSource>) handle -> {
        try {
          long lambdaKey = 28423937115354L;
          Object[] sourceArgs = ReflectionAccess.noArgs();
          Method sourceMethod = ReflectionAccess.method(-4227073379291403854L, lambdaKey);
          try {
            return (ProductSource) sourceMethod.invoke(handle, sourceArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method mapMethod = ReflectionAccess.method(5257509468208529046L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(chain, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a null guard, only AssetLink sources whose options report the CheckFlag as
      // Boolean.TRUE pass. Any other source is rejected, and so is a link whose flag is false or
      // null. Calling equals on Boolean.TRUE makes a null flag count as false instead of throwing.
      Object[] filterArgs = ReflectionAccess.args((Predicate<ProductSource>) source -> {
        try {
          long lambdaKey = 23905012093630L;
          long optionsKey = lambdaKey ^ 0x73ff3357ef4dL;
          long checkKey = lambdaKey ^ 0x6e4710385d47L;
          String[] guard = NotificationHelper.getFlags();
          boolean equals;
          rejected: {
            ProductSource candidate;
            checked: {
              IllegalStateException caught;
              try {
                candidate = source;
                if (guard != null) {
                  break checked;
                }
                if (!(candidate instanceof AssetLink)) {
                  break rejected;
                }
              } catch (IllegalStateException e) {
                try {
                  throw passThrough(e);
                } catch (IllegalStateException rethrown) {
                  caught = rethrown;
                  throw passThrough(caught);
                }
              }
              try {
                candidate = source;
                break checked;
              } catch (IllegalStateException e) {
                caught = e;
              }
              throw passThrough(caught);
            }
            // The options object is fetched from the link with one derived key, and the flag is
            // then queried on those options with another key and a fresh CheckFlag.
            AssetLink link = (AssetLink) candidate;
            try {
              Boolean expected = Boolean.TRUE;
              Object[] optionsArgs = ReflectionAccess.args(optionsKey);
              Method optionsMethod = ReflectionAccess.method(1424326543252589541L, lambdaKey);
              Object options;
              try {
                options = optionsMethod.invoke(link, optionsArgs);
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
              Object[] checkArgs = ReflectionAccess.args(checkKey, new CheckFlag());
              Method checkMethod = ReflectionAccess.method(1424381379987059761L, lambdaKey);
              Object flag;
              try {
                flag = checkMethod.invoke(options, checkArgs);
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
              equals = expected.equals(flag);
              // With a non-null guard, the comparison result is returned as it is, without
              // reaching the shared false return below.
              if (guard != null) {
                return equals;
              }
              if (equals) {
                return true;
              }
            } catch (IllegalStateException e) {
              throw passThrough(e);
            }
          }
          equals = false;
          return equals;
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method filterMethod = ReflectionAccess.method(5257649294217424888L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(mapped, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The action does not read its argument. The URL depends only on projectHandle, on a
      // reflected field of this instance and on reflected services, so each source that passes the
      // filter opens the same URL again.
      Object[] actionArgs = ReflectionAccess.args((Consumer<ProductSource>) source -> {
        try {
          long lambdaKey = 87385513648910L;
          long descriptorKey = lambdaKey ^ 0x4e0d62841784L;
          int descriptorKeyHigh = (int) (descriptorKey >>> 32);
          int descriptorKeyLow = (int) (descriptorKey << 32 >>> 32);
          long numberKey = lambdaKey ^ 0x1eb7b0b87a67L;
          long labelKey = lambdaKey ^ 0x501c19429918L;
          int labelKeyHigh = (int) (labelKey >>> 32);
          int labelKeyLow = (int) (labelKey << 32 >>> 32);
          long serviceKey = lambdaKey ^ 0x50799061e7b9L;
          int serviceKeyHigh = (int) (serviceKey >>> 32);
          int serviceKeyLow = (int) (serviceKey << 32 >>> 32);
          long settingsKey = lambdaKey ^ 0x3d651beee5b4L;
          int settingsKeyHigh = (int) (settingsKey >>> 32);
          int settingsKeyLow = (int) (settingsKey << 32 >>> 32);
          long builderKey = lambdaKey ^ 0x1e4298a8e7b3L;
          long urlKey = lambdaKey ^ 0x8f210199a0L;
          String[] guard = NotificationHelper.getFlags();
          // The descriptor comes from the projectHandle parameter, which shadows the field of the
          // same name, and is requested with the split descriptor key.
          Object[] descriptorArgs = ReflectionAccess.args(descriptorKeyHigh, descriptorKeyLow);
          Method descriptorMethod = ReflectionAccess.method(-2207285049676016796L, lambdaKey);
          Object descriptor;
          try {
            descriptor = descriptorMethod.invoke(projectHandle, descriptorArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          Object[] numberArgs = ReflectionAccess.args(numberKey);
          Method numberMethod = ReflectionAccess.method(-2113647553253672881L, lambdaKey);
          int number;
          try {
            number = (Integer) numberMethod.invoke(descriptor, numberArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          // The descriptor's number is turned into decimal text before it is used in the URL; for
          // example, 42 becomes "42".
          String numberText = Integer.toString(number);
          String[] guardCopy = guard;
          // The label comes from a reflected field of this instance, queried with the two halves
          // of the label key.
          Object labelSource = ReflectionAccess.field(-2181382379154824142L, lambdaKey).get(this);
          Object[] labelArgs = ReflectionAccess.args(labelKeyHigh, labelKeyLow);
          Method labelMethod = ReflectionAccess.method(-2127352825819484015L, lambdaKey);
          String labelValue;
          try {
            labelValue = (String) labelMethod.invoke(labelSource, labelArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          String label = labelValue;
          // A service is obtained from a reflected static method. The service then yields
          // settings, and the settings yield a builder, each step with its own derived key.
          Object[] serviceArgs = ReflectionAccess.args(serviceKeyHigh, serviceKeyLow);
          Method serviceMethod = ReflectionAccess.method(-2127213006056215081L, lambdaKey);
          Object service;
          try {
            service = serviceMethod.invoke(null, serviceArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          Object[] settingsArgs = ReflectionAccess.args(settingsKeyHigh, settingsKeyLow);
          Method settingsMethod = ReflectionAccess.method(-2122782785584573441L, lambdaKey);
          Object settings;
          try {
            settings = settingsMethod.invoke(service, settingsArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          Object[] builderArgs = ReflectionAccess.args(builderKey);
          Method builderMethod = ReflectionAccess.method(-2219112443796455553L, lambdaKey);
          Object builder;
          try {
            builder = builderMethod.invoke(settings, builderArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          // The builder receives the label, the numeric text, a null third argument and the URL
          // key, in that order.
          Object[] urlArgs = ReflectionAccess.args(label, numberText, null, urlKey);
          Method urlMethod = ReflectionAccess.method(-2207067854060197201L, lambdaKey);
          String url;
          try {
            url = (String) urlMethod.invoke(builder, urlArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          String target;
          try {
            target = url;
            // With a null guard, a null URL ends the action quietly without opening anything. With
            // a non-null guard, the URL is passed on without that check.
            if (guardCopy == null) {
              if (target == null) {
                return;
              }
              target = url;
            }
          } catch (IllegalStateException e) {
            throw passThrough(e);
          }
          // BrowserUtil.browse hands the URL to the platform's browser handling.
          BrowserUtil.browse(target);
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      // The action is passed to a reflected method on the filtered result. openLink returns once
      // that call returns.
      Method actionMethod = ReflectionAccess.method(5257559276216049119L, key);
      try {
        actionMethod.invoke(filtered, actionArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Sends the list as a request without the permission and CardId gates of fetchWithList. The key
   * arrives as two 32-bit halves and is rebuilt first, the same way as in openLink.
   */
  public CompletableFuture sendRequest(int keyHigh, int keyLow, List list) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long transportKey = key ^ 0x60294218522cL;
      long requestKey = key ^ 0x4cdf0f0a6744L;
      long runKey = key ^ 0x1215e636bca1L;
      String[] guard = NotificationHelper.getFlags();
      unavailable: {
        present: {
          IllegalStateException caught;
          try {
            // A non-null guard skips both the store check and the request, and falls through to
            // the EmptyResult future at the end.
            if (guard != null) {
              break unavailable;
            }
            // A null RecentProjectStore value is logged and also falls through to the EmptyResult
            // future, without building a request.
            if ((RecentProjectStore) ReflectionAccess.field(-4169054380823251775L, key)
                .get(this) != null) {
              break present;
            }
          } catch (IllegalStateException e) {
            try {
              throw passThrough(e);
            } catch (IllegalStateException rethrown) {
              caught = rethrown;
              throw passThrough(caught);
            }
          }
          try {
            ((Logger) ReflectionAccess.field(-4168990494230205721L, key).get(null))
                .error(new IllegalStateException(decodeString(160560750 + (char) -26376, 160560750 + (char) -12810,
                (int) key)));
            break unavailable;
          } catch (IllegalStateException e) {
            caught = e;
          }
          throw passThrough(caught);
        }
        // The transport is fetched from a reflected field with its own derived key, as in
        // fetchWithList.
        Object client = ReflectionAccess.field(-4168866075262499392L, key).get(this);
        Object[] args = ReflectionAccess.args(transportKey);
        Method method = ReflectionAccess.method(-4127338836604179641L, key);
        ClientTransport transport;
        try {
          transport = (ClientTransport) method.invoke(client, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The request carries the transport, a static EntryKind constant, the request key and the
        // caller's list.
        CallRequest request = new CallRequest(transport,
            (EntryKind) ReflectionAccess.field(-4249233610299499668L, key)
            .get(null), requestKey, list);
        // Runs later and mirrors fetchWithList: it sends the request to a reflected target, then
        // resolves a ProductSource through a lookupSource-shaped call on this instance. It uses
        // its own fixed keys.
        Object[] runArgs = ReflectionAccess.args(runKey, (ThrowableComputable) () -> {
          long lambdaKey = 30258618849623L;
          long sendKey = lambdaKey ^ 0x2e9236ce4d8dL;
          long resultKey = lambdaKey ^ 0x2cd834579819L;
          Object target = ReflectionAccess.field(6621595637275617537L, lambdaKey).get(this);
          Object[] sendArgs = ReflectionAccess.args(request, sendKey);
          Method sendMethod = ReflectionAccess.method(6396815614935692542L, lambdaKey);
          try {
            sendMethod.invoke(target, sendArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          Object[] resultArgs = ReflectionAccess.args(ReflectionAccess.field(6621595637275617537L,
              lambdaKey).get(this), resultKey);
          Method resultMethod = ReflectionAccess.method(6621479651950837413L, lambdaKey);
          try {
            return (ProductSource) resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
        });
        // The work is handed to a runAsync-shaped reflected method, and that method's future is
        // returned to the caller.
        Method runMethod = ReflectionAccess.method(-4168746877332987673L, key);
        try {
          return (CompletableFuture) runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Shared tail for the guard case and the missing-store case: a future built from an
      // EmptyResult by a reflected static factory.
      Object[] args = ReflectionAccess.args(new EmptyResult());
      Method method = ReflectionAccess.method(-4177701529381313734L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Shows the presenter through a reflected target and returns a future of the resulting
   * ProductPresenter. A null presenter triggers a reflected static call with 3, which continues
   * the indices 0 to 2 that the constructor passes to throwFormattedError.
   */
  public CompletableFuture presentProduct(@NotNull ProductPresenter presenter, int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long runKey = key ^ 0x6f98cc7775f4L;
      String[] guard = NotificationHelper.getFlags();
      try {
        if (presenter == null) {
          Object[] args = ReflectionAccess.args(3);
          Method method = ReflectionAccess.method(1114477685229340243L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      RemoteSessionProxy owner;
      Object[] args;
      ready: {
        skipped: {
          present: {
            IllegalStateException caught;
            try {
              owner = this;
              args = guard;
              if (keyHigh < 0) {
                break ready;
              }
              // A non-null guard skips the store check but still builds and schedules the
              // computable.
              if (args != null) {
                break skipped;
              }
              // A present RecentProjectStore continues to the computable; a null one is logged and
              // answered with the EmptyResult future.
              if ((RecentProjectStore) ReflectionAccess.field(1112941802605755796L, key)
                  .get(owner) != null) {
                break present;
              }
            } catch (IllegalStateException e) {
              try {
                throw passThrough(e);
              } catch (IllegalStateException rethrown) {
                caught = rethrown;
                throw passThrough(caught);
              }
            }
            try {
              ((Logger) ReflectionAccess.field(1112873679008326578L, key).get(null))
                  .error(new IllegalStateException(decodeString(601087020 - (char) -27143,
                  601087020 - (char) -12549, (int) key)));
              Object[] failArgs = ReflectionAccess.args(new EmptyResult());
              Method method = ReflectionAccess.method(1103574438162410095L, key);
              try {
                return (CompletableFuture) method.invoke(null, failArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              caught = e;
            }
            throw passThrough(caught);
          }
          owner = this;
        }
        // Hands the presenter, with a show key, to a reflected target. It then calls a method of
        // this class with a field value and a result key, and casts the outcome to
        // ProductPresenter.
        args = ReflectionAccess.args(runKey, (ThrowableComputable) () -> {
          long lambdaKey = 94107885161208L;
          long showKey = lambdaKey ^ 0x2e799a585d52L;
          long resultKey = lambdaKey ^ 0x62ca257d0bb6L;
          Object target = ReflectionAccess.field(-4013854933995717970L, lambdaKey).get(this);
          Object[] showArgs = ReflectionAccess.args(showKey, presenter);
          Method showMethod = ReflectionAccess.method(-3803447170572524849L, lambdaKey);
          try {
            showMethod.invoke(target, showArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          Object[] resultArgs = ReflectionAccess.args(ReflectionAccess.field(-4013854933995717970L,
              lambdaKey).get(this), resultKey);
          Method resultMethod = ReflectionAccess.method(-4013984095743038198L, lambdaKey);
          Object result;
          try {
            result = resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          return (ProductPresenter) result;
        });
      }
      // Both the checked path and the guard path meet here, calling the runAsync-shaped method on
      // this instance with the prepared arguments.
      Method method = ReflectionAccess.method(1112634575949769138L, key);
      RemoteSessionProxy receiver = owner;
      Object[] callArgs = args;
      try {
        return (CompletableFuture) method.invoke(receiver, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Queries with the trimmed name and then checks the current selection. If the selection is not
   * an AssetLink whose CheckFlag reads TRUE, a reload is scheduled and awaited for up to 5000
   * milliseconds. An AbortSignal reported by that reload is thrown instead of a ProductSource
   * being returned.
   */
  public CompletableFuture resolveName(@NotNull String name, long key) {
    try {
      long runKey = key ^ 0x3e83af1a4934L;
      String[] guard = NotificationHelper.getFlags();
      try {
        if (name == null) {
          // A null name triggers a reflected static call with 4, next in the same index sequence
          // as presentProduct's 3.
          Object[] args = ReflectionAccess.args(4);
          Method method = ReflectionAccess.method(3726511639728290451L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      RemoteSessionProxy owner;
      Object[] args;
      ready: {
        skipped: {
          present: {
            IllegalStateException caught;
            try {
              owner = this;
              args = guard;
              if (key < 0L) {
                break ready;
              }
              // A non-null guard skips the ProductItemSet check but still schedules the
              // computable.
              if (args != null) {
                break skipped;
              }
              // A null ProductItemSet value is logged and answered with the EmptyResult future; a
              // present one continues to the computable.
              if ((ProductItemSet) ReflectionAccess.field(3724707138817806419L, key)
                  .get(owner) != null) {
                break present;
              }
            } catch (IllegalStateException e) {
              try {
                throw passThrough(e);
              } catch (IllegalStateException rethrown) {
                caught = rethrown;
                throw passThrough(caught);
              }
            }
            try {
              ((Logger) ReflectionAccess.field(3725015298705809266L, key).get(null))
                  .error(new IllegalStateException(decodeString(1086177090 + (char) -17487, 1086177090 + 29359,
                  (int) key)));
              Object[] failArgs = ReflectionAccess.args(new EmptyResult());
              Method method = ReflectionAccess.method(3715748975558661807L, key);
              try {
                return (CompletableFuture) method.invoke(null, failArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              caught = e;
            }
            throw passThrough(caught);
          }
          owner = this;
        }
        args = ReflectionAccess.args(runKey, (ThrowableComputable) () -> {
          long lambdaKey = 116192250986806L;
          long queryKey = lambdaKey ^ 0x53df8f5c2dd9L;
          long optionsKey = lambdaKey ^ 0xfefff4e7cc5L;
          long checkKey = lambdaKey ^ 0x1257dc21cecfL;
          long refreshKey = lambdaKey ^ 0x493af27cf900L;
          long resultKey = lambdaKey ^ 0x5ef00bb54078L;
          Object target = ReflectionAccess.field(-8969861137730477977L, lambdaKey).get(this);
          // The name is trimmed before the query, so "  app " and "app" issue the same query.
          Object[] queryArgs = ReflectionAccess.args(name.trim(), queryKey);
          Method queryMethod = ReflectionAccess.method(-9170815356601145295L, lambdaKey);
          try {
            queryMethod.invoke(target, queryArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          String[] innerGuard = NotificationHelper.getFlags();
          AbortSignal abort = null;
          String[] guardCopy = innerGuard;
          handled: {
            try {
              // The current selection is read from the same reflected field through a method that
              // takes no arguments, after the query has run.
              Object current = ReflectionAccess.field(-8969861137730477977L, lambdaKey).get(this);
              Object[] currentArgs = ReflectionAccess.noArgs();
              Method currentMethod = ReflectionAccess.method(-9170987606137688994L, lambdaKey);
              ProductSource selected;
              try {
                selected = (ProductSource) currentMethod.invoke(current, currentArgs);
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
              Object outcome;
              resolved: {
                Throwable failure;
                failing: {
                  refresh: {
                    try {
                      outcome = selected;
                      if (guardCopy != null) {
                        break resolved;
                      }
                      // A selection that is not an AssetLink, including a null one, goes straight
                      // to the reload step.
                      if (!(outcome instanceof AssetLink)) {
                        break refresh;
                      }
                    } catch (Throwable e) {
                      throw passThrough(e);
                    }
                    AssetLink link = (AssetLink) selected;
                    try {
                      outcome = Boolean.TRUE;
                      if (guardCopy != null) {
                        break resolved;
                      }
                      try {
                        Object[] optionsArgs = ReflectionAccess.args(optionsKey);
                        Method optionsMethod = ReflectionAccess.method(-9201903655263758227L,
                            lambdaKey);
                        Object options;
                        try {
                          options = optionsMethod.invoke(link, optionsArgs);
                        } catch (InvocationTargetException error) {
                          throw error.getTargetException();
                        }
                        Object[] checkArgs = ReflectionAccess.args(checkKey,
                            new CheckFlag());
                        Method checkMethod = ReflectionAccess.method(-9201954369361762375L,
                            lambdaKey);
                        Object flag;
                        try {
                          flag = checkMethod.invoke(options, checkArgs);
                        } catch (InvocationTargetException error) {
                          throw error.getTargetException();
                        }
                        // An AssetLink whose CheckFlag equals TRUE needs no reload. Control leaves
                        // the whole block with abort still null and goes on to resolve the result.
                        if (((Boolean) outcome).equals(flag)) {
                          break handled;
                        }
                      } catch (Throwable e) {
                        // An exception while reading the options or the flag is thrown again at
                        // the end of the block and then discarded by the catch that closes it.
                        // Resolution then continues as if nothing had been raised.
                        failure = e;
                        break failing;
                      }
                    } catch (Throwable e) {
                      try {
                        throw passThrough(e);
                      } catch (Throwable rethrown) {
                        failure = rethrown;
                        break failing;
                      }
                    }
                  }
                  try {
                    // The reload computable returns null on success and returns, rather than
                    // throws, an AbortSignal it catches. The awaited value therefore tells an
                    // aborted reload apart from a completed one.
                    Object[] refreshArgs = ReflectionAccess.args(refreshKey,
                        (ThrowableComputable) () -> {
                      long refreshLambdaKey = 32850608651838L;
                      long reloadKey = refreshLambdaKey ^ 0x43c5fb746a89L;
                      try {
                        Object reloadTarget = ReflectionAccess.field(-248592310110183569L, refreshLambdaKey)
                            .get(this);
                        Object[] reloadArgs = ReflectionAccess.args(reloadKey);
                        Method reloadMethod = ReflectionAccess.method(-248909505307099762L,
                            refreshLambdaKey);
                        try {
                          reloadMethod.invoke(reloadTarget, reloadArgs);
                          return null;
                        } catch (InvocationTargetException error) {
                          throw error.getTargetException();
                        }
                      } catch (AbortSignal signal) {
                        return signal;
                      }
                    });
                    // The reload is scheduled through a reflected method of this class with the
                    // (long, ThrowableComputable) shape of runAsync.
                    Method refreshMethod = ReflectionAccess.method(-8969769807578258106L, lambdaKey);
                    Object pending;
                    try {
                      pending = refreshMethod.invoke(this, refreshArgs);
                    } catch (InvocationTargetException error) {
                      throw error.getTargetException();
                    }
                    // The wait is bounded: a reflected call on the pending result receives 5000
                    // with TimeUnit.MILLISECONDS, so this step blocks for at most five seconds,
                    // counted from the wait itself.
                    Object[] waitArgs = ReflectionAccess.args(5000L, TimeUnit.MILLISECONDS);
                    Method waitMethod = ReflectionAccess.method(-8970042988402955798L, lambdaKey);
                    try {
                      outcome = waitMethod.invoke(pending, waitArgs);
                      break resolved;
                    } catch (InvocationTargetException error) {
                      throw error.getTargetException();
                    }
                  } catch (Throwable e) {
                    failure = e;
                  }
                }
                throw passThrough(failure);
              }
              // The awaited value is null after a successful reload and an AbortSignal after an
              // aborted one; the cast keeps either.
              abort = (AbortSignal) outcome;
            } catch (Throwable ignored) {}
          }
          AbortSignal raised;
          fallback: {
            try {
              raised = abort;
              if (guardCopy != null) {
                break fallback;
              }
              // A non-null abort skips result resolution, and the computable ends by throwing that
              // AbortSignal.
              if (raised != null) {
                raised = abort;
                break fallback;
              }
            } catch (Throwable e) {
              throw passThrough(e);
            }
            // With no abort, the ProductSource is resolved through a lookupSource-shaped call with
            // the field value and the result key.
            Object[] resultArgs = ReflectionAccess.args(ReflectionAccess.field(-8969861137730477977L,
                lambdaKey).get(this), resultKey);
            Method resultMethod = ReflectionAccess.method(-8969681163016509756L, lambdaKey);
            try {
              return (ProductSource) resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
          }
          throw raised;
        });
      }
      Method method = ReflectionAccess.method(3724633413783688562L, key);
      RemoteSessionProxy receiver = owner;
      Object[] callArgs = args;
      try {
        return (CompletableFuture) method.invoke(receiver, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Sends a request built from a fresh transport and reads back a list, restoring the target's
   * previous ProductPresenter on every exit path. A NotFoundException is answered with a list from
   * a reflected static factory that takes no arguments. The key arrives as two halves and is
   * rebuilt first.
   */
  public CompletableFuture loadSummary(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long runKey = key ^ 0x12ded9ea1d6eL;
      String[] guard = NotificationHelper.getFlags();
      RemoteSessionProxy owner;
      ready: {
        present: {
          IllegalStateException caught;
          try {
            owner = this;
            // A non-null guard skips the RecentProjectStore check; a null store value is logged
            // and answered with the EmptyResult future.
            if (guard != null) {
              break ready;
            }
            if ((RecentProjectStore) ReflectionAccess.field(7488232643283309838L, key)
                .get(owner) != null) {
              break present;
            }
          } catch (IllegalStateException e) {
            try {
              throw passThrough(e);
            } catch (IllegalStateException rethrown) {
              caught = rethrown;
              throw passThrough(caught);
            }
          }
          try {
            ((Logger) ReflectionAccess.field(7488296443920321320L, key).get(null))
                .error(new IllegalStateException(decodeString(911067570 + 25847, 911067570 + (char) -25607,
                (int) key)));
            Object[] args = ReflectionAccess.args(new EmptyResult());
            Method method = ReflectionAccess.method(7479021427342066421L, key);
            try {
              return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            caught = e;
          }
          throw passThrough(caught);
        }
        owner = this;
      }
      Object[] args = ReflectionAccess.args(runKey, (ThrowableComputable) () -> {
        long lambdaKey = 133600598649427L;
        long stateKey = lambdaKey ^ 0xe5e9bc0170L;
        long transportKey = lambdaKey ^ 0x2b291bb3fce8L;
        long requestKey = lambdaKey ^ 0x23a2425d92fcL;
        long sendKey = lambdaKey ^ 0x4c9544cd7e89L;
        long listKey = lambdaKey ^ 0x285cef447eb5L;
        long restoreKey = lambdaKey ^ 0x26cf971fdf9L;
        Object target = ReflectionAccess.field(7557251423970646533L, lambdaKey).get(this);
        Object[] stateArgs = ReflectionAccess.args(stateKey);
        Method stateMethod = ReflectionAccess.method(7764819971446609554L, lambdaKey);
        ProductPresenter previous;
        try {
          // The target's current ProductPresenter is saved before anything changes, so the restore
          // steps below can put it back.
          previous = (ProductPresenter) stateMethod.invoke(target, stateArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        List summary;
        loaded: {
          List fallback;
          try {
            try {
              Object sender = ReflectionAccess.field(7557251423970646533L, lambdaKey).get(this);
              Object client = ReflectionAccess.field(7557459519134427908L, lambdaKey).get(this);
              Object[] transportArgs = ReflectionAccess.args(transportKey);
              Method transportMethod = ReflectionAccess.method(7529161173734983043L, lambdaKey);
              ClientTransport transport;
              try {
                transport = (ClientTransport) transportMethod.invoke(client, transportArgs);
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
              // This request uses the two-argument CallRequest constructor, carrying only the
              // request key and the transport, unlike the list-carrying requests elsewhere.
              Object[] sendArgs = ReflectionAccess.args(new CallRequest(requestKey, transport), sendKey);
              Method sendMethod = ReflectionAccess.method(7764891782108334074L, lambdaKey);
              try {
                sendMethod.invoke(sender, sendArgs);
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
              Object source = ReflectionAccess.field(7557251423970646533L, lambdaKey).get(this);
              Object[] listArgs = ReflectionAccess.args(listKey);
              Method listMethod = ReflectionAccess.method(7528101804828339409L, lambdaKey);
              try {
                // The summary list is read from the same reflected field after the send. Leaving
                // the block on success skips both catch clauses.
                summary = (List) listMethod.invoke(source, listArgs);
                break loaded;
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
            } catch (NotFoundException notFound) {
              Object[] emptyArgs = ReflectionAccess.noArgs();
              Method emptyMethod = ReflectionAccess.method(7777749931633428080L, lambdaKey);
              try {
                fallback = (List) emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
            }
          } catch (Throwable failure) {
            Object restoreTarget = ReflectionAccess.field(7557251423970646533L, lambdaKey).get(this);
            Object[] restoreArgs = ReflectionAccess.args(restoreKey, previous);
            Method restoreMethod = ReflectionAccess.method(7754174802665325156L, lambdaKey);
            try {
              restoreMethod.invoke(restoreTarget, restoreArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            throw failure;
          }
          // The fallback path restores the saved presenter before returning the fallback list.
          Object restoreTarget = ReflectionAccess.field(7557251423970646533L, lambdaKey).get(this);
          Object[] restoreArgs = ReflectionAccess.args(restoreKey, previous);
          Method restoreMethod = ReflectionAccess.method(7754174802665325156L, lambdaKey);
          try {
            restoreMethod.invoke(restoreTarget, restoreArgs);
            return fallback;
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
        }
        // The success path restores the saved presenter before returning the summary. Each of the
        // three exits restores exactly once, which works like a finally block.
        Object restoreTarget = ReflectionAccess.field(7557251423970646533L, lambdaKey).get(this);
        Object[] restoreArgs = ReflectionAccess.args(restoreKey, previous);
        Method restoreMethod = ReflectionAccess.method(7754174802665325156L, lambdaKey);
        try {
          restoreMethod.invoke(restoreTarget, restoreArgs);
          return summary;
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
      });
      Method method = ReflectionAccess.method(7487975478952771880L, key);
      RemoteSessionProxy receiver = owner;
      try {
        return (CompletableFuture) method.invoke(receiver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Starts a reflected navigation target, registers a Subscription for the name whose callback
   * runs onUpdate, and resolves an AssetDescriptor. A null name triggers a reflected static call
   * with 5.
   */
  public CompletableFuture subscribe(@NotNull long key, @NotNull @Nullable String name, @Nullable Runnable onUpdate) {
    try {
      long runKey = key ^ 0x70e78a9248e4L;
      String[] guard = NotificationHelper.getFlags();
      try {
        if (name == null) {
          Object[] args = ReflectionAccess.args(5);
          Method method = ReflectionAccess.method(3632000213886237507L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      RemoteSessionProxy owner;
      Object[] args;
      ready: {
        skipped: {
          present: {
            IllegalStateException caught;
            try {
              owner = this;
              args = guard;
              if (key < 0L) {
                break ready;
              }
              if (args != null) {
                break skipped;
              }
              // The NavigationHandle value must be present unless the guard is non-null; a null
              // value is logged and answered with the EmptyResult future.
              if ((NavigationHandle) ReflectionAccess.field(3631762488354920185L, key)
                  .get(owner) != null) {
                break present;
              }
            } catch (IllegalStateException e) {
              try {
                throw passThrough(e);
              } catch (IllegalStateException rethrown) {
                caught = rethrown;
                throw passThrough(caught);
              }
            }
            try {
              ((Logger) ReflectionAccess.field(3630367259518131874L, key).get(null))
                  .error(new IllegalStateException(decodeString(1698011850 + (char) -8103,
                  1698011850 + (char) -27305, (int) key)));
              Object[] failArgs = ReflectionAccess.args(new EmptyResult());
              Method method = ReflectionAccess.method(3621088050512795519L, key);
              try {
                return (CompletableFuture) method.invoke(null, failArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              caught = e;
            }
            throw passThrough(caught);
          }
          owner = this;
        }
        args = ReflectionAccess.args(runKey, (ThrowableComputable) () -> {
          long lambdaKey = 119791836409722L;
          long startKey = lambdaKey ^ 0x5710cc28d624L;
          long subscriptionKey = lambdaKey ^ 0x164262e3e58eL;
          long registerKey = lambdaKey ^ 0x32d0091ad178L;
          long resultKey = lambdaKey ^ 0x5bae23b6ee34L;
          long retryKey = lambdaKey ^ 0x44c217ed85f1L;
          long messageKey = lambdaKey ^ 0x54435ede08b6L;
          long finishKey = lambdaKey ^ 0x604fb4197433L;
          String[] innerGuard = NotificationHelper.getFlags();
          try {
            // The start call comes before registration, and both use the same reflected field,
            // each with its own derived key.
            Object target = ReflectionAccess.field(3300751767508535633L, lambdaKey).get(this);
            Object[] startArgs = ReflectionAccess.args(startKey);
            Method startMethod = ReflectionAccess.method(3360422425251313898L, lambdaKey);
            try {
              startMethod.invoke(target, startArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            Object registry = ReflectionAccess.field(3300751767508535633L, lambdaKey).get(this);
            Object[] registerArgs = ReflectionAccess.args(registerKey, new Subscription(subscriptionKey, name,
                (Consumer<SubscriptionUpdate>) update -> {
              try {
                long callbackKey = 66935713038009L;
                String[] callbackGuard = NotificationHelper.getFlags();
                Runnable action;
                invoke: {
                  IllegalStateException caught;
                  try {
                    if (update == null) {
                      return;
                    }
                    action = onUpdate;
                    // With a non-null guard, the null check on onUpdate is skipped and the
                    // Runnable is run directly.
                    if (callbackGuard != null) {
                      break invoke;
                    }
                  } catch (IllegalStateException e) {
                    try {
                      throw passThrough(e);
                    } catch (IllegalStateException rethrown) {
                      caught = rethrown;
                      throw passThrough(caught);
                    }
                  }
                  try {
                    if (action == null) {
                      return;
                    }
                    action = onUpdate;
                    break invoke;
                  } catch (IllegalStateException e) {
                    caught = e;
                  }
                  throw passThrough(caught);
                }
                action.run();
              } catch (Throwable undeclared) {
                throw rethrow(undeclared);
              }
            }));
            Method registerMethod = ReflectionAccess.method(3350934927265437819L, lambdaKey);
            try {
              registerMethod.invoke(registry, registerArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            // After registration, the result is resolved through a call on this instance and cast
            // to AssetDescriptor.
            Object[] resultArgs = ReflectionAccess.args(ReflectionAccess.field(3300751767508535633L,
                lambdaKey).get(this), resultKey);
            Method resultMethod = ReflectionAccess.method(3299256022729803912L, lambdaKey);
            Object result;
            try {
              result = resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            return (AssetDescriptor) result;
          } catch (FailureException failure) {
            FailureException current;
            raise: {
              finish: {
                FailureException caught;
                retry: {
                  message: {
                    FailureException inner;
                    try {
                      current = failure;
                      if (innerGuard != null) {
                        break message;
                      }
                      Object[] retryArgs = ReflectionAccess.args(retryKey);
                      Method retryMethod = ReflectionAccess.method(3258070485886165466L,
                          lambdaKey);
                      FailureException checkedFailure = current;
                      boolean retryable;
                      try {
                        retryable = (Boolean) retryMethod.invoke(checkedFailure, retryArgs);
                      } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                      }
                      // A retryable failure jumps to the finish call without reading the message.
                      if (retryable) {
                        break retry;
                      }
                    } catch (FailureException e) {
                      try {
                        throw passThrough(e);
                      } catch (FailureException rethrown) {
                        inner = rethrown;
                        throw passThrough(inner);
                      }
                    }
                    try {
                      if (false) {
                        throw (FailureException) null;
                      }
                      current = failure;
                      break message;
                    } catch (FailureException e) {
                      inner = e;
                    }
                    throw passThrough(inner);
                  }
                  try {
                    if (innerGuard != null) {
                      break raise;
                    }
                    Object[] messageArgs = ReflectionAccess.args(messageKey);
                    Method messageMethod = ReflectionAccess.method(3257981309595455874L, lambdaKey);
                    FailureException described = current;
                    String text;
                    try {
                      text = (String) messageMethod.invoke(described, messageArgs);
                    } catch (InvocationTargetException error) {
                      throw error.getTargetException();
                    }
                    // A non-retryable failure with a non-null message leaves without calling
                    // finish.
                    if (text != null) {
                      break finish;
                    }
                  } catch (FailureException e) {
                    try {
                      throw passThrough(e);
                    } catch (FailureException rethrown) {
                      caught = rethrown;
                      throw passThrough(caught);
                    }
                  }
                }
                // The finish call on the target uses its own derived key.
                try {
                  Object finishTarget = ReflectionAccess.field(3300751767508535633L, lambdaKey).get(this);
                  Object[] finishArgs = ReflectionAccess.args(finishKey);
                  Method finishMethod = ReflectionAccess.method(3258211672801022891L, lambdaKey);
                  try {
                    finishMethod.invoke(finishTarget, finishArgs);
                    break finish;
                  } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                  }
                } catch (FailureException e) {
                  caught = e;
                }
                throw passThrough(caught);
              }
              current = failure;
            }
            // This exception is thrown from a catch clause, so the sibling catch for Throwable
            // below does not see it and the finish call is not repeated.
            throw current;
          } catch (Throwable error) {
            Object finishTarget = ReflectionAccess.field(3300751767508535633L, lambdaKey).get(this);
            Object[] finishArgs = ReflectionAccess.args(finishKey);
            Method finishMethod = ReflectionAccess.method(3258211672801022891L, lambdaKey);
            try {
              finishMethod.invoke(finishTarget, finishArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            throw error;
          }
        });
      }
      Method method = ReflectionAccess.method(3630112677527327906L, key);
      RemoteSessionProxy receiver = owner;
      Object[] callArgs = args;
      try {
        return (CompletableFuture) method.invoke(receiver, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Schedules the resolution of a ProductSource when a ToolHandle value is present. A missing
   * value is logged and answered with the EmptyResult future, and a non-null guard skips the
   * check.
   */
  public CompletableFuture fetchSource(long key) {
    try {
      long runKey = key ^ 0x2dad17207987L;
      String[] guard = NotificationHelper.getFlags();
      RemoteSessionProxy owner;
      ready: {
        present: {
          IllegalStateException caught;
          try {
            owner = this;
            if (guard != null) {
              break ready;
            }
            if ((ToolHandle) ReflectionAccess.field(217401339151172782L, key).get(owner)
                != null) {
              break present;
            }
          } catch (IllegalStateException e) {
            try {
              throw passThrough(e);
            } catch (IllegalStateException rethrown) {
              caught = rethrown;
              throw passThrough(caught);
            }
          }
          try {
            ((Logger) ReflectionAccess.field(217011173260488641L, key).get(null))
                .error(new IllegalStateException(decodeString(-125565060 - -17093, -125565060 - -23613, (int) key)));
            Object[] args = ReflectionAccess.args(new EmptyResult());
            Method method = ReflectionAccess.method(226285192863032860L, key);
            try {
              return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            caught = e;
          }
          throw passThrough(caught);
        }
        owner = this;
      }
      Object[] args = ReflectionAccess.args(runKey, (ThrowableComputable) () -> {
        long lambdaKey = 135925140586664L;
        // The only work is one lookupSource-shaped call with a reflected field value and a key
        // derived from the lambda's fixed key.
        Object[] resultArgs = ReflectionAccess.args(ReflectionAccess.field(-9071045726931237449L,
            lambdaKey).get(this), lambdaKey ^ 0x4cc29fd541e6L);
        Method resultMethod = ReflectionAccess.method(-9071559494734747814L, lambdaKey);
        try {
          return (ProductSource) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
      });
      Method method = ReflectionAccess.method(217190335617082817L, key);
      RemoteSessionProxy receiver = owner;
      try {
        return (CompletableFuture) method.invoke(receiver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Selects the item on a reflected target, then asks that target for the ConnectionInfo of
   * another reflected field's value. Returns null when there is no connection, and otherwise the
   * ProductSource the connection reports.
   */
  @Nullable
  private ProductSource lookupSource(Item item, long key) throws Exception {
    try {
      long selectKey = key ^ 0x7797215eb4e5L;
      long connectionKey = key ^ 0x9cc2fae30e9L;
      long sourceKey = key ^ 0x4a994308c0e8L;
      // The selection call passes the select key, the second field's value and the item, so it
      // must run before the connection is queried.
      Object target = ReflectionAccess.field(-4325076460966301172L, key).get(this);
      Object[] selectArgs = ReflectionAccess.args(selectKey,
          ReflectionAccess.field(-4325051654081870222L, key).get(this), item);
      Method selectMethod = ReflectionAccess.method(-4575616892085123635L, key);
      try {
        selectMethod.invoke(target, selectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String[] guard = NotificationHelper.getFlags();
      // The connection query reads the same two fields again, with the connection key.
      Object connections = ReflectionAccess.field(-4325076460966301172L, key).get(this);
      Object[] connectionArgs = ReflectionAccess.args(connectionKey,
          ReflectionAccess.field(-4325051654081870222L, key).get(this));
      Method connectionMethod = ReflectionAccess.method(-4371825630995018342L, key);
      ConnectionInfo connection;
      String[] guardCopy;
      try {
        connection = (ConnectionInfo) connectionMethod.invoke(connections, connectionArgs);
        guardCopy = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConnectionInfo found;
      Object[] sourceArgs;
      ready: {
        skipped: {
          present: {
            Exception caught;
            try {
              found = connection;
              sourceArgs = guardCopy;
              if (key < 0L) {
                break ready;
              }
              // A non-null guard skips the null check on the connection and goes straight to the
              // source call.
              if (sourceArgs != null) {
                break skipped;
              }
              // A null connection ends the lookup with a null result, which is why the method is
              // marked @Nullable.
              if (found != null) {
                break present;
              }
            } catch (Exception e) {
              try {
                throw passThrough(e);
              } catch (Exception rethrown) {
                caught = rethrown;
                throw passThrough(caught);
              }
            }
            try {
              return null;
            } catch (Exception e) {
              caught = e;
            }
            throw passThrough(caught);
          }
          found = connection;
        }
        sourceArgs = ReflectionAccess.args(sourceKey);
      }
      // The source is requested from the connection with the source key, and the result is cast to
      // ProductSource.
      Method sourceMethod = ReflectionAccess.method(-4595984068387398311L, key);
      ConnectionInfo receiver = found;
      Object[] callArgs = sourceArgs;
      try {
        return (ProductSource) sourceMethod.invoke(receiver, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Creates an incomplete future, submits a Runnable to a reflected service held in a field, and
   * returns the future at once. When the Runnable runs, it completes the future with the
   * computable's result or fails it with the exception that was thrown.
   */
  private CompletableFuture runAsync(long key, ThrowableComputable computable) {
    try {
      CompletableFuture future = new CompletableFuture<>();
      Object service = ReflectionAccess.field(8828595409588207994L, key).get(this);
      Object[] args = ReflectionAccess.args((Runnable) () -> {
        try {
          long lambdaKey = 109386665935565L;
          long noticeKey = lambdaKey ^ 0x24f7dc339d77L;
          int noticeKeyHigh = (int) (noticeKey >>> 32);
          int noticeKeyLow = (int) (noticeKey << 32 >>> 32);
          try {
            // The computable runs inside the Runnable, so it runs on whatever thread the service
            // uses, not on the caller's thread.
            Object[] completeArgs = ReflectionAccess.args(computable.compute());
            Method completeMethod = ReflectionAccess.method(-4351783727272411543L, lambdaKey);
            try {
              completeMethod.invoke(future, completeArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
          } catch (SessionException sessionError) {
            Object handler = ReflectionAccess.field(-4575824781051280486L, lambdaKey).get(this);
            Object[] noticeArgs = ReflectionAccess.args(noticeKeyHigh, noticeKeyLow);
            Method noticeMethod = ReflectionAccess.method(-4566896253631641692L, lambdaKey);
            try {
              noticeMethod.invoke(handler, noticeArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            Object[] failArgs = ReflectionAccess.args(sessionError);
            Method failMethod = ReflectionAccess.method(-4576678985151694830L, lambdaKey);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
          } catch (Throwable error) {
            Object[] failArgs = ReflectionAccess.args(error);
            Method failMethod = ReflectionAccess.method(-4576678985151694830L, lambdaKey);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      // Submission goes through a reflected method on the service, and the future is returned once
      // that call returns.
      Method method = ReflectionAccess.method(8787406582852983509L, key);
      try {
        method.invoke(service, args);
        return future;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * These four methods are the predicates the constructor passes to ContainerUtil.find. instanceof
   * is false for null, so a null element matches none of them.
   */
  private static boolean isToolHandle(Item item) {
    return item instanceof ToolHandle;
  }

  private static boolean isNavigationHandle(Item item) {
    return item instanceof NavigationHandle;
  }

  private static boolean isRecentProjectStore(Item item) {
    return item instanceof RecentProjectStore;
  }

  private static boolean isProductItemSet(Item item) {
    return item instanceof ProductItemSet;
  }

  // Throws an IllegalArgumentException whose message is built from encoded parts chosen by the argument index.
  private static void throwFormattedError(int index) {
    // Index 0 and any value outside 1 to 5 take the default entries for both slots 0 and 2.
    // Indices 1 to 5 each have their own slot-0 entry, and only 3 to 5 have their own slot-2
    // entry. For example, index 1 gets its own first slot but the default third slot, while 4 gets
    // its own entries for both. Slot 1 is the same for every index.
    try {
      long key = 76694705782191L;
      String[] guard = NotificationHelper.getFlags();
      String format;
      Object[] formatArgs;
      firstArg: {
        IllegalStateException fifthError;
        caseFive: {
          IllegalStateException fourthError;
          caseFourFailed: {
            caseFour: {
              IllegalStateException thirdError;
              caseThreeFailed: {
                caseThree: {
                  IllegalStateException secondError;
                  caseTwoFailed: {
                    caseTwo: {
                      IllegalStateException firstError;
                      caseOneFailed: {
                        caseOne: {
                          IllegalStateException defaultError;
                          defaultFailed: {
                            try {
                              // The template and every argument are decoded with one fixed key, so
                              // the chosen entries depend only on the index. The argument array
                              // has three slots.
                              format = decodeString(-525197490 - 10482, -525197490 - 23852, (int) key);
                              formatArgs = new Object[3];
                              // A non-null guard skips the index choice and leaves slot 0 null.
                              if (guard != null) {
                                break firstArg;
                              }
                              // Breaking a labeled block continues just after that block, so case
                              // 1 lands at the assignment following caseOne, and likewise for the
                              // others. A non-matching index leaves the switch and reaches the
                              // default assignment right after this try.
                              switch (index) {
                                case 1:
                                  break caseOne;
                                case 2:
                                  break caseTwo;
                                case 3:
                                  break caseThree;
                                case 4:
                                  break caseFour;
                                case 5:
                                  break caseFive;
                                default:
                                  break;
                              }
                            } catch (IllegalStateException e) {
                              try {
                                throw passThrough(e);
                              } catch (IllegalStateException rethrown) {
                                defaultError = rethrown;
                                break defaultFailed;
                              }
                            }
                            try {
                              try {
                                formatArgs[0] = decodeString(-525197490 - 10481, 525197490 + (char) -30531,
                                    (int) key);
                                if (guard != null) {
                                  break caseOne;
                                }
                                break firstArg;
                              } catch (IllegalStateException e) {
                                defaultError = e;
                              }
                            } catch (IllegalStateException e) {
                              firstError = e;
                              break caseOneFailed;
                            }
                          }
                          try {
                            throw passThrough(defaultError);
                          } catch (IllegalStateException e) {
                            firstError = e;
                            break caseOneFailed;
                          }
                        }
                        try {
                          try {
                            formatArgs[0] = decodeString(-525197490 - 10492, -525197490 + -(char) -29871,
                                (int) key);
                            if (guard != null) {
                              break caseTwo;
                            }
                            break firstArg;
                          } catch (IllegalStateException e) {
                            firstError = e;
                          }
                        } catch (IllegalStateException e) {
                          secondError = e;
                          break caseTwoFailed;
                        }
                      }
                      try {
                        throw passThrough(firstError);
                      } catch (IllegalStateException e) {
                        secondError = e;
                        break caseTwoFailed;
                      }
                    }
                    try {
                      try {
                        formatArgs[0] = decodeString(-525197490 - 10491, -525197490 - 19656, (int) key);
                        if (guard != null) {
                          break caseThree;
                        }
                        break firstArg;
                      } catch (IllegalStateException e) {
                        secondError = e;
                      }
                    } catch (IllegalStateException e) {
                      thirdError = e;
                      break caseThreeFailed;
                    }
                  }
                  try {
                    throw passThrough(secondError);
                  } catch (IllegalStateException e) {
                    thirdError = e;
                    break caseThreeFailed;
                  }
                }
                try {
                  try {
                    formatArgs[0] = decodeString(-525197490 - 10494, 525197490 + 11026, (int) key);
                    if (guard != null) {
                      break caseFour;
                    }
                    break firstArg;
                  } catch (IllegalStateException e) {
                    thirdError = e;
                  }
                } catch (IllegalStateException e) {
                  fourthError = e;
                  break caseFourFailed;
                }
              }
              try {
                throw passThrough(thirdError);
              } catch (IllegalStateException e) {
                fourthError = e;
                break caseFourFailed;
              }
            }
            try {
              try {
                formatArgs[0] = decodeString(-525197490 - 10493, -525197490 - 15208, (int) key);
                if (guard != null) {
                  break caseFive;
                }
                break firstArg;
              } catch (IllegalStateException e) {
                fourthError = e;
              }
            } catch (IllegalStateException e) {
              fifthError = e;
              throw passThrough(fifthError);
            }
          }
          try {
            throw passThrough(fourthError);
          } catch (IllegalStateException e) {
            fifthError = e;
            throw passThrough(fifthError);
          }
        }
        try {
          formatArgs[0] = decodeString(-525197490 - 10488, -525197490 - 11827, (int) key);
          break firstArg;
        } catch (IllegalStateException e) {
          fifthError = e;
        }
        throw passThrough(fifthError);
      }
      otherArgs: {
        IllegalStateException fifthError;
        otherCaseFive: {
          IllegalStateException fourthError;
          otherCaseFourFailed: {
            otherCaseFour: {
              IllegalStateException thirdError;
              otherCaseThreeFailed: {
                otherCaseThree: {
                  IllegalStateException defaultError;
                  otherDefaultFailed: {
                    try {
                      // The middle argument is the same decoded entry for every index. A non-null
                      // guard then leaves slot 2 null.
                      formatArgs[1] = decodeString(-525197490 - 10487, 525197490 + 13947, (int) key);
                      if (guard != null) {
                        break otherArgs;
                      }
                      // Only indices 3, 4 and 5 have their own third argument; every other index
                      // falls to the default assignment after the try.
                      switch (index) {
                        case 3:
                          break otherCaseThree;
                        case 4:
                          break otherCaseFour;
                        case 5:
                          break otherCaseFive;
                        default:
                          break;
                      }
                    } catch (IllegalStateException e) {
                      try {
                        throw passThrough(e);
                      } catch (IllegalStateException rethrown) {
                        defaultError = rethrown;
                        break otherDefaultFailed;
                      }
                    }
                    try {
                      try {
                        formatArgs[2] = decodeString(-525197490 - 10490, -525197490 - 23322, (int) key);
                        if (guard != null) {
                          break otherCaseThree;
                        }
                        break otherArgs;
                      } catch (IllegalStateException e) {
                        defaultError = e;
                      }
                    } catch (IllegalStateException e) {
                      thirdError = e;
                      break otherCaseThreeFailed;
                    }
                  }
                  try {
                    throw passThrough(defaultError);
                  } catch (IllegalStateException e) {
                    thirdError = e;
                    break otherCaseThreeFailed;
                  }
                }
                try {
                  try {
                    formatArgs[2] = decodeString(-525197490 - 10489, 525197490 + 29314, (int) key);
                    if (guard != null) {
                      break otherCaseFour;
                    }
                    break otherArgs;
                  } catch (IllegalStateException e) {
                    thirdError = e;
                  }
                } catch (IllegalStateException e) {
                  fourthError = e;
                  break otherCaseFourFailed;
                }
              }
              try {
                throw passThrough(thirdError);
              } catch (IllegalStateException e) {
                fourthError = e;
                break otherCaseFourFailed;
              }
            }
            try {
              try {
                formatArgs[2] = decodeString(-525197490 - 10500, 525197490 + 13146, (int) key);
                if (guard != null) {
                  break otherCaseFive;
                }
                break otherArgs;
              } catch (IllegalStateException e) {
                fourthError = e;
              }
            } catch (IllegalStateException e) {
              fifthError = e;
              throw passThrough(fifthError);
            }
          }
          try {
            throw passThrough(fourthError);
          } catch (IllegalStateException e) {
            fifthError = e;
            throw passThrough(fifthError);
          }
        }
        try {
          formatArgs[2] = decodeString(-525197490 - 10499, -525197490 - 31402, (int) key);
          break otherArgs;
        } catch (IllegalStateException e) {
          fifthError = e;
        }
        throw passThrough(fifthError);
      }
      // String.format fills the template with the three arguments. The resulting
      // IllegalArgumentException passes through rethrow unchanged, so it is what callers catch.
      String message = String.format(format, formatArgs);
      throw new IllegalArgumentException(message);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows the same instance with its
   * original stack trace.
   */
  private static Throwable passThrough(Throwable exception) {
    return exception;
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int seed, int position, int key) {
    // The table index mixes the seed, the key and a fixed constant, keeping the low 16 bits.
    // Callers must choose arguments that land within the eighteen slots, or the array access
    // throws.
    int idx = (seed ^ key ^ 19445) & 65535;
    if (decodedStrings[idx] == null) {
      char[] chars = encodedStrings[idx].toCharArray();
      int aux1;
      // The low byte of the entry's first character picks a base from a fixed table. The default
      // branch covers the last byte value, so every byte maps to some base.
      switch (chars[0] & 255) {
        case 0:
          aux1 = 116;
          break;
        case 1:
          aux1 = 139;
          break;
        case 2:
          aux1 = 109;
          break;
        case 3:
          aux1 = 249;
          break;
        case 4:
          aux1 = 114;
          break;
        case 5:
          aux1 = 85;
          break;
        case 6:
          aux1 = 103;
          break;
        case 7:
          aux1 = 187;
          break;
        case 8:
          aux1 = 82;
          break;
        case 9:
          aux1 = 133;
          break;
        case 10:
          aux1 = 251;
          break;
        case 11:
          aux1 = 199;
          break;
        case 12:
          aux1 = 54;
          break;
        case 13:
          aux1 = 143;
          break;
        case 14:
          aux1 = 200;
          break;
        case 15:
          aux1 = 219;
          break;
        case 16:
          aux1 = 185;
          break;
        case 17:
          aux1 = 236;
          break;
        case 18:
          aux1 = 218;
          break;
        case 19:
          aux1 = 134;
          break;
        case 20:
          aux1 = 215;
          break;
        case 21:
          aux1 = 234;
          break;
        case 22:
          aux1 = 61;
          break;
        case 23:
          aux1 = 83;
          break;
        case 24:
          aux1 = 29;
          break;
        case 25:
          aux1 = 137;
          break;
        case 26:
          aux1 = 24;
          break;
        case 27:
          aux1 = 42;
          break;
        case 28:
          aux1 = 48;
          break;
        case 29:
          aux1 = 2;
          break;
        case 30:
          aux1 = 172;
          break;
        case 31:
          aux1 = 151;
          break;
        case 32:
          aux1 = 147;
          break;
        case 33:
          aux1 = 245;
          break;
        case 34:
          aux1 = 141;
          break;
        case 35:
          aux1 = 77;
          break;
        case 36:
          aux1 = 129;
          break;
        case 37:
          aux1 = 213;
          break;
        case 38:
          aux1 = 93;
          break;
        case 39:
          aux1 = 150;
          break;
        case 40:
          aux1 = 64;
          break;
        case 41:
          aux1 = 119;
          break;
        case 42:
          aux1 = 180;
          break;
        case 43:
          aux1 = 17;
          break;
        case 44:
          aux1 = 165;
          break;
        case 45:
          aux1 = 191;
          break;
        case 46:
          aux1 = 195;
          break;
        case 47:
          aux1 = 177;
          break;
        case 48:
          aux1 = 126;
          break;
        case 49:
          aux1 = 207;
          break;
        case 50:
          aux1 = 214;
          break;
        case 51:
          aux1 = 235;
          break;
        case 52:
          aux1 = 59;
          break;
        case 53:
          aux1 = 153;
          break;
        case 54:
          aux1 = 98;
          break;
        case 55:
          aux1 = 229;
          break;
        case 56:
          aux1 = 0;
          break;
        case 57:
          aux1 = 10;
          break;
        case 58:
          aux1 = 130;
          break;
        case 59:
          aux1 = 108;
          break;
        case 60:
          aux1 = 89;
          break;
        case 61:
          aux1 = 243;
          break;
        case 62:
          aux1 = 6;
          break;
        case 63:
          aux1 = 230;
          break;
        case 64:
          aux1 = 252;
          break;
        case 65:
          aux1 = 84;
          break;
        case 66:
          aux1 = 80;
          break;
        case 67:
          aux1 = 87;
          break;
        case 68:
          aux1 = 208;
          break;
        case 69:
          aux1 = 90;
          break;
        case 70:
          aux1 = 166;
          break;
        case 71:
          aux1 = 239;
          break;
        case 72:
          aux1 = 43;
          break;
        case 73:
          aux1 = 170;
          break;
        case 74:
          aux1 = 127;
          break;
        case 75:
          aux1 = 88;
          break;
        case 76:
          aux1 = 140;
          break;
        case 77:
          aux1 = 21;
          break;
        case 78:
          aux1 = 198;
          break;
        case 79:
          aux1 = 110;
          break;
        case 80:
          aux1 = 154;
          break;
        case 81:
          aux1 = 171;
          break;
        case 82:
          aux1 = 72;
          break;
        case 83:
          aux1 = 169;
          break;
        case 84:
          aux1 = 37;
          break;
        case 85:
          aux1 = 55;
          break;
        case 86:
          aux1 = 124;
          break;
        case 87:
          aux1 = 217;
          break;
        case 88:
          aux1 = 73;
          break;
        case 89:
          aux1 = 45;
          break;
        case 90:
          aux1 = 66;
          break;
        case 91:
          aux1 = 5;
          break;
        case 92:
          aux1 = 203;
          break;
        case 93:
          aux1 = 223;
          break;
        case 94:
          aux1 = 192;
          break;
        case 95:
          aux1 = 38;
          break;
        case 96:
          aux1 = 220;
          break;
        case 97:
          aux1 = 20;
          break;
        case 98:
          aux1 = 240;
          break;
        case 99:
          aux1 = 178;
          break;
        case 100:
          aux1 = 1;
          break;
        case 101:
          aux1 = 160;
          break;
        case 102:
          aux1 = 205;
          break;
        case 103:
          aux1 = 158;
          break;
        case 104:
          aux1 = 146;
          break;
        case 105:
          aux1 = 248;
          break;
        case 106:
          aux1 = 186;
          break;
        case 107:
          aux1 = 152;
          break;
        case 108:
          aux1 = 148;
          break;
        case 109:
          aux1 = 65;
          break;
        case 110:
          aux1 = 111;
          break;
        case 111:
          aux1 = 34;
          break;
        case 112:
          aux1 = 190;
          break;
        case 113:
          aux1 = 53;
          break;
        case 114:
          aux1 = 25;
          break;
        case 115:
          aux1 = 106;
          break;
        case 116:
          aux1 = 27;
          break;
        case 117:
          aux1 = 167;
          break;
        case 118:
          aux1 = 35;
          break;
        case 119:
          aux1 = 7;
          break;
        case 120:
          aux1 = 175;
          break;
        case 121:
          aux1 = 149;
          break;
        case 122:
          aux1 = 155;
          break;
        case 123:
          aux1 = 121;
          break;
        case 124:
          aux1 = 60;
          break;
        case 125:
          aux1 = 189;
          break;
        case 126:
          aux1 = 95;
          break;
        case 127:
          aux1 = 107;
          break;
        case 128:
          aux1 = 183;
          break;
        case 129:
          aux1 = 176;
          break;
        case 130:
          aux1 = 225;
          break;
        case 131:
          aux1 = 221;
          break;
        case 132:
          aux1 = 99;
          break;
        case 133:
          aux1 = 163;
          break;
        case 134:
          aux1 = 28;
          break;
        case 135:
          aux1 = 36;
          break;
        case 136:
          aux1 = 58;
          break;
        case 137:
          aux1 = 161;
          break;
        case 138:
          aux1 = 78;
          break;
        case 139:
          aux1 = 44;
          break;
        case 140:
          aux1 = 201;
          break;
        case 141:
          aux1 = 8;
          break;
        case 142:
          aux1 = 136;
          break;
        case 143:
          aux1 = 173;
          break;
        case 144:
          aux1 = 253;
          break;
        case 145:
          aux1 = 105;
          break;
        case 146:
          aux1 = 14;
          break;
        case 147:
          aux1 = 13;
          break;
        case 148:
          aux1 = 210;
          break;
        case 149:
          aux1 = 255;
          break;
        case 150:
          aux1 = 76;
          break;
        case 151:
          aux1 = 70;
          break;
        case 152:
          aux1 = 47;
          break;
        case 153:
          aux1 = 233;
          break;
        case 154:
          aux1 = 222;
          break;
        case 155:
          aux1 = 209;
          break;
        case 156:
          aux1 = 123;
          break;
        case 157:
          aux1 = 202;
          break;
        case 158:
          aux1 = 100;
          break;
        case 159:
          aux1 = 81;
          break;
        case 160:
          aux1 = 18;
          break;
        case 161:
          aux1 = 19;
          break;
        case 162:
          aux1 = 145;
          break;
        case 163:
          aux1 = 138;
          break;
        case 164:
          aux1 = 128;
          break;
        case 165:
          aux1 = 91;
          break;
        case 166:
          aux1 = 3;
          break;
        case 167:
          aux1 = 232;
          break;
        case 168:
          aux1 = 120;
          break;
        case 169:
          aux1 = 117;
          break;
        case 170:
          aux1 = 97;
          break;
        case 171:
          aux1 = 228;
          break;
        case 172:
          aux1 = 16;
          break;
        case 173:
          aux1 = 26;
          break;
        case 174:
          aux1 = 69;
          break;
        case 175:
          aux1 = 216;
          break;
        case 176:
          aux1 = 196;
          break;
        case 177:
          aux1 = 244;
          break;
        case 178:
          aux1 = 179;
          break;
        case 179:
          aux1 = 122;
          break;
        case 180:
          aux1 = 112;
          break;
        case 181:
          aux1 = 197;
          break;
        case 182:
          aux1 = 32;
          break;
        case 183:
          aux1 = 4;
          break;
        case 184:
          aux1 = 231;
          break;
        case 185:
          aux1 = 135;
          break;
        case 186:
          aux1 = 224;
          break;
        case 187:
          aux1 = 74;
          break;
        case 188:
          aux1 = 94;
          break;
        case 189:
          aux1 = 52;
          break;
        case 190:
          aux1 = 15;
          break;
        case 191:
          aux1 = 71;
          break;
        case 192:
          aux1 = 184;
          break;
        case 193:
          aux1 = 31;
          break;
        case 194:
          aux1 = 168;
          break;
        case 195:
          aux1 = 226;
          break;
        case 196:
          aux1 = 115;
          break;
        case 197:
          aux1 = 174;
          break;
        case 198:
          aux1 = 241;
          break;
        case 199:
          aux1 = 194;
          break;
        case 200:
          aux1 = 49;
          break;
        case 201:
          aux1 = 142;
          break;
        case 202:
          aux1 = 68;
          break;
        case 203:
          aux1 = 238;
          break;
        case 204:
          aux1 = 211;
          break;
        case 205:
          aux1 = 125;
          break;
        case 206:
          aux1 = 56;
          break;
        case 207:
          aux1 = 162;
          break;
        case 208:
          aux1 = 144;
          break;
        case 209:
          aux1 = 41;
          break;
        case 210:
          aux1 = 104;
          break;
        case 211:
          aux1 = 39;
          break;
        case 212:
          aux1 = 157;
          break;
        case 213:
          aux1 = 247;
          break;
        case 214:
          aux1 = 86;
          break;
        case 215:
          aux1 = 12;
          break;
        case 216:
          aux1 = 102;
          break;
        case 217:
          aux1 = 11;
          break;
        case 218:
          aux1 = 33;
          break;
        case 219:
          aux1 = 237;
          break;
        case 220:
          aux1 = 181;
          break;
        case 221:
          aux1 = 50;
          break;
        case 222:
          aux1 = 193;
          break;
        case 223:
          aux1 = 131;
          break;
        case 224:
          aux1 = 227;
          break;
        case 225:
          aux1 = 250;
          break;
        case 226:
          aux1 = 118;
          break;
        case 227:
          aux1 = 101;
          break;
        case 228:
          aux1 = 75;
          break;
        case 229:
          aux1 = 46;
          break;
        case 230:
          aux1 = 23;
          break;
        case 231:
          aux1 = 57;
          break;
        case 232:
          aux1 = 164;
          break;
        case 233:
          aux1 = 62;
          break;
        case 234:
          aux1 = 254;
          break;
        case 235:
          aux1 = 40;
          break;
        case 236:
          aux1 = 22;
          break;
        case 237:
          aux1 = 79;
          break;
        case 238:
          aux1 = 92;
          break;
        case 239:
          aux1 = 9;
          break;
        case 240:
          aux1 = 246;
          break;
        case 241:
          aux1 = 182;
          break;
        case 242:
          aux1 = 188;
          break;
        case 243:
          aux1 = 67;
          break;
        case 244:
          aux1 = 30;
          break;
        case 245:
          aux1 = 51;
          break;
        case 246:
          aux1 = 63;
          break;
        case 247:
          aux1 = 156;
          break;
        case 248:
          aux1 = 159;
          break;
        case 249:
          aux1 = 204;
          break;
        case 250:
          aux1 = 96;
          break;
        case 251:
          aux1 = 212;
          break;
        case 252:
          aux1 = 242;
          break;
        case 253:
          aux1 = 206;
          break;
        case 254:
          aux1 = 113;
          break;
        default:
          aux1 = 132;
          break;
      }
      int base = aux1;
      int mixed;
      // Two starting keys come from position ^ key: its low byte for even indices and its next
      // byte for odd ones, each minus the base and wrapped into 0 to 255. For example, position ^
      // key = 0x1234 with base 116 gives 52 - 116 + 256 = 192 and 0x12 - 116 + 256 = 158.
      int evenKey = ((mixed = position ^ key) & 255) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 65535) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int index = i;
        char c = chars[index];
        if (parity == 0) {
          chars[index] = (char) (c ^ evenKey);
          // After each character, its key is rotated right by three bits within eight bits and
          // XOR-ed with the character just produced. For example, 65 rotates to 40. Each key
          // therefore depends on every earlier character of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[index] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }
      // The interned result is cached, so later calls for the same index return the same instance
      // without transforming it again.
      decodedStrings[idx] = new String(chars).intern();
    }
    return decodedStrings[idx];
  }

  /**
   * Throws its argument as an unchecked T. Callers write throw rethrow(x), so the compiler sees a
   * throw statement even though this method never returns, and checked exceptions leave undeclared
   * and unwrapped.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
