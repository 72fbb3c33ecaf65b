/*
 * Wraps one expression string and answers editor queries about it: token decorations, bracket
 * partners, completions, the item under the caret, and signature help for the enclosing function
 * call. The parse result is supplied up front. The lexical data, completer, type resolver and
 * lookup tables are built lazily on first use, without thread synchronization. Blank expressions
 * short-circuit to empty results. Caret queries match the caret against the sub-expressions the
 * resolver types, then look up functions, object fields, enum values or compiled fields for the
 * match.
 */
package ai.garrovio.expressions.parser.domain.parsed

import ai.garrovio.expressions.completer.CompletionArray
import ai.garrovio.expressions.completer.GarrovioCompleter
import ai.garrovio.expressions.functions.FunctionDeclarationProvider
import ai.garrovio.expressions.graph.values.EnumValue
import ai.garrovio.expressions.language.main.Empty
import ai.garrovio.expressions.language.main.FunctionInvocation
import ai.garrovio.expressions.language.main.QualifiedReferenceName
import ai.garrovio.expressions.language.main.ReferenceName
import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.expressions.parser.common.Decoration
import ai.garrovio.expressions.parser.common.LexicalInfo
import ai.garrovio.expressions.parser.domain.context.ExpressionContext
import ai.garrovio.expressions.parser.domain.context.emptyExpressionContext
import ai.garrovio.expressions.parser.domain.parsed.factory.ExpressionParsedFactory
import ai.garrovio.expressions.resolve.ResolveContext
import ai.garrovio.expressions.resolve.result.ResolveItem
import ai.garrovio.expressions.resolve.result.ResolveItemKind
import ai.garrovio.expressions.resolve.result.toResolveItem
import ai.garrovio.expressions.type.AllTypesResolver
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.NameInfo
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.QuotedFieldElement

/**
 * Structured parse result for an expression with additional metadata like
 * bracket matching and decoration info.
 */
