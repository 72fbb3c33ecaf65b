package ai.garrovio.core.table

import ai.garrovio.core.graph.introspection.field.FieldInfo

/**
 * A row of a previewed table, identified by its key.
 */
data class TableRowMeta(val key: Int)

/**
 * A previewed table: its rows and its columns, each column holding one value per row.
 */
data class CellView(val rows: List<TableRowMeta>, val cols: List<TableColumn>) {
    val rowsCount: Int
        get() = rows.size

    fun newCellView(rows: List<TableRowMeta>, columns: List<TableColumn>): CellView = copy(rows = rows, cols = columns)
}

/**
 * The fields of a preview, without data.
 */
data class PreviewFields(val cols: List<FieldInfo>) {
    /**
     * Throws if no field has this id.
     */
    fun colById(id: String): FieldInfo = cols.first { it.id == id }
}
