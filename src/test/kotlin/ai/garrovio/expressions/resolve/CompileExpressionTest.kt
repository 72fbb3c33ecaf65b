/*
 * Checks how formulas compile against a table context with four typed fields and the function
 * table from the DI module. Every case goes through compile, which builds an expression context
 * for an expected type with aggregation and row-number flags, compiles the text and returns the
 * result with every highlighter raised. Tests read the compiled type, purity, row-number use,
 * dependencies and typed tree, or the kind and text span of each highlighter; the last test
 * registers user functions in this same table and calls them from formulas.
 */
package ai.garrovio.expressions.resolve

import ai.garrovio.core.highlighter.AggregationExpected
import ai.garrovio.core.highlighter.EmptyInvalidExpression
import ai.garrovio.core.highlighter.ExpressionIsNotConvertibleToError
import ai.garrovio.core.highlighter.FieldNotFoundError
import ai.garrovio.core.highlighter.FunctionArgumentCountDoesntMatchError
import ai.garrovio.core.highlighter.FunctionArgumentTypeError
import ai.garrovio.core.highlighter.FunctionNotAvailableError
import ai.garrovio.core.highlighter.FunctionNotFoundError
import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.core.highlighter.InvalidBinaryOperation
import ai.garrovio.core.highlighter.InvalidEnum
import ai.garrovio.core.highlighter.InvalidRegexp
import ai.garrovio.core.highlighter.NodeHighlighters
import ai.garrovio.core.highlighter.TooLittleVarargParams
import ai.garrovio.core.highlighter.TooManyVarargParams
import ai.garrovio.expressions.declared.DeclaredValueExpression
import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionTable
import ai.garrovio.expressions.functions.VarargFunctionArgument
import ai.garrovio.expressions.functions.functionsModule
import ai.garrovio.expressions.functions.user.UserFunctionSignature
import ai.garrovio.expressions.functions.user.UserFunctionWithBody
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.NoType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.field.CompiledField
import ai.garrovio.types.graph.settings.flow.FlowSettingsImpl
import ai.garrovio.types.identifiers.NodeId
import org.kodein.di.DI
import org.kodein.di.instance
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

class CompileExpressionTest {
    /**
     * Resolved through a Kodein delegate; the same table is the context's function provider and
     * the registry user functions are added to, so functions registered there become callable from
     * compile.
     */
    private val table: FunctionTable by DI { import(functionsModule()) }.instance()
    /**
     * Only these four names resolve as fields, so any other name raises FieldNotFoundError.
     */
    private val context = TableResolveContext(
        parentContext = EmptyResolveContext(FlowSettingsImpl.empty),
        nodeId = NodeId("orders"),
        providedFields = listOf(
            CompiledField("price", PrimitiveType.Float),
            CompiledField("qty", PrimitiveType.Integer),
            CompiledField("name", PrimitiveType.String),
            CompiledField("day", PrimitiveType.Date),
        ),
        functionDeclarationProvider = table,
        flowSettings = FlowSettingsImpl.empty,
    )

    /**
     * The defaults describe a plain formula: any result type, no aggregation, RowNum unavailable
     * and empty text reported as an error.
     */
    private fun compile(
        text: String,
        expected: ExpressionType = AnyType,
        aggregation: Boolean = false,
        rowNum: Boolean = false,
        allowEmpty: Boolean = false,
    ): Pair<DeclaredValueExpression, List<Highlighter>> {
        // A fresh collector per call keeps highlighters from one compile out of the next, so tests
        // can call single() on the list.
        val highlighters = NodeHighlighters()
        val compiled = context.exprResolveContext(expected, canHaveRowNum = rowNum, shouldHaveAggregation = aggregation)
            .compileExpression(text, highlighters, allowEmpty = allowEmpty)
        return compiled to highlighters.allHighlighters
    }

    private fun errorsOf(text: String, expected: ExpressionType = AnyType) = compile(text, expected).second

    @Test
    fun `job 7 - a formula over table fields compiles with its type, purity and dependencies`() {
        val (compiled, highlighters) = compile("price * qty", PrimitiveType.Float)
        assertEquals(emptyList(), highlighters)
        assertEquals(PrimitiveType.Float, compiled.type)
        assertTrue(compiled.isPure)
        assertFalse(compiled.hasRowNum)
        assertEquals(listOf("price", "qty"), compiled.dependsOn)
        val typed = assertNotNull(compiled.parsedExpression)
        // The typed tree maps each node to its type, and the root must carry the same Float as the
        // compiled result.
        assertEquals(PrimitiveType.Float, typed.exprTypes[typed.expression])
    }

