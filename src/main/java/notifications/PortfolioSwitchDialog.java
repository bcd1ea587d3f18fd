/*
 * Dialog that offers to switch the user to another account before acting on a notification. The
 * constructor picks one of four message templates and preselects the first option. It chooses by
 * whether there is one option or several, and by whether the first option's centre matches the
 * active profile's centre. When there are several options, createView builds a list whose filter
 * and height follow the loading LiveData. A true value shows all items at up to four rows; a false
 * value shows only preferred items sorted, at one row. confirmSwitch applies the selected option
 * to the notification, saves it as a delayed action and saves the account. openSettings routes to
 * the notification and dismisses the dialog.
 */
package notifications;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.items.ItemFactory2;
import app.listing.ItemList;
import app.listing.ItemListBuilder;
import app.listing.RecyclerBinder;
import app.model.UserProfile;
import app.resources2.DelayedAction;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.DisplayUtils;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;

import accounts.AccountProfile;
import router.AppRouter;
import filters.ItemFilter;
import pages.ListItem;
import accounts.AccountItem;
import text.SortKeys;

import dialog.BaseDialog;
import dialog.DialogController;

import java.util.List;

public class PortfolioSwitchDialog extends BaseDialog {
  private final PushNotification notification;
  private final PortfolioCheck portfolioCheck;
  private final List<UserProfile> options;
  private final CharSequence message;
  /**
   * Shared with each AccountItem built in createView, and read back by confirmSwitch.
   */
  private final MutableLiveData<UserProfile> selectedAccount = new MutableLiveData<>();
  /**
   * Shared with each AccountItem. Its observer in createView drives filtering and height.
   */
  private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
  /**
   * Stays null until createView builds the list. While it is null, updateList does nothing.
   */
  private RecyclerBinder recyclerBinder;
  private ValueAnimator heightAnimator;

  public PortfolioSwitchDialog(
    PushNotification notification,
    PortfolioCheck portfolioCheck,
    List<UserProfile> options
  ) {
    super(R.layout.dialog_notifications_portfolio_switch);

    this.notification = notification;
    this.portfolioCheck = portfolioCheck;

    // An empty option list is only reported. The message becomes "" and no account is preselected,
    // so confirmSwitch then does nothing.
    if (options.size() > 0) {
      AccountProfile activeProfileAccount = SessionManager2
        .getInstance()
        .getProfileAccount();

      UserProfile exampleOption = options.get(0);
      int targetCentreId = exampleOption.centreId;

      // Only the first option's centre drives the message. A differing centre is reported once,
      // and the loop stops at the first mismatch.
      for (UserProfile option : options) {
        if (option.centreId != targetCentreId) {
          MallcommApplication.reportIssue(
            "PortfolioNotifications",
            "Switch options contain multiple target centre ids"
          );
          break;
        }
      }

      // Example: a single option whose centreId equals the active profile's uses the local-single
      // text. Two options at another centre use the centre-multiple text.
      if (options.size() == 1) {
        if (exampleOption.centreId == activeProfileAccount.centreId) {
          message =
            buildMessage(
              notification,
              exampleOption,
              R.string.notifications_portfolio_switch_local_single
            );
        } else {
          message =
            buildMessage(
              notification,
              exampleOption,
              R.string.notifications_portfolio_switch_centre_single
            );
        }
      } else {
        if (targetCentreId == activeProfileAccount.centreId) {
          message =
            buildMessage(
              notification,
              exampleOption,
              R.string.notifications_portfolio_switch_local_multiple
            );
        } else {
          message =
            buildMessage(
              notification,
              exampleOption,
              R.string.notifications_portfolio_switch_centre_multiple
            );
        }
      }

      // Select the first option by default
      selectedAccount.setValue(exampleOption);
    } else {
      MallcommApplication.reportIssue(
        "PortfolioNotifications",
        "Switch options contain no accounts"
      );
      message = "";
    }

    this.options = options;
  }

  /**
   * Cancels any running animation so that two animators never write the height at once. The new
   * one starts from the current measured height and runs for 250 ms.
   */
  private void animateHeight(RecyclerView recyclerView, int height) {
    if (heightAnimator != null) {
      heightAnimator.cancel();
    }

    heightAnimator =
      ValueAnimator.ofInt(recyclerView.getMeasuredHeight(), height);
    heightAnimator.addUpdateListener(
      animation -> applyAnimatedHeight(recyclerView, animation)
    );
    heightAnimator.setDuration(250);
    heightAnimator.start();
  }

  /**
   * Fills the notification title, the local name, the centre name and the local entity label into
   * the template. It then turns {{b}}…{{/b}} spans into bold text.
   */
  private static CharSequence buildMessage(
    PushNotification notification,
    UserProfile account,
    int stringId
  ) {
    return SortKeys.applyMarkup(
      MallcommApplication
        .getStringRes(stringId)
        .replace("{{notification.title}}", notification.title)
        .replace("{{local.name}}", account.localName)
        .replace("{{centre.name}}", account.centreName)
        .replace(
          "{{@notifications_portfolio_local_entity_name}}",
          MallcommApplication.getStringRes(
            R.string.notifications_portfolio_local_entity_name
          )
        ),
      new SortKeys.MarkupTag(
        SortKeys.Fonts.boldFont(),
        "{{b}}",
        "{{/b}}"
      )
    );
  }