class ExpressionParsed(
    override val expression: String,
    val resolveContext: ResolveContext,
    val functionDeclarationProvider: FunctionDeclarationProvider,
    val exprType: ExpressionType? = null,
    private val parse: ParseInfo,
    private val lexicalInfo: Lazy<LexicalInfo>,
    ) : Parsed(expression) {

    /**
     * Built on first use without locking. It receives this instance, so it can read the parse and
     * resolve context.
     */
    private val completer by lazy(LazyThreadSafetyMode.NONE) { GarrovioCompleter(this) }

    val resolver: AllTypesResolver by lazy(LazyThreadSafetyMode.NONE) {
        AllTypesResolver(this.functionDeclarationProvider, this.resolveContext)
    }

    /**
     * Keys and values are start offsets of bracket tokens, so getBracketPair finds a partner only
     * when the caret sits exactly at a bracket's start.
     */
    private val bracketMatcher: Map<Int, Int> by lazy(LazyThreadSafetyMode.NONE) {
        this.lexicalInfo.value.bracketMatcher.map { (bracket, partner) -> bracket.start to partner.start }.toMap()
    }

    private val decorationsArray: Array<Decoration> by lazy(LazyThreadSafetyMode.NONE) {
        this.lexicalInfo.value.decorations.toTypedArray()
    }

    /**
     * A blank expression yields ParseInfo.empty regardless of the stored parse, matching the other
     * blank-checks in this class.
     */
    fun parse() = if (expression.isBlank()) ParseInfo.empty else parse

    fun parseResult() = parse().result

    override fun lexicalAnalysis(): Array<Decoration> = if (expression.isBlank()) emptyArray() else decorationsArray

    override fun completeInternal(caret: Int): CompletionArray =
        completer.complete(caret, exprType).toArray()

    override fun getBracketPair(caret: Int): Int? = if (expression.isBlank()) null else bracketMatcher[caret]

    /**
     * Resolves the name or function invocation under the caret.
     */
    override fun getItemInternal(caret: Int): ResolveItem<Any>? {
        // A caret equal to the length is accepted, which covers a caret placed after the last
        // character.
        if (caret > expression.length) return null
        val info = parse()
        if (info.result == Empty) return null
        val exprTypes = resolver.exprTypes(info.result).first

        // Name nodes are tried before function-invocation names. Both ends of the range are
        // inclusive, so a name at offset 4 with length 3 matches carets 4 through 7, including the
        // position just after it.
        val item: GarrovioExpression =
            exprTypes.keys
                .firstOrNull { it is NameInfo && it.offset + it.length >= caret && it.offset <= caret }
                ?: exprTypes.keys
                    .filterIsInstance<FunctionInvocation>()
                    .firstOrNull { it.name.offset + it.name.length >= caret && it.name.offset <= caret }
                ?: return null

        return when (item) {
            is FunctionInvocation -> {
                val function = functionDeclarationProvider.getFunction(item.functionName)
                function?.toResolveItem()
            }

            is QualifiedReferenceName -> {
                // Without a resolved type for the qualifier, nothing is returned.
                val qualType = exprTypes[item.qualifier] ?: return null
                val name = item.name
                val qualifier = item.qualifier
                when {
                    qualType is ObjectType -> {
                        val field = qualType.fieldByName(name)
                        ResolveItem(
                            name,
                            ResolveItemKind.ObjectProperty,
                            QuotedFieldElement(name, field?.type ?: PrimitiveType.default, null)
                        )
                    }
                    // A bare, unquoted qualifier that is not an object is read as an enum type
                    // name. A quoted qualifier never resolves to an enum value.
                    qualifier is ReferenceName && !qualifier.wasQuoted -> {
                        val enumType = EnumType.valueOrNull(qualifier.name) ?: return null
                        ResolveItem(name, ResolveItemKind.Value, EnumValue(enumType, name))
                    }
                    else -> null
                }
            }

            is ReferenceName -> {
                // A compiled field of the same name takes precedence over the literals true and
                // false.
                resolveContext.getCompiledField(item.name)?.toResolveItem()
                    ?: when (item.name) {
                        "true" -> ResolveItem.trueResolveItem
                        "false" -> ResolveItem.falseResolveItem
                        else -> null
                    }
            }

            else -> null
        }
    }

    /**
     * Gets the function signature and active parameter position for signature help.
     */
    override fun getItemExpressionContextInternal(caret: Int): ExpressionContext {
        if (caret > expression.length) {
            return emptyExpressionContext
        }

        // The completer may rewrite the text, for example by inserting a wildcard, and may shift
        // the caret. The cached parse is reused only when the text is unchanged; otherwise the
        // prepared text is parsed afresh.
        val prepared = completer.prepare(expression, caret, resolveContext, false)

        val info = if (prepared.expression == expression) parse() else
            ExpressionParsedFactory.parse(
                prepared.expression,
                resolveContext,
                functionDeclarationProvider,
                exprType
            )

        if (info.result == Empty) {
            return emptyExpressionContext
        }
        val exprTypes = resolver.exprTypes(info.result).first

        // Picks the innermost expression around the caret, the one with the smallest span. Because
        // stopIndex is inclusive, the +1 lets a caret just after an expression still select it.
        val selectedItem = exprTypes.keys
            .filter { it.startIndex <= prepared.caret && it.stopIndex + 1 >= prepared.caret }
            .minByOrNull { it.stopIndex - it.startIndex } ?: return emptyExpressionContext

        // Go up the tree
        var argExpression: GarrovioExpression = selectedItem
        // Climbs parents until a function invocation is reached. argExpression ends as that call's
        // direct child, which is the argument being typed.
        var parent = info.parentOf[argExpression]
        while (parent != null && parent !is FunctionInvocation) {
            argExpression = parent
            parent = info.parentOf[argExpression]
        }

        return if (parent is FunctionInvocation) {
            val function = functionDeclarationProvider.getFunction(parent.functionName)
            val item = function?.toResolveItem()

            val argText =
                if (!prepared.addedWildcard) {
                    // stopIndex is inclusive, hence the +1 for substring's exclusive end.
                    expression.substring(argExpression.startIndex, argExpression.stopIndex + 1)
                } else {
                    // Removes the one character just before the prepared caret from the prepared
                    // text. The argument's span included that character, so after removal it ends
                    // one position earlier, and stopIndex serves as the exclusive end.
                    prepared
                        .expression
                        .removeRange(prepared.caret - 1, prepared.caret)
                        .substring(argExpression.startIndex, argExpression.stopIndex)
                }

            // indexOf returns -1 when argExpression is not among the call's argument expressions.
            val argId = parent.argumentExpressions.indexOf(argExpression)
            ExpressionContext(item, argText, argId)
        } else {
            emptyExpressionContext
        }
    }
}
