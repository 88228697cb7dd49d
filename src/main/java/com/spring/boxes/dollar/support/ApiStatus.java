package com.spring.boxes.dollar.support;

import lombok.AllArgsConstructor;
import lombok.Getter;

public interface ApiStatus {

    int SUCCESS = Status.SUCCESS.getStatus();
    /**
     * Fail
     */
    int FAILURE = Status.FAILURE.getStatus();

    int getStatus();

    String getMessage();

    @AllArgsConstructor
    enum Status implements ApiStatus {
        /**
         * Success code 0 执行成功
         */
        SUCCESS(0, "执行成功"),
        /**
         * 警告码
         */
        WARN_PERFORMANCE_ISSUE(102, "潜在的性能问题"),

        /**
         * 请求资源没有权限访问, the user does not have access to the authorization of the request resource
         */
        NO_PERMISSION(403, "请求资源没有权限访问!"),
        /**
         * 请求的资源不存在, the request resource does not exist
         */
        FAIL_NOT_FOUND(404, "请求资源不存在"),
        /**
         * No authorization information (user authentication) No authorization information or authorization invalid
         */
        UNAUTHORIZED(401, "服务未授权或授权Token过期"),
        /**
         * param is not match
         */
        FAIL_INVALID_PARAM(400, "请求参数不匹配"),
        /**
         * server verify error
         */
        FAIL_VALIDATION(405, "数据校验不通过"),
        /**
         * operation failure
         */
        FAIL_OPERATION(406, "操作执行失败"),
        /**
         * Fail code 500 Server internal error
         */
        FAILURE(500, "网络连接错误,请稍后重试!");

        @Getter
        private final int status;

        @Getter
        private final String message;


    }


}