  /**
   * Items that are not AccountItems are treated as not preferred, so the collapsed filter hides
   * them.
   */
  private static boolean isPreferred(ListItem item) {
    AccountItem accountItem = item.getAs(AccountItem.class);
    return accountItem != null && accountItem.isPreferred();
  }

  /**
   * Preferred accounts sort before the rest, and ties fall back to the sort key. If either item is
   * not an AccountItem, the pair counts as equal.
   */
  private static int compareItems(ListItem lhs, ListItem rhs) {
    AccountItem l = lhs.getAs(AccountItem.class);
    AccountItem r = rhs.getAs(AccountItem.class);

    if (l == null || r == null) {
      return 0;
    } else {
      if (l.isPreferred() && !r.isPreferred()) {
        return -1;
      } else if (r.isPreferred() && !l.isPreferred()) {
        return 1;
      }

      return SortKeys.COMPARATOR.compare(l.getSortKey(), r.getSortKey());
    }
  }

  /**
   * A true loading value clears the filter so that every item shows. Any other value re-sorts the
   * list and applies the preferred-only filter.
   */
  private void updateList(
    ItemList itemList,
    ItemFilter filter,
    RecyclerView recyclerView,
    int itemHeight,
    Boolean loading
  ) {
    if (recyclerBinder != null) {
      if (Boolean.TRUE.equals(loading)) {
        itemList.applyFilter(null);
      } else {
        itemList.sort(PortfolioSwitchDialog::compareItems);
        itemList.applyFilter(filter);
      }

      // Example: with itemHeight 158 and six items, true gives 158 × min(4, 6) = 632 px, and false
      // gives 158 px.
      animateHeight(
        recyclerView,
        (int) itemHeight * (loading ? Math.min(4, itemList.getCount()) : 1)
      );
    }
  }

  /**
   * Writing the params back through setLayoutParams makes the view lay out again at the new
   * height.
   */
  private void setHeight(RecyclerView recyclerView, int height) {
    ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
    layoutParams.height = height;
    recyclerView.setLayoutParams(layoutParams);
  }

  @Override
  public View createView(Context context, LifecycleOwner lifecycleOwner) {
    View view = super.createView(context, lifecycleOwner);

    // With one option or none, no list is shown, and the message alone describes the switch.
    if (options.size() > 1) {
      RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
      if (recyclerView != null) {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);

        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 157.5 becomes
        // 158.
        int itemHeight = (int) (
          (DisplayUtils.dpToPx(60, context)) + 0.5f
        );

        // The list starts collapsed to a single row.
        setHeight(recyclerView, itemHeight);

        ItemFactory2 itemFactory = new ItemFactory2();
        ItemListBuilder itemListBuilder = new ItemListBuilder();
        ItemList itemList = itemListBuilder.build();

        for (UserProfile option : options) {
          itemList.add(
            itemFactory.adapt(new AccountItem(option, selectedAccount, loading))
          );
        }

        // The collapsed view keeps only preferred accounts.
        ItemFilter itemFilter = PortfolioSwitchDialog::isPreferred;

        // Set before observing so that the observer never sees a null value, which updateList
        // would unbox.
        loading.setValue(false);

        loading.observe(
          lifecycleOwner,
          (value) -> {
            updateList(
              itemList,
              itemFilter,
              recyclerView,
              itemHeight,
              value
            );
          }
        );

        // Built from the same factory and builder as itemList above, so the filter and sort calls
        // on itemList affect what this binder shows.
        recyclerBinder =
          new RecyclerBinder(
            context,
            lifecycleOwner,
            recyclerView,
            itemFactory,
            itemListBuilder
          );

        // An observer callback that runs before recyclerBinder is assigned is skipped by
        // updateList. So the initial preferred-only filter is applied here directly.
        recyclerBinder.getItemList().applyFilter(itemFilter);
      }
    }

    return view;
  }

  public CharSequence getMessage() {
    return message;
  }

  /**
   * The dialog is dismissed only when a controller is attached.
   */
  public void openSettings(View view) {
    AppRouter.getInstance().openNotification(view.getContext(), notification);

    DialogController contoller = getController();
    if (contoller != null) {
      contoller.dismiss();
    }
  }

  /**
   * applyTo runs before the save so the stored delayed action carries the switched ids and push
   * data. The dialog is not dismissed here.
   */
  public void confirmSwitch(View view) {
    UserProfile account = selectedAccount.getValue();
    if (account != null) {
      portfolioCheck.applyTo(notification, account.localId);

      DelayedAction.fromPushNotification(notification).save();

      SessionManager2.getInstance().saveAccount(account);
    }
  }

  private void applyAnimatedHeight(
    RecyclerView recyclerView,
    ValueAnimator valueAnimator
  ) {
    // The animator was built with ofInt, so each frame value is an Integer.
    int val = (Integer) valueAnimator.getAnimatedValue();
    setHeight(recyclerView, val);
  }
}
