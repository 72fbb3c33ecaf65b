/*
 * Declares the Second formula function: one dateTime argument typed PrimitiveType.Time and an
 * Integer result, the same shape as the Minute declaration. It holds metadata only.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object SecondFunction : FunctionDeclaration() {

    override val name: String = "Second"
    override val retType: ExpressionType = PrimitiveType.Integer

    /**
     * The argument type is Time here, while date-part functions such as Month and Year declare
     * Date.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(
                name = "dateTime", description = "Date, time, or datetime value",
                type = PrimitiveType.Time,
            ),
        )
    }

    override val description: String = "Extracts seconds from a datetime \\ time"

    override val documentationUrl: String =  "/data-transformation/formulas/date-and-time-functions/second"

}
