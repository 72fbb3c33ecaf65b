/*
 * Declares the signature and help text of a one-argument string function: one String in, a String
 * out, a description and a documentation path.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ProperFunction : FunctionDeclaration() {
    /**
     * The exposed name is ProperCase, which differs from the object name ProperFunction and
     * matches the last segment of the documentation path.
     */
    override val name = "ProperCase"

    override val arguments by lazy(LazyThreadSafetyMode.NONE) { argsListAndCheck(
        argument("string", PrimitiveType.String, "A text value")
    ) }


    override val retType: ExpressionType = PrimitiveType.String

    override val description = "Returns an input string with the first letter of each word in uppercase and the subsequent letters in lowercase"

    override val documentationUrl = "/data-transformation/formulas/string-functions/propercase"
}
