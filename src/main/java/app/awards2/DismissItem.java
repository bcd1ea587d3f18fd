/*
 * Standalone row, not tied to any host, with a fixed id. Tapping it opens the awards knowledge
 * base.
 */
package app.awards2;

import android.view.View;

import app.awards.AwardsManager;
import common.Identifiable;

public class DismissItem implements Identifiable
{

    @Override
    public int getId()
    {
        return -1761955836;
    }

    public void onClick(final View view)
    {
        AwardsManager.openAwardsKnowledgeBase();
    }
}
