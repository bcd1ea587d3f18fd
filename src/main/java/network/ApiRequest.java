package network;

import api.ApiResponse;

/**
 * Sends one request and returns its answer; ApiCall runs it.
 */
public interface ApiRequest<T> {
    ApiResponse<T> buildResponse();
}
