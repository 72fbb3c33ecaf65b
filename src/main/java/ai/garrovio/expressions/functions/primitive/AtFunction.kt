/*
 * Declares the At function, which takes an array and an integer index and takes its result type
 * from the element type of whatever array is actually passed.
 */
package ai.garrovio.expressions.functions.primitive

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object AtFunction : FunctionDeclaration() {

  override val name: String get() = "At"

  override val retType: ExpressionType get() = AnyType

  /**
   * Built once on first access, with no locking; the array sits at index 0, which is the position
   * inferReturnType reads.
   */
  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(
        arrayOf(
            argument("value", ArrayType.stringArray, "An array value"),
            argument("index", PrimitiveType.Integer, "Index of an element to return")
        )
    )
  }

  override val description: String
    get() = "Returns the element of an array by its index"

  override val documentationUrl: String
    get() = "/data-transformation/formulas/misc-functions/at"

  /**
   * Any ArrayType in position 0 yields its elementType, while a missing or non-array first
   * argument falls back to AnyType.
   */
  override fun inferReturnType(params: List<ExpressionType>): ExpressionType = (params.getOrNull(0) as? ArrayType)?.elementType ?: retType

}
