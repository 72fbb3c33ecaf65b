package ai.garrovio.core.api.database

import ai.garrovio.types.connectors.ConnectorMeta
import ai.garrovio.types.connectors.ConnectorMetaRequest
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.settings.SampleSettings
import ai.garrovio.types.identifiers.ConnectorId

/**
 * Fetches database metadata through the host's connectors. The host implements it and hands it to
 * DatabaseMetaCompiler.
 */
interface DatabaseMetaFetcher {
    /**
     * Null when the connector has no default database.
     */
    fun defaultDbName(connectorId: ConnectorId): String?

    fun defaultSchemaName(connectorId: ConnectorId): String?

    fun meta(request: ConnectorMetaRequest, requiresCatalog: Boolean): List<DatabaseMetaEntry>

    /**
     * Column types by column name, read from sampled data; null when nothing could be fetched.
     */
    fun columnMetaByConnectors(request: ConnectorMetaRequest, sampleSettings: SampleSettings): Map<String, FieldType?>?

    fun connectorMetaById(connectorId: ConnectorId): ConnectorMeta?
}

data class DatabaseMetaEntry(val meta: TableMeta?)

data class TableMeta(val columns: List<ColumnMeta>?)

/**
 * A column as the database describes it; dataType is the database's type name, e.g. varchar(20).
 */
data class ColumnMeta(val name: String, val dataType: String)
