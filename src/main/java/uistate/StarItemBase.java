package uistate;

/**
 * The two looks of a star: its drawable and colour when not chosen and when chosen.
 */
public class StarItemBase {
    private final int untouchedResId;
    private final int favouriteResId;
    private final int untouchedColor;
    private final int favouriteColor;

    public StarItemBase(int untouchedResId, int favouriteResId, int untouchedColor, int favouriteColor) {
        this.untouchedResId = untouchedResId;
        this.favouriteResId = favouriteResId;
        this.untouchedColor = untouchedColor;
        this.favouriteColor = favouriteColor;
    }

    public int getResId(boolean favourite) {
        return favourite ? favouriteResId : untouchedResId;
    }

    public int getColor(boolean favourite) {
        return favourite ? favouriteColor : untouchedColor;
    }
}
