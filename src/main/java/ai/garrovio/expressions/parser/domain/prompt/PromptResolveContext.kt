/*
 * Derives a context that keeps this one as parent and reuses its function declarations and flow
 * settings, but parses expressions with PromptParsedFactory.
 */
package ai.garrovio.expressions.parser.domain.prompt

import ai.garrovio.expressions.parser.domain.columns.ExpressionWithColumnsResolveContext
import ai.garrovio.expressions.resolve.ResolveContext

fun ResolveContext.promptResolveContext(): ResolveContext {
    return ExpressionWithColumnsResolveContext(
        parentContext = this,
        functionDeclarationProvider = functionDeclarationProvider,
        flowSettings = flowSettings,
        parsedFactory = PromptParsedFactory
    )
}
