package com.melmevio.find_mode.entity;

/** 发现页的一项 */
public class FindCommonBean {
}
