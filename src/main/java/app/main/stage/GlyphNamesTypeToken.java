/*
 * Captures the generic list-of-strings type so Gson can deserialize a JSON array of glyph names
 * into a List.
 */
package app.main.stage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class GlyphNamesTypeToken extends TypeToken<List<? extends String>> {
}
