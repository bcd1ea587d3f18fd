package events;

import app.awards.AwardsContext;
import app.recognition.model.KudosType;

/**
 * An award type was tapped in a host's list of award types.
 */
public class AwardToggleEvent {
    private final AwardsContext host;
    private final KudosType awardType;

    public AwardToggleEvent(AwardsContext host, KudosType awardType) {
        this.host = host;
        this.awardType = awardType;
    }

    public AwardsContext getHost() {
        return host;
    }

    public KudosType getAwardType() {
        return awardType;
    }
}
