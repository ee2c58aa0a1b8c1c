/*
 * Parses news sources exactly as NewsSourceParser does, adding nothing.
 */
package com.dalneno.android.contentsdk.parser;

public class DefaultNewsSourceParser extends NewsSourceParser {
}
