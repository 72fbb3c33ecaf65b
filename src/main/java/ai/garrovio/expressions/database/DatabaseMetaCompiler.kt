/*
 * Wraps a DatabaseMetaFetcher to supply default database and schema names and typed column
 * declarations. Each column's type is first guessed from its reported data type. A per-connector
 * lookup then fills in the types that could not be guessed, and anything still unknown becomes
 * PrimitiveType.default.
 */
package ai.garrovio.expressions.database

import ai.garrovio.core.api.database.DatabaseMetaFetcher
import ai.garrovio.core.graph.introspection.field.FieldDeclaration
import ai.garrovio.core.graph.introspection.type.base.StringTypeIntrospection
import ai.garrovio.types.connectors.Connection
import ai.garrovio.types.connectors.ConnectorMeta
import ai.garrovio.types.connectors.ConnectorMetaRequest
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.FieldTypeUtils
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.settings.SampleSettings
import ai.garrovio.types.identifiers.ConnectorId

class DatabaseMetaCompiler(
    val databaseMetaFetcher: DatabaseMetaFetcher,
) {
    fun fetchDefaultDbName(connectorId: ConnectorId): String {
        // An empty connector id skips the fetcher, and a null answer from the fetcher also falls
        // back to the string type's default value.
        return if (connectorId.isNotEmpty()) {
            databaseMetaFetcher.defaultDbName(connectorId)
                ?: StringTypeIntrospection.defaultValue
        } else {
            StringTypeIntrospection.defaultValue
        }
    }

    fun fetchDefaultSchemaName(connectorId: ConnectorId): String {
        return if (connectorId.isNotEmpty()) {
            databaseMetaFetcher.defaultSchemaName(connectorId)
                ?: StringTypeIntrospection.defaultValue
        } else {
            StringTypeIntrospection.defaultValue
        }
    }

    fun databaseMetaColumns(
        metaRequest: ConnectorMetaRequest,
        sampleSettings: SampleSettings,
        connection: Connection,
    ): List<FieldDeclaration>? {
        // Only the first meta result's columns are used, and if the fetch or its meta or columns
        // come back empty or null, the method returns null rather than an empty list.
        val columns = databaseMetaFetcher.meta(
            metaRequest,
            connection.requiresCatalog(),
        ).firstOrNull()?.meta?.columns ?: return null
        val guessedTypes = LinkedHashMap<String, FieldType?>()
        for (column in columns) {
            guessedTypes[column.name] = FieldTypeUtils.guessPrimitiveType(column.dataType)
        }
        // The lookup runs whenever any column exists, even if every type was guessed, and a
        // guessed type always wins over the looked-up one.
        val knownTypes = if (guessedTypes.isNotEmpty()) {
            val dataTypeMeta = databaseMetaFetcher.columnMetaByConnectors(
                metaRequest,
                sampleSettings,
            )
            guessedTypes.mapValues { (key, value) ->
                value ?: dataTypeMeta?.get(key)
            }
        } else {
            emptyMap()
        }

        // Columns with the same name share one map entry and so get one type; the output keeps the
        // fetcher's column order and count.
        return columns.map {
            FieldDeclaration(
                name = it.name,
                type = knownTypes[it.name] ?: PrimitiveType.default,
            )
        }
    }

    fun connectorMetaById(connectorId: ConnectorId): ConnectorMeta? {
        return databaseMetaFetcher.connectorMetaById(connectorId)
    }
}
