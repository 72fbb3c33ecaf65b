/*
 * Serializable argument spec with name, accepted expression types, description and an optional
 * default value.
 */
package ai.garrovio.expressions.functions

import ai.garrovio.types.graph.expression.ExpressionType
import kotlinx.serialization.Serializable

@Serializable
open class FunctionArgument(
    val name: String,
    val typeSet: Set<ExpressionType>,
    val argumentDescription: String,
    val defaultValue: DefaultArgumentTypedValue? = null,
)
