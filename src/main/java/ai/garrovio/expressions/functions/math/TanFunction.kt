/*
 * Declares the Tan formula: one Float or Integer argument described as radians, returning Float.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object TanFunction : FunctionDeclaration() {
	override val name get() = "Tan"
	override val retType: ExpressionType get() = PrimitiveType.Float
	/**
	 * Lazy with NONE mode: the list is built on first read, with no guard against concurrent first
	 * reads.
	 */
	override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
		argsListAndCheck(
			argument(
				"number",
				setOf(PrimitiveType.Float, PrimitiveType.Integer),
				"A number expression, should be expressed in radians"
			)
		)
	}

	override val description get() = "Computes the tangent of its argument"
	/**
	 * The path sits under the trigonometric section, as with Sin, rather than the math-functions
	 * section.
	 */
	override val documentationUrl: String get() = "/data-transformation/formulas/trigonometric-functions/tan"
}
