/*
 * Maps film rating text to a fixed set of certificate values, each holding the drawable resource
 * id of its badge image.
 */
package app.cinema;

import com.mallcommapp.savills.brightonmarina.R;

public enum Certificate {
 Unknown(R.drawable.bbfc_unknown),
 BBFC_12(R.drawable.bbfc_12),
 BBFC_12A(R.drawable.bbfc_12a),
 BBFC_15(R.drawable.bbfc_15),
 BBFC_18(R.drawable.bbfc_18),
 BBFC_PG(R.drawable.bbfc_pg),
 BBFC_U(R.drawable.bbfc_u);

 int drawableId;

 Certificate(int drawableId) {
  this.drawableId = drawableId;
 }

 /**
  * The input is trimmed and lower-cased before matching, so " PG " gives BBFC_PG. Any other text,
  * such as "R" or "", gives Unknown. Input must not be null, since trim is called on it.
  */
 static Certificate parseCertificate(String input) {
  input = input.trim().toLowerCase();
  switch (input) {
   case "u":
    return Certificate.BBFC_U;
   case "12":
    return Certificate.BBFC_12;
   case "15":
    return Certificate.BBFC_15;
   case "18":
    return Certificate.BBFC_18;
   case "pg":
    return Certificate.BBFC_PG;
   case "12a":
    return Certificate.BBFC_12A;
   default:
    return Certificate.Unknown;
  }
 }

 public int getDrawableId() {
  return drawableId;
 }
}
