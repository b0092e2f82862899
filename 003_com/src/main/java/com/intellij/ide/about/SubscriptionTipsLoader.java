/*
 * Builds the list of tip options for a settings panel, records which of them are marked, and on
 * request starts an asynchronous load whose outcome is written back as properties. The constructor
 * fixes the panel's state in a set order, and collectTipEntries picks the entries through a chain
 * of flag and sign tests. mayTrack gathers the ids whose map value is true, starts one of two
 * loads while holding a lock, and attaches a handler that records a state, a result or an error.
 * Nearly every call goes through ReflectionAccess lookups keyed by long numbers, with each key
 * XORed from a caller-supplied accessKey or a fixed constant. Fixed texts are decoded on first use
 * by decryptString from tables the static initializer fills. Every throwable leaves through
 * sneakyThrow unwrapped.
 */
package com.intellij.ide.about;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.remote.ProjectHandle;
import com.intellij.ide.diagnostics.ActionContextHolder;
import com.intellij.ide.diagnostics.ProductContext;
import com.intellij.ide.diagnostics.RemoteSessionProxy;
import com.intellij.ide.consent.dialog.AboutModel;
import com.intellij.ide.consent.dialog.CardId;
import com.intellij.ide.consent.state.TipsState;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.ide.remote.ProductSource;

import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Panel whose state is fixed in the constructor: two flags, the tip entries, an availability flag
 * and a storage proxy. The public methods read and write that state through keyed lookups, and
 * only the storage field is non-final.
 */
public final class SubscriptionTipsLoader extends BasePanel implements TipsSettings {
    /**
     * Assigned only at the end of the static initializer, after both string tables exist, so
     * nothing in the initializer itself can log.
     */
    private static final Logger LOG;
    /**
     * True when the constructor's context equals the ActionContext that a keyed call on
     * productContext returns. By the equals contract a null return gives false.
     */
    private final boolean sameAsDefault;
    /**
     * Unboxed from the Boolean a keyed call on productContext returns for the given context. A
     * null return would throw NullPointerException inside the constructor's try block.
     */
    private final boolean enabled;
    @NotNull
    private final Executor executor;
    /**
     * Not final, unlike its neighbours, because the constructor stores the new RemoteSessionProxy
     * through a keyed field lookup rather than a plain assignment.
     */
    @NotNull
    private RemoteSessionProxy tipsStorage;
    @NotNull
    private final ApplicationInfoEx applicationInfo;
    /**
     * A LinkedHashMap keeps insertion order, so any stream over its entries visits keys in the
     * order they were first put. Putting an existing key again replaces the value but keeps its
     * original position.
     */
    private final Map<String, Boolean> shownTips = new LinkedHashMap<>();
    /**
     * Kept exactly as the constructor's keyed entries call returned it. The constructor does not
     * copy it.
     */
    private final List<OptionItem> tipEntries;
    /**
     * Taken from a static keyed call made after the entries are in place.
     */
    private final boolean subscriptionTipsAvailable;
    /**
     * Holds 22 slots filled by the static initializer. decryptString reads a slot here only when
     * that slot has not been decoded yet.
     */
    private static final String[] encodedStrings;
    /**
     * Cache with the same length as encodedStrings. A null slot means that string has not been
     * decoded yet, and decryptString fills it on first use.
     */
    private static final String[] decodedStrings;

