package ai.garrovio.expressions.functions.user

import ai.garrovio.expressions.language.main.TypedGarrovioExpression

/**
 * A user-defined function: its signature, its typed body expression and its description.
 */
data class UserFunction(
    val signature: UserFunctionSignature,
    val body: TypedGarrovioExpression,
    val description: String,
)
