package menu.holder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.views.CustomFontTextView;

/**
 * Title row in the menu, holding the title text, the centre logo and a separator line.
 */
public class TitleViewHolder extends BaseViewHolder {
    public CustomFontTextView titleView;
    public AppCompatImageView logoView;
    public View separatorView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        // The casts expect the layout's title and centre_logo views to be these types. Any other
        // view type throws ClassCastException here.
        titleView = (CustomFontTextView) itemView.findViewById(R.id.title);
        logoView = (AppCompatImageView) itemView.findViewById(R.id.centre_logo);
        separatorView = itemView.findViewById(R.id.separating_line);
    }
}
