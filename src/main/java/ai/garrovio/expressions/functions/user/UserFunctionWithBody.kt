/*
 * Serializable pairing of a user function's signature with its body text and optional description.
 */
package ai.garrovio.expressions.functions.user

import kotlinx.serialization.Serializable

@Serializable
data class UserFunctionWithBody(
    val signature: UserFunctionSignature,
    val body: String,
    val description: String?,
)
