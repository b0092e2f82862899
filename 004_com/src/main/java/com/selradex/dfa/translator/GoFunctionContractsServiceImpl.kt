/*
 * Maps calls to known Go functions and methods onto contracts that say whether the call returns
 * normally and, for some, what its arguments must satisfy. Six fixed tables cover the standard
 * library, testify's require package, zap, logrus, golang.org/x/sys/unix and klog. Each is keyed
 * by callable descriptors parsed from qualified name strings, and all six are merged into one map
 * when the service is constructed. lookup turns a parsed call expression into a descriptor and
 * uses it as the key into that merged map. Nothing changes after construction, so lookups need no
 * particular order.
 */
package com.selradex.dfa.translator

import com.selradex.inspections.core.GoCallableDescriptor
import com.selradex.inspections.core.GoFunctionDescriptor
import com.selradex.inspections.core.GoMethodDescriptor
import com.selradex.psi.GoCallExpr

import org.jetbrains.annotations.TestOnly

/**
 * Holds only fixed tables, and a call not found in them yields null rather than a default
 * contract.
 */
class GoFunctionContractsServiceImpl : GoFunctionContractsService {

    /**
     * NOT_TERMINATES marks calls that never return to their caller: process exits, Goexit, the log
     * Fatal variants that exit after logging, and the Panic variants that panic. The testing
     * entries follow Go's semantics. Fail, Error and Errorf only mark the test failed and keep
     * running, so they stay TERMINATES. FailNow, Fatal, Fatalf and the Skip family stop the test
     * goroutine. Each testing method is listed twice, once on the concrete common receiver and
     * once on the TB interface, so a call matches whichever of the two receivers its descriptor
     * carries.
     */
    private val stdlibContracts: Map<GoCallableDescriptor, GoFunctionContract> = mapOf(

        GoFunctionDescriptor.of("os.Exit") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("syscall.Exit") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("runtime.Goexit") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),

        GoFunctionDescriptor.of("log.Fatal") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("log.Fatalf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("log.Fatalln") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("log.Panic") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("log.Panicf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("log.Panicln") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),

