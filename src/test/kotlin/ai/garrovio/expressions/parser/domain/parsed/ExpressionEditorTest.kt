/*
 * Tests the editor services of expressions made by ExpressionParsedFactory.create. They run over a
 * table context with price, qty, name and order date and the full function table from DI. The
 * services are parse with its tree and error list, lexicalAnalysis decorations, bracket pairs,
 * completion, the item under the caret and signature help. Some tests wrap the context by
 * delegation to add a target type or flow parameters, which changes what is decorated and offered.
 */
package ai.garrovio.expressions.parser.domain.parsed

import ai.garrovio.core.highlighter.MissingClosingParenthesisError
import ai.garrovio.core.highlighter.ParseError
import ai.garrovio.core.highlighter.RedundantTokenError
import ai.garrovio.core.highlighter.UnparsedRemainderError
import ai.garrovio.expressions.completer.GarrovioCompleter
import ai.garrovio.expressions.functions.FunctionTable
import ai.garrovio.expressions.functions.functionsModule
import ai.garrovio.expressions.functions.string.LeftFunction
import ai.garrovio.expressions.graph.column.ColumnReferenceExpression
import ai.garrovio.expressions.graph.values.floatValue
import ai.garrovio.expressions.language.main.BinaryOperation
import ai.garrovio.expressions.language.main.Empty
import ai.garrovio.expressions.language.main.FunctionInvocation
import ai.garrovio.expressions.parser.domain.context.ExpressionContext
import ai.garrovio.expressions.parser.domain.context.emptyExpressionContext
import ai.garrovio.expressions.parser.domain.parsed.factory.ExpressionParsedFactory
import ai.garrovio.expressions.resolve.EmptyResolveContext
import ai.garrovio.expressions.resolve.ResolveContext
import ai.garrovio.expressions.resolve.TableResolveContext
import ai.garrovio.expressions.resolve.result.ResolveItem
import ai.garrovio.expressions.resolve.result.toResolveItem
import ai.garrovio.expressions.settings.definedParametersSettings
import ai.garrovio.types.graph.expression.FieldElement
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.field.CompiledField
import ai.garrovio.types.graph.settings.flow.FlowSettingsImpl
import ai.garrovio.types.identifiers.NodeId
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertTrue

class ExpressionEditorTest {
    private val table: FunctionTable = DI { import(functionsModule()) }.direct.instance()
    private val name = CompiledField("name", PrimitiveType.String)
    private val context = TableResolveContext(
        EmptyResolveContext(FlowSettingsImpl.empty), NodeId("t"),
        listOf(CompiledField("price", PrimitiveType.Float), CompiledField("qty", PrimitiveType.Integer), name,
            CompiledField("order date", PrimitiveType.Date)),
        table, FlowSettingsImpl.empty,
    )

    /**
     * Makes a new parsed expression per call; ctx replaces the table context where a test needs a
     * target or flow settings.
     */
    private fun parsed(text: String, ctx: ResolveContext = context) = ExpressionParsedFactory.create(text, ctx, table)

    @Test
    fun parseGivesTheTreeAndTheErrors() {
        // + binds looser than the call, so the root is the addition and the Round call is its left
        // operand.
        val ok = parsed("Round(price * qty, 2) + 1").parse()
        val plus = assertIs<BinaryOperation>(ok.result)
        assertEquals("Round", assertIs<FunctionInvocation>(plus.left).functionName)
        assertTrue(ok.errors.isEmpty())
        // A ')' missing at the very end of the text is a plain ParseError.
        assertEquals("missing ')' at '<EOF>'", assertIs<ParseError>(parsed("Round(price, 2").parse().errors.single()).message)
        // A parenthesized term without its ')' keeps its tree and is reported at the token where the ')' is missing.
        val unclosed = parsed("Round((price + 1, 2)").parse()
        // The call still has two arguments, (price + 1 and 2, so the inner term ends at the comma.
        assertEquals(2, assertIs<FunctionInvocation>(unclosed.result).argumentExpressions.size)
        assertEquals(17, assertIs<MissingClosingParenthesisError>(unclosed.errors.single()).column)
        assertIs<MissingClosingParenthesisError>(parsed("(qty * 2").parse().errors.single())
        // A full expression followed by another name leaves that name as the remainder.
        assertEquals("qty", assertIs<UnparsedRemainderError>(parsed("price qty").parse().errors.single()).remainder)
        assertIs<RedundantTokenError>(parsed("(1))").parse().errors.single())
        // Blank text parses to Empty with no errors.
        val blank = parsed("  ").parse()
        assertEquals(Empty, blank.result)
        assertTrue(blank.errors.isEmpty())
    }

