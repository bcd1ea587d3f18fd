package tracing;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Measures the time between the splits of one operation and writes them, as one block, to the
 * log under the tag (level FINE, so it stays quiet unless that level is enabled).
 */
public class TimingTracer {

    private final String tag;
    private final String label;
    private final List<Long> splits = new ArrayList<>();
    private final List<String> splitLabels = new ArrayList<>();

    public TimingTracer(String tag, String label) {
        this.tag = tag;
        this.label = label;
        splits.add(System.nanoTime());
        splitLabels.add(null);
    }

    public void addSplit(String splitLabel) {
        splits.add(System.nanoTime());
        splitLabels.add(splitLabel);
    }

    public void dumpToLog() {
        Logger logger = Logger.getLogger(tag);
        if (!logger.isLoggable(Level.FINE)) return;
        StringBuilder text = new StringBuilder(label).append(": begin");
        for (int i = 1; i < splits.size(); i++) {
            text.append('\n').append(label).append(":      ").append((splits.get(i) - splits.get(i - 1)) / 1000000L).append(" ms, ").append(splitLabels.get(i));
        }
        text.append('\n').append(label).append(": end, ").append((splits.get(splits.size() - 1) - splits.get(0)) / 1000000L).append(" ms");
        logger.fine(text.toString());
    }
}
