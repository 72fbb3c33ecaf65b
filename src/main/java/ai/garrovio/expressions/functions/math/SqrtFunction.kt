/*
 * Declares the Sqrt formula with one Float or Integer argument and a Float result type.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object SqrtFunction : FunctionDeclaration() {
	override val name get() = "Sqrt"
	/**
	 * Float even when the argument is Integer, since the square root of an integer is generally
	 * not whole: 2 gives about 1.414.
	 */
	override val retType: ExpressionType get() = PrimitiveType.Float
	override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
		argsListAndCheck(
			argument("number", setOf(PrimitiveType.Float, PrimitiveType.Integer), "A number expression")
		)
	}

	override val description get() = "Returns the square root of a non-negative numeric"
	override val documentationUrl: String get() = "/data-transformation/formulas/math-functions/sqrt"
}
