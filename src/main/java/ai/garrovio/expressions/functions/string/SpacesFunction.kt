/*
 * Declares the signature of the Spaces formula function: a single integer count argument and a
 * text result, with a description and documentation path. The repetition itself is not implemented
 * here.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object SpacesFunction : FunctionDeclaration() {
    override val retType: ExpressionType = PrimitiveType.String
    override val name = "Spaces"
    /**
     * The list holds only count, with no default value.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("count", PrimitiveType.Integer, "Number of times to repeat")
        )
    }
    override val description = "Repeats (merge) whitespaces multiple times"
    override val documentationUrl = "/data-transformation/formulas/string-functions/spaces"
}