        GoMethodDescriptor.of("(log.*Logger).Fatal") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(log.*Logger).Fatalf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(log.*Logger).Fatalln") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(log.*Logger).Panic") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(log.*Logger).Panicf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(log.*Logger).Panicln") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),

        GoMethodDescriptor.of("(*testing.common).Fail") to contract(type = GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(*testing.common).FailNow") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(*testing.common).Fatal") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(*testing.common).Fatalf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(*testing.common).Error") to contract(type = GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(*testing.common).Errorf") to contract(type = GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(*testing.common).Skip") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(*testing.common).Skipf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(*testing.common).SkipNow") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(testing.TB).Fail") to contract(type = GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(testing.TB).FailNow") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(testing.TB).Fatal") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(testing.TB).Fatalf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(testing.TB).Error") to contract(type = GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(testing.TB).Errorf") to contract(type = GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(testing.TB).Skip") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(testing.TB).Skipf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(testing.TB).SkipNow") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
    )

    /**
     * Each testify entry pairs TERMINATES with a two-item accepts list. For the package functions,
     * the items match their first two parameters, the test handle and the checked value. AnyValue
     * places no demand on the handle. The second item states what the value must be for the call
     * to return, since require stops the test through FailNow otherwise. For example,
     * require.NoError(t, err) returns only when err is nil, hence Nil, and require.True(t, ok)
     * returns only when ok is true. The f-suffixed variants share their base name's contract.
     * NotEmpty maps to NotNil, because a value that passes NotEmpty cannot be nil.
     */
    private val testifyContracts: Map<GoCallableDescriptor, GoFunctionContract> = mapOf(
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.EqualError") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.EqualErrorf") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.ErrorContains") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.ErrorContainsf") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.Error") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.Errorf") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.False") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.False), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.Falsef") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.False), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.Nil") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.Nil), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.Nilf") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.Nil), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.NoError") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.Nil), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.NoErrorf") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.Nil), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.NotEmpty") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.NotEmptyf") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.NotNil") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.NotNilf") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.True") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.True), GoFunctionTerminationType.TERMINATES),
        GoFunctionDescriptor.of("github.com/stretchr/testify/require.Truef") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.True), GoFunctionTerminationType.TERMINATES),

        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).EqualError") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).EqualErrorf") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).ErrorContains") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).ErrorContainsf") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).Error") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).Errorf") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).False") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.False), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).Falsef") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.False), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).Nil") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.Nil), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).Nilf") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.Nil), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).NoError") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.Nil), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).NoErrorf") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.Nil), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).NotEmpty") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).NotEmptyf") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).NotNil") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).NotNilf") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.NotNil), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).True") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.True), GoFunctionTerminationType.TERMINATES),
        GoMethodDescriptor.of("(github.com/stretchr/testify/require.*Assertions).Truef") to
            contract(listOf(GoValueContract.AnyValue, GoValueContract.True), GoFunctionTerminationType.TERMINATES),
    )

    /**
     * Every zap entry is NOT_TERMINATES, since these calls log and then panic or exit. The plain
     * Logger lists only Panic and Fatal, while the sugared logger also lists its f, w and ln
     * variants.
     */
    private val zapContracts: Map<GoCallableDescriptor, GoFunctionContract> = mapOf(

        GoMethodDescriptor.of("(go.uber.org/zap.*Logger).Panic") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(go.uber.org/zap.*Logger).Fatal") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),

        GoMethodDescriptor.of("(go.uber.org/zap.*SugaredLogger).Panic") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(go.uber.org/zap.*SugaredLogger).Panicf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(go.uber.org/zap.*SugaredLogger).Panicw") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(go.uber.org/zap.*SugaredLogger).Panicln") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(go.uber.org/zap.*SugaredLogger).Fatal") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(go.uber.org/zap.*SugaredLogger).Fatalf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(go.uber.org/zap.*SugaredLogger).Fatalw") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(go.uber.org/zap.*SugaredLogger).Fatalln") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
    )

    /**
     * The package-level, Logger and Entry forms all map to NOT_TERMINATES, because a Fatal call
     * exits the process after logging and a Panic call panics. A call chained off WithField has an
     * Entry receiver, so without the Entry block such calls would get no contract.
     */
    private val logrusContracts: Map<GoCallableDescriptor, GoFunctionContract> = mapOf(

        // Package-level functions
        GoFunctionDescriptor.of("github.com/sirupsen/logrus.Fatal") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("github.com/sirupsen/logrus.Fatalf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("github.com/sirupsen/logrus.Fatalln") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("github.com/sirupsen/logrus.FatalFn") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("github.com/sirupsen/logrus.Panic") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("github.com/sirupsen/logrus.Panicf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("github.com/sirupsen/logrus.Panicln") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("github.com/sirupsen/logrus.PanicFn") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),

        // Logger methods
        GoMethodDescriptor.of("(github.com/sirupsen/logrus.*Logger).Fatal") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(github.com/sirupsen/logrus.*Logger).Fatalf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(github.com/sirupsen/logrus.*Logger).Fatalln") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(github.com/sirupsen/logrus.*Logger).FatalFn") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(github.com/sirupsen/logrus.*Logger).Panic") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(github.com/sirupsen/logrus.*Logger).Panicf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(github.com/sirupsen/logrus.*Logger).Panicln") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(github.com/sirupsen/logrus.*Logger).PanicFn") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),

        // Entry methods (logger.WithField(...).Fatal(...))
        GoMethodDescriptor.of("(github.com/sirupsen/logrus.*Entry).Fatal") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(github.com/sirupsen/logrus.*Entry).Fatalf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(github.com/sirupsen/logrus.*Entry).Fatalln") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(github.com/sirupsen/logrus.*Entry).Panic") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(github.com/sirupsen/logrus.*Entry).Panicf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoMethodDescriptor.of("(github.com/sirupsen/logrus.*Entry).Panicln") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
    )

    /**
     * unix.Exit ends the process directly, the same as syscall.Exit in the standard-library table.
     */
    private val unixContracts: Map<GoCallableDescriptor, GoFunctionContract> = mapOf(
        GoFunctionDescriptor.of("golang.org/x/sys/unix.Exit") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
    )

    /**
     * Only the v2 module path is keyed, so a Fatal call imported from any other klog path matches
     * nothing here.
     */
    private val klogContracts: Map<GoCallableDescriptor, GoFunctionContract> = mapOf(
        GoFunctionDescriptor.of("k8s.io/klog/v2.Fatal") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
        GoFunctionDescriptor.of("k8s.io/klog/v2.Fatalf") to contract(type = GoFunctionTerminationType.NOT_TERMINATES),
    )

    /**
     * Kotlin initializes properties in declaration order, so this merge must stay below the six
     * maps it reads. With map plus, a key present in two tables keeps the value from the table
     * further right. The tables here use distinct package paths, so no entry is overridden.
     */
    private val contracts: Map<GoCallableDescriptor, GoFunctionContract> = stdlibContracts + testifyContracts + zapContracts +
        logrusContracts + unixContracts + klogContracts

    private fun id(pkg: String, name: String, receiverType: String? = null): GoFunctionOrMethodId =
        GoFunctionOrMethodId(pkg, name, receiverType)

    /**
     * The defaults are an empty accepts list and TERMINATES. Table entries that pass only type
     * therefore carry no argument constraints. A bare contract() would describe a call that
     * returns normally and requires nothing of its arguments.
     */
    private fun contract(accepts: List<GoValueContract> = listOf(), type: GoFunctionTerminationType = GoFunctionTerminationType.TERMINATES): GoFunctionContract =
        GoFunctionContract(accepts, type)

    /**
     * Exposes the merged map for tests. It returns the same instance that lookup reads, not a
     * copy.
     */
    @TestOnly
    fun getAllContracts(): Map<GoCallableDescriptor, GoFunctionContract> {
        return contracts
    }

    /**
     * Resolves a call expression to its contract, or returns null when no contract is known.
     */
    override fun lookup(call: GoCallExpr): GoFunctionContract? {
        // The descriptor builder may return null for a call it cannot resolve, and that ends the
        // lookup with null before the map is consulted.
        val descriptor = GoCallableDescriptor.of(call, true) ?: return null
        // This is a plain key lookup, so it matches only when the built descriptor equals one of
        // the descriptors parsed from the strings above. For example, a call resolved to
        // "(log.*Logger).Fatal" finds the NOT_TERMINATES entry, while any unlisted function or
        // receiver returns null.
        return contracts[descriptor]
    }
}
