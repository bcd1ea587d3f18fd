package accounts;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.model.UserProfile;

import common.Identifiable;

/**
 * One account row of a collapsible account picker. The selected account is the preferred one:
 * the collapsed picker shows only it. A tap on the collapsed picker opens it; a tap on a row of
 * the open picker selects that account and closes it.
 */
public class AccountItem implements Identifiable {
    private final UserProfile account;
    private final MutableLiveData<UserProfile> selected;
    private final MutableLiveData<Boolean> expanded;

    public AccountItem(UserProfile account, MutableLiveData<UserProfile> selected, MutableLiveData<Boolean> expanded) {
        this.account = account;
        this.selected = selected;
        this.expanded = expanded;
    }

    public UserProfile getAccount() {
        return account;
    }

    public boolean isPreferred() {
        return selected.getValue() == account;
    }

    public String getSortKey() {
        return account.localName;
    }

    public void onClick(View view) {
        if (Boolean.TRUE.equals(expanded.getValue())) {
            selected.setValue(account);
            expanded.setValue(false);
        } else {
            expanded.setValue(true);
        }
    }

    @Override
    public int getId() {
        return account.localId;
    }
}
