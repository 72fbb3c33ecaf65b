/*
 * Runs the table view functions (sort, filter, group by, and group by on preview fields) over one
 * five-row CellView with Integer n, String s and Date d columns, each holding a missing cell. The
 * tests assert the resulting row keys, column values, column ids and field statuses. Row keys are
 * the original row indices, so keys() shows where each source row ended up. rule and item build
 * filter rules and items with AND and an empty value by default, and filter runs them against the
 * shared view.
 */
package ai.garrovio.expressions.onsitecalculations

import ai.garrovio.core.graph.introspection.field.FieldInfo
import ai.garrovio.core.graph.introspection.field.FieldModificationStatus
import ai.garrovio.core.graph.introspection.kind.enums.AggregationKind
import ai.garrovio.core.graph.introspection.kind.enums.FilterKind
import ai.garrovio.core.graph.introspection.kind.enums.LogicOperation
import ai.garrovio.core.graph.introspection.kind.enums.SortKind
import ai.garrovio.core.table.CellView
import ai.garrovio.core.table.DateTableColumn
import ai.garrovio.core.table.IntTableColumn
import ai.garrovio.core.table.PreviewFields
import ai.garrovio.core.table.StringTableColumn
import ai.garrovio.core.table.TableRowMeta
import ai.garrovio.core.table.views.FilterByItemLogic
import ai.garrovio.core.table.views.FilterColumnByRule
import ai.garrovio.core.table.views.GroupColumnByColumnId
import ai.garrovio.core.table.views.GroupValueByColumnId
import ai.garrovio.core.table.views.SortByColumnId
import ai.garrovio.types.graph.expression.PrimitiveType
import korlibs.time.Date
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertSame

class TableViewsTest {
    private val n = FieldInfo("n", PrimitiveType.Integer)
    private val s = FieldInfo("s", PrimitiveType.String)
    private val d = FieldInfo("d", PrimitiveType.Date)
    private fun day(day: Int) = Date(2023, 1, day)
    /**
     * Rows by key: 0 = (3, b, day 5), 1 = (1, a, day 1), 2 = (missing, c, missing), 3 = (2,
     * missing, day 3), 4 = (5, a, day 2).
     */
    private val view = CellView(
        rows = (0..4).map { TableRowMeta(key = it) },
        cols = listOf(
            IntTableColumn(n, listOf(3L, 1L, null, 2L, 5L)),
            StringTableColumn(s, listOf("b", "a", "c", null, "a")),
            DateTableColumn(d, listOf(day(5), day(1), null, day(3), day(2))),
        ),
    )

    private fun CellView.keys() = rows.map { it.key }
    /**
     * second is the upper bound used by Between; op joins this rule to the one after it.
     */
    private fun rule(col: String, kind: FilterKind, value: String = "", op: LogicOperation = LogicOperation.AND, second: String? = null) =
        FilterColumnByRule(col, kind, value, second, op)
    private fun filter(vararg items: FilterByItemLogic) = applyViewFilterBy(view, arrayOf(*items)).keys()
    private fun item(vararg rules: FilterColumnByRule, op: LogicOperation = LogicOperation.AND) = FilterByItemLogic(rules.toList(), op)

    @Test
    fun `a view is sorted, filtered and grouped by column ids`() {
        val sorted = applyViewSortBy(view, arrayOf(SortByColumnId("n", SortKind.ASC)))
        // Ascending n is missing, 1, 2, 3, 5, so row 2 comes first: a missing value sorts before
        // any number.
        assertEquals(listOf(2, 1, 3, 0, 4), sorted.keys())
        // The other columns move with their rows.
        assertEquals(listOf("c", "a", null, "b", "a"), sorted.cols[1].values)
        // Descending gives 5, 3, 2, 1 and puts the missing value last.
        assertEquals(listOf(4, 0, 3, 1, 2), applyViewSortBy(view, arrayOf(SortByColumnId("n", SortKind.DESC))).keys())

        // n > 1 keeps rows 0, 3 and 4, and s is "A" keeps rows 1 and 4, so the match ignores case;
        // AND leaves row 4.
        val filtered = applyViewFilterBy(view, arrayOf(item(rule("n", FilterKind.GT, "1"), rule("s", FilterKind.StringIs, "A"))))
        assertEquals(listOf(4), filtered.keys())
        assertEquals(listOf(listOf(5L), listOf("a"), listOf(day(2))), filtered.cols.map { it.values })

        // Each value column is named column_Kind_index, where index is its position among the
        // output columns, after the group column s at 0.
        val grouped = applyViewGroupBy(
            view,
            arrayOf(GroupColumnByColumnId("s", totalRow = false)),
            arrayOf(GroupValueByColumnId("n", AggregationKind.Sum), GroupValueByColumnId("n", AggregationKind.Count), GroupValueByColumnId("n", AggregationKind.Avg)),
        )
        // One row per group with fresh keys. For a, Sum is 1 + 5 = 6 and Avg is 3; c has Sum and
        // Avg 0.0 yet Count 1, so Count counts rows, not present values.
        assertEquals(listOf(0, 1, 2, 3), grouped.keys())
        assertEquals(listOf("s", "n_Sum_1", "n_Count_2", "n_Avg_3"), grouped.cols.map { it.id })
        // Groups in first-appearance order: b, a, c (only a missing n) and the missing s.
        assertEquals(
            listOf(listOf("b", "a", "c", null), listOf(3.0, 6.0, 0.0, 2.0), listOf(1L, 2L, 1L, 1L), listOf(3.0, 3.0, 0.0, 2.0)),
            grouped.cols.map { it.values },
        )

        val fields = applyGroupByToColumns(
            PreviewFields(listOf(n, s, d)),
            arrayOf(GroupColumnByColumnId("s", totalRow = false)),
            arrayOf(GroupValueByColumnId("n", AggregationKind.Sum), GroupValueByColumnId("d", AggregationKind.Max)),
        )
        // Only the field list changes: Sum gives a Float field and Max of a Date stays Date.
        assertEquals(listOf(s, FieldInfo("n_Sum_1", PrimitiveType.Float), FieldInfo("d_Max_2", PrimitiveType.Date)), fields.cols)
    }

