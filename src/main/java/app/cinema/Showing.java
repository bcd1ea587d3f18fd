/*
 * Holds one showing of a film: its id, the raw time text and the booking URL. It also builds a
 * combined date-time by parsing the time text as a Duration and adding it to the start of the
 * showing date.
 */
package app.cinema;

import app.time.DateTime;
import app.common.Duration;
import common.Identifiable;

public class Showing implements Identifiable {

 private final int id;
 private final ShowingDate showingDate;
 private final String time;
 private final DateTime dateTime;
 private final String bookingUrl;


 public Showing(final int id, ShowingDate showingDate, final String time, final String bookingUrl) {
  this.id = id;
  this.showingDate = showingDate;
  this.time = time;
  this.dateTime = showingDate.getDate().plus(Duration.parse(time));
  this.bookingUrl = bookingUrl;
 }
 public String getTime() {
  return time;
 }
 public String getBookingUrl() {
  return bookingUrl;
 }
 @Override
 public int getId() {
  return id;
 }
}
