package com.spring.boxes.dollar;

/**
 * 项目自有的字符串工具, 基于 commons-lang3 的 StringUtils
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

}
