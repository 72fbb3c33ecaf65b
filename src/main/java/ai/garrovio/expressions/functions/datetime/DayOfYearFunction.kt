/*
 * Declares the DayOfYear formula function, which returns the day-of-year number as an Integer. It
 * takes a single argument typed PrimitiveType.Date. The argument list is created lazily on first
 * read, with NONE mode taking no lock.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object DayOfYearFunction : FunctionDeclaration() {
    override val name = "DayOfYear"
    override val retType: ExpressionType = PrimitiveType.Integer
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(
                name = "dateTime",
                type = PrimitiveType.Date,
                description = "Date, time, or datetime value"
            )
        )
    }
    override val description = "Gets the day-of-year number of a date \\ datetime"
    override val documentationUrl = "/data-transformation/formulas/date-and-time-functions/dayofyear"
}
