/*
 * Holds a monetary amount as a whole count of the currency's minor units, together with its
 * currency and formatting locale, and derives new immutable values from it. Arithmetic checks
 * currencies only when both operands are non-zero, so a zero in any currency combines with
 * anything. format converts minor units back to major units only for display.
 */
package app.model;

import androidx.core.util.ObjectsCompat;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import org.json.JSONObject;

public class Money {
    private final Locale locale;
    private final Currency currency;
    /**
     * Counted in minor units, for example 1234 in a two-decimal currency means 12.34.
     */
    private final long minorAmount;

    private Money(Locale locale, Currency currency, long amount) {
        this.locale = locale;
        this.currency = currency;
        this.minorAmount = amount;
    }

    private void checkSameCurrency(Money that) {
        // Only the case where both sides are non-zero is checked, so zero GBP plus 5 EUR passes
        // and yields the EUR value.
        if (!this.isZero() && !that.isZero()) {
            if (!ObjectsCompat.equals(this.locale, that.locale)) throw new IllegalArgumentException("Money Locale must match");
            if (!ObjectsCompat.equals(this.currency, that.currency)) throw new IllegalArgumentException("Money Currency must match");
        }
    }

    public String format() {
        NumberFormat format = NumberFormat.getCurrencyInstance(this.locale);
        format.setMaximumFractionDigits(this.currency.getDefaultFractionDigits());
        format.setCurrency(this.currency);
        // Scales by ten to the minus fraction digits, so 1234 with 2 default digits becomes 12.34
        // before it is formatted.
        String currencyStr = format.format(((double)this.minorAmount) * Math.pow(10, -this.currency.getDefaultFractionDigits()));
        // keep a space between the PLN code and the number
        if (currencyStr.startsWith("PLN") && !currencyStr.startsWith("PLN ")) currencyStr = currencyStr.replace("PLN", "PLN ");
        return currencyStr;
    }

    // Returns the tax portion contained in this gross amount
    public Money removeTax(int taxRate) {
        // Divides out the rate and rounds, so 1200 at rate 20 gives 1200 / 1.2 = 1000 and the tax
        // returned is 200.
        long taxlessBalance = Math.round(this.minorAmount / ((taxRate + 100.0) / 100.0));
        return Money.of(this.locale, this.currency, (this.minorAmount - taxlessBalance));
    }

    /**
     * Equality needs locale, currency and amount all to match, so zeros in different currencies
     * are unequal even though the arithmetic treats them alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Money) {
            Money that = (Money)obj;
            if (!ObjectsCompat.equals(this.locale, that.locale)) return false;
            if (!ObjectsCompat.equals(this.currency, that.currency)) return false;
            if (!ObjectsCompat.equals(this.minorAmount, that.minorAmount)) return false;
            return true;
        }
        else return false;
    }

    public Money subtract(Money that) {
        this.checkSameCurrency(that);
        if (that.isZero()) return this;
        // The result takes the other operand's locale and currency, so 0 minus 500 gives -500 in
        // that currency.
        if (this.isZero()) return Money.of(that.locale, that.currency, (0 - that.minorAmount));
        return Money.of(this.locale, this.currency, (this.minorAmount - that.minorAmount));
    }

    public Money percentOf(int percent) {
        if (this.isZero()) return this;
        // round to nearest integer value
        long amount = Math.round((double) this.minorAmount * percent / 100.0);
        return Money.of(this.locale, this.currency, amount);
    }

    public Money add(Money that) {
        this.checkSameCurrency(that);
        if (that.isZero()) return this;
        // Returns the operand itself, since no field can change after construction.
        if (this.isZero()) return that;
        else return Money.of(this.locale, this.currency, (this.minorAmount + that.minorAmount));
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("locale", this.locale.toString());
            json.put("currency", this.currency.getCurrencyCode());
            json.put("minorAmount", this.minorAmount);
            json.put("formatted", this.format());
        }
        catch (Exception e) { e.printStackTrace(); }
        return json.toString();
    }

    public static Money withAmount(Money original, long amount) { return Money.of(original.locale, original.currency, amount); }
    public static Money of(Locale locale, Currency currency, long minorAmount) { return new Money(locale, currency, minorAmount); }

    public long getMinorAmount() { return this.minorAmount; }
    /**
     * Compares minor units only, without checking locale or currency.
     */
    public boolean isGreaterThan(Money that) { return this.minorAmount > that.minorAmount; }
    public boolean isZero() { return this.minorAmount == 0; }

    /**
     * Multiplies minor units as a long, which wraps silently on overflow.
     */
    public Money multiply(long multiplier) { return Money.of(this.locale, this.currency, (this.minorAmount * multiplier)); }

    @Override
    public int hashCode() { return ObjectsCompat.hash(this.locale, this.currency, this.minorAmount); }
}
