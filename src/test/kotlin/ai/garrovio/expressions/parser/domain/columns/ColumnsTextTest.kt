/*
 * Tests texts that embed column references, either API entity text with dollar-brace references or
 * prompt text with backquoted names. They resolve through a two-level TableResolveContext: the n2
 * table with id, start date and name sits on the n1 table with nation and alias c. parse casts a
 * context to ExpressionWithColumnsResolveContext and reparses the text. The tests check the found
 * columns and their offsets, decorations, items under the caret, completion and compile
 * diagnostics.
 */
package ai.garrovio.expressions.parser.domain.columns

import ai.garrovio.core.highlighter.FieldNotFoundError
import ai.garrovio.core.highlighter.FieldNotFoundWarning
import ai.garrovio.core.highlighter.NodeHighlighters
import ai.garrovio.expressions.completer.CompletionLocation
import ai.garrovio.expressions.functions.emptyFunctionDeclarationProvider
import ai.garrovio.expressions.parser.common.BasicToken
import ai.garrovio.expressions.parser.common.Decoration
import ai.garrovio.expressions.parser.domain.api.apiResolveContext
import ai.garrovio.expressions.parser.domain.prompt.promptResolveContext
import ai.garrovio.expressions.resolve.EmptyResolveContext
import ai.garrovio.expressions.resolve.TableResolveContext
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.field.CompiledField
import ai.garrovio.types.graph.settings.flow.FlowSettingsImpl
import ai.garrovio.types.identifiers.NodeId
import ai.garrovio.types.identifiers.pointers.emptyIdentity
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class ColumnsTextTest {
    private val fs = FlowSettingsImpl.empty
    private val aliased = TableResolveContext(
        EmptyResolveContext(fs), NodeId("n1"), listOf(CompiledField("nation", PrimitiveType.String)),
        emptyFunctionDeclarationProvider, fs, tableAlias = "c",
    )
    /**
     * Its parent is the aliased table, so fields of both tables are offered, nation first.
     */
    private val table = TableResolveContext(
        aliased, NodeId("n2"),
        listOf("id" to PrimitiveType.Integer, "start date" to PrimitiveType.Date, "name" to PrimitiveType.String)
            .map { (n, t) -> CompiledField(n, t) },
        emptyFunctionDeclarationProvider, fs,
    )

    private fun parse(ctx: Any, text: String) =
        (ctx as ExpressionWithColumnsResolveContext).reparse(text)

    @Test
    fun `api entity text - columns, decorations, item, completion`() {
        val text = "GET /users/\${id}/orders?from=\${start date}&x=\${}&by=@na"
        val parsed = parse(table.apiResolveContext(), text)
        // Each offset is that of the opening brace: 12 for {id} and 30 before start date. The
        // empty reference yields no column.
        assertEquals(listOf(ColumnFound("id", 12), ColumnFound("start date", 30)), parsed.columnsFound)
        // Each decoration runs from the opening to the closing brace inclusive, 12 to 15 for {id},
        // leaving the dollar sign plain.
        assertEquals(
            listOf(Decoration(BasicToken.Column, 12, 15), Decoration(BasicToken.Column, 30, 41)),
            parsed.lexicalAnalysis().toList(),
        )
        assertEquals(CompiledField("id", PrimitiveType.Integer), parsed.getItem(13)?.target)
        // Offset 12, the brace itself, gives no item, while 13, inside the name, gives the id
        // field.
        assertNull(parsed.getItem(12))
        // The text is 55 characters and ends in "@na" at 52, which every completion replaces: 52
        // plus the 7 characters of ${name} puts the caret at 59, and the 9 of ${nation} at 61.
        val completions = parsed.complete(text.length)
        assertEquals(
            listOf(Triple("nation", "\${nation}", 61), Triple("name", "\${name}", 59)),
            completions.array.map { Triple(it.display, it.insertion, it.newCarriagePos) },
        )
        // apply(1) picks name, the second entry, and the location gives the replaced start 52 and
        // the new caret 59.
        assertEquals(CompletionLocation(text.dropLast(3) + "\${name}", 52, 59), completions.apply(1))
    }

    @Test
    fun `prompt text - column, decoration, item, completion with alias`() {
        val text = "Summarise `name` for @na"
        val parsed = parse(table.promptResolveContext(), text)
        // The offset is the opening backquote, and the decoration spans both backquotes, 10 to 15.
        assertEquals(listOf(ColumnFound("name", 10)), parsed.columnsFound)
        assertEquals(listOf(Decoration(BasicToken.Column, 10, 15)), parsed.lexicalAnalysis().toList())
        assertEquals("name", parsed.getItem(12)?.displayName)
        val completions = parsed.complete(text.length)
        // The parent table's field gets a "from table 'c'" suffix: "@na" starts at 21, and its 23
        // characters give 44, while "`name`" gives 27.
        assertEquals(
            listOf("`nation` from table 'c'" to 44, "`name`" to 27),
            completions.array.map { it.insertion to it.newCarriagePos },
        )
        // The location is the range 21 to 24 that will be replaced, with the text itself
        // unchanged.
        assertEquals(CompletionLocation(text, 21, 24), completions.location)
    }

    @Test
    fun `compiling reports only unknown columns, as errors with span or as warnings`() {
        val ctx = table.promptResolveContext() as ExpressionWithColumnsResolveContext
        val errors = NodeHighlighters()
        val warnings = NodeHighlighters()
        val declared = ctx.compileExpressionWithColumns("`id` and `nope`", errors)
        ctx.compileExpressionWithColumns("`nope`", warnings, emptyIdentity, useWarnings = true)
        // dependsOn lists every referenced name, whether known or not.
        assertEquals(setOf("id", "nope"), declared.dependsOn)
        val error = errors.allHighlighters.single() as FieldNotFoundError
        // The error spans the backquoted name, from 9 to 14.
        assertEquals(Triple("nope", 9, 14), Triple(error.fieldName, error.startIndex, error.stopIndex))
        // With useWarnings the same unknown column is reported as a warning instead.
        assertEquals("nope", (warnings.allHighlighters.single() as FieldNotFoundWarning).fieldName)
    }
}
