/*
 * Builds the response objects that commands return or that BaseBizModel sends to a Responder, and
 * provides a parameter-count check for commands.
 */
package com.ck.core_mvp.biz;

/**
 * 响应
 *
 */
public class BizResponses {

    public static final BizResponse AJAX_RESPONSE = new AjaxResponse();
    /**
     * Shared singletons matched by identity; a synchronous command that returns EMPTY_RESPONSE
     * suppresses its reply.
     */
    public static final BizResponse EMPTY_RESPONSE = new EmptyResponse();

    /**
     * BaseBizModel passes a status such as STATUS_FAILURE here, so the stored code can differ from
     * the command code the responder receives.
     */
    public static<T> BizResponse<T> ofValue(int commandCode, T value) {
        return new ValueResponse<>(commandCode, value);
    }

    public static BizResponse ofParams(int commandCode, Object... params) {
        return new ParamsResponse(commandCode, params);
    }

    public static void checkParamCount(int checkSize, Object... params) {
        // The count must match exactly: checkParamCount(2, a) throws IllegalArgumentException
        // naming target 2 and actual 1.
        if (params.length != checkSize) {
            throw new IllegalArgumentException("params的长度不对等。目标size为：" + checkSize + " 结果为：" + params.length);
        }
    }

    private static class AjaxResponse implements BizResponse<Void> {
        public int getCode() {
            return -1001;
        }

        @Override
        public String toString() {
            return "Ajax BizResponse, responding code=" + getCode();
        }
    }

    private static class ValueResponse<T> implements BizResponse<T> {
        private final int code;
        private final T value;

        public ValueResponse(int code, T value) {
            this.code = code;
            this.value = value;
        }
    }

    private static class ParamsResponse implements BizResponse {
        private final int code;
        private final Object[] params;

        public ParamsResponse(int code, Object... params) {
            this.code = code;
            this.params = params;
        }
    }

    private static class EmptyResponse implements BizResponse<Void> {

        public int getCode() {
            return -1002;
        }

        @Override
        public String toString() {
            return "Empty BizResponse, responding code=" + getCode();
        }
    }
}
