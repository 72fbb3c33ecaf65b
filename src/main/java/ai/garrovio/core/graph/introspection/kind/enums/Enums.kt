package ai.garrovio.core.graph.introspection.kind.enums

/**
 * How a group-by value column is aggregated.
 */
enum class AggregationKind {
    Sum, Avg, Min, Max, Median, StdDev, Variance, Count, CountA, CountUnique, Mode, Array,
}

/**
 * The comparison a filter rule applies to a column. Which kinds a column accepts depends on its type.
 */
enum class FilterKind {
    Missing, NotMissing,
    EQ, NE, GT, LT, GE, LE,
    IsTrue, IsFalse,
    Between, DateTimeIs, DateTimeNotIs, After, Before,
    StringContains, StringNotContains, StringIs, StringNotIs, StartsWith, EndsWith,
}

/**
 * Joins a filter rule or item to the next one.
 */
enum class LogicOperation {
    AND, OR,
}

/**
 * The direction a view sorts a column in.
 */
enum class SortKind {
    ASC, DESC,
}
