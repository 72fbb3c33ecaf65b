/*
 * Carries the inputs for parsing one expression: its text plus the resolve context, function
 * declarations and optional expression type, each with an empty default.
 */
package ai.garrovio.expressions.parser.domain.parsed

import ai.garrovio.expressions.functions.FunctionDeclarationProvider
import ai.garrovio.expressions.functions.emptyFunctionDeclarationProvider
import ai.garrovio.expressions.resolve.EmptyResolveContext
import ai.garrovio.expressions.resolve.ResolveContext
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.settings.flow.FlowSettingsImpl

/**
 * Being a data class, two contexts with equal fields compare and hash as equal.
 */
data class ExpressionParsedContext(
    val expression: String,
    val resolveContext: ResolveContext = EmptyResolveContext(FlowSettingsImpl.empty),
    val functionDeclarationProvider: FunctionDeclarationProvider = emptyFunctionDeclarationProvider,
    val exprType: ExpressionType? = null,
) : ParsedContext
