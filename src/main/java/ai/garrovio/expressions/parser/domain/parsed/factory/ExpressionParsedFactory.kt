/*
 * Turns expression text into an ExpressionParsed by running the generated lexer and parser,
 * collecting syntax errors, building the AST with a visitor, and deferring lexical and reference
 * decorations until they are first read. The create overload that takes raw inputs hashes all four
 * of them into a key and serves results from a small shared cache, building through
 * create(context) on a miss. parse is a shortcut that goes through that cache and returns only the
 * result of parse() on the ExpressionParsed. The lexer, parser, remainder check and visitor all
 * report to one listener, and its error container ends up in ParseInfo.
 */
package ai.garrovio.expressions.parser.domain.parsed.factory

import ai.garrovio.antlrkotlin.parsers.generated.GarrovioLexer
import ai.garrovio.antlrkotlin.parsers.generated.GarrovioParser
import ai.garrovio.core.highlighter.ParserError
import ai.garrovio.core.highlighter.UnparsedRemainderError
import ai.garrovio.expressions.functions.FunctionDeclarationProvider
import ai.garrovio.expressions.functions.emptyFunctionDeclarationProvider
import ai.garrovio.expressions.language.main.Empty
import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.expressions.parser.common.ErrorListenerImpl
import ai.garrovio.expressions.parser.common.ErrorStrategyImpl
import ai.garrovio.expressions.parser.common.LexicalInfo
import ai.garrovio.expressions.parser.domain.parsed.ExpressionParsed
import ai.garrovio.expressions.parser.domain.parsed.ExpressionParsedContext
import ai.garrovio.expressions.parser.domain.parsed.ParseInfo
import ai.garrovio.expressions.resolve.EmptyResolveContext
import ai.garrovio.expressions.resolve.ResolveContext
import ai.garrovio.expressions.type.AllTypesResolver
import ai.garrovio.tools.tools.CacheLogger
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.settings.flow.FlowSettingsImpl
import ai.garrovio.types.identifiers.HashId
import ai.garrovio.types.identifiers.HashedIdBuilder

import io.github.oshai.kotlinlogging.KotlinLogging
import io.github.reactivecircus.cache4k.Cache

import java.util.ConcurrentModificationException

import org.antlr.v4.kotlinruntime.CharStreams
import org.antlr.v4.kotlinruntime.CommonTokenStream
import org.antlr.v4.kotlinruntime.RecognitionException

/**
 * As a singleton object, its cache and logger are shared by every caller in the process.
 */
object ExpressionParsedFactory : ParsedFactory<ExpressionParsedContext> {

    /**
     * Unlike create, this requires a resolveContext. Repeated calls with equal inputs reuse the
     * cached ExpressionParsed instead of parsing again.
     */
    fun parse(
        expression: String,
        resolveContext: ResolveContext,
        functionDeclarationProvider: FunctionDeclarationProvider = emptyFunctionDeclarationProvider,
        exprType: ExpressionType? = null,
    ): ParseInfo {
        return create(
            expression = expression,
            resolveContext = resolveContext,
            functionDeclarationProvider = functionDeclarationProvider,
            exprType = exprType,
        )
            .parse()
    }

    /**
     * Parse failures are logged here only at debug level, because the errors that users see are
     * carried in ParseInfo.
     */
    private val exceptionsLogger = KotlinLogging.logger("ParserExceptions")

    /**
     * Holds at most 32 parsed results, keyed by the combined hash built in create.
     */
    private val cache = Cache.Builder<HashId, ExpressionParsed>()
        .maximumCacheSize(32)
        .build()

    fun create(
        expression: String,
        resolveContext: ResolveContext = EmptyResolveContext(FlowSettingsImpl.empty),
        functionDeclarationProvider: FunctionDeclarationProvider = emptyFunctionDeclarationProvider,
        exprType: ExpressionType? = null,
    ): ExpressionParsed {
        // The expression text alone is not enough for the key: the same text under another resolve
        // context, function provider or expected type gets its own entry.
        val hashKey: HashId = HashedIdBuilder().apply {
            appendHash(resolveContext)
            appendHash(expression)
            appendHash(functionDeclarationProvider)
            appendHash(exprType)
        }.hashId

        return try {
            // The get and the following put are separate steps. Two callers that miss at the same
            // moment both build a result, and the later put replaces the earlier one.
            val fromCache = cache.get(hashKey)
                ?: create(
                    context = ExpressionParsedContext(
                        expression = expression,
                        resolveContext = resolveContext,
                        functionDeclarationProvider = functionDeclarationProvider,
                        exprType = exprType,
                    ),
                )
                    .also { cache.put(hashKey, it) }

            // This debug line is written on hits and on misses alike.
            CacheLogger.logger.debug { "Get from cache: $hashKey" }
            fromCache
        } catch (e: ConcurrentModificationException) {
            // The cache was changed concurrently: build the result again and try to put it.
            create(
                context = ExpressionParsedContext(
                    expression = expression,
                    resolveContext = resolveContext,
                    functionDeclarationProvider = functionDeclarationProvider,
                    exprType = exprType,
                ),
            )
                .also {
                    // If the put also fails, the error is logged and dropped, so the freshly built
                    // result is still returned.
                    try {
                        cache.put(hashKey, it)
                    } catch (t: Throwable) {
                        CacheLogger.logger.error(t) { "Catch: Cache put failed" }
                    }
                }
        }
    }

