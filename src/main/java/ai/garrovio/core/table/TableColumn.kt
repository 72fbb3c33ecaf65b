package ai.garrovio.core.table

import ai.garrovio.core.graph.introspection.field.FieldInfo
import korlibs.time.Date
import korlibs.time.DateTimeTz
import korlibs.time.Time

/**
 * One column of a previewed table: its field and one value per row, null for a missing cell.
 * Sealed: the onsite calculations handle every column type in exhaustive whens.
 */
sealed class TableColumn {
    abstract val fieldInfo: FieldInfo
    abstract val values: List<Any?>

    val id: String
        get() = fieldInfo.id

    /**
     * The same column with the values that rows builds from the current ones.
     */
    abstract fun copyWithRows(rows: (List<Any?>) -> List<Any?>): TableColumn

    abstract fun withFieldInfo(fieldInfo: FieldInfo): TableColumn
}

// The values given by copyWithRows are taken from this column, or are group keys of it, so the
// unchecked casts below keep the element type.

@Suppress("UNCHECKED_CAST")
data class IntTableColumn(override val fieldInfo: FieldInfo, override val values: List<Long?>) : TableColumn() {
    override fun copyWithRows(rows: (List<Any?>) -> List<Any?>) = copy(values = rows(values) as List<Long?>)
    override fun withFieldInfo(fieldInfo: FieldInfo) = copy(fieldInfo = fieldInfo)
}

@Suppress("UNCHECKED_CAST")
data class FloatTableColumn(override val fieldInfo: FieldInfo, override val values: List<Double?>) : TableColumn() {
    override fun copyWithRows(rows: (List<Any?>) -> List<Any?>) = copy(values = rows(values) as List<Double?>)
    override fun withFieldInfo(fieldInfo: FieldInfo) = copy(fieldInfo = fieldInfo)
}

@Suppress("UNCHECKED_CAST")
data class StringTableColumn(override val fieldInfo: FieldInfo, override val values: List<String?>) : TableColumn() {
    override fun copyWithRows(rows: (List<Any?>) -> List<Any?>) = copy(values = rows(values) as List<String?>)
    override fun withFieldInfo(fieldInfo: FieldInfo) = copy(fieldInfo = fieldInfo)
}

@Suppress("UNCHECKED_CAST")
data class BooleanTableColumn(override val fieldInfo: FieldInfo, override val values: List<Boolean?>) : TableColumn() {
    override fun copyWithRows(rows: (List<Any?>) -> List<Any?>) = copy(values = rows(values) as List<Boolean?>)
    override fun withFieldInfo(fieldInfo: FieldInfo) = copy(fieldInfo = fieldInfo)
}

@Suppress("UNCHECKED_CAST")
data class DateTableColumn(override val fieldInfo: FieldInfo, override val values: List<Date?>) : TableColumn() {
    override fun copyWithRows(rows: (List<Any?>) -> List<Any?>) = copy(values = rows(values) as List<Date?>)
    override fun withFieldInfo(fieldInfo: FieldInfo) = copy(fieldInfo = fieldInfo)
}

@Suppress("UNCHECKED_CAST")
data class DateTimeTableColumn(override val fieldInfo: FieldInfo, override val values: List<DateTimeTz?>) : TableColumn() {
    override fun copyWithRows(rows: (List<Any?>) -> List<Any?>) = copy(values = rows(values) as List<DateTimeTz?>)
    override fun withFieldInfo(fieldInfo: FieldInfo) = copy(fieldInfo = fieldInfo)
}

@Suppress("UNCHECKED_CAST")
data class TimeTableColumn(override val fieldInfo: FieldInfo, override val values: List<Time?>) : TableColumn() {
    override fun copyWithRows(rows: (List<Any?>) -> List<Any?>) = copy(values = rows(values) as List<Time?>)
    override fun withFieldInfo(fieldInfo: FieldInfo) = copy(fieldInfo = fieldInfo)
}
