/*
 * Declares the Week formula function: one dateTime argument of PrimitiveType.Date and an Integer
 * week-of-year result. The object defines metadata only: the name, the types, the description and
 * the documentation path.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object WeekFunction : FunctionDeclaration() {

    override val name: String = "Week"
    override val retType: ExpressionType = PrimitiveType.Integer

    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(
                name = "dateTime", description = "Date, time, or datetime value",
                type = PrimitiveType.Date,
            ),
        )
    }

    override val description: String = "Gets the week-of-year number of a date \\ datetime"

    /**
     * A relative path that shares its prefix with the other date and time functions.
     */
    override val documentationUrl: String =  "/data-transformation/formulas/date-and-time-functions/week"

}
