/*
 * Builds the field list a grouped preview will expose, mirroring the grouping rules applied to the
 * table. Grouping fields come first, followed by one field per aggregated value built by
 * buildFieldInfoFrom.
 */
package ai.garrovio.expressions.onsitecalculations

import ai.garrovio.core.graph.introspection.field.FieldInfo
import ai.garrovio.core.table.PreviewFields
import ai.garrovio.core.table.views.GroupColumnByColumnId
import ai.garrovio.core.table.views.GroupValueByColumnId

private fun groupByValueToFieldInfo(
    groupByValue: GroupValueByColumnId,
    columns: PreviewFields,
    index: Int
): FieldInfo? {
    val columnId = groupByValue.columnId ?: return null
    val info = columns.cols.firstOrNull { it.id == columnId } ?: return null
    return buildFieldInfoFrom(
        sourceFieldInfo = info,
        aggregationKind = groupByValue.aggregationKind,
        indexAmongGroupValues = index
    )
}

fun applyGroupByToColumns(
    columns: PreviewFields,
    groupByColumns: Array<GroupColumnByColumnId>,
    groupByValues: Array<GroupValueByColumnId>
): PreviewFields{
    // if any ( because there will be groupByValue -> totalRow elements ) of the values are selected
    if (groupByValues.all { it.columnId == null }) {
        return columns
    }
    // With a total row, only aggregated values remain and their indices start at zero.
    if (groupByColumns.any { it.totalRow }) {
        return PreviewFields(
            groupByValues.mapIndexed { index, it ->
                groupByValueToFieldInfo(it, columns, index)
            }.filterNotNull(),
        )
    }

    // Otherwise value indices follow the grouping columns; with two grouping columns the first
    // value gets index 2. Indices count skipped values too.
    return PreviewFields(
        groupByColumns.map {
            // Throws IllegalArgumentException if a grouping column has no id.
            requireNotNull(it.columnId).let(columns::colById)
        }
            .plus(
                groupByValues.mapIndexed { index, it ->
                    groupByValueToFieldInfo(it, columns, groupByColumns.size + index)
                }.filterNotNull()
            ),
    )
}
