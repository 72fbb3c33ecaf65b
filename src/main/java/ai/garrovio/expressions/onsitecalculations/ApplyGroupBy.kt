/*
 * Aggregates a cell view's rows, either into groups keyed by the group-by column values or into
 * one total row, and builds a new cell view from the results. applyGroupBy collects each row's
 * values, executeAggregation picks a handler by the column's type, and createColumn wraps each
 * result list in a new column. Each typed handler tries the shared aggregations first and falls
 * through with ?: to type-specific ones. If every tier yields null, the handler throws.
 */
package ai.garrovio.expressions.onsitecalculations

import ai.garrovio.core.graph.introspection.kind.enums.AggregationKind
import ai.garrovio.core.table.BooleanTableColumn
import ai.garrovio.core.table.CellView
import ai.garrovio.core.table.DateTableColumn
import ai.garrovio.core.table.DateTimeTableColumn
import ai.garrovio.core.table.FloatTableColumn
import ai.garrovio.core.table.IntTableColumn
import ai.garrovio.core.table.StringTableColumn
import ai.garrovio.core.table.TableColumn
import ai.garrovio.core.table.TableColumnBuilder
import ai.garrovio.core.table.TableRowMeta
import ai.garrovio.core.table.TimeTableColumn
import ai.garrovio.tools.tools.median
import ai.garrovio.tools.tools.standardDeviation
import ai.garrovio.tools.tools.variance
import korlibs.time.Date
import korlibs.time.DateTimeTz
import korlibs.time.Time

/**
 * Handles the aggregations every column type shares and returns null for any other kind, which
 * lets the callers' ?: chains move on to the next tier.
 */
private fun executeCommonAggregation(
    aggregationKind: AggregationKind,
    group: List<Any?>,
    toString: (value: Any) -> String = Any::toString,
): Any? = when (aggregationKind) {
    // Nulls print as empty text, so [1, null, 3] becomes "[1, , 3]"; the String handler passes a
    // formatter that quotes each value.
    AggregationKind.Array -> "[" + group.joinToString {
        if (it == null) "" else toString(it)
    } + "]"
    AggregationKind.Count -> group.size
    AggregationKind.CountA -> group.count { it != null }
    // Null counts as one distinct value, so [a, a, null] gives 2, while CountA gives 2 and Count
    // gives 3.
    AggregationKind.CountUnique -> group.distinct().size
    AggregationKind.Mode -> {
        // Example: [a, b, a, null] groups into a:[a, a], b:[b], null:[null], and a wins with two
        // entries.
        val entryWithLargestList: Map.Entry<Any?, List<Any?>>? =
            group.groupBy { it }.entries.maxByOrNull { it.value.size }
        // groupBy keeps first-seen order and maxBy keeps the first maximum, so on a tie the
        // earliest value wins. A winning null key, or an empty group, becomes "".
        entryWithLargestList?.key ?: ""
    }
    else -> null
}

private fun executeBooleanSpecificAggregation(
    aggregationKind: AggregationKind,
    group: List<Boolean?>,
) = when (aggregationKind) {
    // Counts the true entries after nulls are dropped, so [true, null, true, false] gives 2.
    AggregationKind.Sum -> group.filterNotNull().count { it }.toLong()
    else -> null
}

private fun executeNumberAggregation(
    aggregationKind: AggregationKind,
    group: List<Double?>,
): Any? {
    val groupWithoutNulls = group.filterNotNull()
    // A group that is empty, or holds only nulls, returns the Int 0 for every kind instead of a
    // Double.
    if (groupWithoutNulls.isEmpty()) return 0
    return when (aggregationKind) {
        AggregationKind.Sum -> groupWithoutNulls.sum()
        AggregationKind.Max -> groupWithoutNulls.max()
        AggregationKind.Min -> groupWithoutNulls.min()
        AggregationKind.Avg -> groupWithoutNulls.average()
        AggregationKind.Median -> groupWithoutNulls.median()
        // The mean is computed here and passed into the statistics helpers.
        AggregationKind.StdDev -> groupWithoutNulls.standardDeviation(groupWithoutNulls.average())
        AggregationKind.Variance -> groupWithoutNulls.variance(groupWithoutNulls.average())
        else -> null
    }
}