    /**
     * Creates the Parsed for the input text:
     *  - parses it into an AST;
     *  - collects the errors, with a separate one for an unparsed remainder;
     *  - runs the lexical visitor separately and lazily (highlighting, references);
     *  - builds the AST with the parser visitor, falling back to Empty.
     */
    override fun create(context: ExpressionParsedContext): ExpressionParsed {
        // Destructuring is by position, so the third component is the function provider (named
        // functionTable here) and the fourth is exprType.
        val (expression: String, resolveContext: ResolveContext, functionTable, exprType) = context

        // An empty expression gives a minimal Parsed with no errors and no AST
        if (expression.isBlank()) {
            // Whitespace-only text also takes this path. The lexer never runs, and ParseInfo.empty
            // is used.
            return ExpressionParsed(
                expression = expression,
                resolveContext = resolveContext,
                functionDeclarationProvider = functionTable,
                exprType = exprType,
                parse = ParseInfo.empty,
                lexicalInfo = lazyOf(LexicalInfo.empty),
            )
        }

        val input = CharStreams.fromString(expression)
        // One listener is shared by the lexer, the parser and the later parser visitor, so all
        // their errors collect in a single container.
        val listener = ErrorListenerImpl()
        val strategy = ErrorStrategyImpl()
        val lexer = GarrovioLexer(input).apply { addErrorListener(listener) }
        val parser =
            GarrovioParser(CommonTokenStream(lexer)).apply {
                addErrorListener(listener)
                // The custom strategy is also asked below for the text that the parser left
                // unconsumed.
                errorHandler = strategy
            }

        // Parses the root expression; on a recognition error it goes on without a tree
        val tree: GarrovioParser.ExprContext? =
            try {
                // Only one root expression is parsed, and trailing input is not required to be
                // consumed; the remainder check below reports that input.
                parser.expr()
            } catch (e: RecognitionException) {
                exceptionsLogger.debug(e) { "Parsing of '$expression' failed with ${e.message}" }
                // A null tree makes both AST builds fall back to Empty.
                null
            }

        // Text left unparsed is an error of its own
        strategy
            .remainder(parser)
            .also {
                // If the remainder has any characters, they are reported as one
                // UnparsedRemainderError.
                if (it.length > 0) {
                    listener.errorsContainer.add(UnparsedRemainderError(it))
                }
            }

        // The block runs on the first read of lexicalInfo.value. With LazyThreadSafetyMode.NONE,
        // no lock is taken around that computation.
        val lexicalInfo = lazy(LazyThreadSafetyMode.NONE) {
            try {
                val tokenVisitor = GarrovioTokenVisitorImpl()

                if (tree != null) {
                    // Visiting the tree fills the token visitor's lexicalInfo with decorations and
                    // references.
                    tokenVisitor.visit(tree)
                }

                val tokensInfo: LexicalInfo = tokenVisitor.lexicalInfo

                // This builds a second AST independent of the one in ParseInfo; its visitor errors
                // are not collected, as ParseInfo already holds them.
                val visitor = GarrovioParserVisitorImpl()

                // This visitor has no error listener attached, so its errors are not added to
                // ParseInfo a second time.
                val expr: GarrovioExpression = if (tree != null) {
                    visitor.visit(tree) ?: Empty
                } else {
                    Empty
                }

                val resolver = AllTypesResolver(
                    functionDeclarationProvider = functionTable,
                    resolveContext = resolveContext,
                )

                // The resolver matches the references collected from the tokens against the AST to
                // produce decorations for them.
                val refDecorations =
                    resolver.getReferenceDecorations(expr, tokensInfo.references)

                // lexical decorations plus reference decorations
                tokensInfo.copy(
                    decorations = when {
                        // When there are no reference decorations, the existing decorations list
                        // is reused unchanged.
                        refDecorations.isEmpty() -> tokensInfo.decorations
                        else -> tokensInfo.decorations + refDecorations
                    },
                )
            } catch (e: Throwable) {
                exceptionsLogger.debug(e) { "Lexical visitor failed on '$expression' with:\n ${e.message}" }
                // Any failure here gives empty lexical info, which removes highlighting but leaves
                // the parse result untouched.
                LexicalInfo.empty
            }
        }

        // AST + parent map + top-level expression
        val info = try {
            val visitor = GarrovioParserVisitorImpl()
            // Errors from this visitor go into the same container as the lexer and parser errors.
            visitor.addErrorListener(listener)

            val expr: GarrovioExpression = if (tree != null) {
                visitor.visit(tree) ?: Empty
            } else {
                Empty
            }

            // errors is the listener's own container object, so the remainder error added above is
            // included in it.
            ParseInfo(
                result = expr,
                parentOf = visitor.parentOf,
                errors = listener.errorsContainer,
            )
        } catch (e: Throwable) {
            // A visitor crash becomes a ParserError alongside the syntax errors, instead of
            // propagating to the caller.
            listener.errorsContainer.add(ParserError(e.message ?: ""))
            exceptionsLogger.debug(e) { "Parser visitor failed on '$expression' with:\n ${e.message}" }

            // With an Empty result there are no nodes, so the parent map is empty.
            ParseInfo(
                result = Empty,
                parentOf = emptyMap(),
                errors = listener.errorsContainer,
            )
        }

        // lexicalInfo is passed as an uncomputed Lazy, so callers that never read it pay nothing
        // for the token visitor or the resolver.
        return ExpressionParsed(
            expression = expression,
            resolveContext = resolveContext,
            functionDeclarationProvider = functionTable,
            exprType = exprType,
            parse = info,
            lexicalInfo = lexicalInfo,
        )
    }
}