    @Test
    fun `job 7 errors - unknown names, argument count, expected type, regexp and enum arguments`() {
        // A missing argument is marked from the last character of the last argument through the
        // closing parenthesis: in Left(name) 'e' is at 8 and ')' at 9. The same rule gives 13–14
        // for AvgInRow(price) and 6–7 for In(name).
        val count = assertIs<FunctionArgumentCountDoesntMatchError>(errorsOf("Left(name)", PrimitiveType.String).single())
        assertEquals(listOf(8, 9), listOf(count.startIndex, count.stopIndex))

        // An unknown function gives two highlighters in order: the lookup failure, then a mismatch
        // whose actual type is NoType.
        val (unknownFunction, notConvertible) = errorsOf("Foo(1)", PrimitiveType.Float)
        assertEquals("Foo", assertIs<FunctionNotFoundError>(unknownFunction).functionName)
        assertEquals(NoType, assertIs<ExpressionIsNotConvertibleToError>(notConvertible).actual)

        // Field spans are inclusive, 'nope' running 0 to 3, and the unknown field also invalidates
        // the addition, adding a second highlighter.
        val (unknownField, badOperation) = errorsOf("nope + 1")
        assertEquals(listOf(0, 3), assertIs<FieldNotFoundError>(unknownField).let { listOf(it.startIndex, it.stopIndex) })
        assertIs<InvalidBinaryOperation>(badOperation)

        // This mismatch uses startPos/endPos with an exclusive end, 0 to 4 over 'name'; the
        // compiled type still reports the expected Integer, not String.
        val (wrongType, highlighters) = compile("name", PrimitiveType.Integer)
        val mismatch = assertIs<ExpressionIsNotConvertibleToError>(highlighters.single())
        assertEquals(listOf(PrimitiveType.String, PrimitiveType.Integer, 0, 4), listOf(mismatch.actual, mismatch.expected, mismatch.startPos, mismatch.endPos))
        assertEquals(PrimitiveType.Integer, wrongType.type)

        // The span 24–26 covers the quoted literal with both quotes, since the function name ends
        // at 16, '(' is 17, name fills 18–21 and the comma and space 22–23.
        val regexp = assertIs<InvalidRegexp>(errorsOf("FindMatchOfRegexp(name, \"[\")", PrimitiveType.String).single())
        assertEquals(listOf(24, 26), listOf(regexp.startIndex, regexp.stopIndex))
        // A string literal outside the enum leaves parsedExpression null, while the qualified
        // SideOption.LEFT compiles cleanly.
        val (invalid, enumErrors) = compile("Pad(name, \"x\", 3, \"MIDDLE\")", PrimitiveType.String)
        assertNull(invalid.parsedExpression)
        assertEquals("MIDDLE", assertIs<InvalidEnum>(enumErrors.single()).value)
        assertEquals(emptyList(), errorsOf("Pad(name, \"x\", 3, SideOption.LEFT)"))
    }

    @Test
    fun `aggregation, empty text, purity and row numbers`() {
        assertIs<AggregationExpected>(compile("price", aggregation = true).second.single())
        assertEquals(emptyList(), compile("Sum(price)", aggregation = true).second)

        // Empty text yields the shared EmptyInvalidExpression and DeclaredValueExpression.empty;
        // allowEmpty suppresses the highlighter.
        val (empty, emptyErrors) = compile("")
        assertEquals(listOf<Highlighter>(EmptyInvalidExpression), emptyErrors)
        assertEquals(DeclaredValueExpression.empty, empty)
        assertEquals(emptyList(), compile("", allowEmpty = true).second)

        // RowNum() is only available when canHaveRowNum is set; otherwise the first highlighter is
        // FunctionNotAvailableError.
        assertFalse(compile("Now()").first.isPure)
        assertTrue(compile("RowNum()", rowNum = true).first.hasRowNum)
        assertIs<FunctionNotAvailableError>(compile("RowNum()").second.first())
    }

