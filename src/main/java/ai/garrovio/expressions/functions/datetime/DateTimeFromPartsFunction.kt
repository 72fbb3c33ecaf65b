/*
 * Declares the DateTimeFromParts formula, which builds a DateTime from six Integer arguments, year
 * through seconds. It also provides a helper that writes such a call as formula text.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object DateTimeFromPartsFunction : FunctionDeclaration() {

    override val name: String = "DateTimeFromParts"

    override val retType: ExpressionType = PrimitiveType.DateTime

    override val description: String = "Creates a datetime from the year, month, day, hours, minutes and seconds values"

    /**
     * This order sets the positions that the helper below must match: year, month, day, hour,
     * minutes, seconds.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("year", PrimitiveType.Integer, "Year value as a number"),
            argument("month", PrimitiveType.Integer, "Month value as a number"),
            argument("day", PrimitiveType.Integer, "Day value as a number"),
            argument("hour", PrimitiveType.Integer, "Hour value as a number"),
            argument("minutes", PrimitiveType.Integer, "Minutes value as a number"),
            argument("seconds", PrimitiveType.Integer, "Seconds value as a number")
        )
    }

    override val documentationUrl: String = "/data-transformation/formulas/date-and-time-functions/datetimefromparts"

    /**
     * Interpolates the name and the six values in that same order without any validation. For
     * example, (1, 2, 3, 4, 5, 6) yields DateTimeFromParts(1, 2, 3, 4, 5, 6), and out-of-range
     * numbers pass through unchanged.
     */
    fun buildFunctionExpression(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): String {
        return "${name}(${year}, ${month}, ${day}, ${hour}, ${minute}, ${second})"
    }
}