    @Test
    fun lexicalAnalysisDecoratesTokensAndReferences() {
        // Each triple is the token name, start and inclusive end. Spaces get no decoration, the
        // string keeps its quotes (17 to 20), and the unknown foo is UnresolvedName; sets are
        // compared, so order does not matter.
        val decorations = parsed("Left(name, 3) == \"ab\" + foo").lexicalAnalysis().map { Triple(it.token.name, it.start, it.end) }
        assertEquals(
            setOf(
                Triple("FunctionName", 0, 3), Triple("Parenthesis", 4, 4), Triple("Column", 5, 8), Triple("Basic", 9, 9),
                Triple("Number", 11, 11), Triple("Parenthesis", 12, 12), Triple("ComparisonOperator", 14, 15),
                Triple("Text", 17, 20), Triple("MathOperator", 22, 22), Triple("UnresolvedName", 24, 26),
            ),
            decorations.toSet(),
        )
        // Only targetType and flowSettings are overridden; the flow settings define the parameter
        // rate.
        val withFlowAndTarget = object : ResolveContext by context {
            override val targetType = ObjectType(FieldElement("total", PrimitiveType.Float))
            override val flowSettings = FlowSettingsImpl(definedParametersSettings { addParameter("rate", floatValue(1.5f)) })
        }
        val prefixes = parsed("\$target.total * 2 + \$flow.rate", withFlowAndTarget).lexicalAnalysis()
            .filter { it.token.name in setOf("Target", "Flow") }.map { Triple(it.token.name, it.start, it.end) }
        // Only the prefixes are marked: $target covers 0 to 6, and $flow starts at 20.
        assertEquals(setOf(Triple("Target", 0, 6), Triple("Flow", 20, 24)), prefixes.toSet())
    }

    @Test
    fun bracketPairsMatchNestedCalls() {
        val p = parsed("Left(Round(price, 2), 3)")
        // The outer brackets are at 4 and 23 and the inner ones at 10 and 19; offset 0, the 'L',
        // has no pair.
        assertEquals(listOf(23, 19, 10, 4, null), listOf(4, 10, 19, 23, 0).map { p.getBracketPair(it) })
    }

    @Test
    fun completionOffersFunctionsFieldsEnumsAndTarget() {
        // All three Round functions start with "Ro" and are inserted with their parentheses.
        assertEquals(listOf("Round()", "RoundUp()", "RoundDown()"), parsed("Ro").complete(2).array.map { it.insertion })
        // $target is offered only when the context has a target type.
        val withTarget = object : ResolveContext by context {
            override val targetType = ObjectType(FieldElement("id", PrimitiveType.Integer))
        }
        val all = parsed("", withTarget).complete(0).array.map { it.insertion }
        // Empty text offers everything: $target, fields with a space in backquotes, functions and
        // the literals true, false and null.
        assertTrue(all.containsAll(listOf("\$target", "price", "`order date`", "Round()", "true", "false", "null")))
        assertEquals(listOf("`order date`"), parsed("ord").complete(3).array.map { it.insertion })
        // The text is 16 characters long, so the caret sits at Trim's third argument, where the
        // SideOption values lead the list.
        assertEquals(
            listOf("SideOption.LEFT", "SideOption.RIGHT", "SideOption.BOTH"),
            parsed("Trim(name, \" \", ").complete(16).array.take(3).map { it.insertion },
        )
        // A non-enum argument position offers nothing, nor does a function without arguments.
        assertTrue(parsed("Round(").complete(6).array.isEmpty())
        // Offset 3 is between the parentheses of Pi().
        assertTrue(GarrovioCompleter(parsed("Pi()")).complete(3).possibleChoices.isEmpty())
        // A name that is a keyword is quoted.
        assertEquals("`true`", ColumnReferenceExpression.fromColumnName("true").expression)
    }

    @Test
    fun getItemDescribesWhatIsUnderTheCaret() {
        // Offset 2 is in Left, 6 in name, 18 in the backquoted true and 26 in foo.
        val p = parsed("Left(name, 3) + `true` + foo")
        assertEquals(LeftFunction.toResolveItem(), p.getItem(2))
        assertEquals(name.toResolveItem(), p.getItem(6))
        // The context has no column named true, and the backquoted true resolves to the true
        // literal's item.
        assertEquals(ResolveItem.trueResolveItem, p.getItem(18))
        assertNull(p.getItem(26))
    }

    @Test
    fun namesOnLaterLinesKeepTheirTextOffsets() {
        val text = "price +\n qty"
        // The newline counts as one character, so qty spans 9 to 11 and 10 falls inside it.
        assertEquals("qty", parsed(text).getItem(10)?.displayName)
        // Dropping the y puts the caret at 11, after "qt", which completes only to qty.
        assertEquals(listOf("qty"), parsed(text.dropLast(1)).complete(11).array.map { it.insertion })
    }

    @Test
    fun signatureHelpGivesTheEnclosingFunctionAndArgument() {
        val p = parsed("Left(name, 3) + 1")
        // Offset 11 is the 3, the second argument of Left, so the index is 1 and the argument text
        // is "3".
        assertEquals(ExpressionContext(LeftFunction.toResolveItem(), "3", 1), p.getItemExpressionContext(11))
        // Offset 16, the trailing 1, lies outside any call.
        assertEquals(emptyExpressionContext, p.getItemExpressionContext(16))
    }
}
