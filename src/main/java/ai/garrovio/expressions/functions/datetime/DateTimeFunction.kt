/*
 * Declares the DateTime formula function, which builds a DateTime value from a string, with an
 * optional format template and a location string. The object holds only metadata: name, return
 * type, argument list, description and documentation path.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.EnumDefaultArgumentTypedValue
import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object DateTimeFunction : FunctionDeclaration() {
    override val name = "DateTime"
    override val retType: ExpressionType = PrimitiveType.DateTime
    /**
     * Built once, on first read. NONE mode takes no lock, so if several threads read it for the
     * first time at once, each may run the builder.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        // Only the first entry has no default. The format entry defaults to the template option
        // named "yyyy*MM*dd HH:mm:ss". The location entry takes its default from
        // PrimitiveDefaultArgumentTypedValue.fromString() called with no arguments, and its
        // description names UTC as that default.
        argsListAndCheck(
            argument(
                name = "string",
                type = PrimitiveType.String,
                description = "A string that contains a date in a special format"
            ),
            argument(
                name = "[format]",
                type = EnumType.DateTimeFormatTemplateOption,
                description = "Format of the string, ex. DateTimeFormatTemplateOption.`dd*shortMonth HH:mm`",
                default = EnumDefaultArgumentTypedValue("yyyy*MM*dd HH:mm:ss", EnumType.DateTimeFormatTemplateOption)
            ),
            argument(
                name = "location",
                type = PrimitiveType.String,
                description = "[optional:\u00a0UTC\u00a0by default]",
                default = PrimitiveDefaultArgumentTypedValue.fromString()
            )
        )
    }
    override val description = "Creates a datetime from string based on the specified format"
    override val documentationUrl = "/data-transformation/formulas/date-and-time-functions/datetime"
}
