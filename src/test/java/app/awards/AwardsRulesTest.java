/*
 * Checks the awards rules through the view models and models directly, under Robolectric with a
 * British English locale. A draft needs a type, a receiver and a reason of at most 250 characters.
 * The report or revoke action follows an award's flaggable and flagged values. Counts keep their
 * value and receiver through a JSON round trip. Tests that feed LiveData idle the main looper
 * before reading results.
 */
package app.awards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.mallcommapp.savills.brightonmarina.R;

import androidx.databinding.DataBindingUtil;

import app.awards2.AwardInformationViewModel;
import app.awards2.AwardInformationViewModel.FlagState;
import app.awards2.AwardNomineeItem;
import app.awards2.AwardReasonItem;
import app.awards2.AwardRecipientItem;
import app.model.PersonName;
import app.recognition.model.AwardCount;
import app.recognition.model.Kudos;
import app.recognition.model.KudosCounter;
import app.recognition.model.KudosType;

import databinding.DialogAwardsAwardInformationBinding;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the awards jobs rest on: the award draft and its limits, who may report or revoke, the counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class AwardsRulesTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh context and an empty
     * draft.
     */
    private final AwardsContext context = new AwardsContext(15);
    private final PersonName ben = new PersonName("uuid-ben", "Ben", "Sample");

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    /**
     * Only the two flags vary. They are spliced in as JSON literals, so award(true, false) yields
     * flaggable:true, flagged:false.
     */
    private static Kudos award(boolean flaggable, boolean flagged) throws Exception {
        return new Kudos(json("{uuid:'a1', type:{uuid:'t1', name:'Team player', description:'Helped'}, reason:{reason:'Covered my shift'},"
                + " giver:{profile:{uuid:'g', firstname:'Cara', lastname:'Example'}}, created_at:'2025-04-02 10:15:00',"
                + " flaggable:" + flaggable + ", flagged:" + flagged + "}"));
    }

    @Test
    public void draftNeedsTypeAndReceiverAndAReasonOfAtMost250() throws Exception {
        assertFalse("no type chosen", context.hasAwardType());
        assertFalse("no receiver chosen", context.hasMore());
        assertTrue("no reason is within the limit", context.isRefreshing());

        context.setAwardType(new KudosType(json("{uuid:'t1', name:'Team player'}")));
        context.setStore(ben);
        assertTrue(context.hasAwardType());
        assertTrue(context.hasMore());
        // The draft's subtitle reads back the receiver's uuid, which shows that the receiver set
        // on the context is the one the draft holds.
        assertEquals("uuid-ben", context.getAwardsState().getProfileSubtitle());

        // The reason row writes each edit into the draft and counts it.
        AwardReasonItem reason = new AwardReasonItem(context);
        reason.getReason().setValue("x".repeat(250));
        // The reason row reacts to its LiveData on the main looper, so the looper is idled before
        // the draft and the counters are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("x".repeat(250), context.getSelectedReceiver());
        assertEquals("250", reason.getReasonLength().getValue());
        assertTrue(reason.getWithinLimit().getValue());
        assertTrue(context.isRefreshing());
        // At 251, one over the limit, the length is still counted and shown, but both the row and
        // the context now report the draft as too long.
        reason.getReason().setValue("x".repeat(251));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("251", reason.getReasonLength().getValue());
        assertFalse(reason.getWithinLimit().getValue());
        assertFalse(context.isRefreshing());

        // Giving another award starts from an empty draft.
        context.openGiveAward();
        // The draft from the step before, which was left too long, does not carry over: type,
        // receiver and reason are all cleared.
        assertNull(context.getSelectedAwardType());
        assertFalse(context.hasMore());
        assertEquals("", context.getSelectedReceiver());
    }

    @Test
    public void onlyAFlaggableAwardMayBeReportedAndOnlyAReportedOneRevoked() throws Exception {
        // Flaggable and not flagged gives Reportable with a visible Report action. The title is
        // the type's name followed by Award.
        AwardInformationViewModel reportable = new AwardInformationViewModel(context, award(true, false));
        assertEquals(FlagState.Reportable, reportable.getFlagState().getValue());
        assertEquals("Report", reportable.getFlagLabel().getValue().toString());
        assertTrue(reportable.getActionVisible().getValue());
        assertEquals("Team player Award", reportable.getTitle().toString());

        // Flaggable wins over flagged.
        assertEquals(FlagState.Reportable, new AwardInformationViewModel(context, award(true, true)).getFlagState().getValue());

        // Flagged but not flaggable gives Revocable. The label text stops at the separator, and
        // the action stays visible.
        AwardInformationViewModel revocable = new AwardInformationViewModel(context, award(false, true));
        assertEquals(FlagState.Revocable, revocable.getFlagState().getValue());
        assertEquals("Reported | ", revocable.getFlagLabel().getValue().toString());
        assertTrue(revocable.getActionVisible().getValue());
        // Only the revoke button revokes: a tap elsewhere sends nothing and keeps the action.
        View label = new View(RuntimeEnvironment.getApplication());
        label.setId(R.id.award_flag_label);
        revocable.onActionClick(label);
        assertTrue(revocable.getActionVisible().getValue());
        assertEquals(FlagState.Revocable, revocable.getFlagState().getValue());

        // Neither flag set gives Reviewed, with no action shown.
        AwardInformationViewModel reviewed = new AwardInformationViewModel(context, award(false, false));
        assertEquals(FlagState.Reviewed, reviewed.getFlagState().getValue());
        assertEquals("Reviewed", reviewed.getFlagLabel().getValue().toString());
        assertFalse(reviewed.getActionVisible().getValue());
    }

    @Test
    public void anAwardGivenWithoutAReasonStillShowsItsReportAction() throws Exception {
        Kudos award = new Kudos(json("{uuid:'a2', type:{uuid:'t1', name:'Team player'}, reason:{reason:''},"
                + " giver:{profile:{uuid:'g', firstname:'Cara', lastname:'Example'}}, created_at:'2025-04-02 10:15:00', flaggable:true}"));
        // The real dialog layout is inflated, so the label's visibility comes from the layout's
        // own binding expressions and not from the view model alone.
        DialogAwardsAwardInformationBinding dialog = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.dialog_awards_award_information, null, false);
        dialog.setItem(new AwardInformationViewModel(context, award));
        // Applies the item at once. Without it the views would still show their inflated defaults
        // when checked.
        dialog.executePendingBindings();
        assertEquals(View.VISIBLE, dialog.getRoot().findViewById(R.id.award_flag_label).getVisibility());
    }

    @Test
    public void countsAreReadUnderEitherKeyAndKeepTheirReceiverOnTheWayToTheNextPage() throws Exception {
        // This count is read from the count key and the one on the next lines from
        // awards_received: either key gives the count.
        AwardCount team = AwardCount.fromJson(json("{uuid:'uuid-ben', firstname:'Ben', lastname:'Sample', count:3}"));
        AwardNomineeItem row = new AwardNomineeItem(context, team);
        assertEquals("Ben Sample", row.getName());
        assertEquals("(3)", row.getLabel());
        assertEquals(2, AwardCount.create(json("{awards_received:2}"), ben).getCount());

        // The person page gets the count as JSON, the awards-of-a-type page the counter.
        AwardCount passed = new AwardCount(team.toJson(), null);
        assertEquals(3, passed.getCount());
        assertEquals(ben, passed.getReceiver());
        // A receiver with an empty uuid and empty names writes no receiver.profile key.
        assertFalse(AwardCount.create(json("{count:1}"), new PersonName("", "", "")).toJson().has("receiver.profile"));

        KudosCounter counter = new KudosCounter(json("{uuid:'t1', name:'Team player', counter:1}"), ben);
        // The counter's JSON also carries the receiver's profile, so the restored counter knows
        // the full name without one being passed in.
        KudosCounter restored = new KudosCounter(counter.toJson(), null);
        assertEquals(1, restored.getCounter());
        assertEquals("Ben Sample", restored.getReceiverProfile().getFullName());
        assertEquals("1", new AwardRecipientItem(context, restored).getRecipientIdText());
        // count is accepted where counter is missing.
        assertEquals(4, new KudosCounter(json("{uuid:'t1', count:4}"), ben).getCounter());
    }
}
