/*
 * Tests the function table from the DI module: its size, its unique names, the functions without
 * examples, and the signature, argument docs and first example of Sum, Left and DateAdd. It then
 * checks, on a probe function, how addExample handles checked and unchecked examples.
 */
package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.example.addExample
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

class FunctionCatalogTest {
    @Test
    fun `the DI module gives every built-in function with its docs and checked examples`() {
        // functionsModule() fills the examples with checking on: a bad example would throw here.
        val table: FunctionTable = DI { import(functionsModule()) }.direct.instance()
        val all = table.all().toList()
        assertEquals(143, all.size)
        // A set as large as the list proves that no name repeats.
        assertEquals(143, all.map { it.name }.toSet().size)
        // ExampleFill.kt gives these six functions no example.
        assertEquals(
            setOf("IsNull", "SystemSplit", "SystemSplitRegexp", "Any", "AnyIf", "ArrayToJson"),
            all.filter { it.examples.isEmpty() }.map { it.name }.toSet(),
        )

        // !! turns a missing function into a failure right here.
        val sum = table.getFunction("Sum")!!
        assertEquals("Sum(column)", sum.signature.text)
        assertEquals(
            FunctionArgumentDeclaration("column", "A column to calculate the sum for", true, false, null),
            sum.argumentDeclarations.single(),
        )
        assertEquals("Sum(column1)" to "814", sum.examples.first().let { it.example to it.result })

        val left = table.getFunction("Left")!!
        assertEquals("Left(string, length)", left.signature.text)
        assertEquals(listOf("A text value", "Length of the resulting text"), left.argumentDeclarations.map { it.description })
        // The first example is named Example_1, as the probe test below also shows.
        assertEquals("Example_1", left.examples.first().name)
        assertEquals("New York", left.examples.first().result)

        val dateAdd = table.getFunction("DateAdd")!!
        assertEquals("DateAdd(dateTime, value, datePart)", dateAdd.signature.text)
        assertEquals(listOf("dateTime", "value", "datePart"), dateAdd.argumentDeclarations.map { it.name })
        // expression is the example's formula text, and lexicalAnalysis must produce tokens for
        // it.
        assertEquals("DateAdd(Date_Col, 7, DateValueOption.DAY)", dateAdd.examples.first().expression)
        assertTrue(dateAdd.examples.first().lexicalAnalysis().isNotEmpty())
    }

    /**
     * A bare declaration with no arguments; being an object, it keeps added examples for the rest
     * of the run, so the counts below assume a fresh start.
     */
    private object ProbeFunction : FunctionDeclaration() {
        override val name = "Probe"
        override val retType: ExpressionType = PrimitiveType.String
        override val arguments = emptyList<FunctionArgument>()
    }

    @Test
    fun `a checked example must parse without errors and not be empty, while an unchecked one is kept as given`() {
        // Without checkExample, the broken text Sum( is stored as given, bringing the count to
        // one.
        ProbeFunction.addExample(example = "Sum(", result = "x")
        assertEquals(1, ProbeFunction.exampleSize())
        // With checking on, the parse errors throw IllegalArgumentException.
        val error = assertFailsWith<IllegalArgumentException> {
            ProbeFunction.addExample(example = "Sum(", result = "x", checkExample = true)
        }
        assertTrue(error.message!!.startsWith("Example contains errors"))
        // Empty text fails with a message of its own.
        assertEquals("Example is empty", assertFailsWith<IllegalArgumentException> {
            ProbeFunction.addExample(example = "", result = "x", checkExample = true)
        }.message)
        // A failed check adds nothing.
        assertEquals(listOf("Example_1"), ProbeFunction.examples.map { it.name })
    }
}
