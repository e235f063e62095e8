package app.main.stage;

import java.util.List;

/**
 * Subclassed so the list-of-strings type is available at runtime for parsing glyphnames.json.
 */
public final class GlyphNamesTypeToken extends d.g.d.b0.a<List<? extends String>> {
}