    @Test
    fun `filter rules are folded left to right, rules on unknown columns or with an empty value are dropped`() {
        // (s Missing OR d Missing); the unknown column's rule is skipped.
        assertEquals(listOf(2, 3), filter(item(rule("zz", FilterKind.NotMissing), rule("s", FilterKind.Missing, op = LogicOperation.OR), rule("d", FilterKind.Missing))))
        // Only row 3 has a missing s.
        assertEquals(listOf(0, 1, 2, 4), filter(item(rule("s", FilterKind.NotMissing))))
        // A(OR), B(AND), C gives (A || B) && C, not A || (B && C) = 0, 1, 4.
        assertEquals(
            listOf(1, 4),
            filter(item(rule("n", FilterKind.GT, "2", LogicOperation.OR), rule("s", FilterKind.StringIs, "a"), rule("d", FilterKind.Before, "2023-01-03"))),
        )
        // An item's operation joins it to the next item.
        val bigN = item(rule("n", FilterKind.GT, "2"), op = LogicOperation.OR)
        // bigN keeps rows 0 and 4, and early keeps row 1, whose day 1 is the only date before day
        // 2; OR joins them into 0, 1, 4 and AND into nothing.
        val early = item(rule("d", FilterKind.Before, "2023-01-02"))
        assertEquals(listOf(0, 1, 4), filter(bigN, early))
        assertEquals(listOf(), filter(bigN.copy(logicOperation = LogicOperation.AND), early))
        // Between is exclusive, and a missing second bound matches nothing.
        assertEquals(listOf(3, 4), filter(item(rule("d", FilterKind.Between, "2023-01-01", second = "2023-01-05"))))
        assertEquals(listOf(), filter(item(rule("d", FilterKind.Between, "2023-01-01"))))
        // An empty value drops an Int rule (and its Used mark), but a Date rule is kept and "" then
        // matches only missing cells.
        val result = applyViewFilterBy(view, arrayOf(item(rule("n", FilterKind.EQ), rule("d", FilterKind.DateTimeIs))))
        assertEquals(listOf(2), result.keys())
        assertEquals(
            listOf(FieldModificationStatus.None, FieldModificationStatus.None, FieldModificationStatus.Used),
            result.cols.map { it.fieldInfo.modificationStatus },
        )
    }

    @Test
    fun `sorting by several keys, the total row, and group-by entries skipped or rejected`() {
        // zz is skipped. By s ascending, the missing s of row 3 comes first, then rows 1 and 4
        // (both a) ordered by n descending as 5, 1, then b and c.
        assertEquals(listOf(3, 4, 1, 0, 2), applyViewSortBy(view, arrayOf(SortByColumnId("zz", SortKind.ASC), SortByColumnId("s", SortKind.ASC), SortByColumnId("n", SortKind.DESC))).keys())

        val values = arrayOf(GroupValueByColumnId("n", AggregationKind.Sum), GroupValueByColumnId("zz", AggregationKind.Count), GroupValueByColumnId("n", AggregationKind.Avg))
        // With no group column and a total row, all rows fold into one; the Count on the unknown
        // zz is dropped and the indices close up to 0 and 1.
        val total = applyViewGroupBy(view, arrayOf(GroupColumnByColumnId(null, totalRow = true)), values)
        assertEquals(listOf(0), total.keys())
        assertEquals(listOf("n_Sum_0", "n_Avg_1"), total.cols.map { it.id })
        // Sum is 3 + 1 + 2 + 5 = 11 and Avg is 11 / 4 = 2.75, dividing by the four present values,
        // not the five rows.
        assertEquals(listOf(listOf(11.0), listOf(2.75)), total.cols.map { it.values })
        // A value entry without a column id makes the whole group by return the very same view
        // object.
        assertSame(view, applyViewGroupBy(view, arrayOf(GroupColumnByColumnId("s", false)), arrayOf(GroupValueByColumnId(null, AggregationKind.Sum))))
        // The mode of no rows is missing.
        val noRows = CellView(rows = emptyList(), cols = listOf(IntTableColumn(n, emptyList())))
        val mode = applyViewGroupBy(noRows, arrayOf(GroupColumnByColumnId(null, totalRow = true)), arrayOf(GroupValueByColumnId("n", AggregationKind.Mode)))
        assertEquals(listOf(listOf<Any?>(null)), mode.cols.map { it.values })

        // The preview keeps counting dropped values, so its indices can have gaps.
        val preview = PreviewFields(listOf(n, s, d))
        assertEquals(
            listOf("n_Sum_0", "n_Avg_2"),
            applyGroupByToColumns(preview, arrayOf(GroupColumnByColumnId(null, totalRow = true)), values).cols.map { it.id },
        )
        // Without a group column a total row is required, otherwise IllegalArgumentException is
        // thrown.
        assertFailsWith<IllegalArgumentException> {
            applyGroupByToColumns(preview, arrayOf(GroupColumnByColumnId(null, totalRow = false)), values)
        }
    }
}
