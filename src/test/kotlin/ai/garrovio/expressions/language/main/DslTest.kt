/*
 * Checks that formulas built with the infix builders (times, minus, rem, div, and, or, eq, plus
 * and so on) give the same tree kinds and resolved types as text parsed by
 * ExpressionParsedFactory, and tries ConstExpressionHelpers on constant and non-constant trees.
 * Both tests share one FunctionTable from the DI functions module and a table context where price
 * is Float and qty is Integer. typeOf resolves any tree's type in that context.
 */
package ai.garrovio.expressions.language.main

import ai.garrovio.expressions.functions.FunctionTable
import ai.garrovio.expressions.functions.functionsModule
import ai.garrovio.expressions.parser.domain.parsed.factory.ExpressionParsedFactory
import ai.garrovio.expressions.resolve.EmptyResolveContext
import ai.garrovio.expressions.resolve.TableResolveContext
import ai.garrovio.expressions.type.AllTypesResolver
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.language.And
import ai.garrovio.types.graph.field.CompiledField
import ai.garrovio.types.graph.settings.flow.FlowSettingsImpl
import ai.garrovio.types.identifiers.NodeId
import org.kodein.di.DI
import org.kodein.di.instance
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertTrue

class DslTest {
    /**
     * Resolved from the DI container on first read, which happens while context is built just
     * below.
     */
    private val table: FunctionTable by DI { import(functionsModule()) }.instance()
    private val context = TableResolveContext(
        EmptyResolveContext(FlowSettingsImpl.empty), NodeId("t"),
        listOf(CompiledField("price", PrimitiveType.Float), CompiledField("qty", PrimitiveType.Integer)),
        table, FlowSettingsImpl.empty,
    )

    private fun typeOf(expression: GarrovioExpression) = AllTypesResolver(table, context).resolveAll(expression).type

    @Test
    fun `job 19 - built formulas match parsed ones and are typed the same`() {
        // Kotlin infix calls bind left to right, so price is the left operand, as in the parse of
        // the same text.
        val built = ReferenceName("price") times IntConst(2)
        val parsed = assertIs<BinaryOperation>(ExpressionParsedFactory.parse("price * 2", context, table).result)
        // Only the operation kind is compared here, not the whole node.
        assertEquals(built.kind, parsed.kind)
        assertEquals("price", assertIs<ReferenceName>(parsed.left).name)
        // The parsed literal carries 8 and 8, matching the index of the '2' in "price * 2", so
        // only an IntConst with those numbers equals it.
        assertEquals(IntConst(2, 8, 8), parsed.right)
        // Float times Integer resolves to Float.
        assertEquals(PrimitiveType.Float, typeOf(built))
        assertEquals(typeOf(parsed), typeOf(built))
    }

    @Test
    fun `builders put operands in order and type operations like the parser`() {
        val qty = ReferenceName("qty")
        // Reads as (qty minus 1) rem 2, since all infix calls share one precedence; Integer
        // operands keep Integer.
        assertEquals(PrimitiveType.Integer, typeOf(qty minus IntConst(1) rem IntConst(2)))
        // Division of two integers still resolves to Float.
        assertEquals(PrimitiveType.Float, typeOf(qty div IntConst(2)))
        val condition = (qty greaterThan IntConst(1)) and (ReferenceName("price") lessThan FloatConst(9.5)) or (qty eq IntConst(1))
        assertEquals(PrimitiveType.Boolean, typeOf(condition))
        // Left to right again: the tree is ((a and b) or c), so the left operand of the top node
        // is the And.
        assertIs<And>(assertIs<BinaryOperation>(condition.left).kind)
        assertEquals(PrimitiveType.Boolean, typeOf(IntConst(1) neq IntConst(1)))
        assertEquals(PrimitiveType.String, typeOf(StringConst("a") plus IntConst(1)))

        val helpers = ConstExpressionHelpers()
        assertTrue(helpers.isConstExpression(IntConst(1) plus FloatConst(2.0)))
        assertEquals(false, helpers.isConstExpression(qty plus IntConst(1)))
        // An operation of constants is not folded here and gives null, while a lone constant comes
        // back equal to itself.
        assertNull(helpers.tryCalculateConstExpression(IntConst(1) plus IntConst(2)))
        assertEquals(IntConst(3), helpers.tryCalculateConstExpression(IntConst(3)))
    }
}
