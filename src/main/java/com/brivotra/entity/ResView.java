package com.brivotra.entity;

/**
 * 回复标记: 列表里点了回复且这条帖子的回复还不到 5 条时才有, 回复成功后据此把回复加到这一行
 */
public class ResView {
}
