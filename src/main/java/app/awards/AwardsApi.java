/*
 * Builds deferred award requests against the remote API, each scoped by the context's centre id.
 * Each public method passes a response mapper, HTTP method, optional JSON body, cache flag, path
 * and query parameters to request. request wraps a call to callApi in an ApiCall, so nothing is
 * sent until that call runs. callApi builds the URL from the API host, path and params, executes
 * it through JsonHelper, then applies the mapper to that same response and returns it. The private
 * parse methods turn the response's array or object into model instances: list endpoints read the
 * array, and single-award endpoints read the object.
 */
package app.awards;

import app.model.PersonName;
import app.recognition.model.AwardCount;
import app.recognition.model.Kudos;
import app.recognition.model.KudosCounter;
import app.recognition.model.KudosDraft;
import app.recognition.model.KudosType;

import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.JsonHelper;

import net.jalvovia.HttpMethod;
import net.jalvovia.UrlPath;

import org.json.JSONObject;

import params.RequestParam;

import network.ApiCall;
import api.ApiResponse;

import results.ListResult;
import mapping.ResponseMapping;
import mapping.ResultMapper;

public class AwardsApi {

    /**
     * Sends only the centre parameter and parses each array element into a PersonName; like the
     * other read endpoints it passes the cache flag as true.
     */
    public static ApiCall<ListResult<PersonName>> fetchProfiles(AwardsContext context) {
        return request(ResponseMapping.of(AwardsApi::parseStores), HttpMethod.GET, null, true,
            UrlPath.join("profiles", "get_profiles_in_local"),
            RequestParam.centreParam(context.getCentreId())
        );
    }

    /**
     * A null profile is sent as an empty receiver string rather than omitting the parameter; limit
     * is passed through unchanged.
     */
    public static ApiCall<ListResult<Kudos>> fetchRecentAwards(AwardsContext context, PersonName profile, int limit) {
        return request(ResponseMapping.of(AwardsApi::parseRecentAwards), HttpMethod.GET, null, true,
            UrlPath.join("awards", "get_recent_awards"),
            RequestParam.centreParam(context.getCentreId()),
            RequestParam.stringParam("receiver", profile != null ? profile.getUuid() : ""),
            RequestParam.intParam("limit", limit)
        );
    }

    /**
     * Steps run in a fixed order: build the URL, execute the request synchronously, then apply the
     * mapper. The same response object given to applyMapping is the one returned, so callers read
     * the mapped result from it.
     */
    private static ApiResponse callApi(UrlPath path, RequestParam[] params, HttpMethod method, JSONObject json,
                                       boolean cache, ResultMapper mapper) {
        ApiHelper helper = new ApiHelper();
        String url = helper.buildUrlWithParams(ApiHelper.ApiHost.API, path, params);
        ApiResponse obj = JsonHelper.executeRequest(url, method, json, cache);
        ResponseMapping.applyMapping(obj, mapper);
        return obj;
    }

    /**
     * The cache flag is false here, as in createAward and flagAward; every read endpoint in this
     * class passes true.
     */
    public static ApiCall<Kudos> unflagAward(AwardsContext context, Kudos award) {
        return request(ResponseMapping.of(AwardsApi::parseUnflaggedAward), HttpMethod.GET, null, false,
            UrlPath.join("awards", "unflag"),
            RequestParam.centreParam(context.getCentreId()),
            RequestParam.stringParam("award", award.getUuid())
        );
    }

    /**
     * Every field goes as a query parameter on a GET with no JSON body. The receiver comes from
     * the draft's profile subtitle, the type from its type uuid, and the reason from its message.
     */
    public static ApiCall<Kudos> createAward(AwardsContext context, KudosDraft state) {
        return request(ResponseMapping.of(AwardsApi::parseCreatedAward), HttpMethod.GET, null, false,
            UrlPath.join("awards", "create_award"),
            RequestParam.centreParam(context.getCentreId()),
            RequestParam.stringParam("receiver", state.getProfileSubtitle()),
            RequestParam.stringParam("type", state.getTypeUuid()),
            RequestParam.stringParam("reason", state.getMessage())
        );
    }

    /**
     * A null reason is sent as an empty string, so the reason parameter is present on every flag
     * request.
     */
    public static ApiCall<Kudos> flagAward(AwardsContext context, Kudos award, String reason) {
        return request(ResponseMapping.of(AwardsApi::parseFlaggedAward), HttpMethod.GET, null, false,
            UrlPath.join("awards", "flag"),
            RequestParam.centreParam(context.getCentreId()),
            RequestParam.stringParam("award", award.getUuid()),
            RequestParam.stringParam("reason", reason != null ? reason : "")
        );
    }

    /**
     * award is the award's uuid string, unlike unflagAward and flagAward, which take a Kudos and
     * read its uuid.
     */
    public static ApiCall<Kudos> getAward(AwardsContext context, String award) {
        return request(ResponseMapping.of(AwardsApi::parseAward), HttpMethod.GET, null, true,
            UrlPath.join("awards", "get_award"),
            RequestParam.centreParam(context.getCentreId()),
            RequestParam.stringParam("award", award)
        );
    }

    public static ApiCall<ListResult<KudosType>> getAwardTypes(AwardsContext context) {
        return request(ResponseMapping.of(AwardsApi::parseAwardTypes), HttpMethod.GET, null, true,
            UrlPath.join("awards", "get_award_types"),
            RequestParam.centreParam(context.getCentreId())
        );
    }

