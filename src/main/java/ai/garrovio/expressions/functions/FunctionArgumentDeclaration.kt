/*
 * Documentation-facing argument data, with any default given as text.
 */
package ai.garrovio.expressions.functions

data class FunctionArgumentDeclaration(
    val name: String,
    val description: String,
    val isRequired: Boolean,
    val isVarArg: Boolean,
    val defaultValue: String?,
)
