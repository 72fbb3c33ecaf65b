/*
 * Declares the Upper formula function as a singleton FunctionDeclaration that takes one required
 * String argument and returns String; it has no optional arguments, so no default values are
 * declared.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object UpperFunction : FunctionDeclaration() {
    override val name: String = "Upper"
    override val retType: ExpressionType = PrimitiveType.String
    /**
     * Built on first access with no locking, so concurrent first reads may each build the list.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value")
        )
    }

    override val description: String = "Returns an input string value with all characters converted to uppercase"
    override val documentationUrl: String = "/data-transformation/formulas/string-functions/upper"
}