    public SubscriptionTipsLoader(@NotNull final ProjectHandle project, @NotNull final ActionContext context, @NotNull final ProductContext productContext, @NotNull final AboutModel modal, @NotNull final Executor executor, @NotNull final ApplicationInfoEx applicationInfo, @NotNull final long accessKey, @NotNull final ActionContextHolder contextHolder) {
        // The super call comes first; the argument checks below follow it.
        super(project, context, productContext, modal, accessKey ^ 0x17F26C6E7532L, contextHolder);
        // Each key is accessKey XORed with its own constant. superKey repeats the value already
        // passed to super, because that call has to come before any local variable can hold it.
        final long superKey = accessKey ^ 0x17F26C6E7532L;
        final long defaultContextKey = accessKey ^ 0x1D03C474E09L;
        final long enabledKey = accessKey ^ 0x688EFE646E5DL;
        // The 64-bit key is split into two ints: >>> 32 keeps the upper half, and << 32 >>> 32
        // keeps the lower half without sign extension. For example, 0x0000000500000007 gives high
        // 5 and low 7.
        final int enabledKeyHigh = (int) (enabledKey >>> 32);
        final int enabledKeyLow = (int) (enabledKey << 32 >>> 32);
        final long storageKey = accessKey ^ 0x546D72D4759CL;
        final long entriesKey = accessKey ^ 0x72BD04C90AECL;
        final int entriesKeyHigh = (int) (entriesKey >>> 32);
        final int entriesKeyLow = (int) (entriesKey << 32 >>> 32);
        final long availabilityKey = accessKey ^ 0x681DAC614A39L;
        final int availabilityKeyHigh = (int) (availabilityKey >>> 32);
        final int availabilityKeyLow = (int) (availabilityKey << 32 >>> 32);
        // Used only for the last call of the constructor, which runs after every field is
        // assigned.
        final long initKey = accessKey ^ 0xBCDFE117CFAL;
        // These checks run after super has already received the references. reportNull ends every
        // path with a throw, so a null argument stops construction here with codes 0 to 6.
        if (project == null)
            reportNull(0);
        if (context == null)
            reportNull(1);
        if (productContext == null)
            reportNull(2);
        if (modal == null)
            reportNull(3);
        if (executor == null)
            reportNull(4);
        if (applicationInfo == null)
            reportNull(5);
        if (contextHolder == null)
            reportNull(6);
        // One try block covers every keyed step. Its catch passes any throwable to sneakyThrow,
        // which rethrows it with its own type instead of wrapping it.
        try {
            final Object[] defaultContextArgs = ReflectionAccess.args(defaultContextKey);
            final Method defaultContextMethod = ReflectionAccess.findMethod(-7452734001954790257L, accessKey);
            ActionContext defaultContext;
            try {
                // Method.invoke wraps whatever the target throws in InvocationTargetException.
                // Rethrowing getTargetException passes on the target's own exception, and the same
                // pattern repeats for every invoke below.
                defaultContext = (ActionContext) defaultContextMethod.invoke(productContext, defaultContextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // context cannot be null here, because a null context already stopped construction in
            // reportNull.
            this.sameAsDefault = context.equals(defaultContext);
            final Object[] enabledArgs = ReflectionAccess.args(enabledKeyHigh, enabledKeyLow, context);
            final Method enabledMethod = ReflectionAccess.findMethod(-7470898108295634857L, accessKey);
            boolean isEnabled;
            try {
                // The cast unboxes to boolean, so the keyed call must return a non-null Boolean.
                isEnabled = (Boolean) enabledMethod.invoke(productContext, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.enabled = isEnabled;
            this.executor = executor;
            // The proxy gets the modal, productContext, its own derived key and the context. It is
            // then stored through a field found by number, not assigned by name.
            final RemoteSessionProxy storage = new RemoteSessionProxy(modal, productContext, storageKey, context);
            ReflectionAccess.findField(-7377859762139017939L, accessKey).set(this, storage);
            this.applicationInfo = applicationInfo;
            // The arguments follow collectTipEntries's parameter order (context, high half,
            // productContext, low half), and the call is made on this. The halves rebuild
            // entriesKey.
            final Object[] entriesArgs = ReflectionAccess.args(context, entriesKeyHigh, productContext, entriesKeyLow);
            final Method entriesMethod = ReflectionAccess.findMethod(-7380814473167619134L, accessKey);
            List entries;
            try {
                entries = (List) entriesMethod.invoke(this, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Assigned before the next statement reads a list back from a field. For each element,
            // that statement calls a no-argument method on the element and passes the result
            // together with Boolean false to a method of the object held in a second field.
            this.tipEntries = entries;
            ((List) ReflectionAccess.findField(-7377485835938573960L, accessKey).get(this))
                    .forEach((Consumer<OptionItem>) entry -> {
                        // A Consumer cannot throw checked exceptions, so any failure goes through
                        // sneakyThrow, and the forEach stops at the first failing element.
                        try {
                            // This fixed key replaces accessKey here, so the lookups inside the
                            // lambda do not depend on the constructor's argument.
                            final long entryKey = 107746488399233L;
                            final Object tips = ReflectionAccess.findField(-5290514292493485503L, entryKey).get(this);
                            final Object[] idArgs = ReflectionAccess.noArgs();
                            final Method idMethod = ReflectionAccess.findMethod(-5290548815775829354L, entryKey);
                            Object id;
                            try {
                                id = idMethod.invoke(entry, idArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            final Object[] putArgs = ReflectionAccess.args(id, Boolean.valueOf(false));
                            final Method putMethod = ReflectionAccess.findMethod(-5415631678590198963L, entryKey);
                            try {
                                putMethod.invoke(tips, putArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    });
            // The halves of availabilityKey are placed first and last, around context and
            // productContext. A null target means the method invoked is static.
            final Object[] availabilityArgs = ReflectionAccess.args(availabilityKeyHigh, context, productContext, availabilityKeyLow);
            final Method availabilityMethod = ReflectionAccess.findMethod(-7442752366463714190L, accessKey);
            boolean tipsAvailable;
            try {
                tipsAvailable = (Boolean) availabilityMethod.invoke(null, availabilityArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.subscriptionTipsAvailable = tipsAvailable;
            // Runs after every final field has a value. If it ran earlier, a keyed read of those
            // fields would see the defaults false and null.
            final Object[] initArgs = ReflectionAccess.args(initKey);
            final Method initMethod = ReflectionAccess.findMethod(-7380565531092541561L, accessKey);
            try {
                initMethod.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sets three properties on this through the same keyed setter, each time passing a property
     * object from a static field, a value and propertyKey. The first value comes from a static
     * call on a field of this, the second is a numeric limit, and the third is a boolean.
     */
    @SuppressWarnings("SameParameterValue")
    private void mustImplement(final long accessKey) {
        try {
            final long propertyKey = accessKey ^ 0x13665E759EB0L;
            // Read once, so the limit and the running value are both chosen from the same flag.
            final int flag = ExperimentFlags.state();
            final Object contextProperty = ReflectionAccess.findField(-1916405144642684434L, accessKey).get(null);
            final Object[] contextArgs = ReflectionAccess.args(ReflectionAccess.findField(-1916303126022410878L, accessKey).get(this));
            final Method contextMethod = ReflectionAccess.findMethod(-1960736559264598778L, accessKey);
            Object contextValue;
            try {
                contextValue = contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] contextPropertyArgs = ReflectionAccess.args(contextProperty, contextValue, propertyKey);
            final Method contextPropertyMethod = ReflectionAccess.findMethod(-1999552103880482610L, accessKey);
            try {
                contextPropertyMethod.invoke(this, contextPropertyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final ExperimentFlags limitProperty = (ExperimentFlags) ReflectionAccess.findField(-1958673838764439512L, accessKey).get(null);
            final boolean notificationsEnabled = ReflectionAccess.findField(-1916955300272924722L, accessKey).getBoolean(this);
            // Worked cases: a non-zero flag with notificationsEnabled true gives 30, and with it
            // false gives null. A zero flag gives 1 or 0, so a null limit is passed only when the
            // flag is non-zero and the boolean is false.
            Integer maxTipsAmount;
            if (flag != 0) {
                if (notificationsEnabled) {
                    maxTipsAmount = 30;
                } else {
                    maxTipsAmount = null;
                }
            } else {
                maxTipsAmount = notificationsEnabled ? 1 : 0;
            }
            final Object[] limitArgs = ReflectionAccess.args(limitProperty, maxTipsAmount, propertyKey);
            final Method limitMethod = ReflectionAccess.findMethod(-1999552103880482610L, accessKey);
            try {
                limitMethod.invoke(this, limitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final ExperimentFlags runningProperty = (ExperimentFlags) ReflectionAccess.findField(-1916162664023663197L, accessKey).get(null);
            // Starts from the same boolean field that gave notificationsEnabled. With a non-zero
            // flag and false there, a second boolean field decides, so the result is first ||
            // second; with a zero flag it is the first field alone.
            boolean running = ReflectionAccess.findField(-1916955300272924722L, accessKey).getBoolean(this);
            if (flag != 0 && !running) {
                running = ReflectionAccess.findField(-1916754006080509515L, accessKey).getBoolean(this);
            }
            final Object[] runningArgs = ReflectionAccess.args(runningProperty, Boolean.valueOf(running), propertyKey);
            final Method runningMethod = ReflectionAccess.findMethod(-1999552103880482610L, accessKey);
            try {
                runningMethod.invoke(this, runningArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Checks a notification, collects the ids whose map value is true, and starts one of two loads
     * on the storage object, chosen by the notification's card. The returned future comes from
     * attaching a handler that records state, result or error, and the handler returns null on
     * every path. A rejected check is logged and thrown as IllegalStateException before any load
     * starts.
     */
    @Override
    public CompletionStage<Void> mayTrack() {
        try {
            // The base key is a constant here, not a parameter. Every other key in this method is
            // derived from it by XOR, and each lambda uses its own fixed constant.
            final long trackKey = 40663928419152L;
            final long notificationKey = trackKey ^ 0x29C6C2B0E4A1L;
            final long checkKey = trackKey ^ 0x22B9D763B0DL;
            final long mandatoryKey = trackKey ^ 0x45AC13754B90L;
            final long cardKey = trackKey ^ 0x5D105A02B98EL;
            final long mandatoryLoadKey = trackKey ^ 0x1DCA715486D0L;
            final long loadKey = trackKey ^ 0x1679C690F7C7L;
            final int loadKeyHigh = (int) (loadKey >>> 32);
            final int loadKeyLow = (int) (loadKey << 32 >>> 32);
            // The notification comes from a keyed method of this, given the derived key and a
            // value read from a static field. It is then cast to Notification.
            final Object[] notificationArgs = ReflectionAccess.args(notificationKey,
                    ReflectionAccess.findField(3543745858737558822L, trackKey).get(null));
            final Method notificationMethod = ReflectionAccess.findMethod(3539570705106424297L, trackKey);
            Object notificationObject;
            try {
                notificationObject = notificationMethod.invoke(this, notificationArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Notification notification = (Notification) notificationObject;
            final Object[] checkArgs = ReflectionAccess.args(checkKey);
            final Method checkMethod = ReflectionAccess.findMethod(3540264445030531025L, trackKey);
            boolean rejected;
            try {
                rejected = (Boolean) checkMethod.invoke(notification, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // When the check returns true, the message is decoded once, logged at error level
            // through the Logger in a static field, and thrown as IllegalStateException. Neither
            // the property step nor the load runs.
            if (rejected) {
                final String message = decryptString(-821939970 - -16328, -821939970 - 2284, (int) trackKey);
                ((Logger) ReflectionAccess.findField(3478817121236222544L, trackKey).get(null)).error(message);
                throw new IllegalStateException(message);
            }
            // The id list is built with a stream chain, every step invoked by key: the entries of
            // the object in this field are streamed, filtered, mapped and collected into a List.
            final Object tips = ReflectionAccess.findField(3478208609851341968L, trackKey).get(this);
            final Object[] entriesArgs = ReflectionAccess.noArgs();
            final Method entriesMethod = ReflectionAccess.findMethod(3606335428939467132L, trackKey);
            Object entries;
            try {
                entries = entriesMethod.invoke(tips, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] streamArgs = ReflectionAccess.noArgs();
            final Method streamMethod = ReflectionAccess.findMethod(3541202437604813207L, trackKey);
            Object stream;
            try {
                stream = streamMethod.invoke(entries, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The predicate returns the entry's value unboxed, so only entries whose value is
            // Boolean true pass, and a null value throws NullPointerException. For example,
            // {a=true, b=false, c=true} leaves a and c in the order the entries are visited.
            final Object[] filterArgs = ReflectionAccess.args((Predicate<Map.Entry>) entry -> {
                try {
                    final long valueKey = 90841120530757L;
                    final Object[] valueArgs = ReflectionAccess.noArgs();
                    final Method valueMethod = ReflectionAccess.findMethod(6926129617943132198L, valueKey);
                    Object value;
                    try {
                        value = valueMethod.invoke(entry, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (Boolean) value;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            final Method filterMethod = ReflectionAccess.findMethod(3640555276895817052L, trackKey);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Maps each remaining entry to its key. The cast throws ClassCastException for a key
            // that is not a String.
            final Object[] mapArgs = ReflectionAccess.args((Function<Map.Entry, String>) entry -> {
                try {
                    final long entryKey = 49294748978395L;
                    final Object[] keyArgs = ReflectionAccess.noArgs();
                    final Method keyMethod = ReflectionAccess.findMethod(-8248575081746447960L, entryKey);
                    Object key;
                    try {
                        key = keyMethod.invoke(entry, keyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (String) key;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            final Method mapMethod = ReflectionAccess.findMethod(3645580528854520615L, trackKey);
            Object keys;
            try {
                keys = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] listArgs = ReflectionAccess.noArgs();
            final Method listMethod = ReflectionAccess.findMethod(3640793953274783314L, trackKey);
            List idList;
            try {
                idList = (List) listMethod.invoke(keys, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A property of this is set from a static call's result, with mandatoryKey, before the
            // card is read and before any load starts.
            final Object mandatoryProperty = ReflectionAccess.findField(3548719920487736783L, trackKey).get(null);
            final Object[] consentArgs = ReflectionAccess.noArgs();
            final Method consentMethod = ReflectionAccess.findMethod(3542215017492938481L, trackKey);
            Object consentValue;
            try {
                consentValue = consentMethod.invoke(null, consentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] propertyArgs = ReflectionAccess.args(mandatoryProperty, consentValue, mandatoryKey);
            final Method propertyMethod = ReflectionAccess.findMethod(3557983613902484974L, trackKey);
            try {
                propertyMethod.invoke(this, propertyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] cardArgs = ReflectionAccess.args(cardKey);
            final Method cardMethod = ReflectionAccess.findMethod(3548803821053153298L, trackKey);
            Object card;
            try {
                card = cardMethod.invoke(notification, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Compares by identity (==) with the CardId held in a static field, so only that very
            // instance selects the mandatory branch. hasMandatoryTips is captured by the handler,
            // so it must stay effectively final.
            final boolean hasMandatoryTips = card == (CardId) ReflectionAccess.findField(3536651106280117121L, trackKey).get(null);
            CompletableFuture future;
            // Locks on the ProductContext held in a field of this. Starting the load and attaching
            // the handler both happen inside the lock, so callers sharing that object start their
            // loads one at a time. The lock does not cover waiting for the result.
            synchronized ((ProductContext) ReflectionAccess.findField(3540024173783538098L, trackKey).get(this)) {
                CompletableFuture mayTrack;
                // The mandatory branch passes only its derived key to the storage's load method.
                // The other branch calls a different method with the two halves of loadKey and the
                // ids collected above.
                if (hasMandatoryTips) {
                    final Object storage = ReflectionAccess.findField(3478694972270568695L, trackKey).get(this);
                    final Object[] loadArgs = ReflectionAccess.args(mandatoryLoadKey);
                    final Method loadMethod = ReflectionAccess.findMethod(3590226746901460385L, trackKey);
                    try {
                        mayTrack = (CompletableFuture) loadMethod.invoke(storage, loadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    final Object storage = ReflectionAccess.findField(3478694972270568695L, trackKey).get(this);
                    final Object[] loadArgs = ReflectionAccess.args(loadKeyHigh, loadKeyLow, idList);
                    final Method loadMethod = ReflectionAccess.findMethod(3590161760417274653L, trackKey);
                    try {
                        mayTrack = (CompletableFuture) loadMethod.invoke(storage, loadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Receives the load's result and error. The flag is read when the handler runs,
                // not when mayTrack was called.
                final Object[] handleArgs = ReflectionAccess.args((BiFunction<ProductSource, Throwable, Void>) (result, error) -> {
                    try {
                        final long completionKey = 122675307341701L;
                        final long stateKey = completionKey ^ 0x220EC9858E4EL;
                        final long storeKey = completionKey ^ 0xEC54E6A9F45L;
                        final long finishKey = completionKey ^ 0x764D8C02363BL;
                        final long errorKey = completionKey ^ 0x641E5D372534L;
                        final int flag = ExperimentFlags.state();
                        // With a non-zero flag and no error: set a TipsState, store a value
                        // derived from the result, call a finishing method, then return. With a
                        // non-zero flag and an error: store the value derived from null, then go
                        // on to the error step. With a zero flag, only the error step runs, with
                        // the error as received.
                        if (flag != 0) {
                            if (error == null) {
                                TipsState state;
                                // The mandatory branch and the other branch each record a
                                // different TipsState constant, read from its own static field.
                                if (hasMandatoryTips) {
                                    state = (TipsState) ReflectionAccess.findField(-1945121717762797813L, completionKey).get(null);
                                } else {
                                    state = (TipsState) ReflectionAccess.findField(-1875370810008084740L, completionKey).get(null);
                                }
                                final Object[] stateArgs = ReflectionAccess.args(state, stateKey);
                                final Method stateMethod = ReflectionAccess.findMethod(-1873712481489577211L, completionKey);
                                try {
                                    stateMethod.invoke(this, stateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // A static method turns the load result into a value, which the
                                // keyed setter stores under the result property with storeKey.
                                final Object resultProperty = ReflectionAccess.findField(-1879445122658471654L, completionKey).get(null);
                                final Object[] resultArgs = ReflectionAccess.args(result);
                                final Method resultMethod = ReflectionAccess.findMethod(-1876420345334934877L, completionKey);
                                Object resultValue;
                                try {
                                    resultValue = resultMethod.invoke(null, resultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                final Object[] storeArgs = ReflectionAccess.args(resultProperty, resultValue, storeKey);
                                final Method storeMethod = ReflectionAccess.findMethod(-1894550516981128901L, completionKey);
                                try {
                                    storeMethod.invoke(this, storeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The static field passed here has the same number as the error
                                // property read below. The trailing null is the third argument.
                                final Object[] finishArgs = ReflectionAccess.args(finishKey,
                                        ReflectionAccess.findField(-1877008206271803539L, completionKey).get(null), null);
                                final Method finishMethod = ReflectionAccess.findMethod(-1873626532720435742L, completionKey);
                                try {
                                    finishMethod.invoke(this, finishArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                return null;
                            }
                            // Reached only with a non-zero flag and a non-null error. The result
                            // property then gets the value the same static method gives for a null
                            // argument, before the error is recorded.
                            final Object resultProperty = ReflectionAccess.findField(-1879445122658471654L, completionKey).get(null);
                            final Object[] resultArgs = ReflectionAccess.args(null);
                            final Method resultMethod = ReflectionAccess.findMethod(-1876420345334934877L, completionKey);
                            Object resultValue;
                            try {
                                resultValue = resultMethod.invoke(null, resultArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            final Object[] storeArgs = ReflectionAccess.args(resultProperty, resultValue, storeKey);
                            final Method storeMethod = ReflectionAccess.findMethod(-1894550516981128901L, completionKey);
                            try {
                                storeMethod.invoke(this, storeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // A static method turns (errorKey, error) into a value, stored under the
                        // error property with the same storeKey and setter number as the result
                        // step.
                        final Object errorProperty = ReflectionAccess.findField(-1877008206271803539L, completionKey).get(null);
                        final Object[] errorArgs = ReflectionAccess.args(errorKey, error);
                        final Method errorMethod = ReflectionAccess.findMethod(-1873507475399522729L, completionKey);
                        Object errorValue;
                        try {
                            errorValue = errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] errorStoreArgs = ReflectionAccess.args(errorProperty, errorValue, storeKey);
                        final Method errorStoreMethod = ReflectionAccess.findMethod(-1894550516981128901L, completionKey);
                        try {
                            errorStoreMethod.invoke(this, errorStoreArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return null;
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }, ReflectionAccess.findField(3478848373636809887L, trackKey).get(this));
                // Attaches the handler to the load's future together with a second argument read
                // from a field of this, and keeps the future that call returns.
                final Method handleMethod = ReflectionAccess.findMethod(3542136139590810575L, trackKey);
                try {
                    future = (CompletableFuture) handleMethod.invoke(mayTrack, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Returns the future from attaching the handler, not the load's own future.
            return future;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Passes the key and Boolean.valueOf(isApplicable) to a method of the object in a keyed field.
     * The parameter order (key first, accessKey last) is the reverse of isPropertySet's.
     */
    @Override
    public void setPropertyValue(final String key, final boolean isApplicable, final long accessKey) {
        try {
            final Object holder = ReflectionAccess.findField(3000940375230834032L, accessKey).get(this);
            final Object[] setArgs = ReflectionAccess.args(key, Boolean.valueOf(isApplicable));
            final Method setMethod = ReflectionAccess.findMethod(3163468372587955324L, accessKey);
            try {
                setMethod.invoke(holder, setArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns true only when the looked-up value equals Boolean.TRUE. A missing key (null), false
     * or any non-Boolean value all read as false.
     */
    @Override
    public boolean isPropertySet(final long accessKey, final String key) {
        try {
            final Boolean expected = Boolean.TRUE;
            final Object holder = ReflectionAccess.findField(-3283572278571295045L, accessKey).get(this);
            final Object[] getArgs = ReflectionAccess.args(key);
            final Method getMethod = ReflectionAccess.findMethod(-3451934001342642209L, accessKey);
            Object value;
            try {
                value = getMethod.invoke(holder, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(value);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rebuilds a 64-bit key from two ints and reads a boolean field of this with it. For keyHigh 1
     * and keyLow -1: 1 << 32 is 0x100000000, and -1 << 32 >>> 32 is 0xFFFFFFFF, so the key is
     * 0x00000001FFFFFFFF. Without the shift pair, the sign-extended -1 would set every upper bit
     * and hide keyHigh.
     */
    @Override
    public boolean isFeatureEnabled(final int keyHigh, final int keyLow) {
        try {
            return ReflectionAccess.findField(-2821566087705215600L, (long) keyHigh << 32 | (long) keyLow << 32 >>> 32)
                    .getBoolean(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns either a list from a static call, a pair list, or a new list with at most two
     * OptionItems, chosen by a stage flag, two boolean fields, the subscription form id and the
     * signs of ax and isApplicable. Null results are reported with codes 10 to 13.
     */
    @NotNull
    private List<OptionItem> collectTipEntries(@NotNull final ActionContext context, @NotNull final int ax, @NotNull final ProductContext productContext, final int isApplicable) {
        try {
            // The two int parameters are both the halves of the key and branch inputs. The sign of
            // ax and of isApplicable steer the label breaks below, so the key a caller passes also
            // picks the path.
            final long accessKey = (long) ax << 32 | (long) isApplicable << 32 >>> 32;
            final long formatKey = accessKey ^ 0xCDF058CE55DL;
            final int formatKeyHigh = (int) (formatKey >>> 32);
            final int formatKeyLow = (int) (formatKey << 32 >>> 32);
            // Read from ExperimentFlags.stage(), unlike the state() read elsewhere. It is read
            // once and used in every later test.
            final int flag = ExperimentFlags.stage();
            // Codes 8 and 9 fall in reportNull's argument range. Code 9 is checked only when
            // isApplicable is zero or positive.
            if (context == null) {
                final Object[] reportArgs = ReflectionAccess.args(8);
                final Method reportMethod = ReflectionAccess.findMethod(-7822654751219963877L, accessKey);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (isApplicable >= 0 && productContext == null) {
                final Object[] reportArgs = ReflectionAccess.args(9);
                final Method reportMethod = ReflectionAccess.findMethod(-7822654751219963877L, accessKey);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Both strings are decoded with the low 32 bits of accessKey. The first becomes the
            // product entry's id, and the second is the format for its text.
            final String productId = decryptString(2027652900 - (char) -19661, -2027652900 - -(char) -28563, (int) accessKey);
            final String productFormat = decryptString(2027652900 - (char) -19662, -2027652900 - -(char) -11908, (int) accessKey);
            final Object[] formatArgs = new Object[1];
            // The context name from productContext becomes the only format argument. The general
            // text below is formatted with an empty argument array instead.
            final Object[] nameArgs = ReflectionAccess.args(context);
            final Method nameMethod = ReflectionAccess.findMethod(-7902659092056870230L, accessKey);
            String contextName;
            try {
                contextName = (String) nameMethod.invoke(productContext, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            formatArgs[0] = contextName;
            // A static call formats the text, with the halves of formatKey around the format
            // string and its argument array.
            final Object[] productTextArgs = ReflectionAccess.args(formatKeyHigh, productFormat, formatKeyLow, formatArgs);
            final Method productTextMethod = ReflectionAccess.findMethod(-7997797013280946572L, accessKey);
            String productText;
            try {
                productText = (String) productTextMethod.invoke(null, productTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final OptionItem productEntry = new OptionItem(productId, productText);
            final String generalId = decryptString(2027652900 - (char) -19663, -2027652900 - -(char) -11052, (int) accessKey);
            final Object[] generalTextArgs = ReflectionAccess.args(formatKeyHigh,
                    decryptString(2027652900 - (char) -19664, 2027652900 - (char) -1321, (int) accessKey), formatKeyLow, new Object[0]);
            final Method generalTextMethod = ReflectionAccess.findMethod(-7997797013280946572L, accessKey);
            String generalText;
            try {
                generalText = (String) generalTextMethod.invoke(null, generalTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final OptionItem generalEntry = new OptionItem(generalId, generalText);
            Object source;
            // The nested labels set the order of the tests. break pair jumps to the
            // !hasExperimentNotifications test, break notifications jumps to the source = this
            // step, break collect jumps to the subscription block, and break subscription jumps to
            // building a new list.
            collect: {
                boolean hasExperimentNotifications;
                pair: {
                    notifications: {
                        hasExperimentNotifications = ReflectionAccess.findField(-7821659365752544808L, accessKey).getBoolean(this);
                        // With a non-zero flag, only the first boolean field counts. If it is
                        // false, the pair list is returned; if it is true, the subscription block
                        // runs with source taken from a field of this.
                        if (flag != 0) {
                            break pair;
                        }
                        // With a zero flag, a true first field skips the second field and the
                        // default list.
                        if (hasExperimentNotifications) {
                            break notifications;
                        }
                        // Replaces the value with a second boolean field. When isApplicable is
                        // negative, that field alone decides between the pair list and the
                        // subscription path.
                        hasExperimentNotifications = ReflectionAccess.findField(-7822705188059488349L, accessKey).getBoolean(this);
                        if (isApplicable < 0 || flag != 0) {
                            break pair;
                        }
                        if (hasExperimentNotifications) {
                            break notifications;
                        }
                        // Reached with a zero flag, both fields false and isApplicable zero or
                        // positive. The default list from a static call is returned, and a null
                        // list raises code 10.
                        final Object[] defaultArgs = ReflectionAccess.noArgs();
                        final Method defaultMethod = ReflectionAccess.findMethod(-7942822959482684347L, accessKey);
                        List defaults;
                        try {
                            defaults = (List) defaultMethod.invoke(null, defaultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (defaults != null) {
                            return defaults;
                        }
                        final Object[] reportArgs = ReflectionAccess.args(10);
                        final Method reportMethod = ReflectionAccess.findMethod(-7822654751219963877L, accessKey);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return defaults;
                    }
                    // When ax is zero or negative, control jumps straight to the subscription
                    // block with source still this.
                    source = this;
                    if (ax <= 0) {
                        break collect;
                    }
                    // Re-reads the first boolean field for the test below. Coming from break
                    // notifications, at least one field was true.
                    hasExperimentNotifications = ReflectionAccess.findField(-7821659365752544808L, accessKey).getBoolean(source);
                }
                // The pair list is built from the product entry and then the general entry by a
                // static call. A null list raises code 11.
                if (!hasExperimentNotifications) {
                    final Object[] pairArgs = ReflectionAccess.args(productEntry, generalEntry);
                    final Method pairMethod = ReflectionAccess.findMethod(-7821763004953762407L, accessKey);
                    List pairEntries;
                    try {
                        pairEntries = (List) pairMethod.invoke(null, pairArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (pairEntries != null) {
                        return pairEntries;
                    }
                    final Object[] reportArgs = ReflectionAccess.args(11);
                    final Method reportMethod = ReflectionAccess.findMethod(-7822654751219963877L, accessKey);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return pairEntries;
                }
                // source becomes the object in a field of this, which the next block casts to
                // ApplicationInfoEx.
                source = this;
                source = ReflectionAccess.findField(-7822600824692493461L, accessKey).get(source);
            }
            subscription: {
                Object subscriptionFormId = ((ApplicationInfoEx) source).getSubscriptionFormId();
                // When isApplicable is positive and a form id exists, control leaves to build a
                // new list. When it is positive and no form id exists, a static default call
                // supplies the value instead.
                if (isApplicable > 0) {
                    if (subscriptionFormId != null) {
                        break subscription;
                    }
                    final Object[] defaultArgs = ReflectionAccess.noArgs();
                    final Method defaultMethod = ReflectionAccess.findMethod(-7942822959482684347L, accessKey);
                    try {
                        subscriptionFormId = defaultMethod.invoke(null, defaultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // A non-null value is returned as the result, and null raises code 12.
                final List formEntries = (List) subscriptionFormId;
                if (formEntries != null) {
                    return formEntries;
                }
                final Object[] reportArgs = ReflectionAccess.args(12);
                final Method reportMethod = ReflectionAccess.findMethod(-7822654751219963877L, accessKey);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return formEntries;
            }
            // A new list; when the tests below skip it, it is returned empty.
            final ArrayList optionItems = new ArrayList<>();
            addEntries: {
                final boolean areSubscriptionTipsAvailable = ((ApplicationInfoEx) ReflectionAccess.findField(-7822600824692493461L,
                        accessKey).get(this)).areSubscriptionTipsAvailable();
                // Worked cases: a zero or negative ax, or a non-zero flag, leaves the list empty.
                // With ax 1 and a zero flag, it becomes [product, general] when subscription tips
                // are available and [general] otherwise.
                if (ax <= 0 || flag != 0) {
                    break addEntries;
                }
                if (areSubscriptionTipsAvailable) {
                    final Object[] addArgs = ReflectionAccess.args(productEntry);
                    final Method addMethod = ReflectionAccess.findMethod(-7941690802557752994L, accessKey);
                    try {
                        addMethod.invoke(optionItems, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The general entry is always added last. The Boolean that add returns is unboxed
                // and discarded.
                final Object[] addArgs = ReflectionAccess.args(generalEntry);
                final Method addMethod = ReflectionAccess.findMethod(-7941690802557752994L, accessKey);
                try {
                    ((Boolean) addMethod.invoke(optionItems, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (isApplicable > 0 && optionItems == null) {
                final Object[] reportArgs = ReflectionAccess.args(13);
                final Method reportMethod = ReflectionAccess.findMethod(-7822654751219963877L, accessKey);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // An empty list is a normal result here, not a reported failure.
            return optionItems;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Reports a null argument (0-9) or a null return value (10-13).
    private static void reportNull(final int i) {
        // A fixed key, so messages decode the same way whatever the caller.
        final long nullKey = 51648863432426L;
        // Read on each call. The non-zero path sizes the argument array by group and fills slot 0
        // per code.
        final int flag = ExperimentFlags.state();
        String format;
        // Codes 10 to 13 use one format and every other code uses a second, matching the exception
        // type chosen at the end.
        switch (i) {
            case 10:
            case 11:
            case 12:
            case 13:
                format = decryptString(1881640920 + (char) -25182, -1881640920 + -(char) -19744, (int) nullKey);
                break;
            default:
                format = decryptString(1881640920 + (char) -25183, 1881640920 + (char) -8680, (int) nullKey);
                break;
        }
        // With a non-zero flag, the array holds 2 slots for codes 10 to 13 and 3 slots otherwise.
        int argCount = i;
        if (flag != 0) {
            switch (argCount) {
                case 10:
                case 11:
                case 12:
                case 13:
                    argCount = 2;
                    break;
                default:
                    argCount = 3;
                    break;
            }
        }
        final Object[] formatArgs = new Object[argCount];
        // Slot 0 names the failing item. Codes 2 and 9 share one text, and so do codes 10 to 13.
        if (flag != 0) {
            switch (i) {
                case 1:
                    formatArgs[0] = decryptString(1881640920 + (char) -25188, -1881640920 + -(char) -15017, (int) nullKey);
                    break;
                case 2:
                case 9:
                    formatArgs[0] = decryptString(1881640920 + (char) -25187, 1881640920 + 30048, (int) nullKey);
                    break;
                case 3:
                    formatArgs[0] = decryptString(1881640920 + (char) -25186, 1881640920 + (char) -9326, (int) nullKey);
                    break;
                case 4:
                    formatArgs[0] = decryptString(1881640920 + (char) -25185, 1881640920 + (char) -31970, (int) nullKey);
                    break;
                case 5:
                    formatArgs[0] = decryptString(1881640920 + (char) -25192, -1881640920 + -(char) -20849, (int) nullKey);
                    break;
                case 6:
                    formatArgs[0] = decryptString(1881640920 + (char) -25191, 1881640920 + (char) -20946, (int) nullKey);
                    break;
                case 7:
                    formatArgs[0] = decryptString(1881640920 + (char) -25190, -1881640920 + -(char) -27669, (int) nullKey);
                    break;
                case 8:
                    formatArgs[0] = decryptString(1881640920 + (char) -25189, 1881640920 + (char) -29087, (int) nullKey);
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                    formatArgs[0] = decryptString(1881640920 + (char) -25196, 1881640920 + (char) -12212, (int) nullKey);
                    break;
                default:
                    formatArgs[0] = decryptString(1881640920 + (char) -25181, -1881640920 + -(char) -20411, (int) nullKey);
                    break;
            }
        }
        // The argument codes put their text in slot 1. With a zero flag, execution falls through
        // and the return-code text overwrites it.
        switch (i) {
            default:
                formatArgs[1] = decryptString(1881640920 + (char) -25195, -1881640920 + -(char) -7848, (int) nullKey);
                if (flag != 0) {
                    break;
                }
                // falls through
            case 10:
            case 11:
            case 12:
            case 13:
                formatArgs[1] = decryptString(1881640920 + (char) -25194, -1881640920 + -(char) -10786, (int) nullKey);
                break;
        }
        // With a non-zero flag, codes 0 to 6 get one text in slot 2, code 7 gets a second and
        // codes 8 and 9 a third. Codes 10 to 13 write nothing, since their array has only two
        // slots. For example, code 7 gives three arguments and ends in IllegalArgumentException.
        switch (i) {
            default:
                formatArgs[2] = decryptString(1881640920 + (char) -25193, 1881640920 + (char) -5108, (int) nullKey);
                if (flag != 0) {
                    break;
                }
                // falls through
            case 7:
                formatArgs[2] = decryptString(1881640920 + (char) -25200, -1881640920 + -(char) -25247, (int) nullKey);
                if (flag != 0) {
                    break;
                }
                // falls through
            case 8:
            case 9:
                formatArgs[2] = decryptString(1881640920 + (char) -25199, -1881640920 - 29354, (int) nullKey);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                break;
        }
        // String.format ignores arguments beyond those the format uses.
        final String message = String.format(format, formatArgs);
        // Every path throws, so callers can treat a call as the end of the method. Codes 10 to 13
        // throw IllegalStateException and all others IllegalArgumentException.
        switch (i) {
            case 10:
            case 11:
            case 12:
            case 13:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    // Decodes the table of encrypted strings that decryptString reads from.
    static {
        // Fills 22 slots in two passes over packed text, each pass with its own key. Each chunk is
        // preceded by a character giving its length.
        String[] strings = new String[22];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk's length is given here; the length of each later chunk is read from the
        // character just before it.
        char chunkLength = '5';
        // Starts at -1 because the loop increments it first, so each chunk starts one character
        // past its length character.
        int position = -1;
        int key = 125;
        boolean lastPart = false;
        while (true) {
            ++position;
            final char[] chunk = data.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask cycles through seven values by character index modulo 7.
                switch (i % 7) {
                    case 0: {
                        mask = 69;
                        break;
                    }
                    case 1: {
                        mask = 54;
                        break;
                    }
                    case 2: {
                        mask = 15;
                        break;
                    }
                    case 3: {
                        mask = 122;
                        break;
                    }
                    case 4: {
                        mask = 9;
                        break;
                    }
                    case 5: {
                        mask = 22;
                        break;
                    }
                    default: {
                        mask = 96;
                        break;
                    }
                }
                // Each character is XORed with key ^ mask. For i = 0 in the first pass, that is
                // 125 ^ 69 = 56.
                chunk[i] = (char) (chunk[i] ^ (key ^ mask));
                ++i;
            } while (i < chunk.length);
            // Interned and stored in the next slot. count runs across both passes, filling all 22
            // slots.
            strings[count++] = new String(chunk).intern();
            // Skips past the chunk. If text remains, the character there is the next chunk's
            // length.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The second pass ends the loop. Otherwise the state is reset for the second pass with
            // key 54.
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0015';
            position = -1;
            key = 54;
            lastPart = true;
        }
        // Both tables are assigned only after both passes, so decryptString never sees a partly
        // built table.
        encodedStrings = strings;
        decodedStrings = new String[22];
        LOG = Logger.getInstance(SubscriptionTipsLoader.class);
    }

    private static String decryptString(final int id, final int seed, final int key) {
        // XORs the id, the key and 0x4396 and keeps the low 16 bits. Callers must pass values that
        // land in 0 to 21, or the array access throws.
        final int slot = (id ^ key ^ 0x4396) & 0xFFFF;
        // Decodes a slot only once. Later calls return the cached string whatever seed they pass,
        // so the first call's seed and key decide that slot's text.
        if (SubscriptionTipsLoader.decodedStrings[slot] == null) {
            final char[] charArray = SubscriptionTipsLoader.encodedStrings[slot].toCharArray();
            int offset;
            // The low byte of the first stored character selects a base from this switch; a value
            // of 255 takes the default.
            switch (charArray[0] & '\u00ff') {
                default: {
                    offset = 65;
                    break;
                }
                case 0: {
                    offset = 250;
                    break;
                }
                case 1: {
                    offset = 149;
                    break;
                }
                case 2: {
                    offset = 97;
                    break;
                }
                case 3: {
                    offset = 207;
                    break;
                }
                case 4: {
                    offset = 57;
                    break;
                }
                case 5: {
                    offset = 73;
                    break;
                }
                case 6: {
                    offset = 58;
                    break;
                }
                case 7: {
                    offset = 7;
                    break;
                }
                case 8: {
                    offset = 41;
                    break;
                }
                case 9: {
                    offset = 36;
                    break;
                }
                case 10: {
                    offset = 85;
                    break;
                }
                case 11: {
                    offset = 248;
                    break;
                }
                case 12: {
                    offset = 140;
                    break;
                }
                case 13: {
                    offset = 138;
                    break;
                }
                case 14: {
                    offset = 203;
                    break;
                }
                case 15: {
                    offset = 31;
                    break;
                }
                case 16: {
                    offset = 86;
                    break;
                }
                case 17: {
                    offset = 104;
                    break;
                }
                case 18: {
                    offset = 177;
                    break;
                }
                case 19: {
                    offset = 70;
                    break;
                }
                case 20: {
                    offset = 135;
                    break;
                }
                case 21: {
                    offset = 13;
                    break;
                }
                case 22: {
                    offset = 19;
                    break;
                }
                case 23: {
                    offset = 103;
                    break;
                }
                case 24: {
                    offset = 175;
                    break;
                }
                case 25: {
                    offset = 162;
                    break;
                }
                case 26: {
                    offset = 236;
                    break;
                }
                case 27: {
                    offset = 211;
                    break;
                }
                case 28: {
                    offset = 100;
                    break;
                }
                case 29: {
                    offset = 46;
                    break;
                }
                case 30: {
                    offset = 61;
                    break;
                }
                case 31: {
                    offset = 95;
                    break;
                }
                case 32: {
                    offset = 45;
                    break;
                }
                case 33: {
                    offset = 125;
                    break;
                }
                case 34: {
                    offset = 64;
                    break;
                }
                case 35: {
                    offset = 113;
                    break;
                }
                case 36: {
                    offset = 180;
                    break;
                }
                case 37: {
                    offset = 67;
                    break;
                }
                case 38: {
                    offset = 75;
                    break;
                }
                case 39: {
                    offset = 25;
                    break;
                }
                case 40: {
                    offset = 161;
                    break;
                }
                case 41: {
                    offset = 121;
                    break;
                }
                case 42: {
                    offset = 118;
                    break;
                }
                case 43: {
                    offset = 176;
                    break;
                }
                case 44: {
                    offset = 40;
                    break;
                }
                case 45: {
                    offset = 114;
                    break;
                }
                case 46: {
                    offset = 158;
                    break;
                }
                case 47: {
                    offset = 247;
                    break;
                }
                case 48: {
                    offset = 216;
                    break;
                }
                case 49: {
                    offset = 235;
                    break;
                }
                case 50: {
                    offset = 228;
                    break;
                }
                case 51: {
                    offset = 221;
                    break;
                }
                case 52: {
                    offset = 120;
                    break;
                }
                case 53: {
                    offset = 244;
                    break;
                }
                case 54: {
                    offset = 128;
                    break;
                }
                case 55: {
                    offset = 38;
                    break;
                }
                case 56: {
                    offset = 101;
                    break;
                }
                case 57: {
                    offset = 53;
                    break;
                }
                case 58: {
                    offset = 148;
                    break;
                }
                case 59: {
                    offset = 200;
                    break;
                }
                case 60: {
                    offset = 115;
                    break;
                }
                case 61: {
                    offset = 215;
                    break;
                }
                case 62: {
                    offset = 126;
                    break;
                }
                case 63: {
                    offset = 137;
                    break;
                }
                case 64: {
                    offset = 26;
                    break;
                }
                case 65: {
                    offset = 201;
                    break;
                }
                case 66: {
                    offset = 47;
                    break;
                }
                case 67: {
                    offset = 108;
                    break;
                }
                case 68: {
                    offset = 96;
                    break;
                }
                case 69: {
                    offset = 6;
                    break;
                }
                case 70: {
                    offset = 223;
                    break;
                }
                case 71: {
                    offset = 1;
                    break;
                }
                case 72: {
                    offset = 62;
                    break;
                }
                case 73: {
                    offset = 130;
                    break;
                }
                case 74: {
                    offset = 107;
                    break;
                }
                case 75: {
                    offset = 219;
                    break;
                }
                case 76: {
                    offset = 11;
                    break;
                }
                case 77: {
                    offset = 238;
                    break;
                }
                case 78: {
                    offset = 224;
                    break;
                }
                case 79: {
                    offset = 88;
                    break;
                }
                case 80: {
                    offset = 171;
                    break;
                }
                case 81: {
                    offset = 172;
                    break;
                }
                case 82: {
                    offset = 63;
                    break;
                }
                case 83: {
                    offset = 82;
                    break;
                }
                case 84: {
                    offset = 192;
                    break;
                }
                case 85: {
                    offset = 54;
                    break;
                }
                case 86: {
                    offset = 251;
                    break;
                }
                case 87: {
                    offset = 4;
                    break;
                }
                case 88: {
                    offset = 48;
                    break;
                }
                case 89: {
                    offset = 129;
                    break;
                }
                case 90: {
                    offset = 111;
                    break;
                }
                case 91: {
                    offset = 183;
                    break;
                }
                case 92: {
                    offset = 87;
                    break;
                }
                case 93: {
                    offset = 30;
                    break;
                }
                case 94: {
                    offset = 43;
                    break;
                }
                case 95: {
                    offset = 160;
                    break;
                }
                case 96: {
                    offset = 212;
                    break;
                }
                case 97: {
                    offset = 186;
                    break;
                }
                case 98: {
                    offset = 166;
                    break;
                }
                case 99: {
                    offset = 232;
                    break;
                }
                case 100: {
                    offset = 20;
                    break;
                }
                case 101: {
                    offset = 10;
                    break;
                }
                case 102: {
                    offset = 220;
                    break;
                }
                case 103: {
                    offset = 239;
                    break;
                }
                case 104: {
                    offset = 255;
                    break;
                }
                case 105: {
                    offset = 60;
                    break;
                }
                case 106: {
                    offset = 34;
                    break;
                }
                case 107: {
                    offset = 55;
                    break;
                }
                case 108: {
                    offset = 89;
                    break;
                }
                case 109: {
                    offset = 218;
                    break;
                }
                case 110: {
                    offset = 44;
                    break;
                }
                case 111: {
                    offset = 164;
                    break;
                }
                case 112: {
                    offset = 91;
                    break;
                }
                case 113: {
                    offset = 225;
                    break;
                }
                case 114: {
                    offset = 206;
                    break;
                }
                case 115: {
                    offset = 112;
                    break;
                }
                case 116: {
                    offset = 29;
                    break;
                }
                case 117: {
                    offset = 9;
                    break;
                }
                case 118: {
                    offset = 93;
                    break;
                }
                case 119: {
                    offset = 151;
                    break;
                }
                case 120: {
                    offset = 174;
                    break;
                }
                case 121: {
                    offset = 123;
                    break;
                }
                case 122: {
                    offset = 124;
                    break;
                }
                case 123: {
                    offset = 146;
                    break;
                }
                case 124: {
                    offset = 8;
                    break;
                }
                case 125: {
                    offset = 80;
                    break;
                }
                case 126: {
                    offset = 210;
                    break;
                }
                case 127: {
                    offset = 122;
                    break;
                }
                case 128: {
                    offset = 50;
                    break;
                }
                case 129: {
                    offset = 72;
                    break;
                }
                case 130: {
                    offset = 252;
                    break;
                }
                case 131: {
                    offset = 28;
                    break;
                }
                case 132: {
                    offset = 147;
                    break;
                }
                case 133: {
                    offset = 150;
                    break;
                }
                case 134: {
                    offset = 51;
                    break;
                }
                case 135: {
                    offset = 205;
                    break;
                }
                case 136: {
                    offset = 222;
                    break;
                }
                case 137: {
                    offset = 142;
                    break;
                }
                case 138: {
                    offset = 178;
                    break;
                }
                case 139: {
                    offset = 49;
                    break;
                }
                case 140: {
                    offset = 167;
                    break;
                }
                case 141: {
                    offset = 79;
                    break;
                }
                case 142: {
                    offset = 22;
                    break;
                }
                case 143: {
                    offset = 194;
                    break;
                }
                case 144: {
                    offset = 144;
                    break;
                }
                case 145: {
                    offset = 76;
                    break;
                }
                case 146: {
                    offset = 193;
                    break;
                }
                case 147: {
                    offset = 208;
                    break;
                }
                case 148: {
                    offset = 230;
                    break;
                }
                case 149: {
                    offset = 17;
                    break;
                }
                case 150: {
                    offset = 117;
                    break;
                }
                case 151: {
                    offset = 184;
                    break;
                }
                case 152: {
                    offset = 155;
                    break;
                }
                case 153: {
                    offset = 145;
                    break;
                }
                case 154: {
                    offset = 240;
                    break;
                }
                case 155: {
                    offset = 127;
                    break;
                }
                case 156: {
                    offset = 190;
                    break;
                }
                case 157: {
                    offset = 35;
                    break;
                }
                case 158: {
                    offset = 217;
                    break;
                }
                case 159: {
                    offset = 253;
                    break;
                }
                case 160: {
                    offset = 241;
                    break;
                }
                case 161: {
                    offset = 179;
                    break;
                }
                case 162: {
                    offset = 195;
                    break;
                }
                case 163: {
                    offset = 77;
                    break;
                }
                case 164: {
                    offset = 157;
                    break;
                }
                case 165: {
                    offset = 132;
                    break;
                }
                case 166: {
                    offset = 213;
                    break;
                }
                case 167: {
                    offset = 12;
                    break;
                }
                case 168: {
                    offset = 74;
                    break;
                }
                case 169: {
                    offset = 141;
                    break;
                }
                case 170: {
                    offset = 5;
                    break;
                }
                case 171: {
                    offset = 134;
                    break;
                }
                case 172: {
                    offset = 153;
                    break;
                }
                case 173: {
                    offset = 243;
                    break;
                }
                case 174: {
                    offset = 69;
                    break;
                }
                case 175: {
                    offset = 188;
                    break;
                }
                case 176: {
                    offset = 52;
                    break;
                }
                case 177: {
                    offset = 187;
                    break;
                }
                case 178: {
                    offset = 71;
                    break;
                }
                case 179: {
                    offset = 42;
                    break;
                }
                case 180: {
                    offset = 99;
                    break;
                }
                case 181: {
                    offset = 182;
                    break;
                }
                case 182: {
                    offset = 170;
                    break;
                }
                case 183: {
                    offset = 32;
                    break;
                }
                case 184: {
                    offset = 168;
                    break;
                }
                case 185: {
                    offset = 214;
                    break;
                }
                case 186: {
                    offset = 196;
                    break;
                }
                case 187: {
                    offset = 233;
                    break;
                }
                case 188: {
                    offset = 83;
                    break;
                }
                case 189: {
                    offset = 131;
                    break;
                }
                case 190: {
                    offset = 139;
                    break;
                }
                case 191: {
                    offset = 242;
                    break;
                }
                case 192: {
                    offset = 94;
                    break;
                }
                case 193: {
                    offset = 3;
                    break;
                }
                case 194: {
                    offset = 21;
                    break;
                }
                case 195: {
                    offset = 90;
                    break;
                }
                case 196: {
                    offset = 14;
                    break;
                }
                case 197: {
                    offset = 237;
                    break;
                }
                case 198: {
                    offset = 209;
                    break;
                }
                case 199: {
                    offset = 199;
                    break;
                }
                case 200: {
                    offset = 110;
                    break;
                }
                case 201: {
                    offset = 0;
                    break;
                }
                case 202: {
                    offset = 105;
                    break;
                }
                case 203: {
                    offset = 245;
                    break;
                }
                case 204: {
                    offset = 249;
                    break;
                }
                case 205: {
                    offset = 23;
                    break;
                }
                case 206: {
                    offset = 81;
                    break;
                }
                case 207: {
                    offset = 152;
                    break;
                }
                case 208: {
                    offset = 78;
                    break;
                }
                case 209: {
                    offset = 189;
                    break;
                }
                case 210: {
                    offset = 234;
                    break;
                }
                case 211: {
                    offset = 39;
                    break;
                }
                case 212: {
                    offset = 24;
                    break;
                }
                case 213: {
                    offset = 102;
                    break;
                }
                case 214: {
                    offset = 202;
                    break;
                }
                case 215: {
                    offset = 227;
                    break;
                }
                case 216: {
                    offset = 197;
                    break;
                }
                case 217: {
                    offset = 254;
                    break;
                }
                case 218: {
                    offset = 185;
                    break;
                }
                case 219: {
                    offset = 159;
                    break;
                }
                case 220: {
                    offset = 181;
                    break;
                }
                case 221: {
                    offset = 119;
                    break;
                }
                case 222: {
                    offset = 109;
                    break;
                }
                case 223: {
                    offset = 136;
                    break;
                }
                case 224: {
                    offset = 133;
                    break;
                }
                case 225: {
                    offset = 56;
                    break;
                }
                case 226: {
                    offset = 33;
                    break;
                }
                case 227: {
                    offset = 98;
                    break;
                }
                case 228: {
                    offset = 59;
                    break;
                }
                case 229: {
                    offset = 246;
                    break;
                }
                case 230: {
                    offset = 84;
                    break;
                }
                case 231: {
                    offset = 66;
                    break;
                }
                case 232: {
                    offset = 156;
                    break;
                }
                case 233: {
                    offset = 163;
                    break;
                }
                case 234: {
                    offset = 169;
                    break;
                }
                case 235: {
                    offset = 116;
                    break;
                }
                case 236: {
                    offset = 106;
                    break;
                }
                case 237: {
                    offset = 165;
                    break;
                }
                case 238: {
                    offset = 229;
                    break;
                }
                case 239: {
                    offset = 2;
                    break;
                }
                case 240: {
                    offset = 15;
                    break;
                }
                case 241: {
                    offset = 191;
                    break;
                }
                case 242: {
                    offset = 18;
                    break;
                }
                case 243: {
                    offset = 37;
                    break;
                }
                case 244: {
                    offset = 16;
                    break;
                }
                case 245: {
                    offset = 68;
                    break;
                }
                case 246: {
                    offset = 143;
                    break;
                }
                case 247: {
                    offset = 226;
                    break;
                }
                case 248: {
                    offset = 198;
                    break;
                }
                case 249: {
                    offset = 173;
                    break;
                }
                case 250: {
                    offset = 27;
                    break;
                }
                case 251: {
                    offset = 231;
                    break;
                }
                case 252: {
                    offset = 204;
                    break;
                }
                case 253: {
                    offset = 154;
                    break;
                }
                case 254: {
                    offset = 92;
                    break;
                }
            }
            final int base = offset;
            // The low byte and the second byte of seed ^ key become the starting masks for even
            // and odd character positions.
            final int mixed = seed ^ key;
            // Subtracting the base wraps into 0 to 255. For example, a low byte of 10 with base 65
            // gives -55, then 201.
            int evenMask = (mixed & 0xFF) - base;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xFFFF) >>> 8) - base;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions run two separate mask chains, so each character depends only
            // on earlier characters at the same parity.
            for (int j = 0; j < charArray.length; ++j) {
                if (j % 2 == 0) {
                    charArray[j] ^= (char) evenMask;
                    // (m >>> 3 | m << 5) & 0xFF rotates the 8-bit mask right by 3; for example, 1
                    // becomes 32. The rotated mask is then XORed with the character just decoded,
                    // so the next mask depends on the output so far.
                    evenMask = (((evenMask >>> 3 | evenMask << 5) ^ charArray[j]) & 0xFF);
                }
                else {
                    charArray[j] ^= (char) oddMask;
                    oddMask = (((oddMask >>> 3 | oddMask << 5) ^ charArray[j]) & 0xFF);
                }
            }
            // Interned before caching, so equal texts share one instance.
            SubscriptionTipsLoader.decodedStrings[slot] = new String(charArray).intern();
        }
        return SubscriptionTipsLoader.decodedStrings[slot];
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(t), which tells
        // the compiler that path ends.
        throw (T) thrown;
    }
}
