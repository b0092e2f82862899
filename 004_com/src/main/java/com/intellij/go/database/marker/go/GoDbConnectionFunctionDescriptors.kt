/*
 * Lists the Go database libraries whose connection calls get a data source marker, each with its
 * import paths, default qualifier, connection function names and driver-id resolver. The
 * database/sql and sqlx entries derive the id from the call's first argument through the
 * driver-name table; every other entry returns a fixed id.
 */
package com.intellij.go.database.marker.go

import com.selradex.psi.GoCallExpr

internal object GoDbConnectionFunctionDescriptors {
  private val sqlConnectionFunctionDescriptor = GoDbConnectionFunctionDescriptor(
    packageNames = listOf("database/sql"),
    defaultPackageQualifier = "sql",
    connectionFunctions = setOf("Open"),
    driverIdResolver = { resolveDriverIdFromArgument(it) }
  )

  private val sqlxConnectionFunctionDescriptor = GoDbConnectionFunctionDescriptor(
    packageNames = listOf("github.com/jmoiron/sqlx"),
    defaultPackageQualifier = "sqlx",
    connectionFunctions = setOf("Open", "MustOpen", "Connect", "MustConnect"),
    driverIdResolver = { resolveDriverIdFromArgument(it) }
  )

  // Maps the driver name passed as the first argument to a data source driver id
  private val sqlDriverToDriverId = mapOf(
    "postgres" to "postgresql",
    "pgx" to "postgresql",
    "mysql" to "mysql.8",
    "sqlite3" to "sqlite.xerial",
    "sqlite" to "sqlite.xerial",
    "sqlserver" to "sqlserver.ms",
    "oracle" to "oracle.19"
  )

  private val pgxConnectionFunctionDescriptor = GoDbConnectionFunctionDescriptor(
    packageNames = listOf("github.com/jackc/pgx/v4", "github.com/jackc/pgx/v5"),
    defaultPackageQualifier = "pgx",
    connectionFunctions = setOf("Connect", "ConnectConfig", "ConnectWithOptions"),
    driverIdResolver = { "postgresql" }
  )

  private val pgxPoolV5ConnectionFunctionDescriptor = GoDbConnectionFunctionDescriptor(
    packageNames = listOf("github.com/jackc/pgx/v5/pgxpool"),
    defaultPackageQualifier = "pgxpool",
    connectionFunctions = setOf("New", "NewWithConfig"),
    driverIdResolver = { "postgresql" }
  )

  /**
   * Shares the pgxpool qualifier with the v5 entry; being later in allDescriptors, it replaces
   * that one in the qualifier map when both paths are imported.
   */
  private val pgxPoolV4ConnectionFunctionDescriptor = GoDbConnectionFunctionDescriptor(
    packageNames = listOf("github.com/jackc/pgx/v4/pgxpool"),
    defaultPackageQualifier = "pgxpool",
    connectionFunctions = setOf("Connect", "ConnectConfig"),
    driverIdResolver = { "postgresql" }
  )

  /**
   * All three import paths use the redis qualifier unless aliased.
   */
  private val redisConnectionFunctionDescriptor = GoDbConnectionFunctionDescriptor(
    packageNames = listOf("github.com/go-redis/redis/v7", "github.com/go-redis/redis/v8", "github.com/redis/go-redis/v9"),
    defaultPackageQualifier = "redis",
    connectionFunctions = setOf("NewClient", "NewClusterClient", "NewFailoverClient", "NewUniversalClient"),
    driverIdResolver = { "redis" }
  )

  private val mongoConnectionFunctionDescriptor = GoDbConnectionFunctionDescriptor(
    packageNames = listOf("go.mongodb.org/mongo-driver/mongo", "go.mongodb.org/mongo-driver/v2/mongo"),
    defaultPackageQualifier = "mongo",
    connectionFunctions = setOf("Connect"),
    driverIdResolver = { "mongo.4" }
  )

  /**
   * For sql.Open("pgx", dsn) the first argument's string value pgx maps to postgresql; a call with
   * no arguments, a first argument without a string value, or an unknown driver name yields null
   * and no marker.
   */
  private fun resolveDriverIdFromArgument(element: GoCallExpr): String? {
    val expr = element.getArgumentList().getExpressionList().firstOrNull()
    val sqlDriverName = (expr?.getValue())?.getString() ?: return null
    return sqlDriverToDriverId[sqlDriverName]
  }

  /**
   * Order decides which descriptor keeps a qualifier that two of them share, since the provider
   * puts them into a map in this order.
   */
  internal val allDescriptors: List<GoDbConnectionFunctionDescriptor> = listOf(
    sqlConnectionFunctionDescriptor,
    sqlxConnectionFunctionDescriptor,
    pgxConnectionFunctionDescriptor,
    pgxPoolV5ConnectionFunctionDescriptor,
    pgxPoolV4ConnectionFunctionDescriptor,
    redisConnectionFunctionDescriptor,
    mongoConnectionFunctionDescriptor
  )
}
