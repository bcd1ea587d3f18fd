package app.resources2;

import com.mallcommapp.savills.brightonmarina.R;

/**
 * The attribute arrays the app's custom views read from XML (attrs.xml); the views read the values
 * by their position in these arrays.
 */
public final class ResourceIds {
    public static final int[] actionBarButtonAttrs = R.styleable.ActionBarButton;
    public static final int[] CustomFontTextView = R.styleable.CustomFontTextView;
    public static final int[] CustomFontEditTextView = R.styleable.CustomFontEditTextView;
    public static final int[] CustomLinearLayout = R.styleable.CustomLinearLayout;
    public static final int[] CustomVisibilityView = R.styleable.CustomVisibilityView;
    public static final int[] CenteringTextLayout = R.styleable.CenteringTextLayout;

    private ResourceIds() {
    }
}
