package com.melmevio.bbs_mode.entity;

import java.io.Serializable;

/** 版块帖子 */
public class SectionListBean implements Serializable {
}
