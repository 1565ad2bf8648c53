package app.format;

import java.util.function.Function;

import app.icons.LabelItem;
import model.Theme;

/**
 * Text of a list entry, picked by kind. Kind 12 names the theme of a theme icon entry
 * (LabelItem.index is the Theme ordinal); other kinds give the value's own text.
 */
public final class StringFormatter implements Function<Object, String> {
    public final int kind;

    public StringFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public String apply(Object value) {
        if (kind == 12 && value instanceof LabelItem) {
            final int index = ((LabelItem) value).index;
            final Theme[] themes = Theme.values();
            return index >= 0 && index < themes.length ? themes[index].name() : "";
        }
        return String.valueOf(value);
    }
}