private fun <T : Comparable<T>> executeTimeAndDateAggregation(
    aggregationKind: AggregationKind,
    group: List<T?>,
): Any? {
    val groupWithoutNulls = group.filterNotNull()
    // As in the number path, a group with no non-null values returns the Int 0 rather than a date
    // or time.
    if (groupWithoutNulls.isEmpty()) return 0
    return when (aggregationKind) {
        AggregationKind.Max -> groupWithoutNulls.max()
        AggregationKind.Min -> groupWithoutNulls.min()
        else -> null
    }
}

/**
 * The formatter quotes each value, so an Array over x and y reads ["x", "y"]. Only the shared
 * kinds are handled, and any other kind throws.
 */
private fun executeStringAggregation(
    aggregationKind: AggregationKind,
    group: List<Any?>,
) = executeCommonAggregation(aggregationKind, group) { "\"$it\"" }
    ?: error("Unsupported aggregation for the String column: $aggregationKind")

/**
 * Int column values are treated as Long and turned into Double, so Sum over 1 and 3 returns 4.0
 * and not a Long.
 */
@Suppress("UNCHECKED_CAST")
private fun executeIntAggregation(
    aggregationKind: AggregationKind,
    group: List<Any?>,
) = executeCommonAggregation(aggregationKind, group)
    ?: executeNumberAggregation(aggregationKind, (group as List<Long?>).map { it?.toDouble() })
    ?: error("Unsupported aggregation for the Int column: $aggregationKind")

@Suppress("UNCHECKED_CAST")
private fun executeFloatAggregation(
    aggregationKind: AggregationKind,
    group: List<Any?>,
) = executeCommonAggregation(aggregationKind, group)
    ?: executeNumberAggregation(aggregationKind, group as List<Double?>)
    ?: error("Unsupported aggregation for the Float column: $aggregationKind")

@Suppress("UNCHECKED_CAST")
private fun executeDateAggregation(
    aggregationKind: AggregationKind,
    group: List<Any?>,
) = executeCommonAggregation(aggregationKind, group)
    ?: executeTimeAndDateAggregation(aggregationKind, group as List<Date?>)
    ?: error("Unsupported aggregation for the Date column: $aggregationKind")

@Suppress("UNCHECKED_CAST")
private fun executeDateTimeAggregation(
    aggregationKind: AggregationKind,
    group: List<Any?>,
) = executeCommonAggregation(aggregationKind, group)
    ?: executeTimeAndDateAggregation(aggregationKind, group as List<DateTimeTz?>)
    ?: error("Unsupported aggregation for the DateTime column: $aggregationKind")

@Suppress("UNCHECKED_CAST")
private fun executeTimeAggregation(
    aggregationKind: AggregationKind,
    group: List<Any?>,
) = executeCommonAggregation(aggregationKind, group)
    ?: executeTimeAndDateAggregation(aggregationKind, group as List<Time?>)
    ?: error("Unsupported aggregation for the Time column: $aggregationKind")

@Suppress("UNCHECKED_CAST")
private fun executeBooleanAggregation(
    aggregationKind: AggregationKind,
    group: List<Any?>,
) = executeCommonAggregation(aggregationKind, group)
    ?: executeBooleanSpecificAggregation(aggregationKind, group as List<Boolean?>)
    ?: error("Unsupported aggregation for the Boolean column: $aggregationKind")

/**
 * The when has no else branch, so it must cover every kind of column it can be given. Each branch
 * hands the group to the handler for that column type.
 */
