package com.melmevio.index_mode.entity;

import java.io.Serializable;

/** 首页新闻 */
public class Newslist_Bean implements Serializable {
}
