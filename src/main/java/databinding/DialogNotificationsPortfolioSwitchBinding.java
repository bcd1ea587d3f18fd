/*
 * Fills the portfolio switch dialog from a PortfolioSwitchDialog. It sets the message text and
 * wires two buttons: portfolio_settings calls openSettings and portfolio_confirm calls
 * confirmSwitch. The dialog object itself decides what each action does.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import notifications.PortfolioSwitchDialog;

public class DialogNotificationsPortfolioSwitchBinding extends RowBinding<PortfolioSwitchDialog> {
    public DialogNotificationsPortfolioSwitchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, PortfolioSwitchDialog.class);
    }

    @Override
    protected void apply(PortfolioSwitchDialog item) {
        BindingAdapters.text(find(R.id.portfolio_message), item.getMessage());
        BindingAdapters.click(find(R.id.portfolio_settings), item::openSettings);
        BindingAdapters.click(find(R.id.portfolio_confirm), item::confirmSwitch);
    }
}