private fun executeAggregation(groupByValue: GroupByValue, group: List<Any?>): Any? =
    when (groupByValue.column) {
        is StringTableColumn -> executeStringAggregation(groupByValue.aggregationKind, group)
        is FloatTableColumn -> executeFloatAggregation(groupByValue.aggregationKind, group)
        is IntTableColumn -> executeIntAggregation(groupByValue.aggregationKind, group)
        is DateTableColumn -> executeDateAggregation(groupByValue.aggregationKind, group)
        is DateTimeTableColumn -> executeDateTimeAggregation(groupByValue.aggregationKind, group)
        is TimeTableColumn -> executeTimeAggregation(groupByValue.aggregationKind, group)
        is BooleanTableColumn -> executeBooleanAggregation(groupByValue.aggregationKind, group)
    }

/**
 * The field info comes from the source column, the aggregation kind and the result's position
 * among the output columns. The capacity equals the number of result rows.
 */
private fun createColumn(groupByValue: GroupByValue, fieldInfoIndex: Int, group: List<Any?>) =
    TableColumnBuilder(
        fieldInfo = buildFieldInfoFrom(groupByValue.column.fieldInfo, groupByValue.aggregationKind, fieldInfoIndex),
        capacity = group.size,
    ).appendRows(group).build()

/**
 * groupByColumns gives the grouping keys and groupByValues the columns to aggregate. The results
 * keep the order of groupByValues.
 */
internal fun applyGroupBy(
    cellView: CellView,
    groupByColumns: List<TableColumn?>,
    groupByValues: List<GroupByValue>,
) = if (groupByColumns.any { it == null }) {
    // A null group-by column stands for the total row: all rows are aggregated into a single one.
    val groups = (0 until cellView.rowsCount).map { rowIndex ->
        groupByValues.map { it.column.values[rowIndex] }
    }

    // The total row is a single row with key 0. Each entry of groups holds one row's aggregated
    // values, indexed like groupByValues.
    cellView.newCellView(
        rows = listOf(TableRowMeta(key = 0)),
        columns = groupByValues.mapIndexed { fieldInfoIndex, groupByValue ->
            createColumn(
                groupByValue = groupByValue,
                fieldInfoIndex = fieldInfoIndex,
                group = listOf(executeAggregation(groupByValue, groups.map { it[fieldInfoIndex] }))
            )
        },
    )
} else {
    // Group-by columns come first in the output, followed by one aggregated column per
    // groupByValue.
    val groupByColumnsWithoutTotalRow = groupByColumns.filterNotNull()
    // mutableMapOf keeps insertion order, so keys and values iterate in the same first-seen order.
    // This keeps the key columns lined up with the aggregated columns row by row. Example: rows
    // (A,1), (B,2), (A,3) grouped on the first column give [A]→[[1],[3]] and [B]→[[2]].
    val groups: MutableMap<List<Any?>, MutableList<List<Any?>>> = mutableMapOf()
    (0 until cellView.rowsCount).forEach { rowIndex ->
        groups
            .getOrPut(groupByColumnsWithoutTotalRow.map { it.values[rowIndex] }) { mutableListOf() }
            .add(groupByValues.map { it.column.values[rowIndex] })
    }

    // Each distinct key becomes one output row, with keys 0 to n-1 in first-seen order.
    cellView.newCellView(
        rows = (0 until groups.size).map { rowIndex ->
            TableRowMeta(key = rowIndex)
        },
        columns = groupByColumnsWithoutTotalRow.mapIndexed { colIndex, column ->
            column.copyWithRows { groups.keys.map { it[colIndex] } }
        } + groupByValues.mapIndexed { fieldInfoIndex, groupByValue ->
            val rows = groups.values.map { executeAggregation(groupByValue, it.map { it[fieldInfoIndex] }) }
            // The field info index is offset by the number of key columns, so it points at this
            // column's final position in the output.
            createColumn(
                groupByValue = groupByValue,
                fieldInfoIndex = groupByColumnsWithoutTotalRow.size + fieldInfoIndex,
                group = rows,
            )
        },
    )
}
