/*
 * Declares IsNull, a one-argument Boolean check that, unlike Coalesce or If, keeps the base
 * class's return-type inference, so retType is the only type it states.
 */
package ai.garrovio.expressions.functions.primitive

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object IsNullFunction : FunctionDeclaration() {

  override val name: String get() = "IsNull"

  override val retType: ExpressionType get() = PrimitiveType.Boolean

  /**
   * One argument, named value and declared as AnyType, with no narrower type required.
   */
  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(
        arrayOf(
            argument("value", AnyType, "A value to check")
        )
    )
  }

  override val description: String
    get() = "Check if a value is NULL"

  override val documentationUrl: String
    get() = "/data-transformation/formulas/misc-functions/isnull"

}