    /**
     * The lambda captures store, so every KudosCounter built from the array is tied to the same
     * store the request was made for, including a null store.
     */
    public static ApiCall<ListResult<KudosCounter>> getAwards(AwardsContext context, PersonName store) {
        return request(ResponseMapping.of(obj -> parseAwardsList(store, obj)), HttpMethod.GET, null, true,
            UrlPath.join("awards", "get_awards"),
            RequestParam.centreParam(context.getCentreId()),
            RequestParam.stringParam("receiver", store != null ? store.getUuid() : "")
        );
    }

    /**
     * The count is parsed from the response object, not an array, and is created together with the
     * requested store.
     */
    public static ApiCall<AwardCount> getAwardCount(AwardsContext context, PersonName store) {
        return request(ResponseMapping.of(obj -> parseAwardCount(store, obj)), HttpMethod.GET, null, true,
            UrlPath.join("awards", "get_award_count"),
            RequestParam.centreParam(context.getCentreId()),
            RequestParam.stringParam("receiver", store != null ? store.getUuid() : "")
        );
    }

    /**
     * type must not be null because its uuid is read here, while a null store becomes an empty
     * receiver string.
     */
    public static ApiCall<ListResult<Kudos>> getAwardsForType(AwardsContext context, PersonName store, KudosType type) {
        return request(ResponseMapping.of(AwardsApi::parseAwardsForType), HttpMethod.GET, null, true,
            UrlPath.join("awards", "get_awards_for_type"),
            RequestParam.centreParam(context.getCentreId()),
            RequestParam.stringParam("receiver", store != null ? store.getUuid() : ""),
            RequestParam.stringParam("type", type.getUuid())
        );
    }

    public static ApiCall<ListResult<Kudos>> getHistory(AwardsContext context) {
        return request(ResponseMapping.of(AwardsApi::parseHistory), HttpMethod.GET, null, true,
            UrlPath.join("awards", "history"),
            RequestParam.centreParam(context.getCentreId())
        );
    }

    /**
     * Each array element becomes an AwardCount through fromJson, not the create factory used by
     * parseAwardCount.
     */
    public static ApiCall<ListResult<AwardCount>> getTeam(AwardsContext context) {
        return request(ResponseMapping.of(AwardsApi::parseTeam), HttpMethod.GET, null, true,
            UrlPath.join("awards", "team"),
            RequestParam.centreParam(context.getCentreId())
        );
    }

    private static Kudos parseCreatedAward(ApiResponse obj) {
        return new Kudos(obj.getObject());
    }

    private static Kudos parseFlaggedAward(ApiResponse obj) {
        return new Kudos(obj.getObject());
    }

    private static Kudos parseAward(ApiResponse obj) {
        return new Kudos(obj.getObject());
    }

    private static ListResult<KudosType> parseAwardTypes(ApiResponse obj) {
        return new ListResult<>(obj.getArray(), KudosType::new);
    }

    /**
     * Called once per array element by parseAwardsList with the store captured by getAwards.
     */
    private static KudosCounter parseAwardsForStore(PersonName store, JSONObject json) {
        return new KudosCounter(json, store);
    }

    private static ListResult<KudosCounter> parseAwardsList(PersonName store, ApiResponse obj) {
        return new ListResult<>(obj.getArray(), json -> parseAwardsForStore(store, json));
    }

    private static AwardCount parseAwardCount(PersonName store, ApiResponse obj) {
        return AwardCount.create(obj.getObject(), store);
    }

    private static ListResult<Kudos> parseAwardsForType(ApiResponse obj) {
        return new ListResult<>(obj.getArray(), Kudos::new);
    }

    private static ListResult<Kudos> parseHistory(ApiResponse obj) {
        return new ListResult<>(obj.getArray(), Kudos::new);
    }

    private static ListResult<AwardCount> parseTeam(ApiResponse obj) {
        return new ListResult<>(obj.getArray(), AwardCount::fromJson);
    }

    private static ListResult<PersonName> parseStores(ApiResponse obj) {
        return new ListResult<>(obj.getArray(), PersonName::new);
    }

    private static ListResult<Kudos> parseRecentAwards(ApiResponse obj) {
        return new ListResult<>(obj.getArray(), Kudos::new);
    }

    private static Kudos parseUnflaggedAward(ApiResponse obj) {
        return new Kudos(obj.getObject());
    }

    /**
     * The lambda captures every argument, including the varargs array, so the URL is built and the
     * request sent only when the returned ApiCall runs it.
     */
    private static <T> ApiCall<T> request(ResultMapper<T> mapper, HttpMethod method, JSONObject json,
                                          boolean cache, UrlPath path, RequestParam... params) {
        return new ApiCall<>(() -> callApi(path, params, method, json, cache, mapper));
    }

    /**
     * Uses the context's config, the session profile summary captured when the context was built,
     * as the receiver.
     */
    public static ApiCall<AwardCount> getAwardCountForStore(AwardsContext context) {
        return AwardsApi.getAwardCount(context, context.getConfig());
    }

    /**
     * Like getAwardCountForStore, this fixes the receiver to the context's config instead of
     * taking a profile argument.
     */
    public static ApiCall<ListResult<Kudos>> getRecentAwards(AwardsContext context, int limit) {
        return fetchRecentAwards(context, context.getConfig(), limit);
    }
}
