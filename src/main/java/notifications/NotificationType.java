/*
 * Maps an action string to a notification kind by matching it against each constant's key, and
 * falls back to Unknown.
 */
package notifications;

import com.fenvaza.mallcomm.MallcommApplication;

public enum NotificationType {
  Unknown(""),

  FoodOrderDetails("food_order_details"),
  AwardDetails("award_details"),
  PortfolioNotification("portfolio_notification");

  final String key;

  NotificationType(String key) {
    this.key = key;
  }

  /**
   * Matching is exact and case-sensitive. An empty action matches Unknown's empty key, and a null
   * action matches no key, so both return Unknown.
   */
  public static NotificationType fromAction(String action) {
    try {
      for (NotificationType item : NotificationType.values()) {
        if (item.key.equals(action)) {
          return item;
        }
      }
    } catch (Exception ex) {
      MallcommApplication.reportException(ex);
    }
    return NotificationType.Unknown;
  }
}
