/*
 * Compiles column-referencing expressions inside a context that sits under a parent context.
 * Parsing is delegated to the injected factory, which gets this context back so it can resolve
 * names against it. compileExpressionWithColumns reparses the text and checks each found column
 * through resolveName. It reports every column that does not resolve as a highlighter, then
 * returns the expression with its column names. appendHash folds everything that shapes resolution
 * into an id builder.
 */
package ai.garrovio.expressions.parser.domain.columns

import ai.garrovio.core.highlighter.FieldNotFoundError
import ai.garrovio.core.highlighter.FieldNotFoundWarning
import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.core.highlighter.NodeHighlighters
import ai.garrovio.expressions.declared.DeclaredExpressionWithColumns
import ai.garrovio.expressions.functions.FunctionDeclarationProvider
import ai.garrovio.expressions.resolve.ResolveContext
import ai.garrovio.expressions.resolve.ResolveContextWithParent
import ai.garrovio.expressions.resolve.result.ResolveStatus
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.settings.flow.FlowSettings
import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.pointers.PathIdentity
import ai.garrovio.types.identifiers.pointers.emptyIdentity

class ExpressionWithColumnsResolveContext(
    override val parentContext: ResolveContext,
    override val functionDeclarationProvider: FunctionDeclarationProvider,
    override val flowSettings: FlowSettings,
    private val parsedFactory: ExpressionWithColumnsParsedFactory,
) : ResolveContextWithParent {

    /**
     * These three values are fixed for every instance: no target type, no row numbers, no required
     * aggregation. They are still hashed in appendHash.
     */
    override val targetType: ObjectType? = null
    override val canHaveRowNum = false
    override val shouldHaveAggregation = false

    /**
     * Reparses the full text on every call, and nothing is cached; the result is true when at
     * least one column reference is found.
     */
    fun hasDependents(expression: String): Boolean {
        return reparse(expression).columnsFound.isNotEmpty()
    }

    fun compileExpressionWithColumns(
        expression: String,
        nodeHighlighters: NodeHighlighters? = null,
        identity: PathIdentity = emptyIdentity,
        useWarnings: Boolean = false,
    ): DeclaredExpressionWithColumns {
        val parsed = reparse(expression)

        // Any status other than OK counts as not found, not just one specific failure.
        parsed.columnsFound.forEach { column ->
            if (this.resolveName(column.name).status != ResolveStatus.OK) {
                // Field not found
                val highlighter: Highlighter = if (useWarnings) {
                    // The warning carries only the name, while the error also carries the column's
                    // start and end positions.
                    FieldNotFoundWarning(column.name)
                } else {
                    FieldNotFoundError(column.name, column.start, column.end)
                }

                // With null highlighters the check still runs but reports are dropped, and the
                // returned declaration is the same.
                nodeHighlighters?.addHighlighter(identity, highlighter)
            }
        }

        // Names go into a set, so repeated references collapse, and unresolved columns are still
        // included.
        return DeclaredExpressionWithColumns(
            expression,
            parsed.columnsFound.mapTo(HashSet()) { it.name },
        )
    }

    override fun reparse(expression: String): ExpressionWithColumnsParsed {
        return parsedFactory.create(
            expression = expression,
            resolveContext = this,
        )
    }

    /**
     * Every factory whose simpleName is null hashes as the same "Factory" text.
     */
    override fun appendHash(builder: HashedIdBuilder) {
        builder.appendHash(parentContext)
        builder.appendHash(targetType)
        builder.appendHash(functionDeclarationProvider)
        builder.appendHash(flowSettings)

        builder.appendHash(canHaveRowNum)
        builder.appendHash(shouldHaveAggregation)

        // Uses the factory's class name rather than the object hash
        builder.appendHash(this.parsedFactory::class.simpleName ?: "Factory")
    }
}
