package mapping;

import api.ApiResponse;

/**
 * Makes a call's data from its answer, e.g. a constructor reference such as Category::new.
 */
public interface ResultMapper<T> {
    T map(ApiResponse<T> response);
}
