/*
 * Declares the Today formula function: no arguments and a Date result. It is marked impure because
 * the date it returns changes with the day of the call.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object TodayFunction : FunctionDeclaration() {

    override val name: String = "Today"
    override val retType: ExpressionType = PrimitiveType.Date

    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
        )
    }

    override val description: String = "Gets today's date"

    /**
     * Overridden to false, as in Now, since repeated calls can give different values.
     */
    override val isPure: Boolean = false

    override val documentationUrl: String =  "/data-transformation/formulas/date-and-time-functions/today"

}
