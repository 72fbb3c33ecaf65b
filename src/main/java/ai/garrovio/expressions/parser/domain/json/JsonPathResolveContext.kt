/*
 * Compiles JsonPath expression strings against a root field type and reports problems to optional
 * node highlighters. compileJsonPath parses the text through reparse, checks the parsed path with
 * a JsonPathResolver and wraps the outcome in a DeclaredJsonPathExpression. The context keeps a
 * parent context and adds the root type to its hash.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.core.highlighter.InvalidExpression
import ai.garrovio.core.highlighter.NodeHighlighters
import ai.garrovio.expressions.declared.DeclaredJsonPathExpression
import ai.garrovio.expressions.functions.FunctionDeclarationProvider
import ai.garrovio.expressions.resolve.ResolveContext
import ai.garrovio.expressions.resolve.ResolveContextWithParent
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.settings.flow.FlowSettings
import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.ProvidesHashedId
import ai.garrovio.types.identifiers.pointers.PathIdentity
import ai.garrovio.types.identifiers.pointers.emptyIdentity
import ai.garrovio.types.serialization.jsonpath.EmptyPath

class JsonPathResolveContext(
    override val parentContext: ResolveContext,
    private val rootObjectType: FieldType,
    override val functionDeclarationProvider: FunctionDeclarationProvider,
    override val flowSettings: FlowSettings,
    override val canHaveRowNum: Boolean = false
) : ResolveContextWithParent {
    /**
     * Other code can read this through the interface, but only this class can change it.
     */
    override var shouldHaveAggregation: Boolean = false
        private set

    /**
     * There are three outcomes. An unparsable text gives the empty declaration. A path that
     * resolves, or any parsed path when hasToResolve is false, gives a full declaration with the
     * array result. A path that fails to resolve gives a declaration with a null path. A null
     * nodeHighlighters reports nothing.
     */
    fun compileJsonPath(
        expression: String,
        nodeHighlighters: NodeHighlighters? = null,
        identity: PathIdentity = emptyIdentity,
        hasToResolve: Boolean = true
    ): DeclaredJsonPathExpression {
        val jsonPathInfo = reparse(expression).parseJsonPath()

        val parseRes = jsonPathInfo.result

        // EmptyPath means parsing failed. This path is taken whether or not hasToResolve is set.
        val result = if (parseRes == EmptyPath) {
            nodeHighlighters?.addHighlighter(identity, InvalidExpression("$expression not parsed"))

            DeclaredJsonPathExpression.empty
        } else {
            JsonPathResolver(
                nodeHighlighters,
                identity
            ).let { resolver ->
                resolver.checkJsonPath(parseRes, rootObjectType, hasToResolve).let { resolved ->
                    if (resolved.matchesStructure || !hasToResolve) {
                        // This is also reached when the structure check fails but hasToResolve is
                        // false, so a mismatched path is accepted as it is.
                        DeclaredJsonPathExpression(
                            expression,
                            parseRes,
                            resolved.arrayResult
                        )
                    } else {
                        // Keeps the original text, so the caller can still show what was typed
                        // even though it did not resolve.
                        nodeHighlighters?.addHighlighter(identity, InvalidExpression("$expression not resolved"))

                        DeclaredJsonPathExpression(expression, null)
                    }
                }
            }
        }

        // Parse errors are reported only when resolution is required. With hasToResolve false, the
        // only highlight that can be added is the "not parsed" one.
        if (hasToResolve) {
            jsonPathInfo.errors.forEach { error ->
                nodeHighlighters?.addHighlighter(identity, error)
            }
        }

        return result
    }

    /**
     * Each call parses again from scratch against rootObjectType and binds the result to this
     * context.
     */
    override fun reparse(expression: String): JsonPathParsed =
        JsonPathParsedFactory.create(expression, rootObjectType)
            .withResolveContext(this)

    override fun appendHash(builder: HashedIdBuilder) {
        super<ResolveContextWithParent>.appendHash(builder)
        // rootObjectType must implement ProvidesHashedId, or this cast throws ClassCastException.
        // Adding it to the hash makes contexts with different root types hash differently.
        builder.appendHash(rootObjectType as ProvidesHashedId)
    }
}

/**
 * The receiver becomes the parent, and its function provider, flow settings and canHaveRowNum are
 * copied. A null root type falls back to ObjectType.empty.
 */
fun ResolveContext.jsonPathResolveContext(rootObjectType: FieldType?) =
    JsonPathResolveContext(
        this,
        rootObjectType ?: ObjectType.empty,
        functionDeclarationProvider,
        flowSettings,
        canHaveRowNum
    )
