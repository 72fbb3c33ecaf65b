/*
 * Filters the rows of a CellView by groups of per-column rules and returns a new view holding only
 * the matching rows. applyFilterBy turns every rule into a predicate over a row index through
 * buildIndividualFilter, which picks a builder by the column's concrete type; each builder parses
 * any text value it needs once and closes over the column's values. The predicates are chained
 * left to right by their AND/OR links, the kept indexes are gathered in ascending order, and every
 * column is cut down to them, with columns named by any rule marked Used.
 */
package ai.garrovio.expressions.onsitecalculations

import ai.garrovio.core.graph.introspection.field.FieldModificationStatus
import ai.garrovio.core.graph.introspection.kind.enums.FilterKind
import ai.garrovio.core.graph.introspection.kind.enums.LogicOperation
import ai.garrovio.core.table.BooleanTableColumn
import ai.garrovio.core.table.CellView
import ai.garrovio.core.table.DateTableColumn
import ai.garrovio.core.table.DateTimeTableColumn
import ai.garrovio.core.table.FloatTableColumn
import ai.garrovio.core.table.IntTableColumn
import ai.garrovio.core.table.StringTableColumn
import ai.garrovio.core.table.TableColumn
import ai.garrovio.core.table.TimeTableColumn
import ai.garrovio.tools.datetime.parseDate
import ai.garrovio.tools.datetime.parseDateTime
import ai.garrovio.tools.datetime.parseTime
import korlibs.time.Date
import korlibs.time.DateTimeTz
import korlibs.time.Time

/**
 * Dispatches on the column's runtime type; only the date, date-time and time builders take the
 * second value, which they use as the upper bound of Between.
 */
private fun buildIndividualFilter(filter: FilterByRule) =
    when (val column: TableColumn = filter.column) {
        is IntTableColumn -> intColumnFilter(column, filter.filterKind, filter.value)
        is BooleanTableColumn -> boolColumnFilter(column, filter.filterKind)
        is DateTableColumn -> dateColumnFilter(column, filter.filterKind, filter.value, filter.additionalValue)
        is DateTimeTableColumn -> dateTimeColumnFilter(column, filter.filterKind, filter.value, filter.additionalValue)
        is FloatTableColumn -> floatColumnFilter(column, filter.filterKind, filter.value)
        is StringTableColumn -> stringColumnFilter(column, filter.filterKind, filter.value)
        is TimeTableColumn -> timeColumnFilter(column, filter.filterKind, filter.value, filter.additionalValue)
    }

private fun intColumnFilter(
    col: IntTableColumn,
    kind: FilterKind,
    value: String,
): (Int) -> Boolean {
    // An unparseable value leaves parsed null: then EQ matches only missing cells, NE every
    // present one, and the four ordering kinds accept every row, e.g. value "abc" with GT keeps
    // the whole table.
    val parsed = value.toLongOrNull()
    // Kinds not listed throw while the predicate is built, so an unsupported rule fails before any
    // row is scanned.
    val filter = when (kind) {
        FilterKind.Missing    -> { y: Long? -> y == null }
        FilterKind.NotMissing -> { y: Long? -> y != null }
        FilterKind.EQ         -> { y: Long? -> y == parsed }
        FilterKind.NE         -> { y: Long? -> y != parsed }
        // Missing cells are not rejected by the ordering kinds; they pass through orZero and are
        // then compared against parsed.
        FilterKind.GT         -> { y: Long? -> parsed == null || y.orZero() > parsed }
        FilterKind.LT         -> { y: Long? -> parsed == null || y.orZero() < parsed }
        FilterKind.GE         -> { y: Long? -> parsed == null || y.orZero() >= parsed }
        FilterKind.LE         -> { y: Long? -> parsed == null || y.orZero() <= parsed }
        else                  -> error("Unsupported filter for the Int column: $kind")
    }
    // The returned predicate reads the cell at the given row index, so the index must lie within
    // the column's values.
    return { index: Int -> filter(col.values[index]) }
}

/**
 * Only presence and truth tests apply; IsFalse does not match a missing cell, because null is not
 * equal to false.
 */
private fun boolColumnFilter(col: BooleanTableColumn, kind: FilterKind): (Int) -> Boolean {
    val filter = when (kind) {
        FilterKind.Missing    -> { y: Boolean? -> y == null }
        FilterKind.NotMissing -> { y: Boolean? -> y != null }
        FilterKind.IsTrue     -> { y: Boolean? -> y == true }
        FilterKind.IsFalse    -> { y: Boolean? -> y == false }
        else                  -> error("Unsupported filter for the Boolean column: $kind")
    }
    return { index: Int -> filter(col.values[index]) }
}

