package mapping;

import com.fenvaza.mallcomm.MallcommApplication;

import api.ApiResponse;

public class ResponseMapping {

    /**
     * Types a mapping function as a ResultMapper.
     */
    public static <T> ResultMapper<T> of(ResultMapper<T> mapper) {
        return mapper;
    }

    /**
     * Sets the response's data to the mapper's result when the response succeeded; a mapper that
     * throws leaves the data null.
     */
    @SuppressWarnings("unchecked")
    public static void applyMapping(ApiResponse response, ResultMapper mapper) {
        if (response == null || mapper == null || !response.isSuccess()) {
            return;
        }
        try {
            response.setData(mapper.map(response));
        } catch (RuntimeException e) {
            MallcommApplication.reportException(e);
        }
    }
}
