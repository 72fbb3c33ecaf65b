/*
 * Renders a value as display text for its field type, using shared date and time formats and a
 * type-dependent null text.
 */
package ai.garrovio.expressions.primitive

import ai.garrovio.core.graph.introspection.datetime.format
import ai.garrovio.tools.datetime.Formats
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.PrimitiveType
import korlibs.time.Date
import korlibs.time.DateTimeTz
import korlibs.time.Time
import korlibs.time.TimezoneOffset

/**
 * A null value gives an empty string for String fields and "null" otherwise.
 */
fun Any?.asStringWithFieldType(type: FieldType) = (if (type == PrimitiveType.String) "" else "null").let { nullValue ->
    this
        ?.run {
            when (type) {
                // Float and Int values of a Float field become Double, so the next step formats
                // them with one decimal.
                PrimitiveType.Float -> when(this) {
                    is Float -> toDouble()
                    is Int -> toDouble()
                    else -> this
                }
                else -> this
            }
        }
        ?.run {
        // Date-times are shifted to UTC before formatting, and any other value falls back to
        // toString.
        when(this) {
            is Double -> when(type) {
                PrimitiveType.Float -> format(value = this, decimal = 1)
                else -> toString()
            }
            is DateTimeTz -> toOffset(TimezoneOffset.UTC).format(Formats.defaultDateTimeFormat)
            is Time -> format(Formats.defaultTimeFormat)
            is Date -> format(Formats.defaultDateFormat)
            else -> toString()
        }
    } ?: nullValue
}
