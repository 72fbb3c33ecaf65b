/*
 * Tests DatabaseMetaCompiler over a fake fetcher that records each call. The first test checks
 * that default names and connector meta pass through, and that declarations merge types guessed
 * from column type names with fetched column metadata, with String filling any gap. The second
 * test checks for empty text on unknown or empty ids, and for null on missing tables or columns.
 * Comparing the call lists shows which fetcher methods run and in what order.
 */
package ai.garrovio.expressions.database

import ai.garrovio.core.api.database.ColumnMeta
import ai.garrovio.core.api.database.DatabaseMetaEntry
import ai.garrovio.core.api.database.DatabaseMetaFetcher
import ai.garrovio.core.api.database.TableMeta
import ai.garrovio.core.graph.introspection.field.FieldDeclaration
import ai.garrovio.types.connectors.Connection
import ai.garrovio.types.connectors.ConnectorMeta
import ai.garrovio.types.connectors.ConnectorMetaRequest
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.settings.SampleSettings
import ai.garrovio.types.identifiers.ConnectorId
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertSame

class DatabaseMetaCompilerTest {
    /** The caller's fetcher: answers for connector "c1" only and records what it was asked. */
    private class Fetcher(val entries: List<DatabaseMetaEntry>) : DatabaseMetaFetcher {
        /**
         * Each override appends one line as it returns, so the list holds the calls in order.
         */
        val calls = mutableListOf<String>()
        val connectorMeta = object : ConnectorMeta {}
        /**
         * takeIf gives null for any id but c1, and the call is recorded either way.
         */
        override fun defaultDbName(connectorId: ConnectorId) = "db".takeIf { connectorId == "c1" }.also { calls += "db $connectorId" }
        override fun defaultSchemaName(connectorId: ConnectorId) = "public".takeIf { connectorId == "c1" }.also { calls += "schema $connectorId" }
        override fun meta(request: ConnectorMetaRequest, requiresCatalog: Boolean) = entries.also { calls += "meta $requiresCatalog" }
        /**
         * Fixed column metadata: tags is Float, id is String, and ids is an array of Integer.
         */
        override fun columnMetaByConnectors(request: ConnectorMetaRequest, sampleSettings: SampleSettings): Map<String, FieldType?> =
            mapOf("tags" to PrimitiveType.Float, "id" to PrimitiveType.String, "ids" to ArrayType(PrimitiveType.Integer)).also { calls += "columns" }
        override fun connectorMetaById(connectorId: ConnectorId) = connectorMeta
    }

    private val request = object : ConnectorMetaRequest {}
    private val sample = object : SampleSettings {}
    /**
     * requiresCatalog true is what the fetcher records as meta true.
     */
    private val catalog = object : Connection { override fun requiresCatalog() = true }
    /**
     * Wraps the pairs in one entry with one table; no pairs still gives a non-null, empty column
     * list.
     */
    private fun columns(vararg c: Pair<String, String>) = listOf(DatabaseMetaEntry(TableMeta(c.map { ColumnMeta(it.first, it.second) })))

    @Test
    fun `default names and column declarations come from the caller's fetcher`() {
        // Traced: int4 guesses Integer, beating the fetched String; jsonb guesses nothing, so tags
        // takes the fetched Float; geometry guesses nothing and has no fetched type, so geo falls
        // back to String.
        val fetcher = Fetcher(columns("id" to "int4", "name" to "varchar(20)", "created" to "timestamp with time zone", "tags" to "jsonb", "geo" to "geometry",
            "pos" to "point", "ids" to "integer[]"))
        val compiler = DatabaseMetaCompiler(fetcher)
        assertEquals("db", compiler.fetchDefaultDbName("c1"))
        assertEquals("public", compiler.fetchDefaultSchemaName("c1"))
        assertSame(fetcher.connectorMeta, compiler.connectorMetaById("c1"))
        // Guessed types win over the fetched ones; those fill only unguessed names, the rest is String.
        assertEquals(
            listOf(
                FieldDeclaration("id", PrimitiveType.Integer),
                FieldDeclaration("name", PrimitiveType.String),
                FieldDeclaration("created", PrimitiveType.DateTime),
                FieldDeclaration("tags", PrimitiveType.Float),
                FieldDeclaration("geo", PrimitiveType.String),
                // point is no integer, and an array type is left to the fetched metadata.
                FieldDeclaration("pos", PrimitiveType.String),
                FieldDeclaration("ids", ArrayType(PrimitiveType.Integer)),
            ),
            compiler.databaseMetaColumns(request, sample, catalog),
        )
        // Default names are asked for first, then the entries, and the column metadata last.
        assertEquals(listOf("db c1", "schema c1", "meta true", "columns"), fetcher.calls)
    }

    @Test
    fun `an empty connector id or a null name gives empty text, and missing columns give null`() {
        val fetcher = Fetcher(emptyList())
        val compiler = DatabaseMetaCompiler(fetcher)
        assertEquals("", compiler.fetchDefaultDbName(""))
        assertEquals("", compiler.fetchDefaultSchemaName(""))
        assertEquals("", compiler.fetchDefaultDbName("c2"))
        assertEquals("", compiler.fetchDefaultSchemaName("c2"))
        // No call is recorded for the empty id, so it gives empty text without reaching the
        // fetcher; c2 is asked, and its null answer also becomes empty text.
        assertEquals(listOf("db c2", "schema c2"), fetcher.calls)

        val noCatalog = object : Connection { override fun requiresCatalog() = false }
        // This fetcher returns no entries at all, which also gives null.
        assertNull(compiler.databaseMetaColumns(request, sample, noCatalog))
        // An entry without a table gives null, as does a table whose column list is null on the
        // next line.
        assertNull(DatabaseMetaCompiler(Fetcher(listOf(DatabaseMetaEntry(null)))).databaseMetaColumns(request, sample, catalog))
        assertNull(DatabaseMetaCompiler(Fetcher(listOf(DatabaseMetaEntry(TableMeta(null))))).databaseMetaColumns(request, sample, catalog))
        // An empty column list is not null: it gives no declarations and skips the column metadata.
        val empty = Fetcher(columns())
        assertEquals(emptyList(), DatabaseMetaCompiler(empty).databaseMetaColumns(request, sample, noCatalog))
        assertEquals(listOf("meta false"), empty.calls)
    }
}
