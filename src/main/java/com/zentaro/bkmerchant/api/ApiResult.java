/*
 * Outcome of one gateway call: a success flag, the parsed data map and a message. Lombok generates
 * the accessors and the all-args constructor in field order, which createErrorResult uses with
 * null data.
 */
package com.zentaro.bkmerchant.api;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 接口调用结果
 */
@Data
@AllArgsConstructor
public class ApiResult {
    private boolean success;
    private Map<String, Object> data;
    private String msg;

    public static ApiResult createErrorResult(String msg) {
        return new ApiResult(false, null, msg);
    }
}