    @Test
    fun `argument counts, defaults and vararg bounds`() {
        assertEquals(emptyList(), errorsOf("FindMatchOfRegexp(name, \"a\")"))
        // A surplus argument is marked on itself: the '2' in Left(name, 1, 2) sits at 14, so the
        // span is 14–14.
        val surplus = assertIs<FunctionArgumentCountDoesntMatchError>(errorsOf("Left(name, 1, 2)").single())
        assertEquals(listOf(14, 14), listOf(surplus.startIndex, surplus.stopIndex))
        val noArgs = assertIs<FunctionArgumentCountDoesntMatchError>(errorsOf("Left()").single())
        assertEquals(listOf(-1, 0), listOf(noArgs.startIndex, noArgs.stopIndex))
        // argIndex is zero-based, so day, the second argument, is index 1 with inclusive span
        // 11–13.
        val type = assertIs<FunctionArgumentTypeError>(errorsOf("Left(name, day)").single())
        assertEquals(listOf<Any>(1, PrimitiveType.Date, 11, 13), listOf(type.argIndex, type.actualType, type.startIndex, type.stopIndex))

        assertEquals(emptyList(), errorsOf("Concat()"))
        val varargType = assertIs<FunctionArgumentTypeError>(errorsOf("Concat(name, day)").single())
        assertEquals(1, varargType.argIndex)
        // One value is too few for AvgInRow while two pass; the highlighter names the vararg
        // 'value'.
        val tooFew = assertIs<TooLittleVarargParams>(errorsOf("AvgInRow(price)").first())
        assertEquals(listOf<Any>("value", 13, 14), listOf(tooFew.argumentName, tooFew.startIndex, tooFew.stopIndex))
        // Count rejects a second value, marking qty over its own span 13–15.
        val tooMany = assertIs<TooManyVarargParams>(errorsOf("Count(price, qty)").single())
        assertEquals(listOf(13, 15), listOf(tooMany.startIndex, tooMany.stopIndex))
        assertEquals(emptyList(), errorsOf("AvgInRow(price, qty)"))
        val noValues = assertIs<TooLittleVarargParams>(errorsOf("In(name)").single())
        assertEquals(listOf(6, 7), listOf(noValues.startIndex, noValues.stopIndex))
        assertEquals(PrimitiveType.Float, compile("SumProduct(qty, price)", aggregation = true).first.type)
    }

    @Test
    fun `regexp arguments accept concatenations and names and enums report only when every type rejects`() {
        // A concatenation with & or a field name skips the pattern check, while + of two literals
        // and null both raise InvalidRegexp.
        assertEquals(emptyList(), errorsOf("FindMatchOfRegexp(name, \"a\" & name)"))
        assertEquals(emptyList(), errorsOf("FindMatchOfRegexp(name, name)"))
        assertIs<InvalidRegexp>(errorsOf("FindMatchOfRegexp(name, \"a\" + \"b\")").last())
        assertIs<InvalidRegexp>(errorsOf("FindMatchOfRegexp(name, null)").single())

        assertEquals(emptyList(), errorsOf("DateAdd(day, 1, \"HOUR\")"))
        // "WEEK" yields two InvalidEnum highlighters, both carrying the rejected text.
        val rejected = errorsOf("DateAdd(day, 1, \"WEEK\")")
        assertEquals(listOf("WEEK", "WEEK"), rejected.map { assertIs<InvalidEnum>(it).value })
    }

    @Test
    fun `job 9 - a user function compiles its body, infers its return type and is callable`() {
        // A null returnType is inferred from the body: x is Integer, so x * 2 gives Integer,
        // reported by the created function and by the table lookup.
        val signature = UserFunctionSignature(
            name = "Twice",
            typeParameters = emptyList(),
            valueParameters = listOf(FunctionArgument("x", setOf(PrimitiveType.Integer), "a number")),
            returnType = null,
        )
        val function = table.getOrCreateFunction(UserFunctionWithBody(signature, "x * 2", null))
        assertEquals(PrimitiveType.Integer, function.signature.returnType)
        assertEquals(PrimitiveType.Integer, table.getFunction("Twice")?.retType)

        val (call, highlighters) = compile("Twice(qty) + 1", PrimitiveType.Integer)
        assertEquals(emptyList(), highlighters)
        assertEquals(listOf("qty"), call.dependsOn)
        assertIs<FunctionArgumentTypeError>(errorsOf("Twice(name)").single())

        // A body naming an unknown field throws with the field error and registers nothing, so
        // Twice stays the only user function.
        val failure = assertFailsWith<IllegalArgumentException> {
            table.getOrCreateFunction(UserFunctionWithBody(signature.copy(name = "Broken"), "y * 2", null))
        }
        assertTrue("Field 'y' not found" in failure.message.orEmpty(), failure.message)
        assertNull(table.getFunction("Broken"))
        assertEquals(listOf("Twice"), table.userDefinedFunctions.map { it.signature.name })

        // minAmount = 1 makes the trailing vararg required, so Pick(qty) fails and Pick(qty, 1)
        // passes.
        val rest = VarargFunctionArgument("rest", setOf(PrimitiveType.Integer), "more numbers", minAmount = 1)
        table.getOrCreateFunction(UserFunctionWithBody(signature.copy(name = "Pick", valueParameters = signature.valueParameters + rest), "x", null))
        assertIs<TooLittleVarargParams>(errorsOf("Pick(qty)").single())
        assertEquals(emptyList(), errorsOf("Pick(qty, 1)"))
    }
}
