/*
 * Wraps a ResolveContext so expressions are parsed by APIEntityParsedFactory, keeping its function
 * declarations and flow settings.
 */
package ai.garrovio.expressions.parser.domain.api

import ai.garrovio.expressions.parser.domain.columns.ExpressionWithColumnsResolveContext
import ai.garrovio.expressions.resolve.ResolveContext

fun ResolveContext.apiResolveContext(): ResolveContext =
	ExpressionWithColumnsResolveContext(
		this,
		functionDeclarationProvider,
		flowSettings,
		APIEntityParsedFactory
	)
