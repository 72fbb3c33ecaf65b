/*
 * Declares the StartsWith formula function as a singleton FunctionDeclaration whose overridden
 * members give its name, Boolean return type, argument list and help text; it holds only this
 * signature and no evaluation logic.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object StartsWithStringFunction : FunctionDeclaration() {
    override val name: String = "StartsWith"
    override val retType: ExpressionType = PrimitiveType.Boolean
    /**
     * Built on first read without locking; the bracketed last argument carries a default of true,
     * so StartsWith(a, b) is treated as a case-sensitive check.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value to search in"),
            argument("search", PrimitiveType.String, "Text to search for"),
            argument("[isCaseSensitive]", PrimitiveType.Boolean, "[optional:\u00a0true\u00a0by default]\u00a0- Set false if search should be case insensitive", PrimitiveDefaultArgumentTypedValue.fromBool(true))
        )
    }

    override val description: String = "Checks if a value starts with a search string"
    override val documentationUrl: String = "/data-transformation/formulas/string-functions/startswith"
}
