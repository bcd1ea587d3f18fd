package theme;

import org.json.JSONObject;

import api.ApiResponse;

/**
 * The centre's theme from app_config/theme: {"results": {"background": {"image", "colour"}, ...}}.
 * A received intro background is kept as "introBackground" for later starts.
 */
public class ThemeConfig {
    private final Background background;

    public ThemeConfig(ApiResponse<ThemeConfig> response) {
        JSONObject results = response.isSuccess() ? response.getObject() : null;
        background = results != null ? Background.fromJson(results.optJSONObject("background")) : null;
        if (background != null) {
            Background.cache("introBackground", background);
        }
    }

    public Background getBackground() {
        return background;
    }
}
