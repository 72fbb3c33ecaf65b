package ai.garrovio.core.table.views

import ai.garrovio.core.graph.introspection.kind.enums.AggregationKind
import ai.garrovio.core.graph.introspection.kind.enums.FilterKind
import ai.garrovio.core.graph.introspection.kind.enums.LogicOperation
import ai.garrovio.core.graph.introspection.kind.enums.SortKind

// A table view's settings as the host gives them, naming columns by id.

data class SortByColumnId(val columnId: String, val sortKind: SortKind)

/**
 * A filter rule. additionalValue is the second bound of Between; logicOperation joins the rule to
 * the next rule of its item.
 */
data class FilterColumnByRule(
    val columnId: String,
    val filterKind: FilterKind,
    val value: String,
    val additionalValue: String?,
    val logicOperation: LogicOperation,
)

/**
 * A group of filter rules; logicOperation joins it to the next item.
 */
data class FilterByItemLogic(val rules: List<FilterColumnByRule>, val logicOperation: LogicOperation)

/**
 * A group-by column; totalRow aggregates all rows into one, and only then may columnId be null.
 */
data class GroupColumnByColumnId(val columnId: String?, val totalRow: Boolean)

/**
 * An aggregated value column; a null columnId is a placeholder.
 */
data class GroupValueByColumnId(val columnId: String?, val aggregationKind: AggregationKind)
