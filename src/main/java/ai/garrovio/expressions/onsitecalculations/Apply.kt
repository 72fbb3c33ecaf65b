/*
 * Turns column-id-based view settings for sorting, filtering and grouping into rules that hold
 * resolved columns, then hands them to the matching apply routine. Each id is looked up as the
 * first column in cellView.cols with that id, and entries whose column cannot be found are
 * silently dropped. The three public functions share no state and can be called in any order, each
 * returning a new or unchanged CellView.
 */
package ai.garrovio.expressions.onsitecalculations

import ai.garrovio.core.graph.introspection.kind.enums.FilterKind
import ai.garrovio.core.graph.introspection.kind.enums.LogicOperation
import ai.garrovio.core.table.CellView
import ai.garrovio.core.table.FloatTableColumn
import ai.garrovio.core.table.IntTableColumn
import ai.garrovio.core.table.StringTableColumn
import ai.garrovio.core.table.TableColumn
import ai.garrovio.core.table.views.FilterByItemLogic
import ai.garrovio.core.table.views.FilterColumnByRule
import ai.garrovio.core.table.views.GroupColumnByColumnId
import ai.garrovio.core.table.views.GroupValueByColumnId
import ai.garrovio.core.table.views.SortByColumnId

/**
 * These kinds test for absence, so they still make sense when the filter value is empty.
 */
private val emptyFilterKinds = setOf(FilterKind.Missing, FilterKind.NotMissing)

fun applyViewSortBy(
    cellView: CellView,
    sortBy: Array<SortByColumnId>
): CellView {
    // Unknown column ids map to null and are removed, so the remaining sort keys keep their
    // relative order.
    val items = sortBy
        .map { (columnId, sortKind) ->
            cellView.cols.firstOrNull { it.id == columnId }?.let {
                SortByItem(
                    column = it,
                    sortBy = sortKind
                )
            }
        }
        .filterNotNull()
    return applySortBy(cellView, items)
}

private fun createFilter(
    column: TableColumn?,
    filterKind: FilterKind,
    value: String,
    additionalValue: String?,
    logicOperation: LogicOperation
): FilterByRule? = when {
    // Rule is dropped when its column id matched nothing.
    column == null -> null
    // An empty value on an int, float or string column is skipped unless the kind is Missing or
    // NotMissing; for example, an empty value with Missing on a string column still yields a rule.
    value.isEmpty() &&
        !emptyFilterKinds.contains(filterKind) &&
        (column is IntTableColumn || column is FloatTableColumn || column is StringTableColumn) -> null
    else -> FilterByRule(
        column = column,
        filterKind = filterKind,
        value = value,
        additionalValue = additionalValue,
        logicOperation = logicOperation)
}

fun applyViewFilterBy(
    cellView: CellView,
    filterBy: Array<FilterByItemLogic>
): CellView {
    // A group keeps its nextLogicOperation even if every rule in it was dropped, leaving an empty
    // filters array.
    val items = filterBy
        .map { (rules, logicOp) ->
            FilterByItem(
                filters = rules
                    .map { (columnId, filterKind, value, additionalValue, logicOperation) ->
                        createFilter(
                            column = cellView.cols.firstOrNull { col ->
                                col.id == columnId
                            },
                            filterKind = filterKind,
                            value = value,
                            additionalValue = additionalValue,
                            logicOperation = logicOperation
                        )
                    }
                    .filterNotNull()
                    .toTypedArray(),
                nextLogicOperation = logicOp
            )
        }
    return cellView.applyFilterBy(items)
}

fun applyViewGroupBy(
    cellView: CellView,
    groupByColumns: Array<GroupColumnByColumnId>,
    groupByValues: Array<GroupValueByColumnId>
): CellView {
    // if any ( because there will be groupByValue -> totalRow elements ) of the values are selected
    if (groupByValues.all { it.columnId == null }) {
        // Returns the view unchanged when no value has a column id, even if grouping columns are
        // set.
        return cellView
    }

    // A totalRow entry and an unresolved id both become null, so the list stays positionally
    // aligned with groupByColumns.
    val columns: List<TableColumn?> = groupByColumns.map {
        if (!it.totalRow)
            cellView.cols.firstOrNull { col -> col.id == it.columnId }
        else
            null
    }

    // Values whose id is null or matches no column are dropped.
    val values = groupByValues.map {
        cellView.cols.firstOrNull { col -> col.id == it.columnId }?.let { col ->
            GroupByValue(
                column = col,
                aggregationKind = it.aggregationKind
            )
        }
    }
        .filterNotNull()

    return applyGroupBy(cellView, columns, values)
}
