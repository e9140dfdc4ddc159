package com.drarorel.android.cajreader.utils;

/**
 * Intentionally empty.
 */
class EmptyUtilityPlaceholder
{
}
