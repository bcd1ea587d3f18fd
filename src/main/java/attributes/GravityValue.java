package attributes;

import android.view.Gravity;

/**
 * The value of the "childGravity" attribute: 0 none (the layout's default), 1 start, 2 centre,
 * 3 end, 4 centre horizontally, 5 centre vertically. Unknown values read as none.
 */
public enum GravityValue {
    None(-1),
    Start(Gravity.START | Gravity.CENTER_VERTICAL),
    Center(Gravity.CENTER),
    End(Gravity.END | Gravity.CENTER_VERTICAL),
    CenterHorizontal(Gravity.CENTER_HORIZONTAL),
    CenterVertical(Gravity.CENTER_VERTICAL);

    private final int gravity;

    GravityValue(int gravity) {
        this.gravity = gravity;
    }

    public static GravityValue fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : None;
    }

    public int toGravity() {
        return gravity;
    }
}
