/*
 * Declares the Format function, which turns a date, time or datetime into a String using a format
 * option. Each of its two arguments accepts a set of three types. Unlike DateTrunc, this object
 * adds no check tying the chosen format option to the kind of value given.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object FormatFunction : FunctionDeclaration() {
    override val name = "Format"
    override val retType: ExpressionType = PrimitiveType.String
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        // Neither entry supplies a default value, unlike the format and location arguments of
        // DateTime.
        argsListAndCheck(
            argument(
                name = "dateTime",
                type = setOf(
                    PrimitiveType.DateTime,
                    PrimitiveType.Date,
                    PrimitiveType.Time
                ),
                description = "TBD"
            ),
            argument(
                name = "format",
                type = setOf(
                    EnumType.DateTimeFormatOption,
                    EnumType.DateFormatOption,
                    EnumType.TimeFormatOption
                ),
                description = "TBD"
            )
        )
    }
    override val description = "Converting 'dateTime' to string using 'format'"
}
