/*
 * Builds authenticated POST calls against the payments host that fetch or update a customer
 * payment source and create a payment intent. Each public method fills a JSON body with the
 * module, the fixed Android channel and its own fields, and also sends those values as URL
 * parameters. createCall puts buildRequest into a lambda handed to ApiCall, so building the URL
 * and executing the request happen only when that lambda runs. buildRequest executes the request
 * and applies the method's ResultMapper to the response, which produces a PaymentSource or a
 * PaymentIntent.
 */
package app.payment;

import app.delivery.CityDirectory;
import app.order.PaymentIntent;
import payment.PaymentSource;

import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.JsonHelper;

import net.jalvovia.HttpMethod;
import net.jalvovia.UrlPath;

import org.json.JSONObject;

import params.RequestParam;

import network.ApiCall;
import api.ApiResponse;

import mapping.ResponseMapping;
import mapping.ResultMapper;

public class PaymentApi {
    /**
     * The single channel parameter shared by every request; its key and value go into the body,
     * and the parameter itself goes on the URL.
     */
    private static final RequestParam channelParam = RequestParam.stringParam("channel", "Android");

    /**
     * Builds the URL on the Payments host from the path and URL parameters, then executes it with
     * the method, body and auth flag. The same response object is passed to
     * ResponseMapping.applyMapping with the call's mapper before it is returned.
     */
    private static ApiResponse buildRequest(
            UrlPath path,
            RequestParam[] requestParams,
            HttpMethod method,
            JSONObject params,
            boolean isAuthenticated,
            ResultMapper mapper
    ) {
        ApiResponse response = JsonHelper.executeRequest(
                new ApiHelper().buildUrlWithParams(ApiHelper.ApiHost.Payments, path, requestParams),
                method,
                params,
                isAuthenticated
        );
        ResponseMapping.applyMapping(response, mapper);
        return response;
    }

    /**
     * The lambda captures the arguments by reference, so the same JSONObject and parameter array
     * are reused each time it runs.
     */
    private static <T> ApiCall<T> createCall(ResultMapper<T> mapper, HttpMethod method, JSONObject params, boolean isAuthenticated, UrlPath uriPath, RequestParam... requestParams) {
        return new ApiCall<>(() -> buildRequest(uriPath, requestParams, method, params, isAuthenticated, mapper));
    }

    public static class PaymentRequests {
        public static ApiCall<PaymentSource> getCustomer(String module, CityDirectory cityDirectory) {
            JSONObject params = new JSONObject();
            // Any exception while filling the body is only printed, and the call is still returned
            // with the fields added so far.
            try {
                params.put("module", module);
                params.put(channelParam.getKey(), channelParam.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posts to payment/customer; the response becomes a PaymentSource built with the given
            // city directory.
            return createCall(
                    ResponseMapping.of(it -> toCustomerResult(cityDirectory, it)),
                    HttpMethod.POST,
                    params,
                    true,
                    UrlPath.join("payment", "customer"),
                    channelParam, RequestParam.stringParam("module", module)
            );
        }

        public static ApiCall<PaymentSource> updateCustomer(String module, CityDirectory cityDirectory, PaymentSource paymentSource) {
            JSONObject params = new JSONObject();
            try {
                params.put("module", module);
                params.put(channelParam.getKey(), channelParam.getValue());
                // A null paymentSource throws here inside the try, so the exception is printed and
                // the request goes out without a customer field.
                params.put("customer", paymentSource.toJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return createCall(
                    ResponseMapping.of(it -> toCustomerUpdateResult(cityDirectory, it)),
                    HttpMethod.POST,
                    params,
                    true,
                    UrlPath.join("payment", "customerUpdate"),
                    channelParam, RequestParam.stringParam("module", module)
            );
        }

        public static ApiCall<PaymentIntent> createPaymentIntent(String module, String orderRef, String method) {
            JSONObject params = new JSONObject();
            try {
                params.put("module", module);
                params.put("orderRef", orderRef);
                params.put("payment_method", method);
                params.put(channelParam.getKey(), channelParam.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The PaymentIntent constructor is the mapper, applied to the raw response.
            return createCall(
                    ResponseMapping.of(PaymentIntent::new),
                    HttpMethod.POST,
                    params,
                    true,
                    UrlPath.join("payment", "paymentIntent"),
                    channelParam,
                    RequestParam.stringParam("module", module),
                    RequestParam.stringParam("orderRef", orderRef),
                    RequestParam.stringParam("payment_method", method)
            );
        }

        /**
         * Both this method and toCustomerUpdateResult build a PaymentSource the same way, from the
         * directory and the response.
         */
        private static PaymentSource toCustomerResult(CityDirectory cityDirectory, ApiResponse response) {
            return new PaymentSource(cityDirectory, response);
        }

        private static PaymentSource toCustomerUpdateResult(CityDirectory cityDirectory, ApiResponse response) {
            return new PaymentSource(cityDirectory, response);
        }
    }
}
