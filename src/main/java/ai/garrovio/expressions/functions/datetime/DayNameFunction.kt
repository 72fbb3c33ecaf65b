/*
 * Declares the DayName formula function, which returns a String naming the day of the week. Its
 * single argument is declared with type PrimitiveType.Date, and the list is built lazily on first
 * read, without locking.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object DayNameFunction : FunctionDeclaration() {
    override val name = "DayName"
    override val retType: ExpressionType = PrimitiveType.String
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(
                name = "dateTime",
                type = PrimitiveType.Date,
                description = "Date, time, or datetime value"
            )
        )
    }
    override val description = "Gets the day-of-week name of a date \\ datetime"
    override val documentationUrl = "/data-transformation/formulas/date-and-time-functions/dayname"
}