private fun dateColumnFilter(
    col: DateTableColumn,
    kind: FilterKind,
    value: String,
    additionalValue: String,
): (Int) -> Boolean {
    // Both bounds are parsed once; a null result from parseDate makes After, Before and Between
    // reject every row, while DateTimeIs then matches only missing cells.
    val parsed = parseDate(value)
    val additionalParsed = parseDate(additionalValue)
    val filter = when (kind) {
        FilterKind.Missing       -> { y: Date? -> y == null }
        FilterKind.NotMissing    -> { y: Date? -> y != null }
        // Between is exclusive at both ends: with bounds on the 1st and 10th of a month, cells on
        // the 1st or 10th are rejected and the 5th is kept.
        FilterKind.Between       -> { y: Date? -> y != null && parsed != null && y > parsed && additionalParsed != null && y < additionalParsed }
        FilterKind.DateTimeIs    -> { y: Date? -> y == parsed }
        // Unlike the ordering kinds, DateTimeNotIs keeps missing cells whenever a date was parsed,
        // since null differs from it.
        FilterKind.DateTimeNotIs -> { y: Date? -> y != parsed }
        FilterKind.After         -> { y: Date? -> y != null && parsed != null && y > parsed }
        FilterKind.Before        -> { y: Date? -> y != null && parsed != null && y < parsed }
        else                     -> error("Unsupported filter for the Date column: $kind")
    }
    return { index: Int -> filter(col.values[index]) }
}

private fun dateTimeColumnFilter(
    col: DateTimeTableColumn,
    kind: FilterKind,
    value: String,
    additionalValue: String,
): (Int) -> Boolean {
    // Same rules as the date filter, applied to DateTimeTz values from parseDateTime, including
    // exclusive Between bounds and rejection when a bound is null.
    val parsed = parseDateTime(value)
    val additionalParsed = parseDateTime(additionalValue)
    val filter = when (kind) {
        FilterKind.Missing       -> { y: DateTimeTz? -> y == null }
        FilterKind.NotMissing    -> { y: DateTimeTz? -> y != null }
        FilterKind.Between       -> { y: DateTimeTz? -> y != null && parsed != null && y > parsed && additionalParsed != null && y < additionalParsed }
        FilterKind.DateTimeIs    -> { y: DateTimeTz? -> y == parsed }
        FilterKind.DateTimeNotIs -> { y: DateTimeTz? -> y != parsed }
        FilterKind.After         -> { y: DateTimeTz? -> y != null && parsed != null && y > parsed }
        FilterKind.Before        -> { y: DateTimeTz? -> y != null && parsed != null && y < parsed }
        else                     -> error("Unsupported filter for the DateTime column: $kind")
    }
    return { index: Int -> filter(col.values[index]) }
}

private fun floatColumnFilter(
    col: FloatTableColumn,
    kind: FilterKind,
    value: String,
): (Int) -> Boolean {
    // Mirrors the Int filter over Double cells; an unparseable value again makes GT, LT, GE and LE
    // accept every row. EQ and NE use exact equality, so a cell holding the sum of 0.1 and 0.2 is
    // not EQ to a rule value "0.3".
    val parsed = value.toDoubleOrNull()
    val filter = when (kind) {
        FilterKind.Missing    -> { y: Double? -> y == null }
        FilterKind.NotMissing -> { y: Double? -> y != null }
        FilterKind.EQ         -> { y: Double? -> y == parsed }
        FilterKind.NE         -> { y: Double? -> y != parsed }
        FilterKind.GT         -> { y: Double? -> parsed == null || y.orZero() > parsed }
        FilterKind.LT         -> { y: Double? -> parsed == null || y.orZero() < parsed }
        FilterKind.GE         -> { y: Double? -> parsed == null || y.orZero() >= parsed }
        FilterKind.LE         -> { y: Double? -> parsed == null || y.orZero() <= parsed }
        else                  -> error("Unsupported filter for the Float column: $kind")
    }
    return { index: Int -> filter(col.values[index]) }
}

