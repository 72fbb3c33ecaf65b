/*
 * Declares the Year formula function: a single dateTime argument of PrimitiveType.Date and an
 * Integer year result, plus a description and a relative documentation path.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object YearFunction : FunctionDeclaration() {

    override val name: String = "Year"
    override val retType: ExpressionType = PrimitiveType.Integer

    /**
     * Evaluated once on first access and then cached; with LazyThreadSafetyMode.NONE no lock is
     * taken, so concurrent first reads may each build the list.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(
                name = "dateTime", description = "Date, time, or datetime value",
                type = PrimitiveType.Date,
            ),
        )
    }


    override val description: String = "Extracts year from a date \\ datetime"

    override val documentationUrl: String =  "/data-transformation/formulas/date-and-time-functions/year"

}
