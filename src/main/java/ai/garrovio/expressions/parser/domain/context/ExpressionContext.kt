/*
 * Holds the resolved frame function, if any, together with the argument text and id. toString
 * prints only the function's display name instead of the whole resolve item.
 */
package ai.garrovio.expressions.parser.domain.context

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.resolve.result.ResolveItem

data class ExpressionContext(
    val frameFunction: ResolveItem<FunctionDeclaration>?,
    val argText: String,
    val argId: Int,
) {
    override fun toString(): String {
        return "ExpressionContext(" +
            "frameFunction = '${frameFunction?.displayName}', " +
            "argText = '$argText', " +
            "argId = $argId" +
            ")"
    }
}

/**
 * Shared default with no frame function, empty text and id 0.
 */
val emptyExpressionContext = ExpressionContext(
    frameFunction = null,
    argText = "",
    argId = 0,
)
