@file:JvmName("VgoDatasourceLineMarkerProviderKt")

package com.intellij.go.database.marker.vgo

/**
 * Each key is a whole module path that is matched against a require line, with an optional "/vN"
 * suffix allowed. A deeper package path matches only if it is listed itself. Values are driver ids
 * that go to createLineMarkerInfo. Several keys may share one id. mapOf keeps insertion order, so
 * on overlapping keys the earlier entry wins.
 */
internal val dbPackageToDriverId = mapOf(
  "github.com/lib/pq" to "postgresql", // PostgreSQL
  "github.com/jackc/pgx" to "postgresql", // PostgreSQL
  "github.com/go-sql-driver/mysql" to "mysql.8", // MySQL
  "github.com/mattn/go-sqlite3" to "sqlite.xerial", // SQLite
  "modernc.org/sqlite" to "sqlite.xerial", // SQLite

  "github.com/microsoft/go-mssqldb" to "sqlserver.ms", // SQL Server
  "github.com/sijms/go-ora" to "oracle.19", // Oracle
  "github.com/cockroachdb/cockroach-go" to "cockroach", // CockroachDB
  "github.com/redis/go-redis" to "redis", // Redis
  "github.com/go-redis/redis" to "redis", // Redis
  "go.mongodb.org/mongo-driver" to "mongo.4", // MongoDB
  "github.com/gocql/gocql" to "cassandra", // Cassandra
  "github.com/elastic/go-elasticsearch" to "elasticsearch", // Elasticsearch
  "github.com/couchbase/gocb" to "couchbase_query", // Couchbase

  "cloud.google.com/go/bigquery" to "bigquery", // Bigquery
  "cloud.google.com/go/spanner" to "cloudspanner", // Cloud Spanner
  "github.com/aws/aws-sdk-go-v2/service/redshift" to "redshift", // Amazon Redshift
  "github.com/aws/aws-sdk-go-v2/service/athena" to "athena", // Amazon Athena
  "github.com/aws/aws-sdk-go-v2/service/dynamodb" to "dynamo", // Amazon DynamoDB
  "github.com/aws/aws-sdk-go-v2/service/docdb" to "documentdb", // Amazon DocumentDB
  "github.com/Azure/azure-sdk-for-go/sdk/resourcemanager/sql/armsql" to "azure.ms", // Azure SQL Database
  "github.com/Azure/azure-sdk-for-go/sdk/resourcemanager/synapse/armsynapse" to "synapse.ms", // Azure Synapse Analytics
)
