/*
 * Supplies the RoundUp formula's metadata in the same shape as the other rounding declarations:
 * one numeric input, an optional Integer places argument defaulting to 0, and a result type taken
 * from the input.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object RoundUpFunction : FunctionDeclaration() {
	override val name get() = "RoundUp"
	override val retType: ExpressionType get() = PrimitiveType.Float
	/**
	 * Computed once on first access; NONE mode skips synchronization.
	 */
	override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
		argsListAndCheck(
			argument("number", setOf(PrimitiveType.Float, PrimitiveType.Integer), "A number to round up"),
			argument(
				"[places]",
				PrimitiveType.Integer,
				"[optional:\u00A00\u00A0by default] - The number of decimal places to round to.",
				PrimitiveDefaultArgumentTypedValue.fromInt(0)
			)
		)
	}

	override val description get() = "Rounds a number up"
	override val documentationUrl: String get() = "/data-transformation/formulas/math-functions/roundup"

	override fun inferReturnType(params: List<ExpressionType>): ExpressionType {
		// Falls back to Float only when the parameter list is empty; otherwise an Integer input
		// yields Integer.
		return params.getOrNull(0) ?: retType
	}
}
