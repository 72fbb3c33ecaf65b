/*
 * Tests JSON path handling against a schema whose store holds an array of book objects and a
 * bicycle object, and against sample JSON of that shape. It covers parsing into MainRoot and
 * Access chains, decorations, bracket pairs and completion, type checking with JsonPathResolver,
 * compiling through jsonPathResolveContext, and reading values with JsonPathExpressionUtils and
 * RuntimeJsonPathUtils. Resolver errors go into NodeHighlighters, and the tests compare their
 * display texts. check pairs the resolver's result with those texts, and matched builds the
 * expected pair for a successful match with no messages.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.core.highlighter.NodeHighlighters
import ai.garrovio.expressions.parser.common.BasicToken.Basic
import ai.garrovio.expressions.parser.common.BasicToken.Bracket
import ai.garrovio.expressions.parser.common.BasicToken.Number
import ai.garrovio.expressions.parser.common.BasicToken.ObjectField
import ai.garrovio.expressions.parser.common.Decoration
import ai.garrovio.expressions.parser.domain.json.jsonpath.ArrayFound
import ai.garrovio.expressions.parser.domain.json.jsonpath.JsonPathToken.Hidden
import ai.garrovio.expressions.parser.domain.json.jsonpath.firstArray
import ai.garrovio.expressions.parser.domain.json.jsonpath.generateFieldDeclarationByJsonPath
import ai.garrovio.expressions.resolve.EmptyResolveContext
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.FieldElement
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.settings.flow.FlowSettingsImpl
import ai.garrovio.types.serialization.jsonpath.Access
import ai.garrovio.types.serialization.jsonpath.ArrayElement
import ai.garrovio.types.serialization.jsonpath.MainRoot
import ai.garrovio.types.serialization.jsonpath.OneProperty
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class JsonPathJobsTest {
    /**
     * book and bicycle both declare price as Float, so paths that collect every price can find one
     * common type.
     */
    private val book = ObjectType(arrayOf(FieldElement("title", PrimitiveType.String), FieldElement("price", PrimitiveType.Float)))
    private val bicycle = ObjectType(arrayOf(FieldElement("color", PrimitiveType.String), FieldElement("price", PrimitiveType.Float)))
    private val root = ObjectType(
        FieldElement("store", ObjectType(arrayOf(FieldElement("book", ArrayType(book)), FieldElement("bicycle", bicycle))))
    )
    private val ctx = EmptyResolveContext(FlowSettingsImpl.empty).jsonPathResolveContext(root)
    /**
     * The sample bicycle has a color but no price, and the second book's price is written as the
     * integer 12.
     */
    private val json = """{"store":{"book":[{"title":"A","price":8.5},{"title":"B","price":12}],"bicycle":{"color":"red"}}}"""
    private val utils = JsonPathExpressionUtils.getDefault()

    private fun path(text: String) = JsonPathParsedFactory.parseJsonPath(text)

    /** The resolved result and the highlighters' texts of a path checked against [root]. */
    private fun check(text: String): Pair<JsonMatchResult, List<String>> {
        val highlighters = NodeHighlighters()
        val result = JsonPathResolver(highlighters).checkJsonPath(path(text), root)
        return result to highlighters.allHighlighters.map { it.displayText }
    }

    private fun matched(type: FieldType, array: Boolean = true) =
        JsonMatchResult(true, type, array) to emptyList<String>()

    @Test
    fun `job 10 - edit a JSON path`() {
        val parsed = JsonPathParsedFactory.create("$.store.book[0].title", root)
        // Each property records its start and its length: store at 2 with 5 characters, book at 8
        // with 4, title at 16 with 5. The index element carries only its value.
        val expected = MainRoot(
            Access(OneProperty("store", 2, 5), Access(OneProperty("book", 8, 4),
                Access(ArrayElement(0), Access(OneProperty("title", 16, 5), null))))
        )
        assertEquals(JsonPathInfo(expected, emptyList()), parsed.parseJsonPath())
        // Decoration ends are inclusive, so store covers 2 to 6. The '$' is Hidden, the dots are
        // Basic, and the index digit at 13 is listed after both brackets.
        assertEquals(
            listOf(
                Decoration(Hidden, 0, 0), Decoration(Basic, 1, 1), Decoration(ObjectField, 2, 6), Decoration(Basic, 7, 7),
                Decoration(ObjectField, 8, 11), Decoration(Bracket, 12, 12), Decoration(Bracket, 14, 14),
                Decoration(Number, 13, 13), Decoration(Basic, 15, 15), Decoration(ObjectField, 16, 20),
            ),
            parsed.lexicalAnalysis().toList()
        )
        // The brackets at 12 and 14 point to each other, and 13, the digit, has no pair.
        assertEquals(listOf(14, 12, null), listOf(12, 14, 13).map { parsed.getBracketPair(it) })
        assertNull(parsed.getItem(17))

        // At offset 8, just after "$.store.", the store's fields are offered in schema order.
        val completion = JsonPathParsedFactory.create("$.store.", root).withResolveContext(ctx).complete(8)
        assertEquals(listOf("book", "bicycle"), completion.array.map { it.insertion })

        val broken = JsonPathParsedFactory.create("$.store.[", root)
        assertEquals(
            listOf(
                "missing {'*', ID, STRING} at '[' (line 1, column 9)",
                "mismatched input '<EOF>' expecting {'*', ':', '?', '(', NUMBER} (line 1, column 10)"
            ),
            broken.parseJsonPath().errors.map { it.displayText }
        )
        // The parser conjures the missing ']': no decoration and no pair for a half bracket.
        assertNull(broken.getBracketPair(8))
        // Decorations start at the '$', the dot, store and the second dot; the '[' at 8 gets none.
        assertEquals(listOf(0, 1, 2, 7), broken.lexicalAnalysis().map { it.start })
        // An unclosed '[' keeps the decorations of what was typed, but for the lone bracket.
        val unclosed = JsonPathParsedFactory.create("$.store.book[0", root)
        assertEquals(listOf("mismatched input '<EOF>' expecting {']', ','} (line 1, column 15)"), unclosed.parseJsonPath().errors.map { it.displayText })
        // The '[' at 12 is skipped, while the index digit at 13 keeps its decoration.
        assertEquals(listOf(0, 1, 2, 7, 8, 13), unclosed.lexicalAnalysis().map { it.start })
        assertNull(unclosed.getBracketPair(12))
    }

    @Test
    fun `job 11 - resolve and compile a JSON path`() {
        val highlighters = NodeHighlighters()
        val compiled = ctx.compileJsonPath("$.store.book[*].price", highlighters)
        // The [*] wildcard makes the compiled path construct an array.
        assertEquals(true, compiled.constructsArray)
        assertEquals(emptyList(), highlighters.allHighlighters)
        assertEquals(JsonMatchResult(true, ArrayType(PrimitiveType.Float), true), JsonPathResolver().checkJsonPath(compiled.parsedExpression!!, root))

        val unknown = NodeHighlighters()
        // An unknown property compiles to no expression and adds a single "not resolved" message.
        assertNull(ctx.compileJsonPath("$.store.colour", unknown).parsedExpression)
        assertEquals(listOf("$.store.colour not resolved"), unknown.allHighlighters.map { it.displayText })
        // Indexing into an object fails with a message that names the object type.
        assertEquals(
            JsonMatchResult(false, PrimitiveType.String, false) to listOf("An array is expected, found ${bicycle}"),
            check("$.store.bicycle[0]")
        )

        // The declaration is named after the path's last property, price, not the given "col", and
        // is typed as the array the path resolves to.
        assertEquals("price" to ArrayType(PrimitiveType.Float), generateFieldDeclarationByJsonPath(path("$.store.book[*].price"), "col", root))
        // firstArray finds the book array and returns its name, its path and its element type.
        assertEquals(ArrayFound("book", JsonPathExpression("$.store.book"), book), firstArray(root))
    }

    @Test
    fun `slices, subsets, filters and recursive descent resolve to arrays`() {
        // A slice and an index list both keep the element type inside an array.
        assertEquals(matched(ArrayType(book)), check("$.store.book[1:3]"))
        assertEquals(matched(ArrayType(PrimitiveType.String)), check("$.store.book[0,2].title"))
        assertEquals(matched(ArrayType(PrimitiveType.Float)), check("$.store.book[?(@.title == 'A' || @.title != 'B')].price"))
        // Recursive descent gathers every price, from the books and the bicycle alike, into one
        // Float array; with an index it still gives an array.
        assertEquals(matched(ArrayType(PrimitiveType.Float)), check("$..price"))
        assertEquals(matched(ArrayType(book)), check("$..book[0]"))
        assertEquals(matched(root, array = false), check("$"))
        // A step after an array access must resolve as well.
        val notMatched = JsonMatchResult(false, PrimitiveType.String, false) to emptyList<String>()
        // A misspelled field after a wildcard, after a filter or inside a filter fails with no
        // message.
        assertEquals(notMatched, check("$.store.book[*].titel"))
        assertEquals(notMatched, check("$.store.book[?(@.title == 'A')].titel"))
        assertEquals(notMatched, check("$.store.book[?(@.titel == 'A')]"))
        assertEquals(matched(ArrayType(book)), check("$.store.book[?(@.title == @.title)]"))
    }

    @Test
    fun `wrong types and accesses are reported as highlighters`() {
        val failed = JsonMatchResult(false, PrimitiveType.String, false)
        // Comparing the String title with the number 3 is reported as a conversion error.
        assertEquals(
            failed to listOf("The path gives String, which is not convertible to Integer"),
            check("$.store.book[?(@.title == 3)]")
        )
        // A string operand of && must convert to Boolean.
        assertEquals(
            failed to listOf("A value of type String is not convertible to Boolean"),
            check("$.store.book[?(@.title == 'A' && 'B')]")
        )
        assertEquals(failed to listOf("An object is expected, found String"), check("$.store.bicycle.color.x"))
        // The wildcard over store meets an array of books and a bicycle object, which share no
        // type for one array.
        assertEquals(
            failed to listOf("Field 'bicycle' of type $bicycle has no common type with ${ArrayType(book)} in one array"),
            check("$.store.*")
        )
        // A path that does not parse is flagged and compiles to nothing.
        val highlighters = NodeHighlighters()
        assertNull(ctx.compileJsonPath("$.store.[", highlighters).parsedExpression)
        // The "not resolved" message comes before the parser's own errors.
        assertEquals(
            listOf("$.store.[ not resolved", "missing {'*', ID, STRING} at '[' (line 1, column 9)",
                "mismatched input '<EOF>' expecting {'*', ':', '?', '(', NUMBER} (line 1, column 10)"),
            highlighters.allHighlighters.map { it.displayText }
        )
    }

    @Test
    fun `job 12 - read JSON data by path`() {
        // A single string comes back bare, without JSON quotes.
        assertEquals("A", utils.getValueFromJson(json, JsonPathExpression("$.store.book[0].title")))
        // Several matches come back as a JSON array text.
        assertEquals("""["A","B"]""", utils.getValueFromJson(json, JsonPathExpression("$.store.book[*].title")))
        // jsonValue returns the element itself, so the integer price stays JsonPrimitive(12).
        assertEquals(JsonPrimitive(12), utils.jsonValue(Json.parseToJsonElement(json), path("$.store.book[1].price")))
        // Each property of store becomes an element, with its name under "k": an array value stays
        // under its own key, while an object's fields are merged in.
        assertEquals(
            """[{"k":"book","book":[{"title":"A","price":8.5},{"title":"B","price":12}]},{"k":"bicycle","color":"red"}]""",
            utils.convertObjectToArray(json, JsonPathExpression("$.store"), "k").toString()
        )
        val books = utils.jsonValue(Json.parseToJsonElement(json), path("$.store.book")) as JsonArray
        // Each array element becomes a row with one cell per path, converted to the path's type,
        // so 12 reads as 12.0.
        assertEquals(
            listOf(listOf("A", 8.5), listOf("B", 12.0)),
            RuntimeJsonPathUtils(utils).toTable(books, listOf(path("$.title") to PrimitiveType.String, path("$.price") to PrimitiveType.Float))
        )
    }

    @Test
    fun `missing values read as null and table cells convert to their field types`() {
        // A missing step gives null, not the value found before it.
        assertEquals("null", utils.getValueFromJson(json, JsonPathExpression("$.store.x")))
        // Index 5 is past the two books, and a step into a string also gives null.
        assertEquals("null", utils.getValueFromJson(json, JsonPathExpression("$.store.book[5].title")))
        assertEquals("null", utils.getValueFromJson(json, JsonPathExpression("$.store.book[0].title.x")))
        // Text that is not valid JSON gives a Kotlin null rather than the string "null".
        assertNull(utils.getValueFromJson("{", JsonPathExpression("$.store")))
        // A wildcard drops the elements the rest of the path misses, and acts on a lone object as on one element.
        assertEquals("[]", utils.getValueFromJson(json, JsonPathExpression("$.store.book[*].color")))
        // A single wildcard match comes back as the bare value, not as a one-element array.
        assertEquals("red", utils.getValueFromJson(json, JsonPathExpression("$.store.bicycle[*].color")))
        // Only an object can be converted; an array at the path gives null.
        assertNull(utils.convertObjectToArray(json, JsonPathExpression("$.store.book")))

        val rows = Json.parseToJsonElement("""[{"d":"2024-01-02T03:04:05Z","o":{"a":1},"n":3}, 5]""") as JsonArray
        // saveJson puts the source element first, and the status is appended last. The DateTime
        // text becomes a Long, the object read as String becomes its JSON text, 3 becomes 3.0 and
        // missing paths give null. The bare number 5 gives a shorter row: the element, 5.0 and the
        // status.
        assertEquals(
            listOf(listOf(rows[0], 1704164645000L, """{"a":1}""", 3.0, null, null, "ok"), listOf(rows[1], 5.0, "ok")),
            RuntimeJsonPathUtils(utils).toTable(
                rows,
                listOf(path("$.d") to PrimitiveType.DateTime, path("$.o") to PrimitiveType.String, path("$.n") to PrimitiveType.Float, path("$.o.b") to PrimitiveType.Float, path("$.s") to PrimitiveType.String),
                saveJson = true, statusList = listOf("ok")
            )
        )
    }
}
