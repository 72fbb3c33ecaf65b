package ai.garrovio.expressions.onsitecalculations

import ai.garrovio.core.graph.introspection.field.FieldInfo
import ai.garrovio.core.graph.introspection.kind.enums.AggregationKind
import ai.garrovio.core.graph.introspection.kind.enums.FilterKind
import ai.garrovio.core.graph.introspection.kind.enums.LogicOperation
import ai.garrovio.core.graph.introspection.kind.enums.SortKind
import ai.garrovio.core.table.CellView
import ai.garrovio.core.table.TableColumn
import ai.garrovio.types.graph.expression.PrimitiveType

/**
 * A view's sort, filter and group-by settings resolved to the columns of a CellView.
 */
data class SortByItem(val column: TableColumn, val sortBy: SortKind)

/**
 * A filter rule on a column. A missing second bound is kept as empty text, which parses to no
 * value, so Between then matches nothing.
 */
class FilterByRule(
    val column: TableColumn,
    val filterKind: FilterKind,
    val value: String,
    additionalValue: String?,
    val logicOperation: LogicOperation,
) {
    val additionalValue: String = additionalValue.orEmpty()
}

/**
 * A group of rules; nextLogicOperation joins it to the next item.
 */
data class FilterByItem(val filters: Array<FilterByRule>, val nextLogicOperation: LogicOperation)

data class GroupByValue(val column: TableColumn, val aggregationKind: AggregationKind)

/**
 * Orders the rows by the items' columns, the first item deciding first. Missing cells sort before
 * present ones in ascending order and after them in descending order. Equal rows keep their order.
 */
@Suppress("UNCHECKED_CAST")
fun applySortBy(cellView: CellView, sortBy: List<SortByItem>): CellView {
    if (sortBy.isEmpty()) return cellView
    val comparator = sortBy
        .map { item ->
            val values = item.column.values
            val ascending = Comparator<Int> { a, b -> compareValues(values[a] as Comparable<Any>?, values[b] as Comparable<Any>?) }
            if (item.sortBy == SortKind.DESC) ascending.reversed() else ascending
        }
        .reduce { acc, next -> acc.then(next) }
    val order = (0 until cellView.rowsCount).sortedWith(comparator)
    return cellView.newCellView(
        rows = order.map { cellView.rows[it] },
        columns = cellView.cols.map { col -> col.copyWithRows { values -> order.map { values[it] } } },
    )
}

/**
 * The field of an aggregated column: its id joins the source id, the kind and the column's index
 * among the output columns, and its type is what the aggregation yields. Counts are Integer, Array
 * is String text, a Boolean Sum counts trues as Integer, other sums and the statistics are Float,
 * and Min, Max and Mode keep the source type.
 */
fun buildFieldInfoFrom(sourceFieldInfo: FieldInfo, aggregationKind: AggregationKind, indexAmongGroupValues: Int): FieldInfo {
    val type = when (aggregationKind) {
        AggregationKind.Count, AggregationKind.CountA, AggregationKind.CountUnique -> PrimitiveType.Integer
        AggregationKind.Array -> PrimitiveType.String
        AggregationKind.Sum -> if (sourceFieldInfo.type == PrimitiveType.Boolean) PrimitiveType.Integer else PrimitiveType.Float
        AggregationKind.Avg, AggregationKind.Median, AggregationKind.StdDev, AggregationKind.Variance -> PrimitiveType.Float
        AggregationKind.Min, AggregationKind.Max, AggregationKind.Mode -> sourceFieldInfo.type
    }
    return FieldInfo(id = "${sourceFieldInfo.id}_${aggregationKind}_$indexAmongGroupValues", type = type)
}

fun Long?.orZero(): Long = this ?: 0L

fun Double?.orZero(): Double = this ?: 0.0

/**
 * The predicate's answer for a present string, false for a missing one.
 */
inline fun String?.orFalse(predicate: String.() -> Boolean): Boolean = this?.predicate() ?: false
