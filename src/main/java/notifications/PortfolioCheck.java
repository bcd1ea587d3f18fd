/*
 * Reads a portfolio check response into a list of switch options and an action. filterAccounts
 * keeps only the profiles whose localId appears in some option. applyTo then copies the chosen
 * option's ids, push data and the response action onto a push notification. A failed response or
 * one with no body leaves the options and the action empty, so hasOptions returns false.
 */
package notifications;

import app.model.UserProfile;
import com.fenvaza.mallcomm.Helpers.CollectionUtils;
import com.fenvaza.mallcomm.Helpers.JsonHelper;

import api.ApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class PortfolioCheck {
  private final List<SwitchOption> options;
  private final String action;

  /**
   * Both the options and the action are assigned on every branch, so the final fields are never
   * left unset.
   */
  public PortfolioCheck(ApiResponse<PortfolioCheck> response) {
    if (response.isSuccess() && response.getObject() != null) {
      final JSONObject root = response.getObject();
      JSONArray optionsArray = JsonHelper.getArray(
        root,
        "switch_options"
      );

      if (optionsArray != null) {
        // Each array element becomes one SwitchOption, in array order.
        options = new ArrayList<>(optionsArray.length());

        for (int i = 0; i < optionsArray.length(); i++) {
          options.add(
            new SwitchOption(JsonHelper.getObjectAt(optionsArray, i))
          );
        }
      } else {
        options = Collections.emptyList();
      }

      // The action is read from the response root, not from any option, so every option shares it.
      action = JsonHelper.getString(root, "action");
    } else {
      options = Collections.emptyList();
      action = "";
    }
  }

  /**
   * Looks up the first option whose localId equals localId and overwrites only the notification
   * fields that option or the response actually supplies.
   */
  public void applyTo(PushNotification pushNotification, int localId) {
    SwitchOption option = CollectionUtils.findFirst(
      options,
      (SwitchOption switchOption) -> matchesLocalId(localId, switchOption)
    );

    // We should not get here without a selected option
    Objects.requireNonNull(option);

    // Update the action from the check response
    if (pushNotification.actionType == NotificationType.PortfolioNotification || !action.isEmpty()) {
      pushNotification.setAction(action);
    }

    // Update the category ID from the selected switch option
    if (option.categoryId != 0) {
      pushNotification.setCategoryId(option.categoryId);
    }

    // Update the stream ID from the selected switch option
    if (option.streamId != 0) {
      pushNotification.setStreamId(option.streamId);
    }

    // Update the push data from the selected switch option
    if (!option.pushData.isEmpty()) {
      pushNotification.setPushData(option.pushData);
    }
  }

  /**
   * Option and profile are matched on localId alone.
   */
  private static boolean matchesAccount(UserProfile account, SwitchOption option) {
    return option.localId == account.localId;
  }

  private boolean hasOptionFor(UserProfile profile) {
    return CollectionUtils.anyMatch(
      options,
      (SwitchOption option) -> matchesAccount(profile, option)
    );
  }

  private static boolean matchesLocalId(int localId, SwitchOption option) {
    return option.localId == localId;
  }

  /**
   * The result depends on hasOptionFor, so a profile with no matching option in this check is
   * dropped.
   */
  public List<UserProfile> filterAccounts(List<UserProfile> accounts) {
    return CollectionUtils.filter(
      accounts,
      (account) -> hasOptionFor(account)
    );
  }

  public boolean hasOptions() {
    return options.size() > 0;
  }

  @Override
  public String toString() {
    return (
      "PortfolioCheck{" + "options=" + options + ", action='" + action + '\'' + '}'
    );
  }
}
