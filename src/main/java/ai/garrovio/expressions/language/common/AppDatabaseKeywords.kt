/*
 * Holds shared SQL column names and indexes, and builds the select fragment that exposes a row
 * number aliased as RowNum.
 */
package ai.garrovio.expressions.language.common

object AppDatabaseKeywords {
    const val ROW_NUM: String = "RowNum"
    const val WILDCARD: String = "#"
    const val REMOVED_ROW_FLAG: String = "IS_ROW_DELETED"
    const val SYSTEM_ROW_ID: String = "SYSTEM_ROW_ID"
    const val INTERNAL_COLUMN_NAME: String = "COL"

    const val IS_DELETED_COLUMN_INDEX: Int = 0
    const val SYSTEM_ROW_ID_COLUMN_INDEX: Int = 1

    const val ROW_NUMBER_FUNCTION: String = "ROW_NUMBER() OVER (ORDER BY 1)"

    /**
     * Drafts reuse the stored row id, giving T."SYSTEM_ROW_ID" as "RowNum" for table T; otherwise
     * ROW_NUMBER() numbers the rows.
     */
    fun getRowNumberQuery(tableName: String, isDraft: Boolean): String {
        return if (isDraft) {
            "$tableName.\"$SYSTEM_ROW_ID\" as \"$ROW_NUM\""
        } else {
            "$ROW_NUMBER_FUNCTION as \"$ROW_NUM\""
        }
    }
}
