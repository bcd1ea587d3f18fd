/*
 * Hears an ApiCall's answer, which arrives on the main thread.
 */
package network;

import api.ApiResponse;

public interface ApiCallback<T> {
    void onResponse(ApiResponse<T> response);
}
