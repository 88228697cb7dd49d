/*
 * Serializable forwarding config: the scheme to use, the hosts that are accepted, and weighted
 * target hosts. Lombok supplies the accessors and both constructors.
 */
package com.spring.boxes.dollar.term;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 域名转发配置: 协议, 接收的域名, 按权重选择的目标域名
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HttpPoint implements Serializable {
    private String scheme;
    private List<String> accept;
    /**
     * Each entry pairs a weight with a target host.
     */
    private List<RatePair<String>> target;
}
