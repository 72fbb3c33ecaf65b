/*
 * Declares the DateFromParts formula, which builds a Date from three Integer arguments. It also
 * provides a helper that writes a call to this formula as text.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object DateFromPartsFunction : FunctionDeclaration() {

    override val name: String = "DateFromParts"

    override val retType: ExpressionType = PrimitiveType.Date

    override val description: String = "Creates a date from year, month, day values"

    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("year", PrimitiveType.Integer, "Year value as a number"),
            argument("month", PrimitiveType.Integer, "Month value as a number"),
            argument("day", PrimitiveType.Integer, "Day value as a number")
        )
    }

    override val documentationUrl: String = "/data-transformation/formulas/date-and-time-functions/datefromparts"

    /**
     * Produces the call text by interpolating the name and the three numbers in argument order,
     * e.g. (1, 2, 3) gives DateFromParts(1, 2, 3). The values are not range checked, so (5, 13,
     * 40) is written as is.
     */
    fun buildFunctionExpression(year: Int, month: Int, day: Int): String {
        return "${name}(${year}, ${month}, ${day})"
    }
}
