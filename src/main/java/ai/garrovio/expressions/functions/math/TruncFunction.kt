/*
 * Declares the Truncate formula, exposed under a name that differs from the object's: a Float or
 * Integer number plus an optional Integer places argument defaulting to 0.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object TruncFunction : FunctionDeclaration() {
	override val name get() = "Truncate"
	/**
	 * Declared Integer, but inferReturnType below replaces it with the first argument's type
	 * whenever one is present.
	 */
	override val retType: ExpressionType get() = PrimitiveType.Integer
	override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
		argsListAndCheck(
			argument(
				"number",
				setOf(PrimitiveType.Float, PrimitiveType.Integer), "A number expression"
			),
			argument(
				"[places]",
				PrimitiveType.Integer,
				"[optional:\u00A00\u00A0by default] - The number of decimal places to truncate at.",
				PrimitiveDefaultArgumentTypedValue.fromInt(0)
			)
		)
	}

	override val description get() = "Truncate a number"
	override val documentationUrl: String get() = "/data-transformation/formulas/math-functions/truncate"

	override fun inferReturnType(params: List<ExpressionType>): ExpressionType {
		// For example, Truncate(Float, Integer) infers Float; only an empty parameter list yields
		// Integer.
		return params.getOrNull(0) ?: retType
	}
}
