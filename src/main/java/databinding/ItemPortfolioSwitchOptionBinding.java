/*
 * Binds one account choice in a portfolio switcher: the account's local name, its centre name if
 * present, and a tap forwarded to the item's onClick.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import accounts.AccountItem;

public class ItemPortfolioSwitchOptionBinding extends RowBinding<AccountItem> {
    public ItemPortfolioSwitchOptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, AccountItem.class);
    }

    @Override
    protected void apply(AccountItem item) {
        BindingAdapters.text(find(R.id.portfolio_name), item.getAccount().localName);
        BindingAdapters.textOrGone(find(R.id.portfolio_centre), item.getAccount().centreName);
        // The method reference passes the clicked view straight to onClick.
        BindingAdapters.click(getRoot(), item::onClick);
    }
}
