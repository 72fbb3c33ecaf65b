/*
 * Declares the TimeFromParts formula function, which builds a Time from three Integer arguments
 * given in order: hour, minutes and seconds. Only seconds carries a default value, which is 0.
 * buildFunctionExpression renders a call with all three parts as formula text.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object TimeFromPartsFunction : FunctionDeclaration() {

    override val name: String = "TimeFromParts"
    override val retType: ExpressionType = PrimitiveType.Time

    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(
                name = "hour", description = "Hour value as a number",
                type = PrimitiveType.Integer
            ),
            argument(
                name = "minutes", description = "Minutes value as a number",
                type = PrimitiveType.Integer,
            ),
            argument(
                name = "seconds", description = "Seconds value as a number",
                type = PrimitiveType.Integer,
                default = PrimitiveDefaultArgumentTypedValue.fromInt(0L)
            ),
        )
    }

    override val description: String = "Creates a time from hours, minutes, and seconds values"

    override val documentationUrl: String =  "/data-transformation/formulas/date-and-time-functions/timefromparts"

    /**
     * Always writes all three parts in the order hour, minute, second, even when the second is
     * zero; for example (9, 30, 0) gives "TimeFromParts(9, 30, 0)". The prefix comes from the name
     * property.
     */
    fun buildFunctionExpression(hour: Int, minute: Int, second: Int): String = "$name($hour, $minute, $second)"

}
