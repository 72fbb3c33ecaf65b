/*
 * Declares the Quarter formula function: one dateTime argument of PrimitiveType.Date and an
 * Integer quarter number as the result. It defines only metadata: the name, the types, the help
 * text and a relative documentation path.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object QuarterFunction : FunctionDeclaration() {

    override val name: String = "Quarter"
    override val retType: ExpressionType = PrimitiveType.Integer

    /**
     * Created on first read and cached; NONE mode means no lock is taken while it is first built.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(
                name = "dateTime", description = "Date, time, or datetime value",
                type = PrimitiveType.Date,
            ),
        )
    }

    override val description: String = "Gets the quarter number of a date \\ datetime"

    override val documentationUrl: String =  "/data-transformation/formulas/date-and-time-functions/quarter"

}
