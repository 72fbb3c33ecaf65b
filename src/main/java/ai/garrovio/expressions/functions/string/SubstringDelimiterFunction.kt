/*
 * Declares the SubstringDelimiter formula function as a singleton FunctionDeclaration returning
 * String, whose arguments are the input text, a start delimiter, an end delimiter and an optional
 * integer index.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object SubstringDelimiterFunction : FunctionDeclaration() {
    override val name: String = "SubstringDelimiter"
    override val retType: ExpressionType = PrimitiveType.String
    /**
     * Built lazily without locking; the bracketed index defaults to 0 (passed as the Long 0L), so
     * a three-argument call such as SubstringDelimiter(text, "<", ">") is treated as if index were
     * 0.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("input", PrimitiveType.String, "A text value"),
            argument("startAfter", PrimitiveType.String, "Text delimiter to start the search after"),
            argument("endBefore", PrimitiveType.String, "Text delimiter to end the search before"),
            argument("[index]", PrimitiveType.Integer, "[optional:\u00a00\u00a0by default]", PrimitiveDefaultArgumentTypedValue.fromInt(0L))
        )
    }

    override val description: String = "Returns substring starting and ending by the specified string delimiters"
    override val documentationUrl: String = "/data-transformation/formulas/string-functions/substringdelimiter"
}
