/*
 * Two-state sort order: next flips it, and symbol returns an up or down triangle.
 */
package com.zalnelio.sorting

enum class SortDirection {
    ASCENDING, DESCENDING;

    fun next(): SortDirection = when (this) {
        ASCENDING -> DESCENDING
        DESCENDING -> ASCENDING
    }

    fun symbol(): String = when (this) {
        ASCENDING -> "\u25b2"
        DESCENDING -> "\u25bc"
    }
}
