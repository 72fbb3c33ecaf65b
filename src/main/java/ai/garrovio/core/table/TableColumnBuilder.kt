package ai.garrovio.core.table

import ai.garrovio.core.graph.introspection.field.FieldInfo
import ai.garrovio.types.graph.expression.PrimitiveType
import korlibs.time.Date
import korlibs.time.DateTimeTz
import korlibs.time.Time

/**
 * Builds a column of the kind the field's type asks for. Appended values are converted to that
 * kind: numbers to Long or Double, anything to text for a String column; a value that does not fit
 * (e.g. 0 for a Date column) becomes a missing cell. Types that are not primitive are kept as text.
 */
class TableColumnBuilder(private val fieldInfo: FieldInfo, capacity: Int) {
    private val values = ArrayList<Any?>(capacity)

    fun appendRows(rows: List<Any?>): TableColumnBuilder = apply {
        rows.mapTo(values) { convert(it) }
    }

    private fun convert(value: Any?): Any? = when (fieldInfo.type) {
        PrimitiveType.Integer -> (value as? Number)?.toLong()
        PrimitiveType.Float -> (value as? Number)?.toDouble()
        PrimitiveType.Boolean -> value as? Boolean
        PrimitiveType.Date -> value as? Date
        PrimitiveType.DateTime -> value as? DateTimeTz
        PrimitiveType.Time -> value as? Time
        else -> value?.toString()
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): TableColumn = when (fieldInfo.type) {
        PrimitiveType.Integer -> IntTableColumn(fieldInfo, values as List<Long?>)
        PrimitiveType.Float -> FloatTableColumn(fieldInfo, values as List<Double?>)
        PrimitiveType.Boolean -> BooleanTableColumn(fieldInfo, values as List<Boolean?>)
        PrimitiveType.Date -> DateTableColumn(fieldInfo, values as List<Date?>)
        PrimitiveType.DateTime -> DateTimeTableColumn(fieldInfo, values as List<DateTimeTz?>)
        PrimitiveType.Time -> TimeTableColumn(fieldInfo, values as List<Time?>)
        else -> StringTableColumn(fieldInfo, values as List<String?>)
    }
}
