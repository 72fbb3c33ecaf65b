/*
 * Declares the zero-argument Random formula function, whose description says it produces a Float
 * between 0 and 1.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object RandomFunction : FunctionDeclaration() {
    override val name: String = "Random"

    override val retType: ExpressionType = PrimitiveType.Float

    /**
     * The argument list is empty, so no seed or range can be passed; the 0-to-1 range exists only
     * as stated in the description.
     */
    override val arguments by lazy { argsListAndCheck() }
    override val description: String = "Generates random value between 0 and 1"
    override val documentationUrl: String = "/data-transformation/formulas/misc-functions/random"
}
