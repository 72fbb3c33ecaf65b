/*
 * Declares the general logarithm formula function as a singleton. It takes a number and a base,
 * each of which may be Float or Integer, and its return type is Float.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object LogFunction : FunctionDeclaration() {
    override val name: String = "Log"

    override val retType: ExpressionType = PrimitiveType.Float

    override val arguments by lazy {
        // Argument order matters: the first argument is the value whose logarithm is taken, and
        // the second is the base, as the names passed to argument show.
        argsListAndCheck(
            argument("number", setOf(PrimitiveType.Float, PrimitiveType.Integer), "A number expression"),
            argument("base", setOf(PrimitiveType.Float, PrimitiveType.Integer), "Logarithm base to use"),
        )
    }

    override val description: String = "Returns the logarithm of a numeric for the specified base"
    override val documentationUrl: String = "/data-transformation/formulas/math-functions/log"
}
