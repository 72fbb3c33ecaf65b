/*
 * Declares the Time formula function, which turns a string into a Time value. It takes three
 * arguments in order: the string, a [format] chosen from the TimeFormatTemplateOption enum, and a
 * location string. The last two both carry defaults.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.EnumDefaultArgumentTypedValue
import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object TimeFunction : FunctionDeclaration() {

    override val name: String = "Time"
    override val retType: ExpressionType = PrimitiveType.Time

    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(
                name = "string", description = "A string that contains a date in a special format",
                type = PrimitiveType.String
            ),
            argument(
                name = "[format]", description = "Format of the string, ex. TimeFormatTemplateOption.`HH:mmTZ`",
                type = EnumType.TimeFormatTemplateOption,
                default = EnumDefaultArgumentTypedValue("HH:mm:ss", EnumType.TimeFormatTemplateOption)
            ),
            argument(

                name = "location", description = "TBD",
                type = PrimitiveType.String,
                default = PrimitiveDefaultArgumentTypedValue.fromString()
            )
        )
    }

    override val description: String = "Creates a time from string based on the specified format"

    override val documentationUrl: String =  "/data-transformation/formulas/date-and-time-functions/time"

}
