package com.melmevio.bbs_mode.entity;

import java.io.Serializable;

/** 论坛首页热门版块 */
public class BbsTopBean implements Serializable {
}
