/*
 * Declares the MonthName formula function: it takes one dateTime argument of PrimitiveType.Date
 * and returns a String, unlike the Integer-returning date-part functions beside it.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object MonthNameFunction : FunctionDeclaration() {

    override val name: String = "MonthName"
    /**
     * String rather than Integer, because the result is a month name, not a month number.
     */
    override val retType: ExpressionType = PrimitiveType.String

    /**
     * Built lazily on first read, without locking.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(
                name = "dateTime", description = "Date, time, or datetime value",
                type = PrimitiveType.Date,
            ),
        )
    }

    override val description: String =  "Gets the month name for a date \\ datetime"

    override val documentationUrl: String =  "/data-transformation/formulas/date-and-time-functions/monthname"

}
