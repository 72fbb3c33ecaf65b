/*
 * Declares the Hour formula function, which returns the hour as an Integer. Its one argument is
 * declared with type PrimitiveType.Time only. The argument list is built lazily on first read,
 * with no thread locking.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object HourFunction : FunctionDeclaration() {
    override val name = "Hour"
    override val retType: ExpressionType = PrimitiveType.Integer
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(
                name = "dateTime",
                type = PrimitiveType.Time,
                description = "Time, or datetime value"
            )
        )
    }
    override val description = "Extracts hours from a datetime \\ time"
    override val documentationUrl = "/data-transformation/formulas/date-and-time-functions/hour"
}
