/*
 * Declares the Sign formula with a single Float or Integer argument and an Integer return type.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object SignFunction : FunctionDeclaration() {
	override val name get() = "Sign"
	/**
	 * This object has no inferReturnType override, unlike the rounding declarations, so result
	 * typing beyond this value rests on the base class.
	 */
	override val retType: ExpressionType get() = PrimitiveType.Integer
	/**
	 * Built on first access without locking.
	 */
	override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
		argsListAndCheck(
			argument(
				"number",
				setOf(PrimitiveType.Float, PrimitiveType.Integer),
				"A number expression"
			)
		)
	}

	override val description get() = "Returns the sign of a number"
	override val documentationUrl: String get() = "/data-transformation/formulas/math-functions/sign"
}
