/*
 * Lists the JSON keys a film is read from; names() returns them in declaration order, so each
 * constant must match its feed key exactly.
 */
package app.cinema;

import java.util.Arrays;
import java.util.List;

public enum FilmField {
 id,
 title,
 content,
 excerpt,
 length,
 booking_url,
 showing_date,
 showing_time,
 showing_booking_url,
 certificate,
 backgroundColour;

 public static List<String> names() {
  return Arrays.asList(
   id.name(),
   title.name(),
   content.name(),
   excerpt.name(),
   length.name(),
   booking_url.name(),
   showing_date.name(),
   showing_time.name(),
   showing_booking_url.name(),
   certificate.name(),
   backgroundColour.name()
  );
 }
}
