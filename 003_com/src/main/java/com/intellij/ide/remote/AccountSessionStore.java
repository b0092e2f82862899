package com.intellij.ide.remote;

import com.intellij.ide.Prefs;
import com.intellij.ide.remote.ProjectHandle;
import com.intellij.ide.diagnostics.ProductInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.client.config.RequestConfig;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles account session lifecycle, persistence, and product info.
 */
public final class AccountSessionStore {
        private static final Charset                    utf8Charset;
        private static final byte[]                     keyBytes;
        @NotNull private final SessionContext context;
        @NotNull private final Map<@NotNull String, @NotNull String> settings;
        @NotNull private volatile ProductInfo accountInfo;
        private static final String[]                      encodedStrings;
        private static final String[]                      decodedStrings;

        static {
                try {
                        long seed = 102228936170804L;
                        String[] strings = new String[25];
                        int stringCount = 0;
                        String chunk = "";
                        int chunkLength = chunk.length();
                        char chunkSize = '\u0007';
                        int chunkPos = -1;
                        chunkLoop:
                        while (true) {
                                int initial = 66;
                                chunkPos++;
                                String piece = chunk.substring(chunkPos, chunkPos + chunkSize);
                                int mode = -1;
                                while (true) {
                                        int modeCopy = mode;
                                        int modeCopy2 = mode;
                                        char[] chars = piece.toCharArray();
                                        int charsLength = chars.length;
                                        int idx = 0;
                                        int end = charsLength;
                                        char[] chars1 = chars;
                                        int initial2 = initial;
                                        int cond;
                                        if (charsLength <= 1) {
                                                cond = 0;
                                        } else {
                                                cond = 1;
                                        }
                                        while (true) {
                                                if (cond != 0) {
                                                        int end2 = end;
                                                        char[] chars2 = chars1;
                                                        int idx2 = initial2;
                                                        end = end2;
                                                        if (end2 <= idx) {
                                                                String decoded = new String(chars1).intern();
                                                                int end3 = end;
                                                                switch (modeCopy) {
                                                                        case 0:
                                                                                strings[stringCount++] = decoded;
                                                                                if ((chunkPos += chunkSize) < chunkLength) {
                                                                                        chunkSize = chunk.charAt(chunkPos);
                                                                                        break;
                                                                                }
                                                                                encodedStrings = strings;
                                                                                decodedStrings = new String[25];
                                                                                utf8Charset = StandardCharsets.UTF_8;
                                                                                keyBytes = decodeString(124647570 - (char) -6976, 124647570 - (char) -32411, (int) seed)
                                                                                                .getBytes((Charset) ReflectionAccess.field(2166489337035081572L, seed).get(null));
                                                                                break chunkLoop;
                                                                        default:
                                                                                strings[stringCount++] = decoded;
                                                                                if ((chunkPos += chunkSize) < chunkLength) {
                                                                                        chunkSize = chunk.charAt(chunkPos);
                                                                                        continue chunkLoop;
                                                                                }
                                                                                chunk = "";
                                                                                chunkLength = chunk.length();
                                                                                chunkSize = '\u0019';
                                                                                chunkPos = -1;
                                                                                break;
                                                                }
                                                                initial = 80;
                                                                chunkPos++;
                                                                piece = chunk.substring(chunkPos, chunkPos + chunkSize);
                                                                mode = 0;
                                                                break;
                                                        }
                                                        cond = 0;
                                                        continue;
                                                }
                                                int end2 = initial2;
                                                char[] chars2 = chars1;
                                                int idx2 = idx;
                                                while (true) {
                                                        char[] chars3 = chars2;
                                                        int idx3 = idx2;
                                                        int end3 = end2;
                                                        char ch = chars2[idx2];
                                                        int mask;
                                                        switch (idx % 7) {
                                                                case 0:
                                                                        mask = 86;
                                                                        break;
                                                                case 1:
                                                                        mask = 50;
                                                                        break;
                                                                case 2:
                                                                        mask = 113;
                                                                        break;
                                                                case 3:
                                                                        mask = 2;
                                                                        break;
                                                                case 4:
                                                                        mask = 85;
                                                                        break;
                                                                case 5:
                                                                        mask = 30;
                                                                        break;
                                                                default:
                                                                        mask = 63;
                                                                        break;
                                                        }
                                                        chars3[idx3] = (char) (ch ^ (end3 ^ mask));
                                                        idx++;
                                                        if (initial2 != 0) {
                                                                cond = 1;
                                                                break;
                                                        }
                                                        end2 = initial2;
                                                        chars2 = chars1;
                                                        idx2 = initial2;
                                                }
                                        }
                                }
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        public AccountSessionStore(@NotNull SessionContext context, long seed) {
                try {
                        long keyA = seed ^ 0x5c94381af8efL;
                        if (context == null) {
                                throwFormatted(0);
                        }
                        Object sessionField = ReflectionAccess.field(6875098026720003675L, seed).get(null);
                        ReflectionAccess.field(6873630903269838066L, seed).set(this, sessionField);
                        this.context = context;
                        BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
                        Object[] args = ReflectionAccess.args(
                                decodeString(-552591120 - -12723, -552591120 - -12310, (int) seed),
                                build.getProductCode(),
                                decodeString(-552591120 - -12722, -552591120 - 4555, (int) seed),
                                build.asStringWithoutProductCodeAndSnapshot()
                        );
                        Method method = ReflectionAccess.method(6875231917702567559L, seed);
                        Map map;
                        try {
                                map = (Map) method.invoke(null, args);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        settings = map;
                        Object[] args1 = ReflectionAccess.args(keyA);
                        Method method1 = ReflectionAccess.method(6875282863435050573L, seed);
                        Object result;
                        try {
                                result = method1.invoke(null, args1);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        ReflectionAccess.field(6873630903269838066L, seed).set(this, result);
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        @NotNull
        private static ProductInfo loadAccountInfo(long seed) {
                try {
                        long keyA = seed ^ 0x236f46de08c4L;
                        int hiA = (int) (keyA >>> 32);
                        int loA = (int) (keyA << 32 >>> 32);
                        long keyB = seed ^ 0x660ca0e4cb86L;
                        int hiB = (int) (keyB >>> 32);
                        int loB = (int) (keyB << 32 >>> 32);
                        long keyC = seed ^ 0x3bdb69c774ffL;
                        int hiC = (int) (keyC >>> 32);
                        int loC = (int) (keyC << 32 >>> 32);
                        long keyD = seed ^ 0x23374af9c99bL;
                        int hiD = (int) (keyD >>> 32);
                        int loD = (int) (keyD << 32 >>> 32);
                        long keyE = seed ^ 0x1a68bd7754d0L;
                        int hiE = (int) (keyE >>> 32);
                        int loE = (int) (keyE << 32 >>> 32);
                        long keyF = seed ^ 0x1ae63933295dL;
                        Object[] args = ReflectionAccess.args(hiA, loA);
                        Method method = ReflectionAccess.method(-6375756303695397632L, seed);
                        String text;
                        try {
                                text = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        String text2 = text;
                        Object info = text2;
                        IllegalArgumentException e1;
                        outer:
                        {
                                if (seed > 0L) {
                                        if (info != null) {
                                                Object[] args1 = ReflectionAccess.args(text2, hiB, loB);
                                                Method method1 = ReflectionAccess.method(-6375791789453758232L, seed);
                                                ProductInfo productInfo;
                                                try {
                                                        productInfo = (ProductInfo) method1.invoke(null, args1);
                                                } catch (InvocationTargetException e2) {
                                                        throw e2.getTargetException();
                                                }
                                                try {
                                                        info = productInfo;
                                                        if (seed < 0L) {
                                                                break outer;
                                                        }
                                                        if (info != null) {
                                                                return new ProductInfoData(hiC, loC, productInfo);
                                                        }
                                                } catch (IllegalArgumentException e2) {
                                                        throw unwrapIllegalArgument(e2);
                                                }
                                        }
                                        try {
                                                Object[] args1 = ReflectionAccess.args(hiD, loD);
                                                Method method1 = ReflectionAccess.method(-6376177033784517697L, seed);
                                                try {
                                                        info = method1.invoke(null, args1);
                                                } catch (InvocationTargetException e2) {
                                                        throw e2.getTargetException();
                                                }
                                        } catch (IllegalArgumentException e2) {
                                                e1 = e2;
                                                throw unwrapIllegalArgument(e1);
                                        }
                                }
                        }
                        try {
                                Object info2 = info;
                                Object[] args1 = ReflectionAccess.args(hiE, loE);
                                Method method1 = ReflectionAccess.method(-6376220886854946184L, seed);
                                Object defaultValue;
                                try {
                                        defaultValue = method1.invoke(null, args1);
                                } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                }
                                Object[] args2 = ReflectionAccess.args(keyF, info2, defaultValue);
                                Method method2 = ReflectionAccess.method(-6375997923442207908L, seed);
                                ProductInfo productInfo;
                                try {
                                        productInfo = (ProductInfo) method2.invoke(null, args2);
                                } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                }
                                if (seed > 0L && productInfo == null) {
                                        Object[] args3 = ReflectionAccess.args(1);
                                        Method method3 = ReflectionAccess.method(-6373508491308592678L, seed);
                                        try {
                                                method3.invoke(null, args3);
                                        } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                        }
                                }
                                return productInfo;
                        } catch (IllegalArgumentException e2) {
                                e1 = e2;
                        }
                        throw unwrapIllegalArgument(e1);
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        @NotNull
        public SessionContext getContext(int hi, int lo) {
                try {
                        long key = (long) hi << 32 | (long) lo << 32 >>> 32;
                        try {
                                SessionContext sessionContext = (SessionContext) ReflectionAccess.field(-218507776288478936L, key).get(this);
                                if (sessionContext == null) {
                                        Object[] args = ReflectionAccess.args(2);
                                        Method method = ReflectionAccess.method(-220126354309461337L, key);
                                        try {
                                                method.invoke(null, args);
                                        } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                        }
                                }
                                return sessionContext;
                        } catch (IllegalArgumentException e1) {
                                throw unwrapIllegalArgument(e1);
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        public boolean isLoggedIn(long seed) {
                try {
                        try {
                                Object target = ReflectionAccess.field(2890583749098650507L, seed).get(this);
                                Object[] args = ReflectionAccess.noArgs();
                                Method method = ReflectionAccess.method(3074116151129398164L, seed);
                                try {
                                        return (String) method.invoke(target, args) != null;
                                } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                }
                        } catch (IllegalArgumentException e1) {
                                throw unwrapIllegalArgument(e1);
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        @NotNull
        public ProductInfo getAccountInfo(int hi, int lo) {
                try {
                        long key = (long) hi << 32 | (long) lo << 32 >>> 32;
                        try {
                                ProductInfo productInfo = (ProductInfo) ReflectionAccess.field(-2015899808605177968L, key).get(this);
                                if (productInfo == null) {
                                        Object[] args = ReflectionAccess.args(3);
                                        Method method = ReflectionAccess.method(-2017053587548155305L, key);
                                        try {
                                                method.invoke(null, args);
                                        } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                        }
                                }
                                return productInfo;
                        } catch (IllegalArgumentException e1) {
                                throw unwrapIllegalArgument(e1);
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        private void updateAccountInfo(@NotNull int hi, int lo, @NotNull ProductInfo info) {
                try {
                        long key = (long) hi << 32 | (long) lo << 32 >>> 32;
                        long keyA = key ^ 0x1dbd68a0d4bL;
                        long keyB = key ^ 0x78d4efb150c8L;
                        String[] strings = StringTable.loadStrings();
                        ProductInfo info1;
                        outer:
                        {
                                inner:
                                {
                                        IllegalArgumentException e1;
                                        try {
                                                info1 = info;
                                                if (strings != null) {
                                                        break outer;
                                                }
                                                if (info1 != null) {
                                                        break inner;
                                                }
                                        } catch (IllegalArgumentException e2) {
                                                try {
                                                        throw unwrapIllegalArgument(e2);
                                                } catch (IllegalArgumentException e3) {
                                                        e1 = e3;
                                                        throw unwrapIllegalArgument(e1);
                                                }
                                        }
                                        try {
                                                Object[] args = ReflectionAccess.args(4);
                                                Method method = ReflectionAccess.method(-6260075019090878647L, key);
                                                try {
                                                        method.invoke(null, args);
                                                } catch (InvocationTargetException e2) {
                                                        throw e2.getTargetException();
                                                }
                                        } catch (IllegalArgumentException e2) {
                                                e1 = e2;
                                                throw unwrapIllegalArgument(e1);
                                        }
                                }
                                ReflectionAccess.field(-6262159267533014386L, key).set(this, info);
                                info1 = info;
                        }
                        Object[] args = ReflectionAccess.args(info1, keyA);
                        Method method = ReflectionAccess.method(-6262411021317436012L, key);
                        JBAccountInfoService.JBAData data;
                        try {
                                data = (JBAccountInfoService.JBAData) method.invoke(null, args);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Object[] args1 = ReflectionAccess.args(data, keyB);
                        Method method1 = ReflectionAccess.method(-6262470929586938940L, key);
                        try {
                                method1.invoke(null, args1);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        @NotNull
        public CompletableFuture getLoginFuture(int hi, int lo) {
                try {
                        long key = (long) hi << 32 | (long) lo << 32 >>> 32;
                        try {
                                Object[] args = ReflectionAccess.args(
                                        (Supplier<List>)() -> {
                                                try {
                                                        long seedA = 118777299545086L;
                                                        long keyA = seedA ^ 0x40bac1ed5b31L;
                                                        int hiA = (int) (keyA >>> 32);
                                                        int loA = (int) (keyA << 32 >>> 32);
                                                        long keyB = seedA ^ 0x79943529ce8eL;
                                                        try {
                                                                Object[] args2 = ReflectionAccess.args(hiA, loA);
                                                                Method method2 = ReflectionAccess.method(2977918592007084440L, seedA);
                                                                Object service;
                                                                try {
                                                                        service = method2.invoke(null, args2);
                                                                } catch (InvocationTargetException e2) {
                                                                        throw e2.getTargetException();
                                                                }
                                                                Object[] args3 = ReflectionAccess.args(keyB);
                                                                Method method3 = ReflectionAccess.method(2944067935723032131L, seedA);
                                                                try {
                                                                        return (List) method3.invoke(service, args3);
                                                                } catch (InvocationTargetException e2) {
                                                                        throw e2.getTargetException();
                                                                }
                                                        } catch (Throwable e2) {
                                                                Object[] args2 = ReflectionAccess.noArgs();
                                                                Method method2 = ReflectionAccess.method(3052609172355024861L, seedA);
                                                                try {
                                                                        return (List) method2.invoke(null, args2);
                                                                } catch (InvocationTargetException e3) {
                                                                        throw e3.getTargetException();
                                                                }
                                                        }
                                                } catch (Throwable undeclared) {
                                                        throw sneakyThrow(undeclared);
                                                }
                                        },
                                        AppExecutorUtil.getAppExecutorService()
                                );
                                Method method = ReflectionAccess.method(2374672551004179243L, key);
                                CompletableFuture future;
                                try {
                                        future = (CompletableFuture) method.invoke(null, args);
                                } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                }
                                if (lo >= 0 && future == null) {
                                        Object[] args1 = ReflectionAccess.args(5);
                                        Method method1 = ReflectionAccess.method(2502857635317945581L, key);
                                        try {
                                                method1.invoke(null, args1);
                                        } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                        }
                                }
                                return future;
                        } catch (IllegalArgumentException e1) {
                                throw unwrapIllegalArgument(e1);
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        @NotNull
        public AccountLookup getSession(int hi, int lo) {
                try {
                        long key = (long) hi << 32 | (long) lo << 32 >>> 32;
                        long keyA = key ^ 0xcfbefb06beeL;
                        int hiA = (int) (keyA >>> 32);
                        int loA = (int) (keyA << 32 >>> 32);
                        long keyB = key ^ 0x2b38856deb0aL;
                        Object target = ReflectionAccess.field(4119433493498669757L, key).get(this);
                        Object[] args = ReflectionAccess.args(hiA, loA);
                        Method method = ReflectionAccess.method(4080906657151236394L, key);
                        String text;
                        try {
                                text = (String) method.invoke(target, args);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Object future0;
                        InvocationTargetException e1;
                        outer:
                        {
                                inner:
                                {
                                        AccountLookup lookup;
                                        IllegalArgumentException e2;
                                        try {
                                                future0 = text;
                                                if (lo < 0) {
                                                        break outer;
                                                }
                                                if (future0 != null) {
                                                        break inner;
                                                }
                                                Object[] args1 = ReflectionAccess.args(null);
                                                Method method1 = ReflectionAccess.method(4279512655374412781L, key);
                                                try {
                                                        lookup = (AccountLookup) method1.invoke(null, args1);
                                                } catch (InvocationTargetException e3) {
                                                        throw e3.getTargetException();
                                                }
                                                if (lookup != null) {
                                                        return lookup;
                                                }
                                        } catch (IllegalArgumentException e3) {
                                                try {
                                                        throw unwrapIllegalArgument(e3);
                                                } catch (IllegalArgumentException e4) {
                                                        e2 = e4;
                                                        throw unwrapIllegalArgument(e2);
                                                }
                                        }
                                        try {
                                                Object[] args1 = ReflectionAccess.args(6);
                                                Method method1 = ReflectionAccess.method(4119882521189617530L, key);
                                                try {
                                                        method1.invoke(null, args1);
                                                        return lookup;
                                                } catch (InvocationTargetException e3) {
                                                        throw e3.getTargetException();
                                                }
                                        } catch (IllegalArgumentException e3) {
                                                e2 = e3;
                                        }
                                        throw unwrapIllegalArgument(e2);
                                }
                                Object[] args1 = ReflectionAccess.args(
                                        (Supplier<AccountLookup>)() -> {
                                                try {
                                                        long seedA = 113649493606820L;
                                                        long keyA2 = seedA ^ 0x5122cd02c0a6L;
                                                        long keyB2 = seedA ^ 0x3d9fcf6db671L;
                                                        try {
                                                                Object target2 = ReflectionAccess.field(180646344336201566L, seedA).get(this);
                                                                Object[] args3 = ReflectionAccess.args(keyA2);
                                                                Method method3 = ReflectionAccess.method(235484870071216433L, seedA);
                                                                Object environment;
                                                                try {
                                                                        environment = method3.invoke(null, args3);
                                                                } catch (InvocationTargetException e5) {
                                                                        throw e5.getTargetException();
                                                                }
                                                                Object[] args4 = ReflectionAccess.args(keyB2, environment, text);
                                                                Method method4 = ReflectionAccess.method(183755093120753155L, seedA);
                                                                try {
                                                                        return (AccountLookup) method4.invoke(target2, args4);
                                                                } catch (InvocationTargetException e5) {
                                                                        throw e5.getTargetException();
                                                                }
                                                        } catch (Throwable e5) {
                                                                Object[] args3 = ReflectionAccess.args(null);
                                                                Method method3 = ReflectionAccess.method(56481686507835462L, seedA);
                                                                try {
                                                                        return (AccountLookup) method3.invoke(null, args3);
                                                                } catch (InvocationTargetException e6) {
                                                                        throw e6.getTargetException();
                                                                }
                                                        }
                                                } catch (Throwable undeclared) {
                                                        throw sneakyThrow(undeclared);
                                                }
                                        },
                                        AppExecutorUtil.getAppExecutorService()
                                );
                                Method method1 = ReflectionAccess.method(4279444990509224124L, key);
                                try {
                                        future0 = method1.invoke(null, args1);
                                } catch (InvocationTargetException e2) {
                                        e1 = e2;
                                        throw e1.getTargetException();
                                }
                        }
                        CompletableFuture future;
                        try {
                                if (false) {
                                        throw (InvocationTargetException) null;
                                }
                                future = (CompletableFuture) future0;
                        } catch (InvocationTargetException e2) {
                                e1 = e2;
                                throw e1.getTargetException();
                        }
                        try {
                                Object[] args1 = ReflectionAccess.args(
                                        future,
                                        keyB,
                                        (Supplier<String>)(
                                                () -> null
                                        )
                                );
                                Method method1 = ReflectionAccess.method(4119470921667055422L, key);
                                AccountLookup lookup;
                                try {
                                        lookup = (AccountLookup) method1.invoke(null, args1);
                                } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                }
                                if (lo > 0 && lookup == null) {
                                        Object[] args2 = ReflectionAccess.args(7);
                                        Method method2 = ReflectionAccess.method(4119882521189617530L, key);
                                        try {
                                                method2.invoke(null, args2);
                                        } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                        }
                                }
                                return lookup;
                        } catch (IllegalArgumentException e2) {
                                throw unwrapIllegalArgument(e2);
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        @NotNull
        public AccountLookup createSession(
                @Nullable long seed,
                @Nullable @NotNull String text,
                @NotNull ProductFormatter formatter,
                Map map
        ) {
                try {
                        long keyA = seed ^ 0x2c900cda3190L;
                        try {
                                if (formatter == null) {
                                        Object[] args = ReflectionAccess.args(8);
                                        Method method = ReflectionAccess.method(-2038225196230453792L, seed);
                                        try {
                                                method.invoke(null, args);
                                        } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                        }
                                }
                        } catch (IllegalArgumentException e2) {
                                throw unwrapIllegalArgument(e2);
                        }
                        Object[] args = ReflectionAccess.args(
                                (Supplier<AccountTask>)() -> {
                                        try {
                                                long seedA = 124174917437576L;
                                                long keyB = seedA ^ 0x5c53868a7847L;
                                                int hi1 = (int) (keyB >>> 32);
                                                int lo1 = (int) (keyB << 32 >>> 32);
                                                long keyC = seedA ^ 0x46906168c98aL;
                                                long keyD = seedA ^ 0x7f2839bc2825L;
                                                long keyE = seedA ^ 0x5ded60f47b94L;
                                                int hi2 = (int) (keyE >>> 32);
                                                int lo2 = (int) (keyE << 32 >>> 32);
                                                long keyF = seedA ^ 0x1dcaf8ea95eeL;
                                                long keyG = seedA ^ 0x488bb478eb3aL;
                                                long keyH = seedA ^ 0x7fbf722e1a7L;
                                                int hi3 = (int) (keyH >>> 32);
                                                int lo3 = (int) (keyH << 32 >>> 32);
                                                long keyI = seedA ^ 0x6ae8440427aaL;
                                                int hi4 = (int) (keyI >>> 32);
                                                int lo4 = (int) (keyI << 32 >>> 32);
                                                long keyJ = seedA ^ 0x5aea4b13cbb9L;
                                                long keyK = seedA ^ 0x7c465b6a4270L;
                                                int hi5 = (int) (keyK >>> 32);
                                                int lo5 = (int) (keyK << 32 >>> 32);
                                                long keyL = seedA ^ 0x142a487d02bfL;
                                                int hi6 = (int) (keyL >>> 32);
                                                int lo6 = (int) (keyL << 32 >>> 32);
                                                try {
                                                        Object[] args4 = ReflectionAccess.args(hi1, lo1);
                                                        Method method4 = ReflectionAccess.method(731181587982072558L, seedA);
                                                        RequestConfig config;
                                                        try {
                                                                config = (RequestConfig) method4.invoke(null, args4);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        RequestConfig config1 = config;
                                                        Object taskFactory = ReflectionAccess.field(841574266054631026L, seedA).get(this);
                                                        Object[] args5 = ReflectionAccess.args(keyC);
                                                        Method method5 = ReflectionAccess.method(750002786182684701L, seedA);
                                                        Object environment;
                                                        try {
                                                                environment = method5.invoke(null, args5);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        Object[] args6 = ReflectionAccess.args(keyD);
                                                        Method method6 = ReflectionAccess.method(841526740173229461L, seedA);
                                                        Object firstSetting;
                                                        try {
                                                                firstSetting = method6.invoke(config1, args6);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        Object[] args7 = ReflectionAccess.args(hi2, lo2);
                                                        Method method7 = ReflectionAccess.method(731411633590216022L, seedA);
                                                        Object secondSetting;
                                                        try {
                                                                secondSetting = method7.invoke(config1, args7);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        Object[] args8 = ReflectionAccess.args(keyF);
                                                        Method method8 = ReflectionAccess.method(841729386376094531L, seedA);
                                                        Object thirdSetting;
                                                        try {
                                                                thirdSetting = method8.invoke(config1, args8);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        Object[] args9 = ReflectionAccess.args(keyG);
                                                        Method method9 = ReflectionAccess.method(841646578594046239L, seedA);
                                                        Object fourthSetting;
                                                        try {
                                                                fourthSetting = method9.invoke(config1, args9);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        Consumer consumer = (Consumer<AccountSource>)(this::applyTokens);
                                                        Object[] args10 = ReflectionAccess.args(map, hi3, lo3);
                                                        Method method10 = ReflectionAccess.method(841863515863728931L, seedA);
                                                        Object mergedSettings;
                                                        try {
                                                                mergedSettings = method10.invoke(this, args10);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        Object[] args11 = ReflectionAccess.args(
                                                                environment, firstSetting, secondSetting, thirdSetting, true, fourthSetting, text, consumer, hi4, formatter, lo4, mergedSettings
                                                        );
                                                        Method method11 = ReflectionAccess.method(841788880405838819L, seedA);
                                                        AccountTask task;
                                                        try {
                                                                task = (AccountTask) method11.invoke(taskFactory, args11);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        AccountTask task1 = task;
                                                        Object[] args12 = ReflectionAccess.args(keyJ);
                                                        Method method12 = ReflectionAccess.method(841903613765204656L, seedA);
                                                        try {
                                                                method12.invoke(task1, args12);
                                                                return task1;
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                } catch (Throwable e4) {
                                                        Object[] args4 = ReflectionAccess.args(hi5, e4, lo5);
                                                        Method method4 = ReflectionAccess.method(841373471973771629L, seedA);
                                                        AccountResult result;
                                                        try {
                                                                result = (AccountResult) method4.invoke(null, args4);
                                                        } catch (InvocationTargetException e5) {
                                                                throw e5.getTargetException();
                                                        }
                                                        return new AccountTask<>(hi6, result, lo6, null);
                                                }
                                        } catch (Throwable undeclared) {
                                                throw sneakyThrow(undeclared);
                                        }
                                },
                                AppExecutorUtil.getAppExecutorService()
                        );
                        Method method = ReflectionAccess.method(-2163518774876616154L, seed);
                        CompletableFuture future;
                        try {
                                future = (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                        }
                        try {
                                Object[] args1 = ReflectionAccess.args(
                                        future,
                                        keyA,
                                        (Supplier<AccountResult>)(
                                                AccountResult::empty
                                        )
                                );
                                Method method1 = ReflectionAccess.method(-2039766337488431708L, seed);
                                Object pending;
                                try {
                                        pending = method1.invoke(null, args1);
                                } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                }
                                Object[] args2 = ReflectionAccess.args(
                                        pending,
                                        (Function<AccountResult, AccountResult>)(
                                                result -> {
                                                        try {
                                                                long seedA = 128293107386765L;
                                                                Object[] args4 = ReflectionAccess.args(
                                                                        (Function<AccountSource, ProductInfo>)(
                                                                                source -> {
                                                                                        try {
                                                                                                long seedB = 54796249441365L;
                                                                                                long keyB = seedB ^ 0x348b20af28bcL;
                                                                                                String[] strings = StringTable.loadStrings();
                                                                                                AccountSource source1;
                                                                                                try {
                                                                                                        source1 = source;
                                                                                                        if (strings == null) {
                                                                                                                if (source1 == null) {
                                                                                                                        return null;
                                                                                                                }
                                                                                                                source1 = source;
                                                                                                        }
                                                                                                } catch (IllegalArgumentException e4) {
                                                                                                        throw unwrapIllegalArgument(e4);
                                                                                                }
                                                                                                Object[] args5 = ReflectionAccess.args(keyB);
                                                                                                Method method5 = ReflectionAccess.method(-6378810818539309461L, seedB);
                                                                                                AccountSource source2 = source1;
                                                                                                try {
                                                                                                        return (ProductInfo) method5.invoke(source2, args5);
                                                                                                } catch (InvocationTargetException e4) {
                                                                                                        throw e4.getTargetException();
                                                                                                }
                                                                                        } catch (Throwable undeclared) {
                                                                                                throw sneakyThrow(undeclared);
                                                                                        }
                                                                                }
                                                                        ),
                                                                        seedA ^ 0x26f32d91870aL
                                                                );
                                                                Method method4 = ReflectionAccess.method(-3842107898541776178L, seedA);
                                                                try {
                                                                        return (AccountResult) method4.invoke(result, args4);
                                                                } catch (InvocationTargetException e3) {
                                                                        throw e3.getTargetException();
                                                                }
                                                        } catch (Throwable undeclared) {
                                                                throw sneakyThrow(undeclared);
                                                        }
                                                }
                                        )
                                );
                                Method method2 = ReflectionAccess.method(-2170643291212863150L, seed);
                                AccountLookup lookup;
                                try {
                                        lookup = (AccountLookup) method2.invoke(null, args2);
                                } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                }
                                if (seed >= 0L && lookup == null) {
                                        Object[] args3 = ReflectionAccess.args(9);
                                        Method method3 = ReflectionAccess.method(-2038225196230453792L, seed);
                                        try {
                                                method3.invoke(null, args3);
                                        } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                        }
                                }
                                return lookup;
                        } catch (IllegalArgumentException e2) {
                                throw unwrapIllegalArgument(e2);
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        @NotNull
        public AccountLookup createTemporarySession(
                @Nullable long seed,
                @Nullable @NotNull String text,
                @NotNull ProductFormatter formatter,
                Map map
        ) {
                try {
                        long keyA = seed ^ 0x9b95d6bce44L;
                        try {
                                if (formatter == null) {
                                        Object[] args = ReflectionAccess.args(10);
                                        Method method = ReflectionAccess.method(-51894061296072431L, seed);
                                        try {
                                                method.invoke(null, args);
                                        } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                        }
                                }
                        } catch (IllegalArgumentException e2) {
                                throw unwrapIllegalArgument(e2);
                        }
                        Object[] args = ReflectionAccess.args(
                                (Supplier<AccountTask>)() -> {
                                        try {
                                                long seedA = 89967687101846L;
                                                long keyB = seedA ^ 0x7d6f03559d59L;
                                                int hi1 = (int) (keyB >>> 32);
                                                int lo1 = (int) (keyB << 32 >>> 32);
                                                long keyC = seedA ^ 0x67ace4b72c94L;
                                                long keyD = seedA ^ 0x5e14bc63cd3bL;
                                                long keyE = seedA ^ 0x7cd1e52b9e8aL;
                                                int hi2 = (int) (keyE >>> 32);
                                                int lo2 = (int) (keyE << 32 >>> 32);
                                                long keyF = seedA ^ 0x3cf67d3570f0L;
                                                long keyG = seedA ^ 0x69b731a70e24L;
                                                long keyH = seedA ^ 0x26c772fd04b9L;
                                                int hi3 = (int) (keyH >>> 32);
                                                int lo3 = (int) (keyH << 32 >>> 32);
                                                long keyI = seedA ^ 0x4bd4c1dbc2b4L;
                                                int hi4 = (int) (keyI >>> 32);
                                                int lo4 = (int) (keyI << 32 >>> 32);
                                                long keyJ = seedA ^ 0x7fd8886cf490L;
                                                int hi5 = (int) (keyJ >>> 32);
                                                int lo5 = (int) (keyJ << 32 >>> 32);
                                                long keyK = seedA ^ 0x5d7adeb5a76eL;
                                                int hi6 = (int) (keyK >>> 32);
                                                int lo6 = (int) (keyK << 32 >>> 32);
                                                long keyL = seedA ^ 0x3516cda2e7a1L;
                                                int hi7 = (int) (keyL >>> 32);
                                                int lo7 = (int) (keyL << 32 >>> 32);
                                                try {
                                                        Object[] args3 = ReflectionAccess.args(hi1, lo1);
                                                        Method method3 = ReflectionAccess.method(-1208217064210833424L, seedA);
                                                        RequestConfig config;
                                                        try {
                                                                config = (RequestConfig) method3.invoke(null, args3);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        RequestConfig config1 = config;
                                                        Object taskFactory = ReflectionAccess.field(-1246372938323313812L, seedA).get(this);
                                                        Object[] args4 = ReflectionAccess.args(keyC);
                                                        Method method4 = ReflectionAccess.method(-1191577361470520061L, seedA);
                                                        Object environment;
                                                        try {
                                                                environment = method4.invoke(null, args4);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        Object[] args5 = ReflectionAccess.args(keyD);
                                                        Method method5 = ReflectionAccess.method(-1246488706830079861L, seedA);
                                                        Object firstSetting;
                                                        try {
                                                                firstSetting = method5.invoke(config1, args5);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        Object[] args6 = ReflectionAccess.args(hi2, lo2);
                                                        Method method6 = ReflectionAccess.method(-1209112879947300792L, seedA);
                                                        Object secondSetting;
                                                        try {
                                                                secondSetting = method6.invoke(config1, args6);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        Object[] args7 = ReflectionAccess.args(keyF);
                                                        Method method7 = ReflectionAccess.method(-1247412063774734755L, seedA);
                                                        Object thirdSetting;
                                                        try {
                                                                thirdSetting = method7.invoke(config1, args7);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        Object[] args8 = ReflectionAccess.args(keyG);
                                                        Method method8 = ReflectionAccess.method(-1247496933130730495L, seedA);
                                                        Object fourthSetting;
                                                        try {
                                                                fourthSetting = method8.invoke(config1, args8);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        Consumer consumer = (Consumer<AccountSource>)(this::applyTokens);
                                                        Object[] args9 = ReflectionAccess.args(map, hi3, lo3);
                                                        Method method9 = ReflectionAccess.method(-1247277929940605379L, seedA);
                                                        Object mergedSettings;
                                                        try {
                                                                mergedSettings = method9.invoke(this, args9);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        Object[] args10 = ReflectionAccess.args(
                                                                environment, firstSetting, secondSetting, thirdSetting, false, fourthSetting, text, consumer, hi4, formatter, lo4, mergedSettings
                                                        );
                                                        Method method10 = ReflectionAccess.method(-1247352260323090691L, seedA);
                                                        Object pendingTask;
                                                        try {
                                                                pendingTask = method10.invoke(taskFactory, args10);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                        Object[] args11 = ReflectionAccess.args(
                                                                (Function<AccountSource, ProductInfo>)(
                                                                        source -> {
                                                                                try {
                                                                                        long seedB = 23972954170060L;
                                                                                        long keyB2 = seedB ^ 0x1090bd3e6e25L;
                                                                                        String[] strings = StringTable.loadStrings();
                                                                                        AccountSource source1;
                                                                                        try {
                                                                                                source1 = source;
                                                                                                if (strings == null) {
                                                                                                        if (source1 == null) {
                                                                                                                return null;
                                                                                                        }
                                                                                                        source1 = source;
                                                                                                }
                                                                                        } catch (IllegalArgumentException e6) {
                                                                                                throw unwrapIllegalArgument(e6);
                                                                                        }
                                                                                        Object[] args12 = ReflectionAccess.args(keyB2);
                                                                                        Method method12 = ReflectionAccess.method(-2170509342374432526L, seedB);
                                                                                        AccountSource source2 = source1;
                                                                                        try {
                                                                                                return (ProductInfo) method12.invoke(source2, args12);
                                                                                        } catch (InvocationTargetException e6) {
                                                                                                throw e6.getTargetException();
                                                                                        }
                                                                                } catch (Throwable undeclared) {
                                                                                        throw sneakyThrow(undeclared);
                                                                                }
                                                                        }
                                                                ),
                                                                hi5,
                                                                lo5
                                                        );
                                                        Method method11 = ReflectionAccess.method(-1247126923767102040L, seedA);
                                                        try {
                                                                return (AccountTask) method11.invoke(pendingTask, args11);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                } catch (Throwable e4) {
                                                        Object[] args3 = ReflectionAccess.args(hi6, e4, lo6);
                                                        Method method3 = ReflectionAccess.method(-1246642176869208973L, seedA);
                                                        AccountResult result;
                                                        try {
                                                                result = (AccountResult) method3.invoke(null, args3);
                                                        } catch (InvocationTargetException e5) {
                                                                throw e5.getTargetException();
                                                        }
                                                        return new AccountTask<>(hi7, result, lo7, null);
                                                }
                                        } catch (Throwable undeclared) {
                                                throw sneakyThrow(undeclared);
                                        }
                                },
                                AppExecutorUtil.getAppExecutorService()
                        );
                        Method method = ReflectionAccess.method(-213703858843068713L, seed);
                        CompletableFuture future;
                        try {
                                future = (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                        }
                        try {
                                Object[] args1 = ReflectionAccess.args(
                                        future,
                                        (Supplier<AccountTask>)() -> {
                                                try {
                                                        long seedA = 57697737565179L;
                                                        long keyB = seedA ^ 0x50bc3c83e9ccL;
                                                        int hi = (int) (keyB >>> 32);
                                                        int lo = (int) (keyB << 32 >>> 32);
                                                        Object[] args3 = ReflectionAccess.noArgs();
                                                        Method method3 = ReflectionAccess.method(-2212601181006530513L, seedA);
                                                        AccountResult result;
                                                        try {
                                                                result = (AccountResult) method3.invoke(null, args3);
                                                        } catch (InvocationTargetException e3) {
                                                                throw e3.getTargetException();
                                                        }
                                                        return new AccountTask<>(hi, result, lo, null);
                                                } catch (Throwable undeclared) {
                                                        throw sneakyThrow(undeclared);
                                                }
                                        },
                                        keyA
                                );
                                Method method1 = ReflectionAccess.method(-216031480696011813L, seed);
                                AccountLookup lookup;
                                try {
                                        lookup = (AccountLookup) method1.invoke(null, args1);
                                } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                }
                                if (seed > 0L && lookup == null) {
                                        Object[] args2 = ReflectionAccess.args(11);
                                        Method method2 = ReflectionAccess.method(-51894061296072431L, seed);
                                        try {
                                                method2.invoke(null, args2);
                                        } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                        }
                                }
                                return lookup;
                        } catch (IllegalArgumentException e2) {
                                throw unwrapIllegalArgument(e2);
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        private void applyTokens(AccountSource source) {
                try {
                        long seed = 140157322934530L;
                        long keyA = seed ^ 0x7a25f526b5ebL;
                        long keyB = seed ^ 0x24ebb9049804L;
                        try {
                                if (source != null) {
                                        Object[] args = ReflectionAccess.args(keyA);
                                        Method method = ReflectionAccess.method(4192472976152734524L, seed);
                                        Object token;
                                        try {
                                                token = method.invoke(source, args);
                                        } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                        }
                                        Object[] args1 = ReflectionAccess.args(token, keyB);
                                        Method method1 = ReflectionAccess.method(4192677689461391417L, seed);
                                        try {
                                                method1.invoke(this, args1);
                                        } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                        }
                                }
                        } catch (IllegalArgumentException e1) {
                                throw unwrapIllegalArgument(e1);
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        public void saveAccountInfo(ProductInfo info, long seed) {
                try {
                        long keyA = seed ^ 0xaafec2b0b3aL;
                        int hiA = (int) (keyA >>> 32);
                        int loA = (int) (keyA << 32 >>> 32);
                        long keyB = seed ^ 0x7c3304e0365L;
                        long keyC = seed ^ 0x7be8d788f0e7L;
                        int hiC = (int) (keyC >>> 32);
                        int loC = (int) (keyC << 32 >>> 32);
                        long keyD = seed ^ 0x5c24249c8ee4L;
                        long keyE = seed ^ 0x77a5779ae040L;
                        long keyF = seed ^ 0x4490c468a5b1L;
                        int hiF = (int) (keyF >>> 32);
                        int loF = (int) (keyF << 32 >>> 32);
                        long keyG = seed ^ 0x150f3f3a9d60L;
                        int hiG = (int) (keyG >>> 32);
                        int loG = (int) (keyG << 32 >>> 32);
                        String[] strings = StringTable.loadStrings();
                        ProductInfo info1;
                        outer:
                        {
                                IllegalArgumentException e1;
                                try {
                                        info1 = info;
                                        if (strings != null) {
                                                break outer;
                                        }
                                        if (info1 == null) {
                                                return;
                                        }
                                } catch (IllegalArgumentException e2) {
                                        try {
                                                throw unwrapIllegalArgument(e2);
                                        } catch (IllegalArgumentException e3) {
                                                e1 = e3;
                                                throw unwrapIllegalArgument(e1);
                                        }
                                }
                                try {
                                        Object[] args = ReflectionAccess.args(hiA, loA, info);
                                        Method method = ReflectionAccess.method(-6760337605002396674L, seed);
                                        try {
                                                method.invoke(this, args);
                                                info1 = info;
                                        } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                        }
                                } catch (IllegalArgumentException e2) {
                                        e1 = e2;
                                        throw unwrapIllegalArgument(e1);
                                }
                        }
                        Object[] args = ReflectionAccess.noArgs();
                        Method method = ReflectionAccess.method(-6875233855968882261L, seed);
                        ProductInfo info2 = info1;
                        Object firstPart;
                        try {
                                firstPart = method.invoke(info2, args);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Object[] args1 = ReflectionAccess.args(keyB);
                        Method method1 = ReflectionAccess.method(-6867278710773289497L, seed);
                        Object secondPart;
                        try {
                                secondPart = method1.invoke(info, args1);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Object[] args2 = ReflectionAccess.args(hiC, loC);
                        Method method2 = ReflectionAccess.method(-6653155955364191709L, seed);
                        Object thirdPart;
                        try {
                                thirdPart = method2.invoke(info, args2);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Object[] args3 = ReflectionAccess.args(keyD, firstPart, secondPart, thirdPart);
                        Method method3 = ReflectionAccess.method(-6760433463705506632L, seed);
                        try {
                                method3.invoke(null, args3);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Object[] args4 = ReflectionAccess.args(keyE);
                        Method method4 = ReflectionAccess.method(-6646961453861056547L, seed);
                        boolean flag;
                        try {
                                flag = (Boolean) method4.invoke(null, args4);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        if (flag) {
                                Object[] args5 = ReflectionAccess.args(hiF, loF);
                                Method method5 = ReflectionAccess.method(-6885287069860171809L, seed);
                                ProjectHandle handle;
                                try {
                                        handle = (ProjectHandle) method5.invoke(null, args5);
                                } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                }
                                ProjectHandle handle1;
                                Object[] args6;
                                outer2:
                                {
                                        try {
                                                handle1 = handle;
                                                args6 = strings;
                                                if (seed < 0L) {
                                                        break outer2;
                                                }
                                                if (args6 == null) {
                                                        if (handle1 == null) {
                                                                return;
                                                        }
                                                        handle1 = handle;
                                                }
                                        } catch (IllegalArgumentException e1) {
                                                throw unwrapIllegalArgument(e1);
                                        }
                                        args6 = ReflectionAccess.args(hiG, loG);
                                }
                                Method method6 = ReflectionAccess.method(-6868329815148549356L, seed);
                                ProjectHandle handle2 = handle1;
                                Object[] args7 = args6;
                                try {
                                        method6.invoke(handle2, args7);
                                } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                }
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        public void clearAccountData(long seed) {
                try {
                        long keyA = seed ^ 0x985cdc1f7fdL;
                        int hiA = (int) (keyA >>> 32);
                        int loA = (int) (keyA << 32 >>> 32);
                        long keyB = seed ^ 0x78c2f6620c20L;
                        int hiB = (int) (keyB >>> 32);
                        int loB = (int) (keyB << 32 >>> 32);
                        long keyC = seed ^ 0x2bcc990dcbd7L;
                        int hiC = (int) (keyC >>> 32);
                        int loC = (int) (keyC << 32 >>> 32);
                        long keyD = seed ^ 0x7fb1a88bae71L;
                        int hiD = (int) (keyD >>> 32);
                        int loD = (int) (keyD << 32 >>> 32);
                        long keyE = seed ^ 0x10b459f23c8L;
                        long keyF = seed ^ 0x5ec402969efbL;
                        Object target = ReflectionAccess.field(-6541426155086137682L, seed).get(this);
                        Object[] args = ReflectionAccess.args(hiA, loA);
                        Method method = ReflectionAccess.method(-6579390145555389127L, seed);
                        String text;
                        try {
                                text = (String) method.invoke(target, args);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        String text2 = text;
                        Object[] args1 = ReflectionAccess.args(
                                hiB,
                                loB,
                                ReflectionAccess.field(-6542212622588216313L, seed).get(null)
                        );
                        Method method1 = ReflectionAccess.method(-6542597035637015324L, seed);
                        try {
                                method1.invoke(this, args1);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Object[] args2 = ReflectionAccess.args(hiC, loC);
                        Method method2 = ReflectionAccess.method(-6542007232286162146L, seed);
                        String key1;
                        try {
                                key1 = (String) method2.invoke(null, args2);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Prefs.remove(key1);
                        Object[] args3 = ReflectionAccess.args(hiD, loD);
                        Method method3 = ReflectionAccess.method(-6541926005439737269L, seed);
                        String key2;
                        try {
                                key2 = (String) method3.invoke(null, args3);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Prefs.remove(key2);
                        Object[] args4 = ReflectionAccess.args(keyE);
                        Method method4 = ReflectionAccess.method(-6541839008193068799L, seed);
                        String key3;
                        try {
                                key3 = (String) method4.invoke(null, args4);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Prefs.remove(key3);
                        Object store = ReflectionAccess.field(-6541049340022198042L, seed).get(this);
                        Object[] args5 = ReflectionAccess.args(keyF, text2);
                        Method method5 = ReflectionAccess.method(-6541779976771634165L, seed);
                        try {
                                method5.invoke(store, args5);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        @Nullable
        private static String getPrefString(int hi, int lo) {
                try {
                        long key = (long) hi << 32 | (long) lo << 32 >>> 32;
                        long keyA = key ^ 0x25604d476559L;
                        int hiA = (int) (keyA >>> 32);
                        int loA = (int) (keyA << 32 >>> 32);
                        long keyB = key ^ 0x9d1a313d2dfL;
                        Object[] args = ReflectionAccess.args(hiA, loA);
                        Method method = ReflectionAccess.method(7934834726073997667L, key);
                        String prefKey;
                        try {
                                prefKey = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Object[] args1 = ReflectionAccess.args(Prefs.get(prefKey, null), keyB);
                        Method method1 = ReflectionAccess.method(7933422887151143301L, key);
                        try {
                                return (String) method1.invoke(null, args1);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        @Nullable
        private static String readPrefValue(int hi, int lo) {
                try {
                        long key = (long) hi << 32 | (long) lo << 32 >>> 32;
                        long keyA = key ^ 0x48428b4f9db4L;
                        int hiA = (int) (keyA >>> 32);
                        int loA = (int) (keyA << 32 >>> 32);
                        long keyB = key ^ 0x308e549d4f94L;
                        Object[] args = ReflectionAccess.args(hiA, loA);
                        Method method = ReflectionAccess.method(-912686343173286531L, key);
                        String prefKey;
                        try {
                                prefKey = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Object[] args1 = ReflectionAccess.args(Prefs.get(prefKey, null), keyB);
                        Method method1 = ReflectionAccess.method(-913642164484336434L, key);
                        try {
                                return (String) method1.invoke(null, args1);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        @Nullable
        private static String readPrefByKey(int hi, int lo) {
                try {
                        long key = (long) hi << 32 | (long) lo << 32 >>> 32;
                        long keyA = key ^ 0x5b82ac7429bfL;
                        long keyB = key ^ 0x989af341380L;
                        Object[] args = ReflectionAccess.args(keyA);
                        Method method = ReflectionAccess.method(-5818120080131568778L, key);
                        String prefKey;
                        try {
                                prefKey = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Object[] args1 = ReflectionAccess.args(Prefs.get(prefKey, null), keyB);
                        Method method1 = ReflectionAccess.method(-5816910959419143974L, key);
                        try {
                                return (String) method1.invoke(null, args1);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        private static void savePrefs(long seed, String text1, String text2, String text3) {
                try {
                        long keyA = seed ^ 0x585a7d84229L;
                        int hiA = (int) (keyA >>> 32);
                        int loA = (int) (keyA << 32 >>> 32);
                        long keyB = seed ^ 0x320e92253ecaL;
                        long keyC = seed ^ 0x51f8965e278fL;
                        int hiC = (int) (keyC >>> 32);
                        int loC = (int) (keyC << 32 >>> 32);
                        long keyD = seed ^ 0x2f427b4aaa36L;
                        String[] strings = StringTable.loadStrings();
                        Object[] args = ReflectionAccess.args(hiA, loA);
                        Method method = ReflectionAccess.method(3226883406085851872L, seed);
                        String key1;
                        try {
                                key1 = (String) method.invoke(null, args);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Object[] args1 = ReflectionAccess.args(keyB, text1);
                        Method method1 = ReflectionAccess.method(3229002980705977421L, seed);
                        String value1;
                        try {
                                value1 = (String) method1.invoke(null, args1);
                        } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                        }
                        Prefs.put(key1, value1);
                        String[] strings1 = strings;
                        IllegalArgumentException e1;
                        IllegalArgumentException e2;
                        outer:
                        {
                                IllegalArgumentException e3;
                                inner:
                                {
                                        String text;
                                        String[] strings2;
                                        prepared:
                                        {
                                                secondSkipped:
                                                {
                                                        afterSecond:
                                                        {
                                                                IllegalArgumentException e4;
                                                                try {
                                                                        text = text2;
                                                                        strings2 = strings1;
                                                                        if (seed <= 0L) {
                                                                                break prepared;
                                                                        }
                                                                        if (strings2 != null) {
                                                                                break secondSkipped;
                                                                        }
                                                                        if (text == null) {
                                                                                break afterSecond;
                                                                        }
                                                                } catch (IllegalArgumentException e5) {
                                                                        try {
                                                                                throw unwrapIllegalArgument(e5);
                                                                        } catch (
                                                                                IllegalArgumentException e6)
                                                                        {
                                                                                e4 = e6;
                                                                                throw unwrapIllegalArgument(e4);
                                                                        }
                                                                }
                                                                try {
                                                                        Object[] args2 = ReflectionAccess.args(hiC, loC);
                                                                        Method method2 = ReflectionAccess.method(3226906907688721333L, seed);
                                                                        String key2;
                                                                        try {
                                                                                key2 = (String) method2.invoke(null, args2);
                                                                        } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                        }
                                                                        Object[] args3 = ReflectionAccess.args(keyB, text2);
                                                                        Method method3 = ReflectionAccess.method(3229002980705977421L, seed);
                                                                        String value2;
                                                                        try {
                                                                                value2 = (String) method3.invoke(null, args3);
                                                                        } catch (InvocationTargetException e5) {
                                                                                throw e5.getTargetException();
                                                                        }
                                                                        Prefs.put(key2, value2);
                                                                        break afterSecond;
                                                                } catch (IllegalArgumentException e5) {
                                                                        e4 = e5;
                                                                }
                                                                throw unwrapIllegalArgument(e4);
                                                        }
                                                        text = text3;
                                                }
                                                try {
                                                        strings2 = strings1;
                                                } catch (IllegalArgumentException e4) {
                                                        e3 = e4;
                                                        break inner;
                                                }
                                        }
                                        removeKey:
                                        {
                                                removeThird:
                                                {
                                                        try {
                                                                if (strings2 != null) {
                                                                        break removeKey;
                                                                }
                                                                if (text == null) {
                                                                        break removeThird;
                                                                }
                                                        } catch (IllegalArgumentException e4) {
                                                                e3 = e4;
                                                                break inner;
                                                        }
                                                        try {
                                                                try {
                                                                        Object[] args2 = ReflectionAccess.args(keyD);
                                                                        Method method2 = ReflectionAccess.method(3226994455765469439L, seed);
                                                                        String key2;
                                                                        try {
                                                                                key2 = (String) method2.invoke(null, args2);
                                                                        } catch (InvocationTargetException e4) {
                                                                                throw e4.getTargetException();
                                                                        }
                                                                        Object[] args3 = ReflectionAccess.args(keyB, text3);
                                                                        Method method3 = ReflectionAccess.method(3229002980705977421L, seed);
                                                                        String value2;
                                                                        try {
                                                                                value2 = (String) method3.invoke(null, args3);
                                                                        } catch (InvocationTargetException e4) {
                                                                                throw e4.getTargetException();
                                                                        }
                                                                        Prefs.put(key2, value2);
                                                                        if (strings1 == null) {
                                                                                return;
                                                                        }
                                                                } catch (IllegalArgumentException e4) {
                                                                        e1 = e4;
                                                                        break outer;
                                                                }
                                                        } catch (IllegalArgumentException e4) {
                                                                e2 = e4;
                                                                throw unwrapIllegalArgument(e2);
                                                        }
                                                }
                                                try {
                                                        Object[] args2 = ReflectionAccess.args(keyD);
                                                        Method method2 = ReflectionAccess.method(3226994455765469439L, seed);
                                                        try {
                                                                text = (String) method2.invoke(null, args2);
                                                        } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                        }
                                                } catch (IllegalArgumentException e4) {
                                                        e2 = e4;
                                                        throw unwrapIllegalArgument(e2);
                                                }
                                        }
                                        Prefs.remove(text);
                                        return;
                                }
                                try {
                                        throw unwrapIllegalArgument(e3);
                                } catch (IllegalArgumentException e4) {
                                        e1 = e4;
                                }
                        }
                        try {
                                throw unwrapIllegalArgument(e1);
                        } catch (IllegalArgumentException e3) {
                                e2 = e3;
                        }
                        throw unwrapIllegalArgument(e2);
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        private static String decodeTextB(int hi, int lo) {
                return decodeString(
                        -785240370 - -13404,
                        785240370 + 6593,
                        (int) ((long) hi << 32 | (long) lo << 32 >>> 32)
                );
        }

        private static String decodeTextK(int hi, int lo) {
                return decodeString(
                        -525066420 - 6335,
                        -525066420 - -24535,
                        (int) ((long) hi << 32 | (long) lo << 32 >>> 32)
                );
        }

        private static String decodeTextP(long seed) {
                return decodeString(228586080 + (char) -26413, 228586080 + (char) -11135, (int) seed);
        }

        private static String encryptValue(long seed, String text) {
                try {
                        long keyA = seed ^ 0x6fe840d48bd5L;
                        String[] strings = StringTable.loadStrings();
                        IllegalArgumentException e1;
                        try {
                                String text1 = text;
                                if (strings != null) {
                                        return text1;
                                }
                                if (text1 == null) {
                                        text1 = null;
                                        return text1;
                                }
                        } catch (IllegalArgumentException e2) {
                                try {
                                        throw unwrapIllegalArgument(e2);
                                } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                        throw unwrapIllegalArgument(e1);
                                }
                        }
                        try {
                                Object[] args = ReflectionAccess.noArgs();
                                Method method = ReflectionAccess.method(1297337696826819329L, seed);
                                Object codec;
                                try {
                                        codec = method.invoke(null, args);
                                } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                }
                                Object[] args1 = ReflectionAccess.args(
                                        keyA,
                                        text.getBytes((Charset) ReflectionAccess.field(1300559326813342584L, seed).get(null))
                                );
                                Method method1 = ReflectionAccess.method(1300630738901320179L, seed);
                                byte[] bytes;
                                try {
                                        bytes = (byte[]) method1.invoke(null, args1);
                                } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                }
                                Object[] args2 = ReflectionAccess.args(bytes);
                                Method method2 = ReflectionAccess.method(1297269132147483312L, seed);
                                byte[] bytes1;
                                try {
                                        bytes1 = (byte[]) method2.invoke(codec, args2);
                                } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                }
                                return new String(bytes1, (Charset) ReflectionAccess.field(1300559326813342584L, seed).get(null));
                        } catch (IllegalArgumentException e2) {
                                e1 = e2;
                        }
                        throw unwrapIllegalArgument(e1);
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        static String decryptValue(String text, long seed) {
                try {
                        long keyA = seed ^ 0x20afaafb2516L;
                        try {
                                if (text != null) {
                                        Object[] args = ReflectionAccess.noArgs();
                                        Method method = ReflectionAccess.method(-4817473665091415583L, seed);
                                        Object codec;
                                        try {
                                                codec = method.invoke(null, args);
                                        } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                        }
                                        Object[] args1 = ReflectionAccess.args(
                                                text.getBytes(
                                                        (Charset) ReflectionAccess
                                                                .field(-4841426126458296901L, seed)
                                                                .get(null)
                                                )
                                        );
                                        Method method1 = ReflectionAccess.method(-4718400135891432454L, seed);
                                        byte[] bytes;
                                        try {
                                                bytes = (byte[]) method1.invoke(codec, args1);
                                        } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                        }
                                        Object[] args2 = ReflectionAccess.args(keyA, bytes);
                                        Method method2 = ReflectionAccess.method(-4841497675582574800L, seed);
                                        byte[] bytes1;
                                        try {
                                                bytes1 = (byte[]) method2.invoke(null, args2);
                                        } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                        }
                                        return new String(
                                                bytes1,
                                                (Charset) ReflectionAccess.field(-4841426126458296901L, seed).get(null)
                                        );
                                }
                                return null;
                        } catch (IllegalArgumentException e1) {
                                throw unwrapIllegalArgument(e1);
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        private static byte[] xorBytes(long seed, byte[] bytes) {
                try {
                        byte[] keyBytes1 = (byte[]) ReflectionAccess.field(-7363194179783700208L, seed).get(null);
                        int i = 0;
                        byte[] bytes2;
                        try {
                                for (; i < bytes.length; i++) {
                                        bytes2 = bytes;
                                        if (seed < 0L) {
                                                return bytes2;
                                        }
                                        bytes2[i] ^= keyBytes1[
                                                i % keyBytes1.length
                                        ];
                                }
                        } catch (IllegalArgumentException e1) {
                                throw unwrapIllegalArgument(e1);
                        }
                        bytes2 = bytes;
                        return bytes2;
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        @NotNull
        private Map mergeSettings(Map map, int hi, int lo) {
                try {
                        long key = (long) hi << 32 | (long) lo << 32 >>> 32;
                        String[] strings = StringTable.loadStrings();
                        Map map1;
                        outer:
                        {
                                inner:
                                {
                                        IllegalArgumentException e1;
                                        try {
                                                map1 = map;
                                                if (strings != null) {
                                                        break outer;
                                                }
                                                Object[] args = ReflectionAccess.noArgs();
                                                Method method = ReflectionAccess.method(-1707067810296052561L, key);
                                                Map map2 = map1;
                                                boolean empty;
                                                try {
                                                        empty = (Boolean) method.invoke(map2, args);
                                                } catch (InvocationTargetException e2) {
                                                        throw e2.getTargetException();
                                                }
                                                if (!empty) {
                                                        break inner;
                                                }
                                        } catch (IllegalArgumentException e2) {
                                                try {
                                                        throw unwrapIllegalArgument(e2);
                                                } catch (IllegalArgumentException e3) {
                                                        e1 = e3;
                                                        throw unwrapIllegalArgument(e1);
                                                }
                                        }
                                        try {
                                                map1 = (Map) ReflectionAccess.field(-1582745869073639405L, key).get(this);
                                                break outer;
                                        } catch (IllegalArgumentException e2) {
                                                e1 = e2;
                                        }
                                        throw unwrapIllegalArgument(e1);
                                }
                                HashMap map2 = new HashMap<>(map);
                                try {
                                        Object[] args = ReflectionAccess.args(
                                                ReflectionAccess.field(-1582745869073639405L, key).get(this)
                                        );
                                        Method method = ReflectionAccess.method(-1582860297404616542L, key);
                                        try {
                                                method.invoke(map2, args);
                                        } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                        }
                                        Object[] args1 = ReflectionAccess.args(map2);
                                        Method method1 = ReflectionAccess.method(-1503369965179792034L, key);
                                        Map map3;
                                        try {
                                                map3 = (Map) method1.invoke(null, args1);
                                        } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                        }
                                        if (hi > 0 && map3 == null) {
                                                Object[] args2 = ReflectionAccess.args(13);
                                                Method method2 = ReflectionAccess.method(-1581721388456223654L, key);
                                                try {
                                                        method2.invoke(null, args2);
                                                } catch (InvocationTargetException e1) {
                                                        throw e1.getTargetException();
                                                }
                                        }
                                        return map3;
                                } catch (IllegalArgumentException e1) {
                                        throw unwrapIllegalArgument(e1);
                                }
                        }
                        try {
                                if (lo > 0 && map1 == null) {
                                        Object[] args = ReflectionAccess.args(12);
                                        Method method = ReflectionAccess.method(-1581721388456223654L, key);
                                        try {
                                                method.invoke(null, args);
                                        } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                        }
                                }
                                return map1;
                        } catch (IllegalArgumentException e1) {
                                throw unwrapIllegalArgument(e1);
                        }
                } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                }
        }

        private static void throwFormatted(int code) {
                long seed = 72244734458530L;
                String format;
                outer:
                {
                        try {
                                switch (code) {
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 9:
                                        case 11:
                                        case 12:
                                        case 13:
                                                break;
                                        default:
                                                format = decodeString(-910412220 - 16893, -910412220 - 13961, (int) seed);
                                                break outer;
                                }
                        } catch (IllegalArgumentException e1) {
                                throw unwrapIllegalArgument(e1);
                        }
                        format = decodeString(-910412220 - 16894, 910412220 + (char) -20439, (int) seed);
                }
                int argCount;
                try {
                        switch (code) {
                                case 1:
                                case 2:
                                case 3:
                                case 5:
                                case 6:
                                case 7:
                                case 9:
                                case 11:
                                case 12:
                                case 13:
                                        argCount = 2;
                                        break;
                                default:
                                        argCount = 3;
                                        break;
                        }
                } catch (IllegalArgumentException e1) {
                        throw unwrapIllegalArgument(e1);
                }
                Object[] formatArgs;
                arg0Set: {
                        arg0Common: {
                                arg0Case4: {
                                        try {
                                                formatArgs = new Object[argCount];
                                                switch (code) {
                                                        case 1:
                                                        case 2:
                                                        case 3:
                                                        case 5:
                                                        case 6:
                                                        case 7:
                                                        case 9:
                                                        case 11:
                                                        case 12:
                                                        case 13:
                                                                break arg0Common;
                                                        case 4:
                                                                break arg0Case4;
                                                        case 8:
                                                        case 10:
                                                                break;
                                                        default:
                                                                formatArgs[0] = decodeString(
                                                                        -910412220 - 16891,
                                                                        910412220 + (char) -19956,
                                                                        (int) seed
                                                                );
                                                                break arg0Set;
                                                }
                                        } catch (IllegalArgumentException e1) {
                                                throw unwrapIllegalArgument(e1);
                                        }
                                        formatArgs[0] = decodeString(-910412220 - 16890, -910412220 - 31106, (int) seed);
                                        break arg0Set;
                                }
                                formatArgs[0] = decodeString(-910412220 - 16889, -910412220 - 30263, (int) seed);
                                break arg0Set;
                        }
                        formatArgs[0] = decodeString(-910412220 - 16892, -910412220 + -(char) -31988, (int) seed);
                }
                arg1Set: {
                        arg1Case1: {
                                arg1Case2: {
                                        arg1Case3: {
                                                arg1Case5: {
                                                        arg1Case6:
                                                        {
                                                                arg1Case9:
                                                                {
                                                                        arg1Case11:
                                                                        {
                                                                                try {
                                                                                        switch (code) {
                                                                                                case 1:
                                                                                                        break arg1Case1;
                                                                                                case 2:
                                                                                                        break arg1Case2;
                                                                                                case 3:
                                                                                                        break arg1Case3;
                                                                                                case 5:
                                                                                                        break arg1Case5;
                                                                                                case 6:
                                                                                                case 7:
                                                                                                        break arg1Case6;
                                                                                                case 9:
                                                                                                        break arg1Case9;
                                                                                                case 11:
                                                                                                        break arg1Case11;
                                                                                                case 12:
                                                                                                case 13:
                                                                                                        break;
                                                                                                default:
                                                                                                        formatArgs[1] = decodeString(
                                                                                                                -910412220 -
                                                                                                                        16887,
                                                                                                                -910412220 -
                                                                                                                        23687,
                                                                                                                (int) seed
                                                                                                        );
                                                                                                        break arg1Set;
                                                                                        }
                                                                                } catch (IllegalArgumentException e1) {
                                                                                        throw unwrapIllegalArgument(e1);
                                                                                }
                                                                                formatArgs[
                                                                                        1
                                                                                        ] = decodeString(-910412220 - 16879, -910412220 - 15591, (int) seed);
                                                                                break arg1Set;
                                                                        }
                                                                        formatArgs[1] = decodeString(-910412220 - 16882, 910412220 + 19139, (int) seed);
                                                                        break arg1Set;
                                                                }
                                                                formatArgs[1] = decodeString(
                                                                        -910412220 - 16881,
                                                                        910412220 + (char) -27216,
                                                                        (int) seed
                                                                );
                                                                break arg1Set;
                                                        }
                                                        formatArgs[1] = decodeString(
                                                                -910412220 - 16884,
                                                                910412220 + (char) -32453,
                                                                (int) seed
                                                        );
                                                        break arg1Set;
                                                }
                                                formatArgs[1] = decodeString(
                                                        -910412220 - 16883,
                                                        910412220 + 17451,
                                                        (int) seed
                                                );
                                                break arg1Set;
                                        }
                                        formatArgs[1] = decodeString(
                                                -910412220 - 16886,
                                                910412220 + 21799,
                                                (int) seed
                                        );
                                        break arg1Set;
                                }
                                formatArgs[1] = decodeString(
                                        -910412220 - 16885,
                                        -910412220 - 26399,
                                        (int) seed
                                );
                                break arg1Set;
                        }
                        formatArgs[1] = decodeString(
                                -910412220 - 16888,
                                -910412220 + -(char) -32536,
                                (int) seed
                        );
                }
                arg2Set: {
                        arg2Case4: {
                                arg2Case8: {
                                        try {
                                                switch (code) {
                                                        case 1:
                                                        case 2:
                                                        case 3:
                                                        case 5:
                                                        case 6:
                                                        case 7:
                                                        case 9:
                                                        case 11:
                                                        case 12:
                                                        case 13:
                                                                break arg2Set;
                                                        case 4:
                                                                break arg2Case4;
                                                        case 8:
                                                                break arg2Case8;
                                                        case 10:
                                                                break;
                                                        default:
                                                                formatArgs[2] = decodeString(
                                                                        -910412220 - 16880,
                                                                        910412220 + 20396,
                                                                        (int) seed
                                                                );
                                                                break arg2Set;
                                                }
                                        } catch (IllegalArgumentException e1) {
                                                throw unwrapIllegalArgument(e1);
                                        }
                                        formatArgs[2] = decodeString(-910412220 - 16875, 910412220 + 21366, (int) seed);
                                        break arg2Set;
                                }
                                formatArgs[2] = decodeString(-910412220 - 16878, -910412220 - 28560, (int) seed);
                                break arg2Set;
                        }
                        formatArgs[2] = decodeString(-910412220 - 16877, 910412220 + 17329, (int) seed);
                }
                RuntimeException ex;
                created: {
                        String message;
                        try {
                                message = String.format(format, formatArgs);
                                switch (code) {
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 9:
                                        case 11:
                                        case 12:
                                        case 13:
                                                break;
                                        default:
                                                ex = new IllegalArgumentException(message);
                                                break created;
                                }
                        } catch (IllegalArgumentException e2) {
                                throw unwrapIllegalArgument(e2);
                        }
                        ex = new IllegalStateException(message);
                }
                throw ex;
        }

        private static IllegalArgumentException unwrapIllegalArgument(IllegalArgumentException e1) {
                return e1;
        }

        /**
         * Decodes one entry of the string table on first use and caches it.
         */
        private static String decodeString(int id, int mask, int seed) {
                int index = ((id ^ seed ^ 0xee3) & 0xffff);
                if (AccountSessionStore.decodedStrings[index] == null) {
                        char[] cs = encodedStrings[index].toCharArray();
                        int offset;
                        switch (cs[0] & 0xff) {
                                case 0:
                                        offset = 28;
                                        break;
                                case 1:
                                        offset = 219;
                                        break;
                                case 2:
                                        offset = 166;
                                        break;
                                case 3:
                                        offset = 191;
                                        break;
                                case 4:
                                        offset = 250;
                                        break;
                                case 5:
                                        offset = 198;
                                        break;
                                case 6:
                                        offset = 94;
                                        break;
                                case 7:
                                        offset = 184;
                                        break;
                                case 8:
                                        offset = 12;
                                        break;
                                case 9:
                                        offset = 245;
                                        break;
                                case 10:
                                        offset = 42;
                                        break;
                                case 11:
                                        offset = 103;
                                        break;
                                case 12:
                                        offset = 168;
                                        break;
                                case 13:
                                        offset = 206;
                                        break;
                                case 14:
                                        offset = 193;
                                        break;
                                case 15:
                                        offset = 199;
                                        break;
                                case 16:
                                        offset = 55;
                                        break;
                                case 17:
                                        offset = 85;
                                        break;
                                case 18:
                                        offset = 23;
                                        break;
                                case 19:
                                        offset = 92;
                                        break;
                                case 20:
                                        offset = 88;
                                        break;
                                case 21:
                                        offset = 102;
                                        break;
                                case 22:
                                        offset = 19;
                                        break;
                                case 23:
                                        offset = 99;
                                        break;
                                case 24:
                                        offset = 37;
                                        break;
                                case 25:
                                        offset = 138;
                                        break;
                                case 26:
                                        offset = 151;
                                        break;
                                case 27:
                                        offset = 131;
                                        break;
                                case 28:
                                        offset = 123;
                                        break;
                                case 29:
                                        offset = 167;
                                        break;
                                case 30:
                                        offset = 247;
                                        break;
                                case 31:
                                        offset = 141;
                                        break;
                                case 32:
                                        offset = 139;
                                        break;
                                case 33:
                                        offset = 169;
                                        break;
                                case 34:
                                        offset = 54;
                                        break;
                                case 35:
                                        offset = 36;
                                        break;
                                case 36:
                                        offset = 242;
                                        break;
                                case 37:
                                        offset = 128;
                                        break;
                                case 38:
                                        offset = 7;
                                        break;
                                case 39:
                                        offset = 132;
                                        break;
                                case 40:
                                        offset = 96;
                                        break;
                                case 41:
                                        offset = 211;
                                        break;
                                case 42:
                                        offset = 3;
                                        break;
                                case 43:
                                        offset = 10;
                                        break;
                                case 44:
                                        offset = 75;
                                        break;
                                case 45:
                                        offset = 122;
                                        break;
                                case 46:
                                        offset = 232;
                                        break;
                                case 47:
                                        offset = 234;
                                        break;
                                case 48:
                                        offset = 118;
                                        break;
                                case 49:
                                        offset = 126;
                                        break;
                                case 50:
                                        offset = 200;
                                        break;
                                case 51:
                                        offset = 208;
                                        break;
                                case 52:
                                        offset = 144;
                                        break;
                                case 53:
                                        offset = 171;
                                        break;
                                case 54:
                                        offset = 50;
                                        break;
                                case 55:
                                        offset = 217;
                                        break;
                                case 56:
                                        offset = 249;
                                        break;
                                case 57:
                                        offset = 163;
                                        break;
                                case 58:
                                        offset = 5;
                                        break;
                                case 59:
                                        offset = 223;
                                        break;
                                case 60:
                                        offset = 18;
                                        break;
                                case 61:
                                        offset = 183;
                                        break;
                                case 62:
                                        offset = 79;
                                        break;
                                case 63:
                                        offset = 145;
                                        break;
                                case 64:
                                        offset = 146;
                                        break;
                                case 65:
                                        offset = 212;
                                        break;
                                case 66:
                                        offset = 76;
                                        break;
                                case 67:
                                        offset = 136;
                                        break;
                                case 68:
                                        offset = 158;
                                        break;
                                case 69:
                                        offset = 240;
                                        break;
                                case 70:
                                        offset = 188;
                                        break;
                                case 71:
                                        offset = 187;
                                        break;
                                case 72:
                                        offset = 112;
                                        break;
                                case 73:
                                        offset = 20;
                                        break;
                                case 74:
                                        offset = 51;
                                        break;
                                case 75:
                                        offset = 27;
                                        break;
                                case 76:
                                        offset = 224;
                                        break;
                                case 77:
                                        offset = 13;
                                        break;
                                case 78:
                                        offset = 210;
                                        break;
                                case 79:
                                        offset = 229;
                                        break;
                                case 80:
                                        offset = 17;
                                        break;
                                case 81:
                                        offset = 255;
                                        break;
                                case 82:
                                        offset = 148;
                                        break;
                                case 83:
                                        offset = 155;
                                        break;
                                case 84:
                                        offset = 24;
                                        break;
                                case 85:
                                        offset = 82;
                                        break;
                                case 86:
                                        offset = 78;
                                        break;
                                case 87:
                                        offset = 81;
                                        break;
                                case 88:
                                        offset = 129;
                                        break;
                                case 89:
                                        offset = 172;
                                        break;
                                case 90:
                                        offset = 175;
                                        break;
                                case 91:
                                        offset = 165;
                                        break;
                                case 92:
                                        offset = 127;
                                        break;
                                case 93:
                                        offset = 216;
                                        break;
                                case 94:
                                        offset = 192;
                                        break;
                                case 95:
                                        offset = 244;
                                        break;
                                case 96:
                                        offset = 86;
                                        break;
                                case 97:
                                        offset = 205;
                                        break;
                                case 98:
                                        offset = 137;
                                        break;
                                case 99:
                                        offset = 100;
                                        break;
                                case 100:
                                        offset = 6;
                                        break;
                                case 101:
                                        offset = 67;
                                        break;
                                case 102:
                                        offset = 231;
                                        break;
                                case 103:
                                        offset = 9;
                                        break;
                                case 104:
                                        offset = 106;
                                        break;
                                case 105:
                                        offset = 47;
                                        break;
                                case 106:
                                        offset = 239;
                                        break;
                                case 107:
                                        offset = 154;
                                        break;
                                case 108:
                                        offset = 173;
                                        break;
                                case 109:
                                        offset = 251;
                                        break;
                                case 110:
                                        offset = 176;
                                        break;
                                case 111:
                                        offset = 133;
                                        break;
                                case 112:
                                        offset = 105;
                                        break;
                                case 113:
                                        offset = 213;
                                        break;
                                case 114:
                                        offset = 235;
                                        break;
                                case 115:
                                        offset = 16;
                                        break;
                                case 116:
                                        offset = 134;
                                        break;
                                case 117:
                                        offset = 60;
                                        break;
                                case 118:
                                        offset = 116;
                                        break;
                                case 119:
                                        offset = 44;
                                        break;
                                case 120:
                                        offset = 209;
                                        break;
                                case 121:
                                        offset = 22;
                                        break;
                                case 122:
                                        offset = 63;
                                        break;
                                case 123:
                                        offset = 70;
                                        break;
                                case 124:
                                        offset = 53;
                                        break;
                                case 125:
                                        offset = 32;
                                        break;
                                case 126:
                                        offset = 230;
                                        break;
                                case 127:
                                        offset = 164;
                                        break;
                                case 128:
                                        offset = 69;
                                        break;
                                case 129:
                                        offset = 150;
                                        break;
                                case 130:
                                        offset = 221;
                                        break;
                                case 131:
                                        offset = 101;
                                        break;
                                case 132:
                                        offset = 65;
                                        break;
                                case 133:
                                        offset = 252;
                                        break;
                                case 134:
                                        offset = 40;
                                        break;
                                case 135:
                                        offset = 80;
                                        break;
                                case 136:
                                        offset = 204;
                                        break;
                                case 137:
                                        offset = 243;
                                        break;
                                case 138:
                                        offset = 174;
                                        break;
                                case 139:
                                        offset = 71;
                                        break;
                                case 140:
                                        offset = 0;
                                        break;
                                case 141:
                                        offset = 73;
                                        break;
                                case 142:
                                        offset = 233;
                                        break;
                                case 143:
                                        offset = 254;
                                        break;
                                case 144:
                                        offset = 140;
                                        break;
                                case 145:
                                        offset = 162;
                                        break;
                                case 146:
                                        offset = 111;
                                        break;
                                case 147:
                                        offset = 30;
                                        break;
                                case 148:
                                        offset = 93;
                                        break;
                                case 149:
                                        offset = 61;
                                        break;
                                case 150:
                                        offset = 8;
                                        break;
                                case 151:
                                        offset = 238;
                                        break;
                                case 152:
                                        offset = 38;
                                        break;
                                case 153:
                                        offset = 43;
                                        break;
                                case 154:
                                        offset = 87;
                                        break;
                                case 155:
                                        offset = 156;
                                        break;
                                case 156:
                                        offset = 237;
                                        break;
                                case 157:
                                        offset = 56;
                                        break;
                                case 158:
                                        offset = 107;
                                        break;
                                case 159:
                                        offset = 186;
                                        break;
                                case 160:
                                        offset = 180;
                                        break;
                                case 161:
                                        offset = 159;
                                        break;
                                case 162:
                                        offset = 77;
                                        break;
                                case 163:
                                        offset = 218;
                                        break;
                                case 164:
                                        offset = 119;
                                        break;
                                case 165:
                                        offset = 64;
                                        break;
                                case 166:
                                        offset = 97;
                                        break;
                                case 167:
                                        offset = 66;
                                        break;
                                case 168:
                                        offset = 33;
                                        break;
                                case 169:
                                        offset = 228;
                                        break;
                                case 170:
                                        offset = 160;
                                        break;
                                case 171:
                                        offset = 196;
                                        break;
                                case 172:
                                        offset = 189;
                                        break;
                                case 173:
                                        offset = 214;
                                        break;
                                case 174:
                                        offset = 2;
                                        break;
                                case 175:
                                        offset = 149;
                                        break;
                                case 176:
                                        offset = 201;
                                        break;
                                case 177:
                                        offset = 25;
                                        break;
                                case 178:
                                        offset = 68;
                                        break;
                                case 179:
                                        offset = 179;
                                        break;
                                case 180:
                                        offset = 104;
                                        break;
                                case 181:
                                        offset = 115;
                                        break;
                                case 182:
                                        offset = 147;
                                        break;
                                case 183:
                                        offset = 90;
                                        break;
                                case 184:
                                        offset = 49;
                                        break;
                                case 185:
                                        offset = 59;
                                        break;
                                case 186:
                                        offset = 194;
                                        break;
                                case 187:
                                        offset = 31;
                                        break;
                                case 188:
                                        offset = 15;
                                        break;
                                case 189:
                                        offset = 1;
                                        break;
                                case 190:
                                        offset = 225;
                                        break;
                                case 191:
                                        offset = 113;
                                        break;
                                case 192:
                                        offset = 135;
                                        break;
                                case 193:
                                        offset = 142;
                                        break;
                                case 194:
                                        offset = 157;
                                        break;
                                case 195:
                                        offset = 41;
                                        break;
                                case 196:
                                        offset = 58;
                                        break;
                                case 197:
                                        offset = 89;
                                        break;
                                case 198:
                                        offset = 220;
                                        break;
                                case 199:
                                        offset = 57;
                                        break;
                                case 200:
                                        offset = 84;
                                        break;
                                case 201:
                                        offset = 248;
                                        break;
                                case 202:
                                        offset = 108;
                                        break;
                                case 203:
                                        offset = 72;
                                        break;
                                case 204:
                                        offset = 74;
                                        break;
                                case 205:
                                        offset = 177;
                                        break;
                                case 206:
                                        offset = 215;
                                        break;
                                case 207:
                                        offset = 62;
                                        break;
                                case 208:
                                        offset = 35;
                                        break;
                                case 209:
                                        offset = 52;
                                        break;
                                case 210:
                                        offset = 109;
                                        break;
                                case 211:
                                        offset = 14;
                                        break;
                                case 212:
                                        offset = 202;
                                        break;
                                case 213:
                                        offset = 195;
                                        break;
                                case 214:
                                        offset = 39;
                                        break;
                                case 215:
                                        offset = 197;
                                        break;
                                case 216:
                                        offset = 21;
                                        break;
                                case 217:
                                        offset = 45;
                                        break;
                                case 218:
                                        offset = 117;
                                        break;
                                case 219:
                                        offset = 222;
                                        break;
                                case 220:
                                        offset = 125;
                                        break;
                                case 221:
                                        offset = 226;
                                        break;
                                case 222:
                                        offset = 114;
                                        break;
                                case 223:
                                        offset = 11;
                                        break;
                                case 224:
                                        offset = 241;
                                        break;
                                case 225:
                                        offset = 178;
                                        break;
                                case 226:
                                        offset = 121;
                                        break;
                                case 227:
                                        offset = 190;
                                        break;
                                case 228:
                                        offset = 152;
                                        break;
                                case 229:
                                        offset = 236;
                                        break;
                                case 230:
                                        offset = 153;
                                        break;
                                case 231:
                                        offset = 203;
                                        break;
                                case 232:
                                        offset = 98;
                                        break;
                                case 233:
                                        offset = 185;
                                        break;
                                case 234:
                                        offset = 182;
                                        break;
                                case 235:
                                        offset = 34;
                                        break;
                                case 236:
                                        offset = 29;
                                        break;
                                case 237:
                                        offset = 110;
                                        break;
                                case 238:
                                        offset = 253;
                                        break;
                                case 239:
                                        offset = 181;
                                        break;
                                case 240:
                                        offset = 227;
                                        break;
                                case 241:
                                        offset = 48;
                                        break;
                                case 242:
                                        offset = 4;
                                        break;
                                case 243:
                                        offset = 95;
                                        break;
                                case 244:
                                        offset = 26;
                                        break;
                                case 245:
                                        offset = 143;
                                        break;
                                case 246:
                                        offset = 124;
                                        break;
                                case 247:
                                        offset = 120;
                                        break;
                                case 248:
                                        offset = 91;
                                        break;
                                case 249:
                                        offset = 207;
                                        break;
                                case 250:
                                        offset = 130;
                                        break;
                                case 251:
                                        offset = 161;
                                        break;
                                case 252:
                                        offset = 170;
                                        break;
                                case 253:
                                        offset = 83;
                                        break;
                                case 254:
                                        offset = 246;
                                        break;
                                default:
                                        offset = 46;
                                        break;
                        }
                        int key = offset;
                        int xorA;
                        int evenKey = ((xorA = mask ^ seed) & 0xff) - key;
                        if (evenKey < 0) {
                                evenKey += 256;
                        }
                        int oddKey = ((xorA & 0xffff) >>> 8) - key;
                        if (oddKey < 0) {
                                oddKey += 256;
                        }
                        for (int pos = 0; pos < cs.length; pos++) {
                                int parity = pos % 2;
                                int idx = pos;
                                char c = cs[idx];
                                if (parity == 0) {
                                        cs[idx] = (char) (c ^ evenKey);
                                        evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cs[pos]) & 0xff;
                                } else {
                                        cs[idx] = (char) (c ^ oddKey);
                                        oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cs[pos]) & 0xff;
                                }
                        }
                        decodedStrings[index] = new String(cs).intern();
                }
                return decodedStrings[index];
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
        }
}
