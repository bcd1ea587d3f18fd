/*
 * Lists three placements and parses their lowercase JSON names.
 */
package app.menu2;

public enum Position {
        TOP("top"),
        BOTTOM("bottom"),
        NONE("none");

        final String value;

    Position(String value) {
        this.value = value;
    }

    /**
     * Null or any unrecognised text falls back to TOP, unlike BadgeType, which takes its fallback
     * as an argument.
     */
    public static Position fromString(String text) {
        if (text != null) {
            switch (text) {
                case "none":
                    return NONE;
                case "bottom":
                    return BOTTOM;
                case "top":
                    return TOP;
            }
        }
        return TOP;
    }
}