private fun stringColumnFilter(
    col: StringTableColumn,
    kind: FilterKind,
    value: String,
): (Int) -> Boolean {
    // Every text test ignores case and uses the raw rule value without parsing.
    val filter = when (kind) {
        FilterKind.Missing           -> { y: String? -> y == null }
        FilterKind.NotMissing        -> { y: String? -> y != null }
        FilterKind.StringContains    -> { y: String? -> y.orFalse { contains(value, ignoreCase = true) } }
        // StringNotContains is the plain negation of StringContains, so whatever orFalse yields
        // for a missing cell is inverted here too.
        FilterKind.StringNotContains -> { y: String? -> !y.orFalse { contains(value, ignoreCase = true) } }
        // The nullable equals is null-tolerant: a missing cell fails StringIs and passes
        // StringNotIs, while value "Abc" matches cells "abc" and "ABC".
        FilterKind.StringIs          -> { y: String? -> y.equals(value, ignoreCase = true) }
        FilterKind.StringNotIs       -> { y: String? -> !y.equals(value, ignoreCase = true) }
        FilterKind.StartsWith        -> { y: String? -> y.orFalse { startsWith(value, ignoreCase = true) } }
        FilterKind.EndsWith          -> { y: String? -> y.orFalse { endsWith(value, ignoreCase = true) } }
        else                         -> error("Unsupported filter for the String column: $kind")
    }
    return { index: Int -> filter(col.values[index]) }
}

private fun timeColumnFilter(
    col: TimeTableColumn,
    kind: FilterKind,
    value: String,
    additionalValue: String,
): (Int) -> Boolean {
    // Time cells follow the date filter's rules, with both bounds parsed once through parseTime.
    val parsed = parseTime(value)
    val additionalParsed = parseTime(additionalValue)
    val filter = when (kind) {
        FilterKind.Missing       -> { y: Time? -> y == null }
        FilterKind.NotMissing    -> { y: Time? -> y != null }
        FilterKind.Between       -> { y: Time? -> y != null && parsed != null && y > parsed && additionalParsed != null && y < additionalParsed }
        FilterKind.DateTimeIs    -> { y: Time? -> y == parsed }
        FilterKind.DateTimeNotIs -> { y: Time? -> y != parsed }
        FilterKind.After         -> { y: Time? -> y != null && parsed != null && y > parsed }
        FilterKind.Before        -> { y: Time? -> y != null && parsed != null && y < parsed }
        else                     -> error("Unsupported filter for the Time column: $kind")
    }
    return { index: Int -> filter(col.values[index]) }
}

/**
 * Keeps the rows for which the combined rules hold and leaves their order unchanged; with an empty
 * list every row is kept, because the fold starts from true.
 */
fun CellView.applyFilterBy(filterBy: List<FilterByItem>): CellView {
    // Each group is destructured into its rules and its own link, and each rule is paired with its
    // link, so predicates are built once rather than per row.
    val filters = filterBy.map { (filters, logicOp) ->
        filters.map { Pair(buildIndividualFilter(it), it.logicOperation) } to logicOp
    }
    // Both folds carry the link of the element just seen: each element joins the running result
    // with the previous element's operation, the first with AND against true. So rules A (OR), B
    // (AND), C give ((true && A) || B) && C, strictly left to right with no precedence, and the
    // last element's link is never used. Because && and || short-circuit, a predicate is not
    // called when acc alone decides that step.
    val applyFilters: (Int) -> Boolean = { index -> filters.fold(true to LogicOperation.AND) { (acc, opToUse), (ruleFilters, nextOp) ->
        val filtersCombined = ruleFilters.fold(true to LogicOperation.AND) { (acc, opToUse), (filter, nextOp) ->
            when (opToUse) {
                LogicOperation.AND -> acc && filter(index)
                LogicOperation.OR -> acc || filter(index)
            } to nextOp
        }.first
        // The group's combined result joins the running result the same way, using the previous
        // group's link.
        when (opToUse) {
            LogicOperation.AND -> acc && filtersCombined
            LogicOperation.OR -> acc || filtersCombined
        } to nextOp
    }.first }
    // Allowed indexes
    val filteredIndexes = (0 until this.rowsCount).filter(applyFilters)
    // All columns used in the filters
    val usedIds = filterBy.flatMapTo(HashSet()) { it.filters.map { filter -> filter.column.id } }
    // Rows and every column are cut down to the same kept indexes so they stay aligned; a column
    // named by any rule gets status Used, the others keep the status of their source column.
    return this.newCellView(
        rows = filteredIndexes.map { this.rows[it] },
        columns = this.cols.map { col ->
            col.copyWithRows { filteredIndexes.map { keepIndex -> it[keepIndex] } }.let { newCol ->
                val modificationStatus =
                    if (usedIds.contains(newCol.id)) FieldModificationStatus.Used
                    else col.fieldInfo.modificationStatus
                // Only modificationStatus changes in the copied field info.
                newCol.withFieldInfo(newCol.fieldInfo.copy(modificationStatus = modificationStatus))
            }
        }
    )
}
