/*
 * Parses dd/MM/yyyy date text in the time zone from ApiHelper.getTimeZone, keeping the original
 * text alongside.
 */
package app.cinema;

import com.fenvaza.mallcomm.Helpers.ApiHelper;

import app.time.DateTime;

public class ShowingDate {
 private final String dateText;
 private final DateTime date;

 public ShowingDate(final String dateText) {
  this.dateText = dateText; // - Store the string

  this.date = DateTime.parse(ApiHelper.getTimeZone(), "dd/MM/yyyy", dateText);
 }
 public DateTime getDate() {
  return date;
 }
}
