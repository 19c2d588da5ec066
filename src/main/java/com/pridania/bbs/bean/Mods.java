package com.pridania.bbs.bean;

import java.io.Serializable;

/** 栏目、圈子 */
public class Mods implements Serializable {
}
