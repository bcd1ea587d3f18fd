package attributes;

import android.view.View;

/**
 * The value of the views' integer "alignment" and "viewVisibility" attributes: 0 default (visible,
 * inherited alignment), 1 start, 2 centre, 3 end, 4 invisible, 5 gone. Unknown values read as
 * default.
 */
public enum ViewAttributeValue {
    Default(View.VISIBLE, View.TEXT_ALIGNMENT_INHERIT),
    Start(View.VISIBLE, View.TEXT_ALIGNMENT_VIEW_START),
    Center(View.VISIBLE, View.TEXT_ALIGNMENT_CENTER),
    End(View.VISIBLE, View.TEXT_ALIGNMENT_VIEW_END),
    Invisible(View.INVISIBLE, View.TEXT_ALIGNMENT_INHERIT),
    Gone(View.GONE, View.TEXT_ALIGNMENT_INHERIT);

    private final int visibility;
    private final int textAlignment;

    ViewAttributeValue(int visibility, int textAlignment) {
        this.visibility = visibility;
        this.textAlignment = textAlignment;
    }

    public static ViewAttributeValue fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : Default;
    }

    public int toVisibility() {
        return visibility;
    }

    public int toTextAlignment() {
        return textAlignment;
    }
}
