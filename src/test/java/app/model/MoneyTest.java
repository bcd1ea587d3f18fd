/*
 * Checks Money through a helper that builds pound amounts from pence in the UK locale: locale
 * formatting, arithmetic that keeps the currency, and refusal to mix currencies.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Currency;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    private static final Currency GBP = Currency.getInstance("GBP");

    private static Money pounds(long pence) { return Money.of(Locale.UK, GBP, pence); }

    @Test
    public void formatsMinorUnitsInTheLocale() {
        assertEquals("£12.34", pounds(1234).format());
        // Some locales put a no-break space after the currency code; it becomes a plain space
        // before comparing.
        assertEquals("PLN 5.00", Money.of(new Locale("en", "PL"), Currency.getInstance("PLN"), 500).format().replace('\u00a0', ' '));
    }

    @Test
    public void arithmeticKeepsTheCurrencyAndLetsZeroJoinAny() {
        // 1999 at 15 percent is 299.85, expected as 300; removeTax(20) on 1200 expects the 200 tax
        // share.
        assertEquals(pounds(300), pounds(1999).percentOf(15));
        assertEquals(pounds(200), pounds(1200).removeTax(20));
        assertEquals(pounds(-500), pounds(0).subtract(pounds(500)));
        Money five = pounds(500);
        // A zero in dollars added to pounds returns the other operand itself.
        assertSame(five, Money.of(Locale.US, Currency.getInstance("USD"), 0).add(five));
        assertEquals(pounds(1500), five.multiply(3));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesToMixCurrencies() {
        pounds(100).add(Money.of(Locale.UK, Currency.getInstance("EUR"), 100));
    }
}
