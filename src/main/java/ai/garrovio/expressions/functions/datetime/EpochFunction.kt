/*
 * Declares the Epoch formula function, which returns epoch seconds as an Integer. Its only
 * argument accepts PrimitiveType.DateTime alone. The argument list is built lazily on first read,
 * and NONE mode adds no locking.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object EpochFunction : FunctionDeclaration() {
    override val name = "Epoch"
    override val retType: ExpressionType = PrimitiveType.Integer
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(
                name = "dateTime",
                type = PrimitiveType.DateTime,
                description = "Datetime value"
            )
        )
    }
    override val description = "Extracts epoch seconds from a datetime"
    override val documentationUrl = "/data-transformation/formulas/date-and-time-functions/epoch"
}
