/*
 * Declares the Date formula, which reads a String into a Date using a format template chosen from
 * DateFormatTemplateOption.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.EnumDefaultArgumentTypedValue
import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object DateFunction : FunctionDeclaration() {

    override val name = "Date"

    override val retType: ExpressionType = PrimitiveType.Date

    override val description: String = "Creates a date from a string based on the specified format"

    /**
     * The second argument has a bracketed name and carries a default value, the yyyy*MM*dd
     * template of the same enum type. That default is typed as DateFormatTemplateOption, so it
     * matches the argument's own declared type.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A string that contains a date in a special format"),
            argument("[format]", EnumType.DateFormatTemplateOption, "Format of the string, ex. DateFormatTemplateOption.`MM*dd*yy`",
                EnumDefaultArgumentTypedValue("yyyy*MM*dd", EnumType.DateFormatTemplateOption)
            )
        )
    }

    override val documentationUrl: String = "/data-transformation/formulas/date-and-time-functions/date"
}
