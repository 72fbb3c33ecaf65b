/*
 * Declares RowNum, which takes no arguments, has an Integer result type and has no argument-based
 * inference.
 */
package ai.garrovio.expressions.functions.primitive

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object RowNumFunction : FunctionDeclaration() {

  override val name: String get() = "RowNum"

  override val retType: ExpressionType get() = PrimitiveType.Integer

  /**
   * An empty list, so a call to RowNum passes nothing, and lazy only delays building it until
   * first access.
   */
  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) { emptyList() }

  override val description: String
    get() = "Returns row’s number in the table"

  override val documentationUrl: String
    get() = "/data-transformation/formulas/misc-functions/rownumber"

}
