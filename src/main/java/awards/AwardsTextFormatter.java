package awards;

import app.awards.AwardsContext;
import app.model.PersonName;

/**
 * Texts of the received-awards pages.
 */
public class AwardsTextFormatter {

    /**
     * The header of one receiver's awards is the receiver's name. Without a receiver the awards
     * are the person's own, so the context's profile name is shown.
     */
    public static String receivedHeader(AwardsContext context, PersonName receiver) {
        PersonName person = receiver != null ? receiver : context.getConfig();
        return person != null ? person.getFullName() : "";
    }
}
