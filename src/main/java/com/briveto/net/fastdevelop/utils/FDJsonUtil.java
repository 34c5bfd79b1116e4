package com.briveto.net.fastdevelop.utils;

/**
 * json数据交互工具类
 */
public class FDJsonUtil extends FDNetUtil {
}
