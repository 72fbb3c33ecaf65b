/*
 * Declares Coalesce, a variadic function over values of any type whose result type is the common
 * type of all the argument types.
 */
package ai.garrovio.expressions.functions.primitive

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.type.utils.ExpressionTypeUtils
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.toFieldType

object CoalesceFunction : FunctionDeclaration() {

  override val name: String get() = "Coalesce"

  override val retType: ExpressionType get() = AnyType

  override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
    argsListAndCheck(
        arrayOf(
            vararg("value", AnyType, "Values to check on NULLs")
        )
    )
  }

  override val description: String
    get() = "Returns the first non-NULL value among its arguments, or NULL if all its arguments are NULL"

  override val documentationUrl: String
    get() = "/data-transformation/formulas/misc-functions/coalesce"

  /**
   * The fold starts from the first argument's field type and includes that argument again, so for
   * [A, B, C] it computes common(common(common(A, A), B), C); a null merge resets the accumulator
   * to PrimitiveType.default, later arguments keep merging with it, and an empty list also gives
   * PrimitiveType.default.
   */
  override fun inferReturnType(params: List<ExpressionType>): ExpressionType = params.firstOrNull()?.toFieldType()?.let { commonType -> params.fold(commonType) { acc, type -> ExpressionTypeUtils.calculateCommonType(acc, type.toFieldType()) ?: PrimitiveType.default } } ?: PrimitiveType.default

}
