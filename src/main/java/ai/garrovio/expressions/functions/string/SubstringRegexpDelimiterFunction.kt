/*
 * Declares the SubstringRegexpDelimiter formula function as a singleton FunctionDeclaration; it
 * has the same shape as SubstringDelimiter but types both delimiter arguments as
 * SemanticType.Regexp rather than plain String, and returns String.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.SemanticType

object SubstringRegexpDelimiterFunction : FunctionDeclaration() {
    override val name: String = "SubstringRegexpDelimiter"
    override val retType: ExpressionType = PrimitiveType.String
    /**
     * Built lazily without locking; the two delimiters are declared with the Regexp semantic type,
     * and the bracketed index defaults to 0L, so a three-argument call behaves as if index were 0.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value"),
            argument("startAfterRegexp", SemanticType.Regexp, "Regular expression to start the search after"),
            argument("endBeforeRegexp", SemanticType.Regexp, "Regular expression to end the search before"),
            argument("[index]", PrimitiveType.Integer, "[optional:\u00a00\u00a0by default]", PrimitiveDefaultArgumentTypedValue.fromInt(0L))
        )
    }

    override val description: String = "Returns substring starting and ending by the specified regular expression delimiters"
    override val documentationUrl: String = "/data-transformation/formulas/string-functions/substringregexpdelimiter"
}
