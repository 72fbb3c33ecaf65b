/*
 * Declares the Ceiling formula function for the expression checker. It takes a numeric value and
 * an optional numeric factor that defaults to 1, and supplies help text for both. Its result type
 * is picked from the arguments by inferReturnType rather than being fixed.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object CeilingFunction : FunctionDeclaration() {
    override val name = "Ceiling"
    /**
     * Integer is used only when no factor type is passed. For arguments (Float) the inferred type
     * is Integer, while for (Integer, Float) it is Float, taken from the factor.
     */
    override val retType: ExpressionType = PrimitiveType.Integer
    /**
     * The argument list is built on first read with no locking. The help strings use non-breaking
     * spaces so that factor and its neighbouring words stay on one line when the text wraps.
     */
    override val arguments by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(
                "value",
                setOf(PrimitiveType.Float, PrimitiveType.Integer),
                "The value to round up to the nearest integer multiple of\u00A0factor.",
            ),
            argument(
                "factor",
                setOf(PrimitiveType.Float, PrimitiveType.Integer),
                "[optional:\u00A01\u00A0by default]\u00A0- The number to whose multiples\u00A0value\u00A0will be rounded. factor" +
                  "\u00A0may not be equal to\u00A00.",
                PrimitiveDefaultArgumentTypedValue.fromInt(1)
            )
        )
    }
    override val description = "Rounds a number up to the nearest integer multiple of specified significance"
    override val documentationUrl = "/data-transformation/formulas/math-functions/ceiling"
    // The result takes the type of the factor argument when one is given
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType = params.getOrNull(1) ?: retType
}
