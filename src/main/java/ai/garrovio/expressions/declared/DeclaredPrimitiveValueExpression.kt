/*
 * Turns the text of a primitive value expression into a typed value chosen by the declared field
 * type, and keeps both the value and the text that was actually parsed. The companion's one
 * function does all the work. A failed number, date or time parse still returns an instance, but
 * with a null value, so callers must check value rather than the returned object.
 */
package ai.garrovio.expressions.declared

import ai.garrovio.expressions.primitive.PrimitiveValueExpression
import ai.garrovio.tools.datetime.parseDate
import ai.garrovio.tools.datetime.parseDateTime
import ai.garrovio.tools.datetime.parseTime
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.BooleanConstants
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.expression.PrimitiveType
import korlibs.time.Date
import korlibs.time.DateTimeTz
import korlibs.time.Time
import kotlin.math.min

/**
 * value holds the Long, Double, text or parser result, or null when parsing failed;
 * preparedRawString is the cleaned text for Integer and Float and the untouched input for every
 * other type.
 */
data class DeclaredPrimitiveValueExpression(
    val value: Any?,
    val preparedRawString: String,
    val type: FieldType
) {

    companion object {

        fun parsePrimitiveValueOrNull(
            valueExpression: PrimitiveValueExpression,
            type: FieldType
        ): DeclaredPrimitiveValueExpression {

            val expression = valueExpression.expression

            // Shared fallback that keeps the original text and type, so a caller can still see
            // what was given when no value could be produced.
            val nullResult = DeclaredPrimitiveValueExpression(
                value = null, preparedRawString = expression, type = type,
            )

            // Object, array and string types are not parsed at all: the raw text itself becomes
            // the value.
            return when (type) {
                is ObjectType,
                is ArrayType,
                PrimitiveType.String -> DeclaredPrimitiveValueExpression(
                    value = expression, preparedRawString = expression, type = type,
                )

                PrimitiveType.Integer -> {
                    // Both '.' and ',' are treated as thousands separators
                    val prepared = expression.replace(".", "").replace(",", "")
                    // Any decimal part is folded into the digits rather than rejected, e.g.
                    // "1.234,5" becomes "12345" and gives 12345; anything that is not a plain
                    // integer after stripping leaves value null.
                    DeclaredPrimitiveValueExpression(
                        value = prepared.toLongOrNull(), preparedRawString = prepared, type = type,
                    )
                }

                PrimitiveType.Float -> {
                    // A separator occurring more than once is a thousands separator; if both
                    // remain, the first one is dropped, and a comma left is the decimal mark
                    var prepared = expression
                    // Example: "1.234.567,8" has two periods, so all are removed to give
                    // "1234567,8"; the single comma is then the decimal mark, giving 1234567.8.
                    if (prepared.count { it == '.' } > 1) {
                        prepared = prepared.replace(".", "")
                    }
                    if (prepared.count { it == ',' } > 1) {
                        prepared = prepared.replace(",", "")
                    }
                    val periodIndex = prepared.indexOf('.')
                    val commaIndex = prepared.indexOf(',')
                    if (periodIndex >= 0 && commaIndex >= 0) {
                        // Examples: "1.234,5" drops the period at index 1, giving "1234,5" and
                        // then 1234.5; "1,234.5" drops the comma, giving "1234.5".
                        prepared = prepared.replaceRange(min(periodIndex, commaIndex), min(periodIndex, commaIndex) + 1, "")
                    }
                    // A single remaining separator of either kind is read as the decimal mark, so
                    // "3,5" and "3.5" both give 3.5.
                    prepared = prepared.replace(',', '.')
                    DeclaredPrimitiveValueExpression(
                        value = prepared.toDoubleOrNull(), preparedRawString = prepared, type = type,
                    )
                }

                PrimitiveType.Boolean -> DeclaredPrimitiveValueExpression(
                    value = BooleanConstants.parseBooleanOrNull(expression),
                    preparedRawString = expression,
                    type = type,
                )

                // Any Throwable from the parser, not just a format error, collapses into
                // nullResult; the DateTime and Date branches below follow the same rule.
                PrimitiveType.Time -> try {
                    DeclaredPrimitiveValueExpression(
                        value = parseTime(expression),
                        preparedRawString = expression,
                        type = type,
                    )
                } catch (e: Throwable) {
                    nullResult
                }

                PrimitiveType.DateTime -> try {
                    DeclaredPrimitiveValueExpression(
                        value = parseDateTime(expression),
                        preparedRawString = expression,
                        type = type,
                    )
                } catch (e: Throwable) {
                    nullResult
                }

                PrimitiveType.Date -> try {
                    DeclaredPrimitiveValueExpression(
                        value = parseDate(expression),
                        preparedRawString = expression,
                        type = type,
                    )
                } catch (e: Throwable) {
                    nullResult
                }

                else -> nullResult
            }
        }
    }
}
