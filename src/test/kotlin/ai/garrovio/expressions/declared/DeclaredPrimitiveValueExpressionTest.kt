/*
 * Tests reading typed values from text and printing them back. parse builds a
 * DeclaredPrimitiveValueExpression with the value, the cleaned text and the type, and roundTrip
 * prints that value again with asStringWithFieldType.
 */
package ai.garrovio.expressions.declared

import ai.garrovio.expressions.primitive.PrimitiveValueExpression
import ai.garrovio.expressions.primitive.asStringWithFieldType
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.PrimitiveType
import korlibs.time.Date
import korlibs.time.Time
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class DeclaredPrimitiveValueExpressionTest {
    private fun parse(text: String, type: FieldType) =
        DeclaredPrimitiveValueExpression.parsePrimitiveValueOrNull(PrimitiveValueExpression(text), type)

    private fun roundTrip(text: String, type: FieldType) = parse(text, type).value.asStringWithFieldType(type)

    @Test
    fun `job 17 - typed values are read from text and printed back`() {
        // As an Integer, 1.234 treats the dot as a thousands separator: the value is 1234L and the
        // text is 1234.
        assertEquals(DeclaredPrimitiveValueExpression(1234L, "1234", PrimitiveType.Integer), parse("1.234", PrimitiveType.Integer))
        assertEquals(DeclaredPrimitiveValueExpression(1234.5, "1234.5", PrimitiveType.Float), parse("1,234.5", PrimitiveType.Float))
        assertEquals(true, parse("TRUE", PrimitiveType.Boolean).value)
        assertEquals(Date(2024, 2, 29), parse("2024-02-29", PrimitiveType.Date).value)
        assertEquals(Time(7, 5, 0), parse("7:05", PrimitiveType.Time).value)
        // The +02:00 offset is applied, so 10:20:30 becomes 08:20:30, printed with a space and
        // milliseconds.
        assertEquals("2024-02-29 08:20:30.000", roundTrip("2024-02-29T10:20:30+02:00", PrimitiveType.DateTime))
        assertEquals("1234.5", roundTrip("1,234.5", PrimitiveType.Float))
        assertEquals("07:05:00.000", roundTrip("7:05", PrimitiveType.Time))
        assertEquals("2024-02-29", roundTrip("2024-02-29", PrimitiveType.Date))
    }

    @Test
    fun `bad text gives a null value that prints as null`() {
        // The value is null, but the text is still cleaned: 1.2x becomes 12x.
        assertEquals(DeclaredPrimitiveValueExpression(null, "12x", PrimitiveType.Integer), parse("1.2x", PrimitiveType.Integer))
        listOf(PrimitiveType.Float, PrimitiveType.Boolean, PrimitiveType.Date, PrimitiveType.Time, PrimitiveType.DateTime).forEach {
            // February 30 is no valid date, and the text reads as none of these five types.
            assertNull(parse("2023-02-30", it).value, "$it")
        }
        assertNull(parse("25:00", PrimitiveType.Time).value)
        // yes is not read as a Boolean, and the null value prints as the text null; as a String,
        // null prints empty.
        assertEquals("null", roundTrip("yes", PrimitiveType.Boolean))
        assertEquals("", null.asStringWithFieldType(PrimitiveType.String))
        assertEquals("[1]", parse("[1]", ArrayType.nullArray).value)
    }

    @Test
    fun `separators of float text and float printing`() {
        // Repeated dots can only be grouping, so 1.234.567 gives 1234567.0.
        assertEquals(1234567.0, parse("1.234.567", PrimitiveType.Float).value)
        assertEquals(1234567.5, parse("1,234,567.5", PrimitiveType.Float).value)
        // In each mixed case here, the last separator is the decimal point: 1.234,5 gives 1234.5.
        assertEquals(1234.5, parse("1.234,5", PrimitiveType.Float).value)
        // A lone comma is the decimal point in Float text, while a lone dot in Integer text above
        // was grouping.
        assertEquals(1.5, parse("1,5", PrimitiveType.Float).value)
        assertEquals("2.0", 2.asStringWithFieldType(PrimitiveType.Float))
        // The Float 0.25f prints as 0.3, while the Double 0.25 printed as a String gives 0.25.
        assertEquals("0.3", 0.25f.asStringWithFieldType(PrimitiveType.Float))
        assertEquals("0.25", 0.25.asStringWithFieldType(PrimitiveType.String))
    }
}
