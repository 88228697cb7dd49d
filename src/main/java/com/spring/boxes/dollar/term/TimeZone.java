/*
 * Serializable time range with start and stop times as long values; Lombok generates accessors and
 * both constructors, and Swagger annotations describe each field.
 */
package com.spring.boxes.dollar.term;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TimeZone implements Serializable {
    @ApiModelProperty(value = "开始时间")
    private long startTime;
    @ApiModelProperty(value = "结束时间")
    private long stopTime;
}
